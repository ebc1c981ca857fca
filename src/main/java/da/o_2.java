/*
 * Extends kotlin.Function<Object> and declares no further methods of its own.
 */
package da;

public interface o_2 extends kotlin.Function<Object> {
}
