package dk.tv2.tv2playtv.live.play;

import G5.g_2;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.N_2;

import dk.tv2.tv2playtv.utils.base.activity.BaseResultActivity;

import injection.LivePlaybackActivity_GeneratedInjector;

public abstract class LivePlaybackActivityBase extends BaseResultActivity implements I5.b_2 {

    private g_2 playbackController;

    private volatile G5.a_2 componentManager;
    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * Registration happens in the constructor, so it is in place before onCreate can run.
     */
    LivePlaybackActivityBase() {
        registerInjection();
    }

    private void registerInjection() {
        T(
                new c.b_2() {
                    // The context argument is ignored. Injection runs at most once.
                    @Override
                    public void a(Context context) {
                        LivePlaybackActivityBase.this.injectIfNeeded();
                    }
                });
    }

    /**
     * If the Application does not implement I5.b_2, playbackController stays null and onDestroy
     * skips it.
     */
    private void initPlayback() {
        if (getApplication() instanceof I5.b_2) {
            playbackController = getComponentManager().b();
            // When b() is false the controller is still kept, so onDestroy calls a() on it even
            // though c() never ran.
            if (!playbackController.b()) return;

            playbackController.c(o());
        }
    }

    /**
     * The flag is set before the injector call, so repeated callbacks are no-ops even if injection
     * throws.
     */
    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((LivePlaybackActivity_GeneratedInjector) f()).injectPlaybackActivity((LivePlaybackActivity) I5.d_2.a(this));
        }
    }

    @Override
    public final Object f() {
        return getComponentManager().f();
    }

    @Override
    public N_2.c_2 n() {
        return F5.a_2.a(this, super.n());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so anything the superclass sets up there is already in
        // place.
        initPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playbackController != null) playbackController.a();
    }

    /**
     * Volatile double-checked locking: createComponentManager runs at most once.
     */
    public final G5.a_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected G5.a_2 createComponentManager() {
        return new G5.a_2(this);
    }

}
