/*
 * Exercises scenario 2, in which the starting label and the final label come from different
 * factory layouts and different articles. After identity and template type are set on both, the
 * test computes the delta. It checks that only PRIX_PP and PRIX_PS1 changed, along with their
 * values, picto and currency-comma settings. It then checks the protocol commands derived from
 * that delta.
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
import com.daldetro.generationmessage.service.protocole.ProtocoleException;
import com.daldetro.generationmessage.v2.entite.deltaetat.DeltaEtatEtiquetteV2;
import com.daldetro.generationmessage.v2.entite.deltaetat.EtatMemoireV2;
import com.daldetro.generationmessage.v2.entite.protocole.EnumMemoireV2;
import com.daldetro.generationmessage.v2.service.deltaetat.CalculDeltaEtatV2Exception;
import com.daldetro.generationmessage.v2.service.deltaetat.CalculEtatV2Exception;

import java.util.ArrayList;
import java.util.List;

public class TestScenarioV2_2 extends AbstractTestScenarioV2 {

    /**
     * Unlike scenario 1, the start and end labels use distinct templates
     * (getEtiquetteDepartScenario2 and getEtiquetteFinaleScenario2).
     */
    public void testScenario2pourV2() throws UnknownFieldException, CalculEtatV2Exception, CalculDeltaEtatV2Exception, ProtocoleException {
        List<CreateurMessageWarning> createurMessageWarning = new ArrayList<>();

        FamilleTypeEtiquetteTO typeEtiquette = new FamilleTypeEtiquetteTO();
        typeEtiquette.setFamilleFirmware(EnumFamilleFirmwareEtiquette.V2);
        // One identity object is shared by both labels, so the delta compares the same physical
        // label.
        IdentiteEtiquette idEtiq = new IdentiteEtiquette(new IdentiteEtiquetteV2TO("56789","123", typeEtiquette));
        Etiquette etat1 = getEtat1();
        etat1.setIdentiteEtiquette(idEtiq);
        TemplateEtiquette templateEtiquette = etat1.getTemplateEtiquette();
        templateEtiquette.setIdentifiantTypeEtiquette("V3STDb");

        Etiquette etat2 = getEtat2();
        etat2.setIdentiteEtiquette(idEtiq);
        TemplateEtiquette templateEtiquette2 = etat2.getTemplateEtiquette();
        templateEtiquette2.setIdentifiantTypeEtiquette("V3STDb");

        DeltaEtatEtiquetteV2 deltaEtat = calculDeltaEtat.calculDeltaEtat(etat1, etat2, createurMessageWarning);
        // Two changed memories are expected; the loop below makes PS0 an explicit failure.
        assertEquals(2, deltaEtat.getEtatMemoireV2().size());
        assertEquals(-1, deltaEtat.getFlagAfficheur2());


        for (EtatMemoireV2 mem : deltaEtat.getEtatMemoireV2()) {
            if (EnumMemoireV2.PRIX_PP.equals(mem.getMemoireV2())){
                // Values are taken from etat2, the target state, with dots stripped.
                assertEquals(etat2.getArticle().getValueChamp("PV").replaceAll("\\.", ""),mem.getValeur());
                assertTrue(mem.isPictoDefini());
                assertEquals(1, mem.getPicto());
                assertTrue(mem.isVirguleMonnaieDefini());
                assertEquals(10,mem.getVirguleMonnaie());

            } else if(EnumMemoireV2.PRIX_PS1.equals(mem.getMemoireV2())){
                // In this scenario ECO is dot-stripped before comparison, while scenario 1
                // compares it raw.
                assertEquals(etat2.getArticle().getValueChamp("ECO").replaceAll("\\.", ""),mem.getValeur());
                assertTrue(mem.isPictoDefini());
                assertEquals(2, mem.getPicto());
                assertTrue(mem.isVirguleMonnaieDefini());
                assertEquals(9,mem.getVirguleMonnaie());
            } else if(EnumMemoireV2.PRIX_PS0.equals(mem.getMemoireV2())){
                // Reaching PS0 means the delta reported an unchanged memory, and throwing here
                // fails the test.
                throw new CalculDeltaEtatV2Exception("On ne doit pas trouver ");
            }
        }

        List<byte[]> expectedMessages = new ArrayList<>();
        // The two trailing numbers match the currency-comma and picto asserted above (10 and 1 for
        // PP, 9 and 2 for PS1).
        expectedMessages.add(protocole.makeCommandMemory(EnumMemoireV2.PRIX_PP, "1490", 10,1));
        expectedMessages.add(protocole.makeCommandMemory(EnumMemoireV2.PRIX_PS1,"1840", 9,2));
        // Only memory commands are expected, so the afficheur2 value of -1 gives no flag command
        // here.
        checkAllMessageArePresent(expectedMessages, deltaEtat);
    }

    private Etiquette getEtat1() throws UnknownFieldException {
        return EtatPhysiqueEtiquetteV2PourTestFactory.getInstance().getEtiquetteDepartScenario2("4902505134678", getArticleEtat3());
    }

    private Etiquette getEtat2() throws UnknownFieldException {
        return EtatPhysiqueEtiquetteV2PourTestFactory.getInstance().getEtiquetteFinaleScenario2("4902505134678", getArticleEtat4());
    }
}
