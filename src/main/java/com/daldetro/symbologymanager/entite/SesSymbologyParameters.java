package com.daldetro.symbologymanager.entite;

import com.daldetro.fontmanager.entite.SesFontDescription;

import java.awt.Color;
import java.io.Serializable;

/**
 * the class which contains all parameters in order to generate a symbole from
 * the un-human readable symbol.
 * 
 * 
 */
public class SesSymbologyParameters implements Serializable {

	/**
	 * Keep this value fixed so instances serialized earlier can still be read back.
	 */
	private static final long serialVersionUID = -1603391582140170331L;

	/**
	 * the maximal width authorized to the symbol encoding (x-axis). A zero
	 * value means that no maximal width is set.
	 */
	private int widthMax = 0;

	/**
	 * the maximal height authorized to the symbol encoding (y-axis). A zero
	 * value means that no maximal height is set.
	 */
	private int heightMax = 0;

	/**
	 * is the symbology must be human readable ? <code>true</code> if the
	 * symbology must be human readable else <code>false</code>.
	 */
	private boolean humanReadable = false;

	/**
	 * an horizontal scale
	 */
	private int horizontalFactor = 1;

	/**
	 * a vertical scale
	 */
	private int verticalFactor = 1;

	/**
	 * the foreground color to apply to the symbol.
	 */
	private Color foregroundColor = Color.BLACK;

	/**
	 * the background color to apply to the symbol.
	 */
	private Color backgroundColor = Color.WHITE;

	/**
	 * the font style of the associated text when used to have a human
	 * readeable.<br>
	 * By default, with no initialization, this font description is set to
	 * "Arial 10 plain"
	 */
	private SesFontDescription fontText = new SesFontDescription("Arial",
			0 /* plain */, 10);

	/**
	 * nominal constructor.
	 */
	public SesSymbologyParameters() {
		super();
	}

	/**
	 * in order to copy another.
	 * 
	 * @param origParameters
	 *            the parameters to copy
	 */
	public SesSymbologyParameters(SesSymbologyParameters origParameters) {
		super();
		// Fields are assigned directly, skipping the setter checks; the values come from an
		// instance whose setters already enforced them.
		widthMax = origParameters.getWidthMax();
		heightMax = origParameters.getHeightMax();
		humanReadable = origParameters.isHumanReadable();
		horizontalFactor = origParameters.getHorizontalFactor();
		verticalFactor = origParameters.getVerticalFactor();
		// The same Color and font description references as the original are kept, not new
		// objects; Color is immutable.
		foregroundColor = origParameters.getForegroundColor();
		backgroundColor = origParameters.getBackgroundColor();
		fontText = origParameters.getFontText();
	}

	/**
	 * getter of {@link #widthMax}.
	 * 
	 * @return the widthMax attribute value
	 */
	public int getWidthMax() {
		return widthMax;
	}

	/**
	 * setter of {@link #widthMax}.
	 * 
	 * @param width
	 *            the new value
	 */
	public void setWidthMax(int width) {
		widthMax = width;
	}

	/**
	 * getter of {@link #heightMax}
	 * 
	 * @return the heightMax attribute value
	 */
	public int getHeightMax() {
		return heightMax;
	}

	/**
	 * setter of {@link #heightMax}
	 * 
	 * @param height
	 *            the new value
	 */
	public void setHeightMax(int height) {
		heightMax = height;
	}

	/**
	 * getter of {@link #humanReadable}
	 * 
	 * @return the humanReadable attribute
	 */
	public boolean isHumanReadable() {
		return humanReadable;
	}

	/**
	 * setter of {@link #humanReadable}
	 * 
	 * @param humanReadable
	 *            the new value
	 */
	public void setHumanReadable(boolean humanReadable) {
		this.humanReadable = humanReadable;
	}

	/**
	 * getter of {@link #horizontalFactor}.
	 * 
	 * @return the horizontalFactor attribute
	 */
	public int getHorizontalFactor() {
		return horizontalFactor;
	}

	/**
	 * setter of {@link #horizontalFactor}.</br>
	 * In order to not have a negative or null factor, the test is done, if you
	 * try to set the factor with an invalid value, we change by 1.
	 * 
	 * @param horizontalFactor
	 *            the new value
	 */
	public void setHorizontalFactor(int horizontalFactor) {
		// The factor is always at least 1: zero or a negative value is stored as 1 instead of
		// being rejected, e.g. -3 becomes 1.
		if (horizontalFactor <= 0) {
			this.horizontalFactor = 1;
		}
		else {
			this.horizontalFactor = horizontalFactor;
		}
	}

