package com.dorvinia.cylavik.protocol;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;

/**
 * Messages of the pay protocol: the order-status request and its response.
 */
public final class LZPayPtlbuf
{

	private LZPayPtlbuf()
	{
	}

	/**
	 * Request with a head (field 1), timestamp (field 2) and text (field 3). Bits 1, 2 and 4 of
	 * bitField mark which are present, and only present fields are written or counted.
	 */
	public static final class RequestAsOrderStatus extends AbstractMessageLite<RequestAsOrderStatus, RequestAsOrderStatus.Builder> implements MessageLiteOrBuilder
	{

		public static final long serialVersionUID = 0L;
		public static Parser<RequestAsOrderStatus> PARSER = new AbstractParser<RequestAsOrderStatus>()
		{

			@Override
			public RequestAsOrderStatus parsePartialFrom(CodedInputStream codedinputstream, ExtensionRegistryLite requestmessage)
				throws InvalidProtocolBufferException
			{
				return new RequestAsOrderStatus(codedinputstream, requestmessage);
			}

		}
	;
		/**
		 * Shared empty instance. Builder.mergeFrom returns at once when given it.
		 */
		public static final RequestAsOrderStatus DEFAULT_INSTANCE = new RequestAsOrderStatus();
		public int bitField;
		public LZModelsPtlbuf.head head;
		public long timestamp;
		// either a String or the raw ByteString bytes, converted lazily on serialization
		public Object text;
		public final ByteString unknownFields;
		public byte memoizedIsInitialized;
		/**
		 * -1 means not yet computed. Once set, the value is returned as is, so field changes made
		 * afterwards are not reflected in the size.
		 */
		public int memoizedSerializedSize;

		static
		{
			DEFAULT_INSTANCE.head = LZModelsPtlbuf.head.DEFAULT_INSTANCE;
			DEFAULT_INSTANCE.timestamp = 0L;
			DEFAULT_INSTANCE.text = "";
		}

		public static Builder newBuilder()
		{
			return new Builder();
		}

		public RequestAsOrderStatus()
		{
			memoizedIsInitialized = -1;
			memoizedSerializedSize = -1;
			unknownFields = ByteString.EMPTY;
		}

		public RequestAsOrderStatus(Builder builder)
		{
			memoizedIsInitialized = -1;
			memoizedSerializedSize = -1;
			unknownFields = builder.unknownFields;
		}

		// reads fields until the end tag; unrecognised fields are kept in unknownFields
		public RequestAsOrderStatus(CodedInputStream codedinputstream, ExtensionRegistryLite requestmessage)
			throws InvalidProtocolBufferException
		{
			memoizedIsInitialized = -1;
			memoizedSerializedSize = -1;
			head = LZModelsPtlbuf.head.DEFAULT_INSTANCE;
			timestamp = 0L;
			text = "";
			ByteString.Output b1 = ByteString.newOutput();
			CodedOutputStream codedoutputstream = CodedOutputStream.newInstance(b1);
			boolean flag = false;
			try
			{
				while(!flag)
				{
					int i = codedinputstream.readTag();
					switch(i)
					{
					// A tag of 0 ends the read, as does a false result from the call in the default
					// branch.
					case 0: // '\0'
						flag = true;
						break;

					default:
						if(!codedinputstream.skipField(i, codedoutputstream))
							flag = true;
						break;

					// Tag 10 is field 1, length-delimited (1 << 3 | 2). Tag 16 is field 2 as a varint,
					// and tag 26 is field 3, length-delimited.
					case 10: // '\n'
						// a head that was already read is merged with the new one
						LZModelsPtlbuf.head.Builder headBuilder = null;
						if((bitField & 1) == 1)
						{
							headBuilder = new LZModelsPtlbuf.head.Builder();
							headBuilder.mergeHead(head);
						}
						head = codedinputstream.readMessage(LZModelsPtlbuf.head.PARSER, requestmessage);
						if(headBuilder != null)
						{
							headBuilder.mergeHead(head);
							head = headBuilder.buildPartial();
						}
						bitField |= 1;
						break;

					case 16: // '\020'
						bitField |= 2;
						timestamp = codedinputstream.readInt64();
						break;

					case 26: // '\032'
						ByteString bytes = codedinputstream.readBytes();
						bitField |= 4;
						text = bytes;
						break;
					}
				}
			}
			catch(InvalidProtocolBufferException invalidprotocolbufferexception)
			{
				// The partly read message rides on the exception so Builder.b can merge the fields
				// read before the failure.
				invalidprotocolbufferexception.setUnfinishedMessage(this);
				throw invalidprotocolbufferexception;
			}
			catch(IOException ioexception)
			{
				InvalidProtocolBufferException invalidprotocolbufferexception1 = new InvalidProtocolBufferException(ioexception.getMessage());
				invalidprotocolbufferexception1.setUnfinishedMessage(this);
				throw invalidprotocolbufferexception1;
			}
			finally
			{
				try
				{
					codedoutputstream.flush();
				}
				catch(IOException ioexception1) { }
				finally
				{
					// unknownFields is final, so it is assigned here on every path, including after a
					// failed read. A failed flush is ignored.
					unknownFields = b1.toByteString();
				}
			}
		}

