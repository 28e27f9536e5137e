/*
 * Holds a laid-out run of text: the source characters, its font, overall metrics, and an ordered
 * list of entries. Each entry pairs a glyph with its X and Y intervals. addGlyph appends entries
 * as inner G4GlyphInterval objects. The index-based accessors check the index and then read the
 * entry through gimeInterval. The metrics are only stored here through setters and are never
 * computed from the glyphs. equals compares every field; hashCode uses every field except
 * heightLogical.
 */
package com.daldetro.glyphmanager.entite;

import com.daldetro.commun.technical.tools.util.Third;
import com.daldetro.fontmanager.entite.SesFontDescription;
import com.daldetro.glyphmanager.service.G4GlyphIllegalArgumentException;
import com.daldetro.glyphmanager.service.G4GlyphRuntimeException;
import com.daldetro.glyphmanager.service.IG4GlyphInterval;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class G4GlyphCollection implements Serializable {

    private static final long serialVersionUID = 1L;
    // Liste des glyphes avec leurs intervalles
    private List<IG4GlyphInterval> glyphIntervalList;
    // La police
    private SesFontDescription font;
    // Les caractères de la chaine
    private String characters;
    // Largeur de la chaine en pixel
    private int width;
    /**
     * heightLogical and heightVisual are kept as two separate values, and each is set only through
     * its own setter.
     */
    private int heightLogical;
    private int heightVisual;
    private int maxAscent;
    private int maxDescent;
    /**
     * Starts at 1, while every other metric starts at 0.
     */
    private int deltaBetweenTopAndFirstGlyph = 1;
    private int deltaBetweenMaxAscentAndFirstGlyph;

    /**
     * The list starts empty, so gimeGlyphsCount returns 0 and both hasAtLeastOne methods return
     * false. Passing null to setGlyphIntervalList makes the gime accessors throw
     * G4GlyphRuntimeException. In that case addGlyph and the hasAtLeastOne loops throw
     * NullPointerException instead.
     */
    public G4GlyphCollection() {
        glyphIntervalList = new ArrayList<IG4GlyphInterval>();
    }

    /**
     * Returns the live list, so changes made through it change this collection and its equality.
     */
    public List<IG4GlyphInterval> getGlyphIntervalList() {
        return glyphIntervalList;
    }

    public SesFontDescription getFont() {
        return font;
    }

    public String getCharacters() {
        return characters;
    }

    public int getWidth() {
        return width;
    }

    public int getHeightLogical() {
        return heightLogical;
    }

    public int getHeightVisual() {
        return heightVisual;
    }

    public int getMaxAscent() {
        return maxAscent;
    }

    public int getMaxDescent() {
        return maxDescent;
    }

    public int getDeltaBetweenTopAndFirstGlyph() {
        return deltaBetweenTopAndFirstGlyph;
    }

    public int getDeltaBetweenMaxAscentAndFirstGlyph() {
        return deltaBetweenMaxAscentAndFirstGlyph;
    }

    public void setMaxDescent(int maxDescent) {
        this.maxDescent = maxDescent;
    }

    public void setDeltaBetweenTopAndFirstGlyph(int deltaBetweenTopAndFirstGlyph) {
        this.deltaBetweenTopAndFirstGlyph = deltaBetweenTopAndFirstGlyph;
    }

    public void setDeltaBetweenMaxAscentAndFirstGlyph(int deltaBetweenMaxAscentAndFirstGlyph) {
        this.deltaBetweenMaxAscentAndFirstGlyph = deltaBetweenMaxAscentAndFirstGlyph;
    }

    /**
     * Stores the caller's list without copying, so the caller and the collection share it
     * afterwards.
     */
    public void setGlyphIntervalList(List<IG4GlyphInterval> glyphList) {
        this.glyphIntervalList = glyphList;
    }

    public void setFont(SesFontDescription font) {
        this.font = font;
    }

    public void setCharacters(String characters) {
        this.characters = characters;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeightLogical(int heightLogical) {
        this.heightLogical = heightLogical;
    }

    public void setHeightVisual(int heightVisual) {
        this.heightVisual = heightVisual;
    }

    public void setMaxAscent(int maxAscent) {
        this.maxAscent = maxAscent;
    }

    /**
     * A null list raises G4GlyphRuntimeException instead of counting as 0.
     */
    public int gimeGlyphsCount() {
        if (glyphIntervalList == null) {
            throw new G4GlyphRuntimeException("The glyphs list is null");
        }
        return glyphIntervalList.size();
    }

    public G4Glyph gimeGlyph(int index) {
        if (glyphIntervalList == null) {
            throw new G4GlyphRuntimeException("The glyphs list is null");
        }
        // For a list of 3 entries, only indices 0 to 2 pass; -1 or 3 throw
        // G4GlyphIllegalArgumentException.
        if (index < 0 || index >= glyphIntervalList.size()) {
            throw new G4GlyphIllegalArgumentException();
        }
        IG4GlyphInterval glyph = gimeInterval(glyphIntervalList, index);
        return glyph.gimeGlyph();
    }

    /**
     * Returns the X interval stored with the entry at index, unboxed to int. Entries created by
     * addGlyph always hold a non-null value because it takes int arguments.
     */
    public int gimeIntervalXBeforeGlyph(int index) {
        if (glyphIntervalList == null) {
            throw new G4GlyphRuntimeException("The intervals list is null");
        }
        if (index < 0 || index >= glyphIntervalList.size()) {
            throw new G4GlyphIllegalArgumentException();
        }
        IG4GlyphInterval glyph = gimeInterval(glyphIntervalList, index);
        return glyph.gimeIntervalX();
    }


    public int gimeIntervalYBeforeGlyph(int index) {
        if (glyphIntervalList == null) {
            throw new G4GlyphRuntimeException("The intervals list is null");
        }
        if (index < 0 || index >= glyphIntervalList.size()) {
            throw new G4GlyphIllegalArgumentException();
        }
        IG4GlyphInterval glyph = gimeInterval(glyphIntervalList, index);
        return glyph.gimeIntervalY();
    }

    /**
     * Works on whatever list is passed in, not only on the field; the three accessors above pass
     * the field after already doing the same checks.
     */
    public IG4GlyphInterval gimeInterval(List<IG4GlyphInterval> pGlyphIntervalList, int index) {
        if (pGlyphIntervalList == null) {
            throw new G4GlyphRuntimeException("The intervals list is null");
        }
        if (index < 0 || index >= pGlyphIntervalList.size()) {
            throw new G4GlyphIllegalArgumentException();
        }
        return pGlyphIntervalList.get(index);
    }

    /**
     * Stops at the first entry whose X interval is non-zero. For example, intervals 0, 0, 2 return
     * true at the third entry.
     */
    public boolean hasAtLeastOneIntervalX() {
        for (IG4GlyphInterval glyphInterval : glyphIntervalList) {
            if (glyphInterval.gimeIntervalX().intValue() != 0)
                return true;
        }
        return false;
    }

    public boolean hasAtLeastOneIntervalY() {
        for (IG4GlyphInterval glyphInterval : glyphIntervalList) {
            if (glyphInterval.gimeIntervalY().intValue() != 0)
                return true;
        }
        return false;
    }

    /**
     * The ints are boxed to Integer. The entry is appended at the end, so indices follow insertion
     * order, and adding the same glyph again creates a separate entry.
     */
    public void addGlyph(G4Glyph glyph, int intervalX, int intervalY) {
        this.glyphIntervalList.add(new G4GlyphInterval(glyph, intervalX, intervalY));
    }

	/**
	 * The glyph list, maxAscent and maxDescent are left out of the text.
	 */
	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		// Header
		stringBuilder.append(this.getClass().getSimpleName()).append("[");
		// Current
		stringBuilder.append("font=").append(font).append(",");
		stringBuilder.append("characters=").append(characters).append(",");
		stringBuilder.append("width=").append(width).append(",");
		stringBuilder.append("heightLogical=").append(heightLogical).append(",");
		stringBuilder.append("heightVisual=").append(heightVisual).append(",");
		stringBuilder.append("delta between maxAscent and first glyph=").append(deltaBetweenMaxAscentAndFirstGlyph).append(",");
		stringBuilder.append("delta between top and first glyph=").append(deltaBetweenTopAndFirstGlyph).append("]");
		return  stringBuilder.toString();
	}

    /**
     * Non-static inner class, so each entry holds a reference to the collection that created it
     * and must be created through an instance. The glyph and the two intervals are stored in
     * Third's e1, e2 and e3.
     */
    public class G4GlyphInterval extends Third<G4Glyph, Integer, Integer> implements IG4GlyphInterval {

        public G4GlyphInterval(G4Glyph glyph, Integer intervalX, Integer intervalY) {
            super(glyph, intervalX, intervalY);
        }

        @Override
        public G4Glyph gimeGlyph() {
            return e1;
        }

        @Override
        public Integer gimeIntervalX() {
            return e2;
        }

        @Override
        public Integer gimeIntervalY() {
            return e3;
        }

    }

	/**
	 * heightLogical is not hashed even though equals compares it. Equal collections still always
	 * hash alike, because every hashed field is also compared.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((characters == null) ? 0 : characters.hashCode());
		result = prime * result + ((font == null) ? 0 : font.hashCode());
		result = prime * result + ((glyphIntervalList == null) ? 0 : glyphIntervalList.hashCode());
		result = prime * result + heightVisual;
		result = prime * result + width;
		result = prime * result + maxAscent;
		result = prime * result + maxDescent;
		result = prime * result + deltaBetweenTopAndFirstGlyph;
		result = prime * result + deltaBetweenMaxAscentAndFirstGlyph;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		G4GlyphCollection other = (G4GlyphCollection) obj;
		if (characters == null) {
			if (other.characters != null) {
				return false;
			}
		} else if (!characters.equals(other.characters)) {
			return false;
		}
		if (font == null) {
			if (other.font != null) {
				return false;
			}
		} else if (!font.equals(other.font)) {
			return false;
		}
		if (glyphIntervalList == null) {
			if (other.glyphIntervalList != null) {
				return false;
			}
		} else if (!glyphIntervalList.equals(other.glyphIntervalList)) {
			return false;
		}
		if (heightLogical != other.heightLogical) {
			return false;
		}
		if (heightVisual != other.heightVisual) {
			return false;
		}
		if (width != other.width) {
			return false;
		}
		if (maxAscent != other.maxAscent) {
			return false;
		}
		if (maxDescent != other.maxDescent) {
			return false;
		}
		if (deltaBetweenTopAndFirstGlyph != other.deltaBetweenTopAndFirstGlyph) {
			return false;
		}
		if (deltaBetweenMaxAscentAndFirstGlyph != other.deltaBetweenMaxAscentAndFirstGlyph) {
			return false;
		}
		return true;
	}

}
