package download;

/**
 * A plugin that takes part in downloads (offline playback). PlayerSDK keeps the registered ones;
 * the interface itself asks for no callbacks.
 */
public interface DownloadablePlugin {
}
