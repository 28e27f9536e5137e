/*
 * Tests the delta-state calculation held in the inherited calculDeltaEtat field by building labels
 * from the test factory and checking the resulting delta. One test compares a start label with an
 * end label; the other computes a delta from a single label. Each test sets an identity and a
 * template type identifier on every label before calling the calculation. It then asserts the flag
 * values, the arrow state and, in the two-label case, the memory entries.
 */
package com.daldetro.generationmessage.v2.service.deltaetat.impl;

import com.daldetro.commun.mixte.transfertobject.article.UnknownFieldException;
import com.daldetro.commun.mixte.transfertobject.etiquette.IdentiteEtiquetteV2TO;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.v2.entite.deltaetat.DeltaEtatEtiquetteV2;
import com.daldetro.generationmessage.v2.entite.deltaetat.EnumEtatFlecheV2;
import com.daldetro.generationmessage.v2.entite.deltaetat.EtatMemoireV2;
import com.daldetro.generationmessage.v2.entite.protocole.EnumMemoireV2;
import com.daldetro.generationmessage.v2.service.deltaetat.CalculDeltaEtatV2Exception;

import java.util.ArrayList;
import java.util.List;

/**
 * Test du calcul de delta
 */
public class TestCalculDeltaEtatV2Impl extends AbstractTestScenarioV2 {

    /**
     * Test pour le calcul de delta pour l'etat de reference etiquette-silicium.
     * 
     * @throws UnknownFieldException
     * @throws CalculDeltaEtatV2Exception 
     */
    public void testCalculDeltaEtatSimple() throws UnknownFieldException, CalculDeltaEtatV2Exception {

        // The warning list is passed to the calculation, but neither test inspects it afterwards.
        List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
        // A single identity object is shared by both labels, so they differ only in content and
        // not in identity.
        IdentiteEtiquette identite = new IdentiteEtiquette(new IdentiteEtiquetteV2TO("56789", "123", getDefaultTypeEtiquette()));
        // Both labels use the same article code and differ only in article state, 6 for the start
        // and 7 for the end. The delta therefore reflects the change between those two states.
        Etiquette etiquette1 = EtatPhysiqueEtiquetteV2PourTestFactory.getInstance().getEtiquetteDepartCalculDelta1("4902505134678", this.getArticleEtat6());
        etiquette1.setIdentiteEtiquette(identite);
        etiquette1.getTemplateEtiquette().setIdentifiantTypeEtiquette("V3STDb");
        
        Etiquette etiquette2 = EtatPhysiqueEtiquetteV2PourTestFactory.getInstance().getEtiquetteFinCalculDelta1("4902505134678", this.getArticleEtat7());
        etiquette2.setIdentiteEtiquette(identite);
        etiquette2.getTemplateEtiquette().setIdentifiantTypeEtiquette("V3STDb");
        
        // The two-label overload takes the start label first and the end label second.
        DeltaEtatEtiquetteV2 delta = calculDeltaEtat.calculDeltaEtat(etiquette1, etiquette2, createurMessageWarning);

        assertEquals(1, delta.getFlagAfficheur2());
        assertEquals(0, delta.getFlagCal());
        assertEquals(8, delta.getFlagAfficheur3());
        assertEquals(13, delta.getFlagGeneraux());

        assertEquals(EnumEtatFlecheV2.EtatFlecheBasAllumeFlecheHautEteint, delta.getEtatFlecheV2());

        // The size check pins the count at three. Entries of any other memory kind would fall
        // through the if chain below without failing, so this check is what rejects them.
        assertEquals(3, delta.getEtatMemoireV2().size());
        for (EtatMemoireV2 mem : delta.getEtatMemoireV2()) {
            if (EnumMemoireV2.PRIX_PP.equals(mem.getMemoireV2())) {
                // The expected value is the end article's field with every dot removed; for
                // example, "12.50" becomes "1250". The dot is escaped because replaceAll treats
                // its first argument as a regular expression.
                assertEquals(etiquette2.getArticle().getValueChamp("PV").replaceAll("\\.", ""), mem.getValeur());
                assertTrue(mem.isPictoDefini());
                assertEquals(1, mem.getPicto());
                assertTrue(mem.isVirguleMonnaieDefini());
                assertEquals(14, mem.getVirguleMonnaie());

            } else if (EnumMemoireV2.PRIX_PS0.equals(mem.getMemoireV2())) {
                assertEquals(etiquette2.getArticle().getValueChamp("PKL").replaceAll("\\.", ""), mem.getValeur());
                assertTrue(mem.isPictoDefini());
                assertEquals(1, mem.getPicto());
                assertTrue(mem.isVirguleMonnaieDefini());
                assertEquals(10, mem.getVirguleMonnaie());
            } else if (EnumMemoireV2.PRIX_PS3.equals(mem.getMemoireV2())) {
                assertEquals(etiquette2.getArticle().getValueChamp("ECO").replaceAll("\\.", ""), mem.getValeur());
                assertTrue(mem.isPictoDefini());
                assertEquals(2, mem.getPicto());
                assertTrue(mem.isVirguleMonnaieDefini());
                assertEquals(6, mem.getVirguleMonnaie());
            }

        }
    }

    /**
     * Test le cas du refresh pour creation d'une etiquette.
     * 
     * @throws CalculDeltaEtatV2Exception 
     * @throws UnknownFieldException
     */
    public void testCalculDeltaEtatRefreshEtiquette() throws UnknownFieldException, CalculDeltaEtatV2Exception {
        List<CreateurMessageWarning> createurMessageWarning = new ArrayList<CreateurMessageWarning>();
        IdentiteEtiquette identite = new IdentiteEtiquette(new IdentiteEtiquetteV2TO("56789", "123", getDefaultTypeEtiquette()));
        Etiquette etiquette = EtatPhysiqueEtiquetteV2PourTestFactory.getInstance().getEtiquetteFinCalculDelta1("4902505134678", this.getArticleEtat7());
        etiquette.setIdentiteEtiquette(identite);
        etiquette.getTemplateEtiquette().setIdentifiantTypeEtiquette("V3STDb");
        
        // The single-label overload is given only the end-state label. It is expected to yield the
        // same four flag values as the two-label case, while its memory entries and arrow state
        // are left unchecked.
        DeltaEtatEtiquetteV2 delta = calculDeltaEtat.calculDeltaEtat(etiquette, createurMessageWarning);
        assertEquals(1, delta.getFlagAfficheur2());
        assertEquals(0, delta.getFlagCal());
        assertEquals(8, delta.getFlagAfficheur3());
        assertEquals(13, delta.getFlagGeneraux());
    }

}
