/*
 * Checks that G4DisplayScriptContext.generateCorrespondingScriptOrderList turns an input list of
 * script orders into a shorter output list. The output starts with the context's version order,
 * then its global-params order, then at most one further order for a setting the input changed.
 * Each test builds an input, makes one call, and compares output positions with the context's own
 * getters, so those getters must be read after the call. Cd width 16 and glyph offset 0 add
 * nothing to the output, as the size-3 checks in this class show.
 */
package com.daldetro.generationmessage.g4.service.factorization;

import allemission.AbstractEmetteurTestCase;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.generationmessage.g4.entity.factorization.G4FactorizationException;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderContainer;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderFillBox;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderLine;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderMoveAbs;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderPlaceGlyphCd;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderPlaceStringUnicast;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderSetCdWidth;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderSetFrame;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderSetGlobalParams;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderSetGlyphOffset;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderSetPenMode;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderSetRotate;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderUsePen;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderVersion;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.IG4ScriptOrder;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptPenMode;

import java.util.ArrayList;
import java.util.List;

public class TestG4DisplayScriptContext extends AbstractEmetteurTestCase {

	/**
	 * One context per test object. Every assertion compares output entries to this object's
	 * getters, so the call under test has to run before any getter is read.
	 */
	private final G4DisplayScriptContext displayScriptContext = new G4DisplayScriptContext();

	public TestG4DisplayScriptContext() {
		// Passes the G4 firmware family to the base test case.
		super( EnumFamilleFirmwareEtiquette.G4 );
	}

	public void testGenerateCorrespondingScriptOrderList() throws Exception {
		final List<IG4ScriptOrder> orderList = new ArrayList<>();
		orderList.add( new G4ScriptOrderSetCdWidth( 16 ) );
		orderList.add( new G4ScriptOrderPlaceGlyphCd( null, 8, 10 ) );
		orderList.add( new G4ScriptOrderPlaceStringUnicast( 8 ) );
		orderList.add( new G4ScriptOrderSetGlyphOffset( 0 ) );

		// Wraps the glyph orders in a container, so the input mixes plain orders with a nested
		// one; the test does not assert what becomes of the container's children.
		final G4ScriptOrderContainer scriptOrderContainer = new G4ScriptOrderContainer( orderList );

		final List<IG4ScriptOrder> initialScriptOrderList = new ArrayList<>();
		initialScriptOrderList.add( new G4ScriptOrderVersion() );
		initialScriptOrderList.add( new G4ScriptOrderSetGlobalParams( new Dimension2D( 20, 20 ) ) );
		initialScriptOrderList.add( new G4ScriptOrderLine( new Position2D( 20, 20 ), new Position2D( 20, 30 ), 8 ) );
		initialScriptOrderList.add( new G4ScriptOrderFillBox( new Position2D( 20 , 20), new Dimension2D( 20, 30 ) ) );
		initialScriptOrderList.add( new G4ScriptOrderSetFrame( 1 ) );
		// The container is the last input order, after the drawing orders and frame 1.
		initialScriptOrderList.add( scriptOrderContainer );

		final List<IG4ScriptOrder> scriptOrderList = this.displayScriptContext.generateCorrespondingScriptOrderList( initialScriptOrderList );

		// Only the first two positions and non-null are checked, so the line, fill box, frame 1
		// and container contents may produce anything after index 1 without failing this test.
		assertNotNull( scriptOrderList );
		assertEquals( this.displayScriptContext.getVersion(), scriptOrderList.get( 0 ) );
		assertEquals( this.displayScriptContext.getGlobalParams(), scriptOrderList.get( 1 ) );
	}

