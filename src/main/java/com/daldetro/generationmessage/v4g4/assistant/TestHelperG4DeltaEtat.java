/*
 * Unit tests for the price branch of HelperG4DeltaEtat.validateValueByDisplayZone. Each test
 * builds a fresh TemplateSegmentLCD and a price container made of an integer text zone, sometimes
 * with a decimal text zone. It passes one raw price string, then checks either the returned
 * display string or the first warning added to the list. The tests share only constant fields and
 * the helper instance, so they can run in any order.
 */
package com.daldetro.generationmessage.v4g4.assistant;

import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.core.entite.etiquette.SegmentLCD;
import com.daldetro.core.entite.template.TemplateSegmentLCD;
import com.daldetro.fontmanager.entite.SesFontDescription;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.entite.EnumTypeWarning;
import com.daldetro.template_screen_model.entity.layout.constraints.textconstraints.TemplateTextZoneByLogicalBoundsConstraints;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;
import com.daldetro.template_screen_model.entity.zone.container.TemplatePriceContainerZone;
import com.daldetro.template_screen_model.entity.zone.text.TemplateTextZone;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

/**
 * Test the helper HelperG4DeltaEtat.
 */
public class TestHelperG4DeltaEtat extends TestCase {

	/**
	 * The helper keeps no state between calls, so one instance serves every test. Its constructor
	 * is package-private, which is why this test lives in the same package.
	 */
	final HelperG4DeltaEtat helperG4DeltaEtat = new HelperG4DeltaEtat();
	
	public static final String PRICE_ZONE = "PRICE_ZONE";
	public static final String INTEGER_DISPLAY_ZONE = "INTEGER_DISPLAY_ZONE";
	public static final String DECIMAL_DISPLAY_ZONE = "DECIMAL_DISPLAY_ZONE";
	/**
	 * One constraints object is passed to every text zone the tests build.
	 */
	final TemplateTextZoneByLogicalBoundsConstraints templateTextConstraints = new TemplateTextZoneByLogicalBoundsConstraints();
  public static SesFontDescription defaultFont = new SesFontDescription("Arial",0,35) ;
	
	public void testValidateValueByDisplayZoneForPriceContainerZone() throws VisitorException {
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<>();
		SegmentLCD segmentLCD = new SegmentLCD();
		segmentLCD.setTemplateSegmentLCD(new TemplateSegmentLCD());
		TemplateSegmentLCD templateSegmentLCD = segmentLCD.getTemplateSegmentLCD();
		TemplateTextZone integerDisplayZone = new TemplateTextZone(INTEGER_DISPLAY_ZONE, INTEGER_DISPLAY_ZONE, defaultFont, 10, new G4SubpixelCombination(new boolean[][] {{false}}), new Dimension2D(50, 50), templateTextConstraints);
		TemplateTextZone decimalDisplayZone = new TemplateTextZone(DECIMAL_DISPLAY_ZONE, DECIMAL_DISPLAY_ZONE, defaultFont, 10, new G4SubpixelCombination(new boolean[][] {{false}}), new Dimension2D(50, 50), templateTextConstraints);
    // Because the decimal zone is a TemplateTextZone with maxChar 2, the helper pads or cuts the
    // decimal digits to exactly two, so "5" would become "50" and "505" would become "50".
    decimalDisplayZone.setMaxChar(2);
		TemplatePriceContainerZone priceZone = new TemplatePriceContainerZone(PRICE_ZONE, PRICE_ZONE, new Dimension2D(300, 200), integerDisplayZone, decimalDisplayZone);
		HelperG4DeltaEtat anHelperG4DeltaEtat = new HelperG4DeltaEtat();
		// Trace: the dot is at index 2, giving integer part "12" and decimal part "50". Both parse
		// as integers, and the digits-only value 1250 is checked against the segment maximum.
		// Since a decimal zone exists, the parts are joined back into "12.50".
		String validatedValue = anHelperG4DeltaEtat.validateValueByDisplayZone("12.50", templateSegmentLCD, priceZone, createurMessageWarning);
		assertEquals("12.50", validatedValue); 
	}
	
	public void testValidateValueByDisplayZoneForPriceWithOnlyIntegerPart() throws VisitorException {
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<>();
		SegmentLCD segmentLCD = new SegmentLCD();
		segmentLCD.setTemplateSegmentLCD(new TemplateSegmentLCD());
		TemplateSegmentLCD templateSegmentLCD = segmentLCD.getTemplateSegmentLCD();
		TemplateTextZone integerDisplayZone = new TemplateTextZone(INTEGER_DISPLAY_ZONE, INTEGER_DISPLAY_ZONE, defaultFont, 10, new G4SubpixelCombination(new boolean[][] {{false}}), new Dimension2D(50, 50), templateTextConstraints);
		// This constructor takes no decimal zone. When the zone reports none, the helper never
		// reads the digits after the dot, and priceValueToString returns only the integer part.
		TemplatePriceContainerZone priceZone = new TemplatePriceContainerZone(PRICE_ZONE, PRICE_ZONE, new Dimension2D(300, 200), integerDisplayZone);
		String validatedValue = helperG4DeltaEtat.validateValueByDisplayZone("12.50", templateSegmentLCD, priceZone, createurMessageWarning);
		assertEquals("12", validatedValue); 
	}
	
