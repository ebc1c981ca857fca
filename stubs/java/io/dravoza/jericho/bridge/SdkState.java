// Stand-in for the native CDN delivery SDK (jericho/maestro bridge API), which is not served: the engine's own states, mirrored by LumenSdkState.
package io.dravoza.jericho.bridge;

public enum SdkState {
    UNUSABLE,
    CREATED,
    PROXY_FAILED,
    ACTIVATING,
    ACTIVATION_FAILED,
    RUNNING,
    STOPPED
}
