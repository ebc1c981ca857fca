// Stand-in for a piece of the vendor's modified ExoPlayer, which is not served: the origin of DRM
// init data that its TrackOutput adds (the SDK's DRM session manager tells media-segment data apart).
// 2.14.2's TrackOutput has no such type.
package exoplayerfork.drm;

public interface TrackOutput {

    enum Origin {
        MediaSegment
    }
}
