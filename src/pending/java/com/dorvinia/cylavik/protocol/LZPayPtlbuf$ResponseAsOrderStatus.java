package com.dorvinia.cylavik.protocol;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

import d.i.c.b;
import d.i.c.d_2;
import d.i.c.e;
import d.i.c.f;
import d.i.c.i;
import d.i.c.j;
import d.i.c.k;

import java.io.IOException;
import java.io.ObjectStreamException;

/**
 * Response holding one int status as field 1. Bit 1 of bitField marks it present.
 */
public final class LZPayPtlbuf$ResponseAsOrderStatus extends GeneratedMessageLite implements j
{

	public static final long serialVersionUID = 0L;
	public static k<LZPayPtlbuf$ResponseAsOrderStatus> PARSER = new b()
	{

		@Override
		public Object a(e codedinputstream, f requestmessage)
			throws InvalidProtocolBufferException
		{
			return new LZPayPtlbuf$ResponseAsOrderStatus(codedinputstream, requestmessage);
		}

	}
;
	public static final LZPayPtlbuf$ResponseAsOrderStatus DEFAULT_INSTANCE = new LZPayPtlbuf$ResponseAsOrderStatus();
	public int bitField;
	public int status;
	public final d_2 unknownFields;
	public byte memoizedIsInitialized;
	public int memoizedSerializedSize;

	static
	{
		DEFAULT_INSTANCE.status = 0;
	}

	public LZPayPtlbuf$ResponseAsOrderStatus()
	{
		memoizedIsInitialized = -1;
		memoizedSerializedSize = -1;
		unknownFields = d_2.a;
	}

	// reads fields until the end tag; unrecognised fields are kept in unknownFields
	public LZPayPtlbuf$ResponseAsOrderStatus(e codedinputstream, f requestmessage)
		throws InvalidProtocolBufferException
	{
		memoizedIsInitialized = -1;
		memoizedSerializedSize = -1;
		status = 0;
		d_2.b b = d_2.o();
		CodedOutputStream codedoutputstream = CodedOutputStream.g(b);
		boolean flag = false;
		try
		{
			while(!flag)
			{
				int i = codedinputstream.h();
				switch(i)
				{
				case 0: // '\0'
					flag = true;
					break;

				default:
					if(!codedinputstream.k(i, codedoutputstream))
						flag = true;
					break;

				// Tag 8 is field 1 with the varint wire type (1 << 3 | 0).
				case 8: // '\b'
					bitField |= 1;
					status = codedinputstream.f();
					break;
				}
			}
		}
		catch(InvalidProtocolBufferException invalidprotocolbufferexception)
		{
			// The partly read message is attached to the exception so a caller can still get the
			// fields read before the failure.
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
				// unknownFields is final, so it is assigned on every path, even after a failed
				// read.
				unknownFields = b.h();
			}
		}
	}

	/**
	 * Parses a whole byte array. A null array throws NullPointerException at its length. Parse
	 * failures surface as InvalidProtocolBufferException carrying the message as far as it was
	 * read.
	 */
	public static LZPayPtlbuf$ResponseAsOrderStatus parseFrom(byte abyte0[])
		throws InvalidProtocolBufferException
	{
		k parser = PARSER;
		f registry = b.a;
		int length = abyte0.length;
		e codedinputstream = new e(abyte0, 0, length);
		try
		{
			codedinputstream.b(length);
		}
		catch(InvalidProtocolBufferException invalidprotocolbufferexception)
		{
			// A failure at this step is reported as IllegalArgumentException, not as a parse
			// error.
			throw new IllegalArgumentException(invalidprotocolbufferexception);
		}
		i message = (i)parser.a(codedinputstream, registry);
		// the whole buffer must have been consumed
		try
		{
			codedinputstream.a(0);
		}
		catch(InvalidProtocolBufferException invalidprotocolbufferexception)
		{
			invalidprotocolbufferexception.a = message;
			throw invalidprotocolbufferexception;
		}
		// For this message the check passes, since isInitialized has no required field to find
		// missing.
		if(message != null && !message.isInitialized())
		{
			RuntimeException uninitialized = new UninitializedMessageException();
			InvalidProtocolBufferException invalidprotocolbufferexception = new InvalidProtocolBufferException(uninitialized.getMessage());
			invalidprotocolbufferexception.a = message;
			throw invalidprotocolbufferexception;
		}
		return (LZPayPtlbuf$ResponseAsOrderStatus)message;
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
	public void a(CodedOutputStream codedoutputstream)
		throws IOException
	{
		getSerializedSize();
		if((bitField & 1) == 1)
			codedoutputstream.j(1, status);
		codedoutputstream.m(unknownFields);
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
				j = 0 + CodedOutputStream.b(1, status);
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
}
