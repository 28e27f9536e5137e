/*
 * Exercises the G4 factorization strategy, which turns a shelf-label transition (frames and
 * sprites holding nested drawing-order containers) into an ordered list of display-script orders.
 * The direct tests build a transition by hand, construct and initialize a G4FactorizationStrategy,
 * call convertToScriptOrderList and compare the instruction types position by position through
 * checkScriptOrderList. The service tests instead take the factorization service from
 * HelperTestG4Factorization, select one of its static strategies, initialize it and start a batch.
 * They then pass the transition to tryToAddInStrategies and count instructions in the resulting
 * BUMBatch scripts. Each service test keeps that call order, and the strategies it uses are static
 * constants, so their state is shared between tests. newSubpixelCombination and newGlyph supply
 * the pen and glyph inputs used throughout.
 */
package com.daldetro.generationmessage.g4.service.factorization;

import allemission.AbstractEmetteurTestCase;
import allemission.ServiceLocator;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.fontmanager.entite.SesFontDescription;
import com.daldetro.generationmessage.g4.assistant.G4FactorizationHelper;
import com.daldetro.generationmessage.g4.entity.factorization.ConstantFactorization;
import com.daldetro.generationmessage.g4.entity.factorization.EnumDisplayScriptStrategy;
import com.daldetro.generationmessage.g4.entity.factorization.EnumDisplayScriptTypeInStrategy;
import com.daldetro.generationmessage.g4.entity.factorization.G4DOConverterGlyphCollectionTextByPlaceGlyph;
import com.daldetro.generationmessage.g4.entity.factorization.G4DOConverterGlyphCollectionTextByPlaceString;
import com.daldetro.generationmessage.g4.entity.factorization.G4FactorizationException;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderFillBox;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderFillFrame;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderFreeFrame;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderFreeSprite;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderInitSprite;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderLine;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderMoveAbs;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderPlaceGlyphCd;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderPlaceStringUnicast;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderRectangle;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderSetCdWidth;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderSetFrame;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderSetGlobalParams;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderSetGlyphOffset;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderSetPenMode;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderSetRotate;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderSetSprite;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderUsePen;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderVersion;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.IG4ScriptOrder;
import com.daldetro.generationmessage.g4.entity.protocole.BUMBatch;
import com.daldetro.generationmessage.g4.entity.protocole.BUMBatchScript;
import com.daldetro.generationmessage.g4.entity.protocole.IndexedG4Image;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptInstruction;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptPenMode;
import com.daldetro.generationmessage.g4.service.HelperTestG4Factorization;
import com.daldetro.generationmessage.g4.service.factorization.impl.G4FactorizationEmissionServiceImpl;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.AbstractG4ScreenTransition;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4DrawingOrderType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4ScreenTransitionOperation;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ScreenTransitionFrame;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ScreenTransitionSprite;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelTransition;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.DrawingOrderContainer;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4BoxDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4ImageDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4LineDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4NumericGlyphListDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4RectangleDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4TextGlyphListDrawingOrder;
import com.daldetro.generationmessage.v4g4.service.deltaetat.ComputeG4ShelfLabelTransitionException;
import com.daldetro.glyphmanager.entite.G4Glyph;
import com.daldetro.glyphmanager.entite.G4GlyphCollection;
import com.daldetro.glyphmanager.entite.G4RectangleShape;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.util.StringUtils;

/**
 * Fixed to the G4 firmware family through the base constructor; every test method is named test…
 * and builds its own transition, except testGenerateCorrespondingScriptOrderList, which works
 * through the shared display-script context field below.
 */
public class TestG4FactorizationStrategy extends AbstractEmetteurTestCase {
    /**
     * Only testGenerateCorrespondingScriptOrderList uses this context, and it calls it twice in a
     * row on the same instance, so the second call runs on whatever state the first call left in
     * it.
     */
    private final G4DisplayScriptContext displayScriptContext = new G4DisplayScriptContext();

    /**
     * Passes the G4 family to the base test case; nothing else is set up per instance apart from
     * the context field.
     */
    public TestG4FactorizationStrategy() {
        super(EnumFamilleFirmwareEtiquette.G4);
    }

