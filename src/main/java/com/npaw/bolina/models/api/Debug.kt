/*
 * Moshi-mapped debug flags read from the "certs" and "allow_self_signed" keys, both nullable and
 * null by default.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Debug(

    @Json(name = "certs")
    val certificatesEnabled: Boolean? = null,

    @Json(name = "allow_self_signed")
    val selfSignedCertificatesAllowed: Boolean? = null
)
