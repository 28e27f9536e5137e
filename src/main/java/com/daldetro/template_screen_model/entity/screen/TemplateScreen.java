package com.daldetro.template_screen_model.entity.screen;

import com.daldetro.commun.technical.framework.pattern.visitor.IVisitable;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitor;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;

import java.io.Serializable;

/**
 * A screen of a shelf label family: a full page or a sprite, of a given size, whose zones hang
 * under one main display zone.
 */
public class TemplateScreen implements IVisitable, Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private boolean sprite;
	private Dimension2D size;
	private AbstractTemplateDisplayZone mainDisplayZone;

	public TemplateScreen(int id, String name, boolean sprite, Dimension2D size, AbstractTemplateDisplayZone mainDisplayZone) {
		this.id = id;
		this.name = name;
		this.sprite = sprite;
		this.size = size;
		this.mainDisplayZone = mainDisplayZone;
	}

	/**
	 * The screen is visited again, with its zones, as long as endVisit returns true (once per
	 * screen memory the screen is drawn to).
	 */
	@Override
	public void accept(IVisitor visitor) throws VisitorException {
		boolean visitAgain;
		do {
			if (visitor.startVisit(this) && null != mainDisplayZone) {
				mainDisplayZone.accept(visitor);
			}
			visitAgain = visitor.endVisit(this);
		} while (visitAgain);
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isSprite() {
		return sprite;
	}

	public void setSprite(boolean sprite) {
		this.sprite = sprite;
	}

	public Dimension2D getSize() {
		return size;
	}

	public AbstractTemplateDisplayZone getMainDisplayZone() {
		return mainDisplayZone;
	}

	/**
	 * The zones are left out of the hash (they change while screens sit in maps), not out of equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		result = prime * result + (name == null ? 0 : name.hashCode());
		result = prime * result + (sprite ? 1231 : 1237);
		result = prime * result + (size == null ? 0 : size.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		TemplateScreen other = (TemplateScreen) obj;
		return id == other.id && sprite == other.sprite
				&& (name == null ? other.name == null : name.equals(other.name))
				&& (size == null ? other.size == null : size.equals(other.size))
				&& (mainDisplayZone == null ? other.mainDisplayZone == null : mainDisplayZone.equals(other.mainDisplayZone));
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " " + id + " name: " + name;
	}
}
