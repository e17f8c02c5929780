/*
 * An ordered list of file inputs, each pairing a file name and an input name with a stream.
 * Entries are added by chained put calls and read back by iteration. Repeated names are not
 * merged: putting the same input twice gives two entries, in insertion order.
 */
package com.syrivel.common.io;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class InputStreamMap implements Iterable<InputStreamMap.FormFileInput> {

	private ArrayList<FormFileInput> formFileInputs;
	
	public InputStreamMap() {
		this.formFileInputs = new ArrayList<InputStreamMap.FormFileInput>();
	}
	
	public InputStreamMap put(final String fileName, final String inputName, final InputStream fileStream) {
		this.formFileInputs.add(new FormFileInput(fileName, fileStream, inputName));
		return this;
	}

	@Override
	public Iterator<InputStreamMap.FormFileInput> iterator() {
		return formFileInputs.iterator();
	}
	
	/**
	 * An inner class, so each entry keeps a reference to its map. The private constructor means
	 * only the map creates entries.
	 */
	public class FormFileInput {
		
		private String fileName;
		private InputStream fileStream;
		private String inputName;

		private FormFileInput(final String fileName, final InputStream fileStream, final String inputName) {
			this.fileName = fileName;
			this.fileStream = fileStream;
			this.inputName = inputName;
		}

		public String getFileName() {
			return fileName;
		}

		public InputStream getFileStream() {
			return fileStream;
		}

		public String getInputName() {
			return inputName;
		}
		
	}

}
