package app.identity;

public interface Identity2 extends Identity {
    /**
     * Implemented by SimpleIdentity, MapIdentity, ParameterizedIdentity and DefaultIdentity.
     */
    String getId();
}
