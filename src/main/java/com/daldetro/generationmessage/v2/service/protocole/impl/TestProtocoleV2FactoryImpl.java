/*
 * Unit tests for the version 2 protocol factory: each test calls a factory method and compares the
 * returned bytes, turned into a String, with a fixed hex-like ASCII string. Sub-commands built by
 * one method are fed into makeCommandTemporise, and finished commands are wrapped by getMessage or
 * getListMessage, with or without a coupler address. setUp gives every test its own factory, so no
 * state carries from one test to the next.
 */
package com.daldetro.generationmessage.v2.service.protocole.impl;

import com.daldetro.AbstractTest;
import com.daldetro.generationmessage.service.protocole.ProtocoleException;
import com.daldetro.generationmessage.v2.entite.protocole.EnumAfficheurV2;
import com.daldetro.generationmessage.v2.entite.protocole.EnumMemoireV2;
import com.daldetro.generationmessage.v2.entite.protocole.EnumTemporisationV2;
import com.daldetro.generationmessage.v2.entite.protocole.EnumTypeAffichageBitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Test du service de construction des commandes protocole
 */
public class TestProtocoleV2FactoryImpl extends AbstractTest {

    private ProtocoleV2FactoryImpl factory;

    @Override
    protected void setUp() throws Exception {
        // The parent setup runs before the factory is built, so any fixture it prepares is ready
        // when the test methods run.
        super.setUp();
        this.factory = new ProtocoleV2FactoryImpl();
    }

    public void testSousCommandeTemporiseeAffichageBatterie() {
        assertEquals("03", new String(this.factory.makeSousCommandTemporiseAffichageBatterie(EnumAfficheurV2.Affichage3)));
        assertEquals("02", new String(this.factory.makeSousCommandTemporiseAffichageBatterie(EnumAfficheurV2.Affichage2)));
        assertEquals("01", new String(this.factory.makeSousCommandTemporiseAffichageBatterie(EnumAfficheurV2.Affichage_Principal)));

    }

    public void testSousCommandeTemporiseeAffichageEAN() {
        assertEquals("12", new String(this.factory.makeSousCommandTemporiseAffichageEAN(EnumAfficheurV2.Affichage2)));
    }

    public void testSousCommandeTemporiseeAffichageMemoire() throws ProtocoleException {
        assertEquals("6B1", new String(this.factory.makeSousCommandTemporiseAffichageMemoire(EnumMemoireV2.PRIX_PP, EnumAfficheurV2.Affichage3, true)));
        assertEquals("61C", new String(this.factory.makeSousCommandTemporiseAffichageMemoire(EnumMemoireV2.COEFF_2, EnumAfficheurV2.Affichage_Principal, false)));
    }

    public void testCommandTemporiseeAffichageBatterie() {
        byte[] command = this.factory.makeSousCommandTemporiseAffichageBatterie(EnumAfficheurV2.Affichage3);
        // The two trailing null arguments add nothing to the result here: sub-command "03" with
        // Tempo9s gives "9103", which is the sub-command preceded by two characters.
        byte[] commandTempo = this.factory.makeCommandTemporise(EnumTemporisationV2.Tempo9s, command, null, null);
        assertEquals("9103", new String(commandTempo));

    }

    /**
     * The expected strings show the layout: the two-character memory code, the value zero-padded
     * to six characters, then each trailing int as one hex digit. For example, PRIX_PS0 with
     * "149", 13 and 2 gives "A2" + "000149" + "D2". The coefficient case COEFF_0 with "92" gives
     * the unpadded "AA92".
     */
    public void testMakeCommandMemory() throws ProtocoleException {
        assertEquals("AA92", new String(this.factory.makeCommandMemory(EnumMemoireV2.COEFF_0, "92")));
        assertEquals("A10011951", new String(this.factory.makeCommandMemory(EnumMemoireV2.PRIX_PP, "1195", 1)));
        assertEquals("A2000149D2", new String(this.factory.makeCommandMemory(EnumMemoireV2.PRIX_PS0, "149", 13, 2)));
        assertEquals("A5009995125F08", new String(this.factory.makeCommandMemory(EnumMemoireV2.PRIX_PS3, "9995", 1, 2, 5, 0, 15, 8)));
    }

