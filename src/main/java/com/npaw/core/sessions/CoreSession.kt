/*
 * Keeps a Session in INIT until a configuration with a non-empty token arrives from
 * FastDataService on the IO dispatcher, then moves it to READY. The constructor starts the first
 * fetch through init(), and later init() calls retry; throttling keeps only one request running at
 * a time.
 */
package com.npaw.core.sessions

import com.npaw.core.consumers.nqs.fastdata.FastDataService
import com.npaw.shared.core.sessions.Session
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CoreSession(
    private val fastDataService: FastDataService,
    private val retryInterval: Long = 1000,
) : Session(
    fastDataService.defaultFastDataConfig,
    null,
) {

    private var lastRequestTime: Long = 0
    private val isRequestingConfig = AtomicBoolean(false)

    init {
        init()
    }

    private fun requestConfig() {
        val currentTime = System.currentTimeMillis()
        // Returns early unless the state is INIT, at least retryInterval ms (default 1000) have
        // passed since the last attempt, and the flag was free.
        if (currentState != State.INIT
            || currentTime - lastRequestTime < retryInterval
            || !isRequestingConfig.compareAndSet(false, true)
        ) return

        lastRequestTime = currentTime

        // The completion handler clears the flag after success, failure or cancellation so a later
        // init() can retry.
        CoroutineScope(Dispatchers.IO)
            .launch {
                try {
                    val response = fastDataService.requestConfig()
                    if (response.token.isNullOrEmpty()) {
                        updateState(State.INIT)
                        return@launch
                    }

                    setConfig(response)

                    if (state == State.INIT) {
                        updateState(State.READY)
                    }
                } catch (_: Exception) {
                    updateState(State.INIT)
                }
            }
            .invokeOnCompletion { isRequestingConfig.set(false) }
    }

    override fun init() = requestConfig()
}
