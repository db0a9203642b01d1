/*
 * Encodes and decodes the ad request and response messages by hand on the protobuf nano runtime.
 * Each message class keeps its fields as public members with proto3 defaults: zero, empty string
 * or empty array. writeTo emits only non-default scalars and strings but every element of a
 * repeated field. computeSerializedSize must return exactly the byte count writeTo produces.
 * mergeFrom reads tags until the input ends, overwriting scalars and appending repeated elements.
 * Shared static helpers grow arrays and write or size strings, so that writing and sizing skip the
 * same empty values.
 */
package com.tencent.klevin.protocol.sspservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * The ad server's protocol, in protobuf nano form:
 * <pre>
 * message SspRequest  { string requestId = 1; repeated Position position = 2; string appId = 3;
 *                       string appBundle = 4; string appVersion = 5; string identifier = 6;
 *                       string sdkVersion = 7; }
 * message Position    { int64 posId = 1; int32 adCount = 2; }
 * message SspResponse { int32 code = 1; string errMsg = 2; repeated Adm adm = 3; string config = 4; }
 * message Adm         { int64 template = 1; string packageName = 2; string appName = 3;
 *                       string creativeUrl = 4; string coverUrl = 5; string landingPage = 6;
 *                       string downloadUrl = 7; string icard = 8; int64 orientation = 9;
 *                       int64 duration = 10; int32 width = 11; int32 height = 12;
 *                       repeated string impTrackUrls = 13; repeated string clickTrackUrls = 14;
 *                       repeated string closeTrackUrls = 15; repeated string playTrackUrls = 16;
 *                       repeated string downloadTrackUrls = 17; repeated string installTrackUrls = 18; }
 * </pre>
 * SspResponse.config is JSON: {"switches": {...}, "templates": {"&lt;template&gt;": {...}}}.
 */
public interface Sspservice {

    /**
     * Top-level request message; each position is nested as its own length-delimited field 2
     * record.
     */
    final class SspRequest extends MessageNano {
        public String requestId = "";
        public Position[] position = new Position[0];
        public String appId = "";
        public String appBundle = "";
        public String appVersion = "";
        public String identifier = "";
        public String sdkVersion = "";

        /**
         * Merges into a fresh instance, so fields absent from data keep their defaults; malformed
         * bytes raise InvalidProtocolBufferNanoException.
         */
        public static SspRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SspRequest(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields go out in field-number order, and writeString drops empty strings.
            writeString(output, 1, requestId);
            // Each position becomes a separate field 2 record with its length prefix first; an
            // empty array writes nothing.
            for (Position p : position) {
                output.writeMessage(2, p);
            }
            writeString(output, 3, appId);
            writeString(output, 4, appBundle);
            writeString(output, 5, appVersion);
            writeString(output, 6, identifier);
            writeString(output, 7, sdkVersion);
        }

