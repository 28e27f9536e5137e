/*
 * Holds one G4 image together with its glyph id, its index range and a list of commands collected
 * for it. Identity, hashing and ordering all use only the glyph id, so the image, the range and
 * the commands are ignored when instances are compared or stored in sets.
 */
package com.daldetro.generationmessage.g4.entity.protocole;

import com.daldetro.glyphmanager.entite.G4Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Contient une image indéxée pour le G4
 */
public class IndexedG4Image implements Comparable<IndexedG4Image> {
    private final int glyphId;
    private final G4Image image;
    private final BUMIndexRange indexRange;
    /**
     * The reference is final but the list is not: it starts empty and getCommandList returns this
     * live list, so callers fill it directly.
     */
    private final List<BUMCommandContainer> commandList = new ArrayList<BUMCommandContainer>();

    public IndexedG4Image(int glyhId, G4Image image, BUMIndexRange indexRange) {
        this.glyphId = glyhId;
        this.image = image;
        this.indexRange = indexRange;
    }

    public int getGlyhId() {
        return glyphId;
    }

    /**
     * Turns the global glyph id into an index relative to an offset: glyph id 70 with offset 64
     * gives 6.
     */
    public int gimeIndex(int glyphOffset) {
        return glyphId - glyphOffset;
    }

    public G4Image getImage() {
        return image;
    }

    public BUMIndexRange getIndexRange() {
        return indexRange;
    }

    @Override
    public int compareTo(IndexedG4Image indexedG4Image) {
        // Sorts by ascending glyph id, which is consistent with equals.
        return Integer.valueOf(getGlyhId()).compareTo(indexedG4Image.getGlyhId());
    }

    public List<BUMCommandContainer> getCommandList() {
        return commandList;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof IndexedG4Image)) {
            return false;
        }
        // Two instances with the same id but different images are equal, so a HashSet keeps only
        // the first one added. A null argument fails the instanceof check and returns false.
        return this.getGlyhId() == ((IndexedG4Image) other).getGlyhId();
    }

    @Override
    public int hashCode() {
        return this.getGlyhId();
    }

    public int gimeIndexRangeFirstIndex() {
        return indexRange.getFirstIndex();
    }
}
