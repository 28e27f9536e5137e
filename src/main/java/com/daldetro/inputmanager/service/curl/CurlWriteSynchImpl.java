package com.daldetro.inputmanager.service.curl;

import java.io.FileWriter;
import java.io.IOException;

import net.haxx.curl.CurlWrite;

import org.apache.log4j.Logger;

/**
 * Appends every chunk to tempFile, opening and closing the file per call; the body matches
 * CurlWriteImpl.
 */
public class CurlWriteSynchImpl implements CurlWrite {
	protected final transient Logger logger = Logger.getLogger(this.getClass());

	private final String tempFile;

	public CurlWriteSynchImpl(String tempFile) {
		this.tempFile = tempFile;
	}

	@Override
	public int handleString(byte[] data) {
		try {
			FileWriter fileWriter = new FileWriter(this.tempFile, true);
			// Decoded with the platform default charset.
			fileWriter.write(new String(data));
			fileWriter.close();
		} catch (IOException io) {
			// On failure the chunk is dropped after logging, and a non-zero value stops the transfer.
			logger.error("io problem when trying to create the output file", io);
			return -1;
		}
		return 0;
	}

}
