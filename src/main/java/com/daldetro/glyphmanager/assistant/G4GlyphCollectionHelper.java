package com.daldetro.glyphmanager.assistant;

import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.commun.technical.tools.util.PropertiesFile;
import com.daldetro.fontmanager.entite.SesFontDescription;
import com.daldetro.fontmanager.service.SesFontNotFoundException;
import com.daldetro.glyphmanager.service.impl.G4GlyphMgrImpl;

import java.awt.Font;
import java.awt.font.GlyphVector;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Classe utilitaire de type singleton.
 * 
 * G4GlyphCollectionHelper.getInstance()
 * 
 * Ses méthodes utilisent un G4GlyphMgrImpl instancié sans implémentation de cache.
 */
public final class G4GlyphCollectionHelper extends PropertiesFile {

    /**
     * Logger class for debug
     */
    private static final Logger logger = Logger.getLogger(G4GlyphCollectionHelper.class);

    /**
     * Instance du G4GlyphMgrImpl que l on instancie sans cache.
     */
    private G4GlyphMgrImpl g4GlyphMgrImpl;

    /**
     * Path to configuration file.
     */
    private static final String FILE_PATH = "cfg" + File.separator + "glyphmanager" + File.separator
	    + "glyph.properties";

    /**
     * Nom du paramètre de la propriété contenant la liste des glyphs.
     */
    private static final String GLYPH_COLLECTION_PARAMETER = "glyphcollectiontext";

    /**
     * Liste de glyph.
     */
    private String glyphCollectionText;

    /**
     * Instance unique.
     */
    private static G4GlyphCollectionHelper instance = new G4GlyphCollectionHelper();

    /**
     * Map des information de collection en fonction des paramètres utilisé (en clef)
     */
    private final Map<GlyphCollectionInformationParameter, Integer> glyphCollectionInformationsMap = new HashMap<G4GlyphCollectionHelper.GlyphCollectionInformationParameter, Integer>();
    

    /**
     * Chaine de caractère de glyph par défaut.
     */
    private static final String defaultAlphanumericCharacters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz_1234567890éèàçêùû$£€.,";
    
    /**
     * These digits are measured for the numeric collection, in place of glyphCollectionText.
     */
    private static final String numericCharacters = "1234567890";
    
        
    /**
     * Constructeur de la classe, appelé par le singleton.
     */
    public G4GlyphCollectionHelper() {
	// This runs during static initialisation of instance, so logger and FILE_PATH must stay
	// declared above instance. Neither is a compile-time constant, and declared below it they
	// would still be null here.
	String resource = FileUtil.getAbsolutePathOfRelativePath(FILE_PATH);
	try {
	    super.read(resource);
	} catch (IOException e) {
	    logger.error("Unable to read resource " + resource, e);
	    setGlyphCollectionText(defaultAlphanumericCharacters);
	}
	// initializeGlyphCollectionText runs whether read succeeded or not, so it decides the final
	// text, replacing the default set in the catch.
	initializeG4GlyphManager();
	initializeGlyphCollectionText();
    }

    /**
     * Permet de retourner la hauteur visuelle (nom donné par java 2D) pour 
     * composer la collection de glyphs (numérique ou alphanumérique).
     *  
     * @param font : font a utiliser pour la conversion en glyph.
     * @param isNumeric : true pour la collection numérique, false pour l alphanumérique.
     * 
     * @return Retourne l hauteur en pixel nécessaire à l affichage de la liste des glyph issues de 
     * la conversion de la collection.
     * 
     * @throws SesFontNotFoundException si la font n est pas trouvée.
     */
    public int gimeHeightVisual(SesFontDescription font, boolean isNumeric) throws SesFontNotFoundException {
	// on regarde si les infos de collections ne sont pas déjà calculées et stocké en cache.
	GlyphCollectionInformationParameter glyphCollectionInformationParameter = new GlyphCollectionInformationParameter(font, isNumeric);
	// Keys compare on outer instance, font and isNumeric only, so a new key whose positionY is
	// still 0 finds the stored entry.
	if (glyphCollectionInformationsMap.containsKey(glyphCollectionInformationParameter)) {
	    int heightVisual = glyphCollectionInformationsMap.get(glyphCollectionInformationParameter);
	    return heightVisual;
	}
	
	Font displayFont = g4GlyphMgrImpl.buildCorrectFont(font);
	// ici la liste ne contient pas encore les positionY
	GlyphVector vector ;
	if(isNumeric) {
	    vector = G4GlyphMgrHelper.convertToGlyphs(displayFont, numericCharacters);
	} else {
	    vector = G4GlyphMgrHelper.convertToGlyphs(displayFont, glyphCollectionText);
	}

	// A visual bounds height of 17.3, for example, gives 18 + 2 = 20.
	int heightVisual = (int) Math.ceil(vector.getVisualBounds().getHeight()) + 2; // on ajoute un pixel au dessus et un pixel en dessous de la boite de saisie.
	int maxAscentInCollection = 0;
	for (int i = 0 ; i < vector.getNumGlyphs(); i++) {
	    int ascent = G4GlyphMgrHelper.gimeAscent(vector, i);
	    maxAscentInCollection = Math.max(maxAscentInCollection, ascent);
	}
	// positionY is the tallest ascent plus one. With no glyphs it is 1.
	int positionY = maxAscentInCollection + 1; // on ajoute un pixel au dessus

	// Setting positionY on the key before put works only because positionY is not part of equals
	// or hashCode. If it were added to them, lookups with freshly built keys would miss.
	glyphCollectionInformationParameter.setPositionY(positionY);
	glyphCollectionInformationsMap.put(glyphCollectionInformationParameter, heightVisual);
	
	return heightVisual;
    }
    
