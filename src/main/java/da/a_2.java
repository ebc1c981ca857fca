/*
 * Extends kotlin.Function with an invoke method that takes no arguments and returns Object.
 */
package da;

public interface a_2 extends kotlin.Function<Object> {
    Object invoke();
}