		@Override
		public final boolean isInitialized()
		{
			byte byte0 = memoizedIsInitialized;
			if(byte0 == 1)
				return true;
			if(byte0 == 0)
			{
				return false;
			} else
			{
				// The message has no required fields, so the check always ends in true, and that
				// result is cached.
				memoizedIsInitialized = 1;
				return true;
			}
		}

		@Override
		public void writeTo(CodedOutputStream codedoutputstream)
			throws IOException
		{
			// Fills the size caches first, so the length prefix written for head below uses a computed
			// size.
			getSerializedSize();
			if((bitField & 1) == 1)
			{
				// field 1 is written as tag, length and the nested message
				LZModelsPtlbuf.head value = head;
				codedoutputstream.writeUInt32NoTag(10);
				codedoutputstream.writeUInt32NoTag(value.getSerializedSize());
				value.writeTo(codedoutputstream);
			}
			if((bitField & 2) == 2)
				codedoutputstream.writeInt64(2, timestamp);
			if((bitField & 4) == 4)
			{
				Object obj = text;
				ByteString bytes;
				if(obj instanceof String)
				{
					// The converted bytes are stored back into text, so later writes and size calls
					// reuse them.
					bytes = ByteString.copyFromUtf8((String)obj);
					text = bytes;
				} else
				{
					bytes = (ByteString)obj;
				}
				codedoutputstream.writeBytes(3, bytes);
			}
			codedoutputstream.writeRawBytes(unknownFields);
		}

		@Override
		public int getSerializedSize()
		{
			int i = memoizedSerializedSize;
			if(i != -1)
			{
				return i;
			} else
			{
				int j = 0;
				if((bitField & 1) == 1)
				{
					int tagSize = CodedOutputStream.computeTagSize(1);
					int k = head.getSerializedSize();
					// Tag, length prefix and body: a 5-byte head costs 1 + 1 + 5 = 7 bytes.
					j = 0 + (CodedOutputStream.computeUInt32SizeNoTag(k) + k + tagSize);
				}
				if((bitField & 2) == 2)
					j += CodedOutputStream.computeInt64Size(2, timestamp);
				if((bitField & 4) == 4)
				{
					Object obj = text;
					ByteString bytes;
					if(obj instanceof String)
					{
						bytes = ByteString.copyFromUtf8((String)obj);
						text = bytes;
					} else
					{
						bytes = (ByteString)obj;
					}
					j += CodedOutputStream.computeBytesSize(3, bytes);
				}
				j += unknownFields.size();
				memoizedSerializedSize = j;
				return j;
			}
		}


		public static final class Builder extends AbstractMessageLite.Builder<RequestAsOrderStatus, Builder> implements MessageLiteOrBuilder
		{

			public ByteString unknownFields = ByteString.EMPTY;

			public int bitField;
			public long timestamp;
			public LZModelsPtlbuf.head head = LZModelsPtlbuf.head.DEFAULT_INSTANCE;
			public Object text = "";

			@Override
			public Builder mergeFrom(CodedInputStream codedinputstream, ExtensionRegistryLite requestmessage)
				throws IOException
			{
				RequestAsOrderStatus parsed = null;
				try
				{
					parsed = RequestAsOrderStatus.PARSER.parsePartialFrom(codedinputstream, requestmessage);
				}
				catch(InvalidProtocolBufferException invalidprotocolbufferexception)
				{
					// keep what was read before the failure
					parsed = (RequestAsOrderStatus)invalidprotocolbufferexception.getUnfinishedMessage();
					throw invalidprotocolbufferexception;
				}
				finally
				{
					if(parsed != null)
						mergeFrom(parsed);
				}
				return this;
			}

