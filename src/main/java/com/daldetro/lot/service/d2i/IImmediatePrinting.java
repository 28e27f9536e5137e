package com.daldetro.lot.service.d2i;

import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.impression.enumeration.EnumPrintCause;

/**
 * Interface that print an item immediately.
 */
public interface IImmediatePrinting {

	/**
	 * Add an item to print immediately.
	 * 
	 * @param codeArticle
	 *            the identifier of the item lot to print.
	 * @param boFileId
	 *            the identifier of the batch.
	 * @param printCause
	 *            the printing cause.
	 * @throws ImmediatePrintingException
	 */
	void addItemForImmediatePrinting(CodeArticle codeArticle,
			String boFileId, EnumPrintCause printCause) throws ImmediatePrintingException;

}