    /**
     * Builds one transition with three frames and three sprites, covering CREATE, DELETE and
     * MODIFY for each kind. Frame 1 gets a root container with a line, a filled box and an
     * outlined rectangle, plus a child container with rotated text glyphs, numeric glyphs and an
     * image. The whole transition is converted under GROUP_NUMERIC_TEXT and ALL_TYPES, and the
     * exact 35-order sequence is then checked. Any change in how the strategy groups, orders or
     * comments its output shows up here as a mismatch.
     */
    public void testDSGeneration() throws G4FactorizationException, VisitorException, ContextException,
            ComputeG4ShelfLabelTransitionException {
        IdentiteEtiquette identiteEtiquette = new IdentiteEtiquette();
        identiteEtiquette.setAdresseCourte("AAqsA");
        // The family name string selects the label model for the transition; every transition in
        // this class is built with the same one.
        G4ShelfLabelTransition shelfLabelTransition = new G4ShelfLabelTransition(
                "G4_Family_BigScreen_RGBW_V1", identiteEtiquette);
        // Screen ids 1, 2 and 3 each pair with a different operation, so one run covers the
        // create, delete and modify paths for frames; the sprites below repeat the pattern.
        // newSubpixelCombination(1) lights only cell [0][0] of the pen grid.
        AbstractG4ScreenTransition screenTransitionFrame1 = new G4ScreenTransitionFrame(1,
                EnumG4ScreenTransitionOperation.CREATE, new Dimension2D(10, 20),
                newSubpixelCombination(1));
        AbstractG4ScreenTransition screenTransitionFrame2 = new G4ScreenTransitionFrame(2,
                EnumG4ScreenTransitionOperation.DELETE, new Dimension2D(10, 20),
                newSubpixelCombination(2));
        AbstractG4ScreenTransition screenTransitionFrame3 = new G4ScreenTransitionFrame(3,
                EnumG4ScreenTransitionOperation.MODIFY, new Dimension2D(10, 20),
                newSubpixelCombination(2));
        AbstractG4ScreenTransition screenTransitionSprite1 = new G4ScreenTransitionSprite(1,
                EnumG4ScreenTransitionOperation.CREATE, new Dimension2D(10, 20),
                newSubpixelCombination(1));
        AbstractG4ScreenTransition screenTransitionSprite2 = new G4ScreenTransitionSprite(2,
                EnumG4ScreenTransitionOperation.DELETE, new Dimension2D(10, 20),
                newSubpixelCombination(2));
        // Sprite 3 is 10 by 200, while every other screen in this test is 10 by 20, and it uses
        // pen 3 (cells [0][0] and [0][1]).
        AbstractG4ScreenTransition screenTransitionSprite3 = new G4ScreenTransitionSprite(3,
                EnumG4ScreenTransitionOperation.MODIFY, new Dimension2D(10, 200),
                newSubpixelCombination(3));
        // All six screens are registered in the transition map. In the expected list, frame-level
        // orders (FREE_FRAME, FILL_FRAME) come before sprite-level ones (INIT_SPRITE, FREE_SPRITE,
        // SET_SPRITE) and the final FILL_BOX.
        shelfLabelTransition.addToScreenTransitionMap(screenTransitionFrame1);
        shelfLabelTransition.addToScreenTransitionMap(screenTransitionFrame2);
        shelfLabelTransition.addToScreenTransitionMap(screenTransitionFrame3);
        shelfLabelTransition.addToScreenTransitionMap(screenTransitionSprite1);
        shelfLabelTransition.addToScreenTransitionMap(screenTransitionSprite2);
        shelfLabelTransition.addToScreenTransitionMap(screenTransitionSprite3);
        // Both modified screens ask for a background refresh. The expected list has a FILL_FRAME
        // and a closing FILL_BOX, both marked as color fills in its inline comments.
        screenTransitionSprite3.setRefreshBackgroundColor(true);
        screenTransitionFrame3.setRefreshBackgroundColor(true);
        // Only frame 1 carries drawing orders. The other five screens contribute only their
        // operation and fill orders to the expected list.
        DrawingOrderContainer drawingOrderContainer = new DrawingOrderContainer();
        screenTransitionFrame1.setDrawingOrderContainer(drawingOrderContainer);
        // A line from (10,10) to (30,20) with pen 8, which lights only cell [1][1]. The expected
        // list contains no LINE instruction. The group right after the header (COMMENT, USE_PEN,
        // MOVE_ABS, SET_CD_WIDTH, SET_GLYPH_OFFSET, PLACE_GLYPH_CD) is the first one before the
        // box's COMMENT.
        G4LineDrawingOrder line = new G4LineDrawingOrder(new Position2D(10, 10), new Position2D(
                30, 20), 3, newSubpixelCombination(8), new Dimension2D());
        drawingOrderContainer.addDrawingOrder(line);
        // A filled box at (10,10) sized 30 by 20 with pen 3; the expected list shows it as a
        // COMMENT followed by a single FILL_BOX.
        G4BoxDrawingOrder filledBox = new G4BoxDrawingOrder(new Position2D(10, 10),
                new Dimension2D(30, 20), newSubpixelCombination(3), 0.0F);
        drawingOrderContainer.addDrawingOrder(filledBox);
        // An outlined rectangle at the same origin sized 12 by 20. The expected list has no
        // RECTANGLE instruction here, only a COMMENT, MOVE_ABS, SET_GLYPH_OFFSET, PLACE_GLYPH_CD,
        // SET_GLYPH_OFFSET run.
        G4RectangleDrawingOrder nonFilledBox = new G4RectangleDrawingOrder(new Position2D(10, 10),
                new Dimension2D(12, 20), 12, newSubpixelCombination(3), 0.0F);
        drawingOrderContainer.addDrawingOrder(nonFilledBox);

        // The child container is nested under the root and holds the text, numeric and image
        // orders. In the expected list a CONTAINER order separates the child's rotated-text group
        // from the following glyph-collection group.
        DrawingOrderContainer child = new DrawingOrderContainer();
        screenTransitionFrame1.setDrawingOrderContainer(drawingOrderContainer);
        drawingOrderContainer.addChild(child);
        G4GlyphCollection textGlyphCollection = new G4GlyphCollection();
        // A single glyph of code 1 at offsets 0, 0; its width comes from newGlyph.
        textGlyphCollection.addGlyph(newGlyph(1), 0, 0);
        G4TextGlyphListDrawingOrder textGlyphDrawingOrder = new G4TextGlyphListDrawingOrder(
                textGlyphCollection, new Position2D(0, 0));
        // The expected list has SET_ROTATE just before PLACE_STRING_UNICAST, in the group that
        // follows the child's COMMENT, MOVE_ABS and USE_PEN. That is the order this 99.0 rotation
        // is checked against.
        textGlyphDrawingOrder.setRotation(99.0F);
        child.addDrawingOrder(textGlyphDrawingOrder);
        G4GlyphCollection numericGlyphCollection = new G4GlyphCollection();
        // The numeric collection holds one glyph of code 2, so it differs from the text collection
        // by glyph code and by drawing-order class.
        numericGlyphCollection.addGlyph(newGlyph(2), 0, 0);
        G4NumericGlyphListDrawingOrder numericGlyphDrawingOrder = new G4NumericGlyphListDrawingOrder(
                numericGlyphCollection, new Position2D(0, 0));
        child.addDrawingOrder(numericGlyphDrawingOrder);
        // An image drawing order built from a 30 by 70 rectangle shape. The expected list contains
        // no instruction named after images; the child's output ends with the SET_PEN_MODE,
        // SET_CD_WIDTH, SET_GLYPH_OFFSET, PLACE_GLYPH_CD group before FREE_FRAME.
        G4ImageDrawingOrder image = new G4ImageDrawingOrder(new G4RectangleShape(
                new Dimension2D(30, 70), true));
        child.addDrawingOrder(image);
        /***************************************************
         * create the factorization strategy
         *************************************************/
        G4FactorizationStrategy strategy = new G4FactorizationStrategy(
                EnumDisplayScriptTypeInStrategy.GROUP_NUMERIC_TEXT);
        // initialize runs before convertToScriptOrderList. The direct tests all pass true, the
        // label definition from the service locator and the batch maximum duration constant; the
        // service tests pass 0 for the last argument instead.
        strategy.initialize(true, ServiceLocator.gimeShelfLabelDefinition(),
                ConstantFactorization.BUM_BATCH_MAX_DURATION_IN_MILLISEC);
        // Converts the whole transition in one call. The result is a flat list whose getType
        // values checkScriptOrderList compares index by index with the expected instructions.
        List<IG4ScriptOrder> drawingOrderList = strategy.convertToScriptOrderList(true,
                EnumDisplayScriptStrategy.ALL_TYPES, shelfLabelTransition);
        // checkScriptOrderList would also fail on an empty list, through its size check, but this
        // assertion reports that case on its own.
        assertFalse(drawingOrderList.isEmpty());
        // Thirty-five instructions are expected. The header is COMMENT, VERSION and
        // SET_GLOBAL_PARAMS, followed by COMMENT-led groups for the drawing orders and then the
        // frame and sprite orders. Both the count and each position must match.
        checkScriptOrderList(drawingOrderList, EnumDisplayScriptInstruction.COMMENT,
                EnumDisplayScriptInstruction.VERSION, EnumDisplayScriptInstruction.SET_GLOBAL_PARAMS,
                EnumDisplayScriptInstruction.COMMENT, EnumDisplayScriptInstruction.USE_PEN,
                EnumDisplayScriptInstruction.MOVE_ABS, EnumDisplayScriptInstruction.SET_CD_WIDTH,
                EnumDisplayScriptInstruction.SET_GLYPH_OFFSET, EnumDisplayScriptInstruction.PLACE_GLYPH_CD,
                EnumDisplayScriptInstruction.COMMENT,
                // box
                EnumDisplayScriptInstruction.FILL_BOX,
                // Rectangle
                EnumDisplayScriptInstruction.COMMENT, EnumDisplayScriptInstruction.MOVE_ABS,
                EnumDisplayScriptInstruction.SET_GLYPH_OFFSET, EnumDisplayScriptInstruction.PLACE_GLYPH_CD,
                EnumDisplayScriptInstruction.SET_GLYPH_OFFSET,
                // container, child
                EnumDisplayScriptInstruction.COMMENT, EnumDisplayScriptInstruction.MOVE_ABS,
                EnumDisplayScriptInstruction.USE_PEN, EnumDisplayScriptInstruction.SET_ROTATE,
                EnumDisplayScriptInstruction.PLACE_STRING_UNICAST,
                // container
                EnumDisplayScriptInstruction.CONTAINER,
                // glyph collection
                EnumDisplayScriptInstruction.COMMENT, EnumDisplayScriptInstruction.MOVE_ABS,
                EnumDisplayScriptInstruction.SET_PEN_MODE, EnumDisplayScriptInstruction.SET_CD_WIDTH,
                EnumDisplayScriptInstruction.SET_GLYPH_OFFSET, EnumDisplayScriptInstruction.PLACE_GLYPH_CD,
                // frame
                EnumDisplayScriptInstruction.FREE_FRAME,
                // delete sprite and set color
                EnumDisplayScriptInstruction.USE_PEN,
                // color fill
                EnumDisplayScriptInstruction.FILL_FRAME,
                // create new sprite
                EnumDisplayScriptInstruction.INIT_SPRITE,
                // delete old sprite before create a new one
                EnumDisplayScriptInstruction.FREE_SPRITE,
                // activate sprite
                EnumDisplayScriptInstruction.SET_SPRITE,
                // color fill
                EnumDisplayScriptInstruction.FILL_BOX);
    }

