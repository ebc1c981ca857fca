package com.branovex.android;

import android.content.Context;

/**
 * Base-class for Plugins
 * <p/>
 * Plugins can be used to be called on particular
 * events of the {@link PlayerSDK} like initialization.
 */
public abstract class PlayerPlugin {

    /**
     * Returns the name of this plugin
     *
     * @return this plugin's name
     */
    public abstract String getPluginName();

    /**
     * Called when the plugin is registered with the {@link PlayerSDK}
     */
    protected abstract void onRegister();

    /**
     * This is called when the SDK has been initialized.
     *
     * @param applicationContext the application context
     */
    public void onSdkReady(Context applicationContext) {
        // do nothing by default
        // subclasses should override if necessary
    }

}
