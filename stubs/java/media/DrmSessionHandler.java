// Stand-in for a piece of the player SDK's engine, which is not in the tree: the handler of a renderer's DRM session.
package media;

public class DrmSessionHandler {
}
