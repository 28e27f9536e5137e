package com.daldetro.template_screen_model.test.builder;

import com.daldetro.template_screen_model.entity.layout.constraints.AbstractG4LayoutConstraints;
import com.daldetro.template_screen_model.entity.screen.TemplateScreen;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenFamilySet;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;
import com.daldetro.template_screen_model.entity.zone.container.TemplateContainerZone;

/**
 * Assembles a screen model: each add goes into the set, family, screen or zone of the context.
 * Adding a screen makes its main display zone the zone of the context, and adding a container
 * makes the container the zone of the context, so the next zones go into it; the callers move the
 * context back themselves.
 */
public class TemplateScreenModelAssembler {

	/**
	 * What the next adds go into.
	 */
	public static class Context {

		private TemplateScreenSet templateScreenSet;

		private TemplateScreenFamilySet templateScreenFamilySet;

		private AbstractTemplateDisplayZone templateZone;

		public TemplateScreenSet getTemplateScreenSet() {
			return templateScreenSet;
		}

		public AbstractTemplateDisplayZone getTemplateZone() {
			return templateZone;
		}

		public void setTemplateZone(final AbstractTemplateDisplayZone templateZone) {
			this.templateZone = templateZone;
		}
	}

	private final Context context = new Context();

	public Context getContext() {
		return context;
	}

	public void addTemplateScreenSet(final TemplateScreenSet templateScreenSet) {
		context.templateScreenSet = templateScreenSet;
	}

	public void addTemplateScreenFamilySet(final TemplateScreenFamilySet templateScreenFamilySet) {
		context.templateScreenSet.add(templateScreenFamilySet);
		context.templateScreenFamilySet = templateScreenFamilySet;
	}

	public void addTemplateScreen(final TemplateScreen templateScreen) {
		context.templateScreenFamilySet.add(templateScreen);
		context.templateZone = templateScreen.getMainDisplayZone();
	}

	/**
	 * Adds the zone in the zone of the context, laid out with the constraints.
	 */
	public void addTemplateDisplayZone(final AbstractTemplateDisplayZone templateDisplayZone, final AbstractG4LayoutConstraints constraints) {
		context.templateZone.add(templateDisplayZone, constraints);
		if (templateDisplayZone instanceof TemplateContainerZone) {
			context.templateZone = templateDisplayZone;
		}
	}
}
