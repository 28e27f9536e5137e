/*
 * Keeps a name-keyed cache of TrueType fonts loaded from files and hands out fonts sized, styled
 * and given text attributes as a SesFontDescription asks. fillFontsCache must run once, after
 * setFontDirectoryList, to create both caches and load every .ttf file found in the configured
 * directories; gimeFont refuses to work until then. loadFont reads a file, offers the font to the
 * local graphics environment when not headless, and stores it under its US-locale name, while
 * addFontFile wraps it with file checks. gimeFont derives each requested variant once and memoizes
 * it in the second cache, keyed by the whole description. Lookups, insertions and listing lock on
 * the instance.
 */
package com.daldetro.fontmanager.service.impl;

import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.fontmanager.entite.SesFontDescription;
import com.daldetro.fontmanager.service.ISesFontMgr;
import com.daldetro.fontmanager.service.SesFontNotFoundException;
import com.daldetro.fontmanager.service.SesFontRuntimeException;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.awt.font.TextAttribute;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This service can add fonts from files. It will use the graphics
 * environment when possible to register the fonts so the java application
 * can use them in its normal display process. In any case this Fonts
 * Manager will also include the font in a list accessible with
 * {@link HashMap} mecanism.
 * 
 * 
 */
public class SesFontMgrImpl implements ISesFontMgr {

	/** Main logger */
	protected final transient Logger logger = Logger.getLogger(getClass());

	/** Cache to keep fonts */
	private Map<String, java.awt.Font> fontCache = null;

	/** Cache to keep specific derived fonts */
	private Map<SesFontDescription, java.awt.Font> derivedFontCache = null;

	/** List of directories containing the fonts for this implementation */
	private String[] fontDirectoryList = null;

	/** Service used to register the font */
	private final GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment
			.getLocalGraphicsEnvironment();

	/*
	 * (non-Jsdoc)
	 * 
	 * @see
	 * com.daldetro.fontmanager.service.ISesFontMgr#gimeFont(com.daldetro.fontmanager
	 * .entite.SesFontDescription)
	 */
	@Override
	public Font gimeFont(SesFontDescription sesFontDescription) {
		this.logger.debug("Calling gimeFont()");

		if (sesFontDescription == null) {
			throw new SesFontRuntimeException("font argument is null !");
		}

		if (this.fontCache == null) {
			throw new SesFontRuntimeException(
					"The font cache is not filled !");
		}

		// derivedFontCache is created only in fillFontsCache, so gimeFont needs that call first.
		if (this.derivedFontCache == null) {
			throw new SesFontRuntimeException(
					"The cache of derived fonts is not defined !");
		}

		this.logger.debug("Searching " + sesFontDescription + " ...");

		// The lookup happens under the lock, so only one thread derives a missing font.
		synchronized (this) {
			Font derivedFont = this.derivedFontCache.get(sesFontDescription);

			if (null == derivedFont) {
				this.logger.debug("Cache missed");

				// Base fonts are looked up by name only; size, style and attributes are applied
				// afterwards.
				Font font = this.fontCache.get(sesFontDescription.getName());

				if (null == font) {
					/*
					 * defaultfont - this better be a Java "Logical Font"
					 */
					this.logger.error("Font "
							+ sesFontDescription.getName()
							+ " not found. Available fonts are: "
							+ this.fontCache.keySet());

					// An unknown name falls back to a Font built from that name, which the JDK
					// maps to its Dialog font; the fallback is cached like any other result, so
					// the error is logged once per description.
					derivedFont = new Font(sesFontDescription.getName(),
							sesFontDescription.getStyle(),
							sesFontDescription.getSize());
				} else {
					// Size is applied first as a float point size, then style; e.g. size 12 with
					// Font.BOLD gives a 12pt bold copy, and the cached base font itself stays
					// unchanged.
					derivedFont = font.deriveFont(
							(float) sesFontDescription.getSize())
							.deriveFont(sesFontDescription.getStyle());
				}

				final Map<TextAttribute, Object> attrMap = sesFontDescription
						.getAttributes();

				final Font retFont;

				// A null attribute map means no extra TextAttributes; otherwise they are layered
				// on top of size and style.
				if (null == attrMap) {
					retFont = derivedFont;
				} else {
					retFont = derivedFont.deriveFont(attrMap);
				}

				// Keyed by the whole description, so hits rely on SesFontDescription equals and
				// hashCode; an equal description later gets this same Font instance.
				this.derivedFontCache.put(sesFontDescription, retFont);

				return retFont;
			} else {
				return derivedFont;
			}
		}
	}

	/*
	 * (non-Jsdoc)
	 * 
	 * @see
	 * com.daldetro.fontmanager.service.ISesFontMgr#gimeFontsList()
	 */
	@Override
	public List<String> gimeFontsList() {
		this.logger.debug("Calling gimeFontsList()");

		final List<String> list = new ArrayList<String>();

		// Names are copied under the lock so a concurrent loadFont cannot change the map
		// mid-iteration; sorting then runs on the fresh copy returned to the caller.
		synchronized (this) {
			for (final String name : this.fontCache.keySet()) {
				list.add(name);
			}
		}

		Collections.sort(list);

		return list;
	}

