/*
 * Picks display font sizes from a list. Each call drops the sizes larger than the requested one,
 * then hands out the largest remaining size and removes it, so repeated calls walk down the list
 * one size at a time. When nothing fits, it hides the zone in the session and falls back to the
 * smallest size seen. The shrunken list is also written into the strategy held by the session,
 * which must be of this same class or the cast fails.
 */
package com.daldetro.template_screen_model.entity.resizingstrategies;

import com.daldetro.template_screen_model.entity.zone.EnumG4ResizingStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AuthorizedFontsG4ResizingStrategy extends AbstractG4ResizingStrategy {

    private static final long serialVersionUID = 7029687887023940726L;

    /**
     * Candidate sizes. The list is copied on construction and rebuilt by each calculation as a
     * descending, shrinking list.
     */
    private List<Integer> authorizedFontsSizes;

    /**
     * Smallest size seen at the last calculation. It stays 0 until a non-empty list has been
     * sorted, and the fallback treats 0 as unset.
     */
    private int minAuthorizedFont = 0;

    public AuthorizedFontsG4ResizingStrategy(List<Integer> authorizedFontsSizes) {
        super(EnumG4ResizingStrategy.AUTHORIZED_FONTS_G4_RESIZING_STRATEGY);
        this.authorizedFontsSizes = new ArrayList<Integer>(authorizedFontsSizes);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.daldetro.template_screen_model.entity.resizingstrategies.
     * AbstractG4ResizingStrategy#calculateSizeFontDisplayZone(int,
     * com.daldetro.template_screen_model.entity.resizingstrategies.TransitionSessionResizing)
     */
    @Override
    public int calculateSizeFontDisplayZone(int sizeFont, TransitionSessionResizing transitionSession) {
        return calculateAuthorizedSizeFonts(sizeFont, transitionSession);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.daldetro.template_screen_model.entity.resizingstrategies.AbstractG4ResizingStrategy#clone
     * ()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Clonage classique
        AuthorizedFontsG4ResizingStrategy authorizedFontsG4ResizingStrategy = (AuthorizedFontsG4ResizingStrategy) super.clone();

        // Clonage profond
        authorizedFontsG4ResizingStrategy.authorizedFontsSizes = new ArrayList<Integer>(getAuthorizedFontsSizes());

        authorizedFontsG4ResizingStrategy.minAuthorizedFont = minAuthorizedFont;

        return authorizedFontsG4ResizingStrategy;
    }

    /**
     * <p>
     * Calcule la taille de la police.
     * </p>
     * 
     * @return la taille de la police
     */
    private int calculateAuthorizedSizeFonts(int sizeFont, TransitionSessionResizing transitionSession) {

        // Example: the list [12, 20, 16] with size 18 is sorted to [20, 16, 12], 12 is recorded as
        // the minimum and 20 is dropped, so 16 is returned and [12] remains.
        deleteInAuthorizedFontSizeListFontsThatBiggerThantSizeFont(sizeFont);
        if (authorizedFontsSizes.isEmpty()) {
            // on ne va pas dimensionner la recompositeZone, il ne reste plus de taille autorisée
            transitionSession.setShowZone(false);

            // Example: once the list is used up, a minimum of 12 with a request of 18 returns 12,
            // while a request of 10 keeps 10.
            if (minAuthorizedFont > 0 && minAuthorizedFont < sizeFont) {
                return minAuthorizedFont;
            } else {
                return sizeFont;
            }
        }
        // The head of the descending list is the largest size not above the request; removing it
        // makes the next call offer the next smaller size.
        int authorizedSizeFont = authorizedFontsSizes.get(0);
        authorizedFontsSizes.remove(0);

        // on enregistre la transitionSession
        ((AuthorizedFontsG4ResizingStrategy) transitionSession.getResizingStrategy()).setAuthorizedFontsSizes(authorizedFontsSizes);
        return authorizedSizeFont;
    }

    /**
     * Works on a new ArrayList, so a list supplied from outside, even an unmodifiable one, is
     * never sorted or trimmed in place.
     */
    private void deleteInAuthorizedFontSizeListFontsThatBiggerThantSizeFont(int sizeFont) {
        // The sort and the removals below act on this fresh copy.
        authorizedFontsSizes = new ArrayList<Integer>(authorizedFontsSizes); // on rend la liste
                                                                             // modifiable
        Collections.sort(authorizedFontsSizes, Collections.reverseOrder());

        if (!authorizedFontsSizes.isEmpty()) {
            minAuthorizedFont = authorizedFontsSizes.get(authorizedFontsSizes.size() - 1);
        }

        while (!authorizedFontsSizes.isEmpty()) {

            int authorizedSizeFont = authorizedFontsSizes.get(0);
            // Because the list is sorted largest first, the loop can stop at the first size not
            // above the request.
            if (authorizedSizeFont > sizeFont) {
                authorizedFontsSizes.remove(0);
            } else {
                break;
            }
        }
    }

    public List<Integer> getAuthorizedFontsSizes() {
        return authorizedFontsSizes;
    }

    public void setAuthorizedFontsSizes(List<Integer> authorizedFontsSizes) {
        this.authorizedFontsSizes = authorizedFontsSizes;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((authorizedFontsSizes == null) ? 0 : authorizedFontsSizes.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) { return true; }
        if (!super.equals(obj)) { return false; }
        if (getClass() != obj.getClass()) { return false; }
        AuthorizedFontsG4ResizingStrategy other = (AuthorizedFontsG4ResizingStrategy) obj;
        if (authorizedFontsSizes == null) {
            if (other.authorizedFontsSizes != null) { return false; }
        } else if (!authorizedFontsSizes.equals(other.authorizedFontsSizes)) { return false; }
        return true;
    }

}
