/*
 * Holds a license request as a protobuf nano message with fields numbered 1 to 7: type, repeated
 * byte payloads, content id, token, session id, request version and flags. computeSerializedSize
 * and writeTo must skip the same default values so that the computed size matches the bytes
 * written. mergeFrom reads the matching wire tags back into the fields. Every field starts at its
 * default through clear, and a field left at its default is kept off the wire.
 */
package com.branovex.android.drm;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.WireFormatNano;

import java.util.Arrays;

import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class LicenseRequestMessage extends MessageNano {
    public int type;
    public byte[][] payloads;
    public String contentId;
    public byte[] token;
    public String sessionId;
    public String requestVersion;
    public int flags;

    public LicenseRequestMessage() {
        clear();
    }

    /**
     * Parses serialized bytes into a fresh, cleared instance; malformed bytes raise
     * InvalidProtocolBufferNanoException.
     */
    public static LicenseRequestMessage parseFrom(byte[] data) throws
            InvalidProtocolBufferNanoException {
        LicenseRequestMessage rm = new LicenseRequestMessage();
        return (LicenseRequestMessage) MessageNano.mergeFrom(rm, data);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
        }
        // Each payload costs its length-prefixed bytes plus one tag byte, because field 2 with
        // wire type 2 encodes as the single byte 18. For example, two 10-byte payloads add 2 × 11
        // + 2 = 24 bytes. Null entries are neither counted nor written.
        if (this.payloads != null && this.payloads.length > 0) {
            int dataSize = 0;
            int dataCount = 0;
            for (int i = 0; i < this.payloads.length; i++) {
                byte[] element = this.payloads[i];
                if (element != null) {
                    ++dataCount;
                    dataSize += CodedOutputByteBufferNano.computeBytesSizeNoTag(element);
                }
            }
            size += dataSize;
            size += 1 * dataCount;
        }
        // The string fields are compared with equals, so they must never be null. clear sets them
        // to the empty string, which counts as unset and is not serialized.
        if (!this.contentId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.contentId);
        }
        // An empty token array counts as unset, so a zero-length token is never written, even when
        // it was set explicitly.
        if (!Arrays.equals(this.token, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(4, this.token);
        }
        if (!this.sessionId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.sessionId);
        }
        if (!this.requestVersion.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, this.requestVersion);
        }
        if (this.flags != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(7, this.flags);
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // Fields are written in ascending field number, each under the same condition that
        // computeSerializedSize uses.
        if (this.type != 0) {
            output.writeInt32(1, this.type);
        }
        if (this.payloads != null && this.payloads.length > 0) {
            for (int i = 0; i < this.payloads.length; i++) {
                byte[] element = this.payloads[i];
                if (element != null) {
                    output.writeBytes(2, element);
                }
            }
        }
        if (!this.contentId.equals("")) {
            output.writeString(3, this.contentId);
        }
        if (!Arrays.equals(this.token, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(4, this.token);
        }
        if (!this.sessionId.equals("")) {
            output.writeString(5, this.sessionId);
        }
        if (!this.requestVersion.equals("")) {
            output.writeString(6, this.requestVersion);
        }
        if (this.flags != 0) {
            output.writeUInt32(7, this.flags);
        }
        super.writeTo(output);
    }

    /**
     * Resets every field to its protobuf default and sets the cached size to -1 so that the next
     * size query recomputes it; returns this for chaining.
     */
    public LicenseRequestMessage clear() {
        this.type = 0;
        this.payloads = WireFormatNano.EMPTY_BYTES_ARRAY;
        this.contentId = "";
        this.token = WireFormatNano.EMPTY_BYTES;
        this.sessionId = "";
        this.requestVersion = "";
        this.flags = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public LicenseRequestMessage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws IOException {
        int arrayLength;
        while (true) {
            // A tag combines field number and wire type as number × 8 + type. 8 is field 1 as a
            // varint, 18 is field 2 length-delimited, and 56 is field 7 as a varint. A tag of 0
            // ends parsing.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unknown tags go to WireFormatNano.parseUnknownField. A false result stops parsing and returns what was
                    // read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    // An out-of-range type value is dropped, and the field keeps whatever it held
                    // before.
                    int value = input.readInt32();
                    // only the known enum values 0 and 1 are accepted
                    switch (value) {
                        case 0:
                        case 1:
                            this.type = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 18: {
                    // The count of consecutive payload entries starting here sizes the new array.
                    // That array is appended after any payloads already read, so a later run of
                    // field 2 adds to the earlier entries instead of replacing them.
                    arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = this.payloads == null ? 0 : this.payloads.length;
                    byte[][] newArray = new byte[i + arrayLength][];
                    if (i != 0) {
                        System.arraycopy(this.payloads, 0, newArray, 0, i);
                    }
                    // Every element but the last is followed by an input.readTag() call. The last is
                    // not, so the outer loop reads the tag that follows.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readBytes();
                        input.readTag();
                    }
                    newArray[i] = input.readBytes();
                    this.payloads = newArray;
                    break;
                }
                case 26: {
                    this.contentId = input.readString();
                    break;
                }
                case 34: {
                    this.token = input.readBytes();
                    break;
                }
                case 42: {
                    this.sessionId = input.readString();
                    break;
                }
                case 50: {
                    this.requestVersion = input.readString();
                    break;
                }
                case 56: {
                    this.flags = input.readUInt32();
                    break;
                }
            }
        }
    }
}
