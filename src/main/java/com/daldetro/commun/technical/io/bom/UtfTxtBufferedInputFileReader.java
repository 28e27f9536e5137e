package com.daldetro.commun.technical.io.bom;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.nio.channels.ClosedChannelException;

/**
 * UtfTxtBufferedInputFileReader was design in order to read a UTF encoded
 * text file containing a BOM (Byte Order Mark). 
 * 
 * FileInputStream can be pretty slow if you use it directly, especially
 * if you're reading one byte at a time. So we'll chain a 
 * BufferedInputStream, in order to buffer the data.
 *
 */
public class UtfTxtBufferedInputFileReader extends Reader {

	private transient BomUtfInputStreamReader	 bomisr;
	
	/**
	 * With no stream, read throws ClosedChannelException and close does nothing.
	 */
	public UtfTxtBufferedInputFileReader() {
		
	}
	
	public UtfTxtBufferedInputFileReader(final File file) 
			throws FileNotFoundException, UnsupportedEncodingException, IOException {
		
		final FileInputStream fis = new FileInputStream(file);
		final BufferedInputStream bis  = new BufferedInputStream(fis);
		try { 	
			bomisr = new BomUtfInputStreamReader(bis);
			
		} catch (final UnsupportedEncodingException e) {
			bis.close();
			fis.close();
			throw e;
		}
	}

	/**
	 * The given stream is closed when this reader is closed.
	 */
	public UtfTxtBufferedInputFileReader(final InputStream inputStream) 
			throws UnsupportedEncodingException, IOException {
		bomisr = new BomUtfInputStreamReader(inputStream);
	}
	
	@Override
	public int read(final char[] cbuff, final int off, final int len) 
			throws IOException {
		int offset = -1;
		if (null != bomisr) 
			offset = bomisr.read(cbuff, off, len);
		else
			throw new ClosedChannelException();
	    // Returns -1 at end of stream, as Reader requires.
	    return offset;
	}

	@Override
	public void close() throws IOException {
		if (bomisr != null) {
			bomisr.close();
		}
	}
}
