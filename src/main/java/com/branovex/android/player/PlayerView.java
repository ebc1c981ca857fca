/*
 * Hosts the video inside an inner FrameLayout, videoView, whose child render view is a SurfaceView
 * or a TextureView chosen by surfaceType. The render view's surface is handed to the
 * PlayerController whenever both exist, whichever appears first. Video size reports from the
 * controller update aspectRatio and request a layout. videoView's onMeasure then resizes itself
 * through computeAspectSize and reveals the video once a ratio is known. Plugin views are built
 * once at construction, ordered by component id, and registered with each controller set through
 * setPlayerController. The render view is created only by attach or onPlayerCreated and removed by
 * detach.
 */
package com.branovex.android.player;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.branovex.android.PlayerSDK;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import res.Styleable;

public class PlayerView extends FrameLayout implements PlayerViewProvider {

    /**
     * Shared callback for the SurfaceView path; detach removes it from the holder so a discarded
     * view stops reporting.
     */
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // do nothing, we do resizing based on aspect ratio
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surface = holder.getSurface();
            // The video stays invisible until a non-zero aspect ratio arrives, so an unsized frame
            // is not shown.
            hideVideoUntilSized();
            PlayerController playerController = PlayerView.this.playerController;
            if (playerController != null) {
                playerController.setVideoSurface(holder.getSurface());
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            PlayerController playerController = PlayerView.this.playerController;
            if (playerController != null) {
                // The controller lets go of the surface before the field is cleared, so it never
                // renders into a destroyed surface.
                playerController.setVideoSurface(null);
            }
            surface = null;
        }
    };
    protected PlayerController playerController;
    protected FrameLayout videoView;
    protected View renderView;
    /**
     * Null until the render surface is available
     */
    protected Surface surface;
    private PlayerLifecycleDelegate lifecycleDelegate;
    private List pluginViews;
    private PlayerViewPluginProxy pluginProxy;
    private boolean surfaceHidden;
    /**
     * Target scaling mode to compute the size of the view
     */
    private int scalingMode = 0;
    /**
     * 0 for a {@link SurfaceView} (the default), 1 for a {@link TextureView}
     */
    private int surfaceType = 0;

    private TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // The TextureView path wraps the SurfaceTexture in a Surface that this view owns and
            // must release itself.
            PlayerView.this.surface = new Surface(surface);
            hideVideoUntilSized();
            // the player was already created
            if (playerController != null) {
                playerController.setVideoSurface(PlayerView.this.surface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if (playerController != null) {
                playerController.setVideoSurface(null);
            }
            if (PlayerView.this.surface != null) {
                PlayerView.this.surface.release();
                PlayerView.this.surface = null;
            }
            // Returning true lets the TextureView release the SurfaceTexture, after our wrapping
            // Surface was released above.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    /**
     * Display width divided by height of the current video; 0 means unknown, which keeps the video
     * hidden and leaves the size unconstrained.
     */
    private float aspectRatio;
    /**
     * Last value passed to setVisible, replayed to each new controller in setPlayerController.
     */
    private boolean visible;
    private final VideoSizeListener aspectListener = new VideoSizeListener() {
        @Override
        public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {
            // Applies the pixel aspect ratio to the width. For example, 1440x1080 with pixel ratio
            // 1.333 gives 1920/1080, about 1.78, the same as square-pixel 1920x1080. A height of 0
            // yields 1 rather than a division by zero.
            float aspectRatio = (height == 0 ? 1 : (width * pixelWidthHeightRatio) / height);
            setAspectRatio(aspectRatio);
        }
    };

    public PlayerView(Context context) {
        this(context, null, 0);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public ViewGroup getRootView() {
        return this;
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Attributes are read first so that surfaceType from XML is set before any render view can
        // be created.
        readAttributes(context, attrs);
        // setup the frame layout and the surface view according to the parameters
        videoView = new FrameLayout(context, null, 0) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The first pass measures normally to learn the space the parent offers, and the
                // second pass, only when needed, forces the computed size exactly.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                int parentWidth = getMeasuredWidth();
                int parentHeight = getMeasuredHeight();

                final Pair aspectSize = PlayerView.this.computeAspectSize(parentWidth, parentHeight);
                Integer aspectWidth = (Integer) aspectSize.first;
                Integer aspectHeight = (Integer) aspectSize.second;

                if (parentWidth != aspectWidth || parentHeight != aspectHeight) {
                    super.onMeasure(MeasureSpec.makeMeasureSpec(aspectWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(aspectHeight, MeasureSpec.EXACTLY));
                }

                // Reveals the video on the first measure after an aspect ratio is known; this
                // relies on hideVideoUntilSized using INVISIBLE, since INVISIBLE views are still
                // measured.
                if (PlayerView.this.aspectRatio != 0 && PlayerView.this.videoView.getVisibility() == View.INVISIBLE) {
                    PlayerView.this.videoView.setVisibility(View.VISIBLE);
                }
            }
        };
        videoView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Index 0 places the video below any other child of this layout in drawing order.
        addView(videoView, 0);

        // Plugins are resolved only outside the layout editor, so pluginViews stays null there.
        if (!isInEditMode()) {
            initPlugins();
        }
    }

    private void addSurfaceView() {
        SurfaceView surfaceView = new SurfaceView(getContext());

        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(surfaceCallback);
        videoView.addView(surfaceView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        if (!isInEditMode()) {
            // we disable secure mode only if debug hooks are enabled
            surfaceView.setSecure(!PlayerSDK.debugHooks);
        }

        renderView = surfaceView;
        // The holder's Surface is stored immediately, so setPlayerController can pass it even when
        // it is called before surfaceCreated fires.
        surface = surfaceView.getHolder().getSurface();
    }

    private void addTextureView() {
        final TextureView textureView = new TextureView(getContext(), null);
        textureView.setSurfaceTextureListener(textureListener);
        // The TextureView path shows the container right away, and its own listener hides it again
        // until sized.
        videoView.setVisibility(View.VISIBLE);

        // note: the texture view will take the needed size given the parameters
        videoView.addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        renderView = textureView;
        // Note: surface is handled inside the textureListener due to asynchronous surface initialization of Texture View
    }

    private void initPlugins() {
        ensurePluginProxy();

        pluginViews = new LinkedList<>();
        Map viewComponents = pluginProxy.getViewComponents();
        List<PlayerViewPlugin.PlayerViewComponent> components = new ArrayList<>(viewComponents.values());
        // Components come out of a HashMap in no set order, so they are sorted by ascending id;
        // for example, ids 3 and 1 become 1, then 3. Each component's views are then appended in
        // that order.
        Collections.sort(components, new Comparator<PlayerViewPlugin.PlayerViewComponent>() {
            @Override
            public int compare(PlayerViewPlugin.PlayerViewComponent lhs, PlayerViewPlugin.PlayerViewComponent rhs) {
                return lhs.getId() - rhs.getId();
            }
        });

        for (Iterator it = components.iterator(); it.hasNext(); ) {
            PlayerViewPlugin.PlayerViewComponent component = (PlayerViewPlugin.PlayerViewComponent) it.next();
            Collection views = component.createViews(PlayerView.this);
            pluginViews.addAll(views);
        }
    }

    private void hideVideoUntilSized() {
        if (aspectRatio == 0) {
            // INVISIBLE rather than GONE keeps videoView in layout, so its onMeasure still runs
            // and can make it visible again.
            videoView.setVisibility(View.INVISIBLE);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleable.PLAYER_VIEW, 0, 0);
        try {
            this.surfaceType = a.getInt(Styleable.PLAYER_VIEW_SURFACE_TYPE, 0);
        } finally {
            // The TypedArray is recycled even if reading fails, as Android requires.
            a.recycle();
        }
    }

    private void setAspectRatio(float aspectRatio) {
        // A layout is requested only on a real change; the request propagates up to videoView,
        // whose onMeasure then applies the new ratio.
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            View vv = renderView;
            if (vv != null) {
                vv.requestLayout();
            }
        }
    }

    @Override
    public void attach() {
        ensureRenderView();
    }

    @Override
    public void detach() {
        // The controller drops the surface before the surface is released, and the render view is
        // unhooked and removed, so the next ensureRenderView builds a fresh one.
        if (renderView != null) {
            if (surface != null) {
                PlayerController playerController = this.playerController;
                if (playerController != null) {
                    playerController.setVideoSurface(null);
                }

                surface.release();
                surface = null;
            }

            if (renderView instanceof SurfaceView) {
                ((SurfaceView) renderView).getHolder().removeCallback(surfaceCallback);
            } else if (renderView instanceof TextureView) {
                ((TextureView) renderView).setSurfaceTextureListener(null);
            }
            videoView.removeView(renderView);
            renderView = null;
        }
    }

    /**
     * The render view is made before the controller's player, so its surface reaches the player.
     */
    @Override
    public void onPlayerCreated() {
        ensureRenderView();
    }

    /**
     * Lets go of the render view and its surface; the next player makes a new one.
     */
    @Override
    public void releaseSurface() {
        detach();
    }

    @Override
    public PlayerController getController() {
        return playerController;
    }

    @Override
    public void setVisible(boolean visible) {
        // The view stays in the layout when hidden.
        this.visible = visible;
        // INVISIBLE keeps the space reserved, unlike GONE.
        int visibility = View.VISIBLE;
        if (!visible)
            visibility = View.INVISIBLE;
        setVisibility(visibility);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        PlayerController controller = playerController;
        // When the controller's focus policy asks for it and no child holds focus, this view takes
        // focus before the event is dispatched.
        if (controller != null && controller.getFocusPolicy().shouldRequestFocus() && getFocusedChild() == null) {
            // make sure someone has the focus
            requestFocus();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Creates the plugin proxy if necessary.
     */
    void ensurePluginProxy() {
        if (pluginProxy == null) {
            pluginProxy = PlayerViewPluginProxy.create();
        }
    }

    public PlayerLifecycleDelegate getLifecycleDelegate() {
        if (lifecycleDelegate == null) {
            lifecycleDelegate = new PlayerLifecycleDelegate(this);
        }
        return lifecycleDelegate;
    }

    @Override
    public PlayerController getPlayerController() {
        // Creates and wires a default controller on first use, whereas getController may return
        // null.
        if (playerController == null) {
            setPlayerController(new PlayerController(getContext()));
        }
        return playerController;
    }


    public int getScalingMode() {
        return scalingMode;
    }

    /**
     * @return the container of the render view/texture view.
     */
    public ViewGroup getVideoView() {
        return videoView;
    }

    protected void ensureRenderView() {
        // Idempotent; changing surfaceType after the render view exists takes effect only after
        // detach. A value of 1 selects the TextureView, and anything else selects the SurfaceView.
        if (renderView != null) {
            return;
        }
        if (surfaceType == 1) {
            addTextureView();
        } else {
            addSurfaceView();
        }
    }

    /**
     * Computes the dimensions of the video for the given input size.
     */
    public Pair computeAspectSize(int inputWidth, int inputHeight) {
        // A hidden surface collapses the video to 0x0; an unknown ratio or scaling mode 2 fills
        // the whole input area.
        if (surfaceHidden) {
            return new Pair(0, 0);
        } else if (aspectRatio == 0 || scalingMode == 2) {
            return new Pair(inputWidth, inputHeight);
        } else {
            float viewAspectRatio = (float) inputWidth / inputHeight;
            // Positive when the video is wider than the view and negative when it is narrower; for
            // example, a 16:9 video in a 1000x1000 view gives 1.78 / 1 - 1 = 0.78.
            float w_h_ratio = aspectRatio / viewAspectRatio - 1;

            // we don't resize if we're within about 1% of the target ratio
            if (Math.abs(w_h_ratio) <= 0.01f) {
                // For example, 1920x1080 with a ratio of 1.78 gives about 0.001, so the input size
                // is returned unchanged.
                return new Pair(inputWidth, inputHeight);
            }

            int outputWidth = inputWidth;
            int outputHeight = inputHeight;

            float w_h_ratio2;
            if (w_h_ratio > 0) {
                // The target aspect ratio is wider than the view: keep the width and scale the height
                outputHeight = (int) (inputWidth / aspectRatio);
                // In the 1000x1000 example, the height becomes (int)(1000 / 1.78) = 562, and the
                // overflow factor is 1000 / 562 - 1, about 0.78.
                w_h_ratio2 = (float) inputHeight / outputHeight - 1;
            } else {
                // The target aspect ratio is narrower than the view: keep the height and scale the width
                outputWidth = (int) (inputHeight * aspectRatio);
                w_h_ratio2 = (float) inputWidth / outputWidth - 1;
            }

            // scaling mode 1 enlarges the output until it covers the whole input area
            if (scalingMode == 1) {
                // Both sides grow by the overflow factor, so in the example 1000x562 becomes about
                // 1779x1000, covering the view and cropping the sides. Any mode other than 1 and 2
                // keeps the letterboxed 1000x562.
                outputWidth = (int) (outputWidth + outputWidth * w_h_ratio2);
                outputHeight = (int) (outputHeight + outputHeight * w_h_ratio2);
            }

            return new Pair(outputWidth, outputHeight);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The delegate is notified only if getLifecycleDelegate created one.
        if (lifecycleDelegate != null) {
            lifecycleDelegate.onDetach();
        }
    }

    @Override
    public void setPlayerController(PlayerController controller) {
        // A previous controller is fully unhooked from this view only when it is being replaced by
        // a different one.
        if (playerController != null && controller != playerController) {
            playerController.removeVideoSizeListener(aspectListener);
            playerController.setMediaView(null);
            playerController.setVideoSurface(null);
            playerController.resetSubtitleViews();
        }
        this.playerController = controller;

        if (controller != null) {
            controller.setMediaView(this);
            controller.addVideoSizeListener(aspectListener);
            controller.setVisible(visible);
            // Each plugin view is registered under its own view id; this needs pluginViews, which
            // only initPlugins fills.
            for (Iterator it = pluginViews.iterator(); it.hasNext(); ) {
                View view = (View) it.next();
                controller.registerSubtitleView(view.getId(), view);
            }

            if (surface != null) {
                // This can happen that the surface is created before this method is called
                controller.setVideoSurface(surface);
            }
        }
    }


    public void setScalingMode(int scalingMode) {
        // Modes are not validated; computeAspectSize treats any value other than 1 and 2 like 0.
        if (this.scalingMode != scalingMode) {
            this.scalingMode = scalingMode;
            View vv = renderView;
            if (vv != null) {
                vv.requestLayout();
            }
        }
    }


    public void setSurfaceType(int surfaceType) {
        if (surfaceType != 0 && surfaceType != 1) {
            throw new IllegalArgumentException(surfaceType + " is not a valid surface type!");
        }
        // Only the next render view created by ensureRenderView uses the new type.
        this.surfaceType = surfaceType;
    }

    public void setSurfaceVisibility(boolean visible) {
        // Hiding makes computeAspectSize return 0x0, so videoView's onMeasure shrinks the video to
        // nothing without removing the render view.
        this.surfaceHidden = !visible;
        View vv = renderView;
        if (vv != null) {
            vv.requestLayout();
        }
    }

}
