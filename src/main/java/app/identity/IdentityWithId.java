/*
 * Marks an Identity that exposes a string id through getId.
 */
package app.identity;

public interface IdentityWithId extends Identity {
    String getId();
}
