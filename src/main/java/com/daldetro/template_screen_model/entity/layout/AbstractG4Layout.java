/*
 * Keeps a layout's constraints for each child, keyed by component id, along with its two gap sizes
 * and the display zone it is attached to. addLayoutChildComponent registers children and
 * getChildComponentConstraint looks them up by id; the lookup throws when no constraints are
 * found. The zone given to setTemplateDisplayZone appears in error messages and is returned by the
 * two zone getters. equals and hashCode use the constraint map, both gaps and the layout type, but
 * not the display zone.
 */
package com.daldetro.template_screen_model.entity.layout;

import com.daldetro.template_screen_model.entity.layout.constraints.AbstractG4LayoutConstraints;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateComponent;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;
import com.daldetro.template_screen_model.service.TemplateScreenRuntimeException;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbstractG4Layout {

	/**
	 * Set once by the subclass constructor, for example BORDER_LAYOUT for G4BorderLayout.
	 */
	private final EnumLayoutType layoutType;

	/**
	 * LinkedHashMap keeps insertion order, so toString lists children in the order they were
	 * added; re-adding an id replaces its constraints but keeps its first position.
	 */
	private final Map<String, AbstractG4LayoutConstraints> displayZonePositionList = new LinkedHashMap<>();
	/**
	 * May stay null until setTemplateDisplayZone is called.
	 */
	private AbstractTemplateDisplayZone templateDisplayZone;

	private int horizontalGap;
	private int verticalGap;

	public AbstractG4Layout(EnumLayoutType layoutType,int horizontalGap, int verticalGap) {
		this.layoutType = layoutType;
		this.horizontalGap = horizontalGap;
		this.verticalGap = verticalGap;
	}

	public EnumLayoutType getLayoutType() {
		return layoutType;
	}

	/**
	 * A second add with the same id overwrites the earlier constraints; storing null constraints
	 * makes the later lookup throw as if the id were absent.
	 */
	public void addLayoutChildComponent(AbstractTemplateComponent component,AbstractG4LayoutConstraints constraints) {
		displayZonePositionList.put(component.getId(), constraints);
	}

	/**
	 * Removal is by id only, and an unknown id leaves the map unchanged.
	 */
	public void removeLayoutChildComponent(AbstractTemplateComponent component) {
		displayZonePositionList.remove(component.getId());
	}

	/**
	 * The message includes the display zone, which prints as null when none has been set.
	 */
	public AbstractG4LayoutConstraints getChildComponentConstraint(String ident) throws TemplateScreenRuntimeException {
		final AbstractG4LayoutConstraints constraints = displayZonePositionList.get(ident);
		if (null == constraints) {
			throw new TemplateScreenRuntimeException("Component "+ident+" has no G4PositionLayoutConstraints defined in the parent layout \n"+templateDisplayZone);
		}
		return constraints;
	}

	/**
	 * Throws instead of returning null, while getValidTemplateDisplayZone returns the field as it
	 * is.
	 */
	public AbstractTemplateDisplayZone gimeValidTemplateDisplayZone() throws TemplateScreenRuntimeException {
		if (null == templateDisplayZone) {
			throw new TemplateScreenRuntimeException("The layout "+this+" must have a templateDisplayZone");
		}
		return templateDisplayZone;
	}

	public AbstractTemplateDisplayZone getValidTemplateDisplayZone() {
		return templateDisplayZone;
	}

	public void setTemplateDisplayZone(AbstractTemplateDisplayZone templateDisplayZone) {
		this.templateDisplayZone = templateDisplayZone;
	}

	public int getHorizontalGap() {
		return horizontalGap;
	}

	/**
	 * Combines the same four fields that equals compares, so adding a child or changing a gap
	 * after the layout has gone into a hash set changes its hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((displayZonePositionList == null) ? 0 : displayZonePositionList.hashCode());
		result = prime * result + horizontalGap;
		result = prime * result + ((layoutType == null) ? 0 : layoutType.hashCode());
		result = prime * result + verticalGap;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires the exact same class, so a G4BorderLayout never equals a G4FreePositionLayout
		// even when the data match.
		if (getClass() != obj.getClass()) {
			return false;
		}
		AbstractG4Layout other = (AbstractG4Layout) obj;
		if (displayZonePositionList == null) {
			if (other.displayZonePositionList != null) {
				return false;
			}
		} else if (!displayZonePositionList.equals(other.displayZonePositionList)) {
			return false;
		}
		if (horizontalGap != other.horizontalGap) {
			return false;
		}
		if (layoutType == null) {
			if (other.layoutType != null) {
				return false;
			}
		} else if (!layoutType.equals(other.layoutType)) {
			return false;
		}
		if (verticalGap != other.verticalGap) {
			return false;
		}
		return true;
	}

	public int getVerticalGap() {
		return verticalGap;
	}

	public void setHorizontalGap(int horizontalGap) {
		this.horizontalGap = horizontalGap;
	}

	public void setVerticalGap(int verticalGap) {
		this.verticalGap = verticalGap;
	}

	/**
	 * For example: G4BorderLayout (BORDER_LAYOUT), constraints: {a=G4BorderLayoutConstraints}.
	 */
	@Override
	public String toString() {
		return getClass().getSimpleName()+" ("+layoutType+"), constraints: "+displayZonePositionList;
	}

}
