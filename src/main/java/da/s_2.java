package da;

public interface s_2 extends T9.d_2 {
    /**
     * Takes five arguments, and the method is named v.
     */
    Object v(Object p0, Object p1, Object p2, Object p3, Object p4);
}
