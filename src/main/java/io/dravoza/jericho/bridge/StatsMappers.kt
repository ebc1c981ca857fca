package io.dravoza.jericho.bridge

import io.dravoza.lumen.delivery.client.core.LumenCdnRecordStats
import io.dravoza.lumen.delivery.client.core.LumenLogLevel
import io.dravoza.lumen.delivery.client.core.LumenOrchestratorStats
import io.dravoza.lumen.delivery.client.core.LumenSdkState

/** The engine's statistics as the public statistics; no statistics give empty ones. */
internal fun OrchestratorPublicStats?.from(): LumenOrchestratorStats =
    this?.let { stats -> LumenOrchestratorStats(stats.cdns.map { LumenCdnRecordStats(CdnRecordStatsInternal(it)) }) }
        ?: LumenOrchestratorStats.empty()

/** The engine's state as the public state of the same name. */
internal fun SdkState.fromPrivateState(): LumenSdkState = LumenSdkState.valueOf(name)

/** The public log level as the engine's level of the same name. */
internal fun LumenLogLevel.toPrivateLogLevel(): LogLevel = LogLevel.valueOf(name)
