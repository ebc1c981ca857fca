// Stand-in for NPAW's analytics plugin (com.npaw), which is not served: a session that only
// keeps its config and state.
package com.npaw.shared.core.sessions

import com.npaw.core.consumers.nqs.fastdata.FastDataConfig

abstract class Session(config: FastDataConfig, val parent: Session?) {
    enum class State { INIT, READY, EXPIRED }

    private var sessionConfig: FastDataConfig = config

    val config: FastDataConfig
        get() = sessionConfig

    var state: State = State.INIT
        private set

    val currentState: State
        get() = state

    open fun init() {}

    fun setConfig(config: FastDataConfig) {
        sessionConfig = config
    }

    fun updateState(state: State) {
        this.state = state
    }
}