			@Override
			public RequestAsOrderStatus buildPartial()
			{
				RequestAsOrderStatus result = new RequestAsOrderStatus(this);
				// Presence bits carry over one by one, but every value is copied even when its bit is
				// unset, so an absent field holds the builder's value.
				int from = bitField;
				int to = 0;
				if((from & 1) == 1)
					to |= 1;
				result.head = head;
				if((from & 2) == 2)
					to |= 2;
				result.timestamp = timestamp;
				if((from & 4) == 4)
					to |= 4;
				result.text = text;
				result.bitField = to;
				return result;
			}

			@Override
			public Builder clone()
			{
				Builder copy = new Builder();
				// The copy goes through buildPartial and mergeFrom, so only fields with presence bits
				// reach the clone. Others stay at the new builder's defaults.
				copy.mergeFrom(buildPartial());
				return copy;
			}

			public Builder mergeFrom(RequestAsOrderStatus other)
			{
				if(other == RequestAsOrderStatus.DEFAULT_INSTANCE)
					return this;
				if((other.bitField & 1) == 1)
				{
					LZModelsPtlbuf.head value = other.head;
					// The two heads are merged only when this builder already holds a non-default
					// head. Otherwise the incoming head replaces it.
					if((bitField & 1) == 1 && head != LZModelsPtlbuf.head.DEFAULT_INSTANCE)
					{
						LZModelsPtlbuf.head.Builder headBuilder = new LZModelsPtlbuf.head.Builder();
						headBuilder.mergeHead(head);
						headBuilder.mergeHead(value);
						value = headBuilder.buildPartial();
					}
					head = value;
					bitField |= 1;
				}
				if((other.bitField & 2) == 2)
				{
					bitField |= 2;
					timestamp = other.timestamp;
				}
				if((other.bitField & 4) == 4)
				{
					bitField |= 4;
					text = other.text;
				}
				unknownFields = unknownFields.concat(other.unknownFields);
				return this;
			}

			@Override
			public final boolean isInitialized()
			{
				return true;
			}

			public Builder setHead(LZModelsPtlbuf.head value)
			{
				head = value;
				bitField |= 1;
				return this;
			}

			public Builder setTimestamp(long value)
			{
				timestamp = value;
				bitField |= 2;
				return this;
			}

			/**
			 * The order number goes into the text field (3).
			 */
			public Builder setOrderNumber(String value)
			{
				text = value;
				bitField |= 4;
				return this;
			}

			@Override
			public Builder clear()
			{
				bitField = 0;
				head = LZModelsPtlbuf.head.DEFAULT_INSTANCE;
				timestamp = 0L;
				text = "";
				unknownFields = ByteString.EMPTY;
				return this;
			}

			@Override
			public RequestAsOrderStatus build()
			{
				RequestAsOrderStatus result = buildPartial();
				if(!result.isInitialized())
					throw newUninitializedMessageException(result);
				return result;
			}

			@Override
			public RequestAsOrderStatus getDefaultInstanceForType()
			{
				return DEFAULT_INSTANCE;
			}

			@Override
			protected Builder internalMergeFrom(RequestAsOrderStatus message)
			{
				return mergeFrom(message);
			}
		}

		@Override
		public Parser<RequestAsOrderStatus> getParserForType()
		{
			return PARSER;
		}

		@Override
		public Builder newBuilderForType()
		{
			return newBuilder();
		}

		@Override
		public Builder toBuilder()
		{
			return newBuilder().mergeFrom(this);
		}

		@Override
		public RequestAsOrderStatus getDefaultInstanceForType()
		{
			return DEFAULT_INSTANCE;
		}
	}

	/**
	 * Response holding one int status as field 1. Bit 1 of bitField marks it present.
	 */
	public static final class ResponseAsOrderStatus extends AbstractMessageLite<ResponseAsOrderStatus, ResponseAsOrderStatus.Builder> implements MessageLiteOrBuilder
	{

