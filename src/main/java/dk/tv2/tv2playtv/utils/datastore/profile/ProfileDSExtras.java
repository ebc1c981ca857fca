/*
 * Declares an empty abstract class with no state or behavior.
 */
package dk.tv2.tv2playtv.utils.datastore.profile;

public abstract class ProfileDSExtras {
}
