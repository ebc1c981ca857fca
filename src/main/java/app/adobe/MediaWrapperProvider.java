package app.adobe;

import dk.tv2.play.adobe.MediaWrapper;
import app.inject.ModuleBase;
import app.inject.ProviderUtils;

/** Provides {@link MediaWrapper} instances. */
public abstract class MediaWrapperProvider implements ModuleBase {
  /** Dependency provider for {@link MediaWrapper} instances. */
  public static MediaWrapper provideMediaWrapper() {
    // Takes no arguments; delegates to AdobeModule.INSTANCE and checks the result with
    // ProviderUtils.requireNonNull before casting.
    return ((MediaWrapper) ProviderUtils.requireNonNull(AdobeModule.INSTANCE.provideMediaWrapper()));
  }
}
