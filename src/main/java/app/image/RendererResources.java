/*
 * Holds one public, mutable static int named viewId.
 */
package app.image;

public abstract class RendererResources {
  public static int viewId = 2131362536;
}
