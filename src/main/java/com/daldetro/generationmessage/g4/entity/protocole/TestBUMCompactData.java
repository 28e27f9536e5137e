/*
 * A JUnit 3 test checking that BUMCompactData equality and hash code follow the generated compact
 * data bytes. Two objects that differ in shelf label, script and command container stay equal
 * until their generated bytes differ.
 */
package com.daldetro.generationmessage.g4.entity.protocole;

import com.daldetro.generationmessage.g4.service.protocole.ProtocoleG4FactoryException;

import junit.framework.TestCase;

public class TestBUMCompactData extends TestCase {

    public void testHashCodeAndEqualsMethods() throws ProtocoleG4FactoryException {
        // The labels get different contents, "1111" and "2222" as default-charset bytes.
        BUMShelfLabel shelflabel1 = new BUMShelfLabel("1111".getBytes());
        BUMShelfLabel shelflabel2 = new BUMShelfLabel("2222".getBytes());
        
        
        // Both objects get null as their first constructor argument, so only the shelf label
        // differs at construction.
        BUMCompactData compactData1 = new BUMCompactData(null, shelflabel1);
        BUMCompactData compactData2 = new BUMCompactData(null, shelflabel2);

        compactData1.setScript("script1");
        compactData2.setScript("script2");
        
        // The two command arrays differ only in their first two bytes.
        byte[] commandList1 = new byte[] { 0xC, 0xE, 0x2E, 0x5A };
        byte[] commandList2 = new byte[] { 0x19, 0xA, 0x2E, 0x5A };
        
        BUMCommandContainer bumCommandContainer1 = new BUMCommandContainer(EnumBUMCommandType.COMPACT_DATA, commandList1 );
        compactData1.setBumCommandContainer(bumCommandContainer1);
        
        // The returned bytes are not used; the call only runs generation on the object.
        compactData1.getGeneratedByteCode();
        
        // The second container's type is CONTROL_SCRIPT, not COMPACT_DATA, so the containers
        // differ in type as well as in bytes.
        BUMCommandContainer bumCommandContainer2 = new BUMCommandContainer(EnumBUMCommandType.CONTROL_SCRIPT, commandList2);
        compactData2.setBumCommandContainer(bumCommandContainer2);
        compactData2.getGeneratedByteCode();
        
        //Cmd & Mac are different and Script1 and Script2 are different => should be
        assertTrue(compactData1.equals(compactData2));
        assertTrue(compactData1.hashCode() == compactData2.hashCode());

        // Each getBytes call returns its own array, so staying equal here means the arrays are
        // compared by content, not by reference.
        compactData1.setGeneratedCompactData("123".getBytes());
        compactData2.setGeneratedCompactData("123".getBytes());

        //generatedCompactData1 Cmd & Mac are different and Script1 and Script2 are different =>should be
        assertTrue(compactData1.equals(compactData2));
        assertTrue(compactData1.hashCode() == compactData2.hashCode());

        compactData2.setGeneratedCompactData("12345".getBytes());
        assertFalse(compactData1.equals(compactData2));
        // Unequal objects are not required to have different hash codes; this assertion holds only
        // because these two byte contents hash differently.
        assertFalse(compactData1.hashCode() == compactData2.hashCode());
    }

}
