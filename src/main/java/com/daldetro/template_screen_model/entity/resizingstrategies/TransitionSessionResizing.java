package com.daldetro.template_screen_model.entity.resizingstrategies;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.template_screen_model.entity.zone.EnumG4ResizingStrategy;

/**
 * Mutable state of one resize run: shrink factor, iteration count, whether the zone is shown, and
 * the strategy that picks font sizes.
 */
public class TransitionSessionResizing implements Cloneable {

    private double sizeFactor = 1.0;

    private int numberIterationOfResizing;

    private boolean showZone = true;

    private AbstractG4ResizingStrategy resizingStrategy;

    public TransitionSessionResizing(AbstractG4ResizingStrategy resizingStrategy) {
        this.resizingStrategy = resizingStrategy;
    }

    /**
     * Met à jour le facteur d'agrandissement : à la première itération, le plus petit des rapports
     * entre la taille maximale et la taille de la zone d'affichage (hauteur et largeur), ensuite
     * 90% du facteur précédent.
     * 
     * @param sizeDisplayZone
     * @param maxSizeDisplayZone
     */
    public void updateTransitionSession(Dimension2D sizeDisplayZone, Dimension2D maxSizeDisplayZone) {

        double aSizeFactor;

        // First iteration example: max 100x50 over zone 200x50 gives min(0.5, 1.0) = 0.5, then
        // 0.45, then 0.405. A zero zone dimension gives an infinite or NaN factor, not an
        // exception.
        if (0 == getNumberIterationOfResizing()) {
            // A la première itération, l'écart est toujours le plus grand!
            // A partir de la deuxième itération, le coefficient réducteur
            // est multiplié par 90%
            aSizeFactor = Math.min((double) maxSizeDisplayZone.height / sizeDisplayZone.height, (double) maxSizeDisplayZone.getWidth() / sizeDisplayZone
                    .getWidth());
        } else {
            aSizeFactor = 0.9 * getSizeFactor();
        }

        updateParametersTransitionSession(aSizeFactor);

    }

    private void updateParametersTransitionSession(double pSizeFactor) {

        // Under the authorized-fonts strategy this method never changes the count or the factor,
        // so the first-iteration branch is always taken. That strategy hides the zone itself once
        // its sizes run out.
        if (!(this.resizingStrategy instanceof AuthorizedFontsG4ResizingStrategy)) {
            this.incrementNumberIterationOfResizing(); // on fait seulement le calcul si ce n'est pas
                                                       // la stratégie des tailles de police
                                                       // autorisées
            this.setSizeFactor(pSizeFactor);
        }

        // The test is exact equality: ten counted iterations hide the zone, but a count set past
        // 10 through the setter never does.
        if (AbstractG4ResizingStrategy.MAX_NUMBER_RESIZING == this.getNumberIterationOfResizing()) {
            this.setShowZone(false); // si on ne réussit toujours pas à faire un resize en
                                     // AbstractG4ResizingStrategy.MAX_NUMBER_RESIZING, on affichera
                                     // pas la recompositeZone
        }

    }

    /*
     * (non-Javadoc) Clonage de la TransitionSession
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {

        // Clonage classique
        TransitionSessionResizing cloneableResizingTransitionSession = (TransitionSessionResizing) super.clone();

        // On affecte les propriété primitives
        cloneableResizingTransitionSession.sizeFactor = sizeFactor;
        cloneableResizingTransitionSession.numberIterationOfResizing = numberIterationOfResizing;
        cloneableResizingTransitionSession.showZone = showZone;
        // Deep-copies the strategy so the clone consumes its own authorized-size list. A null
        // strategy throws here.
        cloneableResizingTransitionSession.resizingStrategy = (AbstractG4ResizingStrategy) resizingStrategy.clone();

        return cloneableResizingTransitionSession;
    }

    public boolean isAutoResizingStrategy() {
        return !isNotAutoResizingStrategy();
    }

    public boolean isNotAutoResizingStrategy() {
        // Only the NONE tag counts as not automatic; a null strategy throws.
        return EnumG4ResizingStrategy.NONE_G4_RESIZING_STRATEGY.equals(this.resizingStrategy.getResizingStrategy());
    }

    public int gimeSizeFontDisplayZone(int sizeFont) {
        // Passes this session so the strategy can hide the zone or store its remaining sizes.
        return this.resizingStrategy.calculateSizeFontDisplayZone(sizeFont, this);
    }

    public EnumG4ResizingStrategy gimeG4ResizingStrategy() {
        return this.resizingStrategy.getResizingStrategy();
    }

    public int incrementNumberIterationOfResizing() {
        // Post-increment returns the count before adding one. Example: from 3 it returns 3 and the
        // field becomes 4.
        return numberIterationOfResizing++;
    }

    /**
     * @return the sizeFactor
     */
    public double getSizeFactor() {
        return sizeFactor;
    }

    /**
     * @return the numberIterationOfResizing
     */
    public int getNumberIterationOfResizing() {
        return numberIterationOfResizing;
    }

    public AbstractG4ResizingStrategy getResizingStrategy() {
        return resizingStrategy;
    }

    public boolean isShownZone() {
        return showZone;
    }

    public boolean isNotShownZone() {
        return !isShownZone();
    }

    /**
     * @param sizeFactor the sizeFactor to set
     */
    public void setSizeFactor(double sizeFactor) {
        this.sizeFactor = sizeFactor;
    }

    /**
     * @param numberIterationOfResizing the numberIterationOfResizing to set
     */
    public void setNumberIterationOfResizing(int numberIterationOfResizing) {
        this.numberIterationOfResizing = numberIterationOfResizing;
    }

    /**
     * @param showZone the showZone to set
     */
    public void setShowZone(boolean showZone) {
        this.showZone = showZone;
    }

    /**
     * @param resizingStrategy the resizingStrategy to set
     */
    public void setResizingStrategy(AbstractG4ResizingStrategy resizingStrategy) {
        this.resizingStrategy = resizingStrategy;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("transition session[");
        builder.append("sizeFactor=").append(sizeFactor).append(", ");
        builder.append("number of iterations Of Resizing=").append(numberIterationOfResizing).append(", ");
        builder.append("is shown zone=").append(showZone);
        builder.append("]");
        return builder.toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + numberIterationOfResizing;
        result = prime * result + ((resizingStrategy == null) ? 0 : resizingStrategy.hashCode());
        result = prime * result + (showZone ? 1231 : 1237);
        long temp;
        temp = Double.doubleToLongBits(sizeFactor);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) { return true; }
        if (obj == null) { return false; }
        if (getClass() != obj.getClass()) { return false; }
        TransitionSessionResizing other = (TransitionSessionResizing) obj;
        if (numberIterationOfResizing != other.numberIterationOfResizing) { return false; }
        if (resizingStrategy == null) {
            if (other.resizingStrategy != null) { return false; }
        } else if (!resizingStrategy.equals(other.resizingStrategy)) { return false; }
        if (showZone != other.showZone) { return false; }
        // Comparing bit patterns makes NaN equal to NaN and 0.0 differ from -0.0, which matches
        // hashCode.
        if (Double.doubleToLongBits(sizeFactor) != Double.doubleToLongBits(other.sizeFactor)) { return false; }
        return true;
    }

}
