/*
 * Extends kotlin.Function<Object> and declares no further methods of its own.
 */
package da;

public interface w_2 extends kotlin.Function<Object> {
}
