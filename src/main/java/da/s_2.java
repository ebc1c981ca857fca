/*
 * Extends kotlin.Function with a method v that takes five Objects and returns Object.
 */
package da;

public interface s_2 extends kotlin.Function<Object> {
    Object v(Object p0, Object p1, Object p2, Object p3, Object p4);
}
