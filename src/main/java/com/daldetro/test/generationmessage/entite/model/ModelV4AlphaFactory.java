/*
 * Holds one shared factory, created eagerly and returned by getInstance, whose getModelMemoire
 * loads ctx/emetteur/eslmodel/v4a/eslModelV4a.xml and returns its bean "modelMemV4Alpha" as a
 * ModelMemoire.
 */
package com.daldetro.test.generationmessage.entite.model;

import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.commun.technical.spring.context.SpringBeanFactory;
import com.daldetro.generationmessage.entite.model.ModelMemoire;

public final class ModelV4AlphaFactory {
	
	private static final ModelV4AlphaFactory INSTANCE = new ModelV4AlphaFactory();
	
	public static ModelV4AlphaFactory getInstance() {
		return INSTANCE;
	}
	
	private ModelV4AlphaFactory() {
	}
	
	/**
	 * Builds a new SpringBeanFactory on every call, so no model is cached here; a ContextException
	 * propagates to the caller.
	 */
	public ModelMemoire getModelMemoire() throws ContextException {
		String [] xmlApplicationContextPath = new String[] {"ctx/emetteur/eslmodel/v4a/eslModelV4a.xml"};
		SpringBeanFactory factory = new SpringBeanFactory(xmlApplicationContextPath);
		return (ModelMemoire)factory.getRessource("modelMemV4Alpha");
	}		
}
