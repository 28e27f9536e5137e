/*
 * Builds the drawing order for one text zone of a template screen. generateDrawingOrder finds the
 * zone's values by screen memory number, screen type and zone id, and takes their text, or an
 * empty string if there are none. It then derives a font size from the zone's font and the zone's
 * resizing entry. Next it generates glyphs, trimmed to fit the maximum size carried by the drawing
 * informations. Finally it wraps them in a fixed or ordinary glyph-list drawing order, placed and
 * sized by the helper. Font computation runs first because it can rewrite the resizing entry's
 * size factor, show flag and strategy, and glyph generation later reads that strategy.
 */
package com.daldetro.generationmessage.v4g4.service.deltaetat.impl.templatescreendrawinginformationstreatment;

import com.daldetro.assistant.TemplateTextZoneDrawingInformationsTreatmentHelper;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.fontmanager.entite.AbstractSesFontRulesGeneration;
import com.daldetro.fontmanager.entite.EnumG4SesFontRulesGeneration;
import com.daldetro.fontmanager.entite.SesFontDescription;
import com.daldetro.fontmanager.entite.SesFontRulesGenerationByLogicalBounds;
import com.daldetro.fontmanager.service.SesFontNotFoundException;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelState;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.TransitionSession;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.ValueToZoneContainerId;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.AbstractG4GlyphListDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.DisplayZoneDrawingInformations;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4TextFixedGlyphListDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4TextGlyphListDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToTextZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.generationmessage.v4g4.service.deltaetat.CantReducedFontSizeException;
import com.daldetro.generationmessage.v4g4.service.deltaetat.G4TemplateScreenVisitorException;
import com.daldetro.glyphmanager.entite.EnumGeneratedImageType;
import com.daldetro.glyphmanager.entite.G4GlyphCollection;
import com.daldetro.glyphmanager.service.IG4GlyphMgr;
import com.daldetro.shelf_label.service.IG4ShelfLabelDefinition;
import com.daldetro.symbologymanager.service.ISesSymbologyMgr;
import com.daldetro.template_screen_model.entity.layout.constraints.AbstractTemplateTextZoneConstraints;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4StrategyPositioningTextZone;
import com.daldetro.template_screen_model.entity.layout.constraints.textconstraints.TemplateTextZoneByGenericConstraints;
import com.daldetro.template_screen_model.entity.layout.constraints.textconstraints.TemplateTextZoneByLogicalBoundsConstraints;
import com.daldetro.template_screen_model.entity.resizingstrategies.NoneG4ResizingStrategy;
import com.daldetro.template_screen_model.entity.resizingstrategies.TransitionSessionResizing;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;
import com.daldetro.template_screen_model.entity.zone.EnumG4ResizingStrategy;
import com.daldetro.template_screen_model.entity.zone.text.TemplateTextZone;
import com.daldetro.template_screen_model.service.layout.IG4LayoutMgr;

import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * Text-zone variant of the final-zone treatment: only the drawing-order generation is specialised,
 * and all shared state comes from the superclass.
 */
