/*
 * Turns a panel and page path into IcIdData, and IcIdData into an ordered string map.
 * contentProvidersData and categoriesData copy the result of map(panel, path) with a fixed
 * teaserType, and toMap, map and toTrackingData all return the same map.
 */
package analytics

import app.lanmevel.panelKey
import dk.tv2.tv2playtv.apollo.entity.entity.EntityType
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import dk.tv2.tv2playtv.utils.icid.IcIdData

/**
 * Builds the IcIdData of a panel and turns IcIdData into the context data AdobeService sends.
 * Unset fields (-1 and "") are left out, so empty data gives an empty map.
 */
object AdobeDataMapper {

    /**
     * Numbers are turned into strings before the filter, so an unset number is caught as "-1". For
     * example, structureNumber 3 and entityNumber -1 give "structureNumber"="3" and no
     * entityNumber key, and the kept keys stay in the listed order.
     */
    fun toMap(data: IcIdData): Map<String, String> = linkedMapOf(
        "path" to data.path,
        "structureNumber" to data.structureNumber.toString(),
        "structureType" to data.structureType,
        "structureTitle" to data.structureTitle,
        "entityNumber" to data.entityNumber.toString(),
        "teaserType" to data.teaserType,
        "presentationTitle" to data.presentationTitle,
        "pageTitle" to data.pageTitle,
        "structureId" to data.structureId,
        "entityListId" to data.entityListId
    ).filterValues { it.isNotEmpty() && it != "-1" }

    fun map(data: IcIdData): Map<String, String> = toMap(data)

    fun toTrackingData(data: IcIdData): Map<String, String> = toMap(data)

    /**
     * Empty ids become "undefined", so toMap keeps these two keys even for a panel without ids.
     */
    fun map(panel: Panel, path: String): IcIdData = IcIdData(
        path = path,
        structureType = panel.panelKey(),
        structureTitle = panel.structureTitle,
        pageTitle = panel.title,
        structureId = panel.structureID.ifEmpty { "undefined" },
        entityListId = panel.entityListId.ifEmpty { "undefined" }
    )

    fun contentProvidersData(panel: Panel, path: String): IcIdData =
        map(panel, path).copy(teaserType = "page")

    fun categoriesData(panel: Panel, path: String): IcIdData =
        map(panel, path).copy(teaserType = EntityType.CATEGORY.value)
}