    /**
     * Permet de retourner la position Y de la font donnée en parametre,
     * ou 0 si elle n a pas encore été calculée.
     */
    public int gimePositionY(SesFontDescription font, String characters, boolean isNumeric) {	
	
	// This is a linear scan because the stored key carries positionY. It returns 0 until
	// gimeHeightVisual has run for this font and isNumeric.
	Set<Map.Entry<GlyphCollectionInformationParameter, Integer>> entrySet = glyphCollectionInformationsMap.entrySet();
	for (Map.Entry<GlyphCollectionInformationParameter, Integer> glyphCollectionInformationParameterKeyValue : entrySet) {
	    GlyphCollectionInformationParameter glyphCollectionInformationParameter = glyphCollectionInformationParameterKeyValue.getKey();
	    if (glyphCollectionInformationParameter.getFont().equals(font) && glyphCollectionInformationParameter.isNumeric() == isNumeric) {
		return glyphCollectionInformationParameter.getPositionY();
	    }
	}
	return 0;
    }

    public Map<GlyphCollectionInformationParameter, Integer>  getGlyphCollectionInformationsMap() {
	return glyphCollectionInformationsMap;
    }
    
    
    
    /**
     * Initialisation de l'instance de glyph manager.
     */
    private void initializeG4GlyphManager() {
	g4GlyphMgrImpl = (G4GlyphMgrImpl) ContextFactory.getInstance().getRessource("IG4GlyphMgrWithoutCache");
    }

    /**
     * Permet d'initialiser la collection de texte associé à une font.
     */
    private void initializeGlyphCollectionText() {
	String value = super.getValue(GLYPH_COLLECTION_PARAMETER);
	if (null == value || value.isEmpty()) {
	    setGlyphCollectionText(defaultAlphanumericCharacters);
	} else {
	    setGlyphCollectionText(value);
	}
    }

    /**
     * Permet de récupérer l'instance unique de cette classe.
     * 
     * @return l'instance unique
     */
    public static G4GlyphCollectionHelper getInstance() {
	return instance;
    }

    /**
     * setter de la chaine des glyphs a afficher sous la tool box.
     * 
     * @param text
     */
    private void setGlyphCollectionText(String text) {
	glyphCollectionText = text;
    }

    /**
     * Paramètres en entrées pour récupérer les informations de la collection.
     */
    private class GlyphCollectionInformationParameter {

	/**
	 * Font associé a la collection
	 */
	private final SesFontDescription font;

	/**
	 * True si nombre, false si alpha num
	 */
	final boolean isNumeric;
	
	/**
	 * Position y utile pour le placement pour nombres et alpha num avec une font donné
	 */
	private int positionY;

	/**
	 * The class is not static: each key holds its helper, and equals and hashCode rely on that.
	 */
	public GlyphCollectionInformationParameter(SesFontDescription font, boolean isNumeric) {
	    this.font = font;
	    this.isNumeric = isNumeric;
	}

	/**
	 * The outer instance is included, so keys from two helper instances never match. 1231 and 1237
	 * are the values Boolean.hashCode uses.
	 */
	@Override
	public int hashCode() {
	    final int prime = 31;
	    int result = 1;
	    result = prime * result + getOuterType().hashCode();
	    result = prime * result + ((font == null) ? 0 : font.hashCode());
	    result = prime * result + (isNumeric ? 1231 : 1237);
	    return result;
	}

	@Override
	public boolean equals(Object obj) {
	    if (this == obj)
		return true;
	    if (obj == null)
		return false;
	    if (getClass() != obj.getClass())
		return false;
	    GlyphCollectionInformationParameter other = (GlyphCollectionInformationParameter) obj;
	    if (!getOuterType().equals(other.getOuterType()))
		return false;
	    if (font == null) {
		if (other.font != null)
		    return false;
	    } else if (!font.equals(other.font))
		return false;
	    if (isNumeric != other.isNumeric)
		return false;
	    return true;
	}

	public boolean isNumeric() {
	    return isNumeric;
	}

	private G4GlyphCollectionHelper getOuterType() {
	    return G4GlyphCollectionHelper.this;
	}

	public SesFontDescription getFont() {
	    return font;
	}

	public int getPositionY() {
	    return positionY;
	}

	public void setPositionY(int positionY) {
	    this.positionY = positionY;
	}
    }

}
