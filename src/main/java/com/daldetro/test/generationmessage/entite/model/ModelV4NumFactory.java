/*
 * Holds one shared, eagerly created factory whose getModelMemoire reads the same context file as
 * ModelV4AlphaFactory and returns its bean "modelMemV4Num" as a ModelMemoire.
 */
package com.daldetro.test.generationmessage.entite.model;

import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.commun.technical.spring.context.SpringBeanFactory;
import com.daldetro.generationmessage.entite.model.ModelMemoire;

public final class ModelV4NumFactory {
	
	private static final ModelV4NumFactory INSTANCE = new ModelV4NumFactory();
	
	public static ModelV4NumFactory getInstance() {
		return INSTANCE;
	}
	
	private ModelV4NumFactory() {
	}
	
	/**
	 * A new SpringBeanFactory is built on every call, so callers get no caching from this class.
	 */
	public ModelMemoire getModelMemoire() throws ContextException {
		String [] xmlApplicationContextPath = new String[] {"ctx/emetteur/eslmodel/v4a/eslModelV4a.xml"};
		SpringBeanFactory factory = new SpringBeanFactory(xmlApplicationContextPath);
		return (ModelMemoire)factory.getRessource("modelMemV4Num");
	}		
}