    /**
     * One created frame whose child container holds an image and a fixed-glyph text collection of
     * glyph codes 1, 1 and 18. Exactly ten orders are expected, with SET_PEN_MODE and a single
     * PLACE_GLYPH_CD, and no USE_PEN or PLACE_STRING_UNICAST.
     */
    public void testSetPenMode() throws G4FactorizationException, VisitorException, ContextException,
            ComputeG4ShelfLabelTransitionException {
        IdentiteEtiquette identiteEtiquette = new IdentiteEtiquette();
        identiteEtiquette.setAdresseCourte("AAqsA");
        G4ShelfLabelTransition shelfLabelTransition = new G4ShelfLabelTransition(
                "G4_Family_BigScreen_RGBW_V1", identiteEtiquette);
        AbstractG4ScreenTransition screenTransitionFrame = new G4ScreenTransitionFrame(1,
                EnumG4ScreenTransitionOperation.CREATE, new Dimension2D(10, 20),
                newSubpixelCombination(1));
        DrawingOrderContainer drawingOrderContainer = new DrawingOrderContainer();
        DrawingOrderContainer child = new DrawingOrderContainer();
        // Here the root container is attached to the frame before the child is added to it, and
        // the transition is registered only after the containers are filled.
        screenTransitionFrame.setDrawingOrderContainer(drawingOrderContainer);
        drawingOrderContainer.addChild(child);
        G4ImageDrawingOrder image = new G4ImageDrawingOrder(new G4RectangleShape(new Dimension2D(30,
                70), true));
        child.addDrawingOrder(image);
        G4GlyphCollection textGlyphCollection = new G4GlyphCollection();
        textGlyphCollection.addGlyph(newGlyph(1), 0, 0);
        // Glyph code 1 is added twice at the same offsets, so the collection holds two equal
        // entries before glyph 18. The expected list still has only one PLACE_GLYPH_CD.
        textGlyphCollection.addGlyph(newGlyph(1), 0, 0);
        textGlyphCollection.addGlyph(newGlyph(18), 0, 0);
        G4TextGlyphListDrawingOrder textGlyphDrawingOrder = new G4TextGlyphListDrawingOrder(
                textGlyphCollection, new Position2D());
        // Changing the order type to TEXT_FIXED_GLYPH_COLLECTION is the point of this test. The
        // expected output shows SET_PEN_MODE, SET_CD_WIDTH, SET_GLYPH_OFFSET and PLACE_GLYPH_CD
        // rather than the USE_PEN, SET_ROTATE, PLACE_STRING_UNICAST path seen for plain text in
        // testDSGeneration.
        textGlyphDrawingOrder.setType(EnumG4DrawingOrderType.TEXT_FIXED_GLYPH_COLLECTION);
        child.addDrawingOrder(textGlyphDrawingOrder);

        shelfLabelTransition.addToScreenTransitionMap(screenTransitionFrame);
        // Same strategy type, initialization arguments and ALL_TYPES conversion as
        // testDSGeneration, so only the transition content differs between the two.
        G4FactorizationStrategy strategy = new G4FactorizationStrategy(
                EnumDisplayScriptTypeInStrategy.GROUP_NUMERIC_TEXT);
        strategy.initialize(true, ServiceLocator.gimeShelfLabelDefinition(),
                ConstantFactorization.BUM_BATCH_MAX_DURATION_IN_MILLISEC);
        List<IG4ScriptOrder> drawingOrderList = strategy.convertToScriptOrderList(true,
                EnumDisplayScriptStrategy.ALL_TYPES, shelfLabelTransition);
        assertFalse(drawingOrderList.isEmpty());
        // Ten orders: the three header orders, a COMMENT, MOVE_ABS, SET_PEN_MODE, SET_CD_WIDTH,
        // SET_GLYPH_OFFSET, PLACE_GLYPH_CD and a closing CONTAINER.
        checkScriptOrderList(drawingOrderList, EnumDisplayScriptInstruction.COMMENT,
                EnumDisplayScriptInstruction.VERSION, EnumDisplayScriptInstruction.SET_GLOBAL_PARAMS,
                EnumDisplayScriptInstruction.COMMENT, EnumDisplayScriptInstruction.MOVE_ABS,
                EnumDisplayScriptInstruction.SET_PEN_MODE, EnumDisplayScriptInstruction.SET_CD_WIDTH,
                EnumDisplayScriptInstruction.SET_GLYPH_OFFSET, EnumDisplayScriptInstruction.PLACE_GLYPH_CD,
                EnumDisplayScriptInstruction.CONTAINER);
    }

    /**
     * Two glyphs whose second addGlyph argument differs (0, then 8) while the third stays 100.
     * With the place-glyph text converter added, the strategy must still produce orders but report
     * itself unappropriated for this transition.
     */
    public void testPlaceGlyphWithKerning() throws G4FactorizationException, VisitorException, ContextException,
            ComputeG4ShelfLabelTransitionException {
        IdentiteEtiquette identiteEtiquette = new IdentiteEtiquette();
        identiteEtiquette.setAdresseCourte("AAdsAA");
        G4ShelfLabelTransition shelfLabelTransition = new G4ShelfLabelTransition(
                "G4_Family_BigScreen_RGBW_V1", identiteEtiquette);
        AbstractG4ScreenTransition screenTransitionFrame1 = new G4ScreenTransitionFrame(1,
                EnumG4ScreenTransitionOperation.CREATE, new Dimension2D(10, 20),
                newSubpixelCombination(1));
        shelfLabelTransition.addToScreenTransitionMap(screenTransitionFrame1);
        DrawingOrderContainer drawingOrderContainer = new DrawingOrderContainer();
        screenTransitionFrame1.setDrawingOrderContainer(drawingOrderContainer);
        G4GlyphCollection textGlyphCollection = new G4GlyphCollection();
        textGlyphCollection.addGlyph(newGlyph(1), 0, 100);
        textGlyphCollection.addGlyph(newGlyph(2), 8, 100);
        G4TextGlyphListDrawingOrder textGlyphDrawingOrder = new G4TextGlyphListDrawingOrder(
                textGlyphCollection, new Position2D(0, 0));
        drawingOrderContainer.addDrawingOrder(textGlyphDrawingOrder);
        G4FactorizationStrategy strategy = new G4FactorizationStrategy(
                EnumDisplayScriptTypeInStrategy.GROUP_NUMERIC_TEXT);
        // The extra converter is registered before initialize. testPlaceStringWithKerning swaps it
        // for the place-string converter and moves both glyphs to the same offsets, and there the
        // conversion is checked order by order instead.
        strategy.addDrawingOrderConverter(new G4DOConverterGlyphCollectionTextByPlaceGlyph());
        strategy.initialize(true, ServiceLocator.gimeShelfLabelDefinition(),
                ConstantFactorization.BUM_BATCH_MAX_DURATION_IN_MILLISEC);
        List<IG4ScriptOrder> scriptOrderList = strategy.convertToScriptOrderList(true,
                EnumDisplayScriptStrategy.ALL_TYPES, shelfLabelTransition);
        // Conversion is expected to produce orders even though isUnappropriatedStrategy rejects
        // the strategy afterwards; the two checks are independent.
        assertFalse("The script order list shouldn't be empty", scriptOrderList.isEmpty());
        // this strategy, placeglyph+kerning, and used transition is not factorize-able
        assertTrue("There should be no possibility of factorizing", strategy
                .isUnappropriatedStrategy(shelfLabelTransition));
    }

