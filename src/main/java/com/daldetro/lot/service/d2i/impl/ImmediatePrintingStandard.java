package com.daldetro.lot.service.d2i.impl;

import com.daldetro.commun.mixte.referenciel.option.SesOptionServer;
import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.article.ArticleException;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.service.impression.ImprimanteException;
import com.daldetro.commun.mixte.service.option.ISesOptionProperties;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.impression.PrintInformation;
import com.daldetro.commun.mixte.transfertobject.impression.enumeration.EnumPrintCause;
import com.daldetro.commun.mixte.transfertobject.impression.enumeration.EnumStickerPositionInBatch;
import com.daldetro.commun.mixte.transfertobject.lotarticle.ItemToPrint;
import com.daldetro.commun.mixte.transfertobject.lotarticle.ItemToPrintBatch;
import com.daldetro.commun.serveur.transfertobject.event.inputmanager.EventStopReadFile;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.thread.impl.AbstractRunnableEternal;
import com.daldetro.commun.technical.tools.util.collection.CollectionUtil;
import com.daldetro.core.service.article.IArticleMgr;
import com.daldetro.core.service.impression.IImpressionMgr;
import com.daldetro.lot.service.d2i.IImmediatePrinting;
import com.daldetro.lot.service.d2i.ImmediatePrintingException;
import com.daldetro.session.service.session.ISessionMgr;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Items are gathered per boFileId and cause in a temporary map until that file's stop-read event.
 * They are then moved into per-cause batches, which process() prints and clears on each run.
 */
