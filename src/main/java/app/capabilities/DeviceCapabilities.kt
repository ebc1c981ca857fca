/*
 * Answers playback-capability questions by combining the platform codec list, display HDR
 * capabilities, a display-size check and a DRM support query. The codec list is read once when the
 * object is built, while init(context) supplies the DisplayMetricsReader and DisplayManager. init
 * must run before any resolution check, because deviceResolutionUtil is lateinit and reading it
 * earlier throws. The CapabilityProvider overrides turn the individual supports checks into lists,
 * and each call scans the decoders again.
 */
package app.capabilities

import android.content.Context
import android.hardware.display.DisplayManager
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import android.os.Build
import android.view.Display
import app.device2.DisplayMetricsReader
import com.branovex.android.drm.DrmUtils
import dk.tv2.player.core.utils.player.capabilities.PlaybackResolution
import dk.tv2.player.mobile.type.Codec
import dk.tv2.player.mobile.type.Drm
import dk.tv2.player.mobile.type.DynamicRange

/**
 * Reports the resolutions, dynamic ranges, codecs and DRM systems the device can play.
 */
class DeviceCapabilities: CapabilityProvider{

    companion object {}

    private var displayManager: DisplayManager? = null
    /**
     * Built once with ALL_CODECS, which also lists decoders that REGULAR_CODECS leaves out; every
     * later scan reuses this snapshot.
     */
    private  var mediaCodecList: MediaCodecList = MediaCodecList(MediaCodecList.ALL_CODECS)
    private  lateinit var deviceResolutionUtil: DisplayMetricsReader

    private fun getDecoders(): List<MediaCodecInfo> {
        return mediaCodecList.codecInfos.filter { !it.isEncoder }
    }

    /**
     * A decoder counts as a video decoder when at least one of its MIME types reports
     * videoCapabilities, so audio-only decoders drop out here.
     */
    private fun getVideoDecoders(): List<MediaCodecInfo> {
        return getDecoders().filter { decoder ->
            decoder.supportedTypes.any { type ->
                val capabilities = decoder.getCapabilitiesForType(type)
                capabilities.videoCapabilities != null
            }
        }
    }

    /**
     * True when any display lists HDR10 or HDR10+ among its HDR types; other HDR types alone do
     * not count. Before init, displayManager is null and the elvis returns false.
     */
    fun supportsHdr(): Boolean {
        val hdrCheck = { display: Display, hdrType: Int ->
            display.hdrCapabilities?.supportedHdrTypes?.any { it == hdrType } ?: false
        }

        return displayManager?.displays?.any { display ->
            hdrCheck(display, Display.HdrCapabilities.HDR_TYPE_HDR10) ||
            hdrCheck(display, Display.HdrCapabilities.HDR_TYPE_HDR10_PLUS)
        } ?: return false
    }

    /**
     * Codec-side check: some video decoder must accept this exact width and height for at least
     * one of its types.
     */
    private fun supportsResolution(resolution: PlaybackResolution): Boolean {
        return getVideoDecoders().any { decoder ->
            decoder.supportedTypes.any { type ->
                val capabilities = decoder.getCapabilitiesForType(type)
                capabilities.videoCapabilities.isSizeSupported(resolution.width, resolution.height) == true
            }
        }
    }

    fun supportsWidevine(): Boolean {
        return DrmUtils.isDrmSupported(com.branovex.android.drm.Drm.Widevine)
    }

    /**
     * Display-side check delegated to DisplayMetricsReader; calling it before init throws because
     * deviceResolutionUtil is lateinit.
     */
    private fun isResolutionSupportedByDevice(resolution: PlaybackResolution): Boolean {
        return deviceResolutionUtil.fitsResolution(resolution)
    }

    fun supportsAvc(): Boolean {
        return getVideoDecoders().any { decoder ->
            decoder.supportedTypes.any { type ->
                decoder.getCapabilitiesForType(type).mimeType == MediaFormat.MIMETYPE_VIDEO_AVC
            }
        }
    }

    /**
     * The AV1 MIME constant exists only from API 29 (Q), so older devices always report false,
     * even when a decoder is present.
     */
    fun supportsAv1(): Boolean {
        return getVideoDecoders().any { decoder ->
            decoder.supportedTypes.any { type ->
                decoder.getCapabilitiesForType(type).let {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        it.mimeType == MediaFormat.MIMETYPE_VIDEO_AV1
                    } else {
                        false
                    }
                }
            }
        }
    }

    /**
     * A resolution is reported only when a decoder handles the size and the display check also
     * passes; either check alone is not enough.
     */
    fun supports720p(): Boolean {
        val resolution = PlaybackResolution.RESOLUTION_720P
        return supportsResolution(resolution) && isResolutionSupportedByDevice(resolution)
    }

    fun supports1080p(): Boolean {
        val resolution = PlaybackResolution.RESOLUTION_1080P
        return supportsResolution(resolution) && isResolutionSupportedByDevice(resolution)
    }

    fun supports2160p(): Boolean {
        val resolution = PlaybackResolution.RESOLUTION_2160P
        return supportsResolution(resolution) && isResolutionSupportedByDevice(resolution)
    }

    fun init(context: Context) {
        deviceResolutionUtil = DisplayMetricsReader(context)
        displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager
    }

    /**
     * Builds the list in ascending order. For example, a device whose decoders handle 2160p but
     * whose display check fails at 2160p yields [720p, 1080p]. The list can also be empty.
     */
    override fun getResolutions(): List<String> {
        val resolutions = mutableListOf<String>()
        if (supports720p()) resolutions.add("720p")
        if (supports1080p()) resolutions.add("1080p")
        if (supports2160p()) resolutions.add("2160p")
        return resolutions
    }

    override fun supportsHevc(): Boolean {
        return getVideoDecoders().any { decoder ->
            decoder.supportedTypes.any { type ->
                decoder.getCapabilitiesForType(type).mimeType == MediaFormat.MIMETYPE_VIDEO_HEVC
            }
        }
    }

    /**
     * SDR is always included; HDR is appended only when supportsHdr finds an HDR10 or HDR10+
     * display.
     */
    override fun getDynamicRanges(): List<DynamicRange> {
        return listOfNotNull(
            DynamicRange.SDR,
            if (supportsHdr()) DynamicRange.HDR else null
        )
    }

    /**
     * The order is fixed as H264, H265, AV1, and unsupported codecs are dropped, so the list may
     * be empty.
     */
    override fun getCodecs(): List<Codec> {
        return listOfNotNull(
            if (supportsAvc()) Codec.H264 else null,
            if (supportsHevc()) Codec.H265 else null,
            if (supportsAv1()) Codec.AV1 else null
        )
    }

    /**
     * NONE is always present; Widevine, when supported, is listed ahead of it.
     */
    override fun getDrmTypes(): List<Drm> {
        return if (supportsWidevine()) {
            listOf(Drm.WIDEVINE, Drm.NONE)
        } else {
            listOf(Drm.NONE)
        }
    }
}
