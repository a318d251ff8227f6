package com.dorvinia.cylavik.protocol;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Messages shared by the protocols: the request head.
 */
public final class LZModelsPtlbuf {

    private LZModelsPtlbuf() {
    }

    public static final class head extends AbstractMessageLite<head, head.Builder> implements MessageLiteOrBuilder {
        public static final long serialVersionUID = 0L;
        /**
         * Parsing delegates to the stream-reading constructor, which records partial results on
         * failure.
         */
        public static Parser<head> PARSER = new AbstractParser<head>() {
            @Override
            public head parsePartialFrom(CodedInputStream e, ExtensionRegistryLite f2) throws InvalidProtocolBufferException {
                return new head(e, f2);
            }
        };
        /**
         * This instance is created before the static block runs initFields, so its string fields stay
         * null until then. mergeHead tests against this exact instance.
         */
        public static final head DEFAULT_INSTANCE = new head();
        public byte memoizedIsInitialized = -1;
        public int memoizedSerializedSize = -1;
        /**
         * These are presence bits. Field number n uses bit 1 << (n - 1), so status (field 1) is 1 and
         * extra (field 14) is 8192. A field whose bit is clear is neither written, sized nor merged.
         */
        public int bitField0_;
        /**
         * String-typed fields are declared as Object because each holds either a String or its encoded
         * byte form.
         */
        public Object appVersion_;
        public Object channel_;
        public Object deviceId_;
        public Object extra_;
        public Object platform_;
        public Object sessionId_;
        public long sendTime_;
        public int seq_;
        public int status_;
        public long timestamp_;
        public Object token_;
        public Object traceId_;
        public final ByteString unknownFields;
        public int netType_;
        public int osType_;

        public static final class Builder extends AbstractMessageLite.Builder<head, Builder> implements MessageLiteOrBuilder {
            public ByteString unknownFields = ByteString.EMPTY;
            public int seq_;
            public int bitField0_;
            public int netType_;
            public int osType_;
            public int status_;
            public long sendTime_;
            public long timestamp_;
            /**
             * Builder string fields start as "" rather than null, so a field that is never set still
             * yields a usable value when built.
             */
            public Object token_ = "";
            public Object appVersion_ = "";
            public Object channel_ = "";
            public Object deviceId_ = "";
            public Object extra_ = "";
            public Object platform_ = "";
            public Object sessionId_ = "";
            public Object traceId_ = "";

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream e, ExtensionRegistryLite f2) throws IOException {
                head unfinished = null;
                try {
                    head parsed = head.PARSER.parsePartialFrom(e, f2);
                    // A null parse result leaves the builder unchanged.
                    if (parsed == null) return this;
                    this.mergeHead(parsed);
                    return this;
                }
                catch (InvalidProtocolBufferException ex) {
                    unfinished = (head) ex.getUnfinishedMessage();
                    throw ex;
                }
                finally {
                    // A partially parsed message is still merged before the error propagates
                    if (unfinished != null) {
                        this.mergeHead(unfinished);
                    }
                }
            }

