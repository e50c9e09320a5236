package com.mg.wydatki;

import java.io.Writer;

/**
 * opencsv's CSV writer (au.com.bytecode:opencsv 2.4) under the name the report screens use
 * without an import. writeNext(String[]) leaves null elements as empty fields; close() flushes
 * and closes the underlying writer.
 */
public class CSVWriter extends au.com.bytecode.opencsv.CSVWriter {

	public CSVWriter(Writer writer) {
		super(writer);
	}
}
