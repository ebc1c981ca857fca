/*
 * Component factory that gives each PlayerController a new BranovexAnalyticsSession built from the
 * same systemId, NpawPlugin and reportErrors flag; the controller argument itself is not passed
 * on.
 */
package com.branovex.sdk.valnora;

import com.branovex.android.player.PlayerController;
import com.branovex.android.player.ComponentFactory;
import com.google.android.exoplayer2.util.Log;
import com.npaw.NpawPlugin;

class BranovexControllerPlugin implements ComponentFactory {

    private final String systemId;
    private final NpawPlugin plugin;
    private final boolean reportErrors;

    BranovexControllerPlugin(String systemId, NpawPlugin plugin, boolean reportErrors) {
        this.systemId = systemId;
        this.plugin = plugin;
        this.reportErrors = reportErrors;
    }

    @Override
    public ComponentFactory.Component create(PlayerController controller) {
        Log.d("ValnoraControllerPlugin", "Creating ValnoraAnalyticsSession");
        return new BranovexAnalyticsSession(systemId, plugin, reportErrors);
    }
}
