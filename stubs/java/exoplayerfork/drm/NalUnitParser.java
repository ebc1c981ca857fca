// Stand-in for a piece of the vendor's modified ExoPlayer, which is not served: its NAL unit helper,
// whose parsed sequence parameter set also tells max_num_ref_frames. Finding units hands on to
// 2.14.2's NalUnitUtil; the SPS fields up to max_num_ref_frames are read with 2.14.2's
// ParsableNalUnitBitArray (2.14.2's SpsData has no such field).
package exoplayerfork.drm;

import com.google.android.exoplayer2.util.NalUnitUtil;
import com.google.android.exoplayer2.util.ParsableNalUnitBitArray;

public final class NalUnitParser {

    public static final class SpsData {
        public final int maxNumRefFrames;

        SpsData(int maxNumRefFrames) {
            this.maxNumRefFrames = maxNumRefFrames;
        }
    }

    private NalUnitParser() {
    }

    public static int findNalUnit(byte[] data, int startOffset, int endOffset, boolean[] prefixFlags) {
        return NalUnitUtil.findNalUnit(data, startOffset, endOffset, prefixFlags);
    }

    public static int getNalUnitType(byte[] data, int offset) {
        return NalUnitUtil.getNalUnitType(data, offset);
    }

    /** Parses the SPS whose NAL unit header byte is at nalOffset. */
    public static SpsData parseSps(byte[] nalData, int nalOffset, int nalLimit) {
        ParsableNalUnitBitArray data = new ParsableNalUnitBitArray(nalData, nalOffset, nalLimit);
        data.skipBits(8); // NAL unit header
        int profileIdc = data.readBits(8);
        data.skipBits(16); // constraint flags, level_idc
        data.readUnsignedExpGolombCodedInt(); // seq_parameter_set_id
        if (profileIdc == 100 || profileIdc == 110 || profileIdc == 122 || profileIdc == 244
                || profileIdc == 44 || profileIdc == 83 || profileIdc == 86 || profileIdc == 118
                || profileIdc == 128 || profileIdc == 138) {
            int chromaFormatIdc = data.readUnsignedExpGolombCodedInt();
            if (chromaFormatIdc == 3) {
                data.skipBit(); // separate_colour_plane_flag
            }
            data.readUnsignedExpGolombCodedInt(); // bit_depth_luma_minus8
            data.readUnsignedExpGolombCodedInt(); // bit_depth_chroma_minus8
            data.skipBit(); // qpprime_y_zero_transform_bypass_flag
            if (data.readBit()) { // seq_scaling_matrix_present_flag
                int limit = chromaFormatIdc != 3 ? 8 : 12;
                for (int i = 0; i < limit; i++) {
                    if (data.readBit()) {
                        skipScalingList(data, i < 6 ? 16 : 64);
                    }
                }
            }
        }
        data.readUnsignedExpGolombCodedInt(); // log2_max_frame_num_minus4
        int picOrderCntType = data.readUnsignedExpGolombCodedInt();
        if (picOrderCntType == 0) {
            data.readUnsignedExpGolombCodedInt(); // log2_max_pic_order_cnt_lsb_minus4
        } else if (picOrderCntType == 1) {
            data.skipBit(); // delta_pic_order_always_zero_flag
            data.readSignedExpGolombCodedInt(); // offset_for_non_ref_pic
            data.readSignedExpGolombCodedInt(); // offset_for_top_to_bottom_field
            long cycle = data.readUnsignedExpGolombCodedInt();
            for (int i = 0; i < cycle; i++) {
                data.readUnsignedExpGolombCodedInt(); // offset_for_ref_frame
            }
        }
        return new SpsData(data.readUnsignedExpGolombCodedInt());
    }

    private static void skipScalingList(ParsableNalUnitBitArray data, int size) {
        int lastScale = 8;
        int nextScale = 8;
        for (int i = 0; i < size; i++) {
            if (nextScale != 0) {
                int deltaScale = data.readSignedExpGolombCodedInt();
                nextScale = (lastScale + deltaScale + 256) % 256;
            }
            lastScale = (nextScale == 0) ? lastScale : nextScale;
        }
    }
}
