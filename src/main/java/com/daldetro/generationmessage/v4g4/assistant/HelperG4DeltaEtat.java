package com.daldetro.generationmessage.v4g4.assistant;

import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.commun.technical.tools.util.Pair;
import com.daldetro.core.entite.etiquette.SegmentLCD;
import com.daldetro.core.entite.template.TemplateSegmentLCD;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.entite.EnumTypeWarning;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;
import com.daldetro.template_screen_model.entity.zone.container.TemplatePriceContainerZone;
import com.daldetro.template_screen_model.entity.zone.text.TemplateTextZone;

import java.util.List;

/**
 * Helper to generate segment display value with G4 standard.
 */
public class HelperG4DeltaEtat {
  
  /**
   * The class keeps no state, so this one shared instance can serve every caller.
   */
  private static final HelperG4DeltaEtat INSTANCE = new HelperG4DeltaEtat();
	/**
	 * In some case some container should not be visible. Then we affect this reference when it's the case.
	 */
	public static final String NOT_SHOW_CONTAINER_ZONE = "NOT_SHOW_CONTAINER_ZONE";

  public static HelperG4DeltaEtat getInstance() {
    return INSTANCE;
  }

	/**
	 * Package-private so that tests in the same package can build their own instance.
	 */
	HelperG4DeltaEtat( ) {}

	/**
	 * Gime the value to display from the typeAssociation define in the templateSegmentLCD.
	 * @param templateSegmentLCD origin.
	 * @param segmentLCD containing the value.
	 * @return the segment value.
	 */
	public String gimeValueFromTypeAssociationChamp(TemplateSegmentLCD templateSegmentLCD, SegmentLCD segmentLCD) {
		String valueFromSegment = null;
		// AUCUN takes the template's fixed value. The three field kinds all read the segment's
		// field value. Any other kind throws.
		switch (templateSegmentLCD.getTypeAssociationChamp()) { 
    case AUCUN :
      valueFromSegment = templateSegmentLCD.getValeurFixe();
      break;
    case CHAMP :
      valueFromSegment = segmentLCD.getValeurChamp();
      break;
    case DAY_CUSTOMER :
      valueFromSegment = segmentLCD.getValeurChamp();
      break;
    case TAUX_CHANGE :
      valueFromSegment = segmentLCD.getValeurChamp();
      break;
    default:
      throw new IllegalArgumentException("the typeAssociationChamp : " + templateSegmentLCD.getTypeAssociationChamp() + " is not managed. Can't get value from the Segment LCD.");
    }
		// May be null when the chosen source holds no value.
		return valueFromSegment;
	}

	/**
	 * Check the value in their display zones.<br>
	 * If the value is too long or too big return a warning add into the createurMessageWarning list.</br>
	 * If there is no warning the original value is returned.</br>
	 * <b>If the value must not be shown</b>, (meaning it's egal to "0"), it's return a <code>null</code> value.<br>
	 * @param segmentLCDValue value to check.
	 * @param templateSegmentLCD origin.
	 * @param displayZone where the segment value will be displayed.
	 * @param createurMessageWarning to add message warning if the specified value is wrong.
	 * @return value to be delta segment value to be displayed.
	 * @throws VisitorException not use.
	 */
	public String validateValueByDisplayZone(String segmentLCDValue, TemplateSegmentLCD templateSegmentLCD, 
	                                         AbstractTemplateDisplayZone displayZone, List<CreateurMessageWarning> createurMessageWarning) throws VisitorException {
		String validateValue = null;
		// A null result means nothing is displayed. How "0" is treated depends on the zone type.
		switch (displayZone.getZoneType()) {
		case PRICE_CONTAINER :
			// Price zones treat "0" as a normal price, so it is returned as "0", never null.
			validateValue = validateValueByPriceContainerDisplayZone(segmentLCDValue, templateSegmentLCD, (TemplatePriceContainerZone)displayZone, createurMessageWarning);
			break;
		case TEXT :
			// Text zones do not treat "0" specially either. It is only cut if too long.
			validateValue = validateValueByTextDisplayZone(segmentLCDValue, templateSegmentLCD, (TemplateTextZone)displayZone, createurMessageWarning);
			break;
		case BAR_CODE :
			// Barcode values are returned unchanged, "0" included.
			validateValue = validateValueByBarcodeDisplayZone(segmentLCDValue);
			break;
		case STATIC_IMAGE :
		case LINE :
		case RECTANGLE :
		case ELLIPSE :
		case CIRCLE :
			validateValue = validateValueByGenericDisplayZone(segmentLCDValue);
			break;
      // In case where the container value is defined to "0". It's mean the container should not be shown, so adapt the value.
		case CONTAINER :
		case TECHNICAL_CONTAINER :
			// Containers return the marker instead of null for "0", so a hidden container is
			// distinct from an absent value.
			if ("0".equals(segmentLCDValue)) {
				validateValue = NOT_SHOW_CONTAINER_ZONE;
			} else {
				validateValue = validateValueByGenericDisplayZone(segmentLCDValue);
			}
			break;
		default :
			validateValue = validateValueByGenericDisplayZone(segmentLCDValue);	
		}
		return validateValue;
	}

