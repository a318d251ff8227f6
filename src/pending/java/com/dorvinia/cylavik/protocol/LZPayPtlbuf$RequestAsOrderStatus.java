package com.dorvinia.cylavik.protocol;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import d.i.c.d_2;
import d.i.c.e;
import d.i.c.f;
import d.i.c.j;
import d.i.c.k;

import java.io.IOException;
import java.io.ObjectStreamException;

/**
 * Request with a head (field 1), timestamp (field 2) and text (field 3). Bits 1, 2 and 4 of
 * bitField mark which are present, and only present fields are written or counted.
 */
public final class LZPayPtlbuf$RequestAsOrderStatus extends GeneratedMessageLite implements j
{

	public static final long serialVersionUID = 0L;
	public static k<LZPayPtlbuf$RequestAsOrderStatus> PARSER = new d.i.c.b()
	{

		@Override
		public Object a(e codedinputstream, f requestmessage)
			throws InvalidProtocolBufferException
		{
			return new LZPayPtlbuf$RequestAsOrderStatus(codedinputstream, requestmessage);
		}

	}
;
	/**
	 * Shared empty instance. Builder.mergeFrom returns at once when given it.
	 */
	public static final LZPayPtlbuf$RequestAsOrderStatus DEFAULT_INSTANCE = new LZPayPtlbuf$RequestAsOrderStatus();
	public int bitField;
	public LZModelsPtlbuf$head head;
	public long timestamp;
	// either a String or the raw d_2 bytes, converted lazily on serialization
	public Object text;
	public final d_2 unknownFields;
	public byte memoizedIsInitialized;
	/**
	 * -1 means not yet computed. Once set, the value is returned as is, so field changes made
	 * afterwards are not reflected in the size.
	 */
	public int memoizedSerializedSize;

	static
	{
		DEFAULT_INSTANCE.head = LZModelsPtlbuf$head.DEFAULT_INSTANCE;
		DEFAULT_INSTANCE.timestamp = 0L;
		DEFAULT_INSTANCE.text = "";
	}

	public static Builder newBuilder()
	{
		return new Builder();
	}

	public LZPayPtlbuf$RequestAsOrderStatus()
	{
		memoizedIsInitialized = -1;
		memoizedSerializedSize = -1;
		unknownFields = d_2.a;
	}

	public LZPayPtlbuf$RequestAsOrderStatus(GeneratedMessageLite.a_2 builder)
	{
		super(builder);
		memoizedIsInitialized = -1;
		memoizedSerializedSize = -1;
		unknownFields = builder.a;
	}

