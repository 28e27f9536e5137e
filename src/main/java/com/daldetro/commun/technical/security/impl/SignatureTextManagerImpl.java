/*
 * Produces random bytes for a remote party to sign and checks SHA256withRSA signatures over them
 * with the public key of an X.509 certificate. afterPropertiesSet loads that certificate once from
 * the configured path, so the path setter must run first, and verification needs the certificate
 * to be loaded.
 */
package com.daldetro.commun.technical.security.impl;

import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.commun.technical.security.ISignatureTextManager;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Random texts to sign, and check of their signature (SHA256withRSA) with the public key of an
 * X.509 certificate read from the classpath or from a file.
 */
public class SignatureTextManagerImpl implements ISignatureTextManager, InitializingBean {

	private static final String ALGORITHME_SIGNATURE = "SHA256withRSA";

	private static final int TAILLE_TEXTE_ALEATOIRE = 64;

	private final SecureRandom random = new SecureRandom();

	private String cheminVersLeCertificat;

	private Certificate certificat;

	public void afterPropertiesSet() throws Exception {
		Assert.notNull(cheminVersLeCertificat, "cheminVersLeCertificat is required");
		// FileUtil resolves the path with this class's loader, and the finally block closes the
		// stream even when parsing the certificate fails.
		InputStream stream = FileUtil.getInputStream(getClass().getClassLoader(), cheminVersLeCertificat);
		try {
			certificat = CertificateFactory.getInstance("X.509").generateCertificate(stream);
		} finally {
			stream.close();
		}
	}

	public byte[] generateTexteAleatoire() {
		// Each call fills 64 new bytes from the SecureRandom shared by the instance.
		byte[] texte = new byte[TAILLE_TEXTE_ALEATOIRE];
		random.nextBytes(texte);
		return texte;
	}

	/**
	 * A new Signature object is made on each call, so separate calls share no verifier state; a
	 * mismatch throws SignatureException instead of returning false, so callers only handle
	 * exceptions.
	 */
	public void verifierSignature(byte[] texte, byte[] signature) throws GeneralSecurityException {
		Signature verificateur = Signature.getInstance(ALGORITHME_SIGNATURE);
		verificateur.initVerify(certificat);
		verificateur.update(texte);
		if (!verificateur.verify(signature)) {
			throw new SignatureException("the signature does not match the text to sign");
		}
	}

	public void setCheminVersLeCertificat(String cheminVersLeCertificat) {
		this.cheminVersLeCertificat = cheminVersLeCertificat;
	}
}
