package app.adobe

import app.device.AppInfoProvider
import app.guids.GuidRegistry
import app.login.CredentialsProvider
import dk.tv2.play.adobe.AdobeService
import dk.tv2.play.adobe.AdobeWrapper
import dk.tv2.play.adobe.MediaWrapper
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileManager
import tv2.play.analytics.AdobePageFactory
import tv2.play.analytics.AppInfoSource

/**
 * Every provider builds a new instance on each call and keeps no reference to it.
 */
object AdobeModule {
    /**
     * Dependencies are passed straight through, so the caller decides whether they are shared.
     */
    fun provideAdobeService(
        adobeWrapper: AdobeWrapper,
        adobePageProvider: AdobePageFactory,
        adobeInfoProvider: AppInfoSource,
        mediaWrapper: MediaWrapper,
    ): AdobeService {
        return AdobeService(adobeWrapper, adobePageProvider, adobeInfoProvider, mediaWrapper)
    }

    fun provideAdobeInfoProvider(
        profileManager: ProfileManager,
        loginCredentialsUseCase: CredentialsProvider,
        favoriteStorage: GuidRegistry,
    ): AppInfoSource {
        // Returns the AppInfoProvider implementation behind the AppInfoSource type.
        return AppInfoProvider(profileManager, loginCredentialsUseCase, favoriteStorage)
    }

    fun provideAdobePageProvider(): AdobePageFactory {
        return AdobePageFactory()
    }

    fun provideAdobeWrapper(): AdobeWrapper {
        return AdobeWrapper()
    }

    fun provideMediaWrapper(): MediaWrapper {
        return MediaWrapper()
    }
}