            @Override
            public head buildPartial() {
                head result = new head(this);
                int fromBits = this.bitField0_;
                int toBits = 0;
                // Every value is copied whether or not its bit is set. Only the bits set on the
                // builder carry over to the result, so an unset field keeps its value but is not
                // serialized.
                if ((fromBits & 1) == 1) {
                    toBits = 0 | 1;
                }
                result.status_ = this.status_;
                if ((fromBits & 2) == 2) {
                    toBits |= 2;
                }
                result.token_ = this.token_;
                if ((fromBits & 4) == 4) {
                    toBits |= 4;
                }
                result.deviceId_ = this.deviceId_;
                if ((fromBits & 8) == 8) {
                    toBits |= 8;
                }
                result.platform_ = this.platform_;
                if ((fromBits & 16) == 16) {
                    toBits |= 16;
                }
                result.timestamp_ = this.timestamp_;
                if ((fromBits & 32) == 32) {
                    toBits |= 32;
                }
                result.appVersion_ = this.appVersion_;
                if ((fromBits & 64) == 64) {
                    toBits |= 64;
                }
                result.channel_ = this.channel_;
                if ((fromBits & 128) == 128) {
                    toBits |= 128;
                }
                result.osType_ = this.osType_;
                if ((fromBits & 256) == 256) {
                    toBits |= 256;
                }
                result.netType_ = this.netType_;
                if ((fromBits & 512) == 512) {
                    toBits |= 512;
                }
                result.sendTime_ = this.sendTime_;
                if ((fromBits & 1024) == 1024) {
                    toBits |= 1024;
                }
                result.seq_ = this.seq_;
                if ((fromBits & 2048) == 2048) {
                    toBits |= 2048;
                }
                result.sessionId_ = this.sessionId_;
                if ((fromBits & 4096) == 4096) {
                    toBits |= 4096;
                }
                result.traceId_ = this.traceId_;
                if ((fromBits & 8192) == 8192) {
                    toBits |= 8192;
                }
                result.extra_ = this.extra_;
                result.bitField0_ = toBits;
                return result;
            }

            @Override
            public Builder clone() {
                Builder builder = new Builder();
                // The copy goes through a snapshot and a merge, so only fields with presence bits set
                // reach the new builder. Every other field keeps the builder default of "" or 0.
                builder.mergeHead(this.buildPartial());
                return builder;
            }

            @Override
            public Builder clear() {
                Builder empty = new Builder();
                this.bitField0_ = 0;
                this.status_ = empty.status_;
                this.token_ = empty.token_;
                this.deviceId_ = empty.deviceId_;
                this.platform_ = empty.platform_;
                this.timestamp_ = empty.timestamp_;
                this.appVersion_ = empty.appVersion_;
                this.channel_ = empty.channel_;
                this.osType_ = empty.osType_;
                this.netType_ = empty.netType_;
                this.sendTime_ = empty.sendTime_;
                this.seq_ = empty.seq_;
                this.sessionId_ = empty.sessionId_;
                this.traceId_ = empty.traceId_;
                this.extra_ = empty.extra_;
                this.unknownFields = ByteString.EMPTY;
                return this;
            }

            @Override
            public head build() {
                head result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public head getDefaultInstanceForType() {
                return head.DEFAULT_INSTANCE;
            }

            @Override
            protected Builder internalMergeFrom(head message) {
                return mergeHead(message);
            }

            public Builder mergeHead(head other) {
                // Merging the default instance leaves the builder untouched. The check uses identity,
                // so any other message with no bits set still runs the checks below, which copy
                // nothing from it.
                if (other == head.DEFAULT_INSTANCE) {
                    return this;
                }
                // The extra field (bit 8192) goes through this flag. The outcome matches the other
                // fields: it is copied only when set on other.
                int extraSet = 1;
                if ((other.bitField0_ & 1) == 1) {
                    this.bitField0_ = 1 | this.bitField0_;
                    this.status_ = other.status_;
                }
                if ((other.bitField0_ & 2) == 2) {
                    this.bitField0_ = 2 | this.bitField0_;
                    this.token_ = other.token_;
                }
                if ((other.bitField0_ & 4) == 4) {
                    this.bitField0_ = 4 | this.bitField0_;
                    this.deviceId_ = other.deviceId_;
                }
                if ((other.bitField0_ & 8) == 8) {
                    this.bitField0_ = 8 | this.bitField0_;
                    this.platform_ = other.platform_;
                }
                if ((other.bitField0_ & 16) == 16) {
                    this.bitField0_ = 16 | this.bitField0_;
                    this.timestamp_ = other.timestamp_;
                }
                if ((other.bitField0_ & 32) == 32) {
                    this.bitField0_ = 32 | this.bitField0_;
                    this.appVersion_ = other.appVersion_;
                }
                if ((other.bitField0_ & 64) == 64) {
                    this.bitField0_ = 64 | this.bitField0_;
                    this.channel_ = other.channel_;
                }
                if ((other.bitField0_ & 128) == 128) {
                    this.bitField0_ = 128 | this.bitField0_;
                    this.osType_ = other.osType_;
                }
                if ((other.bitField0_ & 256) == 256) {
                    this.bitField0_ = 256 | this.bitField0_;
                    this.netType_ = other.netType_;
                }
                if ((other.bitField0_ & 512) == 512) {
                    this.bitField0_ = 512 | this.bitField0_;
                    this.sendTime_ = other.sendTime_;
                }
                if ((other.bitField0_ & 1024) == 1024) {
                    this.bitField0_ = 1024 | this.bitField0_;
                    this.seq_ = other.seq_;
                }
                if ((other.bitField0_ & 2048) == 2048) {
                    this.bitField0_ = 2048 | this.bitField0_;
                    this.sessionId_ = other.sessionId_;
                }
                if ((other.bitField0_ & 4096) == 4096) {
                    this.bitField0_ = 4096 | this.bitField0_;
                    this.traceId_ = other.traceId_;
                }
                if ((other.bitField0_ & 8192) != 8192) {
                    extraSet = 0;
                }
                if (extraSet != 0) {
                    this.bitField0_ = 8192 | this.bitField0_;
                    this.extra_ = other.extra_;
                }
                // Unknown fields from other are carried into the builder. From there they reach the
                // built message through the builder constructor.
                this.unknownFields = this.unknownFields.concat(other.unknownFields);
                return this;
            }
        }

