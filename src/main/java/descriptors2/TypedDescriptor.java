/*
 * An AdAdapter2 that carries an underlying type and a definitely-not-null flag, both read by
 * DescriptorChecks.
 */
package descriptors2;

public interface TypedDescriptor extends AdAdapter2 {
    AdAdapter2 getUnderlyingType();

    boolean isDefinitelyNotNull();
}