	public void testGestGenerateCorrespondingScriptOrderListWhenAddSeveralMoveAbs() throws G4FactorizationException {
		// Set up
		final List<IG4ScriptOrder> initialScriptOrderList = new ArrayList<>();

		// Width 16 and offset 0 are the values that add no order of their own in the other tests
		// here, so any extra output entry has to come from the moves.
		initialScriptOrderList.add( new G4ScriptOrderSetCdWidth( 16 ) );
		initialScriptOrderList.add( new G4ScriptOrderPlaceGlyphCd( null, 8, 10 ) );
		initialScriptOrderList.add( new G4ScriptOrderPlaceStringUnicast( 8 ) );
		initialScriptOrderList.add( new G4ScriptOrderSetGlyphOffset( 0 ) );
		// Five absolute moves in a row come out as a single move order. Which position that order
		// holds is not asserted, only that it equals the context's move.
		initialScriptOrderList.add( new G4ScriptOrderMoveAbs(  new Position2D( 0, 0 ) ) );
		initialScriptOrderList.add( new G4ScriptOrderMoveAbs( new Position2D( 10, 10 ) ) );
		initialScriptOrderList.add( new G4ScriptOrderMoveAbs( new Position2D( 20, 20 ) ) );
		initialScriptOrderList.add( new G4ScriptOrderMoveAbs( new Position2D( 30, 30 ) ) );
		initialScriptOrderList.add( new G4ScriptOrderMoveAbs( new Position2D( 40, 40 ) ) );

		// Exercice
		final List<IG4ScriptOrder> scriptOrderList = this.displayScriptContext.generateCorrespondingScriptOrderList( initialScriptOrderList );

		// Verification
		assertNotNull( scriptOrderList );
		// Version, global params and one move give 3 entries.
		assertEquals( 3, scriptOrderList.size() );

		assertEquals( this.displayScriptContext.getVersion(), scriptOrderList.get( 0 ) );
		assertEquals( this.displayScriptContext.getGlobalParams(), scriptOrderList.get( 1 ) );
		assertEquals( this.displayScriptContext.getMoveAbs(), scriptOrderList.get( 2 ) );
	}

	public void testGestGenerateCorrespondingScriptOrderListIfNotDefaulCdWidth() throws G4FactorizationException {
		// Set up
		final List<IG4ScriptOrder> initialScriptOrderList = new ArrayList<>();

		// Width 20 instead of 16 is what makes a cd-width order appear at index 2; the glyph and
		// string placements add nothing to the output.
		initialScriptOrderList.add( new G4ScriptOrderSetCdWidth( 20 ) );
		initialScriptOrderList.add( new G4ScriptOrderPlaceGlyphCd( null, 8, 10 ) );
		initialScriptOrderList.add( new G4ScriptOrderPlaceStringUnicast( 8 ) );
		initialScriptOrderList.add( new G4ScriptOrderSetGlyphOffset( 0 ) );

		// Exercice
		final List<IG4ScriptOrder> scriptOrderList = this.displayScriptContext.generateCorrespondingScriptOrderList( initialScriptOrderList );

		// Verification
		assertNotNull( scriptOrderList );
		assertEquals( 3, scriptOrderList.size() );

		assertEquals( this.displayScriptContext.getVersion(), scriptOrderList.get( 0 ) );
		assertEquals( this.displayScriptContext.getGlobalParams(), scriptOrderList.get( 1 ) );
		assertEquals( this.displayScriptContext.getCdWidth(), scriptOrderList.get( 2 ) );
	}

	public void testGestGenerateCorrespondingScriptOrderListIfNotDefaulGlyphOffset() throws G4FactorizationException {
		// Set up
		final List<IG4ScriptOrder> initialScriptOrderList = new ArrayList<>();

		initialScriptOrderList.add( new G4ScriptOrderSetCdWidth( 16 ) );
		initialScriptOrderList.add( new G4ScriptOrderPlaceGlyphCd( null, 8, 10 ) );
		initialScriptOrderList.add( new G4ScriptOrderPlaceStringUnicast( 8 ) );
		// Offset 10 instead of 0 is the only difference from the cd-width test, and it yields a
		// glyph-offset order at index 2.
		initialScriptOrderList.add( new G4ScriptOrderSetGlyphOffset( 10 ) );

		// Exercice
		final List<IG4ScriptOrder> scriptOrderList = this.displayScriptContext.generateCorrespondingScriptOrderList( initialScriptOrderList );

		// Verification
		assertNotNull( scriptOrderList );
		assertEquals( 3, scriptOrderList.size() );

		assertEquals( this.displayScriptContext.getVersion(), scriptOrderList.get( 0 ) );
		assertEquals( this.displayScriptContext.getGlobalParams(), scriptOrderList.get( 1 ) );
		assertEquals( this.displayScriptContext.getGlyphOffset(), scriptOrderList.get( 2 ) );
	}


