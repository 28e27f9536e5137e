package com.daldetro.commun.technical.spring.context;

import com.daldetro.commun.mixte.service.SesRuntimeException;

import org.apache.log4j.Logger;

/**
 * this class is singleton and and permit to toon access to some spring unique
 * context for all project. basic use getRessource method.
 * 
 */
public final class ContextFactory implements ISpringBeanFactory {

    /**
     * An instance field, so it is set before the constructor body runs, which matters because
     * reInitialize logs.
     */
    protected final transient Logger logger = Logger.getLogger(getClass());
	/**
	 * system property holding the comma separated spring context paths.
	 */
	public static final String CLE_SPRING_PATH = "ses-spring-context";

	/**
	 * Built eagerly during class initialization; a loading failure here surfaces as
	 * ExceptionInInitializerError on first use of the class.
	 */
	private final static ContextFactory INSTANCE = new ContextFactory();

	private transient SpringBeanFactory springBeanFactory;

	public static ContextFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * private constructor... this class is singleton.
	 * 
	 * @throws IllegalStateException
	 */
	private ContextFactory() throws IllegalStateException {
		reInitialize();
	}

	@Override
    public final void reInitialize() {
        logger.info("Initialize ContextFactory");
		try {
			this.springBeanFactory = new SpringBeanFactory(getContextPath());
		} catch (Exception e) {
			logger.error("Error during initalization of ContextFactory", e);
			throw new IllegalStateException(
					"Error during initalization of ContextFactory", e);
		}
	}

	@Override
    public Object getRessource(final String pRessourceName)
			throws ContextException {
		return springBeanFactory.getRessource(pRessourceName);
	}

	private String[] getContextPath() {
		final String pathContext = System.getProperty(CLE_SPRING_PATH);
		if (null == pathContext) {
			// With the property unset, Spring gets no config locations and the context holds no
			// beans.
			return new String[0];
		}
		// No trimming, so "a.xml, b.xml" yields " b.xml" with its leading space kept.
		return pathContext.split(",");
	}

	@Override
    public void addXMLApplicationContext(final String... immCtx)
			throws ContextException {
		this.springBeanFactory.addXMLApplicationContext(immCtx);
	}

	@Override
    public void setXMLApplicationContext(final String... immCtx)
			throws ContextException {
	    // A fresh factory first loads the default paths and clears priority beans, then its
	    // context is replaced by only the given files.
	    this.springBeanFactory = new SpringBeanFactory(getContextPath());
	    this.springBeanFactory.setXMLApplicationContext(immCtx);
	}

	/**
	 * clear all priority bean in map.
	 * 
	 * @see SpringBeanFactory#clearPriorityBean()
	 */
	@Override
    public void clearPriorityBean() {
        this.springBeanFactory.clearPriorityBean();
    }

	/**
	 * add a priority bean over original bean into registry, remove the original
	 * bean.
	 * 
	 * @param key
	 * @param bean
	 * @see SpringBeanFactory#putPriorityBean(String, Object)
	 */
	@Override
    public Object putPriorityBean(final String key, final Object bean) {
        return this.springBeanFactory.putPriorityBean(key, bean);
	}

	/**
	 * @param key
	 * @return bean
	 * @see SpringBeanFactory#removePriorityBean(String)
	 */
	@Override
    public Object removePriorityBean(String key) {
        return this.springBeanFactory.removePriorityBean(key);
	}

	/**
	 * @param ressourceName
	 * @param c
	 * @return the bean cast to the requested type
	 * @throws ContextException
	 */
	public <H> H getRessource(final String ressourceName, final Class<H> c) {
		final Object obj = getRessource(ressourceName);
		// Lookup errors propagate as ContextException; only a type mismatch raises
		// SesRuntimeException naming both types.
		if (c.isAssignableFrom(obj.getClass())) {
			return c.cast(obj);
		}
		throw new SesRuntimeException("Bean found of type: "
				+ obj.getClass().getCanonicalName()
				+ " connot be cast to "
				+ c.getCanonicalName());
	}

}
