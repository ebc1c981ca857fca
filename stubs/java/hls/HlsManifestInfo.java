// Stand-in for a piece of the player SDK's engine, which is not in the tree: what the SDK reads from an HLS manifest.
package hls;

public class HlsManifestInfo {
    public boolean hasEndTag;
}