	public void testValidateValueByDisplayZoneForPriceWithOnlyDecimalPart() throws VisitorException {
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<>();
		SegmentLCD segmentLCD = new SegmentLCD();
		segmentLCD.setTemplateSegmentLCD(new TemplateSegmentLCD());
		TemplateSegmentLCD templateSegmentLCD = segmentLCD.getTemplateSegmentLCD();
		TemplateTextZone integerDisplayZone = new TemplateTextZone(INTEGER_DISPLAY_ZONE, INTEGER_DISPLAY_ZONE, defaultFont, 10, new G4SubpixelCombination(new boolean[][] {{false}}), new Dimension2D(50, 50), templateTextConstraints);
		TemplateTextZone decimalDisplayZone = new TemplateTextZone(DECIMAL_DISPLAY_ZONE, DECIMAL_DISPLAY_ZONE, defaultFont, 10, new G4SubpixelCombination(new boolean[][] {{false}}), new Dimension2D(50, 50), templateTextConstraints);
		decimalDisplayZone.setMaxChar(2);
		TemplatePriceContainerZone priceZone = new TemplatePriceContainerZone(PRICE_ZONE, PRICE_ZONE, new Dimension2D(300, 200), integerDisplayZone, decimalDisplayZone);
		// A leading dot sets the integer part to "0", and the decimal part "50" stays two digits
		// long. The digits-only value is parseInt("050") = 50, and the result is "0.50".
		String validatedValue = helperG4DeltaEtat.validateValueByDisplayZone(".50", templateSegmentLCD, priceZone, createurMessageWarning);
		assertEquals("0.50", validatedValue); 
	}

	public void testValidateValueByDisplayZoneWhenPriceIsEqualsToDot() throws VisitorException {
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<>();
		SegmentLCD segmentLCD = new SegmentLCD();
		segmentLCD.setTemplateSegmentLCD(new TemplateSegmentLCD());
		TemplateSegmentLCD templateSegmentLCD = segmentLCD.getTemplateSegmentLCD();
		TemplateTextZone integerDisplayZone = new TemplateTextZone(INTEGER_DISPLAY_ZONE, INTEGER_DISPLAY_ZONE, defaultFont, 10, new G4SubpixelCombination(new boolean[][] {{false}}), new Dimension2D(50, 50), templateTextConstraints);
		TemplatePriceContainerZone priceZone = new TemplatePriceContainerZone(PRICE_ZONE, PRICE_ZONE, new Dimension2D(300, 200), integerDisplayZone);
		// A dot alone becomes integer "0" with an empty decimal part. This pair is not counted as
		// empty, so no PRICE_IS_NOT_DEFINED warning is raised. The digits-only value is
		// parseInt("0") = 0, and without a decimal zone the result is "0".
		String validatedValue = helperG4DeltaEtat.validateValueByDisplayZone(".", templateSegmentLCD, priceZone, createurMessageWarning);
		assertEquals("0", validatedValue); 
	}
	
	public void testValidateValueByDisplayZoneForNoDefinedPrice() throws VisitorException {
		List<CreateurMessageWarning> createurMessageWarning = new ArrayList<>();
		SegmentLCD segmentLCD = new SegmentLCD();
		segmentLCD.setTemplateSegmentLCD(new TemplateSegmentLCD());
		TemplateSegmentLCD templateSegmentLCD = segmentLCD.getTemplateSegmentLCD();
		TemplateTextZone integerDisplayZone = new TemplateTextZone(INTEGER_DISPLAY_ZONE, INTEGER_DISPLAY_ZONE, defaultFont, 10, new G4SubpixelCombination(new boolean[][] {{false}}), new Dimension2D(50, 50), templateTextConstraints);
		TemplatePriceContainerZone priceZone = new TemplatePriceContainerZone(PRICE_ZONE, PRICE_ZONE, new Dimension2D(300, 200), integerDisplayZone);
		// The empty string passes the length check, since a length of 0 never exceeds a limit.
		// With no dot, both parts stay "", so isEmptyPriceParts adds the warning and the method
		// returns null.
		helperG4DeltaEtat.validateValueByDisplayZone("", templateSegmentLCD, priceZone, createurMessageWarning);
		// Only the warning is asserted here. Index 0 is the PRICE_IS_NOT_DEFINED entry because the
		// list starts empty and this path adds exactly one warning.
		assertEquals(EnumTypeWarning.PRICE_IS_NOT_DEFINED, createurMessageWarning.get(0).getTypeWarning()); 
	}
}
