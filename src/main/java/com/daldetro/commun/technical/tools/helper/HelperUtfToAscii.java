package com.daldetro.commun.technical.tools.helper;

import java.text.Normalizer;
import java.util.HashMap;
import java.util.Map;

/**
 * removes all the accents inside UTF-8 string
 *
 */
public class HelperUtfToAscii {
    private final static HelperUtfToAscii INSTANCE = new HelperUtfToAscii();

    /**
     * Only the first character of each key is used, so every key must be a single char.
     */
    private final static String[][] CHAR_MAP_ARRAY=new String[][] {
    	{ "Æ", "AE"},
    	{ "Ð", "D" },
    	{ "Œ", "OE"},
		{ "ß", "B" },
		{ "æ", "ae"},
		{ "€", "E" },
		{ "œ", "oe"}
	};
    /**
     * Remplacement de la classe Java Character qui ne permet pas certains remplacements,
     * par exemple æ -> ae
     */
    private final static Map<Character,String> REPLACEMENT_MAP=new HashMap<Character, String>();
    static {
    	for(int i=0,len=CHAR_MAP_ARRAY.length;i<len;i++) {
    		REPLACEMENT_MAP.put(CHAR_MAP_ARRAY[i][ 0 ].charAt(0),CHAR_MAP_ARRAY[i][1]);
    	}
	}

    public static HelperUtfToAscii getInstance(){
        return INSTANCE;
    }
    /**
     * Retire les accents, remplace quelques caracteres speciaux et ignore les autres caracteres non ASCII (sauf ¥ et °).
     */
    public String toPureAscii(final String valeur){
        // A null input returns null.
        if(null==valeur) {
            return null;
        } else {
            // NFD splits an accented letter into its base letter and a combining mark. The mark is
            // outside ASCII and is dropped below, so é becomes e. Ligatures such as æ do not
            // decompose, which is why they are mapped.
            final String sNormalize=Normalizer.normalize(valeur,Normalizer.Form.NFD);
            final StringBuilder sb=new StringBuilder(sNormalize.length());
            // The map is only read after static initialisation, and the builder is local to the
            // call.
            synchronized (this) {
                for(final char c:sNormalize.toCharArray()){
                	final String sc=REPLACEMENT_MAP.get(c);
                	if(null==sc) {
                		// integration special de quelques chars UTF8 (¥ et °)
                		switch(c) {
                		// ¥ and ° are kept even though they are not ASCII, so the output is not
                		// strictly ASCII.
                		case 0x00A5 : // ¥ JAPAN YEN
                		case 0x00B0 : // °
                			sb.append(c);
                			break;
                		default:
                			if(c>=0x0000 && c<=0x007F) // only ascii
                			{
                				sb.append(c);
                			} // autres on les oublie !!
                			break;
                		}
                	} else {
                		sb.append(sc);
                	}
                }
            }
            return sb.toString();
        }
    }
}