        static {
            // This must follow DEFAULT_INSTANCE's construction, since the no-argument constructor
            // leaves the fields unset.
            DEFAULT_INSTANCE.initFields();
        }

        public head(CodedInputStream e, ExtensionRegistryLite f2) throws InvalidProtocolBufferException {
            // Defaults must be in place before reading, because fields absent from the input are not
            // assigned below.
            this.initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsStream = CodedOutputStream.newInstance(unknownFieldsOutput);
            boolean done = false;
            try {
                while (!done) {
                    // Each tag is (field number << 3) | wire type. For example, 18 = (2 << 3) | 2 is
                    // field 2 with a length-delimited value, 40 = (5 << 3) | 0 is field 5 as a varint,
                    // and 114 = (14 << 3) | 2 is field 14. A repeated tag overwrites the earlier
                    // value, so the last occurrence wins.
                    int tag = e.readTag();
                    switch (tag) {
                        // Tag 0 ends the loop. An empty stream therefore gives a message with every
                        // field at its default and no presence bits set.
                        case 0: {
                            done = true;
                            continue;
                        }
                        default: {
                            // Unrecognized tags are written to the unknown-field output instead of
                            // being dropped. A false return also ends the loop.
                            if (!e.skipField(tag, unknownFieldsStream)) {
                                done = true;
                            }
                            continue;
                        }
                        case 8: {
                            this.bitField0_ = 1 | this.bitField0_;
                            this.status_ = e.readInt32();
                            continue;
                        }
                        case 18: {
                            ByteString bytes = e.readBytes();
                            this.bitField0_ = 2 | this.bitField0_;
                            this.token_ = bytes;
                            continue;
                        }
                        case 26: {
                            ByteString bytes = e.readBytes();
                            this.bitField0_ = 4 | this.bitField0_;
                            this.deviceId_ = bytes;
                            continue;
                        }
                        case 34: {
                            ByteString bytes = e.readBytes();
                            this.bitField0_ = 8 | this.bitField0_;
                            this.platform_ = bytes;
                            continue;
                        }
                        case 40: {
                            this.bitField0_ = 16 | this.bitField0_;
                            this.timestamp_ = e.readInt64();
                            continue;
                        }
                        case 50: {
                            ByteString bytes = e.readBytes();
                            this.bitField0_ = 32 | this.bitField0_;
                            this.appVersion_ = bytes;
                            continue;
                        }
                        case 58: {
                            ByteString bytes = e.readBytes();
                            this.bitField0_ = 64 | this.bitField0_;
                            this.channel_ = bytes;
                            continue;
                        }
                        case 64: {
                            this.bitField0_ = 128 | this.bitField0_;
                            this.osType_ = e.readInt32();
                            continue;
                        }
                        case 72: {
                            this.bitField0_ = 256 | this.bitField0_;
                            this.netType_ = e.readInt32();
                            continue;
                        }
                        case 80: {
                            this.bitField0_ = 512 | this.bitField0_;
                            this.sendTime_ = e.readInt64();
                            continue;
                        }
                        case 88: {
                            this.bitField0_ = 1024 | this.bitField0_;
                            this.seq_ = e.readInt32();
                            continue;
                        }
                        case 98: {
                            ByteString bytes = e.readBytes();
                            this.bitField0_ = 2048 | this.bitField0_;
                            this.sessionId_ = bytes;
                            continue;
                        }
                        case 106: {
                            ByteString bytes = e.readBytes();
                            this.bitField0_ = 4096 | this.bitField0_;
                            this.traceId_ = bytes;
                            continue;
                        }
                        case 114: {
                            ByteString bytes = e.readBytes();
                            this.bitField0_ = 8192 | this.bitField0_;
                            this.extra_ = bytes;
                            continue;
                        }
                    }
                }
            }
            catch (InvalidProtocolBufferException invalidProtocolBufferException) {
                // The partially parsed message is attached to the exception so that a caller can still
                // recover the fields read before the failure. The builder's merge uses this.
                invalidProtocolBufferException.setUnfinishedMessage(this);
                throw invalidProtocolBufferException;
            }
            catch (IOException iOException) {
                // Any other I/O failure is rethrown as the parse exception type and carries the
                // partial message in the same way.
                InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(iOException.getMessage());
                invalidProtocolBufferException.setUnfinishedMessage(this);
                throw invalidProtocolBufferException;
            }
            finally {
                // This runs on success and on failure, so the final unknownFields field is always
                // assigned. A failure while flushing is swallowed so that it cannot hide the exception
                // already in flight.
                try {
                    unknownFieldsStream.flush();
                }
                catch (IOException ignored) {
                }
                finally {
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }
            }
        }

