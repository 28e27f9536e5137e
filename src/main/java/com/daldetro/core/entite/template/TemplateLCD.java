/*
 * Top of the LCD template tree: an entity holding an ordered list of TemplateAlternance steps, a
 * field template, an activation state, an extended pattern, a description and the horsPage flag.
 * deepCopy and accept walk down through the alternances to their segments, so copying or visiting
 * a TemplateLCD covers the whole tree. New instances start with STANDARD activation, a non-null
 * ExtendedPattern and an empty alternance list. Equality and hashing combine the inherited state
 * with every field.
 */
package com.daldetro.core.entite.template;

import com.daldetro.commun.mixte.transfertobject.template.ExtendedPattern;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitable;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitor;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.commun.technical.io.IDeepCopyAble;
import com.daldetro.commun.technical.spring.hibernate.SesPersistentObject;
import com.daldetro.core.entite.etiquette.EnumEtiquetteState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TemplateLCD extends SesPersistentObject implements Serializable, IDeepCopyAble, IVisitable {

	private static final long serialVersionUID = -1448952013236355330L;


	/**
	 * A List rather than a set, so order matters to equals and duplicates are kept; accept and
	 * deepCopy follow this order.
	 */
	private List<TemplateAlternance> listeTemplateAlternance = new ArrayList<TemplateAlternance>();

	private TemplateChamp templateChamp;

	private EnumEtiquetteState activationState;
	/**
	 * A default instance keeps the field non-null before any setter runs; deepCopy passes this
	 * same object on to the copy.
	 */
	private ExtendedPattern extendedPattern = new ExtendedPattern("");

	private String description;
	private boolean horsPage;

	/**
	 * default constructor
	 */
	public TemplateLCD() {
		activationState = EnumEtiquetteState.STANDARD;
	}

	public List<TemplateAlternance> getListeTemplateAlternance() {
		return listeTemplateAlternance;
	}

	public ExtendedPattern getExtendedPattern() {
		return extendedPattern;
	}

	public TemplateChamp getTemplateChamp() {
		return templateChamp;
	}

	public String getDescription() {
		return description;
	}

	public EnumEtiquetteState getActivationState() {
		return activationState;
	}

	public boolean isHorsPage() {
		return horsPage;
	}

	public void setListeTemplateAlternance(List<TemplateAlternance> listeTemplateAlternance) {
		this.listeTemplateAlternance = listeTemplateAlternance;
	}

	public void setExtendedPattern(ExtendedPattern extendedPattern) {
		this.extendedPattern = extendedPattern;
	}

	public void setTemplateChamp(TemplateChamp templateChamp) {
		this.templateChamp = templateChamp;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setHorsPage(boolean horsPage) {
		this.horsPage = horsPage;
	}

	public void setActivationState(EnumEtiquetteState activationState) {
		this.activationState = activationState;
	}

	@Override
	public TemplateLCD deepCopy() {
		TemplateLCD ret = new TemplateLCD();
		// The id is passed on even when null; pattern, description and state are assigned by
		// reference, while templateChamp and each alternance are deep-copied.
		ret.setId(getId());
		ret.horsPage = horsPage;
		ret.extendedPattern = extendedPattern;
		ret.description = description;
		ret.activationState = activationState;

		// A null templateChamp stays null in the copy instead of being copied.
		if (null != templateChamp) {
			ret.templateChamp = templateChamp.deepCopy();
		}

		// With a null list, the copy keeps its own empty list from the field initializer.
		if (null != listeTemplateAlternance) {
			for (TemplateAlternance valeurElementTemplate : listeTemplateAlternance) {
				TemplateAlternance deepCopy = valeurElementTemplate.deepCopy();
				ret.listeTemplateAlternance.add(deepCopy);
			}
		}

		return ret;
	}

	@Override
	public void accept(IVisitor visitor) throws VisitorException {
		visitor.startVisit(this);
		// Each alternance forwards the visitor to its segments, so one call on a TemplateLCD
		// reaches every segment between the start and end calls for this template.
		for (TemplateAlternance templateAlternance : listeTemplateAlternance) {
			templateAlternance.accept(visitor);
		}
		visitor.endVisit(this);
	}

	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(getClass().getSimpleName() + ": ");
		stringBuilder.append("description=").append(description);
		stringBuilder.append(", id=").append(getId());
		stringBuilder.append(", horsPage=").append(horsPage);
		stringBuilder.append(", activationState=").append(activationState);
		stringBuilder.append(", patternChamp=").append(extendedPattern);
		stringBuilder.append(", templateChamp=").append(templateChamp);
		// A null list is reported in the text instead of causing a failure; otherwise each
		// alternance's own multi-line text is wrapped in brackets.
		if (null == listeTemplateAlternance) {
			stringBuilder.append(", Liste alternance nulle");
		} else {
			stringBuilder.append("\nDebut listeTemplateAlternance");
			for (TemplateAlternance alternance : listeTemplateAlternance) {
				stringBuilder.append("\n\t[");
				stringBuilder.append(alternance);
				stringBuilder.append("\t]");
			}
			stringBuilder.append("\nfin listeTemplateAlternance\n");
		}
		return stringBuilder.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((activationState == null) ? 0 : activationState.hashCode());
		result = prime * result + ((description == null) ? 0 : description.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode returns for true and false.
		result = prime * result + (horsPage ? 1231 : 1237);
		result = prime * result + ((listeTemplateAlternance == null) ? 0 : listeTemplateAlternance.hashCode());
		result = prime * result + ((extendedPattern == null) ? 0 : extendedPattern.hashCode());
		result = prime * result + ((templateChamp == null) ? 0 : templateChamp.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		TemplateLCD other = (TemplateLCD) obj;
		// Each nullable field is compared null-safely: two nulls match, while a null against a
		// value does not.
		if (activationState == null) {
			if (other.activationState != null) {
				return false;
			}
		} else if (!activationState.equals(other.activationState)) {
			return false;
		}
		if (description == null) {
			if (other.description != null) {
				return false;
			}
		} else if (!description.equals(other.description)) {
			return false;
		}
		if (horsPage != other.horsPage) {
			return false;
		}
		if (listeTemplateAlternance == null) {
			if (other.listeTemplateAlternance != null) {
				return false;
			}
		} else if (!listeTemplateAlternance.equals(other.listeTemplateAlternance)) {
			return false;
		}
		if (extendedPattern == null) {
			if (other.extendedPattern != null) {
				return false;
			}
		} else if (!extendedPattern.equals(other.extendedPattern)) {
			return false;
		}
		if (templateChamp == null) {
			if (other.templateChamp != null) {
				return false;
			}
		} else if (!templateChamp.equals(other.templateChamp)) {
			return false;
		}
		return true;
	}

}
