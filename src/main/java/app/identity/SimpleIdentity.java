/*
 * Immutable IdentityWithId that keeps only the constructor's identifier and returns it unchanged
 * from getId.
 */
package app.identity;

public final class SimpleIdentity implements IdentityWithId {
    private final String identifier;

    public SimpleIdentity(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public String getId() {
        return identifier;
    }
}
