/*
 * Wraps a Spring ApplicationContext loaded from classpath XML files and serves beans by name, with
 * a map of priority beans that override the context. A lookup checks the priority map first, then
 * the current context, and rethrows Spring failures as ContextException. The context can be
 * rebuilt from the stored paths, replaced by other files, or extended by stacking a new context
 * whose parent is the current one. When it is rebuilt or replaced, the old context and all its
 * parents are closed.
 */
package com.daldetro.commun.technical.spring.context;

import com.daldetro.commun.technical.io.FileUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class SpringBeanFactory implements ISpringBeanFactory {
    protected final transient Logger logger = Logger.getLogger(getClass());

    private final static String FAILED_GET_RESSOURCE = "failed to get bean: ";

    private final static String FAILED_APPLICATIONS_RESSOURCES = "failed to get application contexts: ";

    private transient ApplicationContext mainApplicationContext;

    /**
     * Overrides keyed by bean name, checked before Spring on every lookup. reInitialize and the
     * context-changing methods leave it untouched.
     */
    private final Map<String, Object> priorityBean = new HashMap<String, Object>();

    private final transient String[] contextPaths;

    public SpringBeanFactory(final String[] pContextPaths) {
        this.contextPaths = pContextPaths;
        reInitialize();
    }

    @Override
    public final void reInitialize() {
        logLoadingContextPath(contextPaths);
        // The previous context is closed only after the new one has loaded. If loading throws,
        // mainApplicationContext keeps its old, still open value. On the first call previous is
        // null and nothing is closed.
        final ApplicationContext previous = mainApplicationContext;
        mainApplicationContext = new ClassPathXmlApplicationContext(contextPaths);
        closeContextChain(previous);
    }

    /**
     * Walks from ctx up through getParent, closing each configurable context, so a stack built by
     * addXMLApplicationContext is closed down to its base. A null ctx does nothing.
     */
    private static void closeContextChain(final ApplicationContext ctx) {
        ApplicationContext current = ctx;
        while (current != null) {
            if (current instanceof ConfigurableApplicationContext) {
                ((ConfigurableApplicationContext) current).close();
            }
            current = current.getParent();
        }
    }

    /**
     * The single path is the package's path from FileUtil followed by fileName. The context is
     * loaded directly, not through reInitialize.
     */
    public SpringBeanFactory(final Package packageOfClass, final String fileName) {

        final String parent = FileUtil.convertPackageToPath(packageOfClass);
        final String path = parent + fileName;
        final String[] contextPaths = new String[] { path };
        logLoadingContextPath(contextPaths);
        this.contextPaths = contextPaths;
        mainApplicationContext = new ClassPathXmlApplicationContext(contextPaths);
    }

    @Override
    public Object getRessource(final String pRessourceName) throws ContextException {
        // The test uses containsKey rather than a null result from get, so a name mapped to null
        // returns null instead of falling back to Spring.
        if (priorityBean.containsKey(pRessourceName)) {
            return priorityBean.get(pRessourceName);
        }
        try {
            return mainApplicationContext.getBean(pRessourceName);
        } catch (final BeansException e) {
            throw new ContextException(FAILED_GET_RESSOURCE + pRessourceName, e);
        }
    }

    /**
     * clear all priority bean in map.
     * 
     */
    @Override
    public void clearPriorityBean() {
        priorityBean.clear();
    }

    /**
     * add a priority bean over original bean into registry, remove the original
     * bean.
     * 
     * @param key
     * @param bean
     */
    @Override
    public Object putPriorityBean(String key, Object bean) {
        return priorityBean.put(key, bean);
    }

    /**
     * @param key
     * @return the removed bean
     */
    @Override
    public Object removePriorityBean(String key) {
        return priorityBean.remove(key);
    }

    /**
     * add application context from other xml file chain with older parent
     * context of defined from constructor.
     * 
     * @param immCtx
     */
    @Override
    public void addXMLApplicationContext(String... immCtx) throws ContextException {
        logLoadingContextPath(immCtx);
        try {
            // The current context becomes the parent, so names the new files do not define still
            // resolve through the earlier contexts. On failure mainApplicationContext is
            // unchanged.
            mainApplicationContext = new ClassPathXmlApplicationContext(immCtx, mainApplicationContext);
        } catch (BeansException e) {
            throw new ContextException(FAILED_APPLICATIONS_RESSOURCES + e.getMessage(), e);
        }
    }

    @Override
    public void setXMLApplicationContext(String... immCtx) throws ContextException {
        logLoadingContextPath(immCtx);
        try {
            final ApplicationContext previous = mainApplicationContext;
            // The new context has no parent, and contextPaths is not updated, so a later
            // reInitialize reloads the constructor's paths and drops these files.
            mainApplicationContext = new ClassPathXmlApplicationContext(immCtx);
            closeContextChain(previous);
        } catch (BeansException e) {
            throw new ContextException(FAILED_APPLICATIONS_RESSOURCES + e.getMessage(), e);
        }
    }

    private void logLoadingContextPath(String[] contextPaths) {
        if (logger.isInfoEnabled() && contextPaths != null) {
            for (final String ctx : contextPaths) {
                // Logs each path with the URL the class loader finds for it. A path missing from
                // the classpath prints null.
                logger.info("Test " + ctx + " : --[" + getClass().getClassLoader().getResource(ctx) + "]--");
            }
        }
    }

}
