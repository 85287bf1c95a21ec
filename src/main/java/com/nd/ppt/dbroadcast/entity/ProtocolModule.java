/*
 * Defines, with the protobuf Java runtime, a three-part message: a CommonProtocol envelope holding
 * a required CommonHeader, a required PPTCommonHeader and an optional raw byte payload. The static
 * initializer builds the file descriptor from an embedded serialized form, looks up each message
 * descriptor by position and prepares a reflection accessor table for each; all message classes
 * read these shared statics, so this outer class must finish initializing before any message is
 * used. Each message tracks field presence in a bitField0_ mask, parses by switching on wire tags,
 * writes only present fields, and caches its size, hash and required-field check. Builders hold
 * the mutable state; build() rejects a message missing required fields, while buildPartial() does
 * not.
 */
package com.nd.ppt.dbroadcast.entity;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holder class that is never instantiated; it owns the descriptor statics and nests the three
 * message types and their read-only view interfaces.
 */
public final class ProtocolModule {
    private ProtocolModule() {
        if (Boolean.FALSE) System.out.println(Hack.class);
    }
    /**
     * Does nothing, because no extensions are declared for these messages, so there is nothing to
     * add to the registry.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * Full-registry overload forwards to the lite one, which is a no-op, so both overloads leave
     * the registry unchanged.
     */
    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }
    /**
     * Read-only view shared by CommonProtocol and its Builder, so callers can inspect either
     * without building. Sub-message getters hand back the default instance rather than null when a
     * header is unset, so use the has methods to tell an unset header from an empty one.
     */
    public interface CommonProtocolOrBuilder
            extends MessageOrBuilder {

        /**
         * <code>required .CommonProtocol.CommonHeader CommHeader = 1;</code>
         */
        boolean hasCommHeader();
        /**
         * <code>required .CommonProtocol.CommonHeader CommHeader = 1;</code>
         */
        CommonProtocol.CommonHeader getCommHeader();
        /**
         * <code>required .CommonProtocol.CommonHeader CommHeader = 1;</code>
         */
        CommonProtocol.CommonHeaderOrBuilder getCommHeaderOrBuilder();

        /**
         * <code>required .CommonProtocol.PPTCommonHeader PPTHeader = 2;</code>
         */
        boolean hasPPTHeader();
        /**
         * <code>required .CommonProtocol.PPTCommonHeader PPTHeader = 2;</code>
         */
        CommonProtocol.PPTCommonHeader getPPTHeader();
        /**
         * <code>required .CommonProtocol.PPTCommonHeader PPTHeader = 2;</code>
         */
        CommonProtocol.PPTCommonHeaderOrBuilder getPPTHeaderOrBuilder();

        /**
         * <code>optional bytes CommonData = 3;</code>
         */
        boolean hasCommonData();
        /**
         * <code>optional bytes CommonData = 3;</code>
         */
        ByteString getCommonData();
    }
    /**
     * File descriptor for the whole schema; it stays null until the assigner callback in the
     * static initializer below stores the built descriptor.
     */
    private static  Descriptors.FileDescriptor
                    descriptor;
    static {
        // Serialized file descriptor split into concatenated literals and passed to the runtime as
        // is. It must stay byte-exact: the message descriptors below are picked out of it by
        // position, so any change in its content or type order changes what each lookup returns.
        String[] descriptorData = {
                "\n\024ProtocolModule.proto\"\215\003\n\016CommonProtoco" +
                        "l\0220\n\nCommHeader\030\001 \002(\0132\034.CommonProtocol." +
                        "CommonHeader\0222\n\tPPTHeader\030\002 \002(\0132\037.Common" +
                        "Protocol.PPTCommonHeader\022\022\n\nCommonData\030\003" +
                        " \001(\014\032c\n\014CommonHeader\022\021\n\tCommandId\030\001 \002(\r\022" +
                        "\r\n\005SeqId\030\002 \002(\r\022\017\n\007Version\030\003 \002(\r\022\017\n\007FromU" +
                        "id\030\004 \001(\t\022\017\n\007BizType\030\005 \001(\005\032\233\001\n\017PPTCommonH" +
                        "eader\022\024\n\014PPTShellType\030\001 \002(\r\022\022\n\nPPTShellI" +
                        "d\030\002 \002(\t\022\026\n\016ControllerType\030\003 \002(\r\022\024\n\014Contr" +
                        "ollerId\030\004 \002(\t\022\030\n\020ToControllerType\030\005 \001(\r\022\026" +
                        "\n\016ToControllerId\030\006 \001(\tB.\n\034com.nd.ppt.dbr" +
                        "oadcast.entityB\016ProtocolModule"
        };
        // Callback the runtime calls once the descriptor has been built and linked, which is how
        // this class receives its reference before any lookup below reads it.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    {
                        if (Boolean.FALSE) System.out.println(Hack.class);
                    }

                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        // Publishes the built descriptor to the static field that getDescriptor()
                        // returns; the lookups on the following lines depend on this having run.
                        descriptor = root;
                        // Returning null tells the runtime there is no extension registry to fill
                        // for this file.
                        return null;
                    }
                };
        // Builds the descriptor with no dependency files and runs the assigner before returning,
        // so descriptor is non-null from the next line on.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[] {
                        }, assigner);
        // The top-level message at index 0 is bound to CommonProtocol; this positional lookup is
        // what ties the class to its schema entry.
        commonProtocolDescriptor = getDescriptor().getMessageTypes().get(0);
        // Accessor table maps each field's camel-case name to the has, get and set methods of the
        // message and builder; the names must follow the descriptor's field order, and reflection
        // on them is resolved lazily on the first ensureFieldAccessorsInitialized call.
        commonProtocolFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                ProtocolModule.commonProtocolDescriptor,
                new String[] { "CommHeader", "PPTHeader", "CommonData" });
        // Nested type 0 of CommonProtocol becomes CommonHeader. The descriptor is read through the
        // class name because reading, by simple name, a static field declared further down the
        // class would not compile inside this initializer.
        commonHeaderDescriptor = ProtocolModule.commonProtocolDescriptor.getNestedTypes().get(0);
        commonHeaderFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                ProtocolModule.commonHeaderDescriptor,
                new String[] { "CommandId", "SeqId", "Version", "FromUid", "BizType" });
        // Nested type 1 becomes PPTCommonHeader; its six accessor names must line up with that
        // descriptor's six fields.
        pptCommonHeaderDescriptor = ProtocolModule.commonProtocolDescriptor.getNestedTypes().get(1);
        pptCommonHeaderFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                ProtocolModule.pptCommonHeaderDescriptor,
                new String[] { "PPTShellType", "PPTShellId", "ControllerType", "ControllerId", "ToControllerType",
                        "ToControllerId" });
    }
    /**
     * Returns the file descriptor stored by the assigner during static initialization; every
     * per-message descriptor is taken from it.
     */
    public static com.google.protobuf.Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    /**
     * Protobuf type {@code CommonProtocol}
     */
    public  static final class CommonProtocol extends
            GeneratedMessageV3 implements
            CommonProtocolOrBuilder {
        // Use CommonProtocol.newBuilder() to construct.
        private CommonProtocol(GeneratedMessageV3.Builder<?> builder) {
            // Used by the builders' buildPartial, which assigns the field values and presence mask
            // directly after this call; the superclass takes the builder's unknown fields.
            super(builder);
            if (Boolean.FALSE) System.out.println(Hack.class);
        }
        /**
         * Creates the default instance and the empty starting state of a parse. Only commonData_
         * needs a value, since the two header fields may stay null and the getters substitute
         * default instances for them.
         */
        private CommonProtocol() {
            commonData_ = ByteString.EMPTY;
        }

        /**
         * Returns the unrecognized fields kept from parsing or building, which writeTo emits again
         * after the known fields.
         */
        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }
        /**
         * Parsing constructor used by PARSER: reads tags until the end of input or an end-group
         * tag, filling fields and presence bits as it goes. Required fields are not checked here;
         * that happens later in isInitialized.
         */
        private CommonProtocol(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // Collects fields whose tags are not handled below; it is built into the message in
            // the finally block, so even a failed parse keeps them.
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // A tag is the field number shifted left three bits, ORed with the wire type;
                    // readTag returns 0 when the input is exhausted, which ends the loop.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // parseUnknownField stores the field and returns false only for an
                            // end-group tag, which also ends this message.
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 10 is field 1 shifted left three bits (8) OR wire type 2
                        // (length-delimited): the CommHeader sub-message.
                        case 10: {
                            CommonHeader.Builder subBuilder = null;
                            // If CommHeader already appeared earlier in the same input, the new
                            // occurrence is merged into it instead of replacing it, so its fields
                            // combine with the earlier ones.
                            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                                subBuilder = commHeader_.toBuilder();
                            }
                            // readMessage reads the length prefix, then parses exactly that many
                            // bytes with the CommonHeader parser.
                            commHeader_ = input.readMessage(CommonHeader.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(commHeader_);
                                // buildPartial keeps the merged header even when its required
                                // fields are still missing; isInitialized reports that afterwards.
                                commHeader_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000001;
                            break;
                        }
                        // Tag 18 is field 2 << 3 (16) OR wire type 2: PPTHeader, handled with the
                        // same merge-on-repeat rule as CommHeader.
                        case 18: {
                            PPTCommonHeader.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                                subBuilder = pPTHeader_.toBuilder();
                            }
                            pPTHeader_ = input.readMessage(PPTCommonHeader.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(pPTHeader_);
                                pPTHeader_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000002;
                            break;
                        }
                        // Tag 26 is field 3 << 3 (24) OR wire type 2: CommonData, where a later
                        // occurrence replaces an earlier one outright.
                        case 26: {
                            bitField0_ |= 0x00000004;
                            commonData_ = input.readBytes();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message so a caller such as Builder.mergeFrom can
                // keep what was read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Any other I/O failure is wrapped, so this constructor only ever throws
                // InvalidProtocolBufferException.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on success and failure alike, so the unfinished message carried by an
                // exception still has its unknown fields set.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        /**
         * Descriptor bound to this message in the outer static initializer; the Builder returns
         * the same object.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return ProtocolModule.commonProtocolDescriptor;
        }

        /**
         * Reflection accessors are resolved against this class and its Builder on the first call
         * and reused afterwards.
         */
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return ProtocolModule.commonProtocolFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            CommonProtocol.class, Builder.class);
        }

        /**
         * Field numbers match the parser's tags: field 1 with wire type 2 gives tag 10.
         */
        public static final int COMMHEADER_FIELD_NUMBER = 1;
        /**
         * Null when CommHeader was never set. Presence is tracked by bit 0x01 of bitField0_, not
         * by nullness, and the getters substitute the default instance for null.
         */
        private CommonHeader commHeader_;
        /**
         * <code>required .CommonProtocol.CommonHeader CommHeader = 1;</code>
         */
        public boolean hasCommHeader() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>required .CommonProtocol.CommonHeader CommHeader = 1;</code>
         */
        public CommonHeader getCommHeader() {
            // Never returns null: an unset header reads as the default CommonHeader, whose fields
            // are all zero or empty.
            return commHeader_ == null ? CommonHeader.getDefaultInstance() : commHeader_;
        }
        /**
         * <code>required .CommonProtocol.CommonHeader CommHeader = 1;</code>
         */
        public CommonHeaderOrBuilder getCommHeaderOrBuilder() {
            // On a built message the stored header is its own read-only view, so this returns the
            // same object as getCommHeader.
            return commHeader_ == null ? CommonHeader.getDefaultInstance() : commHeader_;
        }

        public static final int PPTHEADER_FIELD_NUMBER = 2;
        /**
         * Same pattern as commHeader_, with presence held in bit 0x02.
         */
        private PPTCommonHeader pPTHeader_;
        /**
         * <code>required .CommonProtocol.PPTCommonHeader PPTHeader = 2;</code>
         */
        public boolean hasPPTHeader() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>required .CommonProtocol.PPTCommonHeader PPTHeader = 2;</code>
         */
        public PPTCommonHeader getPPTHeader() {
            return pPTHeader_ == null ? PPTCommonHeader.getDefaultInstance() : pPTHeader_;
        }
        /**
         * <code>required .CommonProtocol.PPTCommonHeader PPTHeader = 2;</code>
         */
        public PPTCommonHeaderOrBuilder getPPTHeaderOrBuilder() {
            return pPTHeader_ == null ? PPTCommonHeader.getDefaultInstance() : pPTHeader_;
        }

        public static final int COMMONDATA_FIELD_NUMBER = 3;
        /**
         * Starts as ByteString.EMPTY, so getCommonData never returns null; bit 0x04 separates an
         * unset payload from one that was explicitly set to empty.
         */
        private ByteString commonData_;
        /**
         * <code>optional bytes CommonData = 3;</code>
         */
        public boolean hasCommonData() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <code>optional bytes CommonData = 3;</code>
         */
        public ByteString getCommonData() {
            return commonData_;
        }

        /**
         * Cache for isInitialized: -1 means not yet checked, 0 means a required field is missing,
         * 1 means complete. A built message does not change, so the answer is worked out once.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * True only when both headers are present and each passes its own required-field check;
         * CommonData is optional and never checked.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            if (!hasCommHeader()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasPPTHeader()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // Nested checks run after the presence checks, because an absent header would be read
            // here as its default instance, which has none of its required fields set.
            if (!getCommHeader().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!getPPTHeader().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes present fields in field-number order, then the unknown fields. Required fields
         * are not checked here, so a message made by buildPartial is written as it stands.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // writeMessage emits the tag, the header's serialized size as a length prefix,
                // then the header's bytes; the size comes from the header's own cached
                // getSerializedSize.
                output.writeMessage(1, getCommHeader());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeMessage(2, getPPTHeader());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, commonData_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Result is cached in memoizedSize, where -1 means not yet computed. For example, a
         * message holding only a 5-byte CommonData adds 1 tag byte, 1 length byte and 5 data
         * bytes, giving 7, plus any unknown fields.
         */
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeMessageSize(1, getCommHeader());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeMessageSize(2, getPPTHeader());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(3, commonData_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Equal when each field has the same presence on both sides and, where present, equal
         * values, and the unknown fields match; a field unset on both sides is not compared by
         * value.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            boolean result = true;
            if (!(obj instanceof CommonProtocol)) {
                // A non-CommonProtocol argument falls back to the superclass's generic comparison.
                result = super.equals(obj);
            } else {
                CommonProtocol other = (CommonProtocol)obj;
                result = true;
                result = result && (hasCommHeader() == other.hasCommHeader());
                if (hasCommHeader()) {
                    result = result && getCommHeader()
                            .equals(other.getCommHeader());
                }
                result = result && (hasPPTHeader() == other.hasPPTHeader());
                if (hasPPTHeader()) {
                    result = result && getPPTHeader()
                            .equals(other.getPPTHeader());
                }
                result = result && (hasCommonData() == other.hasCommonData());
                if (hasCommonData()) {
                    result = result && getCommonData()
                            .equals(other.getCommonData());
                }
                result = result && unknownFields.equals(other.unknownFields);
            }
            return result;
        }

        /**
         * Mixes the descriptor hash, then for each present field its number and value hash, then
         * the unknown fields; absent fields add nothing, matching equals. The result is cached in
         * memoizedHashCode, where 0 means not cached, so a hash that happens to be 0 is recomputed
         * on every call.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasCommHeader()) {
                hash = (37 * hash) + COMMHEADER_FIELD_NUMBER;
                hash = (53 * hash) + getCommHeader().hashCode();
            }
            if (hasPPTHeader()) {
                hash = (37 * hash) + PPTHEADER_FIELD_NUMBER;
                hash = (53 * hash) + getPPTHeader().hashCode();
            }
            // With only CommonData present and descriptor hash d, the steps are h = 41, h = 19*41
            // + d, h = 37*h + 3, h = 53*h + payload hash, then h = 29*h + unknown hash, all with
            // int overflow wrapping.
            if (hasCommonData()) {
                hash = (37 * hash) + COMMONDATA_FIELD_NUMBER;
                hash = (53 * hash) + getCommonData().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Every parseFrom overload goes through PARSER, whose parseFrom methods throw when a
         * required field is missing after parsing.
         */
        public static CommonProtocol parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static CommonProtocol parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static CommonProtocol parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static CommonProtocol parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * parseWithIOException lets plain stream errors surface as IOException rather than
         * wrapped; the stream is read to its end as a single message.
         */
        public static CommonProtocol parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static CommonProtocol parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }
        /**
         * Reads a varint length first and parses only that many bytes, so several messages can be
         * read one after another from one stream.
         */
        public static CommonProtocol parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }
        public static CommonProtocol parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        public static CommonProtocol parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static CommonProtocol parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * Every new builder starts from the default instance, which toBuilder turns into an empty
         * Builder.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Starts empty and merges the prototype's present fields; headers go through the merge
         * methods and CommonData through setCommonData.
         */
        public static Builder newBuilder(CommonProtocol prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        /**
         * The default instance has nothing to merge, so it gets a plain new Builder; any other
         * message is merged field by field into a new one.
         */
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        /**
         * Creates a builder attached to a parent builder, so its changes are reported upward; this
         * is the path taken when the message is edited as a nested field of another builder.
         */
        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }
        /**
         * Protobuf type {@code CommonProtocol}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                CommonProtocolOrBuilder {
            /**
             * Same descriptor the message class returns, so the builder and the message describe
             * the same type.
             */
            public static final Descriptors.Descriptor
            getDescriptor() {
                return ProtocolModule.commonProtocolDescriptor;
            }

            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return ProtocolModule.commonProtocolFieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                CommonProtocol.class, Builder.class);
            }

            // Construct using CommonProtocol.newBuilder()
            private Builder() {
                // Nested field builders are created here only when the runtime's
                // alwaysUseFieldBuilders flag is set; otherwise they appear lazily on the first
                // getCommHeaderBuilder or getPPTHeaderBuilder call.
                maybeForceBuilderInitialization();
                if (Boolean.FALSE) System.out.println(Hack.class);
            }

            private Builder(
                    BuilderParent parent) {
                // The parent receives change notifications from this builder through onChanged.
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessageV3
                        .alwaysUseFieldBuilders) {
                    // Forces both header field builders into existence, moving the header values
                    // into them from the plain fields.
                    getCommHeaderFieldBuilder();
                    getPPTHeaderFieldBuilder();
                }
            }
            /**
             * Resets every field and presence bit. An existing nested field builder is cleared in
             * place rather than dropped, so a header builder handed out earlier stays attached to
             * this field.
             */
            public Builder clear() {
                super.clear();
                if (commHeaderBuilder_ == null) {
                    commHeader_ = null;
                } else {
                    commHeaderBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000001);
                if (pPTHeaderBuilder_ == null) {
                    pPTHeader_ = null;
                } else {
                    pPTHeaderBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000002);
                // CommonData returns to the empty value, matching the default instance.
                commonData_ = ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }

            public Descriptors.Descriptor
            getDescriptorForType() {
                return ProtocolModule.commonProtocolDescriptor;
            }

            public CommonProtocol getDefaultInstanceForType() {
                return CommonProtocol.getDefaultInstance();
            }

            /**
             * Builds, then rejects the result with an UninitializedMessageException if either
             * header is missing or is itself incomplete.
             */
            public CommonProtocol build() {
                CommonProtocol result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies current values and presence bits into a new message without any
             * required-field check. A header held in a field builder is taken from it; otherwise
             * the stored reference is used, which may be null.
             */
            public CommonProtocol buildPartial() {
                CommonProtocol result = new CommonProtocol(this);
                // Presence bits are carried over one at a time into a fresh mask, so only the
                // three known bits can be set in the result.
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                if (commHeaderBuilder_ == null) {
                    result.commHeader_ = commHeader_;
                } else {
                    result.commHeader_ = commHeaderBuilder_.build();
                }
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                if (pPTHeaderBuilder_ == null) {
                    result.pPTHeader_ = pPTHeader_;
                } else {
                    result.pPTHeader_ = pPTHeaderBuilder_.build();
                }
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                // Copied whether or not it is present; while bit 0x04 is clear it holds the empty
                // default, so the result stays consistent.
                result.commonData_ = commonData_;
                result.bitField0_ = to_bitField0_;
                // Marks this builder clean, so its next change notifies the parent again.
                onBuilt();
                return result;
            }

            /**
             * This override and those following only narrow the return type to this Builder so
             * calls can be chained; the behaviour is the superclass's.
             */
            public Builder clone() {
                return super.clone();
            }
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }
            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }
            /**
             * A CommonProtocol takes the typed merge below; any other message goes through the
             * superclass's generic merge.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof CommonProtocol) {
                    return mergeFrom((CommonProtocol)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Present headers are merged into existing ones field by field, CommonData is
             * replaced, and unknown fields are merged in. Merging the shared default instance
             * changes nothing and returns at once.
             */
            public Builder mergeFrom(CommonProtocol other) {
                if (other == CommonProtocol.getDefaultInstance()) return this;
                if (other.hasCommHeader()) {
                    mergeCommHeader(other.getCommHeader());
                }
                if (other.hasPPTHeader()) {
                    mergePPTHeader(other.getPPTHeader());
                }
                if (other.hasCommonData()) {
                    setCommonData(other.getCommonData());
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            /**
             * Same rules as the message's check but not cached, since the builder's fields can
             * still change between calls.
             */
            public final boolean isInitialized() {
                if (!hasCommHeader()) {
                    return false;
                }
                if (!hasPPTHeader()) {
                    return false;
                }
                if (!getCommHeader().isInitialized()) {
                    return false;
                }
                if (!getPPTHeader().isInitialized()) {
                    return false;
                }
                return true;
            }

            /**
             * Parses without the required-field check, then merges. On failure, whatever was read
             * before the error is still merged in the finally block before the exception
             * propagates, so the builder may hold partial data afterwards.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                CommonProtocol parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (CommonProtocol) e.getUnfinishedMessage();
                    // unwrapIOException rethrows the underlying IOException when the failure came
                    // from the stream, otherwise this parse exception.
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            /**
             * Builder presence mask: 0x01 CommHeader, 0x02 PPTHeader, 0x04 CommonData.
             */
            private int bitField0_;

            /**
             * Holds the header only while commHeaderBuilder_ is null; once the field builder
             * exists it owns the value and this field is set to null.
             */
            private CommonHeader commHeader_ = null;
            private SingleFieldBuilderV3<
                    CommonHeader, CommonHeader.Builder, CommonHeaderOrBuilder> commHeaderBuilder_;
            /**
             * <code>required .CommonProtocol.CommonHeader CommHeader = 1;</code>
             */
            public boolean hasCommHeader() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * <code>required .CommonProtocol.CommonHeader CommHeader = 1;</code>
             */
            public CommonHeader getCommHeader() {
                // Reads from whichever holder is active; an unset header reads as the default
                // instance.
                if (commHeaderBuilder_ == null) {
                    return commHeader_ == null ? CommonHeader.getDefaultInstance() : commHeader_;
                } else {
                    return commHeaderBuilder_.getMessage();
                }
            }
            /**
             * <code>required .CommonProtocol.CommonHeader CommHeader = 1;</code>
             */
            public Builder setCommHeader(CommonHeader value) {
                // Replaces any earlier header entirely. With no field builder, a null value throws
                // NullPointerException before anything changes.
                if (commHeaderBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    commHeader_ = value;
                    // onChanged notifies an attached parent builder that this builder was
                    // modified.
                    onChanged();
                } else {
                    commHeaderBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000001;
                return this;
            }
            /**
             * <code>required .CommonProtocol.CommonHeader CommHeader = 1;</code>
             */
            public Builder setCommHeader(
                    CommonHeader.Builder builderForValue) {
                // Builds the given builder straight away, so later edits to builderForValue do not
                // reach this field; its build() throws if the header's required fields are
                // missing.
                if (commHeaderBuilder_ == null) {
                    commHeader_ = builderForValue.build();
                    onChanged();
                } else {
                    commHeaderBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000001;
                return this;
            }
            /**
             * <code>required .CommonProtocol.CommonHeader CommHeader = 1;</code>
             */
            public Builder mergeCommHeader(CommonHeader value) {
                // Merges only into a present, non-default header; otherwise the given value is
                // stored as it is. For example, a current header with CommandId 5 and SeqId 1
                // merged with one holding only SeqId 9 ends with CommandId 5 and SeqId 9.
                if (commHeaderBuilder_ == null) {
                    if (((bitField0_ & 0x00000001) == 0x00000001)
                            && commHeader_ != null
                            && commHeader_ != CommonHeader.getDefaultInstance()) {
                        commHeader_ =
                                CommonHeader.newBuilder(commHeader_).mergeFrom(value).buildPartial();
                    } else {
                        commHeader_ = value;
                    }
                    onChanged();
                } else {
                    commHeaderBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000001;
                return this;
            }
            /**
             * <code>required .CommonProtocol.CommonHeader CommHeader = 1;</code>
             */
            public Builder clearCommHeader() {
                // Clears a nested field builder in place when one exists, so a
                // CommonHeader.Builder handed out earlier stays linked to this field.
                if (commHeaderBuilder_ == null) {
                    commHeader_ = null;
                    onChanged();
                } else {
                    commHeaderBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }
            /**
             * <code>required .CommonProtocol.CommonHeader CommHeader = 1;</code>
             */
            public CommonHeader.Builder getCommHeaderBuilder() {
                // Marks the header present before handing out its builder, so even an untouched
                // builder makes hasCommHeader true and an empty header is then written.
                bitField0_ |= 0x00000001;
                onChanged();
                // From here on the field builder owns the header, and edits made through it are
                // seen by this builder without calling setCommHeader.
                return getCommHeaderFieldBuilder().getBuilder();
            }
            /**
             * <code>required .CommonProtocol.CommonHeader CommHeader = 1;</code>
             */
            public CommonHeaderOrBuilder getCommHeaderOrBuilder() {
                // Gives a view without building anything: the live nested builder when one exists,
                // otherwise the stored or default header.
                if (commHeaderBuilder_ != null) {
                    return commHeaderBuilder_.getMessageOrBuilder();
                } else {
                    return commHeader_ == null ?
                            CommonHeader.getDefaultInstance() : commHeader_;
                }
            }
            /**
             * <code>required .CommonProtocol.CommonHeader CommHeader = 1;</code>
             */
            private SingleFieldBuilderV3<
                    CommonHeader, CommonHeader.Builder, CommonHeaderOrBuilder>
            getCommHeaderFieldBuilder() {
                // Creates the field builder lazily, seeded with the current header, the parent
                // link for change notices and this builder's clean state; commHeader_ is then
                // nulled so only one holder owns the value.
                if (commHeaderBuilder_ == null) {
                    commHeaderBuilder_ = new SingleFieldBuilderV3<
                            CommonHeader, CommonHeader.Builder, CommonHeaderOrBuilder>(
                            getCommHeader(),
                            getParentForChildren(),
                            isClean());
                    commHeader_ = null;
                }
                return commHeaderBuilder_;
            }

            /**
             * Mirrors commHeader_: it is only meaningful while pPTHeaderBuilder_ is null.
             */
            private PPTCommonHeader pPTHeader_ = null;
            private SingleFieldBuilderV3<
                    PPTCommonHeader, PPTCommonHeader.Builder, PPTCommonHeaderOrBuilder> pPTHeaderBuilder_;
            /**
             * <code>required .CommonProtocol.PPTCommonHeader PPTHeader = 2;</code>
             */
            public boolean hasPPTHeader() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            /**
             * <code>required .CommonProtocol.PPTCommonHeader PPTHeader = 2;</code>
             */
            public PPTCommonHeader getPPTHeader() {
                // Active holder first: the field builder's message if it exists, else the stored
                // header or the default instance.
                if (pPTHeaderBuilder_ == null) {
                    return pPTHeader_ == null ? PPTCommonHeader.getDefaultInstance() : pPTHeader_;
                } else {
                    return pPTHeaderBuilder_.getMessage();
                }
            }
            /**
             * <code>required .CommonProtocol.PPTCommonHeader PPTHeader = 2;</code>
             */
            public Builder setPPTHeader(PPTCommonHeader value) {
                // Replaces the PPTHeader wholesale, unlike mergePPTHeader; a null value throws
                // when no field builder exists.
                if (pPTHeaderBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    pPTHeader_ = value;
                    onChanged();
                } else {
                    pPTHeaderBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000002;
                return this;
            }
            /**
             * <code>required .CommonProtocol.PPTCommonHeader PPTHeader = 2;</code>
             */
            public Builder setPPTHeader(
                    PPTCommonHeader.Builder builderForValue) {
                // build() is called on the passed builder here, so it must already hold all four
                // required PPTHeader fields.
                if (pPTHeaderBuilder_ == null) {
                    pPTHeader_ = builderForValue.build();
                    onChanged();
                } else {
                    pPTHeaderBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000002;
                return this;
            }
            /**
             * <code>required .CommonProtocol.PPTCommonHeader PPTHeader = 2;</code>
             */
            public Builder mergePPTHeader(PPTCommonHeader value) {
                // For example, an existing header with ControllerId "a" merged with one holding
                // only ToControllerType 2 keeps "a" and gains type 2; a string present in the
                // value overwrites the stored one.
                if (pPTHeaderBuilder_ == null) {
                    if (((bitField0_ & 0x00000002) == 0x00000002)
                            && pPTHeader_ != null
                            && pPTHeader_ != PPTCommonHeader.getDefaultInstance()) {
                        pPTHeader_ =
                                PPTCommonHeader.newBuilder(pPTHeader_).mergeFrom(value).buildPartial();
                    } else {
                        pPTHeader_ = value;
                    }
                    onChanged();
                } else {
                    pPTHeaderBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000002;
                return this;
            }
            /**
             * <code>required .CommonProtocol.PPTCommonHeader PPTHeader = 2;</code>
             */
            public Builder clearPPTHeader() {
                // Resets the field and its presence bit while keeping any handed-out nested
                // builder attached.
                if (pPTHeaderBuilder_ == null) {
                    pPTHeader_ = null;
                    onChanged();
                } else {
                    pPTHeaderBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }
            /**
             * <code>required .CommonProtocol.PPTCommonHeader PPTHeader = 2;</code>
             */
            public PPTCommonHeader.Builder getPPTHeaderBuilder() {
                // Sets bit 0x02 and notifies before returning the nested builder; later changes
                // made through it reach this builder directly.
                bitField0_ |= 0x00000002;
                onChanged();
                return getPPTHeaderFieldBuilder().getBuilder();
            }
            /**
             * <code>required .CommonProtocol.PPTCommonHeader PPTHeader = 2;</code>
             */
            public PPTCommonHeaderOrBuilder getPPTHeaderOrBuilder() {
                // Returns the live nested builder when present so callers can read unbuilt edits.
                if (pPTHeaderBuilder_ != null) {
                    return pPTHeaderBuilder_.getMessageOrBuilder();
                } else {
                    return pPTHeader_ == null ?
                            PPTCommonHeader.getDefaultInstance() : pPTHeader_;
                }
            }
            /**
             * <code>required .CommonProtocol.PPTCommonHeader PPTHeader = 2;</code>
             */
            private SingleFieldBuilderV3<
                    PPTCommonHeader, PPTCommonHeader.Builder, PPTCommonHeaderOrBuilder>
            getPPTHeaderFieldBuilder() {
                // Lazily moves the PPTHeader value into a field builder and nulls pPTHeader_ so
                // the field builder becomes the single owner.
                if (pPTHeaderBuilder_ == null) {
                    pPTHeaderBuilder_ = new SingleFieldBuilderV3<
                            PPTCommonHeader, PPTCommonHeader.Builder, PPTCommonHeaderOrBuilder>(
                            getPPTHeader(),
                            getParentForChildren(),
                            isClean());
                    pPTHeader_ = null;
                }
                return pPTHeaderBuilder_;
            }

            /**
             * Empty by default; presence is tracked separately, so an explicitly set empty payload
             * is still written.
             */
            private ByteString commonData_ = ByteString.EMPTY;
            /**
             * <code>optional bytes CommonData = 3;</code>
             */
            public boolean hasCommonData() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            /**
             * <code>optional bytes CommonData = 3;</code>
             */
            public ByteString getCommonData() {
                return commonData_;
            }
            /**
             * <code>optional bytes CommonData = 3;</code>
             */
            public Builder setCommonData(ByteString value) {
                // Null throws; an empty ByteString is accepted and counts as present.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                commonData_ = value;
                onChanged();
                return this;
            }
            /**
             * <code>optional bytes CommonData = 3;</code>
             */
            public Builder clearCommonData() {
                // Clears presence and restores the default instance's value, which is
                // ByteString.EMPTY.
                bitField0_ = (bitField0_ & ~0x00000004);
                commonData_ = getDefaultInstance().getCommonData();
                onChanged();
                return this;
            }
            /**
             * Replaces every unrecognized field carried by the builder, whereas the next method
             * merges new ones into those already held.
             */
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }

        /**
         * Shared empty message with no presence bits set; newBuilder and toBuilder start from it,
         * and mergeFrom treats it as nothing to merge.
         */
        private static final CommonProtocol DEFAULT_INSTANCE;
        static {
            // Built with the no-argument constructor, so CommonData is empty and both header
            // fields are null.
            DEFAULT_INSTANCE = new CommonProtocol();
        }

        public static CommonProtocol getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser behind every parseFrom overload. parsePartialFrom runs the parsing constructor
         * with no required-field check, and the AbstractParser parseFrom methods add that check on
         * top.
         */
        @Deprecated public static final Parser<CommonProtocol>
                PARSER = new AbstractParser<CommonProtocol>() {
            {
                if (Boolean.FALSE) System.out.println(Hack.class);
            }

            public CommonProtocol parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new CommonProtocol(input, extensionRegistry);
            }
        };

        /**
         * Returns the same object as the PARSER field.
         */
        public static Parser<CommonProtocol> parser() {
            return PARSER;
        }

        @Override
        public Parser<CommonProtocol> getParserForType() {
            return PARSER;
        }

        public CommonProtocol getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Read view of CommonHeader shared by the message and its builder. The uint32 fields come
         * back as Java int, so a wire value above 2147483647 reads as negative: 4294967295 reads
         * as -1.
         */
        public interface CommonHeaderOrBuilder extends
                MessageOrBuilder {

            /**
             * <code>required uint32 CommandId = 1;</code>
             */
            boolean hasCommandId();
            /**
             * <code>required uint32 CommandId = 1;</code>
             */
            int getCommandId();

            /**
             * <code>required uint32 SeqId = 2;</code>
             */
            boolean hasSeqId();
            /**
             * <code>required uint32 SeqId = 2;</code>
             */
            int getSeqId();

            /**
             * <code>required uint32 Version = 3;</code>
             */
            boolean hasVersion();
            /**
             * <code>required uint32 Version = 3;</code>
             */
            int getVersion();

            /**
             * <code>optional string FromUid = 4;</code>
             */
            boolean hasFromUid();
            /**
             * <code>optional string FromUid = 4;</code>
             */
            String getFromUid();
            /**
             * <code>optional string FromUid = 4;</code>
             */
            ByteString
            getFromUidBytes();

            /**
             * <code>optional int32 BizType = 5;</code>
             */
            boolean hasBizType();
            /**
             * <code>optional int32 BizType = 5;</code>
             */
            int getBizType();
        }
        /**
         * Protobuf type {@code CommonProtocol.CommonHeader}
         */
        public  static final class CommonHeader extends
                GeneratedMessageV3 implements
                CommonHeaderOrBuilder {
            /**
             * Presence bits: 0x01 CommandId, 0x02 SeqId, 0x04 Version, 0x08 FromUid, 0x10 BizType.
             */
            private int bitField0_;
            // Use CommonHeader.newBuilder() to construct.
            private CommonHeader(GeneratedMessageV3.Builder<?> builder) {
                super(builder);
                if (Boolean.FALSE) System.out.println(Hack.class);
            }
            /**
             * Zero and the empty string here are also what the getters return for fields that are
             * not present.
             */
            private CommonHeader() {
                commandId_ = 0;
                seqId_ = 0;
                version_ = 0;
                fromUid_ = "";
                bizType_ = 0;
            }

            @Override
            public final UnknownFieldSet
            getUnknownFields() {
                return this.unknownFields;
            }
            /**
             * Same loop as CommonProtocol's parser: unrecognized tags go to the unknown set, a
             * zero or end-group tag ends parsing, and for each field the last occurrence in the
             * input wins.
             */
            private CommonHeader(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                this();
                UnknownFieldSet.Builder unknownFields =
                        UnknownFieldSet.newBuilder();
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                if (!parseUnknownField(input, unknownFields,
                                        extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // Tag 8 is field 1 << 3 OR wire type 0 (varint): CommandId.
                            case 8: {
                                bitField0_ |= 0x00000001;
                                // readUInt32 keeps the low 32 bits in a Java int, so 3000000000
                                // reads as -1294967296.
                                commandId_ = input.readUInt32();
                                break;
                            }
                            // Tag 16 is field 2 << 3 OR wire type 0: SeqId.
                            case 16: {
                                bitField0_ |= 0x00000002;
                                seqId_ = input.readUInt32();
                                break;
                            }
                            // Tag 24 is field 3 << 3 OR wire type 0: Version.
                            case 24: {
                                bitField0_ |= 0x00000004;
                                version_ = input.readUInt32();
                                break;
                            }
                            // Tag 34 is field 4 << 3 OR wire type 2: FromUid is kept as raw bytes
                            // here and decoded only when a String getter first asks for it.
                            case 34: {
                                ByteString bs = input.readBytes();
                                bitField0_ |= 0x00000008;
                                fromUid_ = bs;
                                break;
                            }
                            // Tag 40 is field 5 << 3 OR wire type 0: BizType is int32, so negative
                            // values come through as negative.
                            case 40: {
                                bitField0_ |= 0x00000010;
                                bizType_ = input.readInt32();
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The partly read header rides on the exception so a builder merge can keep
                    // it.
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(
                            e).setUnfinishedMessage(this);
                } finally {
                    // Runs even after a failure, so the partial header's unknown fields are set.
                    this.unknownFields = unknownFields.build();
                    makeExtensionsImmutable();
                }
            }
            /**
             * Descriptor bound to CommonHeader in the outer static initializer as nested type 0 of
             * CommonProtocol.
             */
            public static final Descriptors.Descriptor
            getDescriptor() {
                return ProtocolModule.commonHeaderDescriptor;
            }

            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return ProtocolModule.commonHeaderFieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                CommonHeader.class, Builder.class);
            }

            public static final int COMMANDID_FIELD_NUMBER = 1;
            private int commandId_;
            /**
             * <code>required uint32 CommandId = 1;</code>
             */
            public boolean hasCommandId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * <code>required uint32 CommandId = 1;</code>
             */
            public int getCommandId() {
                // Returns 0 when unset; only hasCommandId tells an unset value from an explicit 0.
                return commandId_;
            }

            public static final int SEQID_FIELD_NUMBER = 2;
            private int seqId_;
            /**
             * <code>required uint32 SeqId = 2;</code>
             */
            public boolean hasSeqId() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            /**
             * <code>required uint32 SeqId = 2;</code>
             */
            public int getSeqId() {
                return seqId_;
            }

            public static final int VERSION_FIELD_NUMBER = 3;
            private int version_;
            /**
             * <code>required uint32 Version = 3;</code>
             */
            public boolean hasVersion() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            /**
             * <code>required uint32 Version = 3;</code>
             */
            public int getVersion() {
                return version_;
            }

            public static final int FROMUID_FIELD_NUMBER = 4;
            /**
             * Holds either a String or its UTF-8 bytes as a ByteString, and the getters swap in
             * the converted form; volatile so that a swapped-in form written by one thread is
             * visible to others reading the same message.
             */
            private volatile Object fromUid_;
            /**
             * <code>optional string FromUid = 4;</code>
             */
            public boolean hasFromUid() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }
            /**
             * <code>optional string FromUid = 4;</code>
             */
            public String getFromUid() {
                // Decodes stored bytes on the first call and caches the String only when they are
                // valid UTF-8; invalid bytes are decoded again on each call, with replacement
                // characters for the bad sequences.
                Object ref = fromUid_;
                if (ref instanceof String) {
                    return (String) ref;
                } else {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        fromUid_ = s;
                    }
                    return s;
                }
            }
            /**
             * <code>optional string FromUid = 4;</code>
             */
            public ByteString
            getFromUidBytes() {
                // Encodes a stored String to UTF-8 and caches the bytes in its place, so
                // alternating String and byte reads convert back and forth.
                Object ref = fromUid_;
                if (ref instanceof String) {
                    ByteString b = 
                            ByteString.copyFromUtf8((String) ref);
                    fromUid_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public static final int BIZTYPE_FIELD_NUMBER = 5;
            private int bizType_;
            /**
             * <code>optional int32 BizType = 5;</code>
             */
            public boolean hasBizType() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }
            /**
             * <code>optional int32 BizType = 5;</code>
             */
            public int getBizType() {
                // Returns 0 when BizType is unset; hasBizType separates that from an explicit 0.
                return bizType_;
            }

            /**
             * -1 unchecked, 0 incomplete, 1 complete; only CommandId, SeqId and Version are
             * required here.
             */
            private byte memoizedIsInitialized = -1;
            /**
             * There are no sub-messages, so only the three required presence bits decide the
             * answer.
             */
            public final boolean isInitialized() {
                byte isInitialized = memoizedIsInitialized;
                if (isInitialized == 1) {
                    return true;
                }
                if (isInitialized == 0) {
                    return false;
                }

                if (!hasCommandId()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
                if (!hasSeqId()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
                if (!hasVersion()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
                memoizedIsInitialized = 1;
                return true;
            }

            /**
             * Scalars are written only when present, so an explicit 0 is still sent while an unset
             * field is left out.
             */
            public void writeTo(CodedOutputStream output)
                    throws IOException {
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    output.writeUInt32(1, commandId_);
                }
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    output.writeUInt32(2, seqId_);
                }
                if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    output.writeUInt32(3, version_);
                }
                if (((bitField0_ & 0x00000008) == 0x00000008)) {
                    // writeString takes either stored form, writing a ByteString as it is and
                    // encoding a String to UTF-8 first.
                    GeneratedMessageV3.writeString(output, 4, fromUid_);
                }
                if (((bitField0_ & 0x00000010) == 0x00000010)) {
                    output.writeInt32(5, bizType_);
                }
                unknownFields.writeTo(output);
            }

            /**
             * For example, CommandId 1, SeqId 300 and Version 2 with nothing else take 2 + 3 + 2 =
             * 7 bytes: one tag byte each, and 300 needs a two-byte varint.
             */
            public int getSerializedSize() {
                int size = memoizedSize;
                if (size != -1) return size;

                size = 0;
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    size += CodedOutputStream
                            .computeUInt32Size(1, commandId_);
                }
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    size += CodedOutputStream
                            .computeUInt32Size(2, seqId_);
                }
                if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    size += CodedOutputStream
                            .computeUInt32Size(3, version_);
                }
                if (((bitField0_ & 0x00000008) == 0x00000008)) {
                    size += GeneratedMessageV3.computeStringSize(4, fromUid_);
                }
                if (((bitField0_ & 0x00000010) == 0x00000010)) {
                    size += CodedOutputStream
                            .computeInt32Size(5, bizType_);
                }
                size += unknownFields.getSerializedSize();
                memoizedSize = size;
                return size;
            }

            /**
             * FromUid is compared as decoded Strings, so a header storing the text as bytes equals
             * one storing the same text as a String.
             */
            @Override
            public boolean equals(final Object obj) {
                if (obj == this) {
                    return true;
                }
                boolean result = true;
                if (!(obj instanceof CommonHeader)) {
                    result = super.equals(obj);
                } else {
                    CommonHeader other = (CommonHeader)obj;
                    result = true;
                    result = result && (hasCommandId() == other.hasCommandId());
                    if (hasCommandId()) {
                        result = result && (getCommandId()
                                == other.getCommandId());
                    }
                    result = result && (hasSeqId() == other.hasSeqId());
                    if (hasSeqId()) {
                        result = result && (getSeqId()
                                == other.getSeqId());
                    }
                    result = result && (hasVersion() == other.hasVersion());
                    if (hasVersion()) {
                        result = result && (getVersion()
                                == other.getVersion());
                    }
                    result = result && (hasFromUid() == other.hasFromUid());
                    if (hasFromUid()) {
                        result = result && getFromUid()
                                .equals(other.getFromUid());
                    }
                    result = result && (hasBizType() == other.hasBizType());
                    if (hasBizType()) {
                        result = result && (getBizType()
                                == other.getBizType());
                    }
                    result = result && unknownFields.equals(other.unknownFields);
                }
                return result;
            }

            /**
             * Integer fields add their value directly and FromUid adds its String hash; the result
             * is cached in memoizedHashCode as in the outer message.
             */
            @Override
            public int hashCode() {
                if (memoizedHashCode != 0) {
                    return memoizedHashCode;
                }
                int hash = 41;
                hash = (19 * hash) + getDescriptor().hashCode();
                if (hasCommandId()) {
                    // With only CommandId 7 present and descriptor hash d: h = 41, h = 19*41 + d,
                    // h = 37*h + 1, h = 53*h + 7, then h = 29*h + unknown hash.
                    hash = (37 * hash) + COMMANDID_FIELD_NUMBER;
                    hash = (53 * hash) + getCommandId();
                }
                if (hasSeqId()) {
                    hash = (37 * hash) + SEQID_FIELD_NUMBER;
                    hash = (53 * hash) + getSeqId();
                }
                if (hasVersion()) {
                    hash = (37 * hash) + VERSION_FIELD_NUMBER;
                    hash = (53 * hash) + getVersion();
                }
                if (hasFromUid()) {
                    hash = (37 * hash) + FROMUID_FIELD_NUMBER;
                    hash = (53 * hash) + getFromUid().hashCode();
                }
                if (hasBizType()) {
                    hash = (37 * hash) + BIZTYPE_FIELD_NUMBER;
                    hash = (53 * hash) + getBizType();
                }
                hash = (29 * hash) + unknownFields.hashCode();
                memoizedHashCode = hash;
                return hash;
            }

            /**
             * Standalone header parsing; each overload throws if CommandId, SeqId or Version is
             * missing after the input is read.
             */
            public static CommonHeader parseFrom(
                    ByteString data)
                    throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }
            public static CommonHeader parseFrom(
                    ByteString data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }
            public static CommonHeader parseFrom(byte[] data)
                    throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }
            public static CommonHeader parseFrom(
                    byte[] data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }
            public static CommonHeader parseFrom(InputStream input)
                    throws IOException {
                return GeneratedMessageV3
                        .parseWithIOException(PARSER, input);
            }
            public static CommonHeader parseFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageV3
                        .parseWithIOException(PARSER, input, extensionRegistry);
            }
            /**
             * Returns null when the stream is already at its end before the length prefix, instead
             * of throwing.
             */
            public static CommonHeader parseDelimitedFrom(InputStream input)
                    throws IOException {
                return GeneratedMessageV3
                        .parseDelimitedWithIOException(PARSER, input);
            }
            public static CommonHeader parseDelimitedFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageV3
                        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
            }
            public static CommonHeader parseFrom(
                    CodedInputStream input)
                    throws IOException {
                return GeneratedMessageV3
                        .parseWithIOException(PARSER, input);
            }
            public static CommonHeader parseFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageV3
                        .parseWithIOException(PARSER, input, extensionRegistry);
            }

            public Builder newBuilderForType() { return newBuilder(); }
            /**
             * New builders start from the shared default header, so every field begins unset.
             */
            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.toBuilder();
            }
            public static Builder newBuilder(CommonHeader prototype) {
                return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
            }
            /**
             * The default instance yields a plain new Builder; any other header is copied field by
             * field.
             */
            public Builder toBuilder() {
                return this == DEFAULT_INSTANCE
                        ? new Builder() : new Builder().mergeFrom(this);
            }

            /**
             * Used when a header builder is created under a parent, such as
             * CommonProtocol.Builder's CommHeader field builder.
             */
            @Override
            protected Builder newBuilderForType(
                    BuilderParent parent) {
                Builder builder = new Builder(parent);
                return builder;
            }
            /**
             * Protobuf type {@code CommonProtocol.CommonHeader}
             */
            public static final class Builder extends
                    GeneratedMessageV3.Builder<Builder> implements
                    CommonHeaderOrBuilder {
                /**
                 * Same CommonHeader descriptor that the message class returns.
                 */
                public static final Descriptors.Descriptor
                getDescriptor() {
                    return ProtocolModule.commonHeaderDescriptor;
                }

                protected FieldAccessorTable
                internalGetFieldAccessorTable() {
                    return ProtocolModule.commonHeaderFieldAccessorTable
                            .ensureFieldAccessorsInitialized(
                                    CommonHeader.class, Builder.class);
                }

                // Construct using CommonHeader.newBuilder()
                private Builder() {
                    // CommonHeader has no message fields, so the forced initialization below has
                    // nothing to create.
                    maybeForceBuilderInitialization();
                    if (Boolean.FALSE) System.out.println(Hack.class);
                }

                private Builder(
                        BuilderParent parent) {
                    // The parent is notified through onChanged when this header builder is edited.
                    super(parent);
                    maybeForceBuilderInitialization();
                }
                private void maybeForceBuilderInitialization() {
                    if (com.google.protobuf.GeneratedMessageV3
                            .alwaysUseFieldBuilders) {
                    }
                }
                /**
                 * Resets all five fields to their empty values and clears every presence bit.
                 */
                public Builder clear() {
                    super.clear();
                    commandId_ = 0;
                    bitField0_ = (bitField0_ & ~0x00000001);
                    seqId_ = 0;
                    bitField0_ = (bitField0_ & ~0x00000002);
                    version_ = 0;
                    bitField0_ = (bitField0_ & ~0x00000004);
                    // FromUid goes back to the empty String form, dropping any cached bytes.
                    fromUid_ = "";
                    bitField0_ = (bitField0_ & ~0x00000008);
                    bizType_ = 0;
                    bitField0_ = (bitField0_ & ~0x00000010);
                    return this;
                }

                public Descriptors.Descriptor
                getDescriptorForType() {
                    return ProtocolModule.commonHeaderDescriptor;
                }

                public CommonHeader getDefaultInstanceForType() {
                    return CommonHeader.getDefaultInstance();
                }

                /**
                 * Throws an UninitializedMessageException if CommandId, SeqId or Version is unset.
                 */
                public CommonHeader build() {
                    CommonHeader result = buildPartial();
                    if (!result.isInitialized()) {
                        throw newUninitializedMessageException(result);
                    }
                    return result;
                }

                /**
                 * Copies values and rebuilds the presence mask bit by bit with no required-field
                 * check; fromUid_ moves across in whichever form, String or bytes, it currently
                 * holds.
                 */
                public CommonHeader buildPartial() {
                    CommonHeader result = new CommonHeader(this);
                    int from_bitField0_ = bitField0_;
                    int to_bitField0_ = 0;
                    if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                        to_bitField0_ |= 0x00000001;
                    }
                    result.commandId_ = commandId_;
                    if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                        to_bitField0_ |= 0x00000002;
                    }
                    result.seqId_ = seqId_;
                    if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                        to_bitField0_ |= 0x00000004;
                    }
                    result.version_ = version_;
                    if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                        to_bitField0_ |= 0x00000008;
                    }
                    result.fromUid_ = fromUid_;
                    if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                        to_bitField0_ |= 0x00000010;
                    }
                    result.bizType_ = bizType_;
                    result.bitField0_ = to_bitField0_;
                    onBuilt();
                    return result;
                }

                /**
                 * These overrides only change the return type to this Builder; the superclass does
                 * the work.
                 */
                public Builder clone() {
                    return super.clone();
                }
                public Builder setField(
                        Descriptors.FieldDescriptor field,
                        Object value) {
                    return super.setField(field, value);
                }
                public Builder clearField(
                        Descriptors.FieldDescriptor field) {
                    return super.clearField(field);
                }
                public Builder clearOneof(
                        Descriptors.OneofDescriptor oneof) {
                    return super.clearOneof(oneof);
                }
                public Builder setRepeatedField(
                        Descriptors.FieldDescriptor field,
                        int index, Object value) {
                    return super.setRepeatedField(field, index, value);
                }
                public Builder addRepeatedField(
                        Descriptors.FieldDescriptor field,
                        Object value) {
                    return super.addRepeatedField(field, value);
                }
                /**
                 * A CommonHeader takes the typed merge below; other messages go through the
                 * generic superclass merge.
                 */
                public Builder mergeFrom(Message other) {
                    if (other instanceof CommonHeader) {
                        return mergeFrom((CommonHeader)other);
                    } else {
                        super.mergeFrom(other);
                        return this;
                    }
                }

                /**
                 * Each field present in other overwrites this builder's value and absent ones
                 * leave it untouched; merging the shared default instance returns at once.
                 */
                public Builder mergeFrom(CommonHeader other) {
                    if (other == CommonHeader.getDefaultInstance()) return this;
                    if (other.hasCommandId()) {
                        setCommandId(other.getCommandId());
                    }
                    if (other.hasSeqId()) {
                        setSeqId(other.getSeqId());
                    }
                    if (other.hasVersion()) {
                        setVersion(other.getVersion());
                    }
                    if (other.hasFromUid()) {
                        bitField0_ |= 0x00000008;
                        // Copies the stored form directly without decoding, so bytes that are not
                        // valid UTF-8 pass through unchanged.
                        fromUid_ = other.fromUid_;
                        onChanged();
                    }
                    if (other.hasBizType()) {
                        setBizType(other.getBizType());
                    }
                    this.mergeUnknownFields(other.unknownFields);
                    onChanged();
                    return this;
                }

                public final boolean isInitialized() {
                    if (!hasCommandId()) {
                        return false;
                    }
                    if (!hasSeqId()) {
                        return false;
                    }
                    if (!hasVersion()) {
                        return false;
                    }
                    return true;
                }

                /**
                 * Parses without the required-field check; on failure the part read so far is
                 * merged here before the exception propagates.
                 */
                public Builder mergeFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws IOException {
                    CommonHeader parsedMessage = null;
                    try {
                        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (CommonHeader) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    } finally {
                        if (parsedMessage != null) {
                            mergeFrom(parsedMessage);
                        }
                    }
                    return this;
                }
                /**
                 * Builder presence mask using the same bit layout as the message.
                 */
                private int bitField0_;

                private int commandId_ ;
                /**
                 * <code>required uint32 CommandId = 1;</code>
                 */
                public boolean hasCommandId() {
                    return ((bitField0_ & 0x00000001) == 0x00000001);
                }
                /**
                 * <code>required uint32 CommandId = 1;</code>
                 */
                public int getCommandId() {
                    return commandId_;
                }
                /**
                 * <code>required uint32 CommandId = 1;</code>
                 */
                public Builder setCommandId(int value) {
                    // Any int is accepted and sent as an unsigned 32-bit value, so -1 goes on the
                    // wire as 4294967295 in five varint bytes.
                    bitField0_ |= 0x00000001;
                    commandId_ = value;
                    onChanged();
                    return this;
                }
                /**
                 * <code>required uint32 CommandId = 1;</code>
                 */
                public Builder clearCommandId() {
                    // Clears presence as well as the value, so the field is then left out of the
                    // output, unlike setCommandId(0).
                    bitField0_ = (bitField0_ & ~0x00000001);
                    commandId_ = 0;
                    onChanged();
                    return this;
                }

                private int seqId_ ;
                /**
                 * <code>required uint32 SeqId = 2;</code>
                 */
                public boolean hasSeqId() {
                    return ((bitField0_ & 0x00000002) == 0x00000002);
                }
                /**
                 * <code>required uint32 SeqId = 2;</code>
                 */
                public int getSeqId() {
                    return seqId_;
                }
                /**
                 * <code>required uint32 SeqId = 2;</code>
                 */
                public Builder setSeqId(int value) {
                    // An explicit 0 still sets bit 0x02, so SeqId 0 counts as present and
                    // satisfies the required check.
                    bitField0_ |= 0x00000002;
                    seqId_ = value;
                    onChanged();
                    return this;
                }
                /**
                 * <code>required uint32 SeqId = 2;</code>
                 */
                public Builder clearSeqId() {
                    // Dropping SeqId makes build() fail again until a new value is set.
                    bitField0_ = (bitField0_ & ~0x00000002);
                    seqId_ = 0;
                    onChanged();
                    return this;
                }

                private int version_ ;
                /**
                 * <code>required uint32 Version = 3;</code>
                 */
                public boolean hasVersion() {
                    return ((bitField0_ & 0x00000004) == 0x00000004);
                }
                /**
                 * <code>required uint32 Version = 3;</code>
                 */
                public int getVersion() {
                    return version_;
                }
                /**
                 * <code>required uint32 Version = 3;</code>
                 */
                public Builder setVersion(int value) {
                    // Sets presence bit 0x04 along with the value; any int is taken as an unsigned
                    // 32-bit number on the wire.
                    bitField0_ |= 0x00000004;
                    version_ = value;
                    onChanged();
                    return this;
                }
                /**
                 * <code>required uint32 Version = 3;</code>
                 */
                public Builder clearVersion() {
                    // Removes Version's presence, so this builder fails the required-field check
                    // until Version is set again.
                    bitField0_ = (bitField0_ & ~0x00000004);
                    version_ = 0;
                    onChanged();
                    return this;
                }

                /**
                 * Either a String from setFromUid or a ByteString from setFromUidBytes or a merge;
                 * the getters convert between the two and cache the result here.
                 */
                private Object fromUid_ = "";
                /**
                 * <code>optional string FromUid = 4;</code>
                 */
                public boolean hasFromUid() {
                    return ((bitField0_ & 0x00000008) == 0x00000008);
                }
                /**
                 * <code>optional string FromUid = 4;</code>
                 */
                public String getFromUid() {
                    // Caches the decoded String only for valid UTF-8 bytes, the same rule as the
                    // message getter.
                    Object ref = fromUid_;
                    if (!(ref instanceof String)) {
                        ByteString bs = (ByteString) ref;
                        String s = bs.toStringUtf8();
                        if (bs.isValidUtf8()) {
                            fromUid_ = s;
                        }
                        return s;
                    } else {
                        return (String) ref;
                    }
                }
                /**
                 * <code>optional string FromUid = 4;</code>
                 */
                public ByteString
                getFromUidBytes() {
                    // Caches the encoded bytes in place of the String, so the next String read
                    // decodes them again.
                    Object ref = fromUid_;
                    if (ref instanceof String) {
                        ByteString b = 
                                ByteString.copyFromUtf8((String) ref);
                        fromUid_ = b;
                        return b;
                    } else {
                        return (ByteString) ref;
                    }
                }
                /**
                 * <code>optional string FromUid = 4;</code>
                 */
                public Builder setFromUid(
                        String value) {
                    // Null throws; an empty String is accepted and counts as present.
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    bitField0_ |= 0x00000008;
                    fromUid_ = value;
                    onChanged();
                    return this;
                }
                /**
                 * <code>optional string FromUid = 4;</code>
                 */
                public Builder clearFromUid() {
                    // Restores the default instance's value, the empty String, and clears bit
                    // 0x08.
                    bitField0_ = (bitField0_ & ~0x00000008);
                    fromUid_ = getDefaultInstance().getFromUid();
                    onChanged();
                    return this;
                }
                /**
                 * <code>optional string FromUid = 4;</code>
                 */
                public Builder setFromUidBytes(
                        ByteString value) {
                    // Stores the bytes as given; they are decoded only when getFromUid is called,
                    // and null throws.
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    bitField0_ |= 0x00000008;
                    fromUid_ = value;
                    onChanged();
                    return this;
                }

                private int bizType_ ;
                /**
                 * <code>optional int32 BizType = 5;</code>
                 */
                public boolean hasBizType() {
                    return ((bitField0_ & 0x00000010) == 0x00000010);
                }
                /**
                 * <code>optional int32 BizType = 5;</code>
                 */
                public int getBizType() {
                    return bizType_;
                }
                /**
                 * <code>optional int32 BizType = 5;</code>
                 */
                public Builder setBizType(int value) {
                    // Signed int32, so a negative value such as -1 is written as a ten-byte varint
                    // after its one-byte tag.
                    bitField0_ |= 0x00000010;
                    bizType_ = value;
                    onChanged();
                    return this;
                }
                /**
                 * <code>optional int32 BizType = 5;</code>
                 */
                public Builder clearBizType() {
                    // Clears BizType's presence and resets it to 0, so it is left out of the
                    // output.
                    bitField0_ = (bitField0_ & ~0x00000010);
                    bizType_ = 0;
                    onChanged();
                    return this;
                }
                /**
                 * Replaces the builder's unknown fields entirely; the following method merges
                 * instead.
                 */
                public final Builder setUnknownFields(
                        final UnknownFieldSet unknownFields) {
                    return super.setUnknownFields(unknownFields);
                }

                public final Builder mergeUnknownFields(
                        final UnknownFieldSet unknownFields) {
                    return super.mergeUnknownFields(unknownFields);
                }
            }

            /**
             * Empty header with no presence bits; CommonProtocol's getters return it for an unset
             * CommHeader.
             */
            private static final CommonHeader DEFAULT_INSTANCE;
            static {
                // Built with the no-argument constructor, so every field holds zero or the empty
                // String.
                DEFAULT_INSTANCE = new CommonHeader();
            }

            public static CommonHeader getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            /**
             * Parser used by every CommonHeader parseFrom overload and by CommonProtocol's parser
             * for tag 10.
             */
            @Deprecated public static final Parser<CommonHeader>
                    PARSER = new AbstractParser<CommonHeader>() {
                {
                    if (Boolean.FALSE) System.out.println(Hack.class);
                }

                public CommonHeader parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new CommonHeader(input, extensionRegistry);
                }
            };

            /**
             * Returns the same object as the PARSER field.
             */
            public static Parser<CommonHeader> parser() {
                return PARSER;
            }

            @Override
            public Parser<CommonHeader> getParserForType() {
                return PARSER;
            }

            public CommonHeader getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

        }

        /**
         * Read view with four required fields, the shell type and id and the controller type and
         * id, and two optional target fields; uint32 values above 2147483647 read as negative
         * ints.
         */
        public interface PPTCommonHeaderOrBuilder extends
                MessageOrBuilder {

            /**
             * <code>required uint32 PPTShellType = 1;</code>
             */
            boolean hasPPTShellType();
            /**
             * <code>required uint32 PPTShellType = 1;</code>
             */
            int getPPTShellType();

            /**
             * <code>required string PPTShellId = 2;</code>
             */
            boolean hasPPTShellId();
            /**
             * <code>required string PPTShellId = 2;</code>
             */
            String getPPTShellId();
            /**
             * <code>required string PPTShellId = 2;</code>
             */
            ByteString
            getPPTShellIdBytes();

            /**
             * <code>required uint32 ControllerType = 3;</code>
             */
            boolean hasControllerType();
            /**
             * <code>required uint32 ControllerType = 3;</code>
             */
            int getControllerType();

            /**
             * <code>required string ControllerId = 4;</code>
             */
            boolean hasControllerId();
            /**
             * <code>required string ControllerId = 4;</code>
             */
            String getControllerId();
            /**
             * <code>required string ControllerId = 4;</code>
             */
            ByteString
            getControllerIdBytes();

            /**
             * <code>optional uint32 ToControllerType = 5;</code>
             */
            boolean hasToControllerType();
            /**
             * <code>optional uint32 ToControllerType = 5;</code>
             */
            int getToControllerType();

            /**
             * <code>optional string ToControllerId = 6;</code>
             */
            boolean hasToControllerId();
            /**
             * <code>optional string ToControllerId = 6;</code>
             */
            String getToControllerId();
            /**
             * <code>optional string ToControllerId = 6;</code>
             */
            ByteString
            getToControllerIdBytes();
        }
        /**
         * Protobuf type {@code CommonProtocol.PPTCommonHeader}
         */
        public  static final class PPTCommonHeader extends
                GeneratedMessageV3 implements
                PPTCommonHeaderOrBuilder {
            /**
             * Presence bits: 0x01 PPTShellType, 0x02 PPTShellId, 0x04 ControllerType, 0x08
             * ControllerId, 0x10 ToControllerType, 0x20 ToControllerId.
             */
            private int bitField0_;
            // Use PPTCommonHeader.newBuilder() to construct.
            private PPTCommonHeader(GeneratedMessageV3.Builder<?> builder) {
                super(builder);
                if (Boolean.FALSE) System.out.println(Hack.class);
            }
            /**
             * Zero and empty strings, which are also what the getters return for fields that are
             * not present.
             */
            private PPTCommonHeader() {
                pPTShellType_ = 0;
                pPTShellId_ = "";
                controllerType_ = 0;
                controllerId_ = "";
                toControllerType_ = 0;
                toControllerId_ = "";
            }

            @Override
            public final UnknownFieldSet
            getUnknownFields() {
                return this.unknownFields;
            }
            /**
             * Reads tags 8, 18, 24, 34, 40 and 50: field numbers 1 to 6 shifted left three bits,
             * with wire type 0 for the uint32 fields and 2 for the string fields. String fields
             * stay as bytes until a getter decodes them.
             */
            private PPTCommonHeader(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                this();
                UnknownFieldSet.Builder unknownFields =
                        UnknownFieldSet.newBuilder();
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                if (!parseUnknownField(input, unknownFields,
                                        extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // Tag 8 is field 1 << 3 OR wire type 0: PPTShellType.
                            case 8: {
                                bitField0_ |= 0x00000001;
                                pPTShellType_ = input.readUInt32();
                                break;
                            }
                            // Tag 18 is field 2 << 3 OR wire type 2: PPTShellId, kept as raw
                            // bytes.
                            case 18: {
                                ByteString bs = input.readBytes();
                                bitField0_ |= 0x00000002;
                                pPTShellId_ = bs;
                                break;
                            }
                            // Tag 24 is field 3 << 3 OR wire type 0: ControllerType.
                            case 24: {
                                bitField0_ |= 0x00000004;
                                controllerType_ = input.readUInt32();
                                break;
                            }
                            // Tag 34 is field 4 << 3 OR wire type 2: ControllerId, kept as raw
                            // bytes.
                            case 34: {
                                ByteString bs = input.readBytes();
                                bitField0_ |= 0x00000008;
                                controllerId_ = bs;
                                break;
                            }
                            // Tag 40 is field 5 << 3 OR wire type 0: ToControllerType.
                            case 40: {
                                bitField0_ |= 0x00000010;
                                toControllerType_ = input.readUInt32();
                                break;
                            }
                            // Tag 50 is field 6 << 3 OR wire type 2: ToControllerId, kept as raw
                            // bytes.
                            case 50: {
                                ByteString bs = input.readBytes();
                                bitField0_ |= 0x00000020;
                                toControllerId_ = bs;
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The partially parsed header travels with the exception so a builder merge
                    // can recover it.
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(
                            e).setUnfinishedMessage(this);
                } finally {
                    // Unknown fields are attached whether parsing finished or failed.
                    this.unknownFields = unknownFields.build();
                    makeExtensionsImmutable();
                }
            }
            /**
             * Descriptor bound in the outer static initializer as nested type 1 of CommonProtocol.
             */
            public static final Descriptors.Descriptor
            getDescriptor() {
                return ProtocolModule.pptCommonHeaderDescriptor;
            }

            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return ProtocolModule.pptCommonHeaderFieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                PPTCommonHeader.class, Builder.class);
            }

            public static final int PPTSHELLTYPE_FIELD_NUMBER = 1;
            private int pPTShellType_;
            /**
             * <code>required uint32 PPTShellType = 1;</code>
             */
            public boolean hasPPTShellType() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * <code>required uint32 PPTShellType = 1;</code>
             */
            public int getPPTShellType() {
                return pPTShellType_;
            }

            public static final int PPTSHELLID_FIELD_NUMBER = 2;
            /**
             * String or UTF-8 ByteString, swapped by the getters; volatile so a swapped-in form is
             * visible across threads.
             */
            private volatile Object pPTShellId_;
            /**
             * <code>required string PPTShellId = 2;</code>
             */
            public boolean hasPPTShellId() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            /**
             * <code>required string PPTShellId = 2;</code>
             */
            public String getPPTShellId() {
                // Decodes bytes and caches the String only if they are valid UTF-8; otherwise each
                // call decodes again.
                Object ref = pPTShellId_;
                if (ref instanceof String) {
                    return (String) ref;
                } else {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        pPTShellId_ = s;
                    }
                    return s;
                }
            }
            /**
             * <code>required string PPTShellId = 2;</code>
             */
            public ByteString
            getPPTShellIdBytes() {
                // Encodes a stored String once and keeps the bytes, which writeTo and
                // getSerializedSize then use without encoding again.
                Object ref = pPTShellId_;
                if (ref instanceof String) {
                    ByteString b = 
                            ByteString.copyFromUtf8((String) ref);
                    pPTShellId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public static final int CONTROLLERTYPE_FIELD_NUMBER = 3;
            private int controllerType_;
            /**
             * <code>required uint32 ControllerType = 3;</code>
             */
            public boolean hasControllerType() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            /**
             * <code>required uint32 ControllerType = 3;</code>
             */
            public int getControllerType() {
                return controllerType_;
            }

            public static final int CONTROLLERID_FIELD_NUMBER = 4;
            private volatile Object controllerId_;
            /**
             * <code>required string ControllerId = 4;</code>
             */
            public boolean hasControllerId() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }
            /**
             * <code>required string ControllerId = 4;</code>
             */
            public String getControllerId() {
                // Same lazy decoding as PPTShellId: valid UTF-8 is cached as a String, invalid
                // bytes are decoded on every call.
                Object ref = controllerId_;
                if (ref instanceof String) {
                    return (String) ref;
                } else {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        controllerId_ = s;
                    }
                    return s;
                }
            }
            /**
             * <code>required string ControllerId = 4;</code>
             */
            public ByteString
            getControllerIdBytes() {
                // Converts a String to bytes once and stores them in its place.
                Object ref = controllerId_;
                if (ref instanceof String) {
                    ByteString b = 
                            ByteString.copyFromUtf8((String) ref);
                    controllerId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public static final int TOCONTROLLERTYPE_FIELD_NUMBER = 5;
            private int toControllerType_;
            /**
             * <code>optional uint32 ToControllerType = 5;</code>
             */
            public boolean hasToControllerType() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }
            /**
             * <code>optional uint32 ToControllerType = 5;</code>
             */
            public int getToControllerType() {
                // Returns 0 when ToControllerType is unset; hasToControllerType tells the two
                // apart.
                return toControllerType_;
            }

            public static final int TOCONTROLLERID_FIELD_NUMBER = 6;
            private volatile Object toControllerId_;
            /**
             * <code>optional string ToControllerId = 6;</code>
             */
            public boolean hasToControllerId() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }
            /**
             * <code>optional string ToControllerId = 6;</code>
             */
            public String getToControllerId() {
                // Optional field: an unset value reads as the empty String, and hasToControllerId
                // separates that from an explicit empty id.
                Object ref = toControllerId_;
                if (ref instanceof String) {
                    return (String) ref;
                } else {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        toControllerId_ = s;
                    }
                    return s;
                }
            }
            /**
             * <code>optional string ToControllerId = 6;</code>
             */
            public ByteString
            getToControllerIdBytes() {
                // Swaps a stored String for its UTF-8 bytes and returns them.
                Object ref = toControllerId_;
                if (ref instanceof String) {
                    ByteString b = 
                            ByteString.copyFromUtf8((String) ref);
                    toControllerId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * -1 unchecked, 0 incomplete, 1 complete; only the first four fields are required.
             */
            private byte memoizedIsInitialized = -1;
            /**
             * The two To fields are optional, so a header without them still passes.
             */
            public final boolean isInitialized() {
                byte isInitialized = memoizedIsInitialized;
                if (isInitialized == 1) {
                    return true;
                }
                if (isInitialized == 0) {
                    return false;
                }

                if (!hasPPTShellType()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
                if (!hasPPTShellId()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
                if (!hasControllerType()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
                if (!hasControllerId()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
                memoizedIsInitialized = 1;
                return true;
            }

            /**
             * Present fields are written in field-number order, strings in whichever stored form
             * they hold, followed by the unknown fields.
             */
            public void writeTo(CodedOutputStream output)
                    throws IOException {
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    output.writeUInt32(1, pPTShellType_);
                }
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    GeneratedMessageV3.writeString(output, 2, pPTShellId_);
                }
                if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    output.writeUInt32(3, controllerType_);
                }
                if (((bitField0_ & 0x00000008) == 0x00000008)) {
                    GeneratedMessageV3.writeString(output, 4, controllerId_);
                }
                if (((bitField0_ & 0x00000010) == 0x00000010)) {
                    output.writeUInt32(5, toControllerType_);
                }
                if (((bitField0_ & 0x00000020) == 0x00000020)) {
                    GeneratedMessageV3.writeString(output, 6, toControllerId_);
                }
                unknownFields.writeTo(output);
            }

            /**
             * For example, PPTShellType 1, PPTShellId "ab", ControllerType 2 and ControllerId "c"
             * take 2 + 4 + 2 + 3 = 11 bytes: each string costs a tag byte, a length byte and its
             * UTF-8 bytes.
             */
            public int getSerializedSize() {
                int size = memoizedSize;
                if (size != -1) return size;

                size = 0;
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    size += CodedOutputStream
                            .computeUInt32Size(1, pPTShellType_);
                }
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    size += GeneratedMessageV3.computeStringSize(2, pPTShellId_);
                }
                if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    size += CodedOutputStream
                            .computeUInt32Size(3, controllerType_);
                }
                if (((bitField0_ & 0x00000008) == 0x00000008)) {
                    size += GeneratedMessageV3.computeStringSize(4, controllerId_);
                }
                if (((bitField0_ & 0x00000010) == 0x00000010)) {
                    size += CodedOutputStream
                            .computeUInt32Size(5, toControllerType_);
                }
                if (((bitField0_ & 0x00000020) == 0x00000020)) {
                    size += GeneratedMessageV3.computeStringSize(6, toControllerId_);
                }
                size += unknownFields.getSerializedSize();
                memoizedSize = size;
                return size;
            }

            /**
             * String fields are compared after decoding, so stored bytes and a stored String with
             * the same text are equal.
             */
            @Override
            public boolean equals(final Object obj) {
                if (obj == this) {
                    return true;
                }
                boolean result = true;
                if (!(obj instanceof PPTCommonHeader)) {
                    result = super.equals(obj);
                } else {
                    PPTCommonHeader other = (PPTCommonHeader)obj;
                    result = true;
                    result = result && (hasPPTShellType() == other.hasPPTShellType());
                    if (hasPPTShellType()) {
                        result = result && (getPPTShellType()
                                == other.getPPTShellType());
                    }
                    result = result && (hasPPTShellId() == other.hasPPTShellId());
                    if (hasPPTShellId()) {
                        result = result && getPPTShellId()
                                .equals(other.getPPTShellId());
                    }
                    result = result && (hasControllerType() == other.hasControllerType());
                    if (hasControllerType()) {
                        result = result && (getControllerType()
                                == other.getControllerType());
                    }
                    result = result && (hasControllerId() == other.hasControllerId());
                    if (hasControllerId()) {
                        result = result && getControllerId()
                                .equals(other.getControllerId());
                    }
                    result = result && (hasToControllerType() == other.hasToControllerType());
                    if (hasToControllerType()) {
                        result = result && (getToControllerType()
                                == other.getToControllerType());
                    }
                    result = result && (hasToControllerId() == other.hasToControllerId());
                    if (hasToControllerId()) {
                        result = result && getToControllerId()
                                .equals(other.getToControllerId());
                    }
                    result = result && unknownFields.equals(other.unknownFields);
                }
                return result;
            }

            /**
             * Cached like the other messages: 0 means not yet computed, and only present fields
             * contribute their number and value.
             */
            @Override
            public int hashCode() {
                if (memoizedHashCode != 0) {
                    return memoizedHashCode;
                }
                int hash = 41;
                hash = (19 * hash) + getDescriptor().hashCode();
                if (hasPPTShellType()) {
                    hash = (37 * hash) + PPTSHELLTYPE_FIELD_NUMBER;
                    hash = (53 * hash) + getPPTShellType();
                }
                if (hasPPTShellId()) {
                    hash = (37 * hash) + PPTSHELLID_FIELD_NUMBER;
                    hash = (53 * hash) + getPPTShellId().hashCode();
                }
                if (hasControllerType()) {
                    hash = (37 * hash) + CONTROLLERTYPE_FIELD_NUMBER;
                    hash = (53 * hash) + getControllerType();
                }
                if (hasControllerId()) {
                    hash = (37 * hash) + CONTROLLERID_FIELD_NUMBER;
                    hash = (53 * hash) + getControllerId().hashCode();
                }
                if (hasToControllerType()) {
                    hash = (37 * hash) + TOCONTROLLERTYPE_FIELD_NUMBER;
                    hash = (53 * hash) + getToControllerType();
                }
                if (hasToControllerId()) {
                    hash = (37 * hash) + TOCONTROLLERID_FIELD_NUMBER;
                    hash = (53 * hash) + getToControllerId().hashCode();
                }
                hash = (29 * hash) + unknownFields.hashCode();
                memoizedHashCode = hash;
                return hash;
            }

            /**
             * Standalone PPTCommonHeader parsing; each overload throws if any of the four required
             * fields is missing.
             */
            public static PPTCommonHeader parseFrom(
                    ByteString data)
                    throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }
            public static PPTCommonHeader parseFrom(
                    ByteString data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }
            public static PPTCommonHeader parseFrom(byte[] data)
                    throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }
            public static PPTCommonHeader parseFrom(
                    byte[] data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }
            public static PPTCommonHeader parseFrom(InputStream input)
                    throws IOException {
                return GeneratedMessageV3
                        .parseWithIOException(PARSER, input);
            }
            public static PPTCommonHeader parseFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageV3
                        .parseWithIOException(PARSER, input, extensionRegistry);
            }
            /**
             * Reads a varint length and then only that many bytes; returns null if the stream ends
             * before the prefix.
             */
            public static PPTCommonHeader parseDelimitedFrom(InputStream input)
                    throws IOException {
                return GeneratedMessageV3
                        .parseDelimitedWithIOException(PARSER, input);
            }
            public static PPTCommonHeader parseDelimitedFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageV3
                        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
            }
            public static PPTCommonHeader parseFrom(
                    CodedInputStream input)
                    throws IOException {
                return GeneratedMessageV3
                        .parseWithIOException(PARSER, input);
            }
            public static PPTCommonHeader parseFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageV3
                        .parseWithIOException(PARSER, input, extensionRegistry);
            }

            public Builder newBuilderForType() { return newBuilder(); }
            /**
             * New builders start from the default header, so all six fields begin unset.
             */
            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.toBuilder();
            }
            public static Builder newBuilder(PPTCommonHeader prototype) {
                return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
            }
            /**
             * Default instance gets an empty Builder; any other header is merged field by field
             * into a fresh one.
             */
            public Builder toBuilder() {
                return this == DEFAULT_INSTANCE
                        ? new Builder() : new Builder().mergeFrom(this);
            }

            /**
             * Used when a PPTCommonHeader builder sits under CommonProtocol.Builder's PPTHeader
             * field builder.
             */
            @Override
            protected Builder newBuilderForType(
                    BuilderParent parent) {
                Builder builder = new Builder(parent);
                return builder;
            }
            /**
             * Protobuf type {@code CommonProtocol.PPTCommonHeader}
             */
            public static final class Builder extends
                    GeneratedMessageV3.Builder<Builder> implements
                    PPTCommonHeaderOrBuilder {
                public static final Descriptors.Descriptor
                getDescriptor() {
                    return ProtocolModule.pptCommonHeaderDescriptor;
                }

                protected FieldAccessorTable
                internalGetFieldAccessorTable() {
                    return ProtocolModule.pptCommonHeaderFieldAccessorTable
                            .ensureFieldAccessorsInitialized(
                                    PPTCommonHeader.class, Builder.class);
                }

                // Construct using PPTCommonHeader.newBuilder()
                private Builder() {
                    // PPTCommonHeader has only scalar and string fields, so there are no field
                    // builders to force.
                    maybeForceBuilderInitialization();
                    if (Boolean.FALSE) System.out.println(Hack.class);
                }

                private Builder(
                        BuilderParent parent) {
                    // Attaches the parent so edits here are reported to it through onChanged.
                    super(parent);
                    maybeForceBuilderInitialization();
                }
                private void maybeForceBuilderInitialization() {
                    if (com.google.protobuf.GeneratedMessageV3
                            .alwaysUseFieldBuilders) {
                    }
                }
                /**
                 * Resets all six fields to zero or the empty String and clears every presence bit.
                 */
                public Builder clear() {
                    super.clear();
                    pPTShellType_ = 0;
                    bitField0_ = (bitField0_ & ~0x00000001);
                    pPTShellId_ = "";
                    bitField0_ = (bitField0_ & ~0x00000002);
                    controllerType_ = 0;
                    bitField0_ = (bitField0_ & ~0x00000004);
                    controllerId_ = "";
                    bitField0_ = (bitField0_ & ~0x00000008);
                    toControllerType_ = 0;
                    bitField0_ = (bitField0_ & ~0x00000010);
                    toControllerId_ = "";
                    bitField0_ = (bitField0_ & ~0x00000020);
                    return this;
                }

                public Descriptors.Descriptor
                getDescriptorForType() {
                    return ProtocolModule.pptCommonHeaderDescriptor;
                }

                public PPTCommonHeader getDefaultInstanceForType() {
                    return PPTCommonHeader.getDefaultInstance();
                }

                /**
                 * Throws an UninitializedMessageException if any of PPTShellType, PPTShellId,
                 * ControllerType or ControllerId is unset.
                 */
                public PPTCommonHeader build() {
                    PPTCommonHeader result = buildPartial();
                    if (!result.isInitialized()) {
                        throw newUninitializedMessageException(result);
                    }
                    return result;
                }

                /**
                 * Copies values and presence bits into a new header without the required-field
                 * check; string fields move across in their current stored form.
                 */
                public PPTCommonHeader buildPartial() {
                    PPTCommonHeader result = new PPTCommonHeader(this);
                    int from_bitField0_ = bitField0_;
                    int to_bitField0_ = 0;
                    if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                        to_bitField0_ |= 0x00000001;
                    }
                    result.pPTShellType_ = pPTShellType_;
                    if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                        to_bitField0_ |= 0x00000002;
                    }
                    result.pPTShellId_ = pPTShellId_;
                    if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                        to_bitField0_ |= 0x00000004;
                    }
                    result.controllerType_ = controllerType_;
                    if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                        to_bitField0_ |= 0x00000008;
                    }
                    result.controllerId_ = controllerId_;
                    if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                        to_bitField0_ |= 0x00000010;
                    }
                    result.toControllerType_ = toControllerType_;
                    if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                        to_bitField0_ |= 0x00000020;
                    }
                    result.toControllerId_ = toControllerId_;
                    result.bitField0_ = to_bitField0_;
                    onBuilt();
                    return result;
                }

                /**
                 * These overrides narrow the return type to this Builder; behaviour comes from the
                 * superclass.
                 */
                public Builder clone() {
                    return super.clone();
                }
                public Builder setField(
                        Descriptors.FieldDescriptor field,
                        Object value) {
                    return super.setField(field, value);
                }
                public Builder clearField(
                        Descriptors.FieldDescriptor field) {
                    return super.clearField(field);
                }
                public Builder clearOneof(
                        Descriptors.OneofDescriptor oneof) {
                    return super.clearOneof(oneof);
                }
                public Builder setRepeatedField(
                        Descriptors.FieldDescriptor field,
                        int index, Object value) {
                    return super.setRepeatedField(field, index, value);
                }
                public Builder addRepeatedField(
                        Descriptors.FieldDescriptor field,
                        Object value) {
                    return super.addRepeatedField(field, value);
                }
                /**
                 * A PPTCommonHeader takes the typed merge below; other messages use the
                 * superclass's generic merge.
                 */
                public Builder mergeFrom(Message other) {
                    if (other instanceof PPTCommonHeader) {
                        return mergeFrom((PPTCommonHeader)other);
                    } else {
                        super.mergeFrom(other);
                        return this;
                    }
                }

                /**
                 * Each present field of other overwrites this builder's value; the three string
                 * fields are copied in stored form without decoding. Merging the shared default
                 * instance changes nothing.
                 */
                public Builder mergeFrom(PPTCommonHeader other) {
                    if (other == PPTCommonHeader.getDefaultInstance()) return this;
                    if (other.hasPPTShellType()) {
                        setPPTShellType(other.getPPTShellType());
                    }
                    if (other.hasPPTShellId()) {
                        bitField0_ |= 0x00000002;
                        pPTShellId_ = other.pPTShellId_;
                        onChanged();
                    }
                    if (other.hasControllerType()) {
                        setControllerType(other.getControllerType());
                    }
                    if (other.hasControllerId()) {
                        bitField0_ |= 0x00000008;
                        controllerId_ = other.controllerId_;
                        onChanged();
                    }
                    if (other.hasToControllerType()) {
                        setToControllerType(other.getToControllerType());
                    }
                    if (other.hasToControllerId()) {
                        bitField0_ |= 0x00000020;
                        toControllerId_ = other.toControllerId_;
                        onChanged();
                    }
                    this.mergeUnknownFields(other.unknownFields);
                    onChanged();
                    return this;
                }

                /**
                 * Same four required fields as the message's check, without caching.
                 */
                public final boolean isInitialized() {
                    if (!hasPPTShellType()) {
                        return false;
                    }
                    if (!hasPPTShellId()) {
                        return false;
                    }
                    if (!hasControllerType()) {
                        return false;
                    }
                    if (!hasControllerId()) {
                        return false;
                    }
                    return true;
                }

                /**
                 * Parses without the required-field check; whatever was read before a failure is
                 * merged in before the exception propagates.
                 */
                public Builder mergeFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws IOException {
                    PPTCommonHeader parsedMessage = null;
                    try {
                        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (PPTCommonHeader) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    } finally {
                        if (parsedMessage != null) {
                            mergeFrom(parsedMessage);
                        }
                    }
                    return this;
                }
                /**
                 * Builder presence mask with the same bit layout as the message.
                 */
                private int bitField0_;

                private int pPTShellType_ ;
                /**
                 * <code>required uint32 PPTShellType = 1;</code>
                 */
                public boolean hasPPTShellType() {
                    return ((bitField0_ & 0x00000001) == 0x00000001);
                }
                /**
                 * <code>required uint32 PPTShellType = 1;</code>
                 */
                public int getPPTShellType() {
                    return pPTShellType_;
                }
                /**
                 * <code>required uint32 PPTShellType = 1;</code>
                 */
                public Builder setPPTShellType(int value) {
                    // Any int is accepted and written as an unsigned 32-bit value.
                    bitField0_ |= 0x00000001;
                    pPTShellType_ = value;
                    onChanged();
                    return this;
                }
                /**
                 * <code>required uint32 PPTShellType = 1;</code>
                 */
                public Builder clearPPTShellType() {
                    // Clears presence and the value, so build() fails until PPTShellType is set
                    // again.
                    bitField0_ = (bitField0_ & ~0x00000001);
                    pPTShellType_ = 0;
                    onChanged();
                    return this;
                }

                /**
                 * String from setPPTShellId or ByteString from setPPTShellIdBytes or a merge.
                 */
                private Object pPTShellId_ = "";
                /**
                 * <code>required string PPTShellId = 2;</code>
                 */
                public boolean hasPPTShellId() {
                    return ((bitField0_ & 0x00000002) == 0x00000002);
                }
                /**
                 * <code>required string PPTShellId = 2;</code>
                 */
                public String getPPTShellId() {
                    // Caches the decoded String only for valid UTF-8 bytes.
                    Object ref = pPTShellId_;
                    if (!(ref instanceof String)) {
                        ByteString bs = (ByteString) ref;
                        String s = bs.toStringUtf8();
                        if (bs.isValidUtf8()) {
                            pPTShellId_ = s;
                        }
                        return s;
                    } else {
                        return (String) ref;
                    }
                }
                /**
                 * <code>required string PPTShellId = 2;</code>
                 */
                public ByteString
                getPPTShellIdBytes() {
                    // Replaces a stored String with its encoded bytes and returns them.
                    Object ref = pPTShellId_;
                    if (ref instanceof String) {
                        ByteString b = 
                                ByteString.copyFromUtf8((String) ref);
                        pPTShellId_ = b;
                        return b;
                    } else {
                        return (ByteString) ref;
                    }
                }
                /**
                 * <code>required string PPTShellId = 2;</code>
                 */
                public Builder setPPTShellId(
                        String value) {
                    // Null throws; an empty String is accepted and satisfies the required check.
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    bitField0_ |= 0x00000002;
                    pPTShellId_ = value;
                    onChanged();
                    return this;
                }
                /**
                 * <code>required string PPTShellId = 2;</code>
                 */
                public Builder clearPPTShellId() {
                    // Clears presence and restores the empty String from the default instance.
                    bitField0_ = (bitField0_ & ~0x00000002);
                    pPTShellId_ = getDefaultInstance().getPPTShellId();
                    onChanged();
                    return this;
                }
                /**
                 * <code>required string PPTShellId = 2;</code>
                 */
                public Builder setPPTShellIdBytes(
                        ByteString value) {
                    // Stores the bytes as given; they are only decoded when read back as a String.
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    bitField0_ |= 0x00000002;
                    pPTShellId_ = value;
                    onChanged();
                    return this;
                }

                private int controllerType_ ;
                /**
                 * <code>required uint32 ControllerType = 3;</code>
                 */
                public boolean hasControllerType() {
                    return ((bitField0_ & 0x00000004) == 0x00000004);
                }
                /**
                 * <code>required uint32 ControllerType = 3;</code>
                 */
                public int getControllerType() {
                    return controllerType_;
                }
                /**
                 * <code>required uint32 ControllerType = 3;</code>
                 */
                public Builder setControllerType(int value) {
                    // Sets presence bit 0x04; an explicit 0 still counts as present.
                    bitField0_ |= 0x00000004;
                    controllerType_ = value;
                    onChanged();
                    return this;
                }
                /**
                 * <code>required uint32 ControllerType = 3;</code>
                 */
                public Builder clearControllerType() {
                    // Clearing ControllerType makes the builder incomplete again.
                    bitField0_ = (bitField0_ & ~0x00000004);
                    controllerType_ = 0;
                    onChanged();
                    return this;
                }

                /**
                 * String or ByteString, converted and cached by the getters below.
                 */
                private Object controllerId_ = "";
                /**
                 * <code>required string ControllerId = 4;</code>
                 */
                public boolean hasControllerId() {
                    return ((bitField0_ & 0x00000008) == 0x00000008);
                }
                /**
                 * <code>required string ControllerId = 4;</code>
                 */
                public String getControllerId() {
                    // Decodes bytes and caches the String only when they are valid UTF-8.
                    Object ref = controllerId_;
                    if (!(ref instanceof String)) {
                        ByteString bs = (ByteString) ref;
                        String s = bs.toStringUtf8();
                        if (bs.isValidUtf8()) {
                            controllerId_ = s;
                        }
                        return s;
                    } else {
                        return (String) ref;
                    }
                }
                /**
                 * <code>required string ControllerId = 4;</code>
                 */
                public ByteString
                getControllerIdBytes() {
                    // Encodes a String to bytes once and keeps them.
                    Object ref = controllerId_;
                    if (ref instanceof String) {
                        ByteString b = 
                                ByteString.copyFromUtf8((String) ref);
                        controllerId_ = b;
                        return b;
                    } else {
                        return (ByteString) ref;
                    }
                }
                /**
                 * <code>required string ControllerId = 4;</code>
                 */
                public Builder setControllerId(
                        String value) {
                    // Null throws; an empty String still counts as present.
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    bitField0_ |= 0x00000008;
                    controllerId_ = value;
                    onChanged();
                    return this;
                }
                /**
                 * <code>required string ControllerId = 4;</code>
                 */
                public Builder clearControllerId() {
                    // Clears presence and restores the default empty String.
                    bitField0_ = (bitField0_ & ~0x00000008);
                    controllerId_ = getDefaultInstance().getControllerId();
                    onChanged();
                    return this;
                }
                /**
                 * <code>required string ControllerId = 4;</code>
                 */
                public Builder setControllerIdBytes(
                        ByteString value) {
                    // Keeps the bytes as given, decoding them only on a String read.
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    bitField0_ |= 0x00000008;
                    controllerId_ = value;
                    onChanged();
                    return this;
                }

                private int toControllerType_ ;
                /**
                 * <code>optional uint32 ToControllerType = 5;</code>
                 */
                public boolean hasToControllerType() {
                    return ((bitField0_ & 0x00000010) == 0x00000010);
                }
                /**
                 * <code>optional uint32 ToControllerType = 5;</code>
                 */
                public int getToControllerType() {
                    return toControllerType_;
                }
                /**
                 * <code>optional uint32 ToControllerType = 5;</code>
                 */
                public Builder setToControllerType(int value) {
                    // Optional target type; sets bit 0x10 so it is written even when 0.
                    bitField0_ |= 0x00000010;
                    toControllerType_ = value;
                    onChanged();
                    return this;
                }
                /**
                 * <code>optional uint32 ToControllerType = 5;</code>
                 */
                public Builder clearToControllerType() {
                    // Clears bit 0x10 and resets the value, so the field is left out of the
                    // output.
                    bitField0_ = (bitField0_ & ~0x00000010);
                    toControllerType_ = 0;
                    onChanged();
                    return this;
                }

                /**
                 * Optional; stays the empty String and unset until one of the setters or a merge
                 * runs.
                 */
                private Object toControllerId_ = "";
                /**
                 * <code>optional string ToControllerId = 6;</code>
                 */
                public boolean hasToControllerId() {
                    return ((bitField0_ & 0x00000020) == 0x00000020);
                }
                /**
                 * <code>optional string ToControllerId = 6;</code>
                 */
                public String getToControllerId() {
                    // Valid UTF-8 bytes are decoded once and cached as a String.
                    Object ref = toControllerId_;
                    if (!(ref instanceof String)) {
                        ByteString bs = (ByteString) ref;
                        String s = bs.toStringUtf8();
                        if (bs.isValidUtf8()) {
                            toControllerId_ = s;
                        }
                        return s;
                    } else {
                        return (String) ref;
                    }
                }
                /**
                 * <code>optional string ToControllerId = 6;</code>
                 */
                public ByteString
                getToControllerIdBytes() {
                    // A stored String is swapped for its UTF-8 bytes.
                    Object ref = toControllerId_;
                    if (ref instanceof String) {
                        ByteString b = 
                                ByteString.copyFromUtf8((String) ref);
                        toControllerId_ = b;
                        return b;
                    } else {
                        return (ByteString) ref;
                    }
                }
                /**
                 * <code>optional string ToControllerId = 6;</code>
                 */
                public Builder setToControllerId(
                        String value) {
                    // Null throws; an empty String is accepted and marks the field present.
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    bitField0_ |= 0x00000020;
                    toControllerId_ = value;
                    onChanged();
                    return this;
                }
                /**
                 * <code>optional string ToControllerId = 6;</code>
                 */
                public Builder clearToControllerId() {
                    // Clears bit 0x20 and restores the default empty String.
                    bitField0_ = (bitField0_ & ~0x00000020);
                    toControllerId_ = getDefaultInstance().getToControllerId();
                    onChanged();
                    return this;
                }
                /**
                 * <code>optional string ToControllerId = 6;</code>
                 */
                public Builder setToControllerIdBytes(
                        ByteString value) {
                    // Stores the bytes as given and marks the field present.
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    bitField0_ |= 0x00000020;
                    toControllerId_ = value;
                    onChanged();
                    return this;
                }
                /**
                 * Replaces all unknown fields; the next method merges into them instead.
                 */
                public final Builder setUnknownFields(
                        final UnknownFieldSet unknownFields) {
                    return super.setUnknownFields(unknownFields);
                }

                public final Builder mergeUnknownFields(
                        final UnknownFieldSet unknownFields) {
                    return super.mergeUnknownFields(unknownFields);
                }
            }

            /**
             * Empty header with no presence bits; CommonProtocol's getters return it for an unset
             * PPTHeader.
             */
            private static final PPTCommonHeader DEFAULT_INSTANCE;
            static {
                // Built with the no-argument constructor, so every field holds zero or the empty
                // String.
                DEFAULT_INSTANCE = new PPTCommonHeader();
            }

            public static PPTCommonHeader getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            /**
             * Parser for standalone PPTCommonHeader input and for CommonProtocol's tag 18.
             */
            @Deprecated public static final Parser<PPTCommonHeader>
                    PARSER = new AbstractParser<PPTCommonHeader>() {
                {
                    if (Boolean.FALSE) System.out.println(Hack.class);
                }

                public PPTCommonHeader parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new PPTCommonHeader(input, extensionRegistry);
                }
            };

            /**
             * Returns the same object as the PARSER field.
             */
            public static Parser<PPTCommonHeader> parser() {
                return PARSER;
            }

            @Override
            public Parser<PPTCommonHeader> getParserForType() {
                return PARSER;
            }

            public PPTCommonHeader getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

        }

        /**
         * Presence mask of a built CommonProtocol: 0x01 CommHeader, 0x02 PPTHeader, 0x04
         * CommonData; set by the parsing constructor and by buildPartial.
         */
        private int bitField0_;
    }
    /**
     * Message descriptors and accessor tables used by all three message classes; each is final and
     * assigned exactly once in the outer static initializer.
     */
    private static final Descriptors.Descriptor
            commonProtocolDescriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            commonProtocolFieldAccessorTable;
    private static final Descriptors.Descriptor
            commonHeaderDescriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            commonHeaderFieldAccessorTable;
    private static final Descriptors.Descriptor
            pptCommonHeaderDescriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            pptCommonHeaderFieldAccessorTable;
}
