/*
 * Extends kotlin.Function with a method m that takes four Objects and returns Object.
 */
package da;

public interface r_2 extends kotlin.Function<Object> {
    Object m(Object p0, Object p1, Object p2, Object p3);
}
