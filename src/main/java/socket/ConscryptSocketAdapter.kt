/*
 * Adapts Conscrypt TLS sockets by reading the negotiated application protocol and by turning on
 * session tickets and setting the application protocol list. Each call acts only when
 * Conscrypt.isConscrypt accepts the socket; otherwise it returns null or does nothing.
 */
package socket

import cb.d_2
import cb.j_2
import javax.net.ssl.SSLSocket

internal class ConscryptSocketAdapter : SocketAdapter {

    override fun isSupported(): Boolean {
        return d_2.e.c()
    }

    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return org.conscrypt.Conscrypt.isConscrypt(sslSocket)
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        if (matchesSocket(sslSocket)) {
            return org.conscrypt.Conscrypt.getApplicationProtocol(sslSocket)
        }
        return null
    }

    override fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<*>) {
        if (matchesSocket(sslSocket)) {
            org.conscrypt.Conscrypt.setUseSessionTickets(sslSocket, true)
            org.conscrypt.Conscrypt.setApplicationProtocols(
                sslSocket,
                j_2.a.b(protocols).toTypedArray<String?>()
            )
        }
    }


    companion object {
        /**
         * Feeds DelegatingSocketAdapter. It accepts a socket only when d_2.e.c() holds and the
         * socket is a Conscrypt socket, and it builds a new adapter on each create call.
         */
        public val factory: DelegatingSocketAdapter.Factory = object : DelegatingSocketAdapter.Factory {
            override fun matchesSocket(sslSocket: SSLSocket): Boolean {
                return d_2.e.c() && org.conscrypt.Conscrypt.isConscrypt(sslSocket)
            }

            override fun create(sslSocket: SSLSocket): SocketAdapter {
                return ConscryptSocketAdapter()
            }
        }
    }
}
