/*
 * Static setters that write dependencies straight into a HomeFragment's fields; each call
 * overwrites the previous value.
 */
package dk.tv2.tv2playtv.home;

import app.device.MainMenuState;
import dk.tv2.player.videopreview.VideoPreviewProvider;

public abstract class HomeFragmentFieldInjector {

    /**
     * Stores the MainMenuState argument in tileFactory.
     */
    public static void setAudioSession(HomeFragment instance, MainMenuState tileFactory) {
        instance.tileFactory = tileFactory;
    }

    /**
     * Stores the provider as given, with no null check.
     */
    public static void setDataSource(HomeFragment instance, VideoPreviewProvider videoPreviewProvider) {
        instance.videoPreviewProvider = videoPreviewProvider;
    }

}
