/*
 * Computes what must be sent to a V2 label to bring it from one state to another. Both labels are
 * first turned into EtatEtiquetteV2 objects by the injected ICalculEtatV2. differenceEtat then
 * builds a DeltaEtatEtiquetteV2 that holds only the memories, flags, arrow state, bitmap type and
 * newly shown timed displays that differ, while identity, memory copy and direct bitmap displays
 * are taken from the destination. The single-label variant compares against a newly constructed
 * state. The calculator must be set before any call, and conflicting timed displays are reported
 * in the caller's warning list.
 */
package com.daldetro.generationmessage.v2.service.deltaetat.impl;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IConfigurationLCD;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.entite.EnumTypeWarning;
import com.daldetro.generationmessage.v2.entite.deltaetat.DeltaEtatEtiquetteV2;
import com.daldetro.generationmessage.v2.entite.deltaetat.EnumAffichageTemporiseV2;
import com.daldetro.generationmessage.v2.entite.deltaetat.EtatEtiquetteV2;
import com.daldetro.generationmessage.v2.entite.deltaetat.EtatMemoireV2;
import com.daldetro.generationmessage.v2.entite.protocole.EnumAfficheurV2;
import com.daldetro.generationmessage.v2.entite.protocole.EnumMemoireV2;
import com.daldetro.generationmessage.v2.service.deltaetat.CalculDeltaEtatV2Exception;
import com.daldetro.generationmessage.v2.service.deltaetat.CalculEtatV2Exception;
import com.daldetro.generationmessage.v2.service.deltaetat.ICalculDeltaEtatV2;
import com.daldetro.generationmessage.v2.service.deltaetat.ICalculEtatV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class CalculDeltaEtatV2Impl implements ICalculDeltaEtatV2, InitializingBean {

    /**
     * logger for this class
     */
    protected final transient Logger logger = Logger.getLogger(getClass());

    /**
     * Injected state calculator; it stays null until setCalculEtat is called, and every public
     * method dereferences it.
     */
    private ICalculEtatV2 calculEtat;

    /**
     *
     * {@inheritDoc}
     *
     * @param aEtiquetteConfigurationTO
     * @param aLCDConfigurationTO
     * @param mappingUnique
     */
    @Override
    public void initialiser(IEtiquetteConfigurationTO aEtiquetteConfigurationTO, IConfigurationLCD aLCDConfigurationTO, final boolean mappingUnique) {
        // Holds no configuration itself; everything is forwarded unchanged to the state
        // calculator.
        this.calculEtat.initialiser(aEtiquetteConfigurationTO, aLCDConfigurationTO, mappingUnique);
    }

    /**
     * {@inheritDoc} Verification data of properties
     *
     * @throws Exception
     * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
     */
    public void afterPropertiesSet() throws Exception {
        // Spring calls this after injection and aborts bean creation if the calculator is missing;
        // code that builds the object directly must call the setter itself.
        Assert.notNull(this.calculEtat, "calculEtat is required");
    }


    /**
     * {@inheritDoc}
     *
     * @param dest
     * @param createurMessageWarning
     */
    @Override
    public DeltaEtatEtiquetteV2 calculDeltaEtat(Etiquette dest, List<CreateurMessageWarning> createurMessageWarning) throws CalculDeltaEtatV2Exception {

        EtatEtiquetteV2 etatEtiquetteV2Dest;

        try {
            // Warnings raised while computing the state go into the same list the delta step
            // appends to.
            etatEtiquetteV2Dest = this.calculEtat.calculEtatEtiquette(dest, createurMessageWarning);
        } catch (CalculEtatV2Exception e) {
            // The checked state exception is kept as the cause of the delta exception.
            throw new CalculDeltaEtatV2Exception(e);
        }

        // The source is a newly constructed EtatEtiquetteV2, so only what differs from its default
        // values ends up in the delta.
        return differenceEtat(new EtatEtiquetteV2(), etatEtiquetteV2Dest, createurMessageWarning);

    }

    /**
     * {@inheritDoc}
     *
     * @param source
     * @param dest
     * @param createurMessageWarning
     */
    @Override
    public DeltaEtatEtiquetteV2 calculDeltaEtat(Etiquette source, Etiquette dest, List<CreateurMessageWarning> createurMessageWarning)
            throws CalculDeltaEtatV2Exception {

        EtatEtiquetteV2 etatEtiquetteV2Dest;
        EtatEtiquetteV2 etatEtiquetteV2Source;

        try {
            // The destination is computed first; if it fails, the source is never computed.
            // Warnings from both land in one list, destination first.
            etatEtiquetteV2Dest = this.calculEtat.calculEtatEtiquette(dest, createurMessageWarning);
            etatEtiquetteV2Source = this.calculEtat.calculEtatEtiquette(source, createurMessageWarning);
        } catch (CalculEtatV2Exception e) {
            throw new CalculDeltaEtatV2Exception(e);
        }

        return differenceEtat(etatEtiquetteV2Source, etatEtiquetteV2Dest, createurMessageWarning);

    }
    /**
     * Calcul la difference des etat
     *
     * @param etatSource
     * @param etatDest
     * @param createurMessageWarning
     */
    private DeltaEtatEtiquetteV2 differenceEtat(EtatEtiquetteV2 etatSource, EtatEtiquetteV2 etatDest,
            List<CreateurMessageWarning> createurMessageWarning) throws CalculDeltaEtatV2Exception {

        // Anything not set below keeps the default value of a new delta.
        DeltaEtatEtiquetteV2 delta = new DeltaEtatEtiquetteV2();

        // Identity always comes from the destination, even when the source holds a different one.
        delta.setIdentiteEtiquette(etatDest.getIdentiteEtiquette());

        // calcul de la difference de la memoire
        delta.setEtatMemoireV2(differenceEtatMemoire(etatSource, etatDest));

        // recopier la copie memoire
        delta.setCopieMemoireV2(etatDest.getCopieMemoireV2());

        // Flags travel as a group: if isMemeFlag reports any difference, all four destination
        // flags are copied.
        if (!etatSource.isMemeFlag(etatDest)) {
            delta.setFlagAfficheur2(etatDest.getFlagAfficheur2());
            delta.setFlagCal(etatDest.getFlagCal());
            delta.setFlagGeneraux(etatDest.getFlagGeneraux());
            delta.setFlagAfficheur3(etatDest.getFlagAfficheur3());

        }
        // Arrow state is copied only when the two states differ under !=.
        if (etatSource.getEtatFlecheV2() != etatDest.getEtatFlecheV2()) {
            delta.setEtatFlecheV2(etatDest.getEtatFlecheV2());
        }

        // Direct bitmap displays depend only on the destination and are resent whenever it has
        // any, even if the source had the same ones.
        if (etatDest.getAffichageDirectBitmap().hasAffichages()) {
            delta.setAffichageDirectBitmap(etatDest.getAffichageDirectBitmap());
        }

        if (etatSource.getTypeAffichageBitmap() != etatDest.getTypeAffichageBitmap()) {
            delta.setTypeAffichageBitmap(etatDest.getTypeAffichageBitmap());
        }

        // Each display newly showing EAN is added; a non-null return means that display already
        // held a timed display, which is logged and recorded as a MORE_THAN_ONE_DATA_ON_A_DISPLAY
        // warning without stopping the loop.
        for (EnumAfficheurV2 afficheur : differenceAffichageTemporise(etatSource, etatDest, EnumAffichageTemporiseV2.afficheEAN)) {
            EnumAffichageTemporiseV2 prevValue = delta.addAffichageEAN(afficheur);
            if (null != prevValue) {
                String errStr = "It seems we try to overwrite a timing display with an EAN timing display. Previous display : " + prevValue;
                logger.warn(errStr);
                createurMessageWarning.add(new CreateurMessageWarning(EnumTypeWarning.MORE_THAN_ONE_DATA_ON_A_DISPLAY, delta, errStr));
            }
        }

        // Runs after the EAN loop on the same delta, so a non-null previous value here can come
        // from that loop.
        for (EnumAfficheurV2 afficheur : differenceAffichageTemporise(etatSource, etatDest, EnumAffichageTemporiseV2.afficheBatterie)) {
            EnumAffichageTemporiseV2 prevValue = delta.addAffichageBatterie(afficheur);
            if (null != prevValue) {
                String errStr = "It seems we try to overwrite a timing display with an battery timing display. Previous display : " + prevValue;
                logger.warn(errStr);
                createurMessageWarning.add(new CreateurMessageWarning(EnumTypeWarning.MORE_THAN_ONE_DATA_ON_A_DISPLAY, delta, errStr));
            }
        }

        return delta;
    }

    /**
     * Calcul la difference entre deux etat memoire
     *
     * @param etatEtiquetteSource
     * @param etatEtiquetteDest
     * @return la liste des etats memoires
     */
    private List<EtatMemoireV2> differenceEtatMemoire(EtatEtiquetteV2 etatEtiquetteSource, EtatEtiquetteV2 etatEtiquetteDest) {

        // contruire une hashMap des etats memoires destination et source
        Map<EnumMemoireV2, EtatMemoireV2> etatMemSrcMap = new HashMap<EnumMemoireV2, EtatMemoireV2>();
        // Keyed by memory id; if two states share an id, the later one in the list wins.
        for (EtatMemoireV2 etat : etatEtiquetteSource.getEtatMemoireV2()) {
            etatMemSrcMap.put(etat.getMemoireV2(), etat);
        }
        Map<EnumMemoireV2, EtatMemoireV2> etatMemDestMap = new HashMap<EnumMemoireV2, EtatMemoireV2>();
        for (EtatMemoireV2 etat : etatEtiquetteDest.getEtatMemoireV2()) {
            etatMemDestMap.put(etat.getMemoireV2(), etat);
        }

        // creer une liste de memoire à modifier
        List<EtatMemoireV2> etatMemoireList = new ArrayList<EtatMemoireV2>();
        // pour chaque memoire destination
        for (Map.Entry<EnumMemoireV2, EtatMemoireV2> entry : etatMemDestMap.entrySet()) {
            // prendre le meme dans la source
            EtatMemoireV2 etatMemSrc = etatMemSrcMap.get(entry.getKey());
            EtatMemoireV2 etatMemDest = entry.getValue();

            EtatMemoireV2 diffEtat = null;
            // A memory the source lacks is sent in full as a copy of the destination memory.
            if (null == etatMemSrc) {
                // si inexistant prendre toutes les memoires
                diffEtat = new EtatMemoireV2(etatMemDest);
            } else {
                // Equal memories add nothing, so the memory is left out of the delta entirely.
                if (etatMemSrc.equals(etatMemDest)) {
                    // memoires identiques : rien a envoyer
                } else {
                    // il faut envoyer le picto si il a change ET si nul retour vers 0
                    diffEtat = new EtatMemoireV2(etatMemDest);
                    // A picto defined in the source but undefined in the destination is sent as an
                    // explicit 0 marked defined. In the opposite case (undefined before, defined
                    // now), the destination value is sent as is.
                    if (etatMemSrc.isPictoDefini() != etatMemDest.isPictoDefini()//
                            && !etatMemDest.isPictoDefini()) {
                        diffEtat.setPicto(0);
                        diffEtat.setPictoDefini(true);
                    }
                    // de meme pour la virgule devise
                    if (etatMemSrc.isVirguleMonnaieDefini() != etatMemDest.isVirguleMonnaieDefini()//
                            && !etatMemDest.isVirguleMonnaieDefini()) {
                        // Same rule for the currency comma: defined before and undefined now
                        // becomes 0 marked defined.
                        diffEtat.setVirguleMonnaie(0);
                        diffEtat.setVirguleMonnaieDefini(true);
                    }
                }
            }
            // Only destination memories are visited, so a memory present only in the source
            // produces nothing.
            if (null != diffEtat) {
                etatMemoireList.add(diffEtat);
            }
        }

        // Order follows HashMap iteration, not the memory order in either state.
        return etatMemoireList;
    }

    /**
     * construit la liste des afficheurs dont l'affichage temporise donne est à rafraichir.
     *
     * @param etatSource
     * @param etatDest
     * @param affichage
     * @return la liste des affichages à rafraichir
     */
    private List<EnumAfficheurV2> differenceAffichageTemporise(EtatEtiquetteV2 etatSource, EtatEtiquetteV2 etatDest, EnumAffichageTemporiseV2 affichage) {

        List<EnumAfficheurV2> result = new ArrayList<EnumAfficheurV2>();

        Map<EnumAfficheurV2, EnumAffichageTemporiseV2> sourceMap = etatSource.getAffichagesTemporises();
        Map<EnumAfficheurV2, EnumAffichageTemporiseV2> destMap = etatDest.getAffichagesTemporises();

        // Iterating enum values keeps the result in declaration order, whatever the map order is.
        for (EnumAfficheurV2 afficheur : EnumAfficheurV2.values()) {

            // A display qualifies when the source does not show this timed display on it and the
            // destination does. Example: with affichage afficheEAN, a source of {X:
            // afficheBatterie} and a destination of {X: afficheEAN} select X. If the source
            // already showed afficheEAN on X, X is skipped. Removals are never listed.
            if (!sourceMap.containsKey(afficheur) || (sourceMap.containsKey(afficheur) && !affichage.equals(sourceMap.get(afficheur)))) {
                if (destMap.containsKey(afficheur) && affichage.equals(destMap.get(afficheur))) {
                    result.add(afficheur);
                }
            }
        }

        return result;
    }

    /**
     * Getter de l'attribut calculEtat
     *
     * @return the calculEtat
     */
    public ICalculEtatV2 getCalculEtat() {
        return calculEtat;
    }

    /**
     * Setter de l'attribut calculEtat
     *
     * @param calculEtat
     *            the calculEtat to set
     */
    public void setCalculEtat(ICalculEtatV2 calculEtat) {
        // Must run before initialiser or any calculation; the test base class calls it directly in
        // setUp.
        this.calculEtat = calculEtat;
    }

}
