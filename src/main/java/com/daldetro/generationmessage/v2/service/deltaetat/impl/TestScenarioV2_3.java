/*
 * Exercises scenario 3, building the delta from an empty label to a fully filled one in two ways.
 * One way compares it with the empty starting state, the other calculates from the filled label
 * alone. Both deltas must carry identical flags, arrow state and memories, and the inherited
 * delta2message must turn each into the same four commands. assertDeltaEtat holds the shared
 * expectations so both deltas are checked by one set of assertions.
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
import com.daldetro.generationmessage.entite.protocole.ShelfLabelCommande;
import com.daldetro.generationmessage.service.protocole.ProtocoleException;
import com.daldetro.generationmessage.v2.entite.deltaetat.DeltaEtatEtiquetteV2;
import com.daldetro.generationmessage.v2.entite.deltaetat.EnumEtatFlecheV2;
import com.daldetro.generationmessage.v2.entite.deltaetat.EtatMemoireV2;
import com.daldetro.generationmessage.v2.entite.protocole.EnumMemoireV2;
import com.daldetro.generationmessage.v2.service.deltaetat.CalculDeltaEtatV2Exception;
import com.daldetro.generationmessage.v2.service.deltaetat.CalculEtatV2Exception;

import java.util.ArrayList;
import java.util.List;

public class TestScenarioV2_3 extends AbstractTestScenarioV2 {

    /**
     * Both deltas target etat2, so assertDeltaEtat receives etat2 for the article values each
     * time.
     */
    public void testScenario3pourV2() throws UnknownFieldException, CalculEtatV2Exception, CalculDeltaEtatV2Exception, ProtocoleException {
        List<CreateurMessageWarning> createurMessageWarning = new ArrayList<>();

        FamilleTypeEtiquetteTO typeEtiquette = new FamilleTypeEtiquetteTO();
        typeEtiquette.setFamilleFirmware(EnumFamilleFirmwareEtiquette.V2);
        IdentiteEtiquette idEtiq = new IdentiteEtiquette(new IdentiteEtiquetteV2TO("56789", "123", typeEtiquette));
        Etiquette etat1 = getEtatInconnu();
        etat1.setIdentiteEtiquette(idEtiq);
        TemplateEtiquette templateEtiquette = etat1.getTemplateEtiquette();
        templateEtiquette.setIdentifiantTypeEtiquette("V3STDb");

        Etiquette etat2 = getEtatPlein();
        etat2.setIdentiteEtiquette(idEtiq);
        TemplateEtiquette templateEtiquette2 = etat2.getTemplateEtiquette();
        templateEtiquette2.setIdentifiantTypeEtiquette("V3STDb");

        DeltaEtatEtiquetteV2 deltaEtat = calculDeltaEtat.calculDeltaEtat(etat1, etat2, createurMessageWarning);
        // The two-argument calculDeltaEtat has no previous state, and this test requires it to
        // match the delta from the empty label.
        DeltaEtatEtiquetteV2 deltaEtat2 = calculDeltaEtat.calculDeltaEtat(etat2, createurMessageWarning);

        // Test de DeltaToMessage
        ShelfLabelCommande messages = delta2message.getCommandes(deltaEtat);
        ShelfLabelCommande messages2 = delta2message.getCommandes(deltaEtat2);

        assertDeltaEtat(deltaEtat,etat2);
        assertDeltaEtat(deltaEtat2,etat2);

        // Four commands: three memories plus one arrow command, with no separate flag command.
        assertEquals(4, messages.getCommandeList().size());
        assertEquals(4, messages2.getCommandeList().size());

        List<byte[]> expectedMessages = new ArrayList<>();
        // After value, currency-comma 6 and picto 1, the numbers 1,13,0,2 equal afficheur2,
        // generaux, cal and afficheur3 from assertDeltaEtat, in the same order makeCommandFlag
        // uses.
        expectedMessages.add(protocole.makeCommandMemory(EnumMemoireV2.PRIX_PP,"2999", 6,1,1,13,0,2));
        expectedMessages.add(protocole.makeCommandMemory(EnumMemoireV2.PRIX_PS0,"125", 10,1));
        // PS1 is built with value only, consistent with its currency-comma being undefined in
        // assertDeltaEtat.
        expectedMessages.add(protocole.makeCommandMemory(EnumMemoireV2.PRIX_PS1, "35"));
        // The arrow command stands for the EtatFlecheBasEteintFlecheHautAllume state asserted on
        // each delta.
        expectedMessages.add(protocole.makeCommandArrows(2));

        checkAllMessageArePresent(expectedMessages, deltaEtat);
        checkAllMessageArePresent(expectedMessages, deltaEtat2);
    }

    /**
     * Shared by both deltas; values are read from the target label's article, and the loop
     * silently skips memories other than PP, PS0 and PS1.
     */
    private void assertDeltaEtat(DeltaEtatEtiquetteV2 delta, Etiquette etat) {
        assertEquals(1, delta.getFlagAfficheur2());
        assertEquals(0, delta.getFlagCal());
        assertEquals(2, delta.getFlagAfficheur3());
        assertEquals(13, delta.getFlagGeneraux());
        assertEquals(EnumEtatFlecheV2.EtatFlecheBasEteintFlecheHautAllume, delta.getEtatFlecheV2());
        assertEquals(3, delta.getEtatMemoireV2().size());
        for (EtatMemoireV2 mem : delta.getEtatMemoireV2()) {
            if (EnumMemoireV2.PRIX_PP.equals(mem.getMemoireV2())) {
                assertEquals(etat.getArticle().getValueChamp("PV").replaceAll("\\.", ""), mem.getValeur());
                assertTrue(mem.isPictoDefini());
                assertEquals(1, mem.getPicto());
                assertTrue(mem.isVirguleMonnaieDefini());
                assertEquals(6, mem.getVirguleMonnaie());
            } else if (EnumMemoireV2.PRIX_PS0.equals(mem.getMemoireV2())) {
                assertEquals(etat.getArticle().getValueChamp("PKL").replaceAll("\\.", ""), mem.getValeur());
                assertTrue(mem.isPictoDefini());
                assertEquals(1, mem.getPicto());
                assertTrue(mem.isVirguleMonnaieDefini());
                assertEquals(10, mem.getVirguleMonnaie());
            } else if (EnumMemoireV2.PRIX_PS1.equals(mem.getMemoireV2())) {
                // ECO is compared as is, without removing dots.
                assertEquals(etat.getArticle().getValueChamp("ECO"), mem.getValeur());
                assertTrue(mem.isPictoDefini());
                assertEquals(1, mem.getPicto());
                // PS1 is the one memory here whose currency-comma is left undefined, which is why
                // its expected command has no extra numbers.
                assertFalse(mem.isVirguleMonnaieDefini());
            }
        }
    }

    /**
     * Renvoie une etiquette dans un état inconnu
     */
    private Etiquette getEtatInconnu() throws UnknownFieldException {
        // getEtiquetteVide provides the empty starting label, paired with the unknown article.
        return EtatPhysiqueEtiquetteV2PourTestFactory.getInstance().getEtiquetteVide("4902505134678", getArticleInconnu());
    }

    /**
     * Renvoie une etiquette qui a tout ses champs remplis
     */
    private Etiquette getEtatPlein() throws UnknownFieldException {
        // Same barcode as the empty label, so the delta covers every field that the scenario 3
        // template fills.
        return EtatPhysiqueEtiquetteV2PourTestFactory.getInstance().getEtiquetteScenario3("4902505134678", getArticleEtat5());
    }
}
