/*
 * Loads the modules' Spring context and registers a LotArticleModuleFacade whose target is a proxy
 * ILotArticleMgr. It checks that an InitializeRequired method throws IllegalStateException before
 * the module's initialisation call. After that call, the same method must pass the target's value
 * through.
 */
package com.daldetro.modules.entite.pointcut.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.daldetro.lot.service.lotarticle.ILotArticleMgr;
import com.daldetro.lot.service.lotarticle.impl.LotArticleModuleFacade;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.GenericApplicationContext;

/**
 * The advices of ctx/modules/modules-context.xml around a module of the server: a method marked
 * InitializeRequired runs only once the module is initialized.
 */
public class InitializeRequiredPointcutTest {

	@Test
	public void aModuleRefusesItsInitializeRequiredMethodsUntilItIsInitialized() throws Exception {
		final GenericApplicationContext context = new GenericApplicationContext();
		new XmlBeanDefinitionReader(context).loadBeanDefinitions("classpath:ctx/modules/modules-context.xml");
		// the other beans of the modules' context are not needed here
		for (final String name : context.getBeanDefinitionNames()) {
			// With every definition lazy, refresh() builds only the beans actually requested and
			// what they need.
			context.getBeanDefinition(name).setLazyInit(true);
		}
		final ILotArticleMgr target = (ILotArticleMgr) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ILotArticleMgr.class }, (proxy, method, args) -> int.class == method.getReturnType() ? 3 : null);
		context.registerBeanDefinition("ILotArticleFacade", BeanDefinitionBuilder.genericBeanDefinition(LotArticleModuleFacade.class)
				.addPropertyValue("target", target).getBeanDefinition());
		context.refresh();
		try {
			final ILotArticleMgr facade = context.getBean("ILotArticleFacade", ILotArticleMgr.class);
			try {
				facade.donneDeferredPrintNombreArticleEnImpression();
				fail("the module is not initialized yet");
			} catch (IllegalStateException e) {
				// refused by the advice
			}
			// Made between the two attempts; the same method is expected to succeed after it.
			facade.lotArticleDefferedOrLibelleModificationInitialisation();
			assertEquals(3, facade.donneDeferredPrintNombreArticleEnImpression());
		} finally {
			// Closed in finally so the context is released even when an assertion fails.
			context.close();
		}
	}
}
