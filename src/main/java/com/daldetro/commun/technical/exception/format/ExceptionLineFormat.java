package com.daldetro.commun.technical.exception.format;

/**
 * 
 * Permet de connaitre les indentations à ajouter avant d'afficher un titre ou un texte.
 * 
 */
public final class ExceptionLineFormat {
    public final int nbTabsMargin;
    public final int nbTabsTitleIndent;
    public final int tabLength;
    public final boolean endsWithReturn;

    /**
     * Arguments take the title indent first and then the margin, the reverse of the field
     * declaration order.
     */
    public ExceptionLineFormat(int nbTabsTitleIndent, int nbTabsMargin,
                               int tabLength, boolean endsWithReturn) {
        super();
        this.nbTabsMargin = nbTabsMargin;
        this.tabLength = tabLength;
        this.nbTabsTitleIndent = nbTabsTitleIndent;
        this.endsWithReturn = endsWithReturn;
    }

    /**
     * Shorthand that always appends a line return.
     */
    public ExceptionLineFormat(int nbTabsTitleIndent, int nbTabsMargin, int tabLength) {
        this(nbTabsTitleIndent, nbTabsMargin, tabLength, true);
    }

    public int getNbTabsMargin() {
        return nbTabsMargin;
    }

    public int getTabLength() {
        return tabLength;
    }

    public int getNbTabsTitleIndent() {
        return nbTabsTitleIndent;
    }
}