public class TemplateTextZoneDrawingInformationsTreatment 
        extends AbstractTemplateFinalZoneDrawingInformationsTreatment {
    
    /**
     * Forwards every collaborator unchanged to the superclass, which holds the value container,
     * the glyph manager, the transition session and the resizing map used below.
     */
    public TemplateTextZoneDrawingInformationsTreatment(
            ValuesToZoneContainer valuesToZoneContainer,
            G4ShelfLabelState shelfLabelState, 
            Deque<DisplayZoneDrawingInformations> displayZoneDrawingInformationsStack, 
            IG4LayoutMgr layoutMgr, 
            IG4GlyphMgr glyphMgr, 
            ISesSymbologyMgr sesSymbologyMgr,
            IG4ShelfLabelDefinition shelfLabelDefinition,
            TransitionSession transitionSession, 
            Map<String, TransitionSessionResizing> transitionSessionMap, 
            List<CreateurMessageWarning> createurMessageWarning) {
        super(valuesToZoneContainer, shelfLabelState, 
                displayZoneDrawingInformationsStack, 
                layoutMgr, 
                glyphMgr, 
                sesSymbologyMgr, 
                shelfLabelDefinition, 
                transitionSession, 
                transitionSessionMap, 
                createurMessageWarning);
    }

    @Override
    protected IDrawingOrder generateDrawingOrder(
            AbstractTemplateDisplayZone displayZone,  
            DisplayZoneDrawingInformations zoneDrawingInformations) 
                    throws G4TemplateScreenVisitorException, CantReducedFontSizeException {
        // The cast assumes the caller only routes text zones here; any other zone type raises
        // ClassCastException.
        TemplateTextZone templateTextZone = (TemplateTextZone)displayZone;
        ValueToZoneContainerId valueToZoneContainerId = new ValueToZoneContainerId(
                transitionSession.getNumScreenMemoryG4(), 
                transitionSession.getScreenType(), 
                templateTextZone.getId());
        // The lookup may yield null when no values were bound to this zone. Null passes through
        // the cast and is handled later by gimeTextToDisplay and by the fixed-value test.
        ValuesToTextZone valuesToTextZone = (ValuesToTextZone) 
                valuesToZoneContainer.gimeValuesToZone(valueToZoneContainerId);
        
        String characters = gimeTextToDisplay(templateTextZone, valuesToTextZone);
        return generateTextDrawingOrder(
                zoneDrawingInformations, 
                templateTextZone, 
                valuesToTextZone, 
                characters);
    }
    
    /**
     * The steps must run in this order. The resized font feeds glyph generation. The glyphs feed
     * both the zone size and the first-letter position. Pen and size are set on the order only
     * after the right concrete order type has been chosen.
     */
    private AbstractG4GlyphListDrawingOrder generateTextDrawingOrder(
            DisplayZoneDrawingInformations zoneDrawingInformations, 
            TemplateTextZone templateTextZone, 
            ValuesToTextZone valuesToTextZone, String characters) 
                    throws G4TemplateScreenVisitorException, CantReducedFontSizeException {
        SesFontDescription fontResized = computeFontWithTransitionSession(templateTextZone);
        
        G4GlyphCollection textGlyphCollection = generateTextGlyphCollectionWithoutExceedMaxSize(
                templateTextZone, 
                fontResized, 
                characters, 
                zoneDrawingInformations.getMaxSize());
        Dimension2D textZoneSize = computeSize(templateTextZone, textGlyphCollection);
        // A zone with no values is treated as non-fixed, so it always gets a
        // G4TextGlyphListDrawingOrder.
        AbstractG4GlyphListDrawingOrder textDrawingOrder = gimeTextDrawingOrder(
                templateTextZone, 
                textGlyphCollection, 
                null != valuesToTextZone && valuesToTextZone.isFixedValue());
        textDrawingOrder.putPenDefinition(templateTextZone.getForegroundPenDefinition());
        textDrawingOrder.setSize(textZoneSize);
        return textDrawingOrder;
    }

    /**
     * Returns a zero dimension whenever the glyphs have no width, for example when the fitting
     * loop fell back to the empty string. In that case the helper is not consulted at all.
     */
    private Dimension2D computeSize(
            TemplateTextZone templateTextZone, 
            G4GlyphCollection textGlyphCollection) 
                    throws G4TemplateScreenVisitorException {
        if (0 == textGlyphCollection.getWidth()) {
            return new Dimension2D(0, 0);
        }
        return TemplateTextZoneDrawingInformationsTreatmentHelper
            .calculateZoneSize(textGlyphCollection, templateTextZone);
    }

    /**
     * The first-letter position is computed from the already trimmed glyphs, so it reflects the
     * text that is actually drawn. The flag only selects between two orders built from the same
     * glyphs and position.
     */
    private AbstractG4GlyphListDrawingOrder gimeTextDrawingOrder(
            TemplateTextZone templateTextZone, 
            G4GlyphCollection textGlyphCollection, 
            boolean fixedValue) throws G4TemplateScreenVisitorException {
        Position2D positionFirstLetter = 
        TemplateTextZoneDrawingInformationsTreatmentHelper.calculateFirstPositionLetter(
                textGlyphCollection, templateTextZone);
        if (fixedValue) {
            return new G4TextFixedGlyphListDrawingOrder (textGlyphCollection, positionFirstLetter);
        } else {
            return new G4TextGlyphListDrawingOrder(textGlyphCollection, positionFirstLetter);
        }
    }

    /**
     * A missing value set is logged and turned into an empty string, so the zone still produces a
     * drawing order instead of failing.
     */
    private String gimeTextToDisplay(TemplateTextZone templateTextZone, 
            ValuesToTextZone valuesToTextZone) {
        String characters;
        if (null == valuesToTextZone) {
            logger.warn("valuesToTextZone is null for templateTextZone=" + templateTextZone);
            characters = ""; // empty string
        } else {
            characters = valuesToTextZone.getText();
        }
        return characters;
    }

    /**
     * Combines the zone font, or the default font when none is set, with the zone's resizing
     * entry. It returns a copy of the font carrying the authorized size, and throws when that size
     * is below 2.
     */
    private SesFontDescription computeFontWithTransitionSession(TemplateTextZone templateTextZone) 
            throws CantReducedFontSizeException {
        // retrieve font for TemplateTextZone
        SesFontDescription font = templateTextZone.getFont();
        if (null == font) {
            // if no font available in the display zone, default will be used
            font = templateTextZone.getDefaultFont();
        }
        
        // The entry obtained here is modified in place by the steps below, so those changes are
        // visible to later users of the same entry.
        TransitionSessionResizing transitionSession = gimeTransitionSessionInMap(templateTextZone);
        
        // The size factor is written back as 1.0 on the entry itself, so later computations on
        // this entry for this zone also see the factor as 1.
        if (EnumG4ResizingStrategy.AUTHORIZED_FONTS_G4_RESIZING_STRATEGY.equals(transitionSession
                .getResizingStrategy()
                .getResizingStrategy())) {
            // occurts for resizing strategy AUTHORIZE_FONTS
            // the list of authorized fonts not contain SizeFactor. 
            // If the value of SizeFactor is not 1 You must change it
            transitionSession.setSizeFactor(1.0);
        }
        
        // The base size is scaled through the superclass helper using the entry's size factor,
        // before the entry maps it to an authorized size.
        int fontSize = multiplyByTransitionSessionSizeFactorMinOne(font.getSize(), transitionSession);
        
        // The entry turns the scaled size into the size it allows for this zone. That value is
        // what finally goes into the copied font.
        int authorizedSizeFont = transitionSession.gimeSizeFontDisplayZone(fontSize);
        // Example: if the authorized size comes back as 1 or 0, the zone name is reported in the
        // exception and nothing is drawn for it. A size of 2 is the smallest accepted.
        if (authorizedSizeFont < 2) {
            // The font can not be displayed to the final size
            // retrieved by applying the various transformations
            // that are associated with it (c-a-d the font size must be greater than 1).
            throw new CantReducedFontSizeException(templateTextZone.getName() 
                    + " will not be shown because font size must always "
                    + "be greater than 1");
        } 
        // Runs only after the size check has passed, so a zone rejected for size keeps its
        // original show flag and strategy.
        cancelAutoResizeStrategyIfNotAuthorizedSizeFontFound(transitionSession);
        
        
        // clone because AUTO resizing strategy multiply by a sizeFactor the font.
        // We must not modify the font of the template display zone.
        SesFontDescription fontResized = null;
        try {
            // On the fallback path the copy is rebuilt from name, style, size and attributes, and
            // the glyph generation rules are set explicitly. Either way, setting the size below
            // leaves the template's own font untouched.
            fontResized = (SesFontDescription)font.clone();
        } catch (CloneNotSupportedException e) {
            // won't happen
            fontResized = new SesFontDescription(
                    font.getName(), 
                    font.getStyle(), 
                    font.getSize(),
                    font.getAttributes());
            fontResized.setSesFontRulesGeneration(font.getSesFontRulesGeneration());
        }
        fontResized.setSize(authorizedSizeFont);
        return fontResized;
    }

    private void cancelAutoResizeStrategyIfNotAuthorizedSizeFontFound(
            TransitionSessionResizing transitionSession) {
        // reset AUTO resizing strategy because it transform the value
        // NOTE_SHOW into SHOW value. Text ,this in order to be shown on the screen.
        if(transitionSession.isNotShownZone() && transitionSession.isAutoResizingStrategy()) {
            // A hidden zone under the automatic strategy is made visible, and its strategy is
            // swapped for the none strategy. Any later check of the automatic strategy on this
            // entry therefore sees the new strategy.
            transitionSession.setShowZone(true);
            transitionSession.setResizingStrategy(new NoneG4ResizingStrategy());
        }
    }

    /**
     * Regenerates glyphs until they fit in maxSize. Too much height falls back to empty text. Too
     * much width removes one trailing character per pass. Font lookup failures are wrapped in
     * G4TemplateScreenVisitorException.
     */
    private G4GlyphCollection generateTextGlyphCollectionWithoutExceedMaxSize(
            TemplateTextZone templateTextZone, 
            SesFontDescription font, 
            String characters, 
            Dimension2D maxSize) throws G4TemplateScreenVisitorException {
        TransitionSessionResizing transitionSession = gimeTransitionSessionInMap(templateTextZone);
        // The strategy object is captured before the call below may replace the font's rules. The
        // height branch therefore follows the rules the font had on entry.
        AbstractSesFontRulesGeneration glyphGenerationStrategy = font.getSesFontRulesGeneration();
        // May switch the font to logical-bounds generation or replace the zone's constraints. This
        // happens before any glyph is generated, so the helper later sees the updated constraints.
        allGenerateInLogicalStrategyIfNotIncompatibleStrategies(templateTextZone, font);
        int horizontalFactor = templateTextZone.gimeScaleFactor().getXScale();
        int verticalFactor = templateTextZone.gimeScaleFactor().getYScale();
        
        String textToGenerate = characters;
        
        int maxHeight = maxSize.getHeight();
        int maxWidth = maxSize.getWidth();
        
        boolean continueProcess = true; 
        
        try {
            G4GlyphCollection textGlyphCollection = null;
            do {
                textGlyphCollection = g4GlyphMgr.
                        generateGlyphCollection(
                                font, EnumGeneratedImageType.MISSING_IMAGE, 
                                textToGenerate, 
                                horizontalFactor, 
                                verticalFactor);
                // Under the automatic strategy the first generation is returned without any size
                // check, even if it overflows.
                if (transitionSession.isAutoResizingStrategy()) {
                    // must be generated, user accepts to have his text tronc
                    return textGlyphCollection;
                }
                
                int realHeight;
                // Logical generation is measured by logical height; every other generation rule is
                // measured by visual height.
                if (glyphGenerationStrategy.getSesFontRulesGeneration().equals(
                        EnumG4SesFontRulesGeneration.GLYPH_LOGICAL_GENERATION)) {
                    // logical text
                    realHeight = textGlyphCollection.getHeightLogical();
                } else {
                    realHeight = textGlyphCollection.getHeightVisual();
                }
                int realWidth = textGlyphCollection.getWidth();
               
                // Example: "12,50" is too tall, so it is regenerated as "". If the empty string is
                // still too tall, the loop stops and returns that collection, even though it still
                // exceeds maxHeight.
                if (realHeight > maxHeight) {
                    if (textToGenerate.length() == 0) {
                        // can not generate the text, stop everything
                        continueProcess = false;
                    } else {
                        logger.warn("the height of the text glyph collection generated for [" 
                                + textToGenerate 
                                + "] exceeds the max height of the display zone: " 
                                + templateTextZone.getName() 
                                + " than empty text will be displayed in this display zone");
                        textToGenerate = ""; // can not generate the text, doing the generation on the empty string
                        continueProcess = true;
                    }
                } else if (realWidth > maxWidth) {
                    // reduce the characters until the generation is ok.
                    int length = textToGenerate.length();
                    // Example: with maxWidth 40 and "PRICE" measuring 50, the loop tries "PRIC",
                    // then "PRI", and so on until one fits. If the text reaches length 0 and is
                    // still too wide, the loop stops with that collection.
                    if (length > 0) {
                        textToGenerate = textToGenerate.substring(0, textToGenerate.length() - 1);
                        continueProcess = true;
                    } else {
                        // can not generate the text, stop everything
                        continueProcess = false;
                    }
                } else {
                    // there are no problems
                    continueProcess = false;
                }
            } while (continueProcess);
            
            // The collection returned here may still exceed maxSize in the two cases where the
            // empty string could not fit.
            return textGlyphCollection;
        } catch (SesFontNotFoundException e) {
            // Only a missing font is wrapped here; other runtime failures from the glyph manager
            // propagate unchanged.
            throw new G4TemplateScreenVisitorException(
                    "exception while generating the GlyphCollection of the text zone", e);
        }
    }

    /**
     * Reconciles the zone's positioning strategy with the font's generation rules. Both are read
     * once at the start, so each of the three tests checks the values as they were on entry, not
     * the replacements made by earlier tests.
     */
    private void allGenerateInLogicalStrategyIfNotIncompatibleStrategies(
            TemplateTextZone templateTextZone, 
            SesFontDescription font) {
        AbstractTemplateTextZoneConstraints textZoneConstraints = 
                templateTextZone.getTextZoneConstraints();
        EnumG4SesFontRulesGeneration sesFontRulesGeneration = font.getSesFontRulesGeneration().getSesFontRulesGeneration();
        if (EnumG4StrategyPositioningTextZone.RESPECTING_LOGICAL_VIEW
                .equals(textZoneConstraints.getStrategy())
                && EnumG4SesFontRulesGeneration.GLYPH_VISUAL_GENERATION.equals(
                        sesFontRulesGeneration)) {
            // The font passed here is the resized copy, so only that copy switches to
            // logical-bounds generation; the template font keeps its rules.
            font.setSesFontRulesGeneration(new SesFontRulesGenerationByLogicalBounds());
        }
        
        if (EnumG4StrategyPositioningTextZone.RESPECTING_VISUAL_VIEW
                .equals(textZoneConstraints.getStrategy())
                && EnumG4SesFontRulesGeneration.GLYPH_LOGICAL_GENERATION.equals(
                        sesFontRulesGeneration)) {
            // Unlike the font change above, this replaces the constraints on the template zone
            // itself, so the change persists beyond this call.
            templateTextZone.setTextZoneConstraints(new TemplateTextZoneByLogicalBoundsConstraints());
        }
        
        if (EnumG4StrategyPositioningTextZone.RESPECTING_GENERIC_VIEW
                .equals(textZoneConstraints.getStrategy()) ||
            EnumG4SesFontRulesGeneration.GLYPH_GENERIC_GENERATION.equals(sesFontRulesGeneration)) {
            // This test uses OR, so either a generic positioning strategy or generic generation
            // rules alone forces generic constraints. It runs after the previous test and
            // overrides its replacement when both apply.
            templateTextZone.setTextZoneConstraints(new TemplateTextZoneByGenericConstraints());
        }
    }
}
