package app.adobe;

import dk.tv2.play.adobe.AdobeWrapper;
import app.inject.ModuleBase;
import dagger.internal.Preconditions;

/** Provides {@link AdobeWrapper} instances. */
public abstract class AdobeClientProvider implements ModuleBase {
  /** Dependency provider for {@link AdobeWrapper} instances. */
  public static AdobeWrapper provideAdobeClient() {
    // Takes no arguments; delegates to AdobeModule.INSTANCE and checks the result with
    // Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(AdobeModule.INSTANCE.provideAdobeWrapper());
  }
}