    public void testMakeCommandCopy() throws ProtocoleException {
        assertEquals("D851", new String(this.factory.makeCommandCopy(EnumMemoireV2.PRIX_PS3, EnumMemoireV2.PRIX_PP)));
        assertEquals("D9DA", new String(this.factory.makeCommandCopy(EnumMemoireV2.COEFF_3, EnumMemoireV2.COEFF_0)));
    }

    public void testMakeCommandFlag() throws ProtocoleException {
        assertEquals("B851CF43", new String(this.factory.makeCommandFlag(0x5, 0xC, 1, 0xF)));
    }

    public void testMakeCommandArrows() throws ProtocoleException {
        assertEquals("B12", new String(this.factory.makeCommandArrows(2)));
    }

    public void testMakePreCommandAffichageBitmap() {
        assertEquals("B7143", new String(this.factory.makeCommandTypeAffichageBitmap(EnumTypeAffichageBitmap.AffichageMem7)));
    }

    public void testMakeCommandAffichageBitmap() {
        assertEquals("8F10000000006EB6", new String(this.factory.makeCommandAffichageBitmap(EnumAfficheurV2.Affichage_Principal, "000000006EB6".getBytes(), true)));
    }

    public void testMakeCommandAffichageLCDEntier() {
        // With Tempo9s, four commands come back. Each has the "81" header, a different second byte
        // (F4, E8, D0, 1C) and twelve 'F' characters.
        List<byte[]> commands = this.factory.makeCommandAffichageLCDEntier(EnumTemporisationV2.Tempo9s);
        assertEquals(4, commands.size());
        assertEquals("81F4FFFFFFFFFFFF", new String(commands.get(0)));
        assertEquals("81E8FFFFFFFFFFFF", new String(commands.get(1)));
        assertEquals("81D0FFFFFFFFFFFF", new String(commands.get(2)));
        assertEquals("811CFFFFFFFFFFFF", new String(commands.get(3)));
    }

    public void testGetListMessage() throws ProtocoleException {

        // The same command list is passed to both getListMessage calls, and the second set of
        // expectations matches the original command contents.
        List<byte[]> commands = new ArrayList<byte[]>();

        // test sans adresse de coupleur
        commands.add("AAAAA1125".getBytes());
        commands.add("D8A1".getBytes());
        // Without a coupler address, each command is framed as "67" + command + "M", so "D8A1"
        // becomes "67D8A1M".
        List<byte[]> messages = this.factory.getListMessage(null, commands);
        assertEquals(2, messages.size());
        assertEquals("67AAAAA1125M", new String(messages.get(0)));
        assertEquals("67D8A1M", new String(messages.get(1)));

        // test branchement sur un coupleur
        messages = this.factory.getListMessage("5010677934008".getBytes(), commands);
        assertEquals(2, messages.size());
        assertEquals("2F5010677934008S7AAAA1125M", new String(messages.get(0)));
        assertEquals("3E5010677934008SDD8A1M", new String(messages.get(1)));

    }

    public void testGetMessage() throws ProtocoleException {
        byte[] message;
        byte[] command;

        // coupleur vide
        command = "A10011951".getBytes();
        message = this.factory.getMessage(null, command);
        assertEquals("66A10011951M", new String(message));

        // coupleur rempli
        command = "A5009995125F08".getBytes();
        // In coupler mode the command's first character is also rewritten, as the expected value
        // shows: "A5009995125F08" appears as "F5009995125F08" after "S".
        message = this.factory.getMessage("5010677934008".getBytes(), command);
        assertEquals("2F5010677934008SF5009995125F08M", new String(message));

    }
}
