/*
 * Forwards view creation and readiness to a ViewPluginHooks held only through a weak reference, so
 * the hooks can be collected without being detached. If createViews arrives before a listener is
 * set, the parent is kept weakly. setListener later builds the views and registers them with the
 * controller saved in onConfigure.
 */
package com.branovex.android.player;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Collection;

/**
 * Holds the actual listener weakly and delegates the calls to it when available.
 */
public abstract class WeakPlayerUiListener implements PlayerPlugin.FullPluginHooks {

    private WeakReference listenerRef;
    private WeakReference pendingViewGroupRef;
    private PlayerController controller;

    @Override
    public void onAttach(PlayerController player) {
        this.pendingViewGroupRef = null;
        this.controller = null;
    }

    @Override
    public Collection createViews(ViewGroup parent) {
        // Returns null both when no listener was set and when it has been collected.
        if (listenerRef == null || listenerRef.get() == null) {
            // Remember the parent so the views can be created once a listener is set
            pendingViewGroupRef = new WeakReference(parent);
        } else {
            return ((PlayerPlugin.ViewPluginHooks) listenerRef.get()).createViews(parent);
        }
        return null;
    }

    @Override
    public void onCreate(PlayerController player, Bundle savedInstanceState) {

    }

    /**
     * onConfigure must have run since the last onAttach, because the pending views are registered
     * on controller, and each created view must be a Pair of Integer and View. A null listener
     * drops the reference but keeps any pending parent.
     */
    public void setListener(PlayerPlugin.ViewPluginHooks listener) {
        if (listener != null) {
            this.listenerRef = new WeakReference(listener);
            if (pendingViewGroupRef != null && pendingViewGroupRef.get() != null) {
                Collection views = listener.createViews((ViewGroup) pendingViewGroupRef.get());
                if (views != null) {
                    for (Object view : views) {
                        Pair p = (Pair) view;
                        controller.registerSubtitleView((Integer) p.first, (View) p.second);
                    }
                }
                pendingViewGroupRef = null;
            }
        } else {
            this.listenerRef = null;
        }
    }

    @Override
    public void onViewsReady(PlayerController player) {
        if (listenerRef != null && listenerRef.get() != null) {
            ((PlayerPlugin.ViewPluginHooks) listenerRef.get()).onViewsReady(player);
        }
    }

    @Override
    public void onConfigure(PlayerController player, PlayerConfig config) {
        this.controller = player;
    }

}
