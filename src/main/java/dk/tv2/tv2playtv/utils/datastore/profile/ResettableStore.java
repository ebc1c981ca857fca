/*
 * A contract for stores that can be cleared; onProfileChanged does nothing unless overridden.
 */
package dk.tv2.tv2playtv.utils.datastore.profile;

public interface ResettableStore {
    void clear();

    default void onProfileChanged() {
    }
}
