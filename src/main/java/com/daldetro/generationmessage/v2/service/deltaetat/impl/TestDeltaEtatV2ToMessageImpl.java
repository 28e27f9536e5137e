/*
 * Checks that DeltaEtatToMessageV2Impl turns a label state delta into the expected list of
 * protocol byte commands. setUp builds the converter on the inherited protocole, and each test
 * feeds it a delta. The empty case expects no commands. The filled case builds the same commands
 * independently through protocole and compares them with the converter's output.
 */
package com.daldetro.generationmessage.v2.service.deltaetat.impl;

import com.daldetro.core.entite.template.EnumTypeValeur;
import com.daldetro.generationmessage.service.protocole.ProtocoleException;
import com.daldetro.generationmessage.v2.entite.deltaetat.DeltaEtatEtiquetteV2;
import com.daldetro.generationmessage.v2.entite.deltaetat.EtatMemoireV2;
import com.daldetro.generationmessage.v2.entite.protocole.EnumMemoireV2;

import java.util.ArrayList;
import java.util.List;

public class TestDeltaEtatV2ToMessageImpl extends AbstractTestScenarioV2 {

    /**
     * Rebuilt in setUp before each test, so no test sees another test's converter.
     */
    private transient DeltaEtatToMessageV2Impl delta2message;

    @Override
    public void setUp() throws Exception {
        // The parent setUp must run first because it prepares the protocole instance used on the
        // next line.
        super.setUp();
        delta2message = new DeltaEtatToMessageV2Impl(protocole);
    }

    public void testEmptyDeltaToNoMessage() throws ProtocoleException {
        // A freshly constructed delta with nothing set must produce zero commands, not an empty
        // flag or memory command.
        assertEquals(0, delta2message.getCommandes(new DeltaEtatEtiquetteV2()).getCommandeList().size());
    }

    public void testSimpleDeltaToMessage() throws ProtocoleException {
        DeltaEtatEtiquetteV2 delta = new DeltaEtatEtiquetteV2();
        // The four flag values are all different (1, 8, 0, 9), so the expected flag command below
        // shows which argument position each one lands in.
        delta.setFlagAfficheur2(1);
        delta.setFlagAfficheur3(8);
        delta.setFlagCal(0);
        delta.setFlagGeneraux(9);
        List<EtatMemoireV2> etatMemoireList = new ArrayList<>();
        etatMemoireList.add(new EtatMemoireV2(EnumMemoireV2.PRIX_PP,"1965",EnumTypeValeur.NUMERIQUE));
        etatMemoireList.add(new EtatMemoireV2(EnumMemoireV2.PRIX_PS0,"1195",EnumTypeValeur.NUMERIQUE));
        etatMemoireList.add(new EtatMemoireV2(EnumMemoireV2.PRIX_PS3, "35", EnumTypeValeur.NUMERIQUE));

        delta.setEtatMemoireV2(etatMemoireList);
        List<byte[]> expectedMessages = new ArrayList<>();
        expectedMessages.add(protocole.makeCommandMemory(EnumMemoireV2.PRIX_PP,"1965"));
        expectedMessages.add(protocole.makeCommandMemory(EnumMemoireV2.PRIX_PS0,"1195"));
        expectedMessages.add(protocole.makeCommandMemory(EnumMemoireV2.PRIX_PS3,"35"));
        // Expected flag command order is afficheur2=1, generaux=9, cal=0, afficheur3=8, which
        // differs from the order of the setters above.
        expectedMessages.add(protocole.makeCommandFlag(1,9,0,8));

        List<byte[]> commands = delta2message.getCommandes(delta).getCommandeList();

        for (byte[] command : commands) {
            // new String(command) decodes with the platform default charset and is used only for
            // the debug trace.
            logger.debug("Commande : '" + new String(command) + "'");
        }
        // Three memory commands plus one flag command give four, so the converter emits one
        // command per memory entry and a single command for all flags.
        assertEquals(4, commands.size());

        // The inherited helper receives the delta rather than the commands list, so it rebuilds
        // the commands itself before comparing them.
        checkAllMessageArePresent(expectedMessages, delta);
    }
}