		public static final long serialVersionUID = 0L;
		public static Parser<ResponseAsOrderStatus> PARSER = new AbstractParser<ResponseAsOrderStatus>()
		{

			@Override
			public ResponseAsOrderStatus parsePartialFrom(CodedInputStream codedinputstream, ExtensionRegistryLite requestmessage)
				throws InvalidProtocolBufferException
			{
				return new ResponseAsOrderStatus(codedinputstream, requestmessage);
			}

		}
	;
		public static final ResponseAsOrderStatus DEFAULT_INSTANCE = new ResponseAsOrderStatus();
		public int bitField;
		public int status;
		public final ByteString unknownFields;
		public byte memoizedIsInitialized;
		public int memoizedSerializedSize;

		static
		{
			DEFAULT_INSTANCE.status = 0;
		}

		public ResponseAsOrderStatus()
		{
			memoizedIsInitialized = -1;
			memoizedSerializedSize = -1;
			unknownFields = ByteString.EMPTY;
		}

		// reads fields until the end tag; unrecognised fields are kept in unknownFields
		public ResponseAsOrderStatus(CodedInputStream codedinputstream, ExtensionRegistryLite requestmessage)
			throws InvalidProtocolBufferException
		{
			memoizedIsInitialized = -1;
			memoizedSerializedSize = -1;
			status = 0;
			ByteString.Output b = ByteString.newOutput();
			CodedOutputStream codedoutputstream = CodedOutputStream.newInstance(b);
			boolean flag = false;
			try
			{
				while(!flag)
				{
					int i = codedinputstream.readTag();
					switch(i)
					{
					case 0: // '\0'
						flag = true;
						break;

					default:
						if(!codedinputstream.skipField(i, codedoutputstream))
							flag = true;
						break;

					// Tag 8 is field 1 with the varint wire type (1 << 3 | 0).
					case 8: // '\b'
						bitField |= 1;
						status = codedinputstream.readInt32();
						break;
					}
				}
			}
			catch(InvalidProtocolBufferException invalidprotocolbufferexception)
			{
				// The partly read message is attached to the exception so a caller can still get the
				// fields read before the failure.
				invalidprotocolbufferexception.setUnfinishedMessage(this);
				throw invalidprotocolbufferexception;
			}
			catch(IOException ioexception)
			{
				InvalidProtocolBufferException invalidprotocolbufferexception1 = new InvalidProtocolBufferException(ioexception.getMessage());
				invalidprotocolbufferexception1.setUnfinishedMessage(this);
				throw invalidprotocolbufferexception1;
			}
			finally
			{
				try
				{
					codedoutputstream.flush();
				}
				catch(IOException ioexception1) { }
				finally
				{
					// unknownFields is final, so it is assigned on every path, even after a failed
					// read.
					unknownFields = b.toByteString();
				}
			}
		}

		/**
		 * Parses a whole byte array. A null array throws NullPointerException at its length. Parse
		 * failures surface as InvalidProtocolBufferException carrying the message as far as it was
		 * read.
		 */
		public static ResponseAsOrderStatus parseFrom(byte abyte0[])
			throws InvalidProtocolBufferException
		{
			Parser<ResponseAsOrderStatus> parser = PARSER;
			ExtensionRegistryLite registry = ExtensionRegistryLite.getEmptyRegistry();
			int length = abyte0.length;
			CodedInputStream codedinputstream = CodedInputStream.newInstance(abyte0, 0, length);
			try
			{
				codedinputstream.pushLimit(length);
			}
			catch(InvalidProtocolBufferException invalidprotocolbufferexception)
			{
				// A failure at this step is reported as IllegalArgumentException, not as a parse
				// error.
				throw new IllegalArgumentException(invalidprotocolbufferexception);
			}
			MessageLite message = parser.parsePartialFrom(codedinputstream, registry);
			// the whole buffer must have been consumed
			try
			{
				codedinputstream.checkLastTagWas(0);
			}
			catch(InvalidProtocolBufferException invalidprotocolbufferexception)
			{
				invalidprotocolbufferexception.setUnfinishedMessage(message);
				throw invalidprotocolbufferexception;
			}
			// For this message the check passes, since isInitialized has no required field to find
			// missing.
			if(message != null && !message.isInitialized())
			{
				RuntimeException uninitialized = new UninitializedMessageException(message);
				InvalidProtocolBufferException invalidprotocolbufferexception = new InvalidProtocolBufferException(uninitialized.getMessage());
				invalidprotocolbufferexception.setUnfinishedMessage(message);
				throw invalidprotocolbufferexception;
			}
			return (ResponseAsOrderStatus)message;
		}

