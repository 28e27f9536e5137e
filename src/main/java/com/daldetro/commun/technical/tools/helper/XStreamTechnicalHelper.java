package com.daldetro.commun.technical.tools.helper;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.transfertobject.image.FileImageReference;
import com.daldetro.commun.mixte.transfertobject.image.ImageParameters;
import com.daldetro.commun.mixte.transfertobject.image.URLImageReference;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.commun.technical.tools.util.bitstream.Binary;
import com.daldetro.commun.technical.tools.util.collection.SetWithEquals;
import com.thoughtworks.xstream.XStream;

/**
 * XStreamTechnicalHelper initialise toutes les classes techniques et partagés ( outils ), elles n'ont pas besoin d'avoir une interface direct.
 * Par extension par outils : Certaines classes qui implémentent uniquement des fonctions sont des outils.
 */
public final class XStreamTechnicalHelper {

    private XStreamTechnicalHelper() {
		super();
	}

	/** Initialization of all the """Tools""" class : they don't have to have an interface nor a dao .... (not a direct User interface)
     * By extension, "Tools" are class which implement specific function ( not database, not direct interface )
     * By extension too, this class exists to initialize the XStream only for the NON technical dependant classes
     */
    @SuppressWarnings("boxing")
	public static void initXStreamAlias(final XStream xStream) {
        // tools
        xStream.alias("Binary", Binary.class);
        // Aliases work in both directions: the short name is written in the XML and resolved back
        // when reading. Renaming an alias breaks reading XML written earlier.
        xStream.alias("Dimension2D", Dimension2D.class);
        // The enum alias is written as the element name, and the constant name is its content.
        xStream.alias("EnumTypeCodeArticle",EnumTypeCodeArticle.class);
        xStream.alias("Position2D", Position2D.class);
        xStream.alias("FileImageReference", FileImageReference.class);
        xStream.alias("ImageParameters", ImageParameters.class);
        xStream.alias("URLImageReference", URLImageReference.class);
        // This method must run on an XStream instance before that instance writes or reads these
        // classes. Otherwise full class names are expected.
        xStream.alias("SetWithEquals", SetWithEquals.class);
    }
}
