/*
 * Extends kotlin.Function<Object> and declares no further methods of its own.
 */
package da;

public interface t_2 extends kotlin.Function<Object> {
}
