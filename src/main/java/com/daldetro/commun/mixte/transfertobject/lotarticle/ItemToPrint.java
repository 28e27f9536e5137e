/*
 * Pairs an article code with the print information for it. Equality and hashing use both fields
 * and treat null as a value. The code can be replaced after construction while the print
 * information stays fixed, so calling setCodeArticle on an instance used as a hash key or held in
 * a hash set changes its hash.
 */
package com.daldetro.commun.mixte.transfertobject.lotarticle;

import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.impression.PrintInformation;

/**
 * Element a imprimer
 *
 *
 */
public class ItemToPrint {

    /**
     * Mutable through setCodeArticle and part of hashCode and equals.
     */
    private CodeArticle             codeArticle;

    /**
     * Fixed at construction and may be null.
     */
    private final PrintInformation  printInformation;

    /**
     * Constructeur
     *
     * @param codeArticle code article
     * @param printInformation information d'impression
     */
    public ItemToPrint(CodeArticle codeArticle, PrintInformation printInformation) {
        this.codeArticle = codeArticle;
        this.printInformation = printInformation;
    }

    /**
     *
     * @return codeArticle codeArticle
     */
    public CodeArticle getCodeArticle() {
        return codeArticle;
    }

    /**
     * @return the printInformation
     */
    public PrintInformation getPrintInformation() {
        return printInformation;
    }

    /**
     * Change le code article attache a l'article
     *
     * @param codeArticle the codeArticle to set
     */
    public void setCodeArticle(CodeArticle codeArticle) {
        this.codeArticle = codeArticle;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null field contributes 0. Example: a null code gives 31 * 1 + 0 = 31 before the print
        // information is folded in.
        result = prime * result + ((codeArticle == null) ? 0 : codeArticle.hashCode());
        result = prime * result + ((printInformation == null) ? 0 : printInformation.hashCode());
        return result;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Compares exact runtime classes, so a subclass instance is never equal to an ItemToPrint.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ItemToPrint other = (ItemToPrint) obj;
        // A null code equals only another null code; otherwise CodeArticle.equals decides.
        if (codeArticle == null) {
            if (other.codeArticle != null) {
                return false;
            }
        }
        else if (!codeArticle.equals(other.codeArticle)) {
            return false;
        }
        // Same null rule for print information, checked only once the codes match.
        if (printInformation == null) {
            if (other.printInformation != null) {
                return false;
            }
        }
        else if (!printInformation.equals(other.printInformation)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ItemToPrint [codeArticle=" + codeArticle + ", printInformation=" + printInformation + "]";
    }

}
