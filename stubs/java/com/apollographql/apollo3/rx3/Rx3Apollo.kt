// Stand-in for com.apollographql.apollo3:apollo-rx3-support, which is not served: the one call the
// app makes on a client call, handing on to kotlinx-coroutines-rx3.
@file:JvmName("Rx3Apollo")

package com.apollographql.apollo3.rx3

import com.apollographql.apollo3.ApolloCall
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Operation
import io.reactivex.rxjava3.core.Single

fun <D : Operation.Data> ApolloCall<D>.rxSingle(): Single<ApolloResponse<D>> =
    kotlinx.coroutines.rx3.rxSingle { execute() }
