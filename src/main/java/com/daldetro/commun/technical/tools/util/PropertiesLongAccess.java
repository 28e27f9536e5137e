/*
 * Keeps long values by key in a java.util.Properties backed by a file. setPath must be called
 * first, because it sets the path and creates the Properties object that isLoadAvailable, load and
 * save all use. Each save updates the value in memory and then rewrites the whole file. A save
 * failure is reported by a false result and a warning log, not by an exception.
 */
package com.daldetro.commun.technical.tools.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * The Class PropertiesLongAccess.
 */
public class PropertiesLongAccess implements ILongAccess {

	/** The LOGGER. */
	private static final Logger LOGGER = Logger.getLogger(PropertiesLongAccess.class);

	/** to discuss transient or not */
	private transient Properties properties;

	private String path;

	/**
	 * {@inheriteddoc}
	 */
	@Override
	public boolean isLoadAvailable(final String[] keys) {
		// The result is true only when every key has a stored value, so an empty array gives true.
		boolean result = true;
		for (final String key : keys) {
			if (null == this.properties.get(key)) {
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * {@inheriteddoc}
	 */
	@Override
	public long load(final String key) {
		// Long.parseLong throws NumberFormatException when the key is absent (null) or its text is
		// not a long.
		return Long.parseLong(this.properties.getProperty(key));
	}

	/**
	 * {@inheriteddoc}
	 */
	@Override
	public boolean save(final String key, final long value) {
		boolean result = true;
		this.properties.setProperty(key, Long.toString(value));
		OutputStream output = null;
		try {
			// Passing false as the append flag truncates the file, and store then writes every
			// property, not just this key.
			output = new FileOutputStream(this.path, false);
			this.properties.store(output, "");
		} catch (final IOException e) {
			PropertiesLongAccess.LOGGER.warn("impossible to save " + value + " with key: " + key + " in file " + this.path + " reason: " + e.getMessage());
			result = false;
		} finally {
			if (null != output) {
				try {
					output.close();
				} catch (final IOException e) {
					// A failed close also makes save return false, even if store succeeded.
					result = false;
					PropertiesLongAccess.LOGGER.warn("close of " + this.path + " causes an error");
				}
			}
		}
		return result;
	}

	public void setPath(final String path) {
		this.path = path;
		this.properties = new Properties();
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(path);
			this.properties.load(fileInputStream);
		} catch (final FileNotFoundException e) {
			// A missing file is only logged and leaves the properties empty, so save can create
			// the file later; other read errors throw IllegalArgumentException.
			PropertiesLongAccess.LOGGER.warn("impossible to load file " + path);
		} catch (final IOException e) {
			PropertiesLongAccess.LOGGER.error("impossible to load file " + path);
			throw new IllegalArgumentException(e);
		} finally {
			try {
				if (fileInputStream != null) {
					fileInputStream.close();
				}
			} catch (final IOException e) {
				e.printStackTrace();
			}

		}
	}

	public String getPath() {
		return this.path;
	}

}
