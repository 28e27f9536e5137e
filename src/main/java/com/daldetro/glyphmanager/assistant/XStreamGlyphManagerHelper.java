/*
 * Builds an XStream instance that reads and writes the glyph and font entity classes under short
 * XML element names. buildXStream makes a new instance and registers aliases in a fixed order:
 * first this class's own, then XStreamTechnicalHelper's, then XStreamAlphabetHelper's.
 * initXStreamAlias is public, so a caller that already holds an XStream can register the same
 * names without building a new one.
 */
package com.daldetro.glyphmanager.assistant;

import com.daldetro.commun.technical.tools.helper.XStreamTechnicalHelper;
import com.daldetro.fontmanager.entite.AbstractSesFontRulesGeneration;
import com.daldetro.fontmanager.entite.EnumG4SesFontRulesGeneration;
import com.daldetro.fontmanager.entite.SesFontDescription;
import com.daldetro.fontmanager.entite.SesFontRulesGenerationByLogicalBounds;
import com.daldetro.fontmanager.entite.SesFontRulesGenerationByVisualBounds;
import com.daldetro.glyphmanager.entite.EnumGeneratedImageType;
import com.daldetro.glyphmanager.entite.G4Barcode;
import com.daldetro.glyphmanager.entite.G4Bitmap;
import com.daldetro.glyphmanager.entite.G4EllipseShape;
import com.daldetro.glyphmanager.entite.G4Glyph;
import com.daldetro.glyphmanager.entite.G4GlyphCollection;
import com.daldetro.glyphmanager.entite.G4Image;
import com.daldetro.glyphmanager.entite.G4LineShape;
import com.daldetro.glyphmanager.entite.G4RectangleShape;
import com.daldetro.shelf_label.assistant.alphabet.XStreamAlphabetHelper;
import com.thoughtworks.xstream.XStream;

/**
 * Static-only helper, so the private constructor prevents instances.
 */
public final class XStreamGlyphManagerHelper {
    private XStreamGlyphManagerHelper() {
    }

    /**
     * Each call returns a new, separately configured XStream, so no configuration is shared
     * between callers.
     */
    public static XStream buildXStream() {
        XStream xstream = new XStream();
        // Les alias pour la classe du gestionnaire de glyphes
        initXStreamAlias(xstream);
        // Les alias pour la classe de la technique
        XStreamTechnicalHelper.initXStreamAlias(xstream);
        // Les alias pour la classe de l'alphabet
        XStreamAlphabetHelper.initXStreamAlias(xstream);
        // Retour de la classe xstream
        return xstream;
    }

    // Initialiser les alias
    public static void initXStreamAlias(XStream xstream) {

        // Each alias maps an XML element name to a class in both directions, so renaming a string
        // here changes the XML that is written and stops XML with the old name from being read.
        xstream.alias("SesFontDescription", SesFontDescription.class);
        // The alias keeps the '$' form even though the class is imported as a top-level type, so
        // XML using that element name still maps to it.
        xstream.alias("SesFontDescription$AbstractSesFontRulesGeneration", AbstractSesFontRulesGeneration.class);
        xstream.alias("EnumG4SesFontRulesGeneration", EnumG4SesFontRulesGeneration.class);
        xstream.alias("SesFontRulesGenerationByLogicalBounds", SesFontRulesGenerationByLogicalBounds.class);
        xstream.alias("SesFontRulesGenerationByVisualBounds", SesFontRulesGenerationByVisualBounds.class);
        // The enum is registered under "EnumImageType" rather than its own simple name.
        xstream.alias("EnumImageType", EnumGeneratedImageType.class);
        xstream.alias("G4Barcode", G4Barcode.class);
        xstream.alias("G4Bitmap", G4Bitmap.class);
        xstream.alias("G4EllipseShape", G4EllipseShape.class);
        xstream.alias("G4Glyph", G4Glyph.class);
        xstream.alias("G4GlyphCollection", G4GlyphCollection.class);
        // The inner interval class needs its own alias, or its entries inside a glyph collection
        // would be written under the full class name.
        xstream.alias("G4GlyphCollection$G4GlyphInterval", G4GlyphCollection.G4GlyphInterval.class);
        xstream.alias("G4Image", G4Image.class);
        xstream.alias("G4LineShape", G4LineShape.class);
        xstream.alias("G4RectangleShape", G4RectangleShape.class);
    }

}
