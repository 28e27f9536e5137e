/*
 * Serializable alphabet made of an ordered list of letters used to render text; the list starts
 * empty.
 */
package com.daldetro.shelf_label.entite.alphabet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Alphabet to render string/text/character sequence
 */
public class G4Alphabet implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<IG4AlphabetLetter> letterList = new ArrayList<IG4AlphabetLetter>();

    public List<IG4AlphabetLetter> getLetterList() {
        return letterList;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show in this
     * alphabet; null is accepted.
     */
    public void setLetterList(List<IG4AlphabetLetter> letterMap) {
        this.letterList = letterMap;
    }

}
