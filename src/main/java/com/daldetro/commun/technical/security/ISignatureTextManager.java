package com.daldetro.commun.technical.security;

/**
 * Texts to sign given to a client at its access request, and check of the signature it sends
 * back.
 */
public interface ISignatureTextManager {

	/**
	 * @return a new random text for the client to sign
	 */
	byte[] generateTexteAleatoire();

	/**
	 * @param texte the text given to the client
	 * @param signature the client's signature of this text
	 * @throws Exception if the signature does not match the text
	 */
	void verifierSignature(byte[] texte, byte[] signature) throws Exception;
}