	/*
	 * @see
	 * com.daldetro.fontmanager.service.ISesFontMgr#addFontFile(java.io.File)
	 */
	@Override
	public String addFontFile(File fontFile) throws SesFontNotFoundException {
		this.logger.debug("Calling addFontFile()");

		if (fontFile == null) {
			throw new SesFontRuntimeException("Null argument !");
		}

		// A missing or unreadable file is a checked not-found error, while parse failures below
		// become runtime errors.
		if (!fontFile.exists() || !fontFile.canRead()) {
			throw new SesFontNotFoundException("The font file '"
					+ fontFile + "' does not exist or is not readable.");
		}

		try {
			// Unlike fillFontsCache, a file that fails to load is not skipped here but reported to
			// the caller.
			return this.loadFont(fontFile);
		} catch (IOException e) {
			this.logger.error("Cannot load font file " + fontFile, e);

			throw new SesFontRuntimeException(
					"Cannot load the font file", e);
		} catch (FontFormatException e) {
			this.logger.error("Cannot load font file " + fontFile, e);

			throw new SesFontRuntimeException(
					"Cannot load the font file", e);
		}
	}

	public void fillFontsCache() {
		this.logger.debug("Calling fillFontsCache()");

		// Filling is one-shot: a second call, or a call after setFontCache supplied a map, is
		// rejected.
		if (this.fontCache != null) {
			throw new SesFontRuntimeException(
					"The font cache is already filled.");
		}

		synchronized (this) {
			// Created before the loop because loadFont writes each font into fontCache.
			this.fontCache = new HashMap<String, java.awt.Font>();
			this.derivedFontCache = new HashMap<SesFontDescription, java.awt.Font>();

			this.logger.debug("Loading local fonts ...");

			for (final String strpath : this.getFontDirectoryList()) {
				this.logger.debug("Searching in " + strpath + " ...");

				/*
				 * Check the font files
				 */
				final File[] list = this.getTTFFontFiles(strpath);

				// null comes back for an unreadable directory or when listing fails; that
				// directory is skipped and the others still load.
				if (list == null) {
					this.logger.warn("Cannot search in " + strpath
							+ ", skipping");
				} else {
					for (final File file : list) {
						try {
							// A bad file only logs a warning so one broken font does not stop the
							// rest; a later file with the same US-locale name replaces the earlier
							// entry.
							this.loadFont(file);
						} catch (IOException ex) {
							this.logger.warn("Cannot load "
									+ file.getName() + ", skipping");
						} catch (FontFormatException ex) {
							this.logger.warn("Cannot load "
									+ file.getName() + ", skipping");
						}
					}
				}
			}
		}

		this.logger.info(this.fontCache.size() + " fonts loaded");
	}

	private File[] getTTFFontFiles(String strpath) {
		// Relative directory names are resolved through FileUtil before readability is checked.
		final File path = new File(FileUtil.getAbsolutePathOfRelativePath(strpath));

		if (path == null || !path.canRead()) {
			return null;
		}

		// Only plain files whose name ends in .ttf in any letter case are kept, e.g. Arial.TTF and
		// arial.ttf; subdirectories are not searched.
		return path.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				if (pathname.isDirectory()) {
					return false;
				}

				if (pathname.getName().toUpperCase().endsWith(".TTF")) {
					return true;
				}

				return false;
			}
		});
	}

	public String loadFont(File fontFile) throws IOException,
			FontFormatException {
		synchronized (this) {
			// Parsing may throw IOException or FontFormatException before anything is registered
			// or cached.
			final Font font = Font.createFont(Font.TRUETYPE_FONT, fontFile);

			if (this.logger.isDebugEnabled()) {
				this.logger.debug("Adding '" + font.getName()
						+ "' (" + fontFile.getName() + ") to cache");
			}

			// Registration is skipped when headless, and a refused registration is only logged;
			// the font is cached either way.
			if (GraphicsEnvironment.isHeadless()) {
				this.logger.debug("Graphics environment is headless");
			} else if (this.graphicsEnvironment != null
					&& !this.graphicsEnvironment.registerFont(font)) {
				this.logger.debug("local graphics environment failed to register font "
						+ font
						+ ". Surely because a system font already exists.");
			}

			/*
			 * The cache is keyed by the US-locale font name, not the
			 * localized one.
			 */
			this.fontCache.put(font.getFontName(Locale.US), font);

			// getName and getFontName(Locale.US) are separate lookups, so the returned name may
			// differ from the key stored in fontCache.
			return font.getName();
		}
	}

	public String[] getFontDirectoryList() {
		return this.fontDirectoryList;
	}

	/**
	 * Must be set before fillFontsCache, which iterates this array.
	 */
	public void setFontDirectoryList(String[] list) {
		fontDirectoryList = list;
	}

	/**
	 * Replaces the base-font map directly without creating derivedFontCache.
	 */
	public void setFontCache(Map<String, Font> cache) {
		this.fontCache = cache;
	}
}
