/*
 * Wraps each call down the chain and turns any I/O failure into NoNetworkConnectionException, so
 * callers handle one type.
 */
package dk.tv2.play.featureflag.network

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

internal class NetworkErrorInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            chain.proceed(chain.request())
        } catch (e: SocketTimeoutException) {
            // SocketTimeoutException and UnknownHostException are IOException subclasses, so all
            // three branches behave alike.
            throw NoNetworkConnectionException()
        } catch (e: UnknownHostException) {
            throw NoNetworkConnectionException()
        } catch (e: IOException) {
            throw NoNetworkConnectionException()
        }
    }
}
