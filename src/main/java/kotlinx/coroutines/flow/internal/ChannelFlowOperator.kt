package kotlinx.coroutines.flow.internal

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.newCoroutineContext

/**
 * Base for operators that collect upstream under an extra context; when channel creation is
 * optional, collection can skip the channel.
 */
internal abstract class ChannelFlowOperator<S, T>(
    @JvmField protected val upstream: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    // The collector is wrapped so that it emits in the caller's original context
    private suspend fun collectWithContextUndispatched(
        collector: FlowCollector<T>,
        newContext: CoroutineContext
    ) = withContextUndispatched(
        newContext,
        collector.withUndispatchedContextCollector(currentCoroutineContext())
    ) {
        // Upstream runs in newContext while the wrapped collector emits back in the caller's
        // context.
        collectUpstream(it)
    }

    override suspend fun collect(collector: FlowCollector<T>) {
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            // Fast path when channel creation is optional (most flow operators)
            val collectContext = currentCoroutineContext()
            // The operator's context is merged into the collector's context; a match means the
            // operator changes nothing about where code runs.
            val newContext = collectContext.newCoroutineContext(context)
            // #1: If the resulting context happens to be the same as this.context,
            // then we can avoid channel creation and "thread shift" and invoke the chain right away
            if (newContext == collectContext) {
                collectUpstream(collector)
                return
            }

            // NOTE: the following doesn't break abstraction. As long as it has the same context
            // as the current one, we can collect immediately
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
                // Only non-dispatcher elements differ, so no thread switch is needed and
                // collection starts without dispatching.
                collectWithContextUndispatched(collector, newContext)
                return
            }
        }

        // slow-path -- use channel
        super.collect(collector)
    }

    /**
     * Channel path: every upstream value is sent into the producer scope's channel.
     */
    override suspend fun collectTo(scope: ProducerScope<T>) =
        collectUpstream(SendingCollector(scope))

    /**
     * Implement this function to collect upstream [Flow] with a given dispatcher.
     */
    protected abstract suspend fun collectUpstream(collector: FlowCollector<T>)

    override fun toString(): String = "$upstream -> ${super.toString()}"
}
