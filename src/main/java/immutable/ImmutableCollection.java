/*
 * Marker joining Collection with ExtraCollectionMethods for immutable collections; it declares no
 * methods of its own.
 */
package immutable;

import java.util.Collection;

import markers.ExtraCollectionMethods;

public interface ImmutableCollection extends Collection, ExtraCollectionMethods {
}
