package da;

public interface p_2 extends T9.d_2 {
    /**
     * Takes two arguments, in the order the caller passes them.
     */
    Object invoke(Object p0, Object p1);
}
