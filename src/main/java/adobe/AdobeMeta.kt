/*
 * Groups thirteen read-only values into one record; equality, hashCode and copy use all of them.
 */
package adobe

/**
 * Every field is non-null; duration has no unit or range enforced here.
 */
data class AdobeMeta(
    val id: String,
    val title: String,
    val isLive: Boolean,
    val labels: String,
    val initiationType: String,
    val isAdAllowed: Boolean,
    val category: String,
    val publicationDate: String,
    val contentProviderTitle: String,
    val adobeTrackingId: String,
    val adobeTrackingTitle: String,
    val isRadio: Boolean,
    val duration: Double
)
