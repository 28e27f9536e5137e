package com.daldetro.lot.service.d2i.impl;

import com.daldetro.commun.mixte.service.article.ArticleException;
import com.daldetro.commun.mixte.service.impression.ImprimanteException;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.impression.PrintInformation;
import com.daldetro.commun.mixte.transfertobject.impression.enumeration.EnumPrintCause;
import com.daldetro.commun.mixte.transfertobject.lotarticle.ItemToPrint;
import com.daldetro.lot.entite.d2i.PropertiesImmediatePrintingForHeaderC4Italy;
import com.daldetro.lot.service.d2i.ImmediatePrintingException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Immediate printing class for C4Italy : 
 * <br>- header printing depending on the print cause
 *
 */
public class ImmediatePrintingC4Italy extends ImmediatePrintingStandard {

	/**
	 * LIBELLE_MODIFICATION returns before the standard checks, so it never fails even when the
	 * module is deactivated or no printer client exists.
	 */
	@Override
	public void addItemForImmediatePrinting(CodeArticle codeArticle,
			String boFileId, EnumPrintCause printCause) throws ImmediatePrintingException {
		if (EnumPrintCause.LIBELLE_MODIFICATION.equals(printCause)) {
			// label modifications are not printed
		} else {
			super.addItemForImmediatePrinting(codeArticle, boFileId, printCause);
		}
	}
	
	/**
	 * For each item to print, replace its code article by the last item code linked to the same internal code.
	 * <br> If it exists : move the item to the immediate printing batch
	 * <br> Else : do not print.
	 * <p>
	 * {@inheritDoc}
	 */
	@Override
	protected void moveItemsToImmediatePrintingBatch(String boFileId,
			EnumPrintCause printCause, List<ItemToPrint> itemsToPrintList) throws ImmediatePrintingException {
		synchronized (mutex) {
			
			Set<ItemToPrint> resultItemsToPrintList = new LinkedHashSet<>();//use LinkedHashSet in order to keep index order AND suppress duplicate items
			for (ItemToPrint itemToPrint : itemsToPrintList) {
				CodeArticle codeArticle = itemToPrint.getCodeArticle();
				// Items with no code article, or whose code has no last linked code, are silently
				// dropped.
				if (codeArticle != null) {
					CodeArticle lastLinkedCodeArticle;
					try {
						// One failed lookup aborts the whole list: nothing is moved and the file's
						// temporary entry stays.
						lastLinkedCodeArticle = articleMgr.gimeLastItemCodeLinkedToSameInternalCode(codeArticle);
					} catch (ArticleException e) {
						throw new ImmediatePrintingException("can't get the last linked item code to internal code, for codeArticle:" + codeArticle, e);
					}
					if (lastLinkedCodeArticle != null) {
						itemToPrint.setCodeArticle(lastLinkedCodeArticle);
						resultItemsToPrintList.add(itemToPrint);
					}
				}
			}
			
			// A new list is passed, so the LAST tag goes on the last kept item. If every item was
			// dropped, the superclass sees an empty list and keeps the temporary entry.
			super.moveItemsToImmediatePrintingBatch(boFileId, printCause, new ArrayList<>(resultItemsToPrintList));
		}
	}
	
	/**
	 * For the following print cause (in this order) : 
	 * {@link EnumPrintCause#ITEM_CREATION}, {@link EnumPrintCause#ITEM_MODIFICATION}, {@link EnumPrintCause#ITEM_DELETE}
	 * <br> print all the items contains in the immediate printing batch.
	 */
	@Override
	protected void printImmediatePrintingItemToPrintBatches() throws ImmediatePrintingException {
		// Creation, modification and delete print first, in that fixed order. Each batch is
		// cleared after printing, so the superclass pass only prints the remaining causes.
		synchronized (mutex) {
			// print creation
			printItemToPrintBatch(
					EnumPrintCause.ITEM_CREATION,
					itemToPrintBatchMap.get(EnumPrintCause.ITEM_CREATION));
			// print modification
			printItemToPrintBatch(
					EnumPrintCause.ITEM_MODIFICATION,
					itemToPrintBatchMap.get(EnumPrintCause.ITEM_MODIFICATION));
			// print suppression
			printItemToPrintBatch(
					EnumPrintCause.ITEM_DELETE,
					itemToPrintBatchMap.get(EnumPrintCause.ITEM_DELETE));

			super.printImmediatePrintingItemToPrintBatches();
		}
	}

	/**
	 * Print header sticker depending on the print information.
	 * <br> Based on properties file<code>headerPrintingForC4Italy.properties</code>
	 *  {@inheritDoc}
	 */
	@Override
	protected void printHeaderSticker(PrintInformation printInformation) throws ImmediatePrintingException {
		logger.debug("printHeaderSticker with printInformation=" + printInformation);
		EnumPrintCause printCause = printInformation.getCause();

		PropertiesImmediatePrintingForHeaderC4Italy instanceProperties = PropertiesImmediatePrintingForHeaderC4Italy
				.getInstance();
		String text = instanceProperties.gimeText(printCause);
		// An absent or empty text means no header for this cause. Position and size are only read,
		// and only required, when text is present.
		if (text != null && !instanceProperties.gimeText(printCause).isEmpty()) {
			try {
				impressionMgr.printStickerWithOneLabel(
						instanceProperties.gimeText(printCause),
						instanceProperties.gimePosX(printCause),
						instanceProperties.gimePosY(printCause),
						instanceProperties.gimeSize(printCause),
						printInformation);
			} catch (ImprimanteException imprimanteException) {
				throw new ImmediatePrintingException("cannot print header", imprimanteException);
			}
		}
	}

}
