package app.data.adapter

data class VodTrackingFragment(
    val adobe: AdobeTracking2?,
    val conviva: ConvivaTracking2?,
    val gallup: GallupTracking2?,
    val nielsen: NielsenTracking2?
) {
    data class NielsenTracking2(
        val trackingObject: String?,
    )

    data class ConvivaTracking2(
        val guid: String?,
        val type: String?,
        val title: String?,
        val trackingString: String?,
    )

    data class GallupTracking2(
        val type: String?,
        val channelId: String?,
        val title: String?,
        val season: String?,
        val episode: String?,
        val programStartTime: String?,
        val programStartDate: String?,
        val programId: String?,
        val trackingString: String?
    )

    /**
     * Unlike the other tracking blocks, id, programTitle, title and type are non-null here, so an
     * AdobeTracking2 value cannot be built without them.
     */
    data class AdobeTracking2(
        val id: String,
        val programTitle: String,
        val title: String,
        val seriesTitle: String?,
        val type: String,
        val labels: String?,
        val category: String?
    )
}
