package com.daldetro.glyphmanager.service;

import com.daldetro.commun.mixte.referenciel.image.EnumImageRenderingType;
import com.daldetro.commun.technical.tools.util.bitstream.Binary;
import com.daldetro.shelf_label.entite.screen.IG4DisplayConfiguration;

import java.awt.image.BufferedImage;

/**
 * Glyph color conversion interface. It is used to transform an image's colors
 * to match a display configuration.
 */
public interface IG4ColorConversion {

	/**
	 * Converts an image to fit the specified display configuration.
	 * 
	 * @param pSourceImage           Source image to convert
	 * @param pEnumRenderingType     The rendering type of the image
	 * @param pDisplayConfiguration The display configuration on which the conversion result must fit
	 * @return the converted image
	 *
	 */
	public Binary convertImageColors(BufferedImage pSourceImage, EnumImageRenderingType pEnumRenderingType,
			 IG4DisplayConfiguration pDisplayConfiguration);
}
