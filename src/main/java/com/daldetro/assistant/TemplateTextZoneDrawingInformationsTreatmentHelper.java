package com.daldetro.assistant;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.generationmessage.v4g4.service.deltaetat.G4TemplateScreenVisitorException;
import com.daldetro.glyphmanager.entite.G4GlyphCollection;
import com.daldetro.template_screen_model.entity.layout.constraints.AbstractTemplateTextZoneConstraints;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4StrategyPositioningTextZone;
import com.daldetro.template_screen_model.entity.layout.constraints.textconstraints.TemplateTextZoneByLogicalBoundsConstraints;
import com.daldetro.template_screen_model.entity.zone.ITemplateTextZone;

/**
 * Derives the size of a text zone and the position of its first letter from the generated glyphs,
 * according to the zone's positioning strategy.
 */
public class TemplateTextZoneDrawingInformationsTreatmentHelper {

    /**
     * Logical strategy: width by logical height plus both extra deltas. With width 40, logical
     * height 20, ascent 2, descent 3 and vertical scale 1 this gives 40x25. Generic and visual
     * strategies use the visual height. The deltas are multiplied here by the vertical scale factor.
     */
    public static Dimension2D calculateZoneSize(final G4GlyphCollection glyphCollection, final ITemplateTextZone templateDisplayZone) throws G4TemplateScreenVisitorException {

        final AbstractTemplateTextZoneConstraints templateTextZoneConstraints = templateDisplayZone.gimeTextZoneConstraints();
        final EnumG4StrategyPositioningTextZone strategy = templateTextZoneConstraints.getStrategy();

        Dimension2D textZoneSize;

        // la position merge (begin et end) va etre calculée en fonction de la strategie.
        // cette strategy conditionne maintenant la position verticale de la zone de display et la dimension de celle-ci
        switch (strategy) {
            case RESPECTING_LOGICAL_VIEW:
                // Runs before the size is built, so an invalid pair of deltas raises an exception
                // instead of producing a size.
                checkExtratsDeltat(glyphCollection, templateDisplayZone);
                // The logical strategy requires its constraints to be
                // TemplateTextZoneByLogicalBoundsConstraints; any other type fails on this cast.
                final TemplateTextZoneByLogicalBoundsConstraints templateTextZoneByLogicalBoundsConstraints = (TemplateTextZoneByLogicalBoundsConstraints) templateTextZoneConstraints;
                final int extraDeltaDescent = templateTextZoneByLogicalBoundsConstraints.getExtraDeltaDescent();
                final int extraDeltaAscent = templateTextZoneByLogicalBoundsConstraints.getExtraDeltaAscent();
                // position et dimension
                textZoneSize = new Dimension2D(glyphCollection.getWidth(), glyphCollection.getHeightLogical() + (extraDeltaDescent + extraDeltaAscent) * templateDisplayZone.gimeScaleFactor().getYScale());

                break;
            case RESPECTING_GENERIC_VIEW:
            case RESPECTING_VISUAL_VIEW:
                // dimension
                textZoneSize = new Dimension2D(glyphCollection.getWidth(), glyphCollection.getHeightVisual());
                break;
            // A strategy value without a case here raises an exception instead of giving a null
            // size.
            default:
                throw new G4TemplateScreenVisitorException("Strategy not found " + strategy + " to Drawing Informations for the Text Display Zone " + templateDisplayZone.gimeTextZoneName());
        }
        return textZoneSize;

    }

