package com.daldetro.commun.technical.spring.context;

/**
 * Name-based bean lookup in which registered priority beans take precedence over the loaded Spring
 * contexts.
 */
public interface ISpringBeanFactory {

	Object getRessource(final String pRessourceName) throws ContextException;

	void addXMLApplicationContext(final String... immCtx)
			throws ContextException;

	void setXMLApplicationContext(final String... immCtx)
			throws ContextException;

	/**
	 * clear all priority bean in map.
	 * 
	 */
	void clearPriorityBean();

	/**
	 * add a priority bean over original bean into registry, remove the original
	 * bean.
	 * 
	 * @param key
	 * @param bean
	 */
	Object putPriorityBean(String key, Object bean);

	/**
	 * @param key
	 * @return the removed bean
	 */
	Object removePriorityBean(String key);

	/**
	 * Reload the spring context from the configured context paths.
	 */
	void reInitialize();

}
