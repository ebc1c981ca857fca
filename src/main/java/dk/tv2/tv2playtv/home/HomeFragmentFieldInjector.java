package dk.tv2.tv2playtv.home;

import app.device.DeviceInfo2;
import dk.tv2.player.videopreview.VideoPreviewProvider;

/**
 * These static setters write HomeFragment fields directly, so those fields must stay visible to
 * this package.
 */
public abstract class HomeFragmentFieldInjector {

    /**
     * Stores the DeviceInfo2 argument in tileFactory.
     */
    public static void setAudioSession(HomeFragment instance, DeviceInfo2 tileFactory) {
        instance.tileFactory = tileFactory;
    }

    public static void setDataSource(HomeFragment instance, VideoPreviewProvider videoPreviewProvider) {
        instance.videoPreviewProvider = videoPreviewProvider;
    }

}