		@Override
		public final boolean isInitialized()
		{
			byte byte0 = memoizedIsInitialized;
			if(byte0 == 1)
				return true;
			if(byte0 == 0)
			{
				return false;
			} else
			{
				// There are no required fields, so the first check caches true.
				memoizedIsInitialized = 1;
				return true;
			}
		}

		@Override
		public void writeTo(CodedOutputStream codedoutputstream)
			throws IOException
		{
			getSerializedSize();
			if((bitField & 1) == 1)
				codedoutputstream.writeInt32(1, status);
			codedoutputstream.writeRawBytes(unknownFields);
		}

		@Override
		public int getSerializedSize()
		{
			int j = memoizedSerializedSize;
			if(j != -1)
			{
				return j;
			} else
			{
				j = 0;
				// With no status set and no unknown fields, the size is 0 and a writes nothing.
				if((bitField & 1) == 1)
					j = 0 + CodedOutputStream.computeInt32Size(1, status);
				j += unknownFields.size();
				memoizedSerializedSize = j;
				return j;
			}
		}

		public ResponseAsOrderStatus(Builder builder)
		{
			memoizedIsInitialized = -1;
			memoizedSerializedSize = -1;
			unknownFields = builder.unknownFields;
		}

		public static Builder newBuilder()
		{
			return new Builder();
		}

		@Override
		public Parser<ResponseAsOrderStatus> getParserForType()
		{
			return PARSER;
		}

		@Override
		public Builder newBuilderForType()
		{
			return newBuilder();
		}

		@Override
		public Builder toBuilder()
		{
			return newBuilder().mergeFrom(this);
		}

		@Override
		public ResponseAsOrderStatus getDefaultInstanceForType()
		{
			return DEFAULT_INSTANCE;
		}

		public static final class Builder extends AbstractMessageLite.Builder<ResponseAsOrderStatus, Builder> implements MessageLiteOrBuilder
		{

			public int bitField;
			public int status;
			public ByteString unknownFields = ByteString.EMPTY;

			public Builder setStatus(int value)
			{
				status = value;
				bitField |= 1;
				return this;
			}

			@Override
			public ResponseAsOrderStatus buildPartial()
			{
				ResponseAsOrderStatus result = new ResponseAsOrderStatus(this);
				result.status = status;
				result.bitField = bitField & 1;
				return result;
			}

			@Override
			public ResponseAsOrderStatus build()
			{
				return buildPartial();
			}

			@Override
			public Builder clear()
			{
				bitField = 0;
				status = 0;
				unknownFields = ByteString.EMPTY;
				return this;
			}

			@Override
			public Builder clone()
			{
				return new Builder().mergeFrom(buildPartial());
			}

			public Builder mergeFrom(ResponseAsOrderStatus other)
			{
				if(other == DEFAULT_INSTANCE)
					return this;
				if((other.bitField & 1) == 1)
					setStatus(other.status);
				unknownFields = unknownFields.concat(other.unknownFields);
				return this;
			}

			@Override
			public Builder mergeFrom(CodedInputStream codedinputstream, ExtensionRegistryLite requestmessage)
				throws IOException
			{
				ResponseAsOrderStatus parsed = null;
				try
				{
					parsed = PARSER.parsePartialFrom(codedinputstream, requestmessage);
				}
				catch(InvalidProtocolBufferException invalidprotocolbufferexception)
				{
					parsed = (ResponseAsOrderStatus)invalidprotocolbufferexception.getUnfinishedMessage();
					throw invalidprotocolbufferexception;
				}
				finally
				{
					if(parsed != null)
						mergeFrom(parsed);
				}
				return this;
			}

			@Override
			protected Builder internalMergeFrom(ResponseAsOrderStatus message)
			{
				return mergeFrom(message);
			}

			@Override
			public final boolean isInitialized()
			{
				return true;
			}

			@Override
			public ResponseAsOrderStatus getDefaultInstanceForType()
			{
				return DEFAULT_INSTANCE;
			}
		}
	}
}
