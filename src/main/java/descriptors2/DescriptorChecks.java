/*
 * Holds a static check that reads a TypedDescriptor out of an AdAdapter2.
 */
package descriptors2;

public abstract class DescriptorChecks {
    public static final boolean hasResolvedReceiver(AdAdapter2 adAdapter2) {
        TypedDescriptor typedDescriptor = adAdapter2 instanceof TypedDescriptor ? (TypedDescriptor) adAdapter2 : null;
        // True only for a TypedDescriptor whose underlying type is non-null and which is not
        // definitely-not-null; any other input, null included, gives false.
        return (typedDescriptor == null || typedDescriptor.getUnderlyingType() == null || typedDescriptor.isDefinitelyNotNull()) ? false : true;
    }
}
