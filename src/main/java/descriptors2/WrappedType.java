/*
 * An AdAdapter2 that wraps another one and hands it back through getOriginal.
 */
package descriptors2;

public interface WrappedType extends AdAdapter2 {
    AdAdapter2 getOriginal();
}
