package com.nd.ppt.dbroadcast.entity;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.io.InputStream;

public final class TransferDataModule {
    private static final Descriptors.Descriptor internal_static_TransferData_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_TransferData_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    // Builds the file descriptor from the serialized .proto definition
    static {
        String[] descriptorData = {"\n\u0018TransferDataModule.proto\"\u00ad\u0001\n\fTransferData\u0012\u0014\n\fTransferData\u0018\u0001 \u0001(\f\u0012\u0016\n\u000bIsProtoData\u0018\u0002 \u0001(\r:\u00010\u0012\u0015\n\rProtoDataType\u0018\u0003 \u0001(\r\u0012\u0016\n\u000bPacketCount\u0018\u0004 \u0001(\r:\u00011\u0012\u0016\n\u000bPacketIndex\u0018\u0005 \u0001(\r:\u00011\u0012\u0012\n\u0007DataCRC\u0018\u0006 \u0001(\u0004:\u00010\u0012\u0014\n\tTimeStamp\u0018\u0007 \u0001(\u0004:\u00010B\u001e\n\u001ccom.nd.ppt.dbroadcast.entity"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                TransferDataModule.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0],
                assigner);
        internal_static_TransferData_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
        internal_static_TransferData_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_TransferData_descriptor,
                new String[]{"TransferData", "IsProtoData", "ProtoDataType", "PacketCount", "PacketIndex", "DataCRC", "TimeStamp"});
    }

    private TransferDataModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public interface TransferDataOrBuilder extends MessageOrBuilder {
        boolean hasTransferData();

        ByteString getTransferData();

        boolean hasIsProtoData();

        int getIsProtoData();

        boolean hasProtoDataType();

        int getProtoDataType();

        boolean hasPacketCount();

        int getPacketCount();

        boolean hasPacketIndex();

        int getPacketIndex();

        boolean hasDataCRC();

        long getDataCRC();

        boolean hasTimeStamp();

        long getTimeStamp();
    }

    public static final class TransferData extends GeneratedMessageV3
            implements TransferDataModule.TransferDataOrBuilder {
        public static final int TRANSFERDATA_FIELD_NUMBER = 1;
        public static final int ISPROTODATA_FIELD_NUMBER = 2;
        public static final int PROTODATATYPE_FIELD_NUMBER = 3;
        public static final int PACKETCOUNT_FIELD_NUMBER = 4;
        public static final int PACKETINDEX_FIELD_NUMBER = 5;
        public static final int DATACRC_FIELD_NUMBER = 6;
        public static final int TIMESTAMP_FIELD_NUMBER = 7;
        private static final long serialVersionUID = 0L;
        private static final TransferData DEFAULT_INSTANCE = new TransferData();

        @Deprecated
        public static final Parser<TransferData> PARSER =
                new AbstractParser<TransferData>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    public TransferDataModule.TransferData parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new TransferDataModule.TransferData(input, extensionRegistry);
                    }
                };

        private int bitField0_;
        private ByteString transferData_;
        private int isProtoData_;
        private int protoDataType_;
        private int packetCount_;
        private int packetIndex_;
        private long dataCRC_;
        private long timeStamp_;
        private byte memoizedIsInitialized = -1;

        private TransferData(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        private TransferData() {
            this.transferData_ = ByteString.EMPTY;
            this.isProtoData_ = 0;
            this.protoDataType_ = 0;
            this.packetCount_ = 1;
            this.packetIndex_ = 1;
            this.dataCRC_ = 0L;
            this.timeStamp_ = 0L;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private TransferData(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            boolean done = false;
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            this.bitField0_ |= 1;
                            this.transferData_ = input.readBytes();
                            break;
                        case 16:
                            this.bitField0_ |= 2;
                            this.isProtoData_ = input.readUInt32();
                            break;
                        case 24:
                            this.bitField0_ |= 4;
                            this.protoDataType_ = input.readUInt32();
                            break;
                        case 32:
                            this.bitField0_ |= 8;
                            this.packetCount_ = input.readUInt32();
                            break;
                        case 40:
                            this.bitField0_ |= 16;
                            this.packetIndex_ = input.readUInt32();
                            break;
                        case 48:
                            this.bitField0_ |= 32;
                            this.dataCRC_ = input.readUInt64();
                            break;
                        case 56:
                            this.bitField0_ |= 64;
                            this.timeStamp_ = input.readUInt64();
                            break;
                        default:
                            if (!parseUnknownField(input, unknownFieldsBuilder,
                                    extensionRegistry, tag)) done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFieldsBuilder.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return TransferDataModule.internal_static_TransferData_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return TransferDataModule.internal_static_TransferData_fieldAccessorTable.ensureFieldAccessorsInitialized(TransferData.class, Builder.class);
        }

        public boolean hasTransferData() {
            return (this.bitField0_ & 0x1) == 1;
        }

        public ByteString getTransferData() {
            return this.transferData_;
        }

        public boolean hasIsProtoData() {
            return (this.bitField0_ & 0x2) == 2;
        }

        public int getIsProtoData() {
            return this.isProtoData_;
        }

        public boolean hasProtoDataType() {
            return (this.bitField0_ & 0x4) == 4;
        }

        public int getProtoDataType() {
            return this.protoDataType_;
        }

        public boolean hasPacketCount() {
            return (this.bitField0_ & 0x8) == 8;
        }

        public int getPacketCount() {
            return this.packetCount_;
        }

        public boolean hasPacketIndex() {
            return (this.bitField0_ & 0x10) == 16;
        }

        public int getPacketIndex() {
            return this.packetIndex_;
        }

        public boolean hasDataCRC() {
            return (this.bitField0_ & 0x20) == 32;
        }

        public long getDataCRC() {
            return this.dataCRC_;
        }

        public boolean hasTimeStamp() {
            return (this.bitField0_ & 0x40) == 64;
        }

        public long getTimeStamp() {
            return this.timeStamp_;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            if ((this.bitField0_ & 0x1) == 1) {
                output.writeBytes(1, this.transferData_);
            }
            if ((this.bitField0_ & 0x2) == 2) {
                output.writeUInt32(2, this.isProtoData_);
            }
            if ((this.bitField0_ & 0x4) == 4) {
                output.writeUInt32(3, this.protoDataType_);
            }
            if ((this.bitField0_ & 0x8) == 8) {
                output.writeUInt32(4, this.packetCount_);
            }
            if ((this.bitField0_ & 0x10) == 16) {
                output.writeUInt32(5, this.packetIndex_);
            }
            if ((this.bitField0_ & 0x20) == 32) {
                output.writeUInt64(6, this.dataCRC_);
            }
            if ((this.bitField0_ & 0x40) == 64) {
                output.writeUInt64(7, this.timeStamp_);
            }
            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) return size;
            size = 0;
            if ((this.bitField0_ & 0x1) == 1) {
                size += CodedOutputStream.computeBytesSize(1, this.transferData_);
            }
            if ((this.bitField0_ & 0x2) == 2) {
                size += CodedOutputStream.computeUInt32Size(2, this.isProtoData_);
            }
            if ((this.bitField0_ & 0x4) == 4) {
                size += CodedOutputStream.computeUInt32Size(3, this.protoDataType_);
            }
            if ((this.bitField0_ & 0x8) == 8) {
                size += CodedOutputStream.computeUInt32Size(4, this.packetCount_);
            }
            if ((this.bitField0_ & 0x10) == 16) {
                size += CodedOutputStream.computeUInt32Size(5, this.packetIndex_);
            }
            if ((this.bitField0_ & 0x20) == 32) {
                size += CodedOutputStream.computeUInt64Size(6, this.dataCRC_);
            }
            if ((this.bitField0_ & 0x40) == 64) {
                size += CodedOutputStream.computeUInt64Size(7, this.timeStamp_);
            }
            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof TransferData)) {
                return super.equals(obj);
            }
            TransferData other = (TransferData) obj;
            boolean result = true;
            result = (result) && (hasTransferData() == other.hasTransferData());
            if (hasTransferData()) {
                result = (result) && (getTransferData().equals(other.getTransferData()));
            }
            result = (result) && (hasIsProtoData() == other.hasIsProtoData());
            if (hasIsProtoData()) {
                result = (result) && (getIsProtoData() == other.getIsProtoData());
            }
            result = (result) && (hasProtoDataType() == other.hasProtoDataType());
            if (hasProtoDataType()) {
                result = (result) && (getProtoDataType() == other.getProtoDataType());
            }
            result = (result) && (hasPacketCount() == other.hasPacketCount());
            if (hasPacketCount()) {
                result = (result) && (getPacketCount() == other.getPacketCount());
            }
            result = (result) && (hasPacketIndex() == other.hasPacketIndex());
            if (hasPacketIndex()) {
                result = (result) && (getPacketIndex() == other.getPacketIndex());
            }
            result = (result) && (hasDataCRC() == other.hasDataCRC());
            if (hasDataCRC()) {
                result = (result) && (getDataCRC() == other.getDataCRC());
            }
            result = (result) && (hasTimeStamp() == other.hasTimeStamp());
            if (hasTimeStamp()) {
                result = (result) && (getTimeStamp() == other.getTimeStamp());
            }
            result = (result) && (this.unknownFields.equals(other.unknownFields));
            return result;
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            int hash = 779;
            hash = hash + getDescriptor().hashCode();
            if (hasTransferData()) {
                hash = 37 * hash + 1;
                hash = 53 * hash + getTransferData().hashCode();
            }
            if (hasIsProtoData()) {
                hash = 37 * hash + 2;
                hash = 53 * hash + getIsProtoData();
            }
            if (hasProtoDataType()) {
                hash = 37 * hash + 3;
                hash = 53 * hash + getProtoDataType();
            }
            if (hasPacketCount()) {
                hash = 37 * hash + 4;
                hash = 53 * hash + getPacketCount();
            }
            if (hasPacketIndex()) {
                hash = 37 * hash + 5;
                hash = 53 * hash + getPacketIndex();
            }
            if (hasDataCRC()) {
                hash = 37 * hash + 6;
                hash = 53 * hash + Internal.hashLong(getDataCRC());
            }
            if (hasTimeStamp()) {
                hash = 37 * hash + 7;
                hash = 53 * hash + Internal.hashLong(getTimeStamp());
            }
            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        public static TransferData parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TransferData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TransferData parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TransferData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TransferData parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TransferData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static TransferData parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static TransferData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static TransferData parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TransferData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(TransferData prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static TransferData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<TransferData> parser() {
            return PARSER;
        }

        public Parser<TransferData> getParserForType() {
            return PARSER;
        }

        public TransferData getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder>
                implements TransferDataModule.TransferDataOrBuilder {
            private int bitField0_;
            private ByteString transferData_;
            private int isProtoData_;
            private int protoDataType_;
            private int packetCount_;
            private int packetIndex_;
            private long dataCRC_;
            private long timeStamp_;

            public static final Descriptors.Descriptor getDescriptor() {
                return TransferDataModule.internal_static_TransferData_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return TransferDataModule.internal_static_TransferData_fieldAccessorTable.ensureFieldAccessorsInitialized(TransferDataModule.TransferData.class, Builder.class);
            }

            private Builder() {
                this.transferData_ = ByteString.EMPTY;
                this.packetCount_ = 1;
                this.packetIndex_ = 1;
                maybeForceBuilderInitialization();
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.transferData_ = ByteString.EMPTY;
                this.packetCount_ = 1;
                this.packetIndex_ = 1;
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (TransferDataModule.TransferData.alwaysUseFieldBuilders) ;
            }

            public Builder clear() {
                super.clear();
                this.transferData_ = ByteString.EMPTY;
                this.bitField0_ &= -2;
                this.isProtoData_ = 0;
                this.bitField0_ &= -3;
                this.protoDataType_ = 0;
                this.bitField0_ &= -5;
                this.packetCount_ = 1;
                this.bitField0_ &= -9;
                this.packetIndex_ = 1;
                this.bitField0_ &= -17;
                this.dataCRC_ = 0L;
                this.bitField0_ &= -33;
                this.timeStamp_ = 0L;
                this.bitField0_ &= -65;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return TransferDataModule.internal_static_TransferData_descriptor;
            }

            public TransferDataModule.TransferData getDefaultInstanceForType() {
                return TransferDataModule.TransferData.getDefaultInstance();
            }

            public TransferDataModule.TransferData build() {
                TransferDataModule.TransferData result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public TransferDataModule.TransferData buildPartial() {
                TransferDataModule.TransferData result = new TransferDataModule.TransferData(this);
                int fromBitField0 = this.bitField0_;
                int toBitField0 = 0;
                if ((fromBitField0 & 0x1) == 1) {
                    toBitField0 |= 1;
                }
                result.transferData_ = this.transferData_;
                if ((fromBitField0 & 0x2) == 2) {
                    toBitField0 |= 2;
                }
                result.isProtoData_ = this.isProtoData_;
                if ((fromBitField0 & 0x4) == 4) {
                    toBitField0 |= 4;
                }
                result.protoDataType_ = this.protoDataType_;
                if ((fromBitField0 & 0x8) == 8) {
                    toBitField0 |= 8;
                }
                result.packetCount_ = this.packetCount_;
                if ((fromBitField0 & 0x10) == 16) {
                    toBitField0 |= 16;
                }
                result.packetIndex_ = this.packetIndex_;
                if ((fromBitField0 & 0x20) == 32) {
                    toBitField0 |= 32;
                }
                result.dataCRC_ = this.dataCRC_;
                if ((fromBitField0 & 0x40) == 64) {
                    toBitField0 |= 64;
                }
                result.timeStamp_ = this.timeStamp_;
                result.bitField0_ = toBitField0;
                onBuilt();
                return result;
            }

            public Builder clone() {
                return super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public Builder mergeFrom(Message other) {
                if ((other instanceof TransferDataModule.TransferData)) {
                    return mergeFrom((TransferDataModule.TransferData) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(TransferDataModule.TransferData other) {
                if (other == TransferDataModule.TransferData.getDefaultInstance()) {
                    return this;
                }
                if (other.hasTransferData()) {
                    setTransferData(other.getTransferData());
                }
                if (other.hasIsProtoData()) {
                    setIsProtoData(other.getIsProtoData());
                }
                if (other.hasProtoDataType()) {
                    setProtoDataType(other.getProtoDataType());
                }
                if (other.hasPacketCount()) {
                    setPacketCount(other.getPacketCount());
                }
                if (other.hasPacketIndex()) {
                    setPacketIndex(other.getPacketIndex());
                }
                if (other.hasDataCRC()) {
                    setDataCRC(other.getDataCRC());
                }
                if (other.hasTimeStamp()) {
                    setTimeStamp(other.getTimeStamp());
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                TransferDataModule.TransferData parsedMessage = null;
                try {
                    parsedMessage = TransferDataModule.TransferData.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TransferDataModule.TransferData) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            public boolean hasTransferData() {
                return (this.bitField0_ & 0x1) == 1;
            }

            public ByteString getTransferData() {
                return this.transferData_;
            }

            public Builder setTransferData(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 1;
                this.transferData_ = value;
                onChanged();
                return this;
            }

            public Builder clearTransferData() {
                this.bitField0_ &= -2;
                this.transferData_ = TransferDataModule.TransferData.getDefaultInstance().getTransferData();
                onChanged();
                return this;
            }

            public boolean hasIsProtoData() {
                return (this.bitField0_ & 0x2) == 2;
            }

            public int getIsProtoData() {
                return this.isProtoData_;
            }

            public Builder setIsProtoData(int value) {
                this.bitField0_ |= 2;
                this.isProtoData_ = value;
                onChanged();
                return this;
            }

            public Builder clearIsProtoData() {
                this.bitField0_ &= -3;
                this.isProtoData_ = 0;
                onChanged();
                return this;
            }

            public boolean hasProtoDataType() {
                return (this.bitField0_ & 0x4) == 4;
            }

            public int getProtoDataType() {
                return this.protoDataType_;
            }

            public Builder setProtoDataType(int value) {
                this.bitField0_ |= 4;
                this.protoDataType_ = value;
                onChanged();
                return this;
            }

            public Builder clearProtoDataType() {
                this.bitField0_ &= -5;
                this.protoDataType_ = 0;
                onChanged();
                return this;
            }

            public boolean hasPacketCount() {
                return (this.bitField0_ & 0x8) == 8;
            }

            public int getPacketCount() {
                return this.packetCount_;
            }

            public Builder setPacketCount(int value) {
                this.bitField0_ |= 8;
                this.packetCount_ = value;
                onChanged();
                return this;
            }

            public Builder clearPacketCount() {
                this.bitField0_ &= -9;
                this.packetCount_ = 1;
                onChanged();
                return this;
            }

            public boolean hasPacketIndex() {
                return (this.bitField0_ & 0x10) == 16;
            }

            public int getPacketIndex() {
                return this.packetIndex_;
            }

            public Builder setPacketIndex(int value) {
                this.bitField0_ |= 16;
                this.packetIndex_ = value;
                onChanged();
                return this;
            }

            public Builder clearPacketIndex() {
                this.bitField0_ &= -17;
                this.packetIndex_ = 1;
                onChanged();
                return this;
            }

            public boolean hasDataCRC() {
                return (this.bitField0_ & 0x20) == 32;
            }

            public long getDataCRC() {
                return this.dataCRC_;
            }

            public Builder setDataCRC(long value) {
                this.bitField0_ |= 32;
                this.dataCRC_ = value;
                onChanged();
                return this;
            }

            public Builder clearDataCRC() {
                this.bitField0_ &= -33;
                this.dataCRC_ = 0L;
                onChanged();
                return this;
            }

            public boolean hasTimeStamp() {
                return (this.bitField0_ & 0x40) == 64;
            }

            public long getTimeStamp() {
                return this.timeStamp_;
            }

            public Builder setTimeStamp(long value) {
                this.bitField0_ |= 64;
                this.timeStamp_ = value;
                onChanged();
                return this;
            }

            public Builder clearTimeStamp() {
                this.bitField0_ &= -65;
                this.timeStamp_ = 0L;
                onChanged();
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

        }

    }

}
