/*
 * Models endpoint configuration as three nullable groups (api, analytics, monitoring), each
 * holding nullable Endpoint entries. @Json annotations map the short "cdvl"-style keys to longer
 * property names, and no property has a default.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Endpoints(

    val api: Api?,

    val analytics: Analytics?,

    val monitoring: Monitoring?
) {

    @JsonClass(generateAdapter = true)
    data class Api(

        @Json(name = "cdvl_core")
        val core: Endpoint?,

        @Json(name = "cdvl_cache")
        val cache: Endpoint?,

        @Json(name = "cdvl_rs")
        val recommendationSystem: Endpoint?
    )

    @JsonClass(generateAdapter = true)
    data class Analytics(

        val npaw: Endpoint?,

        @Json(name = "cdvl")
        val codavel: Endpoint?
    )

    @JsonClass(generateAdapter = true)
    data class Monitoring(

        @Json(name = "cdvl")
        val codavel: Endpoint?
    )

    /**
     * url and port are non-null, unlike every wrapper property above.
     */
    @JsonClass(generateAdapter = true)
    data class Endpoint(
        val url: String,
        val port: Int
    )
}