	private String validateValueByGenericDisplayZone(String segmentLCDValue) {
		String validateValue = segmentLCDValue;
		// This is a plain string compare, so "00" or "0.0" are still displayed.
		if ("0".equals(segmentLCDValue)) {
			// A value of '0' means that nothing is displayed.
			validateValue = null;
		}
		return validateValue;
	}
	/**
	 * Check the price value in it's display zone. 
	 * @param priceValue to display.
	 * @param templateSegmentLCD origin.
	 * @param priceDisplayZone container for price integer and decimal value.
	 * @param createurMessageWarning to add warning message.
	 * @return value to be delta segment value to be displayed.
	 * @throws VisitorException not use.
	 */
	private String validateValueByPriceContainerDisplayZone(String priceValue, TemplateSegmentLCD templateSegmentLCD, 
	                                                        TemplatePriceContainerZone priceDisplayZone, List<CreateurMessageWarning> createurMessageWarning)  throws VisitorException {
		String validateValue = priceValue;
		
		// Check first if the price value is not too long
		if (isMaxTemplateSegmentLCDLenghtSmallerThanPriceValueLength(priceValue, templateSegmentLCD)) {
			createurMessageWarning.add(new CreateurMessageWarning(EnumTypeWarning.TEMPLATE_SEGMENT_LCD_VALUE_IS_TOO_LONG, templateSegmentLCD, "price integer part: " + priceValue));
			validateValue = null;
		} else {
			// Then get the price value for displaying it in the 2 display zone integer and decimal.
			Pair<String, String> price = gimeIntegerAndDecimalPartsValues(priceValue, priceDisplayZone);
			String integerPartValue = price.e1; 
			String decimalPartValue = price.e2;
			// Both parts are empty only when the input is "". A lone "." still yields integer part
			// "0".
			if (isEmptyPriceParts(integerPartValue, decimalPartValue)) {
        // First check if the price has been defined.
				createurMessageWarning.add(new CreateurMessageWarning(EnumTypeWarning.PRICE_IS_NOT_DEFINED, priceDisplayZone, "price value: " + priceValue));
				validateValue = null;
			} else {
        // Test first if the price could have a valid format.
			  try {
  				// The parsed values are discarded; parsing only checks the format. A leading sign
  				// passes the check.
  				Integer.parseInt(integerPartValue);
  				// An empty decimal part is allowed, for example with no decimal zone, or "12."
  				// when the decimal zone is not a text zone.
  				if (!"".equals(decimalPartValue)) {
  			    Integer.parseInt(decimalPartValue);
  				}	
				} catch (NumberFormatException e) {
				  // If it's not then return null.
  				createurMessageWarning.add(new CreateurMessageWarning(EnumTypeWarning.PRICE_VALUE_IS_NOT_INTEGER, priceDisplayZone, "the price " + priceValue + " has a wrong format, can't convert it into integer and decimal parts"));
  				// Returns early, so the max value check is skipped for malformed prices.
  				return null;
        }		
  			// A max of 0 means no upper bound.
  			int maxTemplateSegmentLCDValue = templateSegmentLCD.getValeurMax();
  			int dotIndex = priceValue.indexOf('.');
  			// Convert the price value to only figures
  			int priceValueFiguresOnly = createPriceValueWithoutDot(integerPartValue, decimalPartValue, dotIndex);
  			// Check that the value is not bigger than the max set in the template segment LCD.
  			if ((maxTemplateSegmentLCDValue != 0) && (priceValueFiguresOnly > maxTemplateSegmentLCDValue)) {
  				createurMessageWarning.add(new CreateurMessageWarning(EnumTypeWarning.TEMPLATE_SEGMENT_LCD_VALUE_IS_TOO_BIG, templateSegmentLCD, "price integer part: " + priceValue));
  				validateValue = null;
  			} else {
    			// Transform the integer and decimal parts in string
    			validateValue = priceValueToString(priceDisplayZone, integerPartValue, decimalPartValue, dotIndex);
  			}
			}
		}
		return validateValue;
	}
	
