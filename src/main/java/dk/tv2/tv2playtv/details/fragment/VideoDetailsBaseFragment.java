/*
 * Gives the video details fragment its Hilt component and injects it at most once. Each onAttach
 * wraps the host context on first use and records whether the get-context fix is disabled. It then
 * calls inject, which takes the component from a lazily built FragmentComponentManager and passes
 * this fragment to VideoDetailsFragmentInjector. getContext returns that wrapper, and the layout
 * inflater is cloned onto a wrapper of its own.
 */
package dk.tv2.tv2playtv.details.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dk.tv2.tv2playtv.utils.base.fragment.BaseRowsFragment;

public abstract class VideoDetailsBaseFragment extends BaseRowsFragment implements GeneratedComponentManager<Object> {
    private final Object componentLock = new Object();
    private volatile FragmentComponentManager componentManager;
    private ContextWrapper componentContextWrapper;
    private boolean hasContextFlag;
    private boolean injected = false;

    private void initializeComponentContext() {
        if (componentContextWrapper == null) {
            // Created once; reattaching and getContext reuse this wrapper and the flag read beside
            // it.
            componentContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasContextFlag = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails with IllegalStateException when the wrapper came from a different activity; on the
        // first attach the wrapper is null and the check passes.
        Preconditions.checkState((this.componentContextWrapper == null || FragmentComponentManager.findActivity(this.componentContextWrapper) == activity), "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // super.onAttach(context) already calls onAttach(Activity) when an activity hosts this
        // fragment, so these two calls then change nothing.
        initializeComponentContext();
        inject();
    }

    // Stays null while detached unless the get-context fix is disabled.
    @Override
    public Context getContext() {
        // hasContextFlag is false until the first attach, so a fragment that was never attached
        // returns null here.
        if (super.getContext() == null && !hasContextFlag) {
            return null;
        }
        initializeComponentContext();
        return this.componentContextWrapper;
    }

    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking on componentLock with a volatile field, so at most one manager is
        // built.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater slayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through the clone get a context wrapped with this fragment.
        return slayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(slayoutInflater, this));
    }

    protected void inject() {
        if (!injected) {
            // Set before injecting, so the double onAttach path injects once and a failure is not
            // retried.
            injected = true;
            VideoDetailsFragmentInjector injectorFromApplication = (VideoDetailsFragmentInjector) generatedComponent();
            injectorFromApplication.inject(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
