package app.identity;

/**
 * An identity of the user: anonymous, none, or one with an id (Identity2).
 */
public interface Identity {
}
