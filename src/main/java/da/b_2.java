package da;

/**
 * Declares no members beyond those of kotlin.Function.
 */
public interface b_2 extends kotlin.Function<Object> {
}
