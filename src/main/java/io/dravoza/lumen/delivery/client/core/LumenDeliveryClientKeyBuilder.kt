/*
 * Builder step that sets the delivery client key, returning T for chaining.
 */
package io.dravoza.lumen.delivery.client.core

interface LumenDeliveryClientKeyBuilder<T> {
    /**
     * Set the deliveryClientKey
     */
    fun deliveryClientKey(deliveryClientKey: String): T
}
