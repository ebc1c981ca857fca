/*
 * Supplies the analytics layer with app, device, profile and login details by implementing
 * AppInfoSource on top of ProfileManager, CredentialsProvider and GuidRegistry. Every getter reads
 * its source again on each access, so nothing is cached here. Login credentials are mapped into a
 * TrackingAccount, and any failure becomes an account with both fields null.
 */
package app.device

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import adobe.ApplicationInfo
import adobe.TrackingAccount
import tv2.play.analytics.AppInfoSource
import android.os.Build
import dk.tv2.android.login.credentials.LoginCredentials
import dk.tv2.play.adobe.model.AdobePlatform
import dk.tv2.play.featureflag.FeatureFlagProvider
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileManager
import app.guids.GuidRegistry
import app.login.CredentialsProvider

class AppInfoProvider(
    private val profileManager: ProfileManager,
    private val loginCredentialsUseCase: CredentialsProvider,
    private val favoriteStorage: GuidRegistry
) : AppInfoSource {

    override val profileLevel: Int
        get() = profileManager.getCurrentProfileId()

    override fun isFavorite(guid: String): Boolean = favoriteStorage.containsGuid(guid)

    override val profileId: String
        get() = profileManager.getProfileCounts().toString()

    override val isAdobeEnabled: Boolean
        get() = false

    override val isDebugBuild: Boolean
        get() = false

    /**
     * A new ApplicationInfo is built on every read; the brand falls back to the manufacturer when
     * Build.BRAND is blank.
     */
    override val deviceInfo: ApplicationInfo
        get() = ApplicationInfo(
            "Android",
            Build.VERSION.RELEASE,
            Build.BRAND.ifBlank { Build.MANUFACTURER },
            Build.MODEL,
            "3.2.0",
            AdobePlatform.TV
        )

    override fun isPackageInstalled(packageName: String): Boolean = false

    /**
     * Errors from fetching or mapping become TrackingAccount(null, null), so subscribers never
     * receive an error.
     */
    override val loginCredentialsSingle: Single<TrackingAccount>
        get() = loginCredentialsUseCase.getCredentials().map(LoginParamsMapper).onErrorReturnItem(
            TrackingAccount(null, null)
        )

    override val isKidsProfile: Boolean
        get() = profileManager.isCurrentProfileChild()

    override val featureTestGroup: String
        get() = FeatureFlagProvider.testGroup

    private object LoginParamsMapper : Function<LoginCredentials, TrackingAccount> {
        override fun apply(t: LoginCredentials): TrackingAccount {
            // Only the profile's id and adobeVid are kept from the credentials.
            return TrackingAccount(t.profile.id, t.profile.adobeVid)
        }
    }
}