        public final void initFields() {
            this.status_ = 0;
            this.token_ = "";
            this.deviceId_ = "";
            this.platform_ = "";
            this.timestamp_ = 0L;
            this.appVersion_ = "";
            this.channel_ = "";
            this.osType_ = 0;
            this.netType_ = 0;
            this.sendTime_ = 0L;
            this.seq_ = 0;
            this.sessionId_ = "";
            this.traceId_ = "";
            this.extra_ = "";
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        // String fields are encoded once and the bytes are cached back into the field
        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            // Computing the size first also converts every present String field to its encoded form.
            // The writes below then take the already-encoded branch.
            this.getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                codedOutputStream.writeInt32(1, this.status_);
            }
            if ((this.bitField0_ & 2) == 2) {
                Object token = this.token_;
                ByteString bytes;
                if (token instanceof String) {
                    bytes = ByteString.copyFromUtf8((String) token);
                    this.token_ = bytes;
                } else {
                    bytes = (ByteString) token;
                }
                codedOutputStream.writeBytes(2, bytes);
            }
            if ((this.bitField0_ & 4) == 4) {
                Object deviceId = this.deviceId_;
                ByteString bytes;
                if (deviceId instanceof String) {
                    bytes = ByteString.copyFromUtf8((String) deviceId);
                    this.deviceId_ = bytes;
                } else {
                    bytes = (ByteString) deviceId;
                }
                codedOutputStream.writeBytes(3, bytes);
            }
            if ((this.bitField0_ & 8) == 8) {
                Object platform = this.platform_;
                ByteString bytes;
                if (platform instanceof String) {
                    bytes = ByteString.copyFromUtf8((String) platform);
                    this.platform_ = bytes;
                } else {
                    bytes = (ByteString) platform;
                }
                codedOutputStream.writeBytes(4, bytes);
            }
            if ((this.bitField0_ & 16) == 16) {
                codedOutputStream.writeInt64(5, this.timestamp_);
            }
            if ((this.bitField0_ & 32) == 32) {
                Object appVersion = this.appVersion_;
                ByteString bytes;
                if (appVersion instanceof String) {
                    bytes = ByteString.copyFromUtf8((String) appVersion);
                    this.appVersion_ = bytes;
                } else {
                    bytes = (ByteString) appVersion;
                }
                codedOutputStream.writeBytes(6, bytes);
            }
            if ((this.bitField0_ & 64) == 64) {
                Object channel = this.channel_;
                ByteString bytes;
                if (channel instanceof String) {
                    bytes = ByteString.copyFromUtf8((String) channel);
                    this.channel_ = bytes;
                } else {
                    bytes = (ByteString) channel;
                }
                codedOutputStream.writeBytes(7, bytes);
            }
            if ((this.bitField0_ & 128) == 128) {
                codedOutputStream.writeInt32(8, this.osType_);
            }
            if ((this.bitField0_ & 256) == 256) {
                codedOutputStream.writeInt32(9, this.netType_);
            }
            if ((this.bitField0_ & 512) == 512) {
                codedOutputStream.writeInt64(10, this.sendTime_);
            }
            if ((this.bitField0_ & 1024) == 1024) {
                codedOutputStream.writeInt32(11, this.seq_);
            }
            if ((this.bitField0_ & 2048) == 2048) {
                Object sessionId = this.sessionId_;
                ByteString bytes;
                if (sessionId instanceof String) {
                    bytes = ByteString.copyFromUtf8((String) sessionId);
                    this.sessionId_ = bytes;
                } else {
                    bytes = (ByteString) sessionId;
                }
                codedOutputStream.writeBytes(12, bytes);
            }
            if ((this.bitField0_ & 4096) == 4096) {
                Object traceId = this.traceId_;
                ByteString bytes;
                if (traceId instanceof String) {
                    bytes = ByteString.copyFromUtf8((String) traceId);
                    this.traceId_ = bytes;
                } else {
                    bytes = (ByteString) traceId;
                }
                codedOutputStream.writeBytes(13, bytes);
            }
            if ((this.bitField0_ & 8192) == 8192) {
                Object extra = this.extra_;
                ByteString bytes;
                if (extra instanceof String) {
                    bytes = ByteString.copyFromUtf8((String) extra);
                    this.extra_ = bytes;
                } else {
                    bytes = (ByteString) extra;
                }
                codedOutputStream.writeBytes(14, bytes);
            }
            // Unknown fields go after all known fields, which keeps their original bytes in the
            // output.
            codedOutputStream.writeRawBytes(this.unknownFields);
        }

