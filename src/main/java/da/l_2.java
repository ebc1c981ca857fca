package da;

public interface l_2 extends T9.d_2 {
    /**
     * Takes one untyped argument, so callers cast both the argument and the result.
     */
    Object invoke(Object p0);
}