public class ImmediatePrintingStandard extends AbstractRunnableEternal implements IImmediatePrinting,
		IBusEventListener, InitializingBean {

	protected IArticleMgr articleMgr;
	protected IImpressionMgr impressionMgr;

	private ISessionMgr sessionMgr;
	private ISesOptionProperties sesOptionProperties;

	/**
	 * Map of ItemToPrintList associated to its
	 * {@link com.daldetro.commun.mixte.transfertobject.impression.enumeration.EnumPrintCause}
	 * ready to be printed.
	 */
	protected final Map<EnumPrintCause, ItemToPrintBatch> itemToPrintBatchMap = new HashMap<EnumPrintCause, ItemToPrintBatch>();

	/**
	 * Map of lists of items to print, associated to their boFileId and
	 * {@link com.daldetro.commun.mixte.transfertobject.impression.enumeration.EnumPrintCause}.
	 * <p>
	 * Temporarily used before moving them to the immediate printing batch when the file is finished to be read.
	 */
	private final Map<String, Map<EnumPrintCause, List<ItemToPrint>>> boFilesTemporaryItemsToPrintMap = new HashMap<String, Map<EnumPrintCause, List<ItemToPrint>>>();

	/**
	 * Guards both maps. It is protected so subclasses lock the same object, and Java monitors are
	 * reentrant, so nested synchronized helpers do not deadlock.
	 */
	protected final Object mutex = new Object();

	/* ************** Event *************
	 * Manage event to build the print buffer .
	 */

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.daldetro.commun.mixte.service.event.IBusEventListener#perform(com.daldetro.commun.mixte.transfertobject.event.SesEventObject)
	 */
	@Override
	public void perform(SesEventObject event) throws RuntimeException {
		logger.debug("perform:" + event);
		switch (event.getEventType()) {
		case 31: // stop read file event
			try {
				// perform cannot declare the checked exception, so it is rethrown unchecked to the
				// event bus.
				boFileEnd(((EventStopReadFile) event).getBoFileId());
			} catch (ImmediatePrintingException e) {
				throw new SesRuntimeException(e);
			}
			break;
		// Other event types are only logged.
		default:
			logger.warn("event type not managed =" + event.getEventType()
					+ ". Event=" + event);
		}
	}

	/**
	 * Copy all items from the temporary list and move them to the immediate
	 * printing buffered list.
	 * <p>
	 * Then delete the temporary list for this bo file id.
	 * 
	 * @param boFileId
	 *            the batch identifier.
	 * @throws ImmediatePrintingException
	 * 
	 */
	protected void boFileEnd(String boFileId)
			throws ImmediatePrintingException {
		synchronized (mutex) {
			Map<EnumPrintCause, List<ItemToPrint>> temporaryItemsToPrintForBoFile = this
					.gimmeTemporaryItemsToPrintForBoFile(boFileId);

			// The first non-empty cause removes the whole boFileId entry from the outer map.
			// Iteration still runs over the inner map held in the local variable.
			for (Map.Entry<EnumPrintCause, List<ItemToPrint>> temporaryItemToPrintListAndPrintCause : temporaryItemsToPrintForBoFile.entrySet()) {
				moveItemsToImmediatePrintingBatch(boFileId,
						temporaryItemToPrintListAndPrintCause.getKey(),
						temporaryItemToPrintListAndPrintCause.getValue());
			}
			deleteTemporaryItemListToPrintForBoFile(boFileId);
		}
	}

	/**
	 * Tag the last element of the list as the last sticker to print for the
	 * given tempoary item list to print.
	 * <p>
	 * Add the temporary list elements into the immediate printing buffer.
	 * <p>
	 * Delete the temporary item list from the initial map of to item to print
	 * for a batch.
	 * 
	 * @param boFileId
	 * @param printCause
	 * @param itemsToPrintList
	 * @throws ImmediatePrintingException
	 */
	protected void moveItemsToImmediatePrintingBatch(String boFileId,
			EnumPrintCause printCause, List<ItemToPrint> itemsToPrintList) throws ImmediatePrintingException {
		synchronized (mutex) {
			// An empty list is neither tagged, copied nor removed.
			if (!itemsToPrintList.isEmpty()) {
				// Tagged before copying, so each file's last sticker per cause carries LAST. A
				// batch can hold several LAST items from different files.
				tagLastElementAsLastStickerToPrint(itemsToPrintList);
				copyTemporaryItemToPrintListToImmediatePrintingBatch(
						printCause, itemsToPrintList);
				// Removes every cause for this file, not only printCause.
				deleteTemporaryItemListToPrintForBoFile(boFileId);
			}
		}
	}

	/**
	 * Tag the last element to print as the last sticker for a batch.
	 * 
	 * @param temporaryItemToPrintListForBoFile
	 */
	private void tagLastElementAsLastStickerToPrint(
			List<ItemToPrint> temporaryItemToPrintListForBoFile) {
		synchronized (mutex) {
			ItemToPrint lastItemToPrint = CollectionUtil
					.peekLast(temporaryItemToPrintListForBoFile);
			if (lastItemToPrint != null) {
				lastItemToPrint.getPrintInformation()
						.setStickerPositionInBatch(
								EnumStickerPositionInBatch.LAST);
			}
		}
	}

	/**
	 * Return the temporary item to print map for a batch for all print cause.
	 * 
	 * @param boFileIdentifiant
	 * @return
	 */
	protected Map<EnumPrintCause, List<ItemToPrint>> gimmeTemporaryItemsToPrintForBoFile(
			String boFileIdentifiant) {
		synchronized (mutex) {
			Map<EnumPrintCause, List<ItemToPrint>> temporaryItemsToPrintForBoFile = boFilesTemporaryItemsToPrintMap
					.get(boFileIdentifiant);
			if (null == temporaryItemsToPrintForBoFile) {
				temporaryItemsToPrintForBoFile = new HashMap<EnumPrintCause, List<ItemToPrint>>();
				boFilesTemporaryItemsToPrintMap.put(boFileIdentifiant,
						temporaryItemsToPrintForBoFile);
			}
			return temporaryItemsToPrintForBoFile;
		}
	}

	/**
	 * Delete the temporary item list to print for a batch.
	 * 
	 * @param boFileIdentifiant
	 */
	private void deleteTemporaryItemListToPrintForBoFile(String boFileIdentifiant) {
		synchronized (mutex) {
			boFilesTemporaryItemsToPrintMap.remove(boFileIdentifiant);
		}
	}

	/**
	 * Copy all the temporary items to print of a bo file that are for the given
	 * print cause into the immediate printing batch.
	 * 
	 * @param printCause
	 * @param temporaryItemToPrintList
	 */
	private void copyTemporaryItemToPrintListToImmediatePrintingBatch(
			EnumPrintCause printCause,
			List<ItemToPrint> temporaryItemToPrintList) {

		synchronized (mutex) {
			ItemToPrintBatch itemBatchForPrintCause = itemToPrintBatchMap
					.get(printCause);
			if (null == itemBatchForPrintCause) {
				itemBatchForPrintCause = new ItemToPrintBatch();
				itemToPrintBatchMap.put(printCause, itemBatchForPrintCause);
			}

			itemBatchForPrintCause
					.addAllItemsToPrintList(temporaryItemToPrintList);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addItemForImmediatePrinting(CodeArticle codeArticle,
			String boFileId, EnumPrintCause printCause) throws ImmediatePrintingException {

		// Checked before the printer client lookup, so a deactivated module always fails with
		// PRINT_IMMEDIATELY_MODULE_NOT_STARTED.
		if (!((SesOptionServer)sesOptionProperties.gimeOptionSesServer()).isImmediatePrintingActivated()) {
			throw new ImmediatePrintingException(
					"try to add an immediate print for item code:"
							+ codeArticle
							+ " but the Immediate Printing Module is not started", 
							EnumError.PRINT_IMMEDIATELY_MODULE_NOT_STARTED);
		}
		String clientId;
		try {
			clientId = sessionMgr.getPrinterClientId();
		}
		catch(SesTechnicalException e){
			throw new ImmediatePrintingException(
					"exception while trying to get the printer client", e, EnumError.PRINT_IMMEDIATELY_NO_PRINTER_CLIENT);
		}
		// A missing printer client drops the item with a warning instead of failing.
		if (null == clientId) {
			logger.warn("no printer client found. Can't print item code:" + codeArticle);
		} else {
			// The client id is fixed when the item is added, not when it prints.
			PrintInformation printInformation = new PrintInformation(boFileId, printCause, clientId);
			ItemToPrint itemToPrint = new ItemToPrint(codeArticle, printInformation);

			synchronized (mutex) {
				logger.debug("add item for immediate printing:" + itemToPrint);
				Map<EnumPrintCause, List<ItemToPrint>> temporaryItemsToPrintForBoFile = gimmeTemporaryItemsToPrintForBoFile(boFileId);
				CollectionUtil.addToListMap(temporaryItemsToPrintForBoFile,
						printCause, itemToPrint);
			}
		}
	}

	/* ************** Print *************
	 * Manage the ItemToPrintBatch buffer to print sticker.
	 */

	/**
	 * Print ItemToPrint of all ItemToPrintBatch managed during the immediate
	 * printing phase.
	 */
	protected void printImmediatePrintingItemToPrintBatches() throws ImmediatePrintingException {
		synchronized (mutex) {
			for (Map.Entry<EnumPrintCause, ItemToPrintBatch> itemToPrintBatchForAPrintCause : itemToPrintBatchMap
					.entrySet()) {
				printItemToPrintBatch(
						itemToPrintBatchForAPrintCause.getKey(),
						itemToPrintBatchForAPrintCause.getValue());
			}
		}
	}

	/**
	 * Print an item to print batch for a given print cause.
	 * 
	 * @param printCause
	 *            the print cause
	 * @param itemToPrintBatch
	 *            the batch to print
	 * @throws ImmediatePrintingException 
	 */
	protected void printItemToPrintBatch(EnumPrintCause printCause,
			ItemToPrintBatch itemToPrintBatch) throws ImmediatePrintingException {

		// Batches that do not exist yet, or are already cleared, print nothing, not even a header.
		if (itemToPrintBatch == null || itemToPrintBatch.isEmpty())
			return;

		logger.debug("print immediate printing batch for print cause:" + printCause
				+ ". Size:" + itemToPrintBatch.size());

		// header sticker
		printHeaderSticker(itemToPrintBatch.getItemToPrintList().get(0).getPrintInformation());
		
		try {
			// stickers
			for (ItemToPrint itemToPrint : itemToPrintBatch.getItemToPrintList()) {

				CodeArticle codeArticle = itemToPrint.getCodeArticle();
				PrintInformation printInformation = itemToPrint.getPrintInformation();

				logger.debug("immediate print sticker for code article:"
						+ codeArticle + ". And print information:"
						+ printInformation);

				// An exception here ends the batch: the clear below still runs, so the stickers
				// already printed do not print again on the next run.
				printSticker(codeArticle, printInformation);
			}
		} finally {
			logger.debug("remove all the items to print from immediate printing batch");
			// The batch object stays in the map, so getItemToPrintBatch returns an empty batch
			// rather than null afterwards.
			itemToPrintBatch.clear();
		}
	}
	
	/**
	 * Print header sticker depending on the print information.
	 * <br>Does nothing here.
	 */
	protected void printHeaderSticker(PrintInformation printInformation) throws ImmediatePrintingException {
		logger.debug("no Header sticker for standard immediate printing for print information:" + printInformation);
	}

	/**
	 * Print the code article sticker.
	 * <p>
	 * Get the article associated to the code article and print its sticker.
	 * <p>
	 * If the article does not exist, log a warning.
	 * 
	 * @param codeArticle
	 * @param printInformation
	 */
	private void printSticker(CodeArticle codeArticle,
			PrintInformation printInformation) throws ImmediatePrintingException {

		logger.debug("print sticker " + codeArticle);

		Article article;
		try {
			article = articleMgr.donnerArticle(codeArticle);
		} catch (ArticleException e) {
			throw new ImmediatePrintingException(
					"can't print sticker corresponding to codeArticle:"
							+ codeArticle, e, 
							EnumError.PRINT_IMMEDIATELY_ERROR_PRINTING_STICKER);
		}
		// A missing article is only warned about; the remaining stickers still print.
		if (article == null) {
			logger.warn("The article with codeArticle " + codeArticle + "does not exist");
		} else {
			try {
				this.impressionMgr.imprimerSticker(article, printInformation);
			} catch (ImprimanteException e) {
				throw new ImmediatePrintingException(
						"can't print sticker corresponding to codeArticle:"
								+ codeArticle, e, 
								EnumError.PRINT_IMMEDIATELY_ERROR_PRINTING_STICKER);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.daldetro.commun.mixte.service.event.IBusEventListener#supports(java.lang.Class)
	 */
	@Override
	public boolean supports(Class<? extends SesEventObject> clazz) {
		// Matches EventStopReadFile and its subclasses, which is what the cast in perform needs.
		return EventStopReadFile.class.isAssignableFrom(clazz);
	}

	/* ************* Runnable ** */

	@Override
	protected long currentEstimatedRemainigExecutionTime() {
		return 0;
	}

	@Override
	protected void process() throws Exception {
		// Runs under the mutex, so adds and file ends wait until printing finishes.
		printImmediatePrintingItemToPrintBatches();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		// Fails bean initialisation if any setter was not called.
		super.afterPropertiesSet();
		Assert.notNull(articleMgr, "lotArticleMgr is mandatory");
		Assert.notNull(impressionMgr, "impressionMgr is mandatory");
		Assert.notNull(sessionMgr, "sessionMgr is mandatory");
		Assert.notNull(sesOptionProperties, "sesOptionProperties is mandatory");
	}

	/**
	 * Returns null until a cause first receives items.
	 */
	public ItemToPrintBatch getItemToPrintBatch(EnumPrintCause printCause) {
		return itemToPrintBatchMap.get(printCause);
	}



	public void setSessionMgr(ISessionMgr sessionMgr) {
		this.sessionMgr = sessionMgr;
	}

	public void setArticleMgr(IArticleMgr articleMgr) {
		this.articleMgr = articleMgr;
	}

	public void setImpressionMgr(IImpressionMgr impressionMgr) {
		this.impressionMgr = impressionMgr;
	}

	public void setSesOptionProperties(ISesOptionProperties sesOptionProperties) {
		this.sesOptionProperties = sesOptionProperties;
	}

}
