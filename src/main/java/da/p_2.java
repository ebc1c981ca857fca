/*
 * Extends kotlin.Function with an invoke method that takes two Objects and returns Object.
 */
package da;

public interface p_2 extends kotlin.Function<Object> {
    Object invoke(Object p0, Object p1);
}
