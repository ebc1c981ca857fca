// Stand-in for a piece of the player SDK's engine, which is not in the tree: the information of a DRM key request.
package keys;

public class KeyRequestInfo {
}
