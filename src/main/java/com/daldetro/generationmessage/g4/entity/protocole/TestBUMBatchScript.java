/*
 * A JUnit 3 test of BUMBatchScript equality. It builds three scripts that share the same batch and
 * flags but differ in index, script text and command list. It then asserts that all three are
 * equal and hash alike.
 */
package com.daldetro.generationmessage.g4.entity.protocole;

import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

public class TestBUMBatchScript extends TestCase {

    public void testHashCodeAndEqualsMethods() {

        // The one BUMBatch and the two true flags are the only inputs kept identical across the
        // three scripts.
        BUMBatch bumBatch = new BUMBatch();
        boolean displayScriptPresent = true; 
        boolean controlScriptPresent = true;
        BUMBatchScript bUMBatchScript1 = new BUMBatchScript(bumBatch, displayScriptPresent, controlScriptPresent);
        BUMBatchScript bUMBatchScript2 = new BUMBatchScript(bumBatch, displayScriptPresent, controlScriptPresent);
        BUMBatchScript bUMBatchScript3 = new BUMBatchScript(bumBatch, displayScriptPresent, controlScriptPresent);
        
        // Scripts 1 and 3 share index 1 while script 2 has index 2, so the asserts below show
        // whether the index takes part in equality.
        bUMBatchScript1.setBatchScriptIndex(1);
        bUMBatchScript2.setBatchScriptIndex(2);
        bUMBatchScript3.setBatchScriptIndex(1);

        bUMBatchScript1.setScript("script 1");
        bUMBatchScript2.setScript("script 2");
        bUMBatchScript3.setScript("script 3");

        
        // Containers 1 and 2 are separate objects of the same COMPACT_DATA type, so lists 1 and 2
        // differ only in their first element's identity.
        BUMCommandContainer bUMCommandContainer1 = new BUMCommandContainer(EnumBUMCommandType.COMPACT_DATA);
        BUMCommandContainer bUMCommandContainer2 = new BUMCommandContainer(EnumBUMCommandType.COMPACT_DATA);
        BUMCommandContainer bUMCommandContainer3 = new BUMCommandContainer(EnumBUMCommandType.CONTROL_SCRIPT);
        BUMCommandContainer bUMCommandContainer4 = new BUMCommandContainer(EnumBUMCommandType.DISPLAY_SCRIPT);
        
        List<BUMCommandContainer> bumCommandContainerList1 = Arrays.asList(bUMCommandContainer1, bUMCommandContainer3, bUMCommandContainer4);
        List<BUMCommandContainer> bumCommandContainerList2 = Arrays.asList(bUMCommandContainer2, bUMCommandContainer3, bUMCommandContainer4);
        // The third list has two elements, not three, so script 3 also differs from script 1 in
        // list length.
        List<BUMCommandContainer> bumCommandContainerList3 = Arrays.asList(bUMCommandContainer1, bUMCommandContainer3);
        
        bUMBatchScript1.setBumCommandContainerList(bumCommandContainerList1);
        bUMBatchScript2.setBumCommandContainerList(bumCommandContainerList2);
        bUMBatchScript3.setBumCommandContainerList(bumCommandContainerList3);
        
        // Equal batch scripts must have equal hash codes, whatever their index, script text and
        // command list.
        assertTrue(bUMBatchScript1.hashCode() == bUMBatchScript2.hashCode());
        // Passing this requires equals to ignore the index, since script 1 has index 1 and script
        // 2 has index 2.
        assertTrue(bUMBatchScript1.equals(bUMBatchScript2));
        
        assertTrue(bUMBatchScript1.hashCode() == bUMBatchScript3.hashCode());
        // Script 3 shares script 1's index but has different text and a shorter list, so passing
        // requires equals to ignore both.
        assertTrue(bUMBatchScript1.equals(bUMBatchScript3));
    }

}
