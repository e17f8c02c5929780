/*
 * Reads strings from a stream with DataInputStream.readUTF, returning an empty string once
 * available() reports no readable bytes.
 */
package com.syrivel.database.api.revision;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseRevisionsStreamReader
{
	private DataInputStream stream;

	public DatabaseRevisionsStreamReader(InputStream inputStream)
	{
		stream = new DataInputStream(inputStream);
	}

	public String read() throws IOException
	{
		if (dataIsAvailable())
		{
			String data = stream.readUTF();
			if (data != null)
			{
				return data;
			}
		}

		// The empty string is the end signal that ApplyRevisionQuery stops on.
		return "";
	}

	private boolean dataIsAvailable() throws IOException
	{
		return stream.available() > 0;
	}
}
