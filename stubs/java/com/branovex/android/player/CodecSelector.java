// Stand-in for a piece of the player SDK's engine, which is not in the tree: the codec selector the controller hands to the
// renderers. It holds its options; the codecs come from the library's default selector.
package com.branovex.android.player;

import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

import java.util.List;

public class CodecSelector implements MediaCodecSelector {
    private int codecFilter;
    private Object codecOption;

    public void setCodecFilter(int codecFilter) {
        this.codecFilter = codecFilter;
    }

    public void setCodecOption(Object codecOption) {
        this.codecOption = codecOption;
    }

    @Override
    public List<MediaCodecInfo> getDecoderInfos(String mimeType, boolean requiresSecureDecoder,
                                                boolean requiresTunnelingDecoder) throws MediaCodecUtil.DecoderQueryException {
        return MediaCodecSelector.DEFAULT.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder);
    }
}
