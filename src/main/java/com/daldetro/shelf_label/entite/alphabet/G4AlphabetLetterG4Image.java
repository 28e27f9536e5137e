/*
 * Wraps a single image as one alphabet letter, so an alphabet's letter list can hold images.
 */
package com.daldetro.shelf_label.entite.alphabet;

import com.daldetro.glyphmanager.entite.G4Image;

/**
 * Alphabet letter as image
 */
public class G4AlphabetLetterG4Image implements IG4AlphabetLetter {

    private static final long serialVersionUID = 1L;

    private G4Image image;

    /**
     * Leaves the image null until setImage is called.
     */
    public G4AlphabetLetterG4Image() {
    }

    public G4AlphabetLetterG4Image(G4Image image) {
        this.image = image;
    }
    
    public G4Image getImage() {
        return image;
    }

    public void setImage(G4Image image) {
        this.image = image;
    }

}
