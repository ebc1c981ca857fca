package da;

public interface a_2 extends T9.d_2 {
    /**
     * Takes no arguments and returns an untyped Object, so callers cast the result.
     */
    Object invoke();
}
