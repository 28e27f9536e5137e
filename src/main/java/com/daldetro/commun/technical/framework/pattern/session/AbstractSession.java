package com.daldetro.commun.technical.framework.pattern.session;

import java.util.HashMap;
import java.util.Map;

/**
 * <b>Name :</b> AbstractSession<br />
 * <b>Description :</b> the session class used application context and current
 * parameters state <br />
 * <b>Module :</b> TECH <br />
 * 
 * 
 * @see ISesSession
 */
public abstract class AbstractSession implements ISesSession
{
	/**
	 * the key should not be null message
	 */
	private static final String KEY_CAN_NOT_BE_NULL = "parameter key can not be null";

	/**
	 * the no parameter registered message
	 */
	protected static final String NO_PARAMETER_FOR_KEY = "no parameter for parameter key : ";

	/** the parameters attributes */
	private final transient Map<String, Object> parametersMap = new HashMap<String, Object>();

	@Override
	public void clear()
	{
		parametersMap.clear();
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getParameter(String key) throws SessionRuntimeException
	{
		if (null == key)
		{
			throw new SessionRuntimeException(KEY_CAN_NOT_BE_NULL);
		}
		// The check uses containsKey, not a null test on get, so a key stored with a null value
		// returns null instead of throwing.
		if (!parametersMap.containsKey(key))
		{
			throw new SessionRuntimeException(NO_PARAMETER_FOR_KEY + key);
		}
		return (T) parametersMap.get(key);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getParameter(String key, T defaultValue)
	{
		if (null == key)
		{
			throw new SessionRuntimeException(KEY_CAN_NOT_BE_NULL);
		}
		// A key stored with null returns null, not the default; the default is used only for
		// absent keys.
		if (parametersMap.containsKey(key))
		{
			return (T) parametersMap.get(key);
		}
		return defaultValue;
	}

	@Override
	public Object setParameter(String key, Object value) throws SessionRuntimeException
	{
		if (null == key)
		{
			throw new SessionRuntimeException(KEY_CAN_NOT_BE_NULL);
		}
		// Null values are allowed, so a null return means either no earlier entry or an earlier
		// null value.
		return parametersMap.put(key, value);
	}
}
