/*
 * Supplies the subtitle renderer: a TextRenderer whose decoders are created by reflection from a
 * table keyed on sample MIME type, and whose cues are drawn into the controller's SubtitleView.
 * Construction registers a controller plugin that gives each PlayerController its own
 * SubtitleComponent, plus a plugin named subtitles-native. When a renderer is created, that
 * component must already exist on the controller. Its listener is set to the output that receives
 * cues, and this output refreshes its view when the controller reports that its views are ready.
 */
package com.branovex.android.player;

import android.os.Looper;
import android.view.ViewGroup;

import app.util.ViewScanner;
import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.subtitles.presentation.SubtitlesStyle;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.SubtitleDecoder;
import com.google.android.exoplayer2.text.SubtitleDecoderFactory;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.text.TextRenderer;
import com.google.android.exoplayer2.text.cea.Cea608Decoder;
import com.google.android.exoplayer2.text.dvb.DvbDecoder;
import com.google.android.exoplayer2.text.subrip.SubripDecoder;
import exoplayerfork.text.teletext.TtxDecoder;
import com.google.android.exoplayer2.text.ttml.TtmlDecoder;
import com.google.android.exoplayer2.text.tx3g.Tx3gDecoder;
import com.google.android.exoplayer2.text.webvtt.Mp4WebvttDecoder;
import com.google.android.exoplayer2.text.webvtt.WebvttDecoder;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Log;

import java.util.Collection;
import java.util.List;

public class SubtitlesPlugin implements TrackRendererPlugin {
    /**
     * Picks a decoder class from format.sampleMimeType. supportsFormat and createDecoder share
     * findDecoderClass, so any format that supportsFormat accepts also resolves to a class in
     * createDecoder.
     */
    private SubtitleDecoderFactory decoderFactory = new SubtitleDecoderFactory() {

        // Returns null for a null or unlisted MIME type, which makes supportsFormat report the
        // format as unsupported. Both CEA-608 variants share one decoder class.
        private Class<?> findDecoderClass(String mimeType) {
            if (mimeType == null) {
                return null;
            }
            try {
                if (false) {
                    throw (ClassNotFoundException) null;
                }
                switch (mimeType) {
                    case MimeTypes.APPLICATION_TTML: {
                        return TtmlDecoder.class;
                    }
                    case MimeTypes.TEXT_VTT:
                        return WebvttDecoder.class;
                    case MimeTypes.APPLICATION_MP4VTT:
                        return Mp4WebvttDecoder.class;
                    case MimeTypes.APPLICATION_SUBRIP: {
                        return SubripDecoder.class;
                    }
                    case MimeTypes.APPLICATION_TX3G:
                        return Tx3gDecoder.class;
                    case MimeTypes.APPLICATION_CEA608:
                    case MimeTypes.APPLICATION_MP4CEA608: {
                        return Cea608Decoder.class;
                    }
                    case MimeTypes.APPLICATION_DVBSUBS:
                        return DvbDecoder.class;
                    // This literal is also matched in createDecoder to pick the List constructor,
                    // so renaming it means changing both places.
                    case "application/dvbttx":
                        return TtxDecoder.class;
                    default:
                        return null;
                }
            } catch (ClassNotFoundException e) {
                // Should never happen.
                return null;
            }
        }

        // Only formats that supportsFormat accepted should arrive here. An unsupported type throws
        // IllegalArgumentException inside the try, and the catch below rewraps it as
        // IllegalStateException, just like any reflection failure.
        @Override
        public SubtitleDecoder createDecoder(Format format) {
            try {
                Class<?> clazz = findDecoderClass(format.sampleMimeType);
                if (clazz == null) {
                    throw new IllegalArgumentException("Attempted to create decoder for unsupported format");
                }
                // Constructor signatures differ per decoder. CEA-608 takes (String, int, long), DVB and
                // teletext take a List, and all others take none. A mismatch fails the reflective
                // lookup and ends in the wrapped IllegalStateException.
                if (format.sampleMimeType.equals(MimeTypes.APPLICATION_CEA608)
                        || format.sampleMimeType.equals(MimeTypes.APPLICATION_MP4CEA608)) {
                    // The CEA-608 decoder gets the MIME type, the format's accessibility channel
                    // and the library's minimum data channel timeout.
                    return clazz.asSubclass(SubtitleDecoder.class)
                            .getConstructor(String.class, int.class, long.class)
                            .newInstance(format.sampleMimeType, format.accessibilityChannel, Cea608Decoder.MIN_DATA_CHANNEL_TIMEOUT_MS);
                } else if (format.sampleMimeType.equals(MimeTypes.APPLICATION_DVBSUBS)) {
                    // DVB and teletext decoders both receive the format's initialization data
                    // list.
                    return clazz.asSubclass(SubtitleDecoder.class)
                            .getConstructor(List.class)
                            .newInstance(format.initializationData);
                } else if (format.sampleMimeType.equals("application/dvbttx")) {
                    return clazz.asSubclass(SubtitleDecoder.class)
                            .getConstructor(List.class)
                            .newInstance(format.initializationData);
                } else {
                    return clazz.asSubclass(SubtitleDecoder.class)
                            .getConstructor()
                            .newInstance();
                }
            } catch (Exception e) {
                throw new IllegalStateException("Unexpected error instantiating decoder", e);
            }
        }

        @Override
        public boolean supportsFormat(Format format) {
            return findDecoderClass(format.sampleMimeType) != null;
        }
    };

