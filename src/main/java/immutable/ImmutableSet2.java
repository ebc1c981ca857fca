/*
 * Marker joining Set with the immutable collection contract; it declares no methods.
 */
package immutable;

import java.util.Set;

import markers.ExtraCollectionMethods;

public interface ImmutableSet2 extends Set, ImmutableCollection, ExtraCollectionMethods {
}