    /**
     * check if the combination of
     * the extrats delta for a logical bounds strategy can be applied
     * to the text zone.
     * 
     * @param glyphCollection
     * @param templateDisplayZone
     * @throws G4TemplateScreenVisitorException
     *             si la combinaison des extrats delta ne peut pas etre appliquée.
     */
    private static void checkExtratsDeltat(final G4GlyphCollection glyphCollection, final ITemplateTextZone templateDisplayZone) throws G4TemplateScreenVisitorException {

        final TemplateTextZoneByLogicalBoundsConstraints templateTextZoneByLogicalBoundsConstraints = ((TemplateTextZoneByLogicalBoundsConstraints) templateDisplayZone.gimeTextZoneConstraints());
        final int extraDeltaDescent = templateTextZoneByLogicalBoundsConstraints.getExtraDeltaDescent();
        final int extraDeltaAscent = templateTextZoneByLogicalBoundsConstraints.getExtraDeltaAscent();

        // Throws only when both deltas plus the gap between logical and visual height sum to below
        // zero: logical 20, visual 16, ascent -3, descent -2 gives -5 + 4 = -1. The minimums and
        // the maximum sum only feed the message. The maximum is zone height times vertical scale
        // minus logical height, for example 10 * 2 - 16 = 4.
        if (extraDeltaDescent + extraDeltaAscent + Math.abs(glyphCollection.getHeightLogical() - glyphCollection.getHeightVisual()) < 0) {
            final int minExtraDeltaAscent = calculateMinExtraDeltaAscent(glyphCollection);
            final int minExtraDeltaDescent = calculateMinExtraDeltaDescent(glyphCollection, minExtraDeltaAscent);
            final int maxSumExtratsDelta = templateDisplayZone.gimeMaxSize().height * templateDisplayZone.gimeScaleFactor().getYScale() - glyphCollection.getHeightLogical();
            throw new G4TemplateScreenVisitorException("the extrats deltas (" + extraDeltaAscent + "," + extraDeltaDescent + ") can not be applied to Drawing Informations for the Text Display Zone " + templateDisplayZone.gimeTextZoneName() + "\n" + //
                    "Minimum values \u200b\u200ballowed for the extrats delta are (" + minExtraDeltaAscent + "," + minExtraDeltaDescent + ")\n" + //
                    "Sum of the extrats delta must be <= " + maxSumExtratsDelta);
        }
    }

    /**
     * Gap from the top to the first glyph minus gap from the max ascent to it, for example 5 - 3 =
     * 2.
     */
    private static int calculateMinExtraDeltaAscent(final G4GlyphCollection glyphCollection) {
        return glyphCollection.getDeltaBetweenTopAndFirstGlyph() - glyphCollection.getDeltaBetweenMaxAscentAndFirstGlyph();
    }

    /**
     * Visual height plus minimum ascent minus logical height, for example 16 + 2 - 20 = -2.
     */
    private static int calculateMinExtraDeltaDescent(final G4GlyphCollection glyphCollection, final int minExtraDeltaAscent) {
        return glyphCollection.getHeightVisual() + minExtraDeltaAscent - glyphCollection.getHeightLogical();
    }

    /**
     * X is always 0. Logical strategy: Y is the max-ascent gap plus the ascent delta times the
     * vertical scale, for example 3 + 2 * 2 = 7. Generic and visual strategies: Y is the gap from
     * the top.
     */
    public static Position2D calculateFirstPositionLetter(final G4GlyphCollection generatedGlyphCollection, final ITemplateTextZone templateDisplayZone) throws G4TemplateScreenVisitorException {

        final int verticalFactor = templateDisplayZone.gimeScaleFactor().getYScale();
        final AbstractTemplateTextZoneConstraints templateTextZoneConstraints = templateDisplayZone.gimeTextZoneConstraints();
        final EnumG4StrategyPositioningTextZone strategy = templateTextZoneConstraints.getStrategy();

        // la position merge (begin et end) va etre calculée en fonction de la strategie.
        // cette strategy conditionne désormais la position verticale de la zone de display et la dimension de celle-ci
        final Position2D positionFirstLetter = new Position2D(0, 0);
        switch (strategy) {
            case RESPECTING_LOGICAL_VIEW:
                final int extraDeltaAscent = ((TemplateTextZoneByLogicalBoundsConstraints) templateTextZoneConstraints).getExtraDeltaAscent();
                positionFirstLetter.setYPosition(generatedGlyphCollection.getDeltaBetweenMaxAscentAndFirstGlyph() + (extraDeltaAscent * verticalFactor));
                break;
            case RESPECTING_GENERIC_VIEW:
            case RESPECTING_VISUAL_VIEW:
                positionFirstLetter.setXPosition(0);
                positionFirstLetter.setYPosition(generatedGlyphCollection.getDeltaBetweenTopAndFirstGlyph());
                break;
            default:
                throw new G4TemplateScreenVisitorException("Strategy not found " + strategy + " to Drawing Informations for the Text Display Zone " + templateDisplayZone.gimeTextZoneName());
        }

        return positionFirstLetter;
    }

}