	private boolean isEmptyPriceParts(String integerPartValue, String decimalPartValue) {
	  // Both parts must be empty. An integer part alone is still a defined price.
	  return "".equals(integerPartValue) && "".equals(decimalPartValue);
  }

	private String priceValueToString(TemplatePriceContainerZone priceDisplayZone, String integerPartValue, String decimalPartValue, int dotIndex) {
		String priceValue;
	  if (notShowDecimalDisplayZone(priceDisplayZone, dotIndex)) {
			priceValue = integerPartValue;
		} else {
			priceValue = integerPartValue + '.' + decimalPartValue;
		}
  	return priceValue;
  }

	/**
	 * Transform everything in integer to allow calculation. For example the price 12.45 will become 1245.
	 * @param integerPartValue to transform.
	 * @param decimalPartValue to transform.
	 * @param dotIndex index of dot into string price value. If -1 then there is no decimal.
	 * @return the integer value of the price without dot.
	 */
	private int createPriceValueWithoutDot(String integerPartValue, String decimalPartValue, int dotIndex) {
	  int convertIntegerValue;
	  // Without a dot the decimal part is always "", so only the integer part is parsed.
	  if (dotIndex == -1) {
	    convertIntegerValue = Integer.parseInt(integerPartValue);
	  } else {
	    convertIntegerValue = Integer.parseInt(integerPartValue + decimalPartValue);
	  }
	  return convertIntegerValue;
  }

	/**
	 * Get the integer and decimal parts of the specified price value. Into the <code>priceValue</code> there is an '.' between integer and
	 * decimal parts.<br/>
	 * If the <code>priceDisplayZone.isHasDecimalDisplayZone()</code> is <code>false</code> then only the integer part is returned
	 * into <code>Pair.e1</code> object and <code>Pair.e2</code> is empty.
	 * @param priceValue to split into integer and decimal part.
	 * @param priceDisplayZone to know if the price text zone contains 2 parts.
	 * @return a pair where <code>Pair.e1</code> contains the integer part of the <code>priceValue</code> and <code>Pair.e2</code> contains the decimal part.
	 */
	private Pair<String, String> gimeIntegerAndDecimalPartsValues(String priceValue, TemplatePriceContainerZone priceDisplayZone) {
		String integerPartValue = "";
		String decimalPartValue = "";
		// The split uses the first dot only. Any later dot ends up in the decimal part and fails
		// the integer parse.
		int dotIndex = priceValue.indexOf('.');
		// There is no decimal value
		if (dotIndex == -1) {
			integerPartValue = priceValue;
		} else {
			// ".50" gives integer part "0". "." gives "0" with an empty or zero-padded decimal
			// part.
			if (0 == dotIndex) {
        // Special that the user set a price value only with decimal part like '.50 so put a 0 for integer part
        integerPartValue = "0";
			}else {
        integerPartValue = priceValue.substring(0, dotIndex);
			}

			// Without a decimal zone the decimals are dropped and the decimal part stays "", so
			// "12.50" becomes "12".
			if (priceDisplayZone.isHasDecimalDisplayZone()) {
				decimalPartValue = priceValue.substring(dotIndex + 1);
				// Adapt the decimal part in function of the decimal display zone
				decimalPartValue = gimeDecimalValueWithExactDigitCount(decimalPartValue, priceDisplayZone.getDecimalDisplayZone());
			}
		}
		return new Pair<String, String>(integerPartValue, decimalPartValue);
	}