    /**
     * Mirrors the previous test, but both glyphs sit at offsets 0 and 100 and the place-string
     * converter is added. Eight orders are expected, ending with a single PLACE_STRING_UNICAST for
     * both glyphs.
     */
    public void testPlaceStringWithKerning() throws G4FactorizationException, VisitorException, ContextException,
            ComputeG4ShelfLabelTransitionException {
        IdentiteEtiquette identiteEtiquette = new IdentiteEtiquette();
        identiteEtiquette.setAdresseCourte("AAAA");
        G4ShelfLabelTransition shelfLabelTransition = new G4ShelfLabelTransition(
                "G4_Family_BigScreen_RGBW_V1", identiteEtiquette);
        AbstractG4ScreenTransition screenTransitionFrame1 = new G4ScreenTransitionFrame(1,
                EnumG4ScreenTransitionOperation.CREATE, new Dimension2D(10, 20),
                newSubpixelCombination(1));
        shelfLabelTransition.addToScreenTransitionMap(screenTransitionFrame1);
        DrawingOrderContainer drawingOrderContainer = new DrawingOrderContainer();
        screenTransitionFrame1.setDrawingOrderContainer(drawingOrderContainer);
        G4GlyphCollection textGlyphCollection = new G4GlyphCollection();
        textGlyphCollection.addGlyph(newGlyph(1), 0, 100);
        textGlyphCollection.addGlyph(newGlyph(2), 0, 100);
        G4TextGlyphListDrawingOrder textGlyphDrawingOrder = new G4TextGlyphListDrawingOrder(
                textGlyphCollection, new Position2D(0, 0));
        drawingOrderContainer.addDrawingOrder(textGlyphDrawingOrder);
        G4FactorizationStrategy strategy = new G4FactorizationStrategy(
                EnumDisplayScriptTypeInStrategy.GROUP_NUMERIC_TEXT);
        // The converter choice and the equal offsets are the only differences from
        // testPlaceGlyphWithKerning.
        strategy.addDrawingOrderConverter(new G4DOConverterGlyphCollectionTextByPlaceString());
        strategy.initialize(true, ServiceLocator.gimeShelfLabelDefinition(),
                ConstantFactorization.BUM_BATCH_MAX_DURATION_IN_MILLISEC);
        List<IG4ScriptOrder> scriptOrderList = strategy.convertToScriptOrderList(true,
                EnumDisplayScriptStrategy.ALL_TYPES, shelfLabelTransition);
        // Unlike the other direct checks, SET_GLYPH_OFFSET sits right after SET_GLOBAL_PARAMS,
        // before the drawing order's COMMENT. Neither SET_PEN_MODE nor PLACE_GLYPH_CD appears.
        checkScriptOrderList(scriptOrderList, EnumDisplayScriptInstruction.COMMENT,
                EnumDisplayScriptInstruction.VERSION, EnumDisplayScriptInstruction.SET_GLOBAL_PARAMS, EnumDisplayScriptInstruction.SET_GLYPH_OFFSET,
                EnumDisplayScriptInstruction.COMMENT, EnumDisplayScriptInstruction.MOVE_ABS,
                EnumDisplayScriptInstruction.SET_CD_WIDTH, EnumDisplayScriptInstruction.PLACE_STRING_UNICAST);
    }

    /**
     * Turns the low four bits of color into a 2 by 2 subpixel grid, with bit i going to cell [i /
     * 2][i % 2]. Color 1 lights only [0][0], 2 only [0][1], 8 only [1][1], and 15 lights all four.
     * Bits above bit 3 are ignored, so 16 gives an all-false grid.
     */
    private G4SubpixelCombination newSubpixelCombination(int color) {
        boolean[][] booleanColor = new boolean[2][2];
        boolean[] arrayRetour = new boolean[4];
        for (int i = 0; i < arrayRetour.length; i++) {
            // Masking with 1 << i and comparing with the same mask tests bit i alone. For color 3
            // (binary 0011), entries 0 and 1 are true and entries 2 and 3 are false.
            arrayRetour[i] = (color & (1 << i)) == (1 << i);
        }
        for (int x = 0; x <= 1; x++) {
            for (int y = 0; y <= 1; y++) {
                // Row-major copy, with x as row and y as column: index x*2+y sends entries 0, 1,
                // 2, 3 to [0][0], [0][1], [1][0], [1][1].
                booleanColor[x][y] = arrayRetour[x * 2 + y];
            }
        }
        return new G4SubpixelCombination(booleanColor);
    }

    /**
     * Passed as the last argument of every test glyph's font description; newGlyph then sets the
     * glyph width from the font's size.
     */
    private static final int FONT_SIZE = 8;

    /**
     * Every glyph built here shares the same font description and takes its width from that font's
     * size. Test glyphs therefore differ only by code, and offsets chosen in the tests can be
     * compared against a single width.
     */
    private G4Glyph newGlyph(int glyphCode) {
        G4Glyph glyph = new G4Glyph(glyphCode, new SesFontDescription("Sanskrit 2003", 10,
                FONT_SIZE));
        glyph.setWidth(glyph.getFont().getSize());
        return glyph;
    }

    /**
     * Compares the generated order types with the expected instructions position by position and
     * builds a side-by-side table of both for the failure messages. The length check runs first,
     * then the type check, which reports the first mismatching index.
     */
    private void checkScriptOrderList(List<IG4ScriptOrder> scriptOrderList,
            EnumDisplayScriptInstruction... expectedOrders) {
        StringBuilder expectedScriptOrders = new StringBuilder("");
        boolean isError = false;
        int errorIndex = -1;
        // The loop runs to the longer of the two lengths so every row shows up in the table. With
        // 8 generated and 10 expected orders it writes 10 rows, and rows 8 and 9 show null as the
        // real type.
        for (int index = 0; index <= Math.max(scriptOrderList.size(), expectedOrders.length) - 1; index++) {
            EnumDisplayScriptInstruction expectedType = null;
            EnumDisplayScriptInstruction realType = null;
            if (index < scriptOrderList.size()) {
                realType = scriptOrderList.get(index).getType();
            }
            if (index < expectedOrders.length) {
                expectedType = expectedOrders[index];
            }
            // Each row is the index padded with spaces to three characters, then the expected
            // type, then the real type, separated by dashes.
            expectedScriptOrders.append(G4FactorizationHelper.padWithChar(String.valueOf(index), " ",
                    3)
                    + " - " + expectedType + " - " + realType + "\n");
            // Only the first mismatch is recorded: once isError is set, later rows still go into
            // the table but errorIndex keeps its value. A null on either side does not count as a
            // mismatch here, because the length assertion covers that case.
            if (!isError && expectedType != null && realType != null && !realType.equals(expectedType)) {
                isError = true;
                errorIndex = index;
            }
        }
        // Because the count is asserted first, a list of the wrong length fails here even if every
        // shared position matches. errorIndex stays -1 when no type differs.
        assertEquals("The number of generated script orders isn't fine.\nExpected Script orders: \n"
                + expectedScriptOrders, expectedOrders.length, scriptOrderList.size());
        assertFalse("Failed on index: " + errorIndex + "\nExpected Script orders: \n"
                + expectedScriptOrders, isError);

    }

