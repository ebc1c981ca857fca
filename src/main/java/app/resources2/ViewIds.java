/*
 * Holds one public, mutable static int named viewId.
 */
package app.resources2;

public abstract class ViewIds {
  public static int viewId = 2131362799;
}
