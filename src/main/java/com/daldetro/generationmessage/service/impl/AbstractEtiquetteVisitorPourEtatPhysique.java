/*
 * Base visitor for a label tree made of Etiquette, Page, LCD, Alternance and SegmentLCD nodes.
 * startVisit dispatches each node by its exact class and returns currentEstAffichable, which
 * subclass hooks may clear. The base class keeps position counters: pages seen, LCDs seen, and the
 * alternance index within the current LCD. All counters start at -1, so the first visit brings
 * each one to 0. endVisit clears the current page when a Page closes, which lets isHorsPage tell
 * segments inside a page from segments outside one.
 */
package com.daldetro.generationmessage.service.impl;

import com.daldetro.commun.mixte.referenciel.template.EnumModeAffichagePage;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitable;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitor;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.commun.technical.tools.helper.HelperString;
import com.daldetro.core.entite.etiquette.Alternance;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.LCD;
import com.daldetro.core.entite.etiquette.Page;
import com.daldetro.core.entite.etiquette.SegmentLCD;
import com.daldetro.core.entite.template.EnumTypeValeur;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;

import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public abstract class AbstractEtiquetteVisitorPourEtatPhysique implements IVisitor {

    protected final transient Logger logger = Logger.getLogger(getClass());

    /**
     * Incremented on every Page visit and never reset in this class, so it counts pages over the
     * visitor's whole lifetime: the first page is 0, the third is 2.
     */
    protected int indexPage = -1;

    /**
     * Set when a Page is entered and cleared when that Page ends; null means the current node lies
     * outside any page.
     */
    protected Page pageEnVisite;

    protected SegmentLCD segmentLCDEnVisite;

    protected int numeroPageAffiche = -1;

    /**
     * Reset to -1 at each LCD and incremented at each Alternance, so it is a 0-based position
     * within the current LCD; the second alternance of any LCD gets 1.
     */
    protected int indexAlternance = -1;

    /**
     * Unlike indexAlternance, this keeps counting across all LCDs of the label.
     */
    protected int indexLcd = -1;

    protected final transient IEtiquetteConfigurationTO etiquetteConfiguration;

    private final boolean mappingUnique;

    /**
     * Reset to true at the start of every visit; a subclass hook can set it to false, and that
     * value becomes startVisit's return.
     */
    protected boolean currentEstAffichable;

    /**
     * Zero pattern from HelperString, set once at construction for use with matchesPattern.
     */
    protected final Pattern pattern0Plus;

    protected final boolean pourChangementDePage;

    protected final transient List<CreateurMessageWarning> createurMessageWarning;



    /**
     * Constructeur.
     *
     * @param etiquetteConfiguration configuration de l'étiquette.
     */
    public AbstractEtiquetteVisitorPourEtatPhysique(final IEtiquetteConfigurationTO etiquetteConfiguration, final boolean mappingUnique, final boolean pourChangementDePage,
                                                    final List<CreateurMessageWarning> createurMessageWarning) {
        super();
        // The configuration is required up front because subclasses read it while visiting.
        if (null == etiquetteConfiguration) {
            throw new IllegalArgumentException("etiquetteConfiguration must be not null");
        }
        this.etiquetteConfiguration = etiquetteConfiguration;
        this.mappingUnique = mappingUnique;
        pattern0Plus = HelperString.getZeroPattern();
        this.pourChangementDePage = pourChangementDePage;
        this.createurMessageWarning = createurMessageWarning;
    }

    protected static boolean matchesPattern(final String value, final Pattern pattern) {
        // matches() requires the whole value to fit the pattern, not just a substring.
        return pattern.matcher(value).matches();
    }

    /**
     * Oriente la visite selon le type de l'élément visité.
     *
     * @see com.daldetro.commun.technical.framework.pattern.visitor.IVisitor#startVisit(com.daldetro.commun.technical.framework.pattern.visitor.IVisitable)
     */
    @Override
    public boolean startVisit(final IVisitable etiquetteVisitable) throws VisitorException {
        // Reset before dispatch so that a false left by the previous node does not carry over to
        // this one.
        currentEstAffichable = true;

        final Class<? extends IVisitable> clazz = etiquetteVisitable.getClass();
        // Exact class comparison: a subclass of any of these node types does not match and ends in
        // the VisitorException below.
        if (clazz == SegmentLCD.class) {
            visitSegmentLcd((SegmentLCD) etiquetteVisitable);
        } else if (clazz == Alternance.class) {
            visitAlternance((Alternance) etiquetteVisitable);
        } else if (clazz == LCD.class) {
            visitLcd((LCD) etiquetteVisitable);
        } else if (clazz == Page.class) {
            visitPage((Page) etiquetteVisitable);
        } else if (clazz == Etiquette.class) {
            visitEtiquette((Etiquette) etiquetteVisitable);
        } else {
            throw new VisitorException("unexcepected class " + clazz);
        }
        return currentEstAffichable;
    }

    protected abstract void visitEtiquette(Etiquette etiquette) throws VisitorException;

    protected abstract void visitSegmentLcd(SegmentLCD segmentLCD) throws VisitorException;

    /**
     * On purge nos attributs.
     *
     * @see com.daldetro.commun.technical.framework.pattern.visitor.IVisitor#endVisit(com.daldetro.commun.technical.framework.pattern.visitor.IVisitable)
     */
    @Override
    public boolean endVisit(final IVisitable etiquetteVisitable) {
        final Class<? extends IVisitable> clazz = etiquetteVisitable.getClass();
        // Only the end of a Page clears state. LCD and alternance counters survive endVisit and
        // are changed only when the next node is visited.
        if (clazz == Page.class) {
            pageEnVisite = null;
        } else if (clazz == Alternance.class) {
            // rien à faire ici
        }

        // endVisit returns false for every node type.
        return false;
    }

    /**
     * Visite la page.
     *
     * @param page page.
     */
    protected void visitPage(final Page page) throws VisitorException {
        indexPage++;
        // The page is stored before the hook runs, so the subclass can call
        // getModeAffichageDeLaPageEnVisite and isHorsPage during it.
        pageEnVisite = page;
        visitPageAccordingToShelfLabelType(page);
    }

    protected abstract void visitPageAccordingToShelfLabelType(Page page) throws VisitorException;

    /**
     * Visite le LCD.
     *
     * @param lcd lcd.
     */
    protected void visitLcd(final LCD lcd) {
        // The alternance index is reset before the LCD counter moves, so each new LCD restarts its
        // alternances at 0.
        indexAlternance = -1;
        indexLcd++;
    }

    /**
     * Visite l'alternance.
     *
     * @param alternance alternance.
     */
    protected void visitAlternance(final Alternance alternance) throws VisitorException {
        indexAlternance++;
    }

    protected boolean isHorsPage() {
        return null == pageEnVisite;
    }

    protected EnumModeAffichagePage getModeAffichageDeLaPageEnVisite() {
        // Valid only while a page is being visited: pageEnVisite is null otherwise, so check
        // isHorsPage first.
        return pageEnVisite.getTemplatePage().getModeAffichagePage();
    }

    protected abstract void visitSegmentLcdHorsPage(SegmentLCD segmentLCD, EnumTypeValeur enumTypeValeur) throws VisitorException;

    public boolean isMappingUnique() {
        return mappingUnique;
    }

}
