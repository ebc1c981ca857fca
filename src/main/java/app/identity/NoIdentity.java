/*
 * A stateless Identity with one shared instance; the private constructor stops others being made.
 */
package app.identity;

public final class NoIdentity implements Identity {
    public static final NoIdentity INSTANCE = new NoIdentity();
    private NoIdentity() {
    }
}