    /**
     * Feeds raw order lists to the shared display-script context and checks which orders come
     * back. The first list of 19 orders yields 5 and the second list of 15 yields 7. No drawing
     * instruction such as LINE, FILL_BOX, RECTANGLE or PLACE_GLYPH_CD appears in either result.
     */
    public void testGenerateCorrespondingScriptOrderList() throws G4FactorizationException {
        G4FactorizationStrategy factorizationStrategy = new G4FactorizationStrategy(
                EnumDisplayScriptTypeInStrategy.GROUP_NUMERIC_TEXT);
        assertNotNull(factorizationStrategy);
        List<IG4ScriptOrder> scriptOrderList = new ArrayList<>();
        // fill with the necessary display order
        scriptOrderList.add(new G4ScriptOrderVersion());
        scriptOrderList.add(new G4ScriptOrderSetGlobalParams(new Dimension2D(20, 20)));
        scriptOrderList.add(new G4ScriptOrderLine(new Position2D(20, 20), new Position2D(20, 30), 8));
        scriptOrderList.add(new G4ScriptOrderFillBox(new Position2D(20, 20),
                new Dimension2D(20, 30)));
        scriptOrderList.add(new G4ScriptOrderSetFrame(1));
        scriptOrderList.add(new G4ScriptOrderSetCdWidth(16));
        // The place-glyph order is built with null as its first argument; only its type matters
        // here, and it is expected to be absent from both results.
        scriptOrderList.add(new G4ScriptOrderPlaceGlyphCd(null, 8, 10));
        scriptOrderList.add(new G4ScriptOrderPlaceStringUnicast(8));
        scriptOrderList.add(new G4ScriptOrderSetGlyphOffset(0));
        scriptOrderList.add(new G4ScriptOrderFreeFrame(1));
        scriptOrderList.add(new G4ScriptOrderFillFrame(2));
        scriptOrderList.add(new G4ScriptOrderSetSprite(3));
        scriptOrderList.add(new G4ScriptOrderMoveAbs(10, 20));
        scriptOrderList.add(new G4ScriptOrderRectangle(new Position2D(20, 20),
                new Dimension2D(20, 20), 2));
        scriptOrderList.add(new G4ScriptOrderUsePen(2));
        scriptOrderList.add(new G4ScriptOrderSetPenMode(EnumDisplayScriptPenMode.ZERO_IS_ALPHA));
        scriptOrderList.add(new G4ScriptOrderInitSprite(6, new Dimension2D(10, 20)));
        scriptOrderList.add(new G4ScriptOrderSetRotate(3.0F));
        scriptOrderList.add(new G4ScriptOrderFreeSprite(6));
        // Expected result: VERSION, SET_SPRITE, SET_GLOBAL_PARAMS, SET_ROTATE, USE_PEN. The order
        // differs from the input, where SET_GLOBAL_PARAMS came before SET_SPRITE.
        // SET_CD_WIDTH(16), SET_GLYPH_OFFSET(0), MOVE_ABS and SET_PEN_MODE(ZERO_IS_ALPHA) are not
        // in it.
        List<IG4ScriptOrder> resultScriptOrderList = displayScriptContext.generateCorrespondingScriptOrderList(scriptOrderList);
        checkScriptOrderList(resultScriptOrderList, EnumDisplayScriptInstruction.VERSION,
                EnumDisplayScriptInstruction.SET_SPRITE, EnumDisplayScriptInstruction.SET_GLOBAL_PARAMS,
                EnumDisplayScriptInstruction.SET_ROTATE, EnumDisplayScriptInstruction.USE_PEN);
        // change scriptOrderList
        scriptOrderList.clear();
        // The same list object is refilled after clear(), and the same context instance handles
        // it, so this second check runs after the first call.
        scriptOrderList.add(new G4ScriptOrderVersion());
        scriptOrderList.add(new G4ScriptOrderSetGlobalParams(new Dimension2D(20, 20)));
        scriptOrderList.add(new G4ScriptOrderSetFrame(1));
        scriptOrderList.add(new G4ScriptOrderLine(new Position2D(20, 20), new Position2D(20, 30), 8));
        scriptOrderList.add(new G4ScriptOrderFillBox(new Position2D(20, 20),
                new Dimension2D(20, 30)));
        scriptOrderList.add(new G4ScriptOrderSetCdWidth(256));
        scriptOrderList.add(new G4ScriptOrderPlaceGlyphCd(null, 8, 10));
        scriptOrderList.add(new G4ScriptOrderPlaceStringUnicast(8));
        scriptOrderList.add(new G4ScriptOrderSetGlyphOffset(1));
        scriptOrderList.add(new G4ScriptOrderFillFrame(2));
        scriptOrderList.add(new G4ScriptOrderMoveAbs(10, 20));
        scriptOrderList.add(new G4ScriptOrderRectangle(new Position2D(20, 20),
                new Dimension2D(20, 20), 2));
        scriptOrderList.add(new G4ScriptOrderUsePen(15));
        scriptOrderList.add(new G4ScriptOrderSetPenMode(EnumDisplayScriptPenMode.NO_ALPHA));
        scriptOrderList.add(new G4ScriptOrderSetRotate(0.0F));
        // Expected result: VERSION, SET_FRAME, SET_GLOBAL_PARAMS, MOVE_ABS, SET_CD_WIDTH,
        // SET_GLYPH_OFFSET, SET_PEN_MODE. This time SET_CD_WIDTH(256), SET_GLYPH_OFFSET(1) and
        // SET_PEN_MODE(NO_ALPHA) are kept, while SET_ROTATE(0.0) and USE_PEN(15) are not.
        resultScriptOrderList = displayScriptContext.generateCorrespondingScriptOrderList(scriptOrderList);
        checkScriptOrderList(resultScriptOrderList, EnumDisplayScriptInstruction.VERSION,
                EnumDisplayScriptInstruction.SET_FRAME, EnumDisplayScriptInstruction.SET_GLOBAL_PARAMS,
                EnumDisplayScriptInstruction.MOVE_ABS, EnumDisplayScriptInstruction.SET_CD_WIDTH,
                EnumDisplayScriptInstruction.SET_GLYPH_OFFSET, EnumDisplayScriptInstruction.SET_PEN_MODE);

    }

    /**
     * Sorts images by their natural ordering. Ids 1, 3, 2, 5, 0 must come out strictly increasing
     * as 0, 1, 2, 3, 5.
     */
    public void testSortGlyphCollection() {
        List<IndexedG4Image> indexedG4ImageList = new ArrayList<>();
        indexedG4ImageList
                .add(new IndexedG4Image(1, null, null));
        indexedG4ImageList
                .add(new IndexedG4Image(3, null, null));
        indexedG4ImageList
                .add(new IndexedG4Image(2, null, null));
        indexedG4ImageList
                .add(new IndexedG4Image(5, null, null));
        indexedG4ImageList
                .add(new IndexedG4Image(0, null, null));

        Collections.sort(indexedG4ImageList);

        // Starting at -1 lets id 0 pass the first strict comparison. Because the comparison is
        // strict, two images with equal ids would fail the test.
        int currentId = -1;
        for (IndexedG4Image indexedG4Image : indexedG4ImageList) {
            assertTrue("Collection not well sorted", indexedG4Image.getGlyhId() > currentId);
            currentId = indexedG4Image.getGlyhId();
        }
    }

    /** Test save and restore frame & factorization context */
    public void testChangeFrameAndFactorizationContextPersistence() throws Exception {
        // set up

        // artificial used strategy
        final G4FactorizationEmissionServiceImpl factorizationService = HelperTestG4Factorization
                .getFactorizationService();
        // Each service test repeats this set-up in the same order. It picks the default strategy
        // list, initializes that static strategy with 0 as its last argument, and starts a batch
        // before any transition is offered.
        factorizationService
                .changeDefaultStrategyList(G4FactorizationEmissionServiceImpl.STRATEGY_GROUP_PLACE_STRING_PLACE_STRING);
        G4FactorizationEmissionServiceImpl.STRATEGY_GROUP_PLACE_STRING_PLACE_STRING.initialize(true,
                ServiceLocator.gimeShelfLabelDefinition(), 0L);

        // Starts a batch with 900000 on the service taken from the helper; tryToAddInStrategies is
        // only called after this.
        HelperTestG4Factorization.getFactorizationService().startBatch(900000L);

        // create test transition
        IdentiteEtiquette identiteEtiquette = new IdentiteEtiquette();
        identiteEtiquette.setAdresseCourte("AAAA");// simple recognizable address
        identiteEtiquette.setAdresseLongue("AAAA");
        G4ShelfLabelTransition shelfLabelTransition = new G4ShelfLabelTransition(
                "G4_Family_BigScreen_RGBW_V1", identiteEtiquette);
        // create transition test frame
        AbstractG4ScreenTransition screenTransitionFrame1 = new G4ScreenTransitionFrame(1,
                EnumG4ScreenTransitionOperation.MODIFY, new Dimension2D(10, 20),
                newSubpixelCombination(1));// pen red
        // All three frames are MODIFY operations. Frames 1 and 2 share pen 1 and frame 3 uses pen
        // 2, which lights only cell [0][1].
        AbstractG4ScreenTransition screenTransitionFrame2 = new G4ScreenTransitionFrame(2,
                EnumG4ScreenTransitionOperation.MODIFY, new Dimension2D(10, 20),
                newSubpixelCombination(1));// pen red
        AbstractG4ScreenTransition screenTransitionFrame3 = new G4ScreenTransitionFrame(3,
                EnumG4ScreenTransitionOperation.MODIFY, new Dimension2D(10, 20),
                newSubpixelCombination(2)); // pen color green
        // Only frame 2 asks for a background refresh.
        screenTransitionFrame2.setRefreshBackgroundColor(true);
        // add images
        G4ImageDrawingOrder image = HelperTestG4Factorization.newImageDrawingOrder();
        // One image order with pen 8 is added to both frame 1's and frame 2's containers, while
        // frame 3 gets no drawing order. These frames use the container they already hold instead
        // of one set by hand.
        image.setPenDefinition(HelperTestG4Factorization.newSubpixelCombination(8));
        screenTransitionFrame1.getDrawingOrderContainer()
                .addDrawingOrder(image);
        screenTransitionFrame2.getDrawingOrderContainer()
                .addDrawingOrder(image);
        // add transition to shelftransition
        shelfLabelTransition.addToScreenTransitionMap(screenTransitionFrame1);
        shelfLabelTransition.addToScreenTransitionMap(screenTransitionFrame2);
        shelfLabelTransition.addToScreenTransitionMap(screenTransitionFrame3);

        // specific test
        assertTrue(factorizationService.tryToAddInStrategies(shelfLabelTransition));
        // The batch inspected is the one held by whichever strategy gimeBestStrategy returns after
        // the transition was accepted.
        BUMBatch bumBatch = factorizationService.gimeBestStrategy().getBumBatch();
        // Across the whole batch, three frames must yield exactly 3 USE_PEN orders and exactly 1
        // SET_FRAME.
        assertEquals(3, HelperTestG4Factorization.countDisplayScriptInstruction(
                EnumDisplayScriptInstruction.USE_PEN, bumBatch));
        assertEquals(1, HelperTestG4Factorization.countDisplayScriptInstruction(
                EnumDisplayScriptInstruction.SET_FRAME, bumBatch));
    }