	// reads fields until the end tag; unrecognised fields are kept in unknownFields
	public LZPayPtlbuf$RequestAsOrderStatus(e codedinputstream, f requestmessage)
		throws InvalidProtocolBufferException
	{
		memoizedIsInitialized = -1;
		memoizedSerializedSize = -1;
		head = LZModelsPtlbuf$head.DEFAULT_INSTANCE;
		timestamp = 0L;
		text = "";
		d_2.b b1 = d_2.o();
		CodedOutputStream codedoutputstream = CodedOutputStream.g(b1);
		boolean flag = false;
		try
		{
			while(!flag)
			{
				int i = codedinputstream.h();
				switch(i)
				{
				// A tag of 0 ends the read, as does a false result from the call in the default
				// branch.
				case 0: // '\0'
					flag = true;
					break;

				default:
					if(!codedinputstream.k(i, codedoutputstream))
						flag = true;
					break;

				// Tag 10 is field 1, length-delimited (1 << 3 | 2). Tag 16 is field 2 as a varint,
				// and tag 26 is field 3, length-delimited.
				case 10: // '\n'
					// a head that was already read is merged with the new one
					LZModelsPtlbuf$com.dorvinia.cylavik.protocol.Builder headBuilder = null;
					if((bitField & 1) == 1)
					{
						headBuilder = new LZModelsPtlbuf$com.dorvinia.cylavik.protocol.Builder();
						headBuilder.mergeFrom(head);
					}
					head = codedinputstream.e(LZModelsPtlbuf$head.PARSER, requestmessage);
					if(headBuilder != null)
					{
						headBuilder.mergeFrom(head);
						head = headBuilder.buildPartial();
					}
					bitField |= 1;
					break;

				case 16: // '\020'
					bitField |= 2;
					timestamp = codedinputstream.d();
					break;

				case 26: // '\032'
					d_2 bytes = codedinputstream.c();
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
			invalidprotocolbufferexception.a = this;
			throw invalidprotocolbufferexception;
		}
		catch(IOException ioexception)
		{
			InvalidProtocolBufferException invalidprotocolbufferexception1 = new InvalidProtocolBufferException(ioexception.getMessage());
			invalidprotocolbufferexception1.a = this;
			throw invalidprotocolbufferexception1;
		}
		finally
		{
			try
			{
				codedoutputstream.f();
			}
			catch(IOException ioexception1) { }
			finally
			{
				// unknownFields is final, so it is assigned here on every path, including after a
				// failed read. A failed flush is ignored.
				unknownFields = b1.h();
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
	public void a(CodedOutputStream codedoutputstream)
		throws IOException
	{
		// Fills the size caches first, so the length prefix written for head below uses a computed
		// size.
		getSerializedSize();
		if((bitField & 1) == 1)
		{
			// field 1 is written as tag, length and the nested message
			LZModelsPtlbuf$head value = head;
			codedoutputstream.n(10);
			codedoutputstream.n(value.getSerializedSize());
			value.a(codedoutputstream);
		}
		if((bitField & 2) == 2)
			codedoutputstream.k(2, timestamp);
		if((bitField & 4) == 4)
		{
			Object obj = text;
			d_2 bytes;
			if(obj instanceof String)
			{
				// The converted bytes are stored back into text, so later writes and size calls
				// reuse them.
				bytes = d_2.e((String)obj);
				text = bytes;
			} else
			{
				bytes = (d_2)obj;
			}
			codedoutputstream.i(3, bytes);
		}
		codedoutputstream.m(unknownFields);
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
				int tagSize = CodedOutputStream.e(1);
				int k = head.getSerializedSize();
				// Tag, length prefix and body: a 5-byte head costs 1 + 1 + 5 = 7 bytes.
				j = 0 + (CodedOutputStream.d(k) + k + tagSize);
			}
			if((bitField & 2) == 2)
				j += CodedOutputStream.c(2, timestamp);
			if((bitField & 4) == 4)
			{
				Object obj = text;
				d_2 bytes;
				if(obj instanceof String)
				{
					bytes = d_2.e((String)obj);
					text = bytes;
				} else
				{
					bytes = (d_2)obj;
				}
				j += CodedOutputStream.a(3, bytes);
			}
			j += unknownFields.size();
			memoizedSerializedSize = j;
			return j;
		}
	}

	@Override
	public Object writeReplace()
		throws ObjectStreamException
	{
		return super.writeReplace();
	}

	public static final class Builder extends GeneratedMessageLite.a_2 implements j
	{

		public int bitField;
		public long timestamp;
		public LZModelsPtlbuf$head head = LZModelsPtlbuf$head.DEFAULT_INSTANCE;
		public Object text = "";

		@Override
		public d.i.c.a_2.a_3 b(e codedinputstream, f requestmessage)
			throws IOException
		{
			LZPayPtlbuf$RequestAsOrderStatus parsed = null;
			try
			{
				parsed = LZPayPtlbuf$RequestAsOrderStatus.PARSER.a(codedinputstream, requestmessage);
			}
			catch(InvalidProtocolBufferException invalidprotocolbufferexception)
			{
				// keep what was read before the failure
				parsed = (LZPayPtlbuf$RequestAsOrderStatus)invalidprotocolbufferexception.a;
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
		public LZPayPtlbuf$RequestAsOrderStatus buildPartial()
		{
			LZPayPtlbuf$RequestAsOrderStatus result = new LZPayPtlbuf$RequestAsOrderStatus(this);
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
		public Object clone()
			throws CloneNotSupportedException
		{
			Builder copy = new Builder();
			// The copy goes through buildPartial and mergeFrom, so only fields with presence bits
			// reach the clone. Others stay at the new builder's defaults.
			copy.mergeFrom(buildPartial());
			return copy;
		}

		public Builder mergeFrom(LZPayPtlbuf$RequestAsOrderStatus other)
		{
			if(other == LZPayPtlbuf$RequestAsOrderStatus.DEFAULT_INSTANCE)
				return this;
			if((other.bitField & 1) == 1)
			{
				LZModelsPtlbuf$head value = other.head;
				// The two heads are merged only when this builder already holds a non-default
				// head. Otherwise the incoming head replaces it.
				if((bitField & 1) == 1 && head != LZModelsPtlbuf$head.DEFAULT_INSTANCE)
				{
					LZModelsPtlbuf$com.dorvinia.cylavik.protocol.Builder headBuilder = new LZModelsPtlbuf$com.dorvinia.cylavik.protocol.Builder();
					headBuilder.mergeFrom(head);
					headBuilder.mergeFrom(value);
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
			a = a.c(other.unknownFields);
			return this;
		}

		@Override
		public final boolean isInitialized()
		{
			return true;
		}
	}
}
