/*
 * Checks the text G4FactorizationHelper.generateDisplayScript writes for glyph-offset and cd-width
 * orders. It writes one "NAME(value);" line per order, in input order, each ending in a newline,
 * with the stored value scaled before printing.
 */
package com.daldetro.generationmessage.g4.service.factorization;

import allemission.AbstractEmetteurTestCase;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.generationmessage.g4.assistant.G4FactorizationHelper;
import com.daldetro.generationmessage.g4.entity.factorization.G4FactorizationException;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderSetCdWidth;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderSetGlyphOffset;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.IG4ScriptOrder;

import java.util.ArrayList;
import java.util.List;

public class TestScriptDrawingOrder extends AbstractEmetteurTestCase {

	public TestScriptDrawingOrder() {
		super( EnumFamilleFirmwareEtiquette.G4 );
	}

	public void testSetGlyphOffset() throws G4FactorizationException {
		final List<IG4ScriptOrder> scriptOrderList = new ArrayList<>();
		// The expected text maps 0, 1 and 15 to 0, maps 16, 17 and 31 to 1, and maps 32 to 2. That
		// is the offset divided by 16 and rounded down, with 15/16 and 31/32 as the boundary
		// pairs.
		scriptOrderList.add( new G4ScriptOrderSetGlyphOffset( 0 ) );
		scriptOrderList.add( new G4ScriptOrderSetGlyphOffset( 1 ) );
		scriptOrderList.add( new G4ScriptOrderSetGlyphOffset( 15 ) );
		scriptOrderList.add( new G4ScriptOrderSetGlyphOffset( 16 ) );
		scriptOrderList.add( new G4ScriptOrderSetGlyphOffset( 17 ) );
		scriptOrderList.add( new G4ScriptOrderSetGlyphOffset( 31 ) );
		scriptOrderList.add( new G4ScriptOrderSetGlyphOffset( 32 ) );
		final String displayScript = G4FactorizationHelper.generateDisplayScript( scriptOrderList );
		assertEquals( "SET_GLYPH_OFFSET(0);\nSET_GLYPH_OFFSET(0);\nSET_GLYPH_OFFSET(0);\nSET_GLYPH_OFFSET(1);\nSET_GLYPH_OFFSET(1);\nSET_GLYPH_OFFSET(1);\nSET_GLYPH_OFFSET(2);\n", displayScript );
	}

	public void testScriptOrderSetCdWidth() throws G4FactorizationException {
		final List<IG4ScriptOrder> scriptOrderList = new ArrayList<>();
		// The expected text maps 15 and 16 to 4 and 17 to 5, which fits dividing by 4 and rounding
		// up: 15/4 is 3.75, giving 4; 16/4 is 4; 17/4 is 4.25, giving 5.
		scriptOrderList.add( new G4ScriptOrderSetCdWidth( 15 ) );
		scriptOrderList.add( new G4ScriptOrderSetCdWidth( 16 ) );
		scriptOrderList.add( new G4ScriptOrderSetCdWidth( 17 ) );
		final String displayScript = G4FactorizationHelper.generateDisplayScript( scriptOrderList );
		assertEquals( "SET_CD_WIDTH(4);\nSET_CD_WIDTH(4);\nSET_CD_WIDTH(5);\n", displayScript );
	}
}
