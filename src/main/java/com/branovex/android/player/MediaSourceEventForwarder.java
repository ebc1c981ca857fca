package com.branovex.android.player;

import com.branovex.android.network.ConnectivityRegainedException;
import com.branovex.android.player.exceptions.DownloadException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.h_2;
import com.google.android.exoplayer2.source.i_2;
import com.google.android.exoplayer2.source.i_2.b_2;
import com.google.android.exoplayer2.source.i_2.c_2;

import util.TrackTypeMapper;
import mediautil.MimeTypeUtils;

import java.io.IOException;

/**
 * Passes media source events to the player listeners, mapping track types through TrackTypeMapper
 * first.
 */
public class MediaSourceEventForwarder implements i_2 {
    private final PlayerController playerController;

    public MediaSourceEventForwarder(PlayerController playerController) {
        this.playerController = playerController;
    }

    // Keeps only the video codecs of the format.
    private Format stripUnsupportedCodecs(Format format) {
        String codecs = format.v;
        if (codecs != null) {
            // Splits on commas with optional surrounding whitespace; trailing empty pieces are
            // dropped, so "a , b " gives "a" and "b".
            String[] codecArray = codecs.split("(\\s*,\\s*)|(\\s*$)");
            StringBuilder builder = new StringBuilder();
            for (String codec : codecArray) {
                if (MimeTypeUtils.trackTypeOf(codec) == 2) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(codec);
                }
            }
            codecs = builder.toString();
        }
        // When no codec of type 2 is kept, the original format is returned unchanged.
        if (codecs == null || codecs.isEmpty()) {
            return format;
        } else {
            // The new format takes its MIME type from the kept codecs.
            final String mime = MimeTypeUtils.mimeTypeOf(codecs);
            return Format.O(format.a, mime, codecs, format.u, format.z, format.E, format.F, format.G, format.A, format.B);
        }
    }

    @Override
    public void s(int windowIndex, h_2.a_2 mediaPeriodId) {

    }

    @Override
    public void p(int windowIndex, h_2.a_2 mediaPeriodId, b_2 loadEventInfo, c_2 mediaLoadData) {
        playerController.getEventDispatcher().notifyMediaLoadStarted(loadEventInfo.a, TrackTypeMapper.map(mediaLoadData.b), mediaLoadData.a, loadEventInfo.f,
                mediaLoadData.d, mediaLoadData.c, mediaLoadData.f, mediaLoadData.g, loadEventInfo.d, loadEventInfo.e, loadEventInfo.g, loadEventInfo.h,
                loadEventInfo.c);
    }

    @Override
    public void u(int windowIndex, h_2.a_2 mediaPeriodId, b_2 loadEventInfo, c_2 mediaLoadData) {
        playerController.getEventDispatcher().notifyMediaLoaded(loadEventInfo.a, TrackTypeMapper.map(mediaLoadData.b), mediaLoadData.a, loadEventInfo.f,
                mediaLoadData.d, mediaLoadData.c, mediaLoadData.f, mediaLoadData.g, loadEventInfo.d, loadEventInfo.e, loadEventInfo.g, loadEventInfo.h, loadEventInfo.c);
    }

    @Override
    public void C(int windowIndex, h_2.a_2 mediaPeriodId, b_2 loadEventInfo, c_2 mediaLoadData) {
        playerController.getEventDispatcher().notifyMediaFormatChanged(loadEventInfo.a, TrackTypeMapper.map(mediaLoadData.b), mediaLoadData.a,
                mediaLoadData.d, mediaLoadData.c, mediaLoadData.f, mediaLoadData.g, loadEventInfo.g, loadEventInfo.h, loadEventInfo.c);
    }

    @Override
    public void A(int windowIndex, h_2.a_2 mediaPeriodId, c_2 mediaLoadData) {
        playerController.getEventDispatcher().notifyLoadCompleted(TrackTypeMapper.map(mediaLoadData.b),
                mediaLoadData.f, mediaLoadData.g);
    }

    @Override
    public void M(int windowIndex, h_2.a_2 mediaPeriodId, c_2 mediaLoadData) {
        // Type 0 formats are reduced to their type 2 codecs and reported as video. Type 2 formats
        // are reported as they are.
        switch (mediaLoadData.b) {
            case 0:
                Format format = mediaLoadData.c;
                // A null type 0 format is skipped; the other cases pass it through.
                if (format != null) {
                    Format format1 = stripUnsupportedCodecs(format);
                    playerController.onVideoFormatChanged(format1, mediaLoadData.d, mediaLoadData.f);
                }
                break;
            case 1:
                playerController.onAudioFormatChanged(mediaLoadData.c, mediaLoadData.d, mediaLoadData.f);
                break;
            case 2:
                playerController.onVideoFormatChanged(mediaLoadData.c, mediaLoadData.d, mediaLoadData.f);
                break;
            case 3:
                playerController.onTextFormatChanged(mediaLoadData.c, mediaLoadData.d, mediaLoadData.f);
                break;
            default:
                // Other track types are ignored.
        }
    }

    @Override
    public void H(int windowIndex, h_2.a_2 mediaPeriodId) {

    }

    @Override
    public void J(int windowIndex, h_2.a_2 mediaPeriodId) {

    }

    @Override
    public void D(int windowIndex,
                  h_2.a_2 mediaPeriodId,
                  b_2 loadEventInfo,
                  c_2 mediaLoadData,
                  IOException error,
                  boolean wasCanceled) {
        // Errors of this kind are not reported to listeners.
        if (error instanceof ConnectivityRegainedException) {
            return;
        }
        // The mapped type is used both for the notification and for building the
        // DownloadException.
        int type = TrackTypeMapper.map(mediaLoadData.b);
        playerController.getEventDispatcher().notifyMediaLoadError(loadEventInfo.a, type, mediaLoadData.a, loadEventInfo.f,
                mediaLoadData.d, mediaLoadData.c, mediaLoadData.f, mediaLoadData.g, loadEventInfo.d, loadEventInfo.e,
                loadEventInfo.g, loadEventInfo.h, loadEventInfo.c, DownloadException.create(type, error));
    }
}
