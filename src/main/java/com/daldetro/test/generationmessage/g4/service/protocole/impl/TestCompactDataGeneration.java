/*
 * Builds compact data orders for one shelf label and checks the generated byte code, read as a
 * String, in three cases. The cases are one glyph placement alone, two string placements, and all
 * three together. Each case uses a fresh BUMCompactData.
 */
package com.daldetro.test.generationmessage.g4.service.protocole.impl;

import com.daldetro.AbstractTest;
import com.daldetro.generationmessage.g4.entity.protocole.BUMCompactData;
import com.daldetro.generationmessage.g4.entity.protocole.BUMCompactDataPlaceGlyph;
import com.daldetro.generationmessage.g4.entity.protocole.BUMCompactDataPlaceString;
import com.daldetro.generationmessage.g4.entity.protocole.BUMShelfLabel;
import com.daldetro.generationmessage.g4.entity.protocole.IBUMCompactDataOrder;
import com.daldetro.generationmessage.g4.entity.protocole.IndexedG4Image;
import com.daldetro.generationmessage.g4.entity.protocole.IndexedG4ImageWithMoveBefore;
import com.daldetro.generationmessage.g4.service.protocole.ProtocoleG4FactoryException;

import java.util.ArrayList;
import java.util.List;

public class TestCompactDataGeneration extends AbstractTest {

    public void testCompactData() throws ProtocoleG4FactoryException {
        //Création du label d'étagère
        BUMShelfLabel bumShelfLabel = new BUMShelfLabel("3312".getBytes());

        BUMCompactData bumCompactData = new BUMCompactData(null, bumShelfLabel);
        // Glyph placement with values 16 and 16 around an image with index 17 and no image data.
        IBUMCompactDataOrder placeGlyph = new BUMCompactDataPlaceGlyph(16, new IndexedG4Image(17, null,null), 16);

        List<IndexedG4ImageWithMoveBefore> indexedImageList1 = new ArrayList<IndexedG4ImageWithMoveBefore>();
        // One image with index 17 and move values 5 and 6, placed at 16.
        indexedImageList1.add(new IndexedG4ImageWithMoveBefore(new IndexedG4Image(17, null, null),5,6));
        BUMCompactDataPlaceString placeString1 = new BUMCompactDataPlaceString(16, indexedImageList1);

        List<IndexedG4ImageWithMoveBefore> indexedImageList2 = new ArrayList<IndexedG4ImageWithMoveBefore>();
        // The same image index without move values, also placed at 16.
        indexedImageList2.add(new IndexedG4ImageWithMoveBefore(new IndexedG4Image(17, null, null)));
        BUMCompactDataPlaceString placeString2 = new BUMCompactDataPlaceString(16, indexedImageList2);

        bumCompactData.addCompactDataOrder(placeGlyph);
        assertEquals("1", new String(bumCompactData.getGeneratedByteCode()));

        // A fresh container is built before each check, so each expected string covers only the
        // orders added on the following line.
        bumCompactData = new BUMCompactData(null, bumShelfLabel);
        bumCompactData.addCompactDataOrder(placeString1, placeString2);
        assertEquals("A4E501FF01FF", new String(bumCompactData.getGeneratedByteCode()));

        bumCompactData = new BUMCompactData(null, bumShelfLabel);
        bumCompactData.addCompactDataOrder(placeGlyph, placeString1, placeString2);
        // The expected value is the glyph-only string followed by the two-string one, so the
        // output keeps the order of the arguments.
        assertEquals("1A4E501FF01FF", new String(bumCompactData.getGeneratedByteCode()));
    }
}
