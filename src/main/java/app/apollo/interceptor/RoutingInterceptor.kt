package app.apollo.interceptor

import com.apollographql.apollo3.api.C_2
import com.apollographql.apollo3.api.f_2
import com.apollographql.apollo3.api.v_2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class RoutingInterceptor(
    private val networkTransport: H1.a_2,
    private val subscriptionNetworkTransport: H1.a_2,
    private val dispatcher: CoroutineDispatcher,
) : Interceptor {
    /**
     * Ends the chain here: the flow comes from the transport and chain.proceed is never called.
     */
    override fun intercept(
        request: f_2,
        chain: Interceptor.Chain,
    ): Flow<*> {
        // Only the two handled request kinds reach a transport; any other kind throws before a
        // flow exists.
        val flow =
            when (request.f()) {
                is C_2 ->
                    networkTransport.b(request)
                is v_2 ->
                    networkTransport.b(request)
                else ->
                    throw IllegalStateException("")
            }
        // The transport's upstream work runs on the given dispatcher, not on the collector's
        // context.
        return flow.flowOn(dispatcher)
    }
}
