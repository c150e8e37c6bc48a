package ucar.nc2.grib.grib1;

import com.google.protobuf.AbstractMessageLite;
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
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

public final class Grib1IndexProto {
    private static Descriptors.FileDescriptor descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{"\n\u0010grib1Index.proto\"\u001e\n\u000fGrib1GdsSection\u0012\u000b\n\u0003gds\u0018\u0002 \u0002(\f\"\u00a1\u0001\n\u000bGrib1Record\u0012\u000e\n\u0006header\u0018\u0001 \u0002(\f\u0012\u0018\n\u0010gribMessageStart\u0018\u000f \u0001(\u0004\u0012\u0019\n\u0011gribMessageLength\u0018\u0002 \u0002(\u0004\u0012\u000e\n\u0006gdsIdx\u0018\u0006 \u0002(\r\u0012\u000b\n\u0003pds\u0018\u0007 \u0002(\f\u0012\u000e\n\u0006bmsPos\u0018\u000b \u0001(\u0004\u0012\u000f\n\u0007dataPos\u0018\r \u0002(\u0004\u0012\u000f\n\u0007dataLen\u0018\u000e \u0002(\r\"f\n\nGrib1Index\u0012\u0010\n\bfilename\u0018\u0001 \u0002(\t\u0012!\n\u0007gdsList\u0018\u0002 \u0003(\u000b2\u0010.Grib1GdsSection\u0012\u001d\n\u0007records\u0018\u0003 \u0003(\u000b2\f.Grib1RecordJ\u0004\b\u0004\u0010\u0005B&\n\u0013ucar.nc2.grib.grib1B\u000fGrib1IndexProto"},
            new Descriptors.FileDescriptor[0]);
    private static final Descriptors.Descriptor internal_static_Grib1GdsSection_descriptor =
            getDescriptor().getMessageTypes().get(0);
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_Grib1GdsSection_fieldAccessorTable =
            new GeneratedMessageV3.FieldAccessorTable(internal_static_Grib1GdsSection_descriptor,
                    new String[]{"Gds"});
    private static final Descriptors.Descriptor internal_static_Grib1Record_descriptor =
            getDescriptor().getMessageTypes().get(1);
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_Grib1Record_fieldAccessorTable =
            new GeneratedMessageV3.FieldAccessorTable(internal_static_Grib1Record_descriptor,
                    new String[]{"Header", "GribMessageStart", "GribMessageLength", "GdsIdx", "Pds", "BmsPos", "DataPos",
                            "DataLen"});
    private static final Descriptors.Descriptor internal_static_Grib1Index_descriptor =
            getDescriptor().getMessageTypes().get(2);
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_Grib1Index_fieldAccessorTable =
            new GeneratedMessageV3.FieldAccessorTable(internal_static_Grib1Index_descriptor,
                    new String[]{"Filename", "GdsList", "Records"});

    private Grib1IndexProto() {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }

    public interface Grib1IndexOrBuilder extends
            // @@protoc_insertion_point(interface_extends:Grib1Index)
            MessageOrBuilder {

        /**
         * <code>required string filename = 1;</code>
         */
        boolean hasFilename();

        /**
         * <code>required string filename = 1;</code>
         */
        java.lang.String getFilename();

        /**
         * <code>required string filename = 1;</code>
         */
        com.google.protobuf.ByteString
        getFilenameBytes();

        /**
         * <code>repeated .Grib1GdsSection gdsList = 2;</code>
         */
        java.util.List<Grib1GdsSection>
        getGdsListList();

        /**
         * <code>repeated .Grib1GdsSection gdsList = 2;</code>
         */
        Grib1GdsSection getGdsList(int index);

        /**
         * <code>repeated .Grib1GdsSection gdsList = 2;</code>
         */
        int getGdsListCount();

        /**
         * <code>repeated .Grib1GdsSection gdsList = 2;</code>
         */
        java.util.List<? extends Grib1GdsSectionOrBuilder>
        getGdsListOrBuilderList();

        /**
         * <code>repeated .Grib1GdsSection gdsList = 2;</code>
         */
        Grib1GdsSectionOrBuilder getGdsListOrBuilder(
                int index);

        /**
         * <code>repeated .Grib1Record records = 3;</code>
         */
        java.util.List<Grib1Record>
        getRecordsList();

        /**
         * <code>repeated .Grib1Record records = 3;</code>
         */
        Grib1Record getRecords(int index);

        /**
         * <code>repeated .Grib1Record records = 3;</code>
         */
        int getRecordsCount();

        /**
         * <code>repeated .Grib1Record records = 3;</code>
         */
        java.util.List<? extends Grib1RecordOrBuilder>
        getRecordsOrBuilderList();

        /**
         * <code>repeated .Grib1Record records = 3;</code>
         */
        Grib1RecordOrBuilder getRecordsOrBuilder(
                int index);
    }

    /**
     * Protobuf type {@code Grib1Index}
     */
    public static final class Grib1Index extends
            GeneratedMessageV3 implements
            // @@protoc_insertion_point(message_implements:Grib1Index)
            Grib1IndexOrBuilder {
        public static final int FILENAME_FIELD_NUMBER = 1;
        public static final int GDSLIST_FIELD_NUMBER = 2;
        public static final int RECORDS_FIELD_NUMBER = 3;
        private static final Grib1Index DEFAULT_INSTANCE;
        private static final long serialVersionUID = 0L;
        @Deprecated
        public static final Parser<Grib1Index> PARSER = new AbstractParser<Grib1Index>() {
            @Override
            public Grib1Index parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Grib1Index(input, extensionRegistry);
            }
        };

        static {
            DEFAULT_INSTANCE = new Grib1Index();
        }

        private int bitField0_;
        private volatile java.lang.Object filename_;
        private java.util.List<Grib1GdsSection> gdsList_;
        private java.util.List<Grib1Record> records_;
        private byte memoizedIsInitialized = -1;

        // Use Grib1Index.newBuilder() to construct.
        private Grib1Index(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private Grib1Index() {
            this.filename_ = "";
            this.gdsList_ =
                    java.util.Collections.emptyList();
            this.records_ =
                    java.util.Collections.emptyList();
        }

        private Grib1Index(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();

            Objects.requireNonNull(extensionRegistry);

            int mutable_bitField0_ = 0;
            com.google.protobuf.UnknownFieldSet.Builder unknownFields =
                    com.google.protobuf.UnknownFieldSet.newBuilder();
            try {
                var done = false;
                while (!done) {

                    var tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10: {
                            var bs = input.readBytes();
                            bitField0_ |= 0x00000001;
                            filename_ = bs;
                            break;
                        }
                        case 18: {
                            if (!((mutable_bitField0_ & 0x00000002) != 0)) {
                                gdsList_ =
                                        new java.util.ArrayList<Grib1GdsSection>();
                                mutable_bitField0_ |= 0x00000002;
                            }
                            gdsList_.add(
                                    input.readMessage(Grib1GdsSection.PARSER, extensionRegistry));
                            break;
                        }
                        case 26: {
                            if (!((mutable_bitField0_ & 0x00000004) != 0)) {
                                records_ =
                                        new java.util.ArrayList<Grib1Record>();
                                mutable_bitField0_ |= 0x00000004;
                            }
                            records_.add(
                                    input.readMessage(Grib1Record.PARSER, extensionRegistry));
                            break;
                        }
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                if ((mutable_bitField0_ & 0x00000002) != 0) {
                    gdsList_ = java.util.Collections.unmodifiableList(gdsList_);
                }
                if ((mutable_bitField0_ & 0x00000004) != 0) {
                    records_ = java.util.Collections.unmodifiableList(records_);
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return Grib1IndexProto.internal_static_Grib1Index_descriptor;
        }

        public static Grib1Index getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Grib1Index> parser() {
            return PARSER;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Grib1Index parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Grib1Index parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Grib1Index parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Grib1Index parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Grib1Index parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Grib1Index parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Grib1Index parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static Grib1Index parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Grib1Index parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Grib1Index parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Grib1Index parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static Grib1Index parseFrom(
                ByteBuffer byteBuffer,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistry);
        }

        public static Builder newBuilder(
                Grib1Index prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return internal_static_Grib1Index_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            Grib1Index.class, Grib1Index.Builder.class);
        }

        @Override
        protected Object newInstance(UnusedPrivateParameter unused) {
            return new Grib1Index();
        }

        @Override
        public boolean hasFilename() {
            return ((bitField0_ & 0x00000001) != 0);
        }

        @Override
        public java.lang.String getFilename() {
            var ref = filename_;
            if (ref instanceof java.lang.String) {
                return (java.lang.String) ref;
            } else {
                var bs =
                        (ByteString) ref;
                var s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    filename_ = s;
                }
                return s;
            }
        }

        @Override
        public ByteString getFilenameBytes() {
            var ref = filename_;
            if (ref instanceof java.lang.String) {
                var b = ByteString.copyFromUtf8(
                        (String) ref);
                filename_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public java.util.List<Grib1GdsSection> getGdsListList() {
            return gdsList_;
        }

        @Override
        public java.util.List<? extends Grib1GdsSectionOrBuilder>
        getGdsListOrBuilderList() {
            return gdsList_;
        }

        @Override
        public int getGdsListCount() {
            return gdsList_.size();
        }

        @Override
        public Grib1GdsSection getGdsList(int index) {
            return gdsList_.get(index);
        }

        @Override
        public Grib1GdsSectionOrBuilder getGdsListOrBuilder(
                int index) {
            return gdsList_.get(index);
        }

        @Override
        public java.util.List<Grib1Record> getRecordsList() {
            return records_;
        }

        @Override
        public java.util.List<? extends Grib1RecordOrBuilder>
        getRecordsOrBuilderList() {
            return records_;
        }

        @Override
        public int getRecordsCount() {
            return records_.size();
        }

        @Override
        public Grib1Record getRecords(int index) {
            return records_.get(index);
        }

        @Override
        public Grib1RecordOrBuilder getRecordsOrBuilder(
                int index) {
            return records_.get(index);
        }

        @Override
        public final boolean isInitialized() {
            var isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            if (!hasFilename()) {
                memoizedIsInitialized = 0;
                return false;
            }
            for (var i = 0; i < getGdsListCount(); i++) {
                if (!getGdsList(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            for (var i = 0; i < getRecordsCount(); i++) {
                if (!getRecords(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {

            if (((bitField0_ & 0x00000001) != 0)) {
                GeneratedMessageV3.writeString(output, 1, filename_);
            }
            for (var i = 0; i < gdsList_.size(); i++) {
                output.writeMessage(2, gdsList_.get(i));
            }
            for (var i = 0; i < records_.size(); i++) {
                output.writeMessage(3, records_.get(i));
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            var size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) != 0)) {
                size += GeneratedMessageV3.computeStringSize(1, filename_);
            }
            for (var i = 0; i < gdsList_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(2, gdsList_.get(i));
            }
            for (var i = 0; i < records_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(3, records_.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Grib1Index)) {
                return super.equals(obj);
            }
            var other = (Grib1Index) obj;

            if (hasFilename() != other.hasFilename()) {
                return false;
            }
            if (hasFilename()) {
                if (!getFilename()
                        .equals(other.getFilename())) {
                    return false;
                }
            }
            if (!getGdsListList()
                    .equals(other.getGdsListList())) {
                return false;
            }
            if (!getRecordsList()
                    .equals(other.getRecordsList())) {
                return false;
            }
            if (!unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            var hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasFilename()) {
                hash = (37 * hash) + FILENAME_FIELD_NUMBER;
                hash = (53 * hash) + getFilename().hashCode();
            }
            if (getGdsListCount() > 0) {
                hash = (37 * hash) + GDSLIST_FIELD_NUMBER;
                hash = (53 * hash) + getGdsListList().hashCode();
            }
            if (getRecordsCount() > 0) {
                hash = (37 * hash) + RECORDS_FIELD_NUMBER;
                hash = (53 * hash) + getRecordsList().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            var builder = new Builder(parent);
            return builder;
        }

        @Override
        public Grib1Index getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Parser<Grib1Index> getParserForType() {
            return PARSER;
        }

        /**
         * Protobuf type {@code Grib1Index}
         */

        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                // @@protoc_insertion_point(builder_implements:Grib1Index)
                Grib1IndexOrBuilder {
            private int bitField0_;
            private java.lang.Object filename_ = "";
            private java.util.List<Grib1GdsSection> gdsList_ =
                    java.util.Collections.emptyList();
            private RepeatedFieldBuilderV3<
                    Grib1GdsSection, Grib1GdsSection.Builder, Grib1GdsSectionOrBuilder> gdsListBuilder_;
            private java.util.List<Grib1Record> records_ =
                    java.util.Collections.emptyList();
            private RepeatedFieldBuilderV3<
                    Grib1Record, Grib1Record.Builder, Grib1RecordOrBuilder> recordsBuilder_;

            // Construct using ucar.nc2.grib.grib1.Grib1IndexProto.Grib1Index.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor
            getDescriptor() {
                return Grib1IndexProto.internal_static_Grib1Index_descriptor;
            }

            private void ensureGdsListIsMutable() {
                if (!((bitField0_ & 0x00000002) != 0)) {
                    gdsList_ = new java.util.ArrayList<Grib1GdsSection>(gdsList_);
                    bitField0_ |= 0x00000002;
                }
            }

            private void ensureRecordsIsMutable() {
                if (!((bitField0_ & 0x00000004) != 0)) {
                    records_ = new java.util.ArrayList<Grib1Record>(records_);
                    bitField0_ |= 0x00000004;
                }
            }

            private RepeatedFieldBuilderV3<
                    Grib1GdsSection, Grib1GdsSection.Builder, Grib1GdsSectionOrBuilder> getGdsListFieldBuilder() {
                if (gdsListBuilder_ == null) {
                    gdsListBuilder_ = new RepeatedFieldBuilderV3<
                            Grib1GdsSection, Grib1GdsSection.Builder, Grib1GdsSectionOrBuilder>(
                            gdsList_, (bitField0_ & 0x00000002) != 0, getParentForChildren(), isClean());
                    gdsList_ = null;
                }
                return gdsListBuilder_;
            }

            private RepeatedFieldBuilderV3<
                    Grib1Record, Grib1Record.Builder, Grib1RecordOrBuilder> getRecordsFieldBuilder() {
                if (recordsBuilder_ == null) {
                    recordsBuilder_ = new RepeatedFieldBuilderV3<
                            Grib1Record, Grib1Record.Builder, Grib1RecordOrBuilder>(
                            records_, (bitField0_ & 0x00000004) != 0, getParentForChildren(), isClean());
                    records_ = null;
                }
                return recordsBuilder_;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return internal_static_Grib1Index_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                Grib1Index.class, Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessageV3
                        .alwaysUseFieldBuilders) {
                    getGdsListFieldBuilder();
                    getRecordsFieldBuilder();
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                bitField0_ = (bitField0_ & ~0x00000001);
                filename_ = "";
                if (gdsListBuilder_ == null) {
                    gdsList_ = java.util.Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000002);
                } else {
                    gdsListBuilder_.clear();
                }
                if (recordsBuilder_ == null) {
                    records_ = java.util.Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000004);
                } else {
                    recordsBuilder_.clear();
                }
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return Grib1IndexProto.internal_static_Grib1Index_descriptor;
            }

            @Override
            public Grib1Index getDefaultInstanceForType() {
                return Grib1Index.getDefaultInstance();
            }

            @Override
            public Grib1Index build() {
                var result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public Grib1Index buildPartial() {
                var result = new Grib1Index(this);
                var from_bitField0_ = bitField0_;
                var to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) != 0)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.filename_ = filename_;
                if (gdsListBuilder_ == null) {
                    if (((bitField0_ & 0x00000002) != 0)) {
                        gdsList_ = java.util.Collections.unmodifiableList(gdsList_);
                        bitField0_ = (bitField0_ & ~0x00000002);
                    }
                    result.gdsList_ = gdsList_;
                } else {
                    result.gdsList_ = gdsListBuilder_.build();
                }
                if (recordsBuilder_ == null) {
                    if (((bitField0_ & 0x00000004) != 0)) {
                        records_ = java.util.Collections.unmodifiableList(records_);
                        bitField0_ = (bitField0_ & ~0x00000004);
                    }
                    result.records_ = records_;
                } else {
                    result.records_ = recordsBuilder_.build();
                }
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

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

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof Grib1Index) {
                    return mergeFrom((Grib1Index) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(Grib1Index other) {
                if (other == Grib1Index.getDefaultInstance()) {
                    return this;
                }
                if (other.hasFilename()) {
                    bitField0_ |= 0x00000001;
                    filename_ = other.filename_;
                    onChanged();
                }
                if (gdsListBuilder_ == null) {
                    if (!other.gdsList_.isEmpty()) {
                        if (gdsList_.isEmpty()) {
                            gdsList_ = other.gdsList_;
                            bitField0_ = (bitField0_ & ~0x00000002);
                        } else {
                            ensureGdsListIsMutable();
                            gdsList_.addAll(other.gdsList_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.gdsList_.isEmpty()) {
                        if (gdsListBuilder_.isEmpty()) {
                            gdsListBuilder_.dispose();
                            gdsListBuilder_ = null;
                            gdsList_ = other.gdsList_;
                            bitField0_ = (bitField0_ & ~0x00000002);
                            gdsListBuilder_ =
                                    com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders
                                            ? getGdsListFieldBuilder() : null;
                        } else {
                            gdsListBuilder_.addAllMessages(other.gdsList_);
                        }
                    }
                }
                if (recordsBuilder_ == null) {
                    if (!other.records_.isEmpty()) {
                        if (records_.isEmpty()) {
                            records_ = other.records_;
                            bitField0_ = (bitField0_ & ~0x00000004);
                        } else {
                            ensureRecordsIsMutable();
                            records_.addAll(other.records_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.records_.isEmpty()) {
                        if (recordsBuilder_.isEmpty()) {
                            recordsBuilder_.dispose();
                            recordsBuilder_ = null;
                            records_ = other.records_;
                            bitField0_ = (bitField0_ & ~0x00000004);
                            recordsBuilder_ =
                                    com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders
                                            ? getRecordsFieldBuilder() : null;
                        } else {
                            recordsBuilder_.addAllMessages(other.records_);
                        }
                    }
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                if (!hasFilename()) {
                    return false;
                }
                for (var i = 0; i < getGdsListCount(); i++) {
                    if (!getGdsList(i).isInitialized()) {
                        return false;
                    }
                }
                for (var i = 0; i < getRecordsCount(); i++) {
                    if (!getRecords(i).isInitialized()) {
                        return false;
                    }
                }
                return true;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Grib1Index parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Grib1Index) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public boolean hasFilename() {
                return ((bitField0_ & 0x00000001) != 0);
            }

            @Override
            public java.lang.String getFilename() {
                var ref = filename_;
                if (!(ref instanceof java.lang.String)) {
                    var bs =
                            (ByteString) ref;
                    var s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        filename_ = s;
                    }
                    return s;
                } else {
                    return (java.lang.String) ref;
                }
            }

            /**
             * <code>required string filename = 1;</code>
             */

            public Builder setFilename(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                filename_ = value;
                bitField0_ |= 0x00000001;
                onChanged();
                return this;
            }

            @Override
            public ByteString getFilenameBytes() {
                var ref = filename_;
                if (ref instanceof String) {
                    var b = ByteString.copyFromUtf8(
                            (String) ref);
                    filename_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>required string filename = 1;</code>
             */

            public Builder setFilenameBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                filename_ = value;
                bitField0_ |= 0x00000001;
                onChanged();
                return this;
            }

            public Builder clearFilename() {
                filename_ = getDefaultInstance().getFilename();
                bitField0_ = (bitField0_ & ~0x00000001);
                onChanged();
                return this;
            }

            @Override
            public java.util.List<Grib1GdsSection> getGdsListList() {
                if (gdsListBuilder_ == null) {
                    return java.util.Collections.unmodifiableList(gdsList_);
                } else {
                    return gdsListBuilder_.getMessageList();
                }
            }

            @Override
            public int getGdsListCount() {
                if (gdsListBuilder_ == null) {
                    return gdsList_.size();
                } else {
                    return gdsListBuilder_.getCount();
                }
            }

            @Override
            public Grib1GdsSection getGdsList(int index) {
                if (gdsListBuilder_ == null) {
                    return gdsList_.get(index);
                } else {
                    return gdsListBuilder_.getMessage(index);
                }
            }

            /**
             * <code>repeated .Grib1GdsSection gdsList = 2;</code>
             */

            public Builder setGdsList(int index, Grib1GdsSection value) {
                if (gdsListBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureGdsListIsMutable();
                    gdsList_.set(index, value);
                    onChanged();
                } else {
                    gdsListBuilder_.setMessage(index, value);
                }
                return this;
            }

            /**
             * <code>repeated .Grib1GdsSection gdsList = 2;</code>
             */

            public Builder setGdsList(
                    int index, Grib1GdsSection.Builder builderForValue) {
                if (gdsListBuilder_ == null) {
                    ensureGdsListIsMutable();
                    gdsList_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    gdsListBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .Grib1GdsSection gdsList = 2;</code>
             */

            public Builder addGdsList(Grib1GdsSection value) {
                if (gdsListBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureGdsListIsMutable();
                    gdsList_.add(value);
                    onChanged();
                } else {
                    gdsListBuilder_.addMessage(value);
                }
                return this;
            }

            /**
             * <code>repeated .Grib1GdsSection gdsList = 2;</code>
             */

            public Builder addGdsList(
                    int index, Grib1GdsSection value) {
                if (gdsListBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureGdsListIsMutable();
                    gdsList_.add(index, value);
                    onChanged();
                } else {
                    gdsListBuilder_.addMessage(index, value);
                }
                return this;
            }

            /**
             * <code>repeated .Grib1GdsSection gdsList = 2;</code>
             */

            public Builder addGdsList(
                    Grib1GdsSection.Builder builderForValue) {
                if (gdsListBuilder_ == null) {
                    ensureGdsListIsMutable();
                    gdsList_.add(builderForValue.build());
                    onChanged();
                } else {
                    gdsListBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .Grib1GdsSection gdsList = 2;</code>
             */

            public Builder addGdsList(
                    int index, Grib1GdsSection.Builder builderForValue) {
                if (gdsListBuilder_ == null) {
                    ensureGdsListIsMutable();
                    gdsList_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    gdsListBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .Grib1GdsSection gdsList = 2;</code>
             */

            public Builder addAllGdsList(
                    Iterable<? extends Grib1GdsSection> values) {
                if (gdsListBuilder_ == null) {
                    ensureGdsListIsMutable();
                    AbstractMessageLite.Builder.addAll(
                            values, gdsList_);
                    onChanged();
                } else {
                    gdsListBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * <code>repeated .Grib1GdsSection gdsList = 2;</code>
             */

            public Builder clearGdsList() {
                if (gdsListBuilder_ == null) {
                    gdsList_ = java.util.Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000002);
                    onChanged();
                } else {
                    gdsListBuilder_.clear();
                }
                return this;
            }

            /**
             * <code>repeated .Grib1GdsSection gdsList = 2;</code>
             */

            public Builder removeGdsList(int index) {
                if (gdsListBuilder_ == null) {
                    ensureGdsListIsMutable();
                    gdsList_.remove(index);
                    onChanged();
                } else {
                    gdsListBuilder_.remove(index);
                }
                return this;
            }

            /**
             * <code>repeated .Grib1GdsSection gdsList = 2;</code>
             */

            public Grib1GdsSection.Builder getGdsListBuilder(
                    int index) {
                return getGdsListFieldBuilder().getBuilder(index);
            }

            @Override
            public Grib1GdsSectionOrBuilder getGdsListOrBuilder(
                    int index) {
                if (gdsListBuilder_ == null) {
                    return gdsList_.get(index);
                } else {
                    return gdsListBuilder_.getMessageOrBuilder(index);
                }
            }

            @Override
            public java.util.List<? extends Grib1GdsSectionOrBuilder>
            getGdsListOrBuilderList() {
                if (gdsListBuilder_ != null) {
                    return gdsListBuilder_.getMessageOrBuilderList();
                } else {
                    return java.util.Collections.unmodifiableList(gdsList_);
                }
            }

            /**
             * <code>repeated .Grib1GdsSection gdsList = 2;</code>
             */

            public Grib1GdsSection.Builder addGdsListBuilder() {
                return getGdsListFieldBuilder().addBuilder(
                        Grib1GdsSection.getDefaultInstance());
            }

            /**
             * <code>repeated .Grib1GdsSection gdsList = 2;</code>
             */

            public Grib1GdsSection.Builder addGdsListBuilder(
                    int index) {
                return getGdsListFieldBuilder().addBuilder(
                        index, Grib1GdsSection.getDefaultInstance());
            }

            /**
             * <code>repeated .Grib1GdsSection gdsList = 2;</code>
             */

            public java.util.List<Grib1GdsSection.Builder>
            getGdsListBuilderList() {
                return getGdsListFieldBuilder().getBuilderList();
            }

            @Override
            public java.util.List<Grib1Record> getRecordsList() {
                if (recordsBuilder_ == null) {
                    return java.util.Collections.unmodifiableList(records_);
                } else {
                    return recordsBuilder_.getMessageList();
                }
            }

            @Override
            public int getRecordsCount() {
                if (recordsBuilder_ == null) {
                    return records_.size();
                } else {
                    return recordsBuilder_.getCount();
                }
            }

            @Override
            public Grib1Record getRecords(int index) {
                if (recordsBuilder_ == null) {
                    return records_.get(index);
                } else {
                    return recordsBuilder_.getMessage(index);
                }
            }

            /**
             * <code>repeated .Grib1Record records = 3;</code>
             */

            public Builder setRecords(int index, Grib1Record value) {
                if (recordsBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureRecordsIsMutable();
                    records_.set(index, value);
                    onChanged();
                } else {
                    recordsBuilder_.setMessage(index, value);
                }
                return this;
            }

            /**
             * <code>repeated .Grib1Record records = 3;</code>
             */

            public Builder setRecords(
                    int index, Grib1Record.Builder builderForValue) {
                if (recordsBuilder_ == null) {
                    ensureRecordsIsMutable();
                    records_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    recordsBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .Grib1Record records = 3;</code>
             */

            public Builder addRecords(Grib1Record value) {
                if (recordsBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureRecordsIsMutable();
                    records_.add(value);
                    onChanged();
                } else {
                    recordsBuilder_.addMessage(value);
                }
                return this;
            }

            /**
             * <code>repeated .Grib1Record records = 3;</code>
             */

            public Builder addRecords(
                    int index, Grib1Record value) {
                if (recordsBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureRecordsIsMutable();
                    records_.add(index, value);
                    onChanged();
                } else {
                    recordsBuilder_.addMessage(index, value);
                }
                return this;
            }

            /**
             * <code>repeated .Grib1Record records = 3;</code>
             */

            public Builder addRecords(
                    Grib1Record.Builder builderForValue) {
                if (recordsBuilder_ == null) {
                    ensureRecordsIsMutable();
                    records_.add(builderForValue.build());
                    onChanged();
                } else {
                    recordsBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .Grib1Record records = 3;</code>
             */

            public Builder addRecords(
                    int index, Grib1Record.Builder builderForValue) {
                if (recordsBuilder_ == null) {
                    ensureRecordsIsMutable();
                    records_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    recordsBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .Grib1Record records = 3;</code>
             */

            public Builder addAllRecords(
                    Iterable<? extends Grib1Record> values) {
                if (recordsBuilder_ == null) {
                    ensureRecordsIsMutable();
                    AbstractMessageLite.Builder.addAll(
                            values, records_);
                    onChanged();
                } else {
                    recordsBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * <code>repeated .Grib1Record records = 3;</code>
             */

            public Builder clearRecords() {
                if (recordsBuilder_ == null) {
                    records_ = java.util.Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000004);
                    onChanged();
                } else {
                    recordsBuilder_.clear();
                }
                return this;
            }

            /**
             * <code>repeated .Grib1Record records = 3;</code>
             */

            public Builder removeRecords(int index) {
                if (recordsBuilder_ == null) {
                    ensureRecordsIsMutable();
                    records_.remove(index);
                    onChanged();
                } else {
                    recordsBuilder_.remove(index);
                }
                return this;
            }

            /**
             * <code>repeated .Grib1Record records = 3;</code>
             */

            public Grib1Record.Builder getRecordsBuilder(
                    int index) {
                return getRecordsFieldBuilder().getBuilder(index);
            }

            @Override
            public Grib1RecordOrBuilder getRecordsOrBuilder(
                    int index) {
                if (recordsBuilder_ == null) {
                    return records_.get(index);
                } else {
                    return recordsBuilder_.getMessageOrBuilder(index);
                }
            }

            @Override
            public java.util.List<? extends Grib1RecordOrBuilder>
            getRecordsOrBuilderList() {
                if (recordsBuilder_ != null) {
                    return recordsBuilder_.getMessageOrBuilderList();
                } else {
                    return java.util.Collections.unmodifiableList(records_);
                }
            }

            /**
             * <code>repeated .Grib1Record records = 3;</code>
             */

            public Grib1Record.Builder addRecordsBuilder() {
                return getRecordsFieldBuilder().addBuilder(
                        Grib1Record.getDefaultInstance());
            }

            /**
             * <code>repeated .Grib1Record records = 3;</code>
             */

            public Grib1Record.Builder addRecordsBuilder(
                    int index) {
                return getRecordsFieldBuilder().addBuilder(
                        index, Grib1Record.getDefaultInstance());
            }

            /**
             * <code>repeated .Grib1Record records = 3;</code>
             */

            public java.util.List<Grib1Record.Builder>
            getRecordsBuilderList() {
                return getRecordsFieldBuilder().getBuilderList();
            }

            @Override

            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

        }
    }

    public interface Grib1GdsSectionOrBuilder extends
            // @@protoc_insertion_point(interface_extends:Grib1GdsSection)
            MessageOrBuilder {

        /**
         * <code>required bytes gds = 2;</code>
         */
        boolean hasGds();

        /**
         * <code>required bytes gds = 2;</code>
         */
        ByteString getGds();
    }

    /**
     * Protobuf type {@code Grib1GdsSection}
     */
    public static final class Grib1GdsSection extends GeneratedMessageV3 implements
            // @@protoc_insertion_point(message_implements:Grib1GdsSection)
            Grib1GdsSectionOrBuilder {
        public static final int GDS_FIELD_NUMBER = 2;
        private static final Grib1GdsSection DEFAULT_INSTANCE;
        private static final long serialVersionUID = 0L;
        @Deprecated
        public static final Parser<Grib1GdsSection> PARSER = new AbstractParser<Grib1GdsSection>() {
            @Override
            public Grib1GdsSection parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Grib1GdsSection(input, extensionRegistry);
            }
        };

        static {
            DEFAULT_INSTANCE = new Grib1GdsSection();
        }

        private int bitField0_;
        private ByteString gds_;
        private byte memoizedIsInitialized = -1;

        // Use Grib1GdsSection.newBuilder() to construct.
        private Grib1GdsSection(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private Grib1GdsSection() {
            gds_ = ByteString.EMPTY;
        }

        private Grib1GdsSection(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();

            Objects.requireNonNull(extensionRegistry);

            com.google.protobuf.UnknownFieldSet.Builder unknownFields =
                    com.google.protobuf.UnknownFieldSet.newBuilder();
            try {
                var done = false;
                while (!done) {

                    var tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 18: {
                            bitField0_ |= 0x00000001;
                            gds_ = input.readBytes();
                            break;
                        }
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return Grib1IndexProto.internal_static_Grib1GdsSection_descriptor;
        }

        public static Grib1GdsSection getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Grib1GdsSection> parser() {
            return PARSER;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Grib1GdsSection parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Grib1GdsSection parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Grib1GdsSection parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Grib1GdsSection parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Grib1GdsSection parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Grib1GdsSection parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Grib1GdsSection parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static Grib1GdsSection parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Grib1GdsSection parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Grib1GdsSection parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Grib1GdsSection parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static Grib1GdsSection parseFrom(
                ByteBuffer byteBuffer,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistry);
        }

        public static Builder newBuilder(
                Grib1GdsSection prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return Grib1IndexProto.internal_static_Grib1GdsSection_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            Grib1GdsSection.class, Grib1GdsSection.Builder.class);
        }

        @Override
        protected Object newInstance(UnusedPrivateParameter unused) {
            return new Grib1GdsSection();
        }

        @Override
        public boolean hasGds() {
            return ((bitField0_ & 0x00000001) != 0);
        }

        @Override
        public ByteString getGds() {
            return gds_;
        }

        @Override
        public final boolean isInitialized() {
            var isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            if (!hasGds()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {

            if (((bitField0_ & 0x00000001) != 0)) {
                output.writeBytes(2, gds_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            var size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) != 0)) {
                size += CodedOutputStream.computeBytesSize(2, gds_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Grib1GdsSection)) {
                return super.equals(obj);
            }
            var other = (Grib1GdsSection) obj;

            if (hasGds() != other.hasGds()) {
                return false;
            }
            if (hasGds()) {
                if (!getGds()
                        .equals(other.getGds())) {
                    return false;
                }
            }
            if (!unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            var hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasGds()) {
                hash = (37 * hash) + GDS_FIELD_NUMBER;
                hash = (53 * hash) + getGds().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            var builder = new Builder(parent);
            return builder;
        }

        @Override
        public Grib1GdsSection getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Parser<Grib1GdsSection> getParserForType() {
            return PARSER;
        }

        /**
         * Protobuf type {@code Grib1GdsSection}
         */

        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                // @@protoc_insertion_point(builder_implements:Grib1GdsSection)
                Grib1GdsSectionOrBuilder {
            private int bitField0_;
            private ByteString gds_ = ByteString.EMPTY;

            // Construct using ucar.nc2.grib.grib1.Grib1IndexProto.Grib1GdsSection.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor
            getDescriptor() {
                return Grib1IndexProto.internal_static_Grib1GdsSection_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return Grib1IndexProto.internal_static_Grib1GdsSection_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                Grib1GdsSection.class, Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessageV3
                        .alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                bitField0_ = (bitField0_ & ~0x00000001);
                gds_ = ByteString.EMPTY;
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return Grib1IndexProto.internal_static_Grib1GdsSection_descriptor;
            }

            @Override
            public Grib1GdsSection getDefaultInstanceForType() {
                return Grib1GdsSection.getDefaultInstance();
            }

            @Override
            public Grib1GdsSection build() {
                var result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public Grib1GdsSection buildPartial() {
                var result = new Grib1GdsSection(this);
                var from_bitField0_ = bitField0_;
                var to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) != 0)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.gds_ = gds_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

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

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof Grib1GdsSection) {
                    return mergeFrom((Grib1GdsSection) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(Grib1GdsSection other) {
                if (other == Grib1GdsSection.getDefaultInstance()) {
                    return this;
                }
                if (other.hasGds()) {
                    setGds(other.getGds());
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                if (!hasGds()) {
                    return false;
                }
                return true;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Grib1GdsSection parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Grib1GdsSection) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public boolean hasGds() {
                return ((bitField0_ & 0x00000001) != 0);
            }

            @Override
            public ByteString getGds() {
                return gds_;
            }

            /**
             * <code>required bytes gds = 2;</code>
             */

            public Builder setGds(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                gds_ = value;
                bitField0_ |= 0x00000001;
                onChanged();
                return this;
            }

            /**
             * <code>required bytes gds = 2;</code>
             */

            public Builder clearGds() {
                gds_ = getDefaultInstance().getGds();
                bitField0_ = (bitField0_ & ~0x00000001);
                onChanged();
                return this;
            }

            @Override

            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

        }
    }

    public interface Grib1RecordOrBuilder extends
            // @@protoc_insertion_point(interface_extends:Grib1Record)
            MessageOrBuilder {

        /**
         * <code>required bytes header = 1;</code>
         */
        boolean hasHeader();

        /**
         * <code>required bytes header = 1;</code>
         */
        ByteString getHeader();

        /**
         * <code>optional uint64 gribMessageStart = 15;</code>
         */
        boolean hasGribMessageStart();

        /**
         * <code>optional uint64 gribMessageStart = 15;</code>
         */
        long getGribMessageStart();

        /**
         * <code>required uint64 gribMessageLength = 2;</code>
         */
        boolean hasGribMessageLength();

        /**
         * <code>required uint64 gribMessageLength = 2;</code>
         */
        long getGribMessageLength();

        /**
         * <code>required uint32 gdsIdx = 6;</code>
         */
        boolean hasGdsIdx();

        /**
         * <code>required uint32 gdsIdx = 6;</code>
         */
        int getGdsIdx();

        /**
         * <code>required bytes pds = 7;</code>
         */
        boolean hasPds();

        /**
         * <code>required bytes pds = 7;</code>
         */
        ByteString getPds();

        /**
         * <code>optional uint64 bmsPos = 11;</code>
         */
        boolean hasBmsPos();

        /**
         * <code>optional uint64 bmsPos = 11;</code>
         */
        long getBmsPos();

        /**
         * <code>required uint64 dataPos = 13;</code>
         */
        boolean hasDataPos();

        /**
         * <code>required uint64 dataPos = 13;</code>
         */
        long getDataPos();

        /**
         * <code>required uint32 dataLen = 14;</code>
         */
        boolean hasDataLen();

        /**
         * <code>required uint32 dataLen = 14;</code>
         */
        int getDataLen();
    }

    /**
     * Protobuf type {@code Grib1Record}
     */
    public static final class Grib1Record extends GeneratedMessageV3 implements
            // @@protoc_insertion_point(message_implements:Grib1Record)
            Grib1RecordOrBuilder {
        public static final int HEADER_FIELD_NUMBER = 1;
        public static final int GRIBMESSAGESTART_FIELD_NUMBER = 15;
        public static final int GRIBMESSAGELENGTH_FIELD_NUMBER = 2;
        public static final int GDSIDX_FIELD_NUMBER = 6;
        public static final int PDS_FIELD_NUMBER = 7;
        public static final int BMSPOS_FIELD_NUMBER = 11;
        public static final int DATAPOS_FIELD_NUMBER = 13;
        public static final int DATALEN_FIELD_NUMBER = 14;
        private static final Grib1Record DEFAULT_INSTANCE;
        private static final long serialVersionUID = 0L;
        @Deprecated
        public static final Parser<Grib1Record> PARSER = new AbstractParser<Grib1Record>() {
            @Override
            public Grib1Record parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Grib1Record(input, extensionRegistry);
            }
        };

        static {
            DEFAULT_INSTANCE = new Grib1Record();
        }

        private int bitField0_;
        private ByteString header_;
        private long gribMessageStart_;
        private long gribMessageLength_;
        private int gdsIdx_;
        private ByteString pds_;
        private long bmsPos_;
        private long dataPos_;
        private int dataLen_;
        private byte memoizedIsInitialized = -1;

        // Use Grib1Record.newBuilder() to construct.
        private Grib1Record(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private Grib1Record() {
            header_ = ByteString.EMPTY;
            pds_ = ByteString.EMPTY;
        }

        private Grib1Record(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();

            Objects.requireNonNull(extensionRegistry);

            com.google.protobuf.UnknownFieldSet.Builder unknownFields =
                    com.google.protobuf.UnknownFieldSet.newBuilder();
            try {
                var done = false;
                while (!done) {

                    var tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10: {
                            bitField0_ |= 0x00000001;
                            header_ = input.readBytes();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000004;
                            gribMessageLength_ = input.readUInt64();
                            break;
                        }
                        case 48: {
                            bitField0_ |= 0x00000008;
                            gdsIdx_ = input.readUInt32();
                            break;
                        }
                        case 58: {
                            bitField0_ |= 0x00000010;
                            pds_ = input.readBytes();
                            break;
                        }
                        case 88: {
                            bitField0_ |= 0x00000020;
                            bmsPos_ = input.readUInt64();
                            break;
                        }
                        case 104: {
                            bitField0_ |= 0x00000040;
                            dataPos_ = input.readUInt64();
                            break;
                        }
                        case 112: {
                            bitField0_ |= 0x00000080;
                            dataLen_ = input.readUInt32();
                            break;
                        }
                        case 120: {
                            bitField0_ |= 0x00000002;
                            gribMessageStart_ = input.readUInt64();
                            break;
                        }
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return Grib1IndexProto.internal_static_Grib1Record_descriptor;
        }

        public static Grib1Record getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Grib1Record> parser() {
            return PARSER;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Grib1Record parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Grib1Record parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Grib1Record parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Grib1Record parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Grib1Record parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Grib1Record parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Grib1Record parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static Grib1Record parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Grib1Record parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Grib1Record parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Grib1Record parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static Grib1Record parseFrom(
                ByteBuffer byteBuffer,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistry);
        }

        public static Builder newBuilder(
                Grib1Record prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return internal_static_Grib1Record_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            Grib1Record.class, Grib1Record.Builder.class);
        }

        @Override
        protected Object newInstance(UnusedPrivateParameter unused) {
            return new Grib1Record();
        }

        @Override
        public boolean hasHeader() {
            return ((bitField0_ & 0x00000001) != 0);
        }

        @Override
        public ByteString getHeader() {
            return header_;
        }

        @Override
        public boolean hasGribMessageStart() {
            return ((bitField0_ & 0x00000002) != 0);
        }

        @Override
        public long getGribMessageStart() {
            return gribMessageStart_;
        }

        @Override
        public boolean hasGribMessageLength() {
            return ((bitField0_ & 0x00000004) != 0);
        }

        @Override
        public long getGribMessageLength() {
            return gribMessageLength_;
        }

        @Override
        public boolean hasGdsIdx() {
            return ((bitField0_ & 0x00000008) != 0);
        }

        @Override
        public int getGdsIdx() {
            return gdsIdx_;
        }

        @Override
        public boolean hasPds() {
            return ((bitField0_ & 0x00000010) != 0);
        }

        @Override
        public ByteString getPds() {
            return pds_;
        }

        @Override
        public boolean hasBmsPos() {
            return ((bitField0_ & 0x00000020) != 0);
        }

        @Override
        public long getBmsPos() {
            return bmsPos_;
        }

        @Override
        public boolean hasDataPos() {
            return ((bitField0_ & 0x00000040) != 0);
        }

        @Override
        public long getDataPos() {
            return dataPos_;
        }

        @Override
        public boolean hasDataLen() {
            return ((bitField0_ & 0x00000080) != 0);
        }

        @Override
        public int getDataLen() {
            return dataLen_;
        }

        @Override
        public final boolean isInitialized() {
            var isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            if (!hasHeader()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasGribMessageLength()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasGdsIdx()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasPds()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasDataPos()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasDataLen()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {

            if (((bitField0_ & 0x00000001) != 0)) {
                output.writeBytes(1, header_);
            }
            if (((bitField0_ & 0x00000004) != 0)) {
                output.writeUInt64(2, gribMessageLength_);
            }
            if (((bitField0_ & 0x00000008) != 0)) {
                output.writeUInt32(6, gdsIdx_);
            }
            if (((bitField0_ & 0x00000010) != 0)) {
                output.writeBytes(7, pds_);
            }
            if (((bitField0_ & 0x00000020) != 0)) {
                output.writeUInt64(11, bmsPos_);
            }
            if (((bitField0_ & 0x00000040) != 0)) {
                output.writeUInt64(13, dataPos_);
            }
            if (((bitField0_ & 0x00000080) != 0)) {
                output.writeUInt32(14, dataLen_);
            }
            if (((bitField0_ & 0x00000002) != 0)) {
                output.writeUInt64(15, gribMessageStart_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            var size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) != 0)) {
                size += CodedOutputStream.computeBytesSize(1, header_);
            }
            if (((bitField0_ & 0x00000004) != 0)) {
                size += CodedOutputStream.computeUInt64Size(2, gribMessageLength_);
            }
            if (((bitField0_ & 0x00000008) != 0)) {
                size += CodedOutputStream.computeUInt32Size(6, gdsIdx_);
            }
            if (((bitField0_ & 0x00000010) != 0)) {
                size += CodedOutputStream.computeBytesSize(7, pds_);
            }
            if (((bitField0_ & 0x00000020) != 0)) {
                size += CodedOutputStream.computeUInt64Size(11, bmsPos_);
            }
            if (((bitField0_ & 0x00000040) != 0)) {
                size += CodedOutputStream.computeUInt64Size(13, dataPos_);
            }
            if (((bitField0_ & 0x00000080) != 0)) {
                size += CodedOutputStream.computeUInt32Size(14, dataLen_);
            }
            if (((bitField0_ & 0x00000002) != 0)) {
                size += CodedOutputStream.computeUInt64Size(15, gribMessageStart_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Grib1Record)) {
                return super.equals(obj);
            }
            var other = (Grib1Record) obj;

            if (hasHeader() != other.hasHeader()) {
                return false;
            }
            if (hasHeader()) {
                if (!getHeader()
                        .equals(other.getHeader())) {
                    return false;
                }
            }
            if (hasGribMessageStart() != other.hasGribMessageStart()) {
                return false;
            }
            if (hasGribMessageStart()) {
                if (getGribMessageStart()
                        != other.getGribMessageStart()) {
                    return false;
                }
            }
            if (hasGribMessageLength() != other.hasGribMessageLength()) {
                return false;
            }
            if (hasGribMessageLength()) {
                if (getGribMessageLength()
                        != other.getGribMessageLength()) {
                    return false;
                }
            }
            if (hasGdsIdx() != other.hasGdsIdx()) {
                return false;
            }
            if (hasGdsIdx()) {
                if (getGdsIdx()
                        != other.getGdsIdx()) {
                    return false;
                }
            }
            if (hasPds() != other.hasPds()) {
                return false;
            }
            if (hasPds()) {
                if (!getPds()
                        .equals(other.getPds())) {
                    return false;
                }
            }
            if (hasBmsPos() != other.hasBmsPos()) {
                return false;
            }
            if (hasBmsPos()) {
                if (getBmsPos()
                        != other.getBmsPos()) {
                    return false;
                }
            }
            if (hasDataPos() != other.hasDataPos()) {
                return false;
            }
            if (hasDataPos()) {
                if (getDataPos()
                        != other.getDataPos()) {
                    return false;
                }
            }
            if (hasDataLen() != other.hasDataLen()) {
                return false;
            }
            if (hasDataLen()) {
                if (getDataLen()
                        != other.getDataLen()) {
                    return false;
                }
            }
            if (!unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            var hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasHeader()) {
                hash = (37 * hash) + HEADER_FIELD_NUMBER;
                hash = (53 * hash) + getHeader().hashCode();
            }
            if (hasGribMessageStart()) {
                hash = (37 * hash) + GRIBMESSAGESTART_FIELD_NUMBER;
                hash = (53 * hash) + Internal.hashLong(
                        getGribMessageStart());
            }
            if (hasGribMessageLength()) {
                hash = (37 * hash) + GRIBMESSAGELENGTH_FIELD_NUMBER;
                hash = (53 * hash) + Internal.hashLong(
                        getGribMessageLength());
            }
            if (hasGdsIdx()) {
                hash = (37 * hash) + GDSIDX_FIELD_NUMBER;
                hash = (53 * hash) + getGdsIdx();
            }
            if (hasPds()) {
                hash = (37 * hash) + PDS_FIELD_NUMBER;
                hash = (53 * hash) + getPds().hashCode();
            }
            if (hasBmsPos()) {
                hash = (37 * hash) + BMSPOS_FIELD_NUMBER;
                hash = (53 * hash) + Internal.hashLong(
                        getBmsPos());
            }
            if (hasDataPos()) {
                hash = (37 * hash) + DATAPOS_FIELD_NUMBER;
                hash = (53 * hash) + Internal.hashLong(
                        getDataPos());
            }
            if (hasDataLen()) {
                hash = (37 * hash) + DATALEN_FIELD_NUMBER;
                hash = (53 * hash) + getDataLen();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            var builder = new Builder(parent);
            return builder;
        }

        @Override
        public Grib1Record getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Parser<Grib1Record> getParserForType() {
            return PARSER;
        }

        /**
         * Protobuf type {@code Grib1Record}
         */

        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                // @@protoc_insertion_point(builder_implements:Grib1Record)
                Grib1RecordOrBuilder {
            private int bitField0_;
            private ByteString header_ = ByteString.EMPTY;
            private long gribMessageStart_;
            private long gribMessageLength_;
            private int gdsIdx_;
            private ByteString pds_ = ByteString.EMPTY;
            private long bmsPos_;
            private long dataPos_;
            private int dataLen_;

            // Construct using ucar.nc2.grib.grib1.Grib1IndexProto.Grib1Record.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor
            getDescriptor() {
                return Grib1IndexProto.internal_static_Grib1Record_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return internal_static_Grib1Record_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                Grib1Record.class, Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessageV3
                        .alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                bitField0_ = (bitField0_ & ~0x00000001);
                header_ = ByteString.EMPTY;
                gribMessageStart_ = 0L;
                gribMessageLength_ = 0L;
                gdsIdx_ = 0;
                pds_ = ByteString.EMPTY;
                bmsPos_ = 0L;
                dataPos_ = 0L;
                dataLen_ = 0;
                bitField0_ = (bitField0_ & ~0x00000002);
                bitField0_ = (bitField0_ & ~0x00000004);
                bitField0_ = (bitField0_ & ~0x00000008);
                bitField0_ = (bitField0_ & ~0x00000010);
                bitField0_ = (bitField0_ & ~0x00000020);
                bitField0_ = (bitField0_ & ~0x00000040);
                bitField0_ = (bitField0_ & ~0x00000080);
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return Grib1IndexProto.internal_static_Grib1Record_descriptor;
            }

            @Override
            public Grib1Record getDefaultInstanceForType() {
                return Grib1Record.getDefaultInstance();
            }

            @Override
            public Grib1Record build() {
                var result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public Grib1Record buildPartial() {
                var result = new Grib1Record(this);
                var from_bitField0_ = bitField0_;
                var to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) != 0)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.header_ = header_;
                if (((from_bitField0_ & 0x00000002) != 0)) {
                    result.gribMessageStart_ = gribMessageStart_;
                    to_bitField0_ |= 0x00000002;
                }
                if (((from_bitField0_ & 0x00000004) != 0)) {
                    result.gribMessageLength_ = gribMessageLength_;
                    to_bitField0_ |= 0x00000004;
                }
                if (((from_bitField0_ & 0x00000008) != 0)) {
                    result.gdsIdx_ = gdsIdx_;
                    to_bitField0_ |= 0x00000008;
                }
                if (((from_bitField0_ & 0x00000010) != 0)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.pds_ = pds_;
                if (((from_bitField0_ & 0x00000020) != 0)) {
                    result.bmsPos_ = bmsPos_;
                    to_bitField0_ |= 0x00000020;
                }
                if (((from_bitField0_ & 0x00000040) != 0)) {
                    result.dataPos_ = dataPos_;
                    to_bitField0_ |= 0x00000040;
                }
                if (((from_bitField0_ & 0x00000080) != 0)) {
                    result.dataLen_ = dataLen_;
                    to_bitField0_ |= 0x00000080;
                }
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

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

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof Grib1Record) {
                    return mergeFrom((Grib1Record) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(Grib1Record other) {
                if (other == Grib1Record.getDefaultInstance()) {
                    return this;
                }
                if (other.hasHeader()) {
                    setHeader(other.getHeader());
                }
                if (other.hasGribMessageStart()) {
                    setGribMessageStart(other.getGribMessageStart());
                }
                if (other.hasGribMessageLength()) {
                    setGribMessageLength(other.getGribMessageLength());
                }
                if (other.hasGdsIdx()) {
                    setGdsIdx(other.getGdsIdx());
                }
                if (other.hasPds()) {
                    setPds(other.getPds());
                }
                if (other.hasBmsPos()) {
                    setBmsPos(other.getBmsPos());
                }
                if (other.hasDataPos()) {
                    setDataPos(other.getDataPos());
                }
                if (other.hasDataLen()) {
                    setDataLen(other.getDataLen());
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                if (!hasHeader()) {
                    return false;
                }
                if (!hasGribMessageLength()) {
                    return false;
                }
                if (!hasGdsIdx()) {
                    return false;
                }
                if (!hasPds()) {
                    return false;
                }
                if (!hasDataPos()) {
                    return false;
                }
                if (!hasDataLen()) {
                    return false;
                }
                return true;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Grib1Record parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Grib1Record) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public boolean hasHeader() {
                return ((bitField0_ & 0x00000001) != 0);
            }

            @Override
            public ByteString getHeader() {
                return header_;
            }

            /**
             * <code>required bytes header = 1;</code>
             */

            public Builder setHeader(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                header_ = value;
                bitField0_ |= 0x00000001;
                onChanged();
                return this;
            }

            /**
             * <code>required bytes header = 1;</code>
             */

            public Builder clearHeader() {
                header_ = getDefaultInstance().getHeader();
                bitField0_ = (bitField0_ & ~0x00000001);
                onChanged();
                return this;
            }

            @Override
            public boolean hasGribMessageStart() {
                return ((bitField0_ & 0x00000002) != 0);
            }

            @Override
            public long getGribMessageStart() {
                return gribMessageStart_;
            }

            /**
             * <code>optional uint64 gribMessageStart = 15;</code>
             */

            public Builder setGribMessageStart(long value) {

                gribMessageStart_ = value;
                bitField0_ |= 0x00000002;
                onChanged();
                return this;
            }

            /**
             * <code>optional uint64 gribMessageStart = 15;</code>
             */

            public Builder clearGribMessageStart() {
                bitField0_ = (bitField0_ & ~0x00000002);
                gribMessageStart_ = 0L;
                onChanged();
                return this;
            }

            @Override
            public boolean hasGribMessageLength() {
                return ((bitField0_ & 0x00000004) != 0);
            }

            @Override
            public long getGribMessageLength() {
                return gribMessageLength_;
            }

            /**
             * <code>required uint64 gribMessageLength = 2;</code>
             */

            public Builder setGribMessageLength(long value) {

                gribMessageLength_ = value;
                bitField0_ |= 0x00000004;
                onChanged();
                return this;
            }

            /**
             * <code>required uint64 gribMessageLength = 2;</code>
             */

            public Builder clearGribMessageLength() {
                bitField0_ = (bitField0_ & ~0x00000004);
                gribMessageLength_ = 0L;
                onChanged();
                return this;
            }

            @Override
            public boolean hasGdsIdx() {
                return ((bitField0_ & 0x00000008) != 0);
            }

            @Override
            public int getGdsIdx() {
                return gdsIdx_;
            }

            /**
             * <code>required uint32 gdsIdx = 6;</code>
             */

            public Builder setGdsIdx(int value) {

                gdsIdx_ = value;
                bitField0_ |= 0x00000008;
                onChanged();
                return this;
            }

            /**
             * <code>required uint32 gdsIdx = 6;</code>
             */

            public Builder clearGdsIdx() {
                bitField0_ = (bitField0_ & ~0x00000008);
                gdsIdx_ = 0;
                onChanged();
                return this;
            }

            @Override
            public boolean hasPds() {
                return ((bitField0_ & 0x00000010) != 0);
            }

            @Override
            public ByteString getPds() {
                return pds_;
            }

            /**
             * <code>required bytes pds = 7;</code>
             */

            public Builder setPds(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                pds_ = value;
                bitField0_ |= 0x00000010;
                onChanged();
                return this;
            }

            /**
             * <code>required bytes pds = 7;</code>
             */

            public Builder clearPds() {
                pds_ = getDefaultInstance().getPds();
                bitField0_ = (bitField0_ & ~0x00000010);
                onChanged();
                return this;
            }

            @Override
            public boolean hasBmsPos() {
                return ((bitField0_ & 0x00000020) != 0);
            }

            @Override
            public long getBmsPos() {
                return bmsPos_;
            }

            /**
             * <code>optional uint64 bmsPos = 11;</code>
             */

            public Builder setBmsPos(long value) {

                bmsPos_ = value;
                bitField0_ |= 0x00000020;
                onChanged();
                return this;
            }

            /**
             * <code>optional uint64 bmsPos = 11;</code>
             */

            public Builder clearBmsPos() {
                bitField0_ = (bitField0_ & ~0x00000020);
                bmsPos_ = 0L;
                onChanged();
                return this;
            }

            @Override
            public boolean hasDataPos() {
                return ((bitField0_ & 0x00000040) != 0);
            }

            @Override
            public long getDataPos() {
                return dataPos_;
            }

            /**
             * <code>required uint64 dataPos = 13;</code>
             */

            public Builder setDataPos(long value) {

                dataPos_ = value;
                bitField0_ |= 0x00000040;
                onChanged();
                return this;
            }

            /**
             * <code>required uint64 dataPos = 13;</code>
             */

            public Builder clearDataPos() {
                bitField0_ = (bitField0_ & ~0x00000040);
                dataPos_ = 0L;
                onChanged();
                return this;
            }

            @Override
            public boolean hasDataLen() {
                return ((bitField0_ & 0x00000080) != 0);
            }

            @Override
            public int getDataLen() {
                return dataLen_;
            }

            /**
             * <code>required uint32 dataLen = 14;</code>
             */

            public Builder setDataLen(int value) {

                dataLen_ = value;
                bitField0_ |= 0x00000080;
                onChanged();
                return this;
            }

            /**
             * <code>required uint32 dataLen = 14;</code>
             */

            public Builder clearDataLen() {
                bitField0_ = (bitField0_ & ~0x00000080);
                dataLen_ = 0;
                onChanged();
                return this;
            }

            @Override

            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

        }
    }
}
