/*
 * Turns a label's pages and LCD segments into calls on abstract memory and display primitives that
 * subclasses implement. visitEtiquette must run first: it resolves the label family, fills
 * modelMemoire and fills definitionLCD, and segment visits and the validation helpers read both
 * fields. Each page visit sets the shared currentEstAffichable flag from its display mode, and
 * segment visits read that flag and may clear it. A segment's value is taken from a fixed value or
 * a field, then checked in turn against the display memory, the target memory and the LCD map, and
 * each rejection adds a warning to createurMessageWarning. The page mode, the page-change flag and
 * the segment's copy or operation settings then decide which primitives receive the value.
 */
package com.daldetro.generationmessage.service.impl.v2x4;

import com.daldetro.assistant.HelperModelMemoire;
import com.daldetro.commun.mixte.referenciel.template.EnumModeAffichagePage;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.ConfigurationConstanteException;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IFamilleTypeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IConfigurationLCD;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionLCD;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionSegmentLCD;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.core.assistant.ShelfLabelConfigurationHelper;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.Page;
import com.daldetro.core.entite.etiquette.SegmentLCD;
import com.daldetro.core.entite.template.EnumTypeOperation;
import com.daldetro.core.entite.template.EnumTypeSegmentEtiquette;
import com.daldetro.core.entite.template.EnumTypeValeur;
import com.daldetro.core.entite.template.TemplateSegmentLCD;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.entite.EnumTypeWarning;
import com.daldetro.generationmessage.entite.model.AssociationPourDestination;
import com.daldetro.generationmessage.entite.model.DefElementAssociation;
import com.daldetro.generationmessage.entite.model.EnumTypeElementAssociation;
import com.daldetro.generationmessage.entite.model.ModelMemoire;
import com.daldetro.generationmessage.entite.model.SetAssociationPourDestination;
import com.daldetro.generationmessage.service.impl.AbstractEtiquetteVisitorPourEtatPhysique;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The page-change flag (pourChangementDePage) chooses between two behaviours in every visit:
 * emitting values into memory, or showing memory content that is already stored.
 */
public abstract class AbstractEtiquetteVisitorPourEtatPhysiqueV2X4 extends AbstractEtiquetteVisitorPourEtatPhysique {

    /**
     * The logger is named after the runtime subclass, because getClass() is resolved on the
     * concrete instance.
     */
    protected final transient Logger logger = Logger.getLogger(getClass());
    /**
     * Stays null until visitEtiquette resolves it; segment visits and LCD validation dereference
     * it without checking.
     */
    protected transient IDefinitionLCD definitionLCD;
    /**
     * Filled by visitEtiquette for the current label's template and used by the display-memory and
     * memory validation steps.
     */
    protected transient ModelMemoire modelMemoire;
    /**
     * Guaranteed non-null by the constructor and passed to the label family to obtain
     * definitionLCD.
     */
    private final transient IConfigurationLCD configurationLCD;

    /**
     * Called only for direct-mode pages once a display memory id is known; the value can be null
     * when the segment is an operation or no value was fetched.
     */
    protected abstract void affichageSurMemoireAfficheur(final EnumTypeValeur pTypeValeur, final String pValeur, final EnumTypeSegmentEtiquette pTypeSegment, final String pIdSegment, final String pIdMemoireAfficheur) throws VisitorException;

    /**
     * Called in sequence mode after any assignment; it receives the intermediate memory when a
     * copy was set up and the base memory otherwise.
     */
    protected abstract void sequenceAffichage(final String pIdMemoire, final EnumTypeSegmentEtiquette pTypeSegment, final String pIdSegment) throws VisitorException;

    /**
     * Called in sequence mode for typed segments that have an id and are not operations, so the
     * display memory and segment identity travel with the value.
     */
    protected abstract void affectationMemoire(final EnumTypeValeur pTypeValeur, final String pValeur, final String pIdMemoire, final EnumTypeSegmentEtiquette pTypeSegment, final String pIdSegment,
            final String pIdMemoireAfficheur) throws VisitorException;