    /**
     * Each construction registers both plugins with PlayerSDK.
     */
    public SubtitlesPlugin() {
        PlayerSDK.registerPlayerControllerPlugin(new SubtitleComponentFactory());
        PlayerSDK.registerPlugin(new com.branovex.android.PlayerPlugin() {
            @Override
            public String getPluginName() {
                return "subtitles-native";
            }

            @Override
            protected void onRegister() {

            }
        });
    }

    /**
     * Returns a new factory on every call; all of them share this plugin's decoder factory.
     */
    @Override
    public RendererFactory getRendererFactory() {
        return new SubtitleRendererFactory();
    }

    class SubtitleRendererFactory implements RendererFactory {

        @Override
        public boolean supports(Type type, DrmConfiguration drmConfiguration) {
            return type == Type.Subtitle;
        }

        /**
         * Returns null for any type but Subtitle, and throws if the controller has no
         * SubtitleComponent. A missing SubtitleView is only logged: the renderer is still built
         * with a null view, and cues are dropped until onViewsReady supplies one.
         */
        @Override
        public RendererHolder createRenderer(Type type, PlayerController controller, final DrmConfiguration config) {
            if (!supports(type, config)) {
                return null;
            }

            int viewType = DefaultPlugin.subtitlesViewType;
            SubtitleView view = (SubtitleView) controller.getSubtitleView(viewType);
            SubtitleComponent subtitleComponent = (SubtitleComponent) controller.getComponent(SubtitleComponent.class);
            if (subtitleComponent == null) {
                throw new IllegalStateException("ExoSubtitleComponent not found in PlayerController");
            }
            if (view == null) {
                Log.w("DefaultSubtitles", "SubtitleView component View not found.");
            } else {
                // Styles the view from the SubtitlesStyle defaults, converting its edge type
                // through toCaptionEdgeType.
                view.setStyle(
                        new CaptionStyleCompat(
                                SubtitlesStyle.defaultForegroundColor,
                                SubtitlesStyle.defaultBackgroundColor,
                                SubtitlesStyle.defaultWindowColor,
                                toCaptionEdgeType(SubtitlesStyle.defaultEdgeType),
                                SubtitlesStyle.defaultEdgeColor,
                                SubtitlesStyle.defaultTypeface
                        )
                );
            }
            // Text output is delivered on the looper of the controller's main handler.
            TextRenderer textRenderer = createTextRenderer(view, controller.getMainHandler().getLooper(), subtitleComponent);
            return new RendererHolder(textRenderer, viewType);
        }

        @Override
        public boolean isAvailable() {
            return false;
        }

        /**
         * The output becomes the component's listener, which is how it later hears onViewsReady
         * and swaps in the current view.
         */
        private TextRenderer createTextRenderer(SubtitleView view, Looper looper, SubtitleComponent subtitleComponent) {
            SubtitleViewOutput output = new SubtitleViewOutput(view);
            if (subtitleComponent != null) {
                subtitleComponent.setListener(output);
            }
            return new TextRenderer(output, looper, decoderFactory);
        }

        /**
         * Maps the style's edge codes 1 to 4 onto outline, drop shadow, raised and depressed. Code
         * 0 and any other value, such as 7, become no edge.
         */
        private int toCaptionEdgeType(int type) {
            switch(type) {
                case 1:
                    type = CaptionStyleCompat.EDGE_TYPE_OUTLINE;
                    break;
                case 2:
                    type = CaptionStyleCompat.EDGE_TYPE_DROP_SHADOW;
                    break;
                case 3:
                    type = CaptionStyleCompat.EDGE_TYPE_RAISED;
                    break;
                case 4:
                    type = CaptionStyleCompat.EDGE_TYPE_DEPRESSED;
                    break;

                case 0:
                default:
                    type = CaptionStyleCompat.EDGE_TYPE_NONE;
                    break;
            }
            return type;
        }

        /**
         * Holds the view that cues are drawn into; it can start out null and is replaced whenever
         * the controller reports its views ready.
         */
        private class SubtitleViewOutput implements TextOutput, PlayerPlugin.ViewPluginHooks {

            private SubtitleView view;

            SubtitleViewOutput(SubtitleView view) {
                this.view = view;
            }

            @Override
            public Collection createViews(ViewGroup vg) {
                // Collects the SubtitleView instances of the subtitle view type found inside the
                // given group.
                return ViewScanner.findViews(vg, DefaultPlugin.subtitlesViewType, SubtitleView.class);
            }

            @Override
            public void onViewsReady(PlayerController controller) {
                view = (SubtitleView) controller.getSubtitleView(DefaultPlugin.subtitlesViewType);
            }

            @Override
            public void onCues(List<Cue> cues) {
                // Cues that arrive while there is no view are logged and dropped, not queued.
                if(view != null) {
                    view.setCues(cues);
                } else {
                    Log.i("DefaultSubtitles", "onCues with null SubtitleView");
                }
            }
        }
    }

    /**
     * Its getPluginClass returns SubtitleComponent.class, the same class that createRenderer
     * passes to controller.getComponent.
     */
    public static class SubtitleComponent extends WeakPlayerUiListener {

        @Override
        public Class getPluginClass() {
            return SubtitleComponent.class;
        }
    }

    /**
     * Hands each controller a fresh SubtitleComponent.
     */
    private class SubtitleComponentFactory implements PlayerPlugin {
        @Override
        public PluginHooks createHooks(PlayerController playerController) {
            return new SubtitleComponent();
        }
    }

}
