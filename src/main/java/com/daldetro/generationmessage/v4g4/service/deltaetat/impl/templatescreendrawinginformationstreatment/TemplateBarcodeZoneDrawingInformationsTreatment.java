/*
 * Turns a barcode zone of a template screen into a barcode drawing order. It looks up the zone's
 * resizing entry, scales the zone's text font by that entry's size factor, and puts the font and
 * the zone's maximum size into symbology parameters. The zone's item code is fetched from the
 * values container by screen memory number, screen type and zone id. The glyph manager renders it
 * into a barcode, which is wrapped with the zone's foreground pen. A symbology failure yields no
 * drawing order rather than an exception.
 */
package com.daldetro.generationmessage.v4g4.service.deltaetat.impl.templatescreendrawinginformationstreatment;

import com.daldetro.fontmanager.entite.SesFontDescription;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelState;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.TransitionSession;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.DisplayZoneDrawingInformations;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4BarCodeDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToBarcodeZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.generationmessage.v4g4.service.deltaetat.G4TemplateScreenVisitorException;
import com.daldetro.glyphmanager.entite.EnumGeneratedImageType;
import com.daldetro.glyphmanager.entite.G4Barcode;
import com.daldetro.glyphmanager.service.IG4GlyphMgr;
import com.daldetro.shelf_label.service.IG4ShelfLabelDefinition;
import com.daldetro.symbologymanager.entite.SesSymbologyParameters;
import com.daldetro.symbologymanager.service.ISesSymbologyMgr;
import com.daldetro.symbologymanager.service.SymbologyTechnicalException;
import com.daldetro.template_screen_model.entity.resizingstrategies.TransitionSessionResizing;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;
import com.daldetro.template_screen_model.entity.zone.barcode.TemplateBarcodeZone;
import com.daldetro.template_screen_model.service.layout.IG4LayoutMgr;

import java.util.Deque;
import java.util.List;
import java.util.Map;

public class TemplateBarcodeZoneDrawingInformationsTreatment extends AbstractTemplateFinalZoneDrawingInformationsTreatment {
    public TemplateBarcodeZoneDrawingInformationsTreatment(ValuesToZoneContainer valuesToZoneContainer, G4ShelfLabelState shelfLabelState, Deque<DisplayZoneDrawingInformations> displayZoneDrawingInformationsStack, IG4LayoutMgr layoutMgr, IG4GlyphMgr glyphMgr, ISesSymbologyMgr sesSymbologyMgr, IG4ShelfLabelDefinition shelfLabelDefinition, TransitionSession transitionSession, Map<String, TransitionSessionResizing> transitionSessionResizingMap, List<CreateurMessageWarning> createurMessageWarning) {
        super(valuesToZoneContainer, shelfLabelState, displayZoneDrawingInformationsStack, layoutMgr, glyphMgr, sesSymbologyMgr, shelfLabelDefinition, transitionSession, transitionSessionResizingMap, createurMessageWarning);
    }



    @Override
    protected final IDrawingOrder generateDrawingOrder(AbstractTemplateDisplayZone displayZone, DisplayZoneDrawingInformations barcodeZoneDrawingInformations) throws G4TemplateScreenVisitorException {
        // The cast assumes this treatment is only handed barcode zones; any other zone type throws
        // ClassCastException here.
        TemplateBarcodeZone templateBarcodeZone=(TemplateBarcodeZone)displayZone;
        TransitionSessionResizing transitionSessionBarcodeZone=gimeTransitionSessionInMap(templateBarcodeZone);
        SesSymbologyParameters parameters=initializeSymbologyParameters(templateBarcodeZone, transitionSessionBarcodeZone);
        // May return null when barcode generation fails; the inherited caller then gives the zone
        // a default-constructed size and queues no order.
        return generateBarCodeDrawingOrder(templateBarcodeZone,parameters);

    }
    private G4BarCodeDrawingOrder generateBarCodeDrawingOrder(TemplateBarcodeZone templateBarcodeZone,SesSymbologyParameters parameters) throws G4TemplateScreenVisitorException {
        try {

            ValuesToBarcodeZone valuesToBarcodeZone=(ValuesToBarcodeZone) valuesToZoneContainer.gimeValuesToZone(transitionSession.getNumScreenMemoryG4(), transitionSession.getScreenType(), templateBarcodeZone.getId());
            // The last two arguments are fixed at 1, matching the horizontal and vertical factors
            // fixed in the parameters.
            G4Barcode g4Barcode = g4GlyphMgr.generateBarcode(EnumGeneratedImageType.MISSING_IMAGE, valuesToBarcodeZone.getItemCode(), templateBarcodeZone.getTypeCodeArticle(),parameters,1,1);

            return new G4BarCodeDrawingOrder(g4Barcode,templateBarcodeZone.getForegroundPenDefinition());
        } catch (SymbologyTechnicalException e) {
           // Returning null instead of rethrowing lets the screen be built without this barcode,
           // and the logged warning is the only trace of the failure.
           logger.warn("exception while generating the GlyphCollection of the barcode zone", e);
           return null;
        }
    }

    /**
     * The parameter named transitionSession is the zone's resizing entry and hides the inherited
     * transitionSession field, which generateBarCodeDrawingOrder uses for the screen memory number
     * and type.
     */
    private SesSymbologyParameters initializeSymbologyParameters(TemplateBarcodeZone templateBarcodeZone,TransitionSessionResizing transitionSession){
        SesSymbologyParameters parameters = new SesSymbologyParameters();

        SesFontDescription textFont = templateBarcodeZone.getHumanReadableFont();
        // Falls back to the zone's default font when no human-readable font is set.
        if (null==textFont){
            textFont = templateBarcodeZone.getDefaultFont();

        }
        // The scaled size is floored, then truncated to an int. A 12-point font with a size factor
        // of 0.8 gives 9.6, floored to 9, and a factor of 1 keeps 12.
        double sizeFontBarCode = (int) Math.floor(textFont.getSize() * transitionSession.getSizeFactor());

        // The scaled size is written into the font object returned by the zone before that object
        // goes into the parameters.
        textFont.setSize((int)sizeFontBarCode);


        parameters.setFontText(textFont);
        parameters.setHumanReadable(templateBarcodeZone.isHumanReadable());

        // The maximum height and width are taken as they are from the zone, without the size
        // factor applied to the font.
        parameters.setHeightMax(templateBarcodeZone.getMaxSize().getHeight());
        parameters.setWidthMax(templateBarcodeZone.getMaxSize().getWidth());

        parameters.setHorizontalFactor(1);
        parameters.setVerticalFactor(1);
        return parameters;
    }
}
