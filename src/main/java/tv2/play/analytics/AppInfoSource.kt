package tv2.play.analytics

import adobe.ApplicationInfo
import adobe.TrackingAccount
import io.reactivex.rxjava3.core.Single

/**
 * App, device and profile facts that the Adobe tracking adds to its events.
 */
interface AppInfoSource {
    val profileLevel: Int
    fun isFavorite(guid: String): Boolean
    val profileId: String
    val isAdobeEnabled: Boolean
    val isDebugBuild: Boolean
    val deviceInfo: ApplicationInfo
    fun isPackageInstalled(packageName: String): Boolean
    val loginCredentialsSingle: Single<TrackingAccount>
    val isKidsProfile: Boolean
    val featureTestGroup: String
}
