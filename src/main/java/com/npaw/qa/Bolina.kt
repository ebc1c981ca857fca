/*
 * Builds a NativeConfig whose Bolina endpoint host comes from the account code.
 */
package com.npaw.qa

import com.npaw.bolina.models.api.Bolina
import com.npaw.bolina.models.api.NativeConfig

fun defaultConfig(accountCode: String) = NativeConfig(
    bolina = Bolina(
        Bolina.Endpoint("$accountCode.cloud.vendor.example"),
    )
)
