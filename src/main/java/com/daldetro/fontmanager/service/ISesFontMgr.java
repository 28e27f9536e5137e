package com.daldetro.fontmanager.service;

import com.daldetro.fontmanager.entite.SesFontDescription;

import java.awt.Font;
import java.io.File;
import java.util.List;

/**
 * Fonds Manager interface
 * 
 */
public interface ISesFontMgr {

	/**
	 * This service give the corresponding font of the passed parameter.<br>
	 * A font in order to use it must be declared before.<br>
	 * Default fonts : <code>Font.DIALOG, Font.DIALOG_INPUT, Font.MONOSPACED
	 * , Font.SERIF, Font.SANS_SERIF</code>
	 * 
	 * @param sesFontDescription
	 *            The description of the font we are looking for (must not
	 *            be null)
	 * @return The corresponding Font or a Font.DIALOG if not found
	 */
	Font gimeFont(SesFontDescription sesFontDescription);

	/**
	 * This services lists all the names of the fonts registered in the
	 * font cache
	 * 
	 * @return A list of strings.
	 */
	List<String> gimeFontsList();

	/**
	 * This service load a TTF font from a font file then register the font
	 * in order to be requested by the previous method <code>gimeFont</code>.
	 * 
	 * @param fontFile
	 *            A Java {@link File} object that represents the font file.
	 * @return The name of the font added
	 * @throws SesFontNotFoundException
	 *             If the font file does not exists or is not readable.
	 */
	String addFontFile(File fontFile) throws SesFontNotFoundException;
}
