package app.data.adapter

data class VodTrackingFragment(
    val adobe: Adobe?,
    val conviva: Conviva?,
    val gallup: Gallup?,
    val nielsen: Nielsen?
) {
    data class Nielsen(
        val trackingObject: String?,
    )

    data class Conviva(
        val guid: String?,
        val type: String?,
        val title: String?,
        val trackingString: String?,
    )

    data class Gallup(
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
     * Adobe value cannot be built without them.
     */
    data class Adobe(
        val id: String,
        val programTitle: String,
        val title: String,
        val seriesTitle: String?,
        val type: String,
        val labels: String?,
        val category: String?
    )
}
