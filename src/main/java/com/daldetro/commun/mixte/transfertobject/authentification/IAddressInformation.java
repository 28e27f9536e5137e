package com.daldetro.commun.mixte.transfertobject.authentification;

/**
 * Implemented by AddressInformationImpl, which fills the text from setAddress or setTextAddress.
 */
public interface IAddressInformation
{
	/**
	 * Returns the client address as text.
	 *
	 * @return the client address as text
	 */
	public abstract String getTextAddress();

}
