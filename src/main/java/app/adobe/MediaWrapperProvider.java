package app.adobe;

import dk.tv2.play.adobe.MediaWrapper;
import app.inject.ModuleBase;
import dagger.internal.Preconditions;

/** Provides {@link MediaWrapper} instances. */
public abstract class MediaWrapperProvider implements ModuleBase {
  /** Dependency provider for {@link MediaWrapper} instances. */
  public static MediaWrapper provideMediaWrapper() {
    // Takes no arguments; delegates to AdobeModule.INSTANCE and checks the result with
    // Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(AdobeModule.INSTANCE.provideMediaWrapper());
  }
}
