/*
 * Turns a LumenOrchestratorBuilder's settings into a LumenDeliveryClientImpl. It packs them,
 * together with a fixed DNA version and device facts from SystemInfoService, into a DnaConfig.
 */
package io.dravoza.jericho.bridge

import io.dravoza.lumen.delivery.client.core.LumenDeliveryClient
import io.dravoza.lumen.delivery.client.core.LumenOrchestratorBuilder
import io.dravoza.lumen.delivery.client.core.internal.system.SystemInfoService
import io.dravoza.lumen.delivery.client.core.internal.utils.packageInfo

internal fun LumenOrchestratorBuilder.buildInternal(): LumenDeliveryClient {
    val context = context
    // A missing key becomes an empty string. The client rejects that during SDK setup, logging an
    // error and leaving the SDK null.
    val deliveryClientKey = deliveryClientKey ?: ""
    val url = url
    val contentId = contentId
    val orchestratorProperty = orchestratorProperty
    val dnaVersion = 30.toShort()
    val systemInfoService = SystemInfoService(context.packageInfo())

    // The client's constructor creates the SDK right away, so the returned client may already hold
    // none.
    return LumenDeliveryClientImpl(
        context,
        DnaConfig(
            deliveryClientKey,
            url,
            contentId,
            "",
            orchestratorProperty,
            dnaVersion,
            DeviceInfo(
                systemInfoService.deviceArch,
                systemInfoService.applicationBundleId,
                systemInfoService.deviceModel,
                systemInfoService.osVersion,
                systemInfoService.platform,
                systemInfoService.platform,
                systemInfoService.deviceModelFull,
                systemInfoService.sdkVersion,
                systemInfoService.deviceBrand,
                systemInfoService.applicationVersion
            )
        ),
        playerInteractorBase,
        logLevel,
        proxyServer)
}
