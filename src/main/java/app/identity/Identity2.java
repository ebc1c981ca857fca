package app.identity;

public interface Identity2 extends IdentityBase {
    /**
     * Implemented by SimpleIdentity, MapIdentity, ParameterizedIdentity and DefaultIdentity.
     */
    String getId();
}
