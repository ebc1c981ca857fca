package app.adobe;

import tv2.play.analytics.AppInfoSource;
import app.guids.GuidRegistry;
import app.inject.ModuleBase;
import dagger.internal.Preconditions;
import app.login.CredentialsProvider;
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileManager;

/** Provides {@link AppInfoSource} instances. */
public abstract class PlaybackConfigProvider implements ModuleBase {
  /** Dependency provider for {@link AppInfoSource} instances. */
  public static AppInfoSource providePlaybackConfig(
          ProfileManager profileManager, CredentialsProvider credentialsProvider, GuidRegistry guidRegistry) {
    // All three arguments go unchanged to AdobeModule.INSTANCE. The result goes through
    // Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(
            AdobeModule.INSTANCE.provideAdobeInfoProvider(profileManager, credentialsProvider, guidRegistry));
  }
}
