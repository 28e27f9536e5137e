package com.daldetro.inputmanager.service.curl;

import java.io.FileWriter;
import java.io.IOException;

import net.haxx.curl.CurlWrite;

import org.apache.log4j.Logger;

/**
 * Appends every chunk it is given to tempFile, reopening and closing the file for each chunk, so
 * earlier chunks stay on disk between calls.
 */
public class CurlWriteImpl implements CurlWrite {
	protected final transient Logger logger = Logger.getLogger(this.getClass());
	
	private final String tempFile;

	public CurlWriteImpl(String tempFile) {
		this.tempFile = tempFile;
	}

	@Override
	public int handleString(byte[] data) {
		try {
			FileWriter fileWriter = new FileWriter(this.tempFile, true);
			// Bytes are decoded with the platform default charset before being written.
			fileWriter.write(new String(data));
			fileWriter.close();
		} catch (IOException io) {
			// An IO failure is logged and a non-zero value is returned so the transfer stops.
			logger.error("io problem when trying to create the output file", io);
			return -1;
		}
		return 0;
	}

}
