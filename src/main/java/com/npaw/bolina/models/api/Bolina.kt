/*
 * Models a nested JSON configuration that Moshi reads into immutable Kotlin values, with the root
 * Bolina holding endpoint, timeout, log, DNS and core sections. Each @Json annotation ties a
 * snake_case JSON key to a Kotlin property name, so renaming a property is safe but changing an
 * annotation changes the wire format. Classes marked generateAdapter = true get Moshi adapters
 * generated at compile time, and the enum relies on Moshi's built-in enum handling. The classes
 * hold no logic and do no validation, so range and consistency checks fall to whatever reads these
 * values.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only endpoint lacks a default, so Kotlin callers must always pass it, even if only as null; the
 * other sections default to null.
 */
@JsonClass(generateAdapter = true)
data class Bolina(
    val endpoint: Endpoint?,
    val timeouts: Timeouts? = null,
    val log: Log? = null,
    val dns: DNS? = null,
    val core: Core? = null,
) {
    /**
     * When the endpoints key is absent, the default gives an empty list rather than null, so
     * readers can iterate it without a null check.
     */
    @JsonClass(generateAdapter = true)
    data class Endpoint(
        val domain: String?,
        val endpoints: List<String> = emptyList(),
    )

    /**
     * As named, read_timeout is held in seconds as an Int while the other two are milliseconds as
     * Long, so convert before comparing or combining them.
     */
    @JsonClass(generateAdapter = true)
    data class Timeouts(
        @Json(name = "read_timeout") val readTimeoutSeconds: Int? = null,
        @Json(name = "udp_timeout") val udpTimeoutMilliseconds: Long? = null,
        @Json(name = "sdk_read_timeout") val sdkReadTimeoutMilliseconds: Long? = null,
    )

    @JsonClass(generateAdapter = true)
    data class Log(
        @Json(name = "logger_level") val level: Level? = null,
        @Json(name = "monitor_level") val monitorLevel: Level? = null,
    ) {
        @JsonClass(generateAdapter = false)
        enum class Level {
            @Json(name = "no_logs") NO_LOGS,
            @Json(name = "critical") CRITICAL,
            @Json(name = "info") INFO,
            @Json(name = "debug") DEBUG,
            @Json(name = "trace") TRACE
        }
    }

    /**
     * externalDNS has no default, so Kotlin callers must pass it explicitly.
     */
    @JsonClass(generateAdapter = true)
    data class DNS(
        @Json(name = "external_dns") val externalDNS: String?,
    )

    /**
     * Every property defaults to null, so Core() with no arguments is a valid, empty section.
     */
    @JsonClass(generateAdapter = true)
    data class Core(
        @Json(name = "cache_folder") val cacheFolder: String? = null,
        @Json(name = "certs_folder") val certsFolder: String? = null,
        @Json(name = "monitor_connection") val monitorConnection: Boolean? = null,
        @Json(name = "max_events") val maxEvents: Int? = null,
        @Json(name = "keep_alive") val keepAliveMilliseconds: Long? = null,
        @Json(name = "max_unacked_packets") val maximumUnacknowledgedPackets: Int? = null,
        @Json(name = "cache_ttl") val cacheTimeToLiveSeconds: Int? = null,
        val protocol: Protocol? = null,
    ) {
        /**
         * None of these properties has a default, so building a Protocol in Kotlin needs all
         * fifteen arguments, null where unknown.
         */
        @JsonClass(generateAdapter = true)
        data class Protocol(
            @Json(name = "default_rto") val defaultRTOMilliseconds: Int?,
            @Json(name = "initial_tokens") val initialTokens: Int?,
            @Json(name = "min_tokens") val minimumTokens: Int?,
            @Json(name = "max_tokens") val maximumTokens: Int?,
            @Json(name = "slow_start_inc") val slowStartTokenIncrement: Int?,
            @Json(name = "new_slow_start_inc") val newSlowStartTokenIncrement: Int?,
            @Json(name = "congestion_avoidance_inc") val congestionAvoidanceTokenIncrement: Int?,
            @Json(name = "stage_decision_latency") val stageDecisionLatencyThresholds: StageDecisionLatencyThresholds?,
            @Json(name = "stage_decision_plr") val stageDecisionPLRThresholds: List<Double>?,
            @Json(name = "plr_blocks") val plrBlocks: Int?,
            val arq: ARQ?,
            @Json(name = "fec") val fecPercentage: Int?,
            val pacing: Pacing?,
            val decrease: Decrease?,
            @Json(name = "app_limit") val appLimit: AppLimit?,
        ) {
            /**
             * Each field is a list of lists of doubles, and nothing here checks how many inner
             * lists there are or how long each one is.
             */
            @JsonClass(generateAdapter = true)
            data class StageDecisionLatencyThresholds(
                @Json(name = "new_slow_start") val newSlowStart: List<List<Double>>?,
                @Json(name = "congestion_avoidance") val congestionAvoidance: List<List<Double>>?,
                val arq: List<List<Double>>?,
                @Json(name = "arq_cut") val arqCut: List<List<Double>>?,
            )

            @JsonClass(generateAdapter = true)
            data class ARQ(
                @Json(name = "lossy_block_percentage") val lossyBlockPercentage: Int?,
                @Json(name = "first_allowed_block") val firstAllowedBlockNumber: Int?,
            )

            @JsonClass(generateAdapter = true)
            data class AppLimit(
                @Json(name = "detection_factor") val detectionFactor: Double?,
                @Json(name = "extra_used_tokens") val extraUsedTokens: Int?,
                @Json(name = "min_tokens") val minTokens: Int?,
                @Json(name = "latency_threshold") val latencyThreshold: Double?,
                @Json(name = "plr_threshold") val plrThreshold: Double?,
                val decrease: Decrease?,
            ) {
                /**
                 * Inside AppLimit, the name Decrease resolves to this two-field class, not to
                 * Protocol.Decrease, which also carries alpha and beta.
                 */
                @JsonClass(generateAdapter = true)
                data class Decrease(
                    @Json(name = "latency_threshold") val latencyThreshold: Double?,
                    @Json(name = "plr_threshold") val plrThreshold: Double?,
                )
            }

            /**
             * Protocol.decrease resolves to this four-field class, while AppLimit.decrease
             * resolves to the nested two-field one.
             */
            @JsonClass(generateAdapter = true)
            data class Decrease(
                @Json(name = "latency_threshold") val latencyThreshold: Double?,
                @Json(name = "plr_threshold") val plrThreshold: Double?,
                val alpha: Double?,
                val beta: Double?,
            )

            @JsonClass(generateAdapter = true)
            data class Pacing(
                val time: Int?,
                @Json(name = "max_packets") val maxPackets: Int?,
                @Json(name = "app_limit_max_packets") val maxPacketsDuringAppLimit: Int?,
                @Json(name = "coded_max_packets") val maxCodedPackets: Int?,
            )
        }
    }
}
