/*
 * Pairs an attribute map fixed at construction with an identifier field that getId returns.
 */
package app.identity;

import java.util.Map;

public final class MapIdentity implements IdentityWithId {
    final private Map attributes;

    private String identifier;

    public MapIdentity(Map attributes) {
        this.attributes = attributes;
    }

    /**
     * Returns the stored map itself, so changes made through it show here.
     */
    public final Map getAttributes() {
        return attributes;
    }

    @Override
    public String getId() {
        return identifier;
    }

}
