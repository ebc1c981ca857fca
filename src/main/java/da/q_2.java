package da;

public interface q_2 extends T9.d_2 {
    /**
     * Takes three arguments, in the order the caller passes them.
     */
    Object invoke(Object p0, Object p1, Object p2);
}
