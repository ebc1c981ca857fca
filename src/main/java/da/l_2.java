/*
 * Extends kotlin.Function with an invoke method that takes one Object and returns Object.
 */
package da;

public interface l_2 extends kotlin.Function<Object> {
    Object invoke(Object p0);
}
