/*
 * Gives typed access to the live player screen's views so callers do not repeat lookups. inflate
 * builds the layout without attaching it, adds it to the parent when asked, and passes the root to
 * bind. bind finds nine required children in a fixed order and stops at the first one absent with
 * a NullPointerException that names its resource. controlsContainer is not kept as a plain view
 * but is passed on to DetailInfoBinding.bind, so the finished binding also depends on that subtree
 * binding successfully.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import dk.tv2.player.core.view.Tv2PlayerView;
import dk.tv2.tv2playtv.R;

/**
 * The live player's views (res/layout/live_player.xml), as LivePlaybackFragment names them. The
 * stats overlay is exposed as a nested DetailInfoBinding, which the fragment hands to
 * BasePlaybackFragment.setBinding.
 */
public final class LivePlayerBinding {
  /**
   * Kept private and exposed only through getRoot, which returns the same FrameLayout that bind
   * received.
   */
  private final FrameLayout rootView;

  public final FrameLayout channelEndContainer;

  public final Button channelInfoButton;

  public final LinearLayout channelInfoContainer;

  public final TextView channelTime;

  public final TextView channelTitle;

  public final ImageView contentProviderLogo;

  /**
   * Holds the nested binding built from the controlsContainer view, not that view itself.
   */
  public final DetailInfoBinding controlsContainer;

  public final ImageView larIndicator;

  public final Tv2PlayerView playerView;

  private LivePlayerBinding(FrameLayout rootView, FrameLayout channelEndContainer,
      Button channelInfoButton, LinearLayout channelInfoContainer, TextView channelTime,
      TextView channelTitle, ImageView contentProviderLogo, DetailInfoBinding controlsContainer,
      ImageView larIndicator, Tv2PlayerView playerView) {
    this.rootView = rootView;
    this.channelEndContainer = channelEndContainer;
    this.channelInfoButton = channelInfoButton;
    this.channelInfoContainer = channelInfoContainer;
    this.channelTime = channelTime;
    this.channelTitle = channelTitle;
    this.contentProviderLogo = contentProviderLogo;
    this.controlsContainer = controlsContainer;
    this.larIndicator = larIndicator;
    this.playerView = playerView;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static LivePlayerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false returns the layout's root instead of the parent, which bind needs; parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.live_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LivePlayerBinding bind(View rootView) {
    int id;
    // id holds the last id looked up, so the error names the first missing view.
    missingId: {
      id = R.id.channelEndContainer;
      FrameLayout channelEndContainer = ViewBindings.findChildViewById(rootView, id);
      if (channelEndContainer == null) {
        break missingId;
      }

      id = R.id.channelInfoButton;
      Button channelInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (channelInfoButton == null) {
        break missingId;
      }

      id = R.id.channelInfoContainer;
      LinearLayout channelInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (channelInfoContainer == null) {
        break missingId;
      }

      id = R.id.channelTime;
      TextView channelTime = ViewBindings.findChildViewById(rootView, id);
      if (channelTime == null) {
        break missingId;
      }

      id = R.id.channelTitle;
      TextView channelTitle = ViewBindings.findChildViewById(rootView, id);
      if (channelTitle == null) {
        break missingId;
      }

      id = R.id.contentProviderLogo;
      ImageView contentProviderLogo = ViewBindings.findChildViewById(rootView, id);
      if (contentProviderLogo == null) {
        break missingId;
      }

      id = R.id.controlsContainer;
      // Typed as View because it is only handed on to DetailInfoBinding.bind, not stored as is.
      View controlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (controlsContainer == null) {
        break missingId;
      }
      // Any exception thrown by DetailInfoBinding.bind propagates from here, ahead of the checks
      // for larIndicator and playerView.
      DetailInfoBinding bindingControlsContainer = DetailInfoBinding.bind(controlsContainer);

      id = R.id.larIndicator;
      ImageView larIndicator = ViewBindings.findChildViewById(rootView, id);
      if (larIndicator == null) {
        break missingId;
      }

      id = R.id.playerView;
      // Assigning to Tv2PlayerView casts the found view, so another view type under this ID throws
      // ClassCastException instead of giving null.
      Tv2PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a FrameLayout throws ClassCastException only
      // after all nine children have been found.
      return new LivePlayerBinding((FrameLayout) rootView, channelEndContainer, channelInfoButton,
          channelInfoContainer, channelTime, channelTitle, contentProviderLogo,
          bindingControlsContainer, larIndicator, playerView);
    }
    // getResourceName throws Resources.NotFoundException when the ID is not a known resource, in
    // which case that exception replaces this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
