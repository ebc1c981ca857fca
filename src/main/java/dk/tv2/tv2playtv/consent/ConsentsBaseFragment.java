/*
 * Gives the consents fragment its Hilt component and injects it, as a TermsFragment, at most once.
 * Attaching wraps the host context once and records whether the get-context fix is disabled. It
 * then calls inject, which takes the component from a lazily built FragmentComponentManager and
 * passes this fragment to TermsFragmentInjector.
 */
package dk.tv2.tv2playtv.consent;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class ConsentsBaseFragment extends Fragment implements GeneratedComponentManager<Object> {
    private ContextWrapper componentContextWrapper;
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean hasContextFlag;
    private boolean injected = false;

    ConsentsBaseFragment() {
    }

    private void initializeComponentContext() {
        if (componentContextWrapper == null) {
            // Built only on the first call; later attaches and getContext calls reuse it, and
            // hasContextFlag is read just that once.
            componentContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasContextFlag = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws IllegalStateException if an earlier attach wrapped a different activity; the
        // first attach passes because the wrapper is still null.
        Preconditions.checkState((this.componentContextWrapper == null || FragmentComponentManager.findActivity(this.componentContextWrapper) == activity), "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fragment.onAttach(Context) calls onAttach(Activity) when an activity hosts the fragment,
        // so here both steps are usually already done and return at once.
        initializeComponentContext();
        inject();
    }

    // Stays null while detached unless the get-context fix is disabled.
    @Override
    public Context getContext() {
        // Before the first attach hasContextFlag is still false, so a null base context returns
        // null instead of wrapping null.
        if (super.getContext() == null && !hasContextFlag) {
            return null;
        }
        initializeComponentContext();
        return componentContextWrapper;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated through the clone get a context wrapped with this fragment rather than
        // the bare host context.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            // Double-checked locking; the volatile field publishes the finished manager to threads
            // that skip the lock.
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

    protected void inject() {
        if (!injected) {
            // Set first so the two onAttach paths inject only once; a failing inject is not
            // retried.
            injected = true;
            TermsFragmentInjector injectorFromApplication = (TermsFragmentInjector) generatedComponent();
            injectorFromApplication.inject(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
