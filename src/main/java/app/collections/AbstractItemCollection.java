/*
 * Declares no members; it only joins Collection with ExtraCollectionMethods.
 */
package app.collections;

import java.util.Collection;

import markers.ExtraCollectionMethods;

public abstract class AbstractItemCollection implements Collection, ExtraCollectionMethods {
}
