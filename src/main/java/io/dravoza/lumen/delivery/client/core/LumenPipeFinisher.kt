package io.dravoza.lumen.delivery.client.core

/**
 * Final pipe stage: build takes the manifest URL and ends the chain.
 */
interface LumenPipeFinisher<T> {
    /**
     * Build a [LumenDeliveryClient] instance
     */
    fun build(manifestUrl: String): T
}