        @Override
        public int getSerializedSize() {
            // -1 means the size has not been computed yet. Once it is set, the cached value is
            // returned without looking at the fields again, so the message must not change after the
            // first call.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int total = 0;
            if ((this.bitField0_ & 1) == 1) {
                total = 0 + CodedOutputStream.computeInt32Size(1, this.status_);
            }
            if ((this.bitField0_ & 2) == 2) {
                Object token = this.token_;
                ByteString bytes;
                if (token instanceof String) {
                    bytes = ByteString.copyFromUtf8((String) token);
                    this.token_ = bytes;
                } else {
                    bytes = (ByteString) token;
                }
                total += CodedOutputStream.computeBytesSize(2, bytes);
            }
            if ((this.bitField0_ & 4) == 4) {
                Object deviceId = this.deviceId_;
                ByteString bytes;
                if (deviceId instanceof String) {
                    bytes = ByteString.copyFromUtf8((String) deviceId);
                    this.deviceId_ = bytes;
                } else {
                    bytes = (ByteString) deviceId;
                }
                total += CodedOutputStream.computeBytesSize(3, bytes);
            }
            if ((this.bitField0_ & 8) == 8) {
                Object platform = this.platform_;
                ByteString bytes;
                if (platform instanceof String) {
                    bytes = ByteString.copyFromUtf8((String) platform);
                    this.platform_ = bytes;
                } else {
                    bytes = (ByteString) platform;
                }
                total += CodedOutputStream.computeBytesSize(4, bytes);
            }
            if ((this.bitField0_ & 16) == 16) {
                total += CodedOutputStream.computeInt64Size(5, this.timestamp_);
            }
            if ((this.bitField0_ & 32) == 32) {
                Object appVersion = this.appVersion_;
                ByteString bytes;
                if (appVersion instanceof String) {
                    bytes = ByteString.copyFromUtf8((String) appVersion);
                    this.appVersion_ = bytes;
                } else {
                    bytes = (ByteString) appVersion;
                }
                total += CodedOutputStream.computeBytesSize(6, bytes);
            }
            if ((this.bitField0_ & 64) == 64) {
                Object channel = this.channel_;
                ByteString bytes;
                if (channel instanceof String) {
                    bytes = ByteString.copyFromUtf8((String) channel);
                    this.channel_ = bytes;
                } else {
                    bytes = (ByteString) channel;
                }
                total += CodedOutputStream.computeBytesSize(7, bytes);
            }
            if ((this.bitField0_ & 128) == 128) {
                total += CodedOutputStream.computeInt32Size(8, this.osType_);
            }
            if ((this.bitField0_ & 256) == 256) {
                total += CodedOutputStream.computeInt32Size(9, this.netType_);
            }
            if ((this.bitField0_ & 512) == 512) {
                total += CodedOutputStream.computeInt64Size(10, this.sendTime_);
            }
            if ((this.bitField0_ & 1024) == 1024) {
                total += CodedOutputStream.computeInt32Size(11, this.seq_);
            }
            if ((this.bitField0_ & 2048) == 2048) {
                Object sessionId = this.sessionId_;
                ByteString bytes;
                if (sessionId instanceof String) {
                    bytes = ByteString.copyFromUtf8((String) sessionId);
                    this.sessionId_ = bytes;
                } else {
                    bytes = (ByteString) sessionId;
                }
                total += CodedOutputStream.computeBytesSize(12, bytes);
            }
            if ((this.bitField0_ & 4096) == 4096) {
                Object traceId = this.traceId_;
                ByteString bytes;
                if (traceId instanceof String) {
                    bytes = ByteString.copyFromUtf8((String) traceId);
                    this.traceId_ = bytes;
                } else {
                    bytes = (ByteString) traceId;
                }
                total += CodedOutputStream.computeBytesSize(13, bytes);
            }
            if ((this.bitField0_ & 8192) == 8192) {
                Object extra = this.extra_;
                ByteString bytes;
                if (extra instanceof String) {
                    bytes = ByteString.copyFromUtf8((String) extra);
                    this.extra_ = bytes;
                } else {
                    bytes = (ByteString) extra;
                }
                total += CodedOutputStream.computeBytesSize(14, bytes);
            }
            // Unknown fields kept from parsing count toward the total. They are written last in a().
            return this.memoizedSerializedSize = this.unknownFields.size() + total;
        }

        public head(Builder builder) {
            // The builder's collected unknown fields become this message's own, so data under
            // unrecognized tags survives a parse and rebuild.
            this.unknownFields = builder.unknownFields;
        }

        public head() {
            // This message starts with no unknown fields. Its other fields stay unset until initFields
            // is called.
            this.unknownFields = ByteString.EMPTY;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            // 1 and 0 are cached answers and -1 means not yet checked. No field is required, so the
            // check always ends true.
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public Parser<head> getParserForType() {
            return PARSER;
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            return newBuilder().mergeHead(this);
        }

        @Override
        public head getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }
    }
}
