/*
 * A security context that also holds the client address as text. The text is set directly or
 * derived from an InetAddress by setAddress, which uses a fixed placeholder for null.
 * afterPropertiesSet rejects a bean whose text is still null, so one of the two setters must run
 * before initialization. equals, hashCode and toString each combine the address text with the
 * inherited security-context behavior.
 */
package com.daldetro.commun.mixte.transfertobject.authentification;

import java.net.InetAddress;

import org.acegisecurity.context.SecurityContextImpl;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Security context carrying the client address as text.
 */
public class AddressInformationImpl extends SecurityContextImpl implements InitializingBean, IAddressInformation
{
	private static final long serialVersionUID = 1L;
	private String textAddress;

	/** {@inheritDoc} */
	public void afterPropertiesSet() throws Exception
	{
		Assert.notNull(this.textAddress, "textAddress is null (note : textAddress is filled with address property)");
	}


	/** {@inheritDoc} */
	public String getTextAddress()
	{
		return this.textAddress;
	}

	public void setTextAddress(final String textAddress)
	{
		this.textAddress = textAddress;
	}

	/**
	 * This method convert the address to textAddress.
	 *
	 * @param address the client address, may be null
	 */
	public void setAddress(final InetAddress address)
	{
		if (null == address)
		{
			this.textAddress = "[no address]";
		}
		else
		{
			// Produces the canonical host name, a slash, then the numeric address.
			// getCanonicalHostName may do a reverse lookup and falls back to the numeric form when
			// the name cannot be resolved.
			this.textAddress = address.getCanonicalHostName() + "/" + address.getHostAddress();
		}
	}

	/** {@inheritDoc} */
	@Override
	public boolean equals(final Object object)
	{
		if (object == null)
		{
			return false;
		}
		if (object == this)
		{
			return true;
		}

		// Exact class match, so an instance of a subclass never equals an instance of this class.
		if (!object.getClass().equals(AddressInformationImpl.class))
		{
			return false;
		}

		final AddressInformationImpl test = (AddressInformationImpl) object;

		// Null-safe comparison: it passes when both are null or the same reference, and otherwise
		// it needs equals to hold.
		if (this.textAddress != test.textAddress && (this.textAddress == null || !this.textAddress.equals(test.textAddress)))
		{
			return false;
		}

		return super.equals(object);
	}

	/** {@inheritDoc} */
	@Override
    public int hashCode()
	{
		int hash = 17;
		hash = 31 * hash + (null == this.textAddress ? 0 : this.textAddress.hashCode());
		// Mixing in the inherited hash keeps equal objects, which must also have equal parent
		// contexts, hashing alike.
		hash = 31 * hash + super.hashCode();
		return hash;
	}

	/** {@inheritDoc} */
	@Override
	public String toString()
	{
		return super.toString() + "; client address: " + this.textAddress;
	}

}
