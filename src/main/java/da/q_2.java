/*
 * Extends kotlin.Function with an invoke method that takes three Objects and returns Object.
 */
package da;

public interface q_2 extends kotlin.Function<Object> {
    Object invoke(Object p0, Object p1, Object p2);
}
