/*
 * Concrete subclass of the non-resized shelf-label scenario base. It overrides the three abstract
 * hooks, drops the UnknownFieldException clause from createArticle, and inherits the template
 * setup, label building and article-template steps unchanged.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario;

import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.TemplateScreenNumScreenMemoryMapper;

public class SeveralScreensG4ShelfLabelScenarioFactory extends AbstractG4ShelfLabelScenarioFactory {

	@Override
	public Article createArticle() {
		return null;
	}
	
	@Override
	public ValuesToZoneContainer createValuesToZoneContainer() {
        return null;
	}

	@Override
	public TemplateScreenNumScreenMemoryMapper createMapper() {
		return null;
	}
	
}
