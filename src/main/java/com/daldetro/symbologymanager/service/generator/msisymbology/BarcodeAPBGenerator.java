/*
 * Generates MSI barcodes for APB article codes by reusing the MSI generator's drawing. It adds a
 * seven-digit length check and shows the human-readable text with a dash. The constructor sets the
 * type that the inherited isTypeCodeArticleWorkingWith compares against, so only APB is accepted.
 */
package com.daldetro.symbologymanager.service.generator.msisymbology;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.fontmanager.service.SesFontNotFoundException;
import com.daldetro.symbologymanager.entite.SesSymbologyParameters;
import com.daldetro.symbologymanager.service.SymbologyTechnicalException;

import java.awt.image.BufferedImage;

public class BarcodeAPBGenerator extends BarcodeMSIGenerator {

	public BarcodeAPBGenerator(){
		this.typeArticleCode = EnumTypeCodeArticle.APB;
		
	}
	
	@Override
	protected void checkIfValidBarcode(final String codeArticle, final EnumTypeCodeArticle typeArticleCode)
			throws SymbologyTechnicalException {
		// The inherited checks run first, so the length test only ever sees non-empty, all-digit
		// codes.
		super.checkIfValidBarcode(codeArticle, typeArticleCode);
		if(7 != codeArticle.length()) {
			throw new SymbologyTechnicalException(
					"the APB barcode must contain 7 digits (including 2 control characters modulo 10): " + codeArticle);
		}
	}


	/**
	 * {@inheritDoc}
	 * overrides the method to insert a dash after the first 3 digits
	 */
	@Override
	protected void drawTextMSI(BufferedImage image, String codeArticle, String codeArticleGenerated, SesSymbologyParameters symbologyParameters) throws SesFontNotFoundException {
	    // For example, "1234567" is displayed as "123-4567", while the bars are still drawn from
	    // the undashed code.
	    String textToDisplay = codeArticle.substring(0, 3) + "-" + codeArticle.substring(3);
	    super.drawTextMSI(image,textToDisplay,codeArticleGenerated,symbologyParameters);
    }
}
