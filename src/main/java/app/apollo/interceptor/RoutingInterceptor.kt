/*
 * Ends the interceptor chain by taking a flow from the main network transport when request.f() is
 * a Query or a Mutation, then running that flow on the given dispatcher. It never calls the chain
 * it receives, so interceptors after it in the list never run.
 */
package app.apollo.interceptor

import com.apollographql.apollo3.api.ApolloRequest
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Query
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class RoutingInterceptor(
    private val networkTransport: com.apollographql.apollo3.network.NetworkTransport,
    private val subscriptionNetworkTransport: com.apollographql.apollo3.network.NetworkTransport,
    private val dispatcher: CoroutineDispatcher,
) : Interceptor {
    override fun intercept(
        request: ApolloRequest,
        chain: Interceptor.Chain,
    ): Flow<*> {
        // When request.f() is neither a Query nor a Mutation, intercept throws
        // IllegalStateException instead of returning a flow.
        val flow =
            when (request.f()) {
                is Query ->
                    networkTransport.b(request)
                is Mutation ->
                    networkTransport.b(request)
                else ->
                    throw IllegalStateException("")
            }
        return flow.flowOn(dispatcher)
    }
}
