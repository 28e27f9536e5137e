package com.daldetro.commun.technical.spring.context;

/**
 * Subclasses reach beans only through the shared ContextFactory instance, so they all see the same
 * context and priority beans.
 */
public abstract class AbstractServiceLocator {

	
    /**
    
     * @param ressourceName
     * @return generic object register on spring application Context
     * @throws ContextException
     */
    protected Object gimeRessource(final String ressourceName) {
        return ContextFactory.getInstance().getRessource(ressourceName);
    }

     /**
     * add a priority bean over original bean into registry, remove the original
     * bean.
     * 
     * @param key
     * @param bean
     * @see ContextFactory#putPriorityBean(String, Object)
     */
    protected void putPriorityBean(final String key, final Object bean) {
        // The previously registered priority bean returned by the factory is discarded here.
        ContextFactory.getInstance().putPriorityBean(key, bean);
    }
}