    /** Test if filled frame is correctly handle by the context */
    public void testFillFrameAndFactorizationContextPersistence() throws Exception {
        // set up

        // artificial used strategy
        final G4FactorizationEmissionServiceImpl factorizationService = HelperTestG4Factorization
                .getFactorizationService();
        // Same strategy, initialization and batch start as
        // testChangeFrameAndFactorizationContextPersistence; the transition has two MODIFY frames
        // with pen 1 and no third frame.
        factorizationService
                .changeDefaultStrategyList(G4FactorizationEmissionServiceImpl.STRATEGY_GROUP_PLACE_STRING_PLACE_STRING);
        G4FactorizationEmissionServiceImpl.STRATEGY_GROUP_PLACE_STRING_PLACE_STRING.initialize(true,
                ServiceLocator.gimeShelfLabelDefinition(), 0L);

        HelperTestG4Factorization.getFactorizationService().startBatch(900000L);

        // create test transition
        IdentiteEtiquette identiteEtiquette = new IdentiteEtiquette();
        identiteEtiquette.setAdresseCourte("AAAA");// simple recognizable address
        identiteEtiquette.setAdresseLongue("AAAA");
        G4ShelfLabelTransition shelfLabelTransition = new G4ShelfLabelTransition(
                "G4_Family_BigScreen_RGBW_V1", identiteEtiquette);
        // create transition test frame
        AbstractG4ScreenTransition screenTransitionFrame1 = new G4ScreenTransitionFrame(1,
                EnumG4ScreenTransitionOperation.MODIFY, new Dimension2D(10, 20),
                newSubpixelCombination(1));// pen red
        AbstractG4ScreenTransition screenTransitionFrame2 = new G4ScreenTransitionFrame(2,
                EnumG4ScreenTransitionOperation.MODIFY, new Dimension2D(10, 20),
                newSubpixelCombination(1));// pen red
        // Only frame 2 refreshes its background. It also receives the same image as frame 1 and
        // then three text orders of increasing length.
        screenTransitionFrame2.setRefreshBackgroundColor(true);
        // add images
        G4ImageDrawingOrder image = HelperTestG4Factorization.newImageDrawingOrder();
        image.setPenDefinition(HelperTestG4Factorization.newSubpixelCombination(8));
        screenTransitionFrame1.getDrawingOrderContainer()
                .addDrawingOrder(image);
        screenTransitionFrame2.getDrawingOrderContainer()
                .addDrawingOrder(image);
        // add text now
        screenTransitionFrame2.getDrawingOrderContainer()
                .addDrawingOrder(
                        HelperTestG4Factorization.newGlyphCollectionDrawingOrder(true, "jqd"));
        // These text orders are built by the helper from letter strings with the flag set to true;
        // together they make frame 2's content larger than frame 1's.
        screenTransitionFrame2.getDrawingOrderContainer()
                .addDrawingOrder(
                        HelperTestG4Factorization.newGlyphCollectionDrawingOrder(true,
                                "jqdqdsjqlkqjklqjkls"));
        screenTransitionFrame2.getDrawingOrderContainer()
                .addDrawingOrder(
                        HelperTestG4Factorization.newGlyphCollectionDrawingOrder(true,
                                "jqdqdsjqlkqjklqjklqdss"));

        // add transition to shelftransition
        shelfLabelTransition.addToScreenTransitionMap(screenTransitionFrame1);
        shelfLabelTransition.addToScreenTransitionMap(screenTransitionFrame2);

        // specific test
        assertTrue(factorizationService.tryToAddInStrategies(shelfLabelTransition));
        BUMBatch bumBatch = factorizationService.gimeBestStrategy().getBumBatch();
        // The whole batch must hold exactly one FILL_FRAME and one SET_FRAME.
        assertEquals(1, HelperTestG4Factorization.countDisplayScriptInstruction(
                EnumDisplayScriptInstruction.FILL_FRAME, bumBatch));
        assertEquals(1, HelperTestG4Factorization.countDisplayScriptInstruction(
                EnumDisplayScriptInstruction.SET_FRAME, bumBatch));
        // get(1).get(0) takes the first script of the second entry in the batch list container, so
        // the test needs the content split into at least two entries.
        BUMBatchScript secondBatchScript = bumBatch.getBatchListContainer().get(1)
                .get(0);
        // In that second script neither USE_PEN nor SET_PEN_MODE may appear, and the text "//"
        // must occur exactly 24 times, counted through the helper's string overload.
        assertEquals(0, HelperTestG4Factorization.countDisplayScriptInstruction(
                EnumDisplayScriptInstruction.USE_PEN, secondBatchScript));
        assertEquals(0, HelperTestG4Factorization.countDisplayScriptInstruction(
                EnumDisplayScriptInstruction.SET_PEN_MODE, secondBatchScript));
        assertEquals(24, HelperTestG4Factorization.countDisplayScriptInstruction("//",
                secondBatchScript));
    }

