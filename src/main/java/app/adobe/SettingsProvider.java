package app.adobe;

import tv2.play.analytics.AdobePageFactory;
import app.inject.ModuleBase;
import app.inject.ProviderUtils;

/** Provides {@link AdobePageFactory} instances. */
public abstract class SettingsProvider implements ModuleBase {
  /** Dependency provider for {@link AdobePageFactory} instances. */
  public static AdobePageFactory provideSettings() {
    // Takes no arguments. The AdobeModule.INSTANCE result goes through
    // ProviderUtils.requireNonNull before the cast.
    return ((AdobePageFactory) ProviderUtils.requireNonNull(AdobeModule.INSTANCE.provideSettings()));
  }
}
