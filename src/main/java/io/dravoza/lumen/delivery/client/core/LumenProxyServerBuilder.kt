/*
 * A builder stage that takes a proxy server string and returns stage T.
 */
package io.dravoza.lumen.delivery.client.core

interface LumenProxyServerBuilder<T> {
    fun proxyServer(proxyServer: String): T
}
