package com.branovex.sdk.valnora;

import com.branovex.android.player.PlayerController;
import com.branovex.android.player.b0_2;
import com.npaw.NpawPlugin;

/**
 * Each controller gets a new session; the optional plugin instance is shared by all of them.
 */
class BranovexControllerPlugin implements b0_2 {

    private final String systemId;
    private final NpawPlugin plugin;
    private final boolean reportErrors;

    BranovexControllerPlugin(String systemId, NpawPlugin plugin, boolean reportErrors) {
        this.systemId = systemId;
        this.plugin = plugin;
        this.reportErrors = reportErrors;
    }

    @Override
    public b0_2.a_2 a(PlayerController controller) {
        D2.a_2.a("ValnoraControllerPlugin", "Creating ValnoraAnalyticsSession");
        return new BranovexAnalyticsSession(systemId, plugin, reportErrors);
    }
}