	public void testGestGenerateCorrespondingScriptOrderListIfNotDefaulFrameNumber() throws G4FactorizationException {
		// Set up
		final List<IG4ScriptOrder> initialScriptOrderList = new ArrayList<>();
		// The input is just frame 2; the first test used frame 1 and checked no frame order.
		initialScriptOrderList.add( new G4ScriptOrderSetFrame( 2 ) );

		// Exercice
		final List<IG4ScriptOrder> scriptOrderList = this.displayScriptContext.generateCorrespondingScriptOrderList( initialScriptOrderList );

		// Verification
		assertNotNull( scriptOrderList );
		assertEquals( 3, scriptOrderList.size() );

		assertEquals( this.displayScriptContext.getVersion(), scriptOrderList.get( 0 ) );
		// Unlike the other settings, the frame order sits before the global params, at index 1.
		// Output order is therefore not simply version, params, then changed settings.
		assertEquals( this.displayScriptContext.getFrame(), scriptOrderList.get( 1 ) );
		assertEquals( this.displayScriptContext.getGlobalParams(), scriptOrderList.get( 2 ) );
	}

	public void testGestGenerateCorrespondingScriptOrderListIfNotDefaulRotate() throws G4FactorizationException {
		// Set up
		final List<IG4ScriptOrder> initialScriptOrderList = new ArrayList<>();
		// A rotation of 1.0 on its own yields a rotate order after version and global params.
		initialScriptOrderList.add( new G4ScriptOrderSetRotate( 1.0F ) );

		// Exercice
		final List<IG4ScriptOrder> scriptOrderList = this.displayScriptContext.generateCorrespondingScriptOrderList( initialScriptOrderList );

		// Verification
		assertNotNull( scriptOrderList );
		assertEquals( 3, scriptOrderList.size() );

		assertEquals( this.displayScriptContext.getVersion(), scriptOrderList.get( 0 ) );
		assertEquals( this.displayScriptContext.getGlobalParams(), scriptOrderList.get( 1 ) );
		assertEquals( this.displayScriptContext.getRotate(), scriptOrderList.get( 2 ) );
	}

	public void testGestGenerateCorrespondingScriptOrderListIfNotDefaulUsePen() throws G4FactorizationException {
		// Set up
		final List<IG4ScriptOrder> initialScriptOrderList = new ArrayList<>();
		// Pen 20 on its own yields a use-pen order as the third and last entry.
		initialScriptOrderList.add( new G4ScriptOrderUsePen( 20 ) );

		// Exercice
		final List<IG4ScriptOrder> scriptOrderList = this.displayScriptContext.generateCorrespondingScriptOrderList( initialScriptOrderList );

		// Verification
		assertNotNull( scriptOrderList );
		assertEquals( 3, scriptOrderList.size() );

		assertEquals( this.displayScriptContext.getVersion(), scriptOrderList.get( 0 ) );
		assertEquals( this.displayScriptContext.getGlobalParams(), scriptOrderList.get( 1 ) );
		assertEquals( this.displayScriptContext.getUsePen(), scriptOrderList.get( 2 ) );
	}

	public void testGestGenerateCorrespondingScriptOrderListIfNotDefaulSetPenMode() throws G4FactorizationException {
		// Set up
		final List<IG4ScriptOrder> initialScriptOrderList = new ArrayList<>();
		// The NO_ALPHA pen mode on its own yields a pen-mode order at index 2, compared with the
		// context's pen-mode getter.
		final G4ScriptOrderSetPenMode scriptOrderSetPenMode = new G4ScriptOrderSetPenMode( EnumDisplayScriptPenMode.NO_ALPHA );
		initialScriptOrderList.add( scriptOrderSetPenMode );

		// Exercice
		final List<IG4ScriptOrder> scriptOrderList = this.displayScriptContext.generateCorrespondingScriptOrderList( initialScriptOrderList );

		// Verification
		assertNotNull( scriptOrderList );
		assertEquals( 3, scriptOrderList.size() );

		assertEquals( this.displayScriptContext.getVersion(), scriptOrderList.get( 0 ) );
		assertEquals( this.displayScriptContext.getGlobalParams(), scriptOrderList.get( 1 ) );
		assertEquals( this.displayScriptContext.getSetPenMode(), scriptOrderList.get( 2 ) );
	}

}
