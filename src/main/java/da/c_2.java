package da;

/**
 * Declares no members beyond those of kotlin.Function.
 */
public interface c_2 extends kotlin.Function<Object> {
}
