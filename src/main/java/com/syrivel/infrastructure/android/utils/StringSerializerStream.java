/*
 * Binary serializer whose whole content travels as one Base64 string. The no-argument constructor
 * prepares a DataOutputStream for the write methods and toString, while the String constructor
 * decodes the text for the read methods. Values carry no tags, so a reader must call the read
 * methods in the same order and with the same types the writer used.
 */
package com.syrivel.infrastructure.android.utils;

import android.util.Base64;

import com.syrivel.domain.map.utils.SerializeStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Serialization stream based on string
 * @see SerializeStream
 */
public class StringSerializerStream implements SerializeStream {
	
	public StringSerializerStream ()
	{
		bytesOutput = new ByteArrayOutputStream();
		output = new DataOutputStream(bytesOutput); 
	}
	
	public StringSerializerStream (String sourceStream)
	{
		// NO_WRAP matches toString, which encodes without line breaks.
		byte[] data = Base64.decode(sourceStream, Base64.NO_WRAP);
		
		input = new DataInputStream(new ByteArrayInputStream(data));
	}
	
	@Override
	public String toString(){
		
		try {
			// Flushing first ensures that every byte written so far is in bytesOutput before it is
			// encoded.
			output.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return Base64.encodeToString(bytesOutput.toByteArray(), Base64.NO_WRAP);
	}
		
	private ByteArrayOutputStream bytesOutput;
	private DataOutputStream output;
	private DataInputStream input;


	@Override
	public String readString() {
		String result;
		try {
			result =input.readUTF();
			return result;
		} catch (Exception e) {
			// Running out of data or a malformed string yields "" instead of an exception; readInt
			// and readFloat fall back to 0 in the same way.
			return "";
		}
		
	}

	@Override
	public Integer readInt() {
		Integer result;
		try {
			result = input.readInt();
			return result;
		} catch (IOException e) {
			return 0;
		}
		
	}

	@Override
	public Float readFloat() {
		Float result;
		try {
			result = input.readFloat();
			return result;
		} catch (IOException e) {
			return 0F;
		}
		
	}

	@Override
	public Boolean readBoolean() {
		// Booleans are stored as the ints 1 and 0, so any other stored int reads as false.
		return  readInt() == 1 ;
	}

	@Override
	public void writeInt(Integer value) {
		try {
			output.writeInt(value);
		} catch (IOException e) {
		}
	}

	@Override
	public void writeString(String value) {
		try {
			output.writeUTF(value);
		} catch (IOException e) {}
	}

	@Override
	public void writeFloat(Float value) {
		try {
			output.writeFloat(value);
		} catch (IOException e) {}
	}

	@Override
	public void writeBoolean(Boolean value) {
		writeInt(value? 1 : 0);
	}

	@Override
	public void close() {
		if (output !=null)
			try {
				output.close();
			} catch (IOException e) {}
		if (input !=null)
			try {
				input.close();
			} catch (IOException e) {}
		if (bytesOutput !=null)
			try {
				bytesOutput.close();
			} catch (IOException e) {}
	}


}
