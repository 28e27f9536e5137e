/*
 * Exercises scenario 1 of the V2 state calculation on labels built by
 * EtatPhysiqueEtiquetteV2PourTestFactory. Every test first gives the label a V2 firmware identity
 * and sets the template type identifier to "V3STDb". The first test computes a full state from the
 * etat1 article and checks the flags, the arrow state and each price memory. The second test
 * computes the delta from etat1 to etat2 and expects only the main price memory to change.
 */
package com.daldetro.generationmessage.v2.service.deltaetat.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.transfertobject.article.UnknownFieldException;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.FamilleTypeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.etiquette.IdentiteEtiquetteV2TO;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.v2.entite.deltaetat.DeltaEtatEtiquetteV2;
import com.daldetro.generationmessage.v2.entite.deltaetat.EnumEtatFlecheV2;
import com.daldetro.generationmessage.v2.entite.deltaetat.EtatEtiquetteV2;
import com.daldetro.generationmessage.v2.entite.deltaetat.EtatMemoireV2;
import com.daldetro.generationmessage.v2.entite.protocole.EnumMemoireV2;
import com.daldetro.generationmessage.v2.service.deltaetat.CalculDeltaEtatV2Exception;
import com.daldetro.generationmessage.v2.service.deltaetat.CalculEtatV2Exception;

import java.util.ArrayList;
import java.util.List;

public class TestScenarioV2_1 extends AbstractTestScenarioV2 {
    /**
     * Warnings from the calculation go into this list, and the test never inspects it.
     */
    public void testEtat1Scenario1pourV2() throws UnknownFieldException, CalculEtatV2Exception {
        List<CreateurMessageWarning> createurMessageWarning = new ArrayList<>();
        
        FamilleTypeEtiquetteTO typeEtiquette = new FamilleTypeEtiquetteTO();
        typeEtiquette.setFamilleFirmware(EnumFamilleFirmwareEtiquette.V2);
        // The identity carries the V2 firmware family, which selects the V2 path in the
        // calculation.
        IdentiteEtiquette idEtiq = new IdentiteEtiquette(new IdentiteEtiquetteV2TO("56789","123", typeEtiquette));
        Etiquette etat1 = getEtat1();
        etat1.setIdentiteEtiquette(idEtiq);
        TemplateEtiquette templateEtiquette = etat1.getTemplateEtiquette();
        // Both tests set this template type on every label before calculating anything.
        templateEtiquette.setIdentifiantTypeEtiquette("V3STDb");
        EtatEtiquetteV2 etatEtiquette = calculEtat.calculEtatEtiquette(etat1, createurMessageWarning);
        assertEquals(1, etatEtiquette.getFlagAfficheur2());
        assertEquals(0, etatEtiquette.getFlagCal());
        assertEquals(2, etatEtiquette.getFlagAfficheur3());
        // The loop below checks only PRIX_PP, PRIX_PS0 and PRIX_PS1, so this size check is what
        // guarantees exactly three memories exist.
        assertEquals(3, etatEtiquette.getEtatMemoireV2().size());
        assertEquals(EnumEtatFlecheV2.EtatFlecheBasAllumeFlecheHautEteint, etatEtiquette.getEtatFlecheV2() );
        for (EtatMemoireV2 mem : etatEtiquette.getEtatMemoireV2()) {
            if (EnumMemoireV2.PRIX_PP.equals(mem.getMemoireV2())){
                // The stored value is the article field with its dots removed, so a field such as
                // 19.65 is expected as "1965".
                assertEquals(etat1.getArticle().getValueChamp("PV").replaceAll("\\.", ""),mem.getValeur());
                assertTrue(mem.isPictoDefini());
                assertEquals(1, mem.getPicto());
                assertTrue(mem.isVirguleMonnaieDefini());
                // The currency-comma value differs per memory (14 here, 10 for PS0, 6 for PS1), so
                // each comes from its own place in the scenario 1 template.
                assertEquals(14,mem.getVirguleMonnaie());
            } else if(EnumMemoireV2.PRIX_PS0.equals(mem.getMemoireV2())){
                assertEquals(etat1.getArticle().getValueChamp("PKL").replaceAll("\\.", ""),mem.getValeur());
                assertTrue(mem.isPictoDefini());
                assertEquals(9, mem.getPicto());
                assertTrue(mem.isVirguleMonnaieDefini());
                assertEquals(10,mem.getVirguleMonnaie());
            } else if(EnumMemoireV2.PRIX_PS1.equals(mem.getMemoireV2())){
                // ECO is compared without removing dots, unlike PV and PKL.
                assertEquals(etat1.getArticle().getValueChamp("ECO"),mem.getValeur());
                assertTrue(mem.isPictoDefini());
                assertEquals(3, mem.getPicto());
                assertTrue(mem.isVirguleMonnaieDefini());
                assertEquals(6,mem.getVirguleMonnaie());
            }
        }
    }

    /**
     * etat1 and etat2 share the barcode, template factory and identity and differ only in the
     * article, so any change in the delta comes from the article data.
     */
    public void testChangementPrixScenario1pourV2() throws UnknownFieldException, CalculEtatV2Exception, CalculDeltaEtatV2Exception {
        List<CreateurMessageWarning> createurMessageWarning = new ArrayList<>();

        FamilleTypeEtiquetteTO typeEtiquette = new FamilleTypeEtiquetteTO();
        typeEtiquette.setFamilleFirmware(EnumFamilleFirmwareEtiquette.V2);
        IdentiteEtiquette idEtiq = new IdentiteEtiquette(new IdentiteEtiquetteV2TO("56789","123", typeEtiquette));

        Etiquette etat1 = getEtat1();
        etat1.setIdentiteEtiquette(idEtiq);
        TemplateEtiquette templateEtiquette = etat1.getTemplateEtiquette();
        templateEtiquette.setIdentifiantTypeEtiquette("V3STDb");

        Etiquette etat2 = getEtat2();
        etat2.setIdentiteEtiquette(idEtiq);
        TemplateEtiquette templateEtiquette2 = etat2.getTemplateEtiquette();
        templateEtiquette2.setIdentifiantTypeEtiquette("V3STDb");

        // The three-argument calculDeltaEtat compares the old state with the new one and keeps
        // only what differs.
        DeltaEtatEtiquetteV2 detaEtat = calculDeltaEtat.calculDeltaEtat(etat1, etat2, createurMessageWarning);
        assertEquals(1, detaEtat.getEtatMemoireV2().size());
        // In the full state afficheur2 is 1, but here the delta reports -1 for it.
        assertEquals(-1, detaEtat.getFlagAfficheur2());

        // The single changed memory is the main price, so PS0 and PS1 are identical between the
        // two articles.
        assertEquals(EnumMemoireV2.PRIX_PP, detaEtat.getEtatMemoireV2().get(0).getMemoireV2());
    }

    private Etiquette getEtat1() throws UnknownFieldException {
        // Same barcode as getEtat2, built on the scenario 1 label with the first article.
        return EtatPhysiqueEtiquetteV2PourTestFactory.getInstance().getEtiquetteScenario1("4902505134678", getArticleEtat1());
    }

    private Etiquette getEtat2() throws UnknownFieldException {
        return EtatPhysiqueEtiquetteV2PourTestFactory.getInstance().getEtiquetteScenario1("4902505134678", getArticleEtat2());
    }
}
