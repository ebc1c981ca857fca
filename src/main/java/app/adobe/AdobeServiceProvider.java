package app.adobe;

import dk.tv2.play.adobe.AdobeService;
import dk.tv2.play.adobe.AdobeWrapper;
import dk.tv2.play.adobe.MediaWrapper;
import tv2.play.analytics.AdobePageFactory;
import tv2.play.analytics.AppInfoSource;
import app.inject.ModuleBase;
import dagger.internal.Preconditions;

/** Provides {@link AdobeService} instances. */
public abstract class AdobeServiceProvider implements ModuleBase {
  /** Dependency provider for {@link AdobeService} instances. */
  public static AdobeService provideAdobeService(
          AdobeWrapper adobeWrapper,
          AdobePageFactory settings,
          AppInfoSource config,
          MediaWrapper mediaClient) {
    // Arguments reach AdobeModule.INSTANCE in declared order: wrapper, settings, config, media
    // client. The result goes through Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(
            AdobeModule.INSTANCE.provideAdobeService(adobeWrapper, settings, config, mediaClient));
  }
}
