/*
 * Builds the data part of the 'D' code article request for a session whose code article data asks
 * for EAN but holds no usable code. It then checks the characters written.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import static org.junit.Assert.assertEquals;

import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisableTO;
import com.daldetro.peripherique.dp.protocol.v2.command.request.data.EnumTypeRequeteCodeArticle;
import com.daldetro.peripherique.dp.protocol.v2.command.request.data.ReqCodeArticleData;
import com.daldetro.peripherique.dp.protocol.v2.session.SessionDP2;

import org.junit.Test;

/**
 * The data of the handheld's 'D' code article request, as the session holds it.
 */
public class ReqDDP2ConfigCodeArticleTest {

	@Test
	public void writesThePlaceholderOfACodeArticleThatIsNotThere() {
		// The cast picks the constructor overload that takes a CodeArticleUtilisableTO.
		final ReqCodeArticleData codeArticle = new ReqCodeArticleData((CodeArticleUtilisableTO) null);
		codeArticle.setRequete(EnumTypeRequeteCodeArticle.EAN);
		final SessionDP2 session = new SessionDP2();
		session.setReqCodeArticleData(codeArticle);
		// The local subclass sets the frame length, builds the data, and returns the characters
		// from index 0 up to indexByteCourant, i.e. only what was written.
		final class Request extends ReqDDP2ConfigCodeArticle {
			String dataFrame() {
				setFrameLongueur(FRAME_DATA_LENGTH);
				fabriqueDataFrame();
				return new String(frame, 0, indexByteCourant);
			}
		}
		final Request request = new Request();
		request.setSession(session);
		// EAN, inactive, code id '0'
		assertEquals("DA00", request.dataFrame());
	}
}