	/**
	 * getter of {@link #verticalFactor}.
	 * 
	 * @return the verticalFactor attribute.
	 */
	public int getVerticalFactor() {
		return verticalFactor;
	}

	/**
	 * setter of {@link #verticalFactor}.</br>
	 * In order to not have a negative or null factor, the test is done, if you
	 * try to set the factor with an invalid value, we change by 1.
	 * 
	 * @param verticalFactor
	 *            the new value
	 */
	public void setVerticalFactor(int verticalFactor) {
		// Same rule as the horizontal factor: the stored value is never below 1.
		if (verticalFactor <= 0) {
			this.verticalFactor = 1;
		}
		else {
			this.verticalFactor = verticalFactor;
		}
	}

	/**
	 * getter of {@link #foregroundColor}
	 * 
	 * @return the foregroundColor attribute
	 */
	public Color getForegroundColor() {
		return foregroundColor;
	}

	/**
	 * getter of {@link #backgroundColor}
	 * 
	 * @return the backgroundColor attribute
	 */
	public Color getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * getter of {@link #fontText}
	 * 
	 * @return the SesFontDescription attribute
	 */
	public SesFontDescription getFontText() {
		return fontText;
	}

	/**
	 * setter of {@link #foregroundColor}.</br>
	 * if null is passed, then initialized with {@link Color#BLACK}.
	 * 
	 * @param foregroundColor
	 *            the new value
	 */
	public void setForegroundColor(Color foregroundColor) {
		// Setters never store null, so the colour getters return a usable value after any setter
		// call.
		if (null == foregroundColor) {
			this.foregroundColor = Color.BLACK;
		}
		else {
			this.foregroundColor = foregroundColor;
		}
	}

	/**
	 * setter of {@link #backgroundColor}.</br>
	 * if null is passed, then initialized with {@link Color#WHITE}.
	 * 
	 * @param backgroundColor
	 *            the new value
	 */
	public void setBackgroundColor(Color backgroundColor) {
		if (null == backgroundColor) {
			this.backgroundColor = Color.WHITE;
		}
		else {
			this.backgroundColor = backgroundColor;
		}
	}

	/**
	 * setter of {@link #fontText}.</br>
	 * if null is passed, then initialized with arial, plain and 10.
	 * 
	 * @param fontText
	 *            the new value
	 */
	public void setFontText(SesFontDescription fontText) {
		if (null == fontText) {
			// This default must stay the same as the field initializer, or a null reset and a
			// fresh instance would differ in equals.
			this.fontText = new SesFontDescription("Arial",
					0 /* plain */, 10);
		}
		else {
			this.fontText = fontText;
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// hashCode must use the same fields as equals; when a field is added, update both.
		result = prime * result
				+ ((backgroundColor == null) ? 0 : backgroundColor.hashCode());
		result = prime * result
				+ ((fontText == null) ? 0 : fontText.hashCode());
		result = prime
				* result
				+ ((foregroundColor == null) ? 0 : foregroundColor.hashCode());
		result = prime * result + heightMax;
		result = prime * result + horizontalFactor;
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = prime * result + (humanReadable ? 1231 : 1237);
		result = prime * result + verticalFactor;
		result = prime * result + widthMax;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing classes rather than using instanceof makes a subclass instance never equal to
		// a base one, which keeps equals symmetric.
		if (getClass() != obj.getClass())
			return false;
		SesSymbologyParameters other = (SesSymbologyParameters) obj;
		if (backgroundColor == null) {
			if (other.backgroundColor != null)
				return false;
		}
		else if (!backgroundColor.equals(other.backgroundColor))
			return false;
		if (fontText == null) {
			if (other.fontText != null)
				return false;
		}
		else if (!fontText.equals(other.fontText))
			return false;
		if (foregroundColor == null) {
			if (other.foregroundColor != null)
				return false;
		}
		else if (!foregroundColor.equals(other.foregroundColor))
			return false;
		if (heightMax != other.heightMax)
			return false;
		if (horizontalFactor != other.horizontalFactor)
			return false;
		if (humanReadable != other.humanReadable)
			return false;
		if (verticalFactor != other.verticalFactor)
			return false;
		if (widthMax != other.widthMax)
			return false;
		return true;
	}

}