    /** Test that the last DS order is not a non significant order when split */
    public void testNonSignificantsDisplayScriptOrderWhenSplit() throws Exception {
        // set up

        // artificial used strategy
        final G4FactorizationEmissionServiceImpl factorizationService = HelperTestG4Factorization
                .getFactorizationService();
        // One MODIFY frame receives four identical text orders, each holding glyph ids 0 to 9. The
        // last recognizable instruction of the first script in the first batch entry is then
        // checked.
        factorizationService
                .changeDefaultStrategyList(G4FactorizationEmissionServiceImpl.STRATEGY_GROUP_PLACE_STRING_PLACE_STRING);
        G4FactorizationEmissionServiceImpl.STRATEGY_GROUP_PLACE_STRING_PLACE_STRING.initialize(true,
                ServiceLocator.gimeShelfLabelDefinition(), 0L);

        HelperTestG4Factorization.getFactorizationService().startBatch(900000L);

        // create test transition
        IdentiteEtiquette identiteEtiquette = new IdentiteEtiquette();
        identiteEtiquette.setAdresseCourte("AAAA");// simple recognizable address
        identiteEtiquette.setAdresseLongue("AAAA");
        G4ShelfLabelTransition shelfLabelTransition = new G4ShelfLabelTransition(
                "G4_Family_BigScreen_RGBW_V1", identiteEtiquette);
        // create transition test frame
        AbstractG4ScreenTransition screenTransitionFrame1 = new G4ScreenTransitionFrame(1,
                EnumG4ScreenTransitionOperation.MODIFY, new Dimension2D(10, 20),
                newSubpixelCombination(1));// pen red
        // add many text now
        screenTransitionFrame1.getDrawingOrderContainer()
                .addDrawingOrder(
                        HelperTestG4Factorization.newGlyphCollectionDrawingOrder(true, 0, 1, 2, 3,
                                4, 5, 6, 7, 8, 9));

        screenTransitionFrame1.getDrawingOrderContainer()
                .addDrawingOrder(
                        HelperTestG4Factorization.newGlyphCollectionDrawingOrder(true, 0, 1, 2, 3,
                                4, 5, 6, 7, 8, 9));

        screenTransitionFrame1.getDrawingOrderContainer()
                .addDrawingOrder(
                        HelperTestG4Factorization.newGlyphCollectionDrawingOrder(true, 0, 1, 2, 3,
                                4, 5, 6, 7, 8, 9));

        screenTransitionFrame1.getDrawingOrderContainer()
                .addDrawingOrder(
                        HelperTestG4Factorization.newGlyphCollectionDrawingOrder(true, 0, 1, 2, 3,
                                4, 5, 6, 7, 8, 9));

        // add transition to shelftransition
        shelfLabelTransition.addToScreenTransitionMap(screenTransitionFrame1);

        // specific test
        assertTrue(factorizationService.tryToAddInStrategies(shelfLabelTransition));
        BUMBatch bumBatch = factorizationService.gimeBestStrategy().getBumBatch();
        // get first batch script, last display script order
        String splitedDisplayScript = bumBatch.getBatchListContainer().get(0)
                .get(0).getDisplayScript().toString();

        boolean find = false;
        EnumDisplayScriptInstruction lastDSOrder = null;
        int i = 1;
        while (!find) {
            // Takes the i-th line from the end and keeps what comes before the first "(". If that
            // prefix is not an enum constant name, valueOf throws and i grows; for example a
            // comment on the last line moves the search to the line above. If no line parses, the
            // array index goes below zero outside the try block and ends the test with an
            // exception.
            String lastDSOrderAsString = splitedDisplayScript.split("[\n]")[splitedDisplayScript
                    .split("[\n]").length - i].split("[(]")[0];
            try {
                lastDSOrder = EnumDisplayScriptInstruction.valueOf(lastDSOrderAsString);
                find = true;
            } catch (Exception e) {
                i++;
            }
        }
        // The last parsed instruction must not belong to NON_SIGNIFICANT_DS_ORDER_WHEN_AT_END.
        assertFalse("There should not be a non significant (" + lastDSOrder
                + ") display script order at end of display script: \n" + splitedDisplayScript,
                ConstantFactorization.NON_SIGNIFICANT_DS_ORDER_WHEN_AT_END
                        .contains(lastDSOrder));
    }

    /**
     * Uses the static place-glyph strategy without initializing it. An empty list must not throw,
     * and a list holding SET_FRAME then MOVE_ABS must stay non-empty and still start with the
     * SET_FRAME. Only the first element is checked, not whether MOVE_ABS was removed.
     */
    public void testRemoveNonSignificantDisplayScriptOrder() throws Exception {
        List<IG4ScriptOrder> scriptOrderList = new ArrayList<>();
        // begin with empty scriptorder list
        G4FactorizationStrategy factorizationStrategy = G4FactorizationEmissionServiceImpl.STRATEGY_GROUP_PLACE_GLYPH_PLACE_GLYPH;
        factorizationStrategy.removeNonSignificantDisplayScriptOrder(scriptOrderList);
        // go on with only non significant display scriptorder
        scriptOrderList.add(new G4ScriptOrderSetFrame(1));
        scriptOrderList.add(new G4ScriptOrderMoveAbs(0, 0));
        factorizationStrategy.removeNonSignificantDisplayScriptOrder(scriptOrderList);
        assertFalse(scriptOrderList.isEmpty());
        assertEquals(G4ScriptOrderSetFrame.class, scriptOrderList.get(0).getClass());
    }

    /** Test that the FILL_FRAME orders are before SET_GLOBAL_PARAMS */
    public void testFillFrameBeforeSetGlobalParams() throws Exception {
        // set up

        // artificial used strategy
        final G4FactorizationEmissionServiceImpl factorizationService = HelperTestG4Factorization
                .getFactorizationService();
        // Three MODIFY frames with color 15 (all four cells lit), frames 1 and 2 refreshing their
        // background. The first script must then hold one SET_GLOBAL_PARAMS, two FILL_FRAME and
        // one SET_FRAME, with fill first.
        factorizationService
                .changeDefaultStrategyList(G4FactorizationEmissionServiceImpl.STRATEGY_GROUP_PLACE_STRING_PLACE_STRING);
        G4FactorizationEmissionServiceImpl.STRATEGY_GROUP_PLACE_STRING_PLACE_STRING.initialize(true,
                ServiceLocator.gimeShelfLabelDefinition(), 0L);

        HelperTestG4Factorization.getFactorizationService().startBatch(900000L);

        // create test transition
        IdentiteEtiquette identiteEtiquette = new IdentiteEtiquette();
        identiteEtiquette.setAdresseCourte("AAA54A");// simple recognizable address
        identiteEtiquette.setAdresseLongue("AAA8A");
        G4ShelfLabelTransition shelfLabelTransition = new G4ShelfLabelTransition(
                "G4_Family_BigScreen_RGBW_V1", identiteEtiquette);
        // create transition test frame, color 1111
        AbstractG4ScreenTransition screenTransitionFrame1 = new G4ScreenTransitionFrame(1,
                EnumG4ScreenTransitionOperation.MODIFY, new Dimension2D(10, 20),
                newSubpixelCombination(15));
        AbstractG4ScreenTransition screenTransitionFrame2 = new G4ScreenTransitionFrame(2,
                EnumG4ScreenTransitionOperation.MODIFY, new Dimension2D(10, 20),
                newSubpixelCombination(15));
        AbstractG4ScreenTransition screenTransitionFrame3 = new G4ScreenTransitionFrame(3,
                EnumG4ScreenTransitionOperation.MODIFY, new Dimension2D(10, 20),
                newSubpixelCombination(15));
        // first and second with fill frame
        screenTransitionFrame1.setRefreshBackgroundColor(true);
        screenTransitionFrame2.setRefreshBackgroundColor(true);

        // add transition to shelftransition
        shelfLabelTransition.addToScreenTransitionMap(screenTransitionFrame1);
        shelfLabelTransition.addToScreenTransitionMap(screenTransitionFrame2);
        shelfLabelTransition.addToScreenTransitionMap(screenTransitionFrame3);

        // specific test
        assertTrue(factorizationService.tryToAddInStrategies(shelfLabelTransition));
        BUMBatch bumBatch = factorizationService.gimeBestStrategy().getBumBatch();
        // get first batch script
        String displayScript = bumBatch.getBatchListContainer().get(0).get(0)
                .getDisplayScript().toString();
        // Spring's countOccurrencesOf counts substring matches in the whole script text. Any line
        // containing these words, comments included, adds to the count; SET_FRAME does not match
        // inside FILL_FRAME.
        assertEquals("There sould be one SET_GLOBAL_PARAMS in script: \n" + displayScript, 1,
                StringUtils.countOccurrencesOf(displayScript, "SET_GLOBAL_PARAMS"));
        assertEquals("There sould be two FILL_FRAME in script: \n" + displayScript, 2,
                StringUtils.countOccurrencesOf(displayScript, "FILL_FRAME"));
        assertEquals("There sould be one SET_FRAME in script: \n" + displayScript, 1,
                StringUtils.countOccurrencesOf(displayScript, "SET_FRAME"));
        // indexOf compares the first occurrence of each word. A missing SET_GLOBAL_PARAMS would
        // give -1 and fail this check, but the count assertion above already fails in that case.
        assertTrue(
                "FILL_FRAME sould be befor SET_GLOBAL_PARAMS in script: \n" + displayScript,
                displayScript.indexOf("FILL_FRAME") < displayScript
                        .indexOf("SET_GLOBAL_PARAMS"));
    }
    
