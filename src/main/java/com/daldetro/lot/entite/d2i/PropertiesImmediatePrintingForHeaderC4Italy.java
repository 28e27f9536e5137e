/*
 * Loads the header layout file cfg/headerPrintingForC4Italy.properties once, resolving the
 * relative path through FileUtil, and serves a header's text, position and size for a print cause.
 * Each getter builds its key from the cause's getKey(), a dot and a field name.
 */
package com.daldetro.lot.entite.d2i;

import com.daldetro.commun.client.service.configuration.impl.AbstractPropertiesGUITO;
import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.mixte.transfertobject.impression.enumeration.EnumPrintCause;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.commun.technical.tools.util.PropertiesFile;

import java.io.File;
import java.io.IOException;

public final class PropertiesImmediatePrintingForHeaderC4Italy extends PropertiesFile {

	private static final String RESOURCE_NAME_IMMEDIATE_PRINTING_C4ITALY_PROPERTIES = "."
			+ File.separator + "cfg" + File.separator
			+ "headerPrintingForC4Italy.properties";

	private static final String TEXT = "text";
	private static final String POSX = "posX";
	private static final String POSY = "posY";
	private static final String SIZE = "size";

	private static PropertiesImmediatePrintingForHeaderC4Italy instance = null;

	private PropertiesImmediatePrintingForHeaderC4Italy() {
		super();
		try {
			super.read(FileUtil.getAbsolutePathOfRelativePath(RESOURCE_NAME_IMMEDIATE_PRINTING_C4ITALY_PROPERTIES));
		} catch (IOException e) {
			// A read failure surfaces as SesRuntimeException, so getInstance leaves instance null
			// and the next call tries the file again.
			throw new SesRuntimeException("Unable to read resource " + RESOURCE_NAME_IMMEDIATE_PRINTING_C4ITALY_PROPERTIES, e);
		}
	}

	public static PropertiesImmediatePrintingForHeaderC4Italy getInstance() {
		// Every getInstance call checks and creates under this same lock, so concurrent first
		// calls end up sharing one instance.
		synchronized (AbstractPropertiesGUITO.class) {
			if (instance == null) {
				instance = new PropertiesImmediatePrintingForHeaderC4Italy();
			}
		}
		return instance;
	}

	/**
	 * If getKey() returns "k", this reads "k.posX"; a value that is not an integer makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public int gimePosX(EnumPrintCause printCause) {
		return Integer.parseInt(super.getValue(printCause.getKey() + "." + POSX));
	}

	public int gimePosY(EnumPrintCause printCause) {
		return Integer.parseInt(super.getValue(printCause.getKey() + "." + POSY));
	}

	/**
	 * Size and text are returned as raw strings, without parsing.
	 */
	public String gimeSize(EnumPrintCause printCause) {
		return super.getValue(printCause.getKey() + "." + SIZE);
	}

	public String gimeText(EnumPrintCause printCause) {
		return super.getValue(printCause.getKey() + "." + TEXT);
	}
}
