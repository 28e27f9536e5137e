/*
 * A configuration of type TEMPLATE_SCREEN_SET_CONFIGURATION that carries a TemplateScreenSet. Both
 * constructors fix that type through the parent constructor. Equality and hashing add the screen
 * set to whatever the parent compares.
 */
package com.daldetro.configuration.entite.configuration;

import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;

import java.io.Serializable;

/**
 * Configuration holding the template screen model (the screens of every G4 shelf label family).
 */
public class TemplateScreenModelConfiguration extends AbstractConfiguration implements Serializable {

	private static final long serialVersionUID = 1L;

	private TemplateScreenSet templateScreenSet;

	public TemplateScreenModelConfiguration() {
		super(ConfigurationType.TEMPLATE_SCREEN_SET_CONFIGURATION);
	}

	public TemplateScreenModelConfiguration(TemplateScreenSet templateScreenSet) {
		// The no-argument constructor runs first so the configuration type is set before the
		// screen set is stored.
		this();
		this.templateScreenSet = templateScreenSet;
	}

	public TemplateScreenSet getTemplateScreenSet() {
		return templateScreenSet;
	}

	public void setTemplateScreenSet(TemplateScreenSet templateScreenSet) {
		this.templateScreenSet = templateScreenSet;
	}

	@Override
	public int hashCode() {
		// Mixes the parent hash with the screen set hash; a null set counts as 0.
		return 31 * super.hashCode() + (templateScreenSet == null ? 0 : templateScreenSet.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		TemplateScreenModelConfiguration other = (TemplateScreenModelConfiguration) obj;
		// Two null screen sets count as equal; otherwise equality is decided by the set's own
		// equals.
		return templateScreenSet == null ? other.templateScreenSet == null : templateScreenSet.equals(other.templateScreenSet);
	}
}
