/*
 * Passes a request through the interceptors in list order, each one receiving a new chain set one
 * index further on.
 */
package app.apollo.interceptor

import com.apollographql.apollo3.api.ApolloRequest
import kotlinx.coroutines.flow.Flow

class InterceptorChain(
    private val interceptors: List<Interceptor>,
    private val index: Int,
) : Interceptor.Chain {
    override fun proceed(request: ApolloRequest): Flow<*> {
        // Throws IllegalStateException if the last interceptor in the list calls proceed.
        check(index < interceptors.size)
        val interceptor = interceptors[index]
        val next = InterceptorChain(interceptors, index + 1)
        return interceptor.intercept(request, next)
    }
}
