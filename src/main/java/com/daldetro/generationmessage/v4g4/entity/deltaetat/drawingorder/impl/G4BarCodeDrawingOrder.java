package com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl;

import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4DrawingOrderType;
import com.daldetro.glyphmanager.entite.G4Barcode;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;

/**
 * Image drawing order tagged BAR_CODE instead of the image type. The two-argument form passes a
 * foreground pen on to G4ImageDrawingOrder.
 */
public class G4BarCodeDrawingOrder extends G4ImageDrawingOrder {

    private static final long serialVersionUID = -5532287083281441808L;


    /**
     * Constructs a G4BarCodeDrawingOrder
     *
     * @param image : The image to display
     */
    public G4BarCodeDrawingOrder(G4Barcode image) {
        super(EnumG4DrawingOrderType.BAR_CODE, image);
    }

    /**
     * Constructs a G4BarCodeDrawingOrder
     *
     * @param image             : The G4Barcode to display
     * @param foregroundPenDefinition : the G4SubpixelCombination to display only black part like BackgroundMonochrome does.
     */
    public G4BarCodeDrawingOrder(G4Barcode image, G4SubpixelCombination foregroundPenDefinition) {
        super(EnumG4DrawingOrderType.BAR_CODE, image, foregroundPenDefinition);
    }

}