    /**
     * Used for untyped or id-less segments that are neither operation nor copy, and for
     * memory-mode pages outside a page change.
     */
    protected abstract void affectationMemoire(final EnumTypeValeur pTypeValeur, final String pValeur, final String pIdMemoire) throws VisitorException;

    /**
     * Used only in memory-mode pages during a page change, to show what a memory already holds.
     */
    protected abstract void affichageMemoire(final String pIdMemoire, final EnumTypeSegmentEtiquette pTypeSegment, final String pIdSegment);

    /**
     * Emitted when a segment declares both a base memory and an intermediate memory, except during
     * a page change.
     */
    protected abstract void copie(final String pIdMemoire, final String pIdMemoireIntermediaire) throws VisitorException;

    /**
     * Invoked when the template is flagged as an operation; the result targets idMemoire and no
     * field value is fetched for that segment.
     */
    protected abstract void operation(final TemplateSegmentLCD pTemplateSegmentLcd1, final EnumTypeOperation pEnumTypeOperation, final TemplateSegmentLCD pTemplateSegmentLcd2,
            EnumTypeValeur pTypeValeur, String pIdMemoire) throws VisitorException;

    /**
     * initialise l'objet avec le templates pour une configuration précise.
     *
     * @param pEtiquetteConfiguration contient les templates , il s'agit effectivement des templates.
     * @param pConfigurationLCD contient les propriétés pour chaque type d'étiquette
     * @throws IllegalArgumentException si pConfigurationLCD est null.
     */
    public AbstractEtiquetteVisitorPourEtatPhysiqueV2X4(final IEtiquetteConfigurationTO pEtiquetteConfiguration, final IConfigurationLCD pConfigurationLCD, final boolean pMappingUnique,
            final boolean pPourChangementDePage, final List<CreateurMessageWarning> pCreateurMessageWarning) {
        // super must come first, so the null check on the LCD configuration runs after the base
        // class has been built.
        super(pEtiquetteConfiguration, pMappingUnique, pPourChangementDePage, pCreateurMessageWarning);
        if (null == pConfigurationLCD) {
            throw new IllegalArgumentException("configurationLCD must be not null");
        }
        configurationLCD = pConfigurationLCD;
    }

