package com.daldetro.testunitaire.technical.xml.xstream.entitetest;

import com.thoughtworks.xstream.XStream;

import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 * Reads the test entities written as XStream XML in classpath resources.
 */
public final class HelperEntiteTestXStreamFactory {

	private static final Logger LOGGER = Logger.getLogger(HelperEntiteTestXStreamFactory.class);

	private static final HelperEntiteTestXStreamFactory INSTANCE = new HelperEntiteTestXStreamFactory();

	private HelperEntiteTestXStreamFactory() {
	}

	public static HelperEntiteTestXStreamFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * @param path classpath path of the XML file
	 * @return the entity the file holds
	 */
	public Object getEntite(final XStream xstream, final String path) {
		final InputStream inputStream = HelperEntiteTestXStreamFactory.class.getClassLoader().getResourceAsStream(path);
		if (null == inputStream) {
			throw new IllegalArgumentException("no test entity at " + path);
		}
		try {
			return xstream.fromXML(inputStream);
		} finally {
			try {
				inputStream.close();
			} catch (final IOException e) {
				LOGGER.warn("close failed for " + path, e);
			}
		}
	}
}
