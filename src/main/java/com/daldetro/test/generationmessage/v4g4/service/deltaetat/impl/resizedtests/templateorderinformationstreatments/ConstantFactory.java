/*
 * Constants shared by the resize tests. It holds the text appended to zone names in assertion
 * messages, sample zone values, a screen name and display zone names. It also holds one shared
 * NoneG4ResizingStrategy instance and the Dimension2D max and min sizes set on zones. The abstract
 * base uses the no-drawing-information message and the max-size messages.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.template_screen_model.entity.resizingstrategies.NoneG4ResizingStrategy;

public final class ConstantFactory
{
    // static final variables
    public static final String NO_DISPLAY_ZONE_DRAWING_INFORMATIONS_ERROR_MESSAGE = "no main display zone drawing " +
            "informations";
    /**
     * The two "lesser than max" messages are joined with " : " and " or " in the check for zones
     * without auto-resize; their leading and trailing spaces keep the words apart.
     */
    public static final String HEIGHT_IS_LESSER_THAN_ITS_MAX_HEIGHT_ERROR_MESSAGE =
            " height is lesser than its max height ";
    public static final String WIDTH_IS_LESSER_THAN_ITS_MAX_WIDTH_ERROR_MESSAGE =
            " width is lesser than its max width ";
    /**
     * Min-size counterparts of the messages above, paired with CONTAINER_ZONE_MIN_SIZE.
     */
    public static final String HEIGHT_IS_LESSER_THAN_ITS_MIN_HEIGHT_ERROR_MESSAGE =
            " height is lesser than its min height ";
    public static final String WIDTH_IS_LESSER_THAN_ITS_MIN_WIDTH_ERROR_MESSAGE =
            " width is lesser than its min width ";
    /**
     * The two "bigger than max" messages are added straight after the zone name in the auto-resize
     * check; the leading space separates them from the name.
     */
    public static final String HEIGHT_IS_GREATER_THAN_ITS_MAX_HEIGHT_ERROR_MESSAGE =
            " height is bigger than its max height ";
    public static final String WIDTH_IS_GREATER_THAN_ITS_MAX_WIDTH_ERROR_MESSAGE =
            " width is bigger than its max width ";
    /**
     * Position messages with a leading space but no trailing space, meant to end the text after a
     * zone name.
     */
    public static final String IS_NOT_IN_THE_CENTER_ERROR_MESSAGE =
            " is not in the center";
    public static final String IS_NOT_IN_THE_MIDDLE_ERROR_MESSAGE =
            " is not in the middle";

    /**
     * Sample content for text, barcode, decimal and integral zones; the last three are digit-only
     * strings.
     */
    public static final String TEXT_VALUE = "Bonjourbonjour";
    public static final String BARCODE_VALUE = "3290123456786";
    public static final String DECIMAL_ZONE_VALUE = "222";
    public static final String INTEGRAL_ZONE_VALUE = "111";

    public static final String SCREEN_NAME = "Modele de test d'auto-resize";


    // display zone names
    public static final String CONTAINER_WITH_DEFAULT_G4_RESIZING_STRATEGY =
            "CONTAINER_WITH_DEFAULT_G4_RESIZING_STRATEGY";
    public static final String CONTAINER_WITHOUT_G4_RESIZING_STRATEGY = "CONTAINER_WITHOUT_G4_RESIZING_STRATEGY";
    public static final String TECHNICAL_CONTAINER_2_NAME = "TECHNICAL_CONTAINER_WITH_DEFAULT_G4_RESIZING_STRATEGY";
    public static final String TECHNICAL_CONTAINER_1_NAME = "TECHNICAL_CONTAINER_WITHOUT_G4_RESIZING_STRATEGY";
    public static final String TEXT_WITHOUT_G4_RESIZING_STRATEGY = "TEXT_WITHOUT_G4_RESIZING_STRATEGY";
    public static final String TEXT_WITH_DEFAULT_G4_RESIZING_STRATEGY = "TEXT_WITH_DEFAULT_G4_RESIZING_STRATEGY";
    public static final String TEXT_WITH_AUTHORIZED_FONTS_G4_RESIZING_STRATEGY
            = "TEXT_WITH_AUTHORIZED_FONTS_G4_RESIZING_STRATEGY";
    public static final String BARCODE_WITH_DEFAULT_G4_RESIZING_STRATEGY = "BARCODE_WITH_DEFAULT_G4_RESIZING_STRATEGY";
    public static final String BARCODE_WITHOUT_G4_RESIZING_STRATEGY = "BARCODE_WITHOUT_G4_RESIZING_STRATEGY";
    public static final String CIRCLE_WITH_DEFAULT_G4_RESIZING_STRATEGY = "CIRCLE_WITH_DEFAULT_G4_RESIZING_STRATEGY";
    public static final String CIRCLE_WITHOUT_G4_RESIZING_STRATEGY = "CIRCLE_WITHOUT_G4_RESIZING_STRATEGY";
    public static final String ELLIPSE_WITH_DEFAULT_G4_RESIZING_STRATEGY = "ELLIPSE_WITH_DEFAULT_G4_RESIZING_STRATEGY";
    public static final String ELLIPSE_WITHOUT_G4_RESIZING_STRATEGY = "ELLIPSE_WITHOUT_G4_RESIZING_STRATEGY";
    public static final String LINE_WITH_DEFAULT_G4_RESIZING_STRATEGY = "LINE_WITH_DEFAULT_G4_RESIZING_STRATEGY";
    public static final String LINE_WITHOUT_G4_RESIZING_STRATEGY = "LINE_WITHOUT_G4_RESIZING_STRATEGY";
    public static final String RECTANGLE_WITH_DEFAULT_G4_RESIZING_STRATEGY = "RECTANGLE_WITH_DEFAULT_G4_RESIZING_STRATEGY";
    public static final String RECTANGLE_WITHOUT_G4_RESIZING_STRATEGY = "RECTANGLE_WITHOUT_G4_RESIZING_STRATEGY";
    public static final String PRICE_CONTAINER_WITH_DEFAULT_G4_RESIZING_STRATEGY = "PRICE_CONTAINER_WITH_DEFAULT_G4_RESIZING_STRATEGY";
    public static final String PRICE_CONTAINER_WITHOUT_G4_RESIZING_STRATEGY = "PRICE_CONTAINER_WITHOUT_G4_RESIZING_STRATEGY";
    public static final String DECIMAL_ZONE_WITH_DEFAULT_G4_RESIZING_STRATEGY = "DECIMAL_ZONE_WITH_DEFAULT_G4_RESIZING_STRATEGY";
    public static final String DECIMAL_ZONE_WITHOUT_G4_RESIZING_STRATEGY = "DECIMAL_ZONE_WITHOUT_G4_RESIZING_STRATEGY";
    public static final String INTEGRAL_ZONE_WITH_DEFAULT_G4_RESIZING_STRATEGY = "INTEGRAL_ZONE_WITH_DEFAULT_G4_RESIZING_STRATEGY";
    public static final String INTEGRAL_ZONE_WITHOUT_G4_RESIZING_STRATEGY = "INTEGRAL_ZONE_WITHOUT_G4_RESIZING_STRATEGY";
    public static final String LOGO_WITH_DEFAULT_G4_RESIZING_STRATEGY = "LOGO_WITH_DEFAULT_G4_RESIZING_STRATEGY";
    public static final String LOGO_WITHOUT_G4_RESIZING_STRATEGY = "LOGO_WITHOUT_G4_RESIZING_STRATEGY";

    /**
     * Integer and decimal zones numbered 1 to 3, matched by number to the INTEGER_ and DECIMAL_
     * max sizes below.
     */
    public static final String INTEGER_DISPLAY_ZONE_1 = "INTEGER_DISPLAY_ZONE_1";
    public static final String DECIMAL_DISPLAY_ZONE_1 = "DECIMAL_DISPLAY_ZONE_1";
    public static final String INTEGER_DISPLAY_ZONE_2 = "INTEGER_DISPLAY_ZONE_2";
    public static final String DECIMAL_DISPLAY_ZONE_2 = "DECIMAL_DISPLAY_ZONE_2";
    public static final String INTEGER_DISPLAY_ZONE_3 = "INTEGER_DISPLAY_ZONE_3";
    public static final String DECIMAL_DISPLAY_ZONE_3 = "DECIMAL_DISPLAY_ZONE_3";


    /**
     * One instance, shared by every user of this constant.
     */
    public static final NoneG4ResizingStrategy NONE_G4_RESIZING_STRATEGY = new NoneG4ResizingStrategy();

    // Max size for containers, text and display zones
    public static final Dimension2D CONTAINER_1_ZONE_MAX_SIZE = new Dimension2D(600, 200);
    public static final Dimension2D CONTAINER_2_ZONE_MAX_SIZE = new Dimension2D(400, 200);
    public static final Dimension2D CONTAINER_3_ZONE_MAX_SIZE = new Dimension2D(200, 200);
    public static final Dimension2D CONTAINER_4_ZONE_MAX_SIZE = new Dimension2D(600, 200);
    public static final Dimension2D TEXT_1_ZONE_MAX_SIZE = new Dimension2D(300, 300);
    public static final Dimension2D TEXT_2_ZONE_MAX_SIZE = new Dimension2D(200, 200);
    public static final Dimension2D TEXT_4_ZONE_MAX_SIZE = new Dimension2D(200, 200);
    /**
     * Zones 1 and 2 share 100 by 100, while zone 3 is limited to 40 by 40 for both integer and
     * decimal parts.
     */
    public static final Dimension2D INTEGER_DISPLAY_ZONE_1_ZONE_MAX_SIZE = new Dimension2D(100, 100);
    public static final Dimension2D INTEGER_DISPLAY_ZONE_2_ZONE_MAX_SIZE = new Dimension2D(100, 100);
    public static final Dimension2D INTEGER_DISPLAY_ZONE_3_ZONE_MAX_SIZE = new Dimension2D(40, 40);
    public static final Dimension2D DECIMAL_DISPLAY_ZONE_1_ZONE_MAX_SIZE = new Dimension2D(100, 100);
    public static final Dimension2D DECIMAL_DISPLAY_ZONE_2_ZONE_MAX_SIZE = new Dimension2D(100, 100);
    public static final Dimension2D DECIMAL_DISPLAY_ZONE_3_ZONE_MAX_SIZE = new Dimension2D(40, 40);
    /**
     * A zero minimum in both values, so no container is held to a lower bound above zero.
     */
    public static final Dimension2D CONTAINER_ZONE_MIN_SIZE = new Dimension2D(0, 0);
    /**
     * Prices 1 and 2 share 300 by 200; price 3 and the comma part use 100 by 100, and the euro
     * part is the smallest at 40 by 40.
     */
    public static final Dimension2D PRICE_1_ZONE_MAX_SIZE = new Dimension2D(300, 200);
    public static final Dimension2D PRICE_2_ZONE_MAX_SIZE = new Dimension2D(300, 200);
    public static final Dimension2D PRICE_3_ZONE_MAX_SIZE = new Dimension2D(100, 100);
    public static final Dimension2D PRICE_EURO_2_ZONE_MAX_SIZE = new Dimension2D(40, 40);
    public static final Dimension2D PRICE_COMMA_2_ZONE_MAX_SIZE = new Dimension2D(100, 100);
    public static final Dimension2D IMAGE_ZONE_MAX_SIZE = new Dimension2D(300, 300);
}