    @Override
    protected void visitSegmentLcd(final SegmentLCD pSegmentLCD) throws VisitorException {
        // Stored before anything else so that warnings raised in the validation helpers point at
        // the segment being visited.
        segmentLCDEnVisite = pSegmentLCD;
        final TemplateSegmentLCD templateSegmentLCD = pSegmentLCD.getTemplateSegmentLCD();
        final EnumTypeSegmentEtiquette typeSegment = templateSegmentLCD.getTypeSegment();
        final EnumTypeValeur typeValeur;
        // A missing value type is derived from the segment type; when both are null, typeValeur
        // stays null.
        if ((null == templateSegmentLCD.getTypeValeur()) && (typeSegment != null)) {
            typeValeur = EnumTypeValeur.getEquivalentTypeValeur(typeSegment);
        } else {
            typeValeur = templateSegmentLCD.getTypeValeur();
        }
        // Out-of-page segments take a separate path and skip all the in-page logic below.
        if (isHorsPage()) {
            visitSegmentLcdHorsPage(pSegmentLCD, typeValeur);
        } else {
            //let's go for an in-page datatype
            final String idSegment;
            // Blank ids count as absent, so an id of "  " becomes null and behaves exactly like a
            // missing one in every later check.
            if ((null == templateSegmentLCD.getIdSegment()) || "".equals(templateSegmentLCD.getIdSegment().trim())) {
                idSegment = null;
            } else {
                idSegment = templateSegmentLCD.getIdSegment();
            }
            final String idMemoire;
            if ((null == templateSegmentLCD.getIdMemoire()) || "".equals(templateSegmentLCD.getIdMemoire().trim())) {
                idMemoire = null;
            } else {
                idMemoire = templateSegmentLCD.getIdMemoire();
            }
            final String idMemoireIntermediaire;
            if ((null == templateSegmentLCD.getIdMemoireIntermediaire()) || "".equals(templateSegmentLCD.getIdMemoireIntermediaire().trim())) {
                idMemoireIntermediaire = null;
            } else {
                idMemoireIntermediaire = templateSegmentLCD.getIdMemoireIntermediaire();
            }
            final EnumModeAffichagePage modeAffichagePagePourSegmentLCD = templateSegmentLCD.getModeAffichagePage();

            String idMemoireAfficheur = null;
            boolean isOperation = false;
            boolean isCopy = false;
            String valeur = null;
            // The display memory comes from the LCD definition of the segment id; with no segment
            // id it stays null.
            if (null != idSegment) {
                final IDefinitionSegmentLCD defSegmentLCD = definitionLCD.getDefinitionSegmentParIdentifiantSegment(idSegment);
                if (null == defSegmentLCD) {
                    if (("A0X5".equals(idSegment)) || ("A0X4".equals(idSegment))) {
                        // segments sans définition LCD, affichés via la mémoire afficheur MA0X
                        idMemoireAfficheur = "MA0X";
                    } else {
                        // An unknown segment id makes the segment non-displayable and returns
                        // before any primitive is called.
                        createurMessageWarning.add(new CreateurMessageWarning(EnumTypeWarning.NO_ID_SEGMENT_DEFINED, segmentLCDEnVisite, idSegment));
                        currentEstAffichable = false;
                        return;
                    }
                } else {
                    idMemoireAfficheur = defSegmentLCD.getIdentifiantMemoireAffichageEtiquette();
                }
            }
            // The operation runs before the copy and before any value lookup, and isOperation
            // later suppresses every value assignment for this segment.
            if (templateSegmentLCD.getOperation()) {
                isOperation = true;
                operation(templateSegmentLCD.getOperand1(), templateSegmentLCD.getOperateur(), templateSegmentLCD.getOperand2(), typeValeur, idMemoire);
            }
            // An intermediate memory is only meaningful together with a base memory; without one,
            // the code records a warning, leaves isCopy false and continues.
            if (idMemoireIntermediaire != null) {
                if (idMemoire == null) {
                    createurMessageWarning.add(new CreateurMessageWarning(EnumTypeWarning.INCONSISTENT_COPY_INTERMEDIATE_MEMORY_WITHOUT_BASE_MEMORY, segmentLCDEnVisite, idMemoireIntermediaire));
                    if (logger.isDebugEnabled()) {
                        logger.debug("Segment LCD inconsistent state : intermediate memory (" + idMemoireIntermediaire + ") without original memory.");
                    }
                } else {
                    isCopy = true;
                    // isCopy is set even during a page change, so later display calls address the
                    // intermediate memory although no copy is emitted.
                    if (!pourChangementDePage) {
                        copie(idMemoire, idMemoireIntermediaire);
                    }
                }
            }
            // The value is fetched only while the segment is still displayable;
            // getValeurChampOuFixe can itself clear currentEstAffichable on rejection.
            if ((currentEstAffichable) && !isOperation) {
                valeur = getValeurChampOuFixe(pSegmentLCD, idMemoireAfficheur, typeValeur);
                if ((null == valeur) && (idMemoire != null)) {
                    // In sequence mode, a missing value with a target memory ends the segment
                    // silently, so no empty value is sequenced.
                    if (EnumModeAffichagePage.modeAffichageSequence.equals(modeAffichagePagePourSegmentLCD)) {
                        currentEstAffichable = false;
                        return;
                    }
                }
            }
            // A segment id without a display memory is inconsistent and aborts the segment; with
            // neither of them, processing continues as a memory-only assignment.
            if (null == idMemoireAfficheur) {
                if (null != idSegment) {
                    createurMessageWarning.add(new CreateurMessageWarning(EnumTypeWarning.SI_ID_MEMOIRE_AFFICHEUR_NON_DEFINI_ALORS_ID_SEGMENT_DOIT_ETRE_NON_DEFINI, segmentLCDEnVisite, idSegment));
                    currentEstAffichable = false;
                    return;
                }
            } else {
                // Direct mode pushes to the display memory right away, and the switch below has no
                // direct case, so nothing else is emitted for direct pages beyond the plain-memory
                // branch.
                if (EnumModeAffichagePage.modeAffichageDirect.equals(modeAffichagePagePourSegmentLCD)) {
                    affichageSurMemoireAfficheur(typeValeur, valeur, typeSegment, idSegment, idMemoireAfficheur);
                }
            }
            // Without both a type and an id the segment is a plain memory write, and it is skipped
            // when the operation or the copy has already filled that memory.
            if ((null == typeSegment) || (null == idSegment)) {
                if (!isOperation && !isCopy) {
                    affectationMemoire(typeValeur, valeur, idMemoire);
                }
            } else {
                // Example in sequence mode with isCopy true and isOperation false: the value is
                // assigned to the intermediate memory, then that intermediate memory is sequenced.
                switch (modeAffichagePagePourSegmentLCD) {
                    case modeAffichageSequence: {
                        if (!isOperation) {
                            if (isCopy) {
                                affectationMemoire(typeValeur, valeur, idMemoireIntermediaire, typeSegment, idSegment, idMemoireAfficheur);
                            } else {
                                affectationMemoire(typeValeur, valeur, idMemoire, typeSegment, idSegment, idMemoireAfficheur);
                            }
                        }
                        if (isCopy) {
                            sequenceAffichage(idMemoireIntermediaire, typeSegment, idSegment);
                        } else {
                            sequenceAffichage(idMemoire, typeSegment, idSegment);
                        }
                        break;
                    }
                    // During a page change, memory mode displays the stored memory (the
                    // intermediate one for copies); otherwise it assigns the value to the base
                    // memory even for copies.
                    case modeAffichageMemoire: {
                        if (pourChangementDePage) {
                            if (isCopy) {
                                affichageMemoire(idMemoireIntermediaire, typeSegment, idSegment);
                            } else {
                                affichageMemoire(idMemoire, typeSegment, idSegment);
                            }
                        } else {
                            affectationMemoire(typeValeur, valeur, idMemoire);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void visitEtiquette(final Etiquette pEtiquette) throws VisitorException {
        if (null == configurationLCD) {
            throw new IllegalStateException("Visitor is not initialized, configurationLCD is null");
        }
        if (null == etiquetteConfiguration) {
            throw new IllegalStateException("Visitor is not initialized, etiquetteConfiguration is null");
        }
        // The page index is reset at the start of each label.
        indexPage = -1;
        final String identifiantTypeEtiquette = pEtiquette.getTemplateEtiquette().getIdentifiantTypeEtiquette();
        final IFamilleTypeEtiquetteTO familleTypeEtiquette;
        try {
            // The label family is looked up from the template's type id, and a configuration
            // failure is wrapped so callers only deal with VisitorException.
            familleTypeEtiquette = ShelfLabelConfigurationHelper.gimeFamilleTypeEtiquetteTO(identifiantTypeEtiquette);
        } catch (final ConfigurationException ex) {
            throw new VisitorException("can't get FamilleTypeEtiquetteTO for IdentifiantTypeEtiquette: " + identifiantTypeEtiquette, ex);
        }
        if (null == familleTypeEtiquette) {
            throw new VisitorException("no IFamilleTypeEtiquetteTO match with IdentifiantTypeEtiquette: " + identifiantTypeEtiquette);
        } else {
            try {
                // Context, constant and state failures while building the memory model are all
                // rewrapped into VisitorException.
                modelMemoire = HelperModelMemoire.getModelMemoire(etiquetteConfiguration, pEtiquette.getTemplateEtiquette());
            } catch (final ContextException ce) {
                throw new VisitorException(ce);
            } catch (final ConfigurationConstanteException ce) {
                throw new VisitorException(ce);
            } catch (final IllegalStateException ce) {
                throw new VisitorException(ce);
            }
            // The LCD definition depends on the configuration given to the constructor, so the
            // same family can map to different definitions.
            definitionLCD = familleTypeEtiquette.getDefinitionLCD(configurationLCD);
        }
        // Fails fast here so that segment visits never run with a null definitionLCD.
        if (null == definitionLCD) {
            throw new VisitorException("no definitionLCD match with identifiantLCD: " + identifiantTypeEtiquette);
        }
    }

    /**
     * Returns the value to display, or null; any null result also leaves currentEstAffichable
     * false, either set here or by a validator.
     */
    protected String getValeurChampOuFixe(final SegmentLCD pSegmentLCD, final String pIdMemoireAfficheur, final EnumTypeValeur pTypeValeur) {
        final String valueFromSegment;
        final String valueAfterValidation;
        String valueToReturn;
        final TemplateSegmentLCD templateSegmentLCD = pSegmentLCD.getTemplateSegmentLCD();

        // déterminer l'origine de la donnée
        switch (templateSegmentLCD.getTypeAssociationChamp()) {
            // Template association AUCUN means a constant from the template; any other association
            // reads the field value carried by the segment.
            case AUCUN: {
                valueFromSegment = templateSegmentLCD.getValeurFixe();
                break;
            }
            default: {
                // get value from segment
                valueFromSegment = pSegmentLCD.getValeurChamp();
                break;
            }
        }

        // vérifier la cohérence de la donnée avec la mémoire
        final String idMemoire = templateSegmentLCD.getIdMemoire();
        // A null value or the UNDEFINED_FIELD marker becomes null without any warning, and the
        // zero check below then clears the displayable flag.
        if ((null != valueFromSegment) && (!"UNDEFINED_FIELD".equals(valueFromSegment))) {
            // Validation order is display memory, then memory, then the LCD map; each stage
            // returns null on rejection and the later stages are skipped.
            final String valueAfterAfficheurValidation = validerParAfficheur(pTypeValeur, valueFromSegment, pIdMemoireAfficheur);
            if (null == valueAfterAfficheurValidation) {
                valueAfterValidation = null;
            } else {
                final String valueAfterValidationMemoire = validerParLaMemoire(templateSegmentLCD.getModeAffichagePage(), pTypeValeur, valueAfterAfficheurValidation, idMemoire, templateSegmentLCD.getLongueurMax());
                // The LCD map check applies only when the memory model says this display memory is
                // limited by the LCD.
                if ((null != valueAfterValidationMemoire) && modelMemoire.estLimiteParLeLCD(pIdMemoireAfficheur)) {
                    // vérifier la cohérence de la donnée avec la map LCD
                    valueAfterValidation = validerParLCD(valueAfterValidationMemoire, templateSegmentLCD.getTypeSegment(), templateSegmentLCD.getIdSegment());
                } else {
                    valueAfterValidation = valueAfterValidationMemoire;
                }
            }
        } else {
            valueAfterValidation = null;
        }
        // Rejected values and, when zero display is not allowed, values matching pattern0Plus are
        // both hidden and mark the segment non-displayable.
        if ((null == valueAfterValidation) || ((!templateSegmentLCD.getEstAffichableSiValeurVautZero()) && matchesPattern(valueAfterValidation, pattern0Plus))) {
            // la donnée ne peut pas être affichée quelles que soient les conditions
            valueToReturn = null;
            currentEstAffichable = false;
        } else {
            valueToReturn = valueAfterValidation;
        }
        // bien gérer le segment est affichable avec valeur non nulle
        if (null == valueToReturn) {
            return null;
        }
        if (!(templateSegmentLCD.getEstAffichableSiValeurVautZero()) && matchesPattern(valueToReturn, pattern0Plus)) {
            currentEstAffichable = false;
            return null;
        } else {
            return valueToReturn;
        }
    }

    /**
     * Checks a value against the LCD character map of the segment; a segment with no type or no
     * LCD definition passes through unchanged.
     */
    private String validerParLCD(final String pValue, final EnumTypeSegmentEtiquette pTypeSegment, final String pIdSegment) {
        String valueValide;
        final IDefinitionSegmentLCD definitionSegmentLCD = definitionLCD.getDefinitionSegmentParIdentifiantSegment(pIdSegment);
        if ((null == pTypeSegment) || (null == definitionSegmentLCD)) {
            //rien à valider
            valueValide = pValue;
        } else {
            switch (pTypeSegment) {
                // Numeric and alphanumeric segments are checked against the map in their own mode,
                // and any other segment type is accepted as it is.
                case NUMERIQUE: {
                    if (definitionSegmentLCD.valeurAccepteMapEnModeNumerique(pValue)) {
                        valueValide = pValue;
                    } else {
                        // This method only adds a warning and returns null; the caller then clears
                        // currentEstAffichable.
                        createurMessageWarning.add(new CreateurMessageWarning(EnumTypeWarning.LCD_NUMERIQUE_VALIDATION_FAILED, segmentLCDEnVisite, pValue));
                        valueValide = null;
                    }
                    break;
                }
                case ALPHANUMERIQUE: {
                    if (definitionSegmentLCD.valeurAccepteMapEnModeAlphaNumerique(pValue)) {
                        valueValide = pValue;
                    } else {
                        createurMessageWarning.add(new CreateurMessageWarning(EnumTypeWarning.LCD_ALPHANUMERIQUE_VALIDATION_FAILED, segmentLCDEnVisite, pValue));
                        valueValide = null;
                    }
                    break;
                }
                default: {
                    // rien à valider
                    valueValide = pValue;
                }
            }
        }
        return valueValide;
    }

    /**
     * Without a display memory id there is nothing to check, so the value is returned unchanged.
     */
    private String validerParAfficheur(final EnumTypeValeur pTypeValeur, final String pValue, final String pIdMemoireAfficheur) {
        if (null == pIdMemoireAfficheur) {
            return pValue;
        }
        final DefElementAssociation elementAssociationAfficheur;
        final String valueValide;
        elementAssociationAfficheur = modelMemoire.associationMemoireAfficheur(pTypeValeur, pIdMemoireAfficheur);
        // A display memory id with no association for this value type disables the segment
        // directly, unlike a failed validation, which only returns null.
        if (null == elementAssociationAfficheur) {
            //pas d'afficheur correspondant d'où la question pourquoi renseigner un identifiant d'afficheur ?
            createurMessageWarning.add(new CreateurMessageWarning(EnumTypeWarning.AUCUNE_MEMOIRE_AFFICHEUR_NE_CORRESPOND, segmentLCDEnVisite, pTypeValeur.toString(), pIdMemoireAfficheur));
            currentEstAffichable = false;
            return null;
        } else {
            valueValide = elementAssociationAfficheur.valideValeur(pValue);
            if (null == valueValide) {
                createurMessageWarning.add(new CreateurMessageWarning(EnumTypeWarning.VALIDATION_AFFICHEUR_FAILED, segmentLCDEnVisite, pValue));
            }
        }
        return valueValide;
    }

    /**
     * Builds a memory-type destination descriptor (id, value type, max length) and asks the model
     * for matching associations; direct mode uses the direct-display query and other modes use the
     * value query.
     */
    protected String validerParLaMemoire(final EnumModeAffichagePage pModePage, final EnumTypeValeur pTypeValeur, final String pValue, final String pIdMemoire, final int pLongueurMax) {
        if (null == pIdMemoire) {
            return pValue;
        }

        final DefElementAssociation elementAssociationDestination = new DefElementAssociation();
        elementAssociationDestination.setIdMemoire(pIdMemoire);
        elementAssociationDestination.setTypeValeur(pTypeValeur);
        elementAssociationDestination.setTypeElement(EnumTypeElementAssociation.MEMOIRE);
        elementAssociationDestination.setLongueurMax(pLongueurMax);
        final SetAssociationPourDestination setAssociationPourDestination;
        if (EnumModeAffichagePage.modeAffichageDirect.equals(pModePage)) {
            setAssociationPourDestination = modelMemoire.associationAffichageDirectPourDestination(elementAssociationDestination, false);
        } else {
            setAssociationPourDestination = modelMemoire.associationValeur(elementAssociationDestination);
        }
        final DefElementAssociation elementAssociationMemoire;
        if (null == setAssociationPourDestination) {
            createurMessageWarning.add(new CreateurMessageWarning(EnumTypeWarning.AUCUNE_MEMOIRE_NE_CORRESPOND, segmentLCDEnVisite, pIdMemoire, pTypeValeur.toString(), Integer.toString(pLongueurMax)));
            currentEstAffichable = false;
            return null;
        } else {
            final Iterator<AssociationPourDestination> iteratorDestination = setAssociationPourDestination.iterator();
            // An empty result is treated like a missing one, so both cases produce the same
            // warning and disable the segment.
            if ((null == iteratorDestination) || (!iteratorDestination.hasNext())) {
                elementAssociationMemoire = null;
            } else {
                // Only the first destination returned is used for validation.
                elementAssociationMemoire = iteratorDestination.next().getDestination();
            }
        }
        if (null == elementAssociationMemoire) {
            createurMessageWarning.add(new CreateurMessageWarning(EnumTypeWarning.AUCUNE_MEMOIRE_NE_CORRESPOND, segmentLCDEnVisite, pIdMemoire, pTypeValeur.toString(), Integer.toString(pLongueurMax)));
            currentEstAffichable = false;
            return null;
        } else {
            final String valeurValide = elementAssociationMemoire.valideValeur(pValue);
            if (null == valeurValide) {
                // A validation failure adds a warning but leaves the flag to the caller, which
                // clears it when null comes back.
                createurMessageWarning.add(new CreateurMessageWarning(EnumTypeWarning.MEMORY_VALIDATION_FAILED, segmentLCDEnVisite, pValue));
                return null;
            } else {
                return valeurValide;
            }
        }
    }

    @Override
    protected void visitPageAccordingToShelfLabelType(final Page pPage) throws VisitorException {
        // At most one active page is allowed per label; -1 in numeroPageAffiche means no active
        // page has been recorded yet.
        if (pPage.getEstActive()) {
            if (numeroPageAffiche != -1) {
                throw new VisitorException("duplicate active page number " + numeroPageAffiche + ". Current page parameter is " + pPage);
            } else {
                numeroPageAffiche = indexPage;
            }
        }
        // examen du mode de page
        final EnumModeAffichagePage modeAffichage = pPage.getTemplatePage().getModeAffichagePage();
        // The page mode sets the displayable flag that the segments on this page start with.
        switch (modeAffichage) {
            case modeAffichageMemoire: {
                currentEstAffichable = true;
                break;
            }
            case modeAffichageDirect: {
                /* en mode direct  avec changement de page, les zones sont affichables ; sans changement de page , elles ne le sont pas */
                currentEstAffichable = pourChangementDePage;
                break;
            }
            // Example: without a page change, XOR with false keeps the flag; with a page change,
            // true becomes false and false becomes true.
            default: {
                /* en mode séquence, le changement de page inverse l'état affichable courant */
                currentEstAffichable ^= pourChangementDePage;
            }
        }

    }
}
