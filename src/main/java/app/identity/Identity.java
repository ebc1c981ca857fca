package app.identity;

/**
 * An identity of the user: anonymous, none, or one with an id (IdentityWithId).
 */
public interface Identity {
}
