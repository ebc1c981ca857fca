package da;

/**
 * Declares no members beyond those of T9.d_2.
 */
public interface c_2 extends T9.d_2 {
}
