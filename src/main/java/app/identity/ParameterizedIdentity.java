/*
 * Immutable pair of an identifier and a parameter map, both set in the constructor; getId returns
 * the identifier.
 */
package app.identity;

import java.util.Map;

public final class ParameterizedIdentity implements IdentityWithId {
    final private String identifier;
    final private Map parameters;

    public ParameterizedIdentity(String identifier, Map parameters) {
        this.identifier = identifier;
        this.parameters = parameters;
    }

    /**
     * Returns the stored map itself; its contents can still change.
     */
    public final Map getParameters() {
        return parameters;
    }

    @Override
    public String getId() {
        return identifier;
    }

}
