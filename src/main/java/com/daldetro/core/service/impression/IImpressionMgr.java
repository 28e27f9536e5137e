package com.daldetro.core.service.impression;

import com.daldetro.commun.mixte.service.impression.ImprimanteException;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.impression.PrintInformation;
import com.daldetro.commun.mixte.transfertobject.impression.Sticker;

/**
 * Stickers are built from a template chosen through PrintInformation. The creer methods only build
 * a Sticker, while the imprimer methods build it and send it to the spooler.
 */
public interface IImpressionMgr {


	/**
	 * Imprime une article {@link PrintInformation}.
	 * 
	 * @param article
	 *            is the data to print
	 * @param printInfo
	 *            indicates how to print the data
	 * @throws ImprimanteException.
	 */
	public void imprimerSticker(Article article, PrintInformation printInfo) throws ImprimanteException;

	/**
	 * Imprime une article de configuration
	 * 
	 * @param printInfo
	 * @throws ImprimanteException
	 */
	public void imprimerStickerConfiguration(PrintInformation printInfo) throws ImprimanteException;

	/**
	 * Convertit une article de configuration
	 * 
	 * @param printInfo
	 * @return
	 * @throws ImprimanteException
	 */
	public Sticker creerStickerConfiguration(PrintInformation printInfo) throws ImprimanteException;

	/**
	 * Convertit une article sur la base d'un Article.
	 * 
	 * @param printInfo
	 * @return
	 * @throws ImprimanteException
	 */
	public Sticker creerSticker(Article article, PrintInformation printInfo) throws ImprimanteException;

	/**
	 * Prints a single text label at the given position and size, with no template lookup through
	 * printInfo.
	 */
	void printStickerWithOneLabel(String text, int posx, int posy, String size,
			PrintInformation printInfo) throws ImprimanteException;
}
