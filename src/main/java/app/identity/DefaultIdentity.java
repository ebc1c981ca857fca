/*
 * An IdentityWithId whose getId returns the private identifier field; it takes no constructor
 * arguments.
 */
package app.identity;

public final class DefaultIdentity implements IdentityWithId {
  private String identifier;
  @Override
  public String getId() {
    return identifier;
  }
}