	/**
	 * Cuts or right-pads with zeros to the zone's max char count. With 2 digits, "5" becomes "50"
	 * and "509" becomes "50", with no rounding. Non-text zones leave the value as is.
	 */
	private String gimeDecimalValueWithExactDigitCount(String decimalPartValue, AbstractTemplateDisplayZone decimalDisplayZone) {
		StringBuilder bufferedValue = new StringBuilder(decimalPartValue);
		if (decimalDisplayZone instanceof TemplateTextZone) {
			int exactDigitCount = ((TemplateTextZone)decimalDisplayZone).getMaxChar();
			if (bufferedValue.length() > exactDigitCount) {
				bufferedValue = new StringBuilder(bufferedValue.substring(0, exactDigitCount)); 
			} else {
				while (bufferedValue.length() < exactDigitCount) {
					bufferedValue.append("0");
				}
			}
		}
		return bufferedValue.toString();
	}

	/**
	 * Check that the lenght of the price value is not bigger than the max specified in the <code>templateSegmentLCD</code>.
	 * @param priceValue to check from it's length. 
	 * @param templateSegmentLCD that contains max lenght information.
	 * @return true is the price's lenght is bigger than the one defined in <code>templateSegmentLCD</code>
	 */
	private boolean isMaxTemplateSegmentLCDLenghtSmallerThanPriceValueLength(String priceValue, TemplateSegmentLCD templateSegmentLCD) {
		// A max length of 0 means no limit.
		int maxTemplateSegmentLCDLenght = templateSegmentLCD.getLongueurMax();
		return ((maxTemplateSegmentLCDLenght != 0) && (priceValue.length() > maxTemplateSegmentLCDLenght));
	}

	/**
	 * Test if the dot index is -1 or decimal display zone is not define.<br/>
	 * If one of this condition is true then the decimal should not be displayed.
	 * @param priceDisplayZone to test if there is a decimal.
	 * @param dotIndex to test if there is a dot.
	 * @return <code>true</code> if the dotIndex is -1 or the priceDisplayZone doesn't have a decimal display zone .
	 */
	private boolean notShowDecimalDisplayZone(TemplatePriceContainerZone priceDisplayZone, int dotIndex) {
		// The dot is checked on the raw input. A price with no dot shows no decimals even when a
		// decimal zone exists.
		return ((dotIndex == -1) || (!priceDisplayZone.isHasDecimalDisplayZone()));
	}

	/**
	 * Check the text can be contained in the <code>TemplateTextZone</code>
	 * @param textValue value to check.
	 * @param templateSegmentLCD that contains max lenght information.
	 * @param textDisplayZone where the value must be displayed.
	 * @param createurMessageWarning to add warning message.
	 * @return the text value if it's size is not bigger than the template segment LCD or the max char defined in the textDisplayZone.
	 */
	private String validateValueByTextDisplayZone(String textValue, TemplateSegmentLCD templateSegmentLCD, 
	                                              TemplateTextZone textDisplayZone, List<CreateurMessageWarning> createurMessageWarning) {
		String validateValue = textValue;
		// The smaller of the two limits applies, so a zone limit of 10 and a segment limit of 5 cut
		// at 5. A 0 on one side leaves only the other, and 0 on both means no cut.
		int zoneMaxChar = textDisplayZone.getMaxChar();
		int segmentMaxChar = templateSegmentLCD.getLongueurMax();
		int maxChar = (zoneMaxChar == 0 || segmentMaxChar == 0) ? Math.max(zoneMaxChar, segmentMaxChar) : Math.min(zoneMaxChar, segmentMaxChar); 
		if ((maxChar != 0) && (textValue.length() > maxChar)) {
			createurMessageWarning.add(new CreateurMessageWarning(EnumTypeWarning.TEXT_TO_DISPLAY_IS_TOO_LONG, textDisplayZone, "text: \"" + textValue + "\" is cut to fit " + maxChar));
			// Unlike prices, overlong text is truncated and still returned, not replaced by null.
			validateValue = validateValue.substring(0, maxChar);
		}
		return validateValue;
	}
	
	private String validateValueByBarcodeDisplayZone(String itemCodeValue) {
	  return itemCodeValue;
	}
}
