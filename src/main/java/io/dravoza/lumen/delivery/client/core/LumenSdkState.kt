/*
 * SDK states: unusable, created, activating, running and stopped, with failure variants.
 */
package io.dravoza.lumen.delivery.client.core

enum class LumenSdkState {
    UNUSABLE,

    CREATED,
    PROXY_FAILED,

    ACTIVATING,
    ACTIVATION_FAILED,

    RUNNING,
    STOPPED;
}
