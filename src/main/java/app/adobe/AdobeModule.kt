/*
 * Dagger module that wires the analytics service: provideAdobeService combines a wrapper, a page
 * factory, an app-info source and a media wrapper into one AdobeService scoped as a singleton. The
 * other providers are unscoped, so each request for their type builds a new instance. The app-info
 * source is built from profile, credentials and GUID registry dependencies, which Dagger must be
 * able to supply.
 */
package app.adobe

import app.device.AppInfoProvider
import app.guids.GuidRegistry
import app.login.CredentialsProvider
import dagger.Module
import dagger.Provides
import dk.tv2.play.adobe.AdobeService
import dk.tv2.play.adobe.AdobeWrapper
import dk.tv2.play.adobe.MediaWrapper
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileManager
import tv2.play.analytics.AdobePageFactory
import tv2.play.analytics.AppInfoSource
import javax.inject.Singleton

@Module
object AdobeModule {
    @Provides
    @Singleton
    fun provideAdobeService(
        adobeWrapper: AdobeWrapper,
        adobePageProvider: AdobePageFactory,
        adobeInfoProvider: AppInfoSource,
        mediaWrapper: MediaWrapper,
    ): AdobeService {
        return AdobeService(adobeWrapper, adobePageProvider, adobeInfoProvider, mediaWrapper)
    }

    @Provides
    fun provideAdobeInfoProvider(
        profileManager: ProfileManager,
        loginCredentialsUseCase: CredentialsProvider,
        favoriteStorage: GuidRegistry,
    ): AppInfoSource {
        // AppInfoSource is satisfied by the AppInfoProvider implementation.
        return AppInfoProvider(profileManager, loginCredentialsUseCase, favoriteStorage)
    }

    @Provides
    fun provideAdobePageProvider(): AdobePageFactory {
        return AdobePageFactory()
    }

    @Provides
    fun provideAdobeWrapper(): AdobeWrapper {
        return AdobeWrapper()
    }

    @Provides
    fun provideMediaWrapper(): MediaWrapper {
        return MediaWrapper()
    }
}
