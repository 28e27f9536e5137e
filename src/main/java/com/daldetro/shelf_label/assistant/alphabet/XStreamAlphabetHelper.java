/*
 * Registers short XML element names for the three alphabet classes on a caller's XStream instance,
 * so alphabet XML uses these names instead of fully qualified class names; call it on an instance
 * before that instance writes or reads such XML.
 */
package com.daldetro.shelf_label.assistant.alphabet;

import com.daldetro.shelf_label.entite.alphabet.G4Alphabet;
import com.daldetro.shelf_label.entite.alphabet.G4AlphabetLetterG4GlyphCollection;
import com.daldetro.shelf_label.entite.alphabet.G4AlphabetLetterG4Image;
import com.thoughtworks.xstream.XStream;

public final class XStreamAlphabetHelper {

    private XStreamAlphabetHelper() {
    }

    public static void initXStreamAlias(XStream xstream) {
        xstream.alias("G4Alphabet", G4Alphabet.class);
        xstream.alias("G4AlphabetLetterG4GlyphCollection", G4AlphabetLetterG4GlyphCollection.class);
        xstream.alias("G4AlphabetLetterG4Image", G4AlphabetLetterG4Image.class);
        xstream.alias("G4AlphabetLetterG4Image", G4AlphabetLetterG4Image.class);
    }


}
