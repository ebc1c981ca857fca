/*
 * Initialization states of the SDK, each tied to the string resource holding its message.
 */
package io.dravoza.lumen.delivery.client.core

enum class LumenDeliveryClientInitStatus(val messageId: Int) {
    UNINITIALIZED(R.string.sdk_not_initialized_error),
    NOT_READY(R.string.sdk_not_ready_error),
    FAILED(R.string.sdk_could_not_initialize_error),
    INITIALIZED(R.string.sdk_initialized)
}
