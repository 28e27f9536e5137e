/*
 * Persistent sticker template that holds a key and an insertion-ordered set of layout positions,
 * with two deep-copy forms, a visitor walk and a text dump. Both deepCopy methods rebuild the
 * position set by copying each element in source order, and the map-taking form passes one shared
 * map down to every position copy. accept visits the sticker, then each position in turn, then
 * ends the sticker. equals and hashCode cover the parent's state, the key and the position set.
 */
package com.daldetro.core.entite.template;

import com.daldetro.commun.mixte.transfertobject.impression.Sticker;
import com.daldetro.commun.technical.framework.pattern.template.ITemplate;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitable;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitor;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.commun.technical.io.IDeepCopyAble;
import com.daldetro.commun.technical.spring.hibernate.SesPersistentObject;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class TemplateSticker extends SesPersistentObject implements ITemplate<Sticker>, IDeepCopyAble, IVisitable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty LinkedHashSet so addTemplateLayout works on a fresh instance;
	 * setListeTemplateLayoutPosition can replace it, including with null.
	 */
	private Set<TemplateLayoutPosition> listeTemplateLayoutPosition;

	private String cle;

	public TemplateSticker() {
		this.listeTemplateLayoutPosition = new LinkedHashSet<TemplateLayoutPosition>();
	}

	/**
	 * Positionne la liste des templatesLayout.
	 * 
	 * @param listeTemplateLayout
	 */
	public void setListeTemplateLayoutPosition(Set<TemplateLayoutPosition> listeTemplateLayout) {
		this.listeTemplateLayoutPosition = listeTemplateLayout;
	}

	/**
	 * Ajoute un TemplateLayout au sticker.
	 * 
	 * @param templateLayout
	 */
	public void addTemplateLayout(TemplateLayoutPosition templateLayout) {
		// A position equal to one already in the set is not added again; a NullPointerException
		// follows if the set was replaced with null.
		listeTemplateLayoutPosition.add(templateLayout);
	}

	/**
	 * Retourne la liste des templatesLayout.
	 * 
	 * @return Set<TemplateLayoutPosition>
	 */
	public Set<TemplateLayoutPosition> getListeTemplateLayoutPosition() {
		return listeTemplateLayoutPosition;
	}

	/**
	 * Retourne la clé du sticker.
	 */
	public String getCle() {
		return cle;
	}

	/**
	 * Positionne la clé du sticker.
	 */
	public void setCle(String cle) {
		this.cle = cle;
	}

	@Override
	public Sticker newInstance() {
		return null;
	}

	/**
	 * Lists the sticker key and id, then for each position one line with its zero-based index and
	 * id, followed by that position's layout text; with two positions the index reads 0 and then
	 * 1.
	 */
	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder(1024);

		String separateur = "\n";

		stringBuilder.append("key sticker:");
		stringBuilder.append(this.getCle());
		stringBuilder.append(" id: ");
		stringBuilder.append(this.getId());
		stringBuilder.append(separateur);

		int layoutIndex = 0;
		for (TemplateLayoutPosition templateLayout : listeTemplateLayoutPosition) {
			stringBuilder.append("  Layout :");
			stringBuilder.append(layoutIndex);
			stringBuilder.append(" id: ");
			stringBuilder.append(templateLayout.getId());
			stringBuilder.append(separateur);

			stringBuilder.append(templateLayout.getTemplateLayout());
			layoutIndex++;

		}

		return stringBuilder.toString();
	}

	/**
	 * Fait une copie profonde de l'objet templateSticker.
	 * 
	 * @param mapToTemplateLayout
	 * @return TemplateSticker
	 */
	public TemplateSticker deepCopy(Map<Integer, TemplateLayout> mapToTemplateLayout) {
		// The map is handed unchanged to every position's deepCopy, so all positions of this
		// sticker are copied against the same map.
		TemplateSticker sticker = new TemplateSticker();

		sticker.setCle(this.cle);

		// The id is copied only when present, so the copy keeps the source's identity.
		if (null != getId()) {
			sticker.setId(this.getId());
		}

		// With a null source set, the copy keeps the empty set created by its own constructor.
		if (this.listeTemplateLayoutPosition != null) {
			Set<TemplateLayoutPosition> copyListeTemplateLayout = new LinkedHashSet<>();
			sticker.setListeTemplateLayoutPosition(copyListeTemplateLayout);
			for (TemplateLayoutPosition layout : this.listeTemplateLayoutPosition) {
				TemplateLayoutPosition templateLayoutPositionCopy = layout.deepCopy(mapToTemplateLayout);
				copyListeTemplateLayout.add(templateLayoutPositionCopy);
			}
		}

		return sticker;
	}

	/**
	 * Same steps as the map-taking version, except that each position is copied with its plain
	 * deepCopy.
	 */
	@Override
	public TemplateSticker deepCopy() {
		TemplateSticker sticker = new TemplateSticker();

		sticker.setCle(this.cle);

		if (null != getId()) {
			sticker.setId(this.getId());
		}

		if (this.listeTemplateLayoutPosition != null) {
			Set<TemplateLayoutPosition> copyListeTemplateLayout = new LinkedHashSet<>();
			sticker.setListeTemplateLayoutPosition(copyListeTemplateLayout);
			for (TemplateLayoutPosition layout : this.listeTemplateLayoutPosition) {
				copyListeTemplateLayout.add(layout.deepCopy());
			}
		}

		return sticker;
	}

	/**
	 * Starts from the parent hash, then adds the key and the position set; a set's hash is the sum
	 * of its element hashes, so position order does not change it.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((cle == null) ? 0 : cle.hashCode());
		result = prime * result + ((listeTemplateLayoutPosition == null) ? 0 : listeTemplateLayoutPosition.hashCode());
		return result;
	}

	/**
	 * Unlike TemplateSegmentLCD, this leaves the first checks to super.equals, then requires the
	 * exact same class, key and position set.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		TemplateSticker other = (TemplateSticker) obj;
		if (cle == null) {
			if (other.cle != null)
				return false;
		} else if (!cle.equals(other.cle))
			return false;
		if (listeTemplateLayoutPosition == null) {
			if (other.listeTemplateLayoutPosition != null)
				return false;
		} else if (!listeTemplateLayoutPosition.equals(other.listeTemplateLayoutPosition))
			return false;
		return true;
	}

	/**
	 * For positions P1 then P2, the visitor sees start sticker, the full walk of P1, the full walk
	 * of P2, then end sticker.
	 */
	@Override
	public void accept(IVisitor visitor) throws VisitorException {
		visitor.startVisit(this);
		if (null != this.listeTemplateLayoutPosition) {
			for (TemplateLayoutPosition templateLayoutPosition : this.listeTemplateLayoutPosition) {
				templateLayoutPosition.accept(visitor);
			}
		}
		visitor.endVisit(this);
	}
}