    /** Test that the comment is correctly generated, used for visual check */
    public void testComments() throws Exception {
        // set up

        // artificial used strategy
        final G4FactorizationEmissionServiceImpl factorizationService = HelperTestG4Factorization
                .getFactorizationService();
        // Uses the separate place-glyph and place-string strategy. Frame 1 refreshes its
        // background and draws one text order built with the flag set to false; frame 2 only
        // refreshes.
        factorizationService
                .changeDefaultStrategyList(G4FactorizationEmissionServiceImpl.STRATEGY_SEPARATE_PLACE_GLYPH_PLACE_STRING);
        G4FactorizationEmissionServiceImpl.STRATEGY_SEPARATE_PLACE_GLYPH_PLACE_STRING.initialize(
                true, ServiceLocator.gimeShelfLabelDefinition(), 0L);

        HelperTestG4Factorization.getFactorizationService().startBatch(900000L);

        // create test transition
        IdentiteEtiquette identiteEtiquette = new IdentiteEtiquette();
        identiteEtiquette.setAdresseCourte("AAA54A");// simple recognizable address
        identiteEtiquette.setAdresseLongue("AAA8A");
        G4ShelfLabelTransition shelfLabelTransition = new G4ShelfLabelTransition(
                "G4_Family_BigScreen_RGBW_V1", identiteEtiquette);
        // create transition test frame, color 1111
        AbstractG4ScreenTransition screenTransitionFrame1 = new G4ScreenTransitionFrame(1,
                EnumG4ScreenTransitionOperation.MODIFY, new Dimension2D(10, 20),
                newSubpixelCombination(15));
        AbstractG4ScreenTransition screenTransitionFrame2 = new G4ScreenTransitionFrame(2,
                EnumG4ScreenTransitionOperation.MODIFY, new Dimension2D(10, 20),
                newSubpixelCombination(15));
        screenTransitionFrame1.setRefreshBackgroundColor(true);
        screenTransitionFrame1.getDrawingOrderContainer()
                .addDrawingOrder(
                        HelperTestG4Factorization.newGlyphCollectionDrawingOrder(false, "BONJOUR"));

        screenTransitionFrame2.setRefreshBackgroundColor(true);

        // add transition to shelftransition
        shelfLabelTransition.addToScreenTransitionMap(screenTransitionFrame1);
        shelfLabelTransition.addToScreenTransitionMap(screenTransitionFrame2);

        // specific test
        assertTrue(factorizationService.tryToAddInStrategies(shelfLabelTransition));
        // The batch is taken from the strategy gimeBestStrategy returns; only acceptance of the
        // transition is asserted.
        BUMBatch bumBatch = factorizationService.gimeBestStrategy().getBumBatch();
        // Printed for a visual check of the generated comments; nothing about the batch text is
        // asserted.
        System.out.println(bumBatch);

    }

    /**
     * Test that kerning message is split between two BUMBatch if no suposed optimal split
     */
    public void testThatNotCutGlyphCollection() throws Exception {
        // set up

        // artificial used strategy
        final G4FactorizationEmissionServiceImpl factorizationService = HelperTestG4Factorization
                .getFactorizationService();
        // Five single-digit price strings go into one frame under the place-glyph and place-string
        // grouping strategy. The first script must hold one PLACE_GLYPH_CD per character of the
        // first four prices, and the second script one per character of the fifth. No price may be
        // cut between the two scripts.
        factorizationService
                .changeDefaultStrategyList(G4FactorizationEmissionServiceImpl.STRATEGY_GROUP_PLACE_GLYPH_PLACE_STRING);
        G4FactorizationEmissionServiceImpl.STRATEGY_GROUP_PLACE_GLYPH_PLACE_STRING.initialize(true,
                ServiceLocator.gimeShelfLabelDefinition(), 0L);

        HelperTestG4Factorization.getFactorizationService().startBatch(900000L);

        // create test transition
        IdentiteEtiquette identiteEtiquette = new IdentiteEtiquette();
        identiteEtiquette.setAdresseCourte("AAAA");// simple recognizable address
        identiteEtiquette.setAdresseLongue("AAAA");
        G4ShelfLabelTransition shelfLabelTransition = new G4ShelfLabelTransition(
                "G4_Family_BigScreen_RGBW_V1", identiteEtiquette);
        // create transition test frame        
        AbstractG4ScreenTransition screenTransitionFrame1 = new G4ScreenTransitionFrame(1,
                EnumG4ScreenTransitionOperation.MODIFY, new Dimension2D(10, 20),
                newSubpixelCombination(1));// pen red
        
        // Each price repeats one digit, so its length alone sets how many PLACE_GLYPH_CD orders it
        // should yield. Only the lengths enter the assertions.
        String price1 = "111111111111111111111111111";
        String price2 = "22222222222222"; 
        String price3 = "33333333333";
        String price4 = "4444444444444444444444444444444444";
        String price5 = "55555555555555555555555555555555555555";

        // add texts
        screenTransitionFrame1.getDrawingOrderContainer()
                .addDrawingOrder(
                        HelperTestG4Factorization.newGlyphCollectionDrawingOrder(false, price1));

        screenTransitionFrame1.getDrawingOrderContainer()
                .addDrawingOrder(
                        HelperTestG4Factorization.newGlyphCollectionDrawingOrder(false, price2));

        screenTransitionFrame1.getDrawingOrderContainer()
                .addDrawingOrder(
                        HelperTestG4Factorization.newGlyphCollectionDrawingOrder(false, price3));

        screenTransitionFrame1.getDrawingOrderContainer()
                .addDrawingOrder(
                        HelperTestG4Factorization.newGlyphCollectionDrawingOrder(false, price4));

        screenTransitionFrame1.getDrawingOrderContainer()
                .addDrawingOrder(
                        HelperTestG4Factorization.newGlyphCollectionDrawingOrder(false, price5));
        // add transition to shelftransition
        shelfLabelTransition.addToScreenTransitionMap(screenTransitionFrame1);

        // specific test
        assertTrue(factorizationService.tryToAddInStrategies(shelfLabelTransition));
        // Both scripts are read from entries 0 and 1 of the batch list container, so the content
        // must have been split into at least two entries.
        BUMBatch bumBatch = factorizationService.gimeBestStrategy().getBumBatch();
        // get first and second batch script
        BUMBatchScript firstBatchScript = bumBatch.getBatchListContainer().get(0)
                .get(0);
        BUMBatchScript secondBatchScript = bumBatch.getBatchListContainer().get(1)
                .get(0);
        // Prints both scripts for inspection; the assertions below rely only on PLACE_GLYPH_CD
        // counts.
        System.out.println("-----------firstBatchScript---------------\n" + firstBatchScript.toString());
        System.out.println("-----------secondBatchScript---------------\n" + secondBatchScript.toString());
        // The expected count for the first script is the sum of the first four lengths, so adding
        // or shortening a price changes this expectation automatically.
        assertEquals(
                price1.length() + price2.length() + price3.length() + price4.length(),
                HelperTestG4Factorization.countDisplayScriptInstruction(
                        EnumDisplayScriptInstruction.PLACE_GLYPH_CD, firstBatchScript));
        // The second script's count must equal the fifth price's length exactly, which means all
        // of price5 goes to the second entry and none of it stays in the first.
        assertEquals(price5.length(), HelperTestG4Factorization.countDisplayScriptInstruction(
                EnumDisplayScriptInstruction.PLACE_GLYPH_CD, secondBatchScript));

    }

}
