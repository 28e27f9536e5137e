package com.daldetro.commun.mixte.transfertobject.surveillant.event;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.technical.tools.helper.HelperString;

import java.util.Date;

import org.apache.commons.lang.StringUtils;

/**
 * Several texts packed into the single texte, joined by TEXT_SEPARATOR. The split array is cached
 * in transient fields and rebuilt on demand, including after deserialization.
 */
public class EventTOWithTextArray extends EventTOWithText {
    private static final long serialVersionUID = 1L;
    /**
     * Chaine utilisee pour separer les differents textes dans le texte de
     * l'evenement.
     */
    public static final String TEXT_SEPARATOR = "{`#@'}é`:è;}°-|+_";
    /**
     * tableau des textes associe e l'evenement
     */
    private transient String[] texts;
    
    /**
     * While false, texts must be split again from texte before use; every text write clears it.
     */
    private transient boolean cacheIsValid;

    /**
     * Empty constructor.
     */
    public EventTOWithTextArray() {
        super();
    }

    /**
     * creation d'un EventTO to as arg.
     * 
     * @param eventType
     *            le type de l'evenement
     * @param domain
     *            le domaine a surveiller
     * @param action
     *            l'action a mener
     * @param texts
     *            les textes a associe a l'evenement
     */
    public EventTOWithTextArray(int eventType, int domain, int action, String[] texts) {
        super(eventType, domain, action);
        setTexte(texts);
    }

    /**
     * creation d'un EventTO to as arg.
     * 
     * @param eventType
     *            le type de l'evenement
     * @param domain
     *            le domaine a surveiller
     * @param action
     *            l'action a mener
     * @param texts
     *            les textes a associe a l'evenement
     * @param debut
     *            la date de debut
     */
    public EventTOWithTextArray(int eventType, int domain, int action, String[] texts, Date debut) {
        super(eventType, domain, action, debut);
        setTexte(texts);
    }

    /**
     * creation d'un EventTO as arg.
     * 
     * @param eventType
     *            le type de l'evenement
     * @param domain
     *            le domaine a surveiller
     * @param action
     *            l'action a mener
     * @param event
     *            l'evenement surveille
     * @param textList
     *            les textes a associe a l'evenement
     */
    public EventTOWithTextArray(int eventType, int domain, int action, SesEventObject event, String[] textList) {
        this(eventType, domain, action, textList, new Date(event.getDate()));
    }

    /**
     * creation d'un EventTO to as arg.
     * 
     * @param eventType
     *            le type de l'evenement
     * @param domain
     *            le domaine a surveiller
     * @param action
     *            l'action a mener
     * @param debut
     *            la date de debut
     * @param fin
     *            la date de fin
     * @param texts
     *            les textes a associe a l'evenement
     */
    public EventTOWithTextArray(int eventType, int domain, int action, Date debut, Date fin, String[] texts) {
        super(eventType, domain, action, debut, fin);
        setTexte(texts);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setTexte(String text) {
    	// Clearing the flag under the same lock as initTexts keeps a reader from caching a split
    	// of the previous text.
    	synchronized(this) {
    		super.setTexte(text);
    		cacheIsValid = false;
    	}
    }

    
    /**
     * modifie les textes associes e l'evenement
     * 
     * @param pTexts
     *            les nouveaux textes associes e l'evenement
     * 
     */
    protected final void setTexte(String[] pTexts) {
        // A separator inside a text is replaced so that splitting gives back the same count. This
        // writes into the caller's array. Null elements stay null and join as empty.
        for (int i = pTexts.length - 1; i >= 0; i--) {
            String text = StringUtils.replace(pTexts[i], TEXT_SEPARATOR, "[forbidden text]");
            pTexts[i] = text;
        }
        String textToSave = StringUtils.join(pTexts, TEXT_SEPARATOR);
        
        // A single empty text joins to "", the same result as an empty array; the extra separator
        // keeps the two cases apart in the stored text.
        if ("".equals(textToSave) && 1 == pTexts.length) {
            textToSave = textToSave + TEXT_SEPARATOR;
        }
        setTexte(textToSave);
    }


    /**
     * renvoie le texte demande
     * 
     * @param index
     *            numero de l'information a recuperer
     * @return le texte associe au numero fourni
     */
    protected String getText(int index) {
    	synchronized(this) {
            initTexts();
	        // An index past the end returns null; a negative index throws.
	        return index >= texts.length ? null : texts[index];
    	}
    }

    /**
     * modifie un des textes associes e l'evenement
     * 
     * @param index
     *            numero de l'information a modifier
     * @param value
     *            la nouvelle valeur associee au numero
     */
    public void setTexte(String value, int index) {
    	synchronized(this) {
	        initTexts();
	        // texts is the cache array, and index must fall within it. setTexte joins it again and
	        // clears the cache.
	        texts[index] = value;
	        setTexte(texts);
        }
    }

    /**
     * renvoie les textes associes e l'evenement
     * 
     * @return les textes associes e l'evenement
     */
    protected String[] getTexts() {
    	synchronized(this) {
	        initTexts();
	        // Returns the cached array itself; callers must copy it before changing it, as
	        // acknowledge does.
	        return texts;
    	}
    }

    /**
     * renvoie le nombre de textes associes e l'evenement
     * 
     * @return le nombre de textes associes e l'evenement
     */
    protected int getTextCount() {
    	synchronized(this) {
	        initTexts();
	        return texts.length;
    	}
    }

    private void initTexts() {
    	synchronized(this) {
	        if (!cacheIsValid) {
	        	texts = HelperString.splitStringIncludingEmptiesString(getTexte(), TEXT_SEPARATOR);
	        	cacheIsValid = true;
	        }
    	}
    }

    /**
     * Parses the text present in the position <code>indexInText</code> as an
     * integer, or returns the <code>defaultValue</code> if that text is null
     * or empty.
     */
    protected int parseInt(int indexInText, int defaultValue) {
        // A missing or empty text gives defaultValue; non-numeric text throws
        // NumberFormatException.
        String value = getText(indexInText);
        if (null != value && !"".equals(value)) {
            return Integer.parseInt(value);
        }

        return defaultValue;
    }

}
