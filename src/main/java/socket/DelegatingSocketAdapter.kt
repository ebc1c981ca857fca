/*
 * Wraps an adapter that is built lazily by a factory. The first delegate is created once the
 * factory accepts a socket. It is then cached and reused for all later sockets, including sockets
 * the factory would reject.
 */
package socket

import javax.net.ssl.SSLSocket

internal class DelegatingSocketAdapter(
    adapterFactory: Factory
) : SocketAdapter {
    private val adapterFactory: Factory = adapterFactory

    private var delegate: SocketAdapter? = null

    /**
     * Creates the delegate lazily, once the factory accepts the socket.
     */
    @Synchronized
    private fun findDelegate(sslSocket: SSLSocket): SocketAdapter? {
        // Synchronized check-then-create stops concurrent callers from building two delegates.
        if (delegate == null && this.adapterFactory.matchesSocket(sslSocket)) {
            this.delegate = adapterFactory.create(sslSocket)
        }
        // Stays null until some socket matches, so the callers below return null or skip
        // configuration.
        return this.delegate
    }

    /**
     * Always true, because the factory's matchesSocket carries the actual support check.
     */
    override fun isSupported(): Boolean {
        return true
    }

    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return this.adapterFactory.matchesSocket(sslSocket)
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        val socketAdapter = findDelegate(sslSocket) ?: return null
        return socketAdapter.getSelectedProtocol(sslSocket)
    }

    override fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<*>) {
        val socketAdapter = findDelegate(sslSocket) ?: return
        socketAdapter.configureTls(sslSocket, hostname, protocols)
    }

    internal interface Factory {
        public abstract fun matchesSocket(sslSocket: SSLSocket): Boolean
        public abstract fun create(sslSocket: SSLSocket): SocketAdapter
    }
}
