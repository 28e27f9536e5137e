package com.daldetro.commun.technical.framework.pattern.session;

/**
 * <b>Name :</b> ISesSession<br />
 * <b>Description :</b> the session interface store the engine current state ans
 * data
 * <b>Module :</b> TECH <br />
 * 
 * 
 */
public interface ISesSession
{
	/**
	 * this method remove all the current session parameters
	 */
	public void clear();

	/**
	 * the value method to get parameters of the session
	 * @param key
	 *            , the parameter key
	 * @return the parameter value
	 * @throws SessionRuntimeException
	 *             , if there are errors
	 */
	public <T> T getParameter(String key) throws SessionRuntimeException;

	/**
	 * the method that get the parameter with the default value
	 * @param key
	 *            , the parameter key
	 * @param defaultValue
	 *            , the default value (in case there is no associated value)
	 * @return the parameter value or the default one
	 * @throws SessionRuntimeException
	 *             , if there are errors
	 */
	public <T> T getParameter(String key, T defaultValue) throws SessionRuntimeException;

	/**
	 * the method to put a parameter value in the session
	 * @param key
	 *            , the parameter key( it should not be null)
	 * @param value
	 *            , the parameter value can be null
	 * @return the value previously associated with the key, it can be null
	 * @throws SessionRuntimeException
	 *             , if there are errors
	 */
	public Object setParameter(String key, Object value);
}
