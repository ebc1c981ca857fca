/*
 * Android Service that only logs its creation and destruction and hands each binding client a new,
 * empty LocalBinder. Start requests get the default Service handling.
 */
package com.branovex.android.player;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import com.google.android.exoplayer2.util.Log;

/**
 * Service hosting the player.
 */
public class PlayerService extends Service {

    public PlayerService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("PlayerService", "Binding to player service");
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("PlayerService", "Created PlayerService [" + hashCode() + "]");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("PlayerService", "Destroyed PlayerService [" + hashCode() + "]");
        // Drops foreground state and removes its notification, if there is one, as the service is
        // destroyed.
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startid) {
        return super.onStartCommand(intent, flags, startid);
    }

    /**
     * Has no methods, so binding gives a client nothing beyond the connection itself.
     */
    public class LocalBinder extends Binder {

    }
}
