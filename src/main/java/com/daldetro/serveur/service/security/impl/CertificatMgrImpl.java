/*
 * Returns the bytes of the resource at an injected path. Each call reads it again through this
 * class's class loader, with no caching. The path must be set before Spring finishes initialising
 * the bean.
 */
package com.daldetro.serveur.service.security.impl;

import com.daldetro.commun.technical.io.FileReadingUtil;
import com.daldetro.serveur.service.security.ICertificatMgr;

import java.io.IOException;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class CertificatMgrImpl implements InitializingBean, ICertificatMgr {

	private String cheminVersLeCertificatSSL;

	@Override
	public void afterPropertiesSet() throws Exception {
		// A null path fails initialisation here rather than at the first read.
		Assert.notNull(cheminVersLeCertificatSSL, "cheminVersLeCertificatSSL is required");
	}

	@Override
	public byte[] getCertificatSSLDuServeur() throws IOException {
		synchronized (this) {
			return FileReadingUtil.readFile(getClass().getClassLoader(), cheminVersLeCertificatSSL);
		}
	}

	public String getCheminVersLeCertificatSSL() {
		return cheminVersLeCertificatSSL;
	}

	public void setCheminVersLeCertificatSSL(String cheminVersLeCertificatSSL) {
		this.cheminVersLeCertificatSSL = cheminVersLeCertificatSSL;
	}

}
