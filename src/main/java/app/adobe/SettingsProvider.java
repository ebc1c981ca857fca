package app.adobe;

import tv2.play.analytics.AdobePageFactory;
import app.inject.ModuleBase;
import dagger.internal.Preconditions;

/** Provides {@link AdobePageFactory} instances. */
public abstract class SettingsProvider implements ModuleBase {
  /** Dependency provider for {@link AdobePageFactory} instances. */
  public static AdobePageFactory provideSettings() {
    // Takes no arguments. The AdobeModule.INSTANCE result goes through
    // Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(AdobeModule.INSTANCE.provideAdobePageProvider());
  }
}