        @Override
        protected int computeSerializedSize() {
            // This must mirror writeTo term by term, because MessageNano sizes its output buffer
            // from this value, and any mismatch makes serialization fail.
            int size = sizeString(1, requestId) + sizeString(3, appId) + sizeString(4, appBundle)
                    + sizeString(5, appVersion) + sizeString(6, identifier) + sizeString(7, sdkVersion);
            for (Position p : position) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, p);
            }
            return size;
        }

        @Override
        public SspRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                // readTag returns 0 at the end of the input, and field number 0 ends the loop. For
                // example, tag 0x12 is field 2 with wire type 2.
                int tag = input.readTag();
                switch (WireFormatNano.getTagFieldNumber(tag)) {
                    case 0: return this;
                    // A scalar field that appears twice keeps only its last value.
                    case 1: requestId = input.readString(); break;
                    case 2:
                        Position p = new Position();
                        input.readMessage(p);
                        // Each element grows the array by one copy, which keeps the elements in
                        // arrival order.
                        position = append(position, p);
                        break;
                    case 3: appId = input.readString(); break;
                    case 4: appBundle = input.readString(); break;
                    case 5: appVersion = input.readString(); break;
                    case 6: identifier = input.readString(); break;
                    case 7: sdkVersion = input.readString(); break;
                    default:
                        // Unknown fields are skipped and dropped, not kept; parseUnknownField
                        // returns false on an end-group tag, which also ends this message.
                        if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }
    }

    /**
     * A zero posId or adCount is the proto3 default, so that field is left off the wire and reads
     * back as 0.
     */
    final class Position extends MessageNano {
        public long posId;
        public int adCount;

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (posId != 0) output.writeInt64(1, posId);
            if (adCount != 0) output.writeInt32(2, adCount);
        }

        @Override
        protected int computeSerializedSize() {
            // Uses the same zero checks as writeTo, so the two agree.
            return (posId != 0 ? CodedOutputByteBufferNano.computeInt64Size(1, posId) : 0)
                    + (adCount != 0 ? CodedOutputByteBufferNano.computeInt32Size(2, adCount) : 0);
        }

        @Override
        public Position mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (WireFormatNano.getTagFieldNumber(tag)) {
                    case 0: return this;
                    case 1: posId = input.readInt64(); break;
                    case 2: adCount = input.readInt32(); break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }
    }

    final class SspResponse extends MessageNano {
        public int code;
        public String errMsg = "";
        public Adm[] adm = new Adm[0];
        public String config = "";

        public static SspResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SspResponse(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // A negative code is still written, as a ten-byte varint, and computeInt32Size counts
            // it the same way.
            if (code != 0) output.writeInt32(1, code);
            writeString(output, 2, errMsg);
            for (Adm a : adm) {
                output.writeMessage(3, a);
            }
            writeString(output, 4, config);
        }

        @Override
        protected int computeSerializedSize() {
            // The code term, the two strings and the adm records below use the same skip rules as
            // writeTo.
            int size = (code != 0 ? CodedOutputByteBufferNano.computeInt32Size(1, code) : 0)
                    + sizeString(2, errMsg) + sizeString(4, config);
            for (Adm a : adm) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, a);
            }
            return size;
        }

        @Override
        public SspResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (WireFormatNano.getTagFieldNumber(tag)) {
                    case 0: return this;
                    case 1: code = input.readInt32(); break;
                    case 2: errMsg = input.readString(); break;
                    case 3:
                        Adm a = new Adm();
                        input.readMessage(a);
                        adm = append(adm, a);
                        break;
                    // config is kept as raw text.
                    case 4: config = input.readString(); break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }
    }

    final class Adm extends MessageNano {
        public long template;
        public String packageName = "";
        public String appName = "";
        public String creativeUrl = "";
        public String coverUrl = "";
        public String landingPage = "";
        public String downloadUrl = "";
        public String icard = "";
        public long orientation;
        public long duration;
        public int width;
        public int height;
        public String[] impTrackUrls = new String[0];
        public String[] clickTrackUrls = new String[0];
        public String[] closeTrackUrls = new String[0];
        public String[] playTrackUrls = new String[0];
        public String[] downloadTrackUrls = new String[0];
        public String[] installTrackUrls = new String[0];

        public static Adm parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Adm(), data);
        }

        /**
         * The order must follow field numbers 13 to 18, because index i is written as field 13 +
         * i: impTrackUrls is 13 and installTrackUrls is 18.
         */
        private String[][] lists() {
            return new String[][]{impTrackUrls, clickTrackUrls, closeTrackUrls, playTrackUrls,
                    downloadTrackUrls, installTrackUrls};
        }

        /**
         * Index i maps to field 2 + i, so packageName is 2 and icard, at index 6, is 8. Reordering
         * this array would change the numbers written but not those read in mergeFrom.
         */
        private String[] texts() {
            return new String[]{packageName, appName, creativeUrl, coverUrl, landingPage, downloadUrl, icard};
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Scalars are written only when nonzero, at fields 1 and 9 to 12, around the strings
            // and lists.
            if (template != 0) output.writeInt64(1, template);
            String[] texts = texts();
            for (int i = 0; i < texts.length; i++) {
                // The text fields pass through writeString, so empty ones are left out.
                writeString(output, 2 + i, texts[i]);
            }
            if (orientation != 0) output.writeInt64(9, orientation);
            if (duration != 0) output.writeInt64(10, duration);
            if (width != 0) output.writeInt32(11, width);
            if (height != 0) output.writeInt32(12, height);
            String[][] lists = lists();
            for (int i = 0; i < lists.length; i++) {
                for (String url : lists[i]) {
                    // List entries go through output.writeString directly, so an empty URL is
                    // still written and each list keeps its length across a round trip.
                    output.writeString(13 + i, url);
                }
            }
        }

        @Override
        protected int computeSerializedSize() {
            // Scalars are counted here and strings and lists below, with the same field numbers
            // and skip rules as writeTo.
            int size = (template != 0 ? CodedOutputByteBufferNano.computeInt64Size(1, template) : 0)
                    + (orientation != 0 ? CodedOutputByteBufferNano.computeInt64Size(9, orientation) : 0)
                    + (duration != 0 ? CodedOutputByteBufferNano.computeInt64Size(10, duration) : 0)
                    + (width != 0 ? CodedOutputByteBufferNano.computeInt32Size(11, width) : 0)
                    + (height != 0 ? CodedOutputByteBufferNano.computeInt32Size(12, height) : 0);
            String[] texts = texts();
            for (int i = 0; i < texts.length; i++) {
                // Uses the same 2 + i numbering and empty-string skip as writeTo.
                size += sizeString(2 + i, texts[i]);
            }
            String[][] lists = lists();
            for (int i = 0; i < lists.length; i++) {
                for (String url : lists[i]) {
                    // Counts every list entry, empty ones included, which matches writeTo.
                    size += CodedOutputByteBufferNano.computeStringSize(13 + i, url);
                }
            }
            return size;
        }

        @Override
        public Adm mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (WireFormatNano.getTagFieldNumber(tag)) {
                    // Reaching the end of the input leaves any unread fields at their defaults.
                    case 0: return this;
                    case 1: template = input.readInt64(); break;
                    case 2: packageName = input.readString(); break;
                    case 3: appName = input.readString(); break;
                    case 4: creativeUrl = input.readString(); break;
                    case 5: coverUrl = input.readString(); break;
                    case 6: landingPage = input.readString(); break;
                    case 7: downloadUrl = input.readString(); break;
                    case 8: icard = input.readString(); break;
                    case 9: orientation = input.readInt64(); break;
                    case 10: duration = input.readInt64(); break;
                    case 11: width = input.readInt32(); break;
                    case 12: height = input.readInt32(); break;
                    // Each occurrence of fields 13 to 18 appends one URL to the end of its list.
                    case 13: impTrackUrls = append(impTrackUrls, input.readString()); break;
                    case 14: clickTrackUrls = append(clickTrackUrls, input.readString()); break;
                    case 15: closeTrackUrls = append(closeTrackUrls, input.readString()); break;
                    case 16: playTrackUrls = append(playTrackUrls, input.readString()); break;
                    case 17: downloadTrackUrls = append(downloadTrackUrls, input.readString()); break;
                    case 18: installTrackUrls = append(installTrackUrls, input.readString()); break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
        }
    }

    /**
     * Grows an array by one and leaves the input unchanged. For example, a length-2 array becomes
     * a new length-3 array with item at index 2.
     */
    static <T> T[] append(T[] array, T item) {
        // Arrays.copyOf keeps the runtime component type, so the result can be stored back into
        // the typed field.
        T[] result = Arrays.copyOf(array, array.length + 1);
        result[array.length] = item;
        return result;
    }

    /** proto3 leaves empty strings off the wire; a null one is sent as empty. */
    static void writeString(CodedOutputByteBufferNano output, int field, String value) throws IOException {
        if (value != null && !value.isEmpty()) output.writeString(field, value);
    }

    /**
     * Must apply the same null and empty test as writeString, or the computed size would differ
     * from the bytes written.
     */
    static int sizeString(int field, String value) {
        return value == null || value.isEmpty() ? 0 : CodedOutputByteBufferNano.computeStringSize(field, value);
    }
}
