/*
 * Reads and writes the handheld device connection as three entries in a properties file: its type,
 * driver and system resource name. Defaults come once per key from the server delegate through
 * getDefaultValue, in the same way as the GUI configuration. gimeSesDeviceResource rebuilds a
 * SesDeviceResource from the three entries on every call, and putSesDeviceResource writes the
 * non-null parts of a given resource back.
 */
package com.daldetro.commun.client.service.configuration.impl;

import com.daldetro.commun.client.service.configuration.IHandheldConfigurationTO;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractPropertiesHandheldTO extends AbstractConfigurationTO implements IHandheldConfigurationTO {

	protected final static String SES_DEVICE_RESOURCE_TYPE = "handheld.connection.type"; //$NON-NLS-1$
	protected final static String SES_DEVICE_RESOURCE_DRIVER = "handheld.connection.driver"; //$NON-NLS-1$
	protected final static String SES_DEVICE_RESOURCE_SYSTEM_RESOURCE_NAME = "handheld.connection.systemresourcename"; //$NON-NLS-1$
	protected SesDeviceResource sesDeviceResource;

	protected Map<String, String> defaultValueMap = new HashMap<String, String>();
	protected static AbstractPropertiesHandheldTO instance = null;

	@Override
	protected String getDefaultValue(String key) {
		// Without a delegate, null is returned and nothing is cached. Otherwise
		// getHandheldDefaultValue is asked once per key, and null answers are cached too.
		if (null == this.serverConfiguration) {
			return null;
		}

		if (!this.defaultValueMap.containsKey(key)) {
			this.defaultValueMap.put(key, this.serverConfiguration.getHandheldDefaultValue(key));
		}

		return this.defaultValueMap.get(key);
	}

	public EnumConnectionType gimeConnectionType() {
		// Enum.valueOf needs the exact constant name, so a misspelt entry throws
		// IllegalArgumentException and a null one throws NullPointerException.
		// putSesDeviceResource writes the value's toString, which must equal that name for the
		// round trip to work.
		return EnumConnectionType
				.valueOf(super.getValue(SES_DEVICE_RESOURCE_TYPE, getDefaultValue(SES_DEVICE_RESOURCE_TYPE)));
	}

	public EnumConnectionDriver gimeConnectionDriver() {
		return EnumConnectionDriver
				.valueOf(super.getValue(SES_DEVICE_RESOURCE_DRIVER, getDefaultValue(SES_DEVICE_RESOURCE_DRIVER)));
	}

	public String gimeConnectionSystemResource() {
		return super.getValue(SES_DEVICE_RESOURCE_SYSTEM_RESOURCE_NAME,
				getDefaultValue(SES_DEVICE_RESOURCE_SYSTEM_RESOURCE_NAME));
	}

	@Override
	public SesDeviceResource gimeSesDeviceResource() {
		// Builds a fresh object from the current entries and defaults on every call and replaces
		// the field, so a resource passed earlier to putSesDeviceResource is discarded.
		this.sesDeviceResource = new SesDeviceResource(gimeConnectionType(), gimeConnectionDriver(),
				gimeConnectionSystemResource());
		return this.sesDeviceResource;
	}

	@Override
	public void putSesDeviceResource(SesDeviceResource pSesDeviceResource) {
		// Called with null, the getType call below throws NullPointerException, after the field
		// has already been cleared.
		this.sesDeviceResource = pSesDeviceResource;

		// A null part leaves the previously stored entry untouched, so the file can then differ
		// from the object kept in sesDeviceResource.
		if (null != pSesDeviceResource.getType()) {
			super.setValue(SES_DEVICE_RESOURCE_TYPE, pSesDeviceResource.getType().toString());

		}
		if (null != pSesDeviceResource.getDriver()) {
			super.setValue(SES_DEVICE_RESOURCE_DRIVER, pSesDeviceResource.getDriver().toString());

		}
		if (null != pSesDeviceResource.getSystemResourceName()) {
			super.setValue(SES_DEVICE_RESOURCE_SYSTEM_RESOURCE_NAME, pSesDeviceResource.getSystemResourceName());

		}
	}
}
