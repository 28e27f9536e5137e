package com.daldetro.core.entite.etiquette;

import com.daldetro.commun.technical.framework.pattern.visitor.IVisitable;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitor;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.core.entite.template.TemplateAlternance;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Objet métier qui représente une alternance de template
 * </p>
 *
 */
public class Alternance implements IVisitable,Serializable{
	
	private static final long serialVersionUID = -4830422468603146357L;
	
	private TemplateAlternance templateAlternance;
	/**
	 * Final and never reassigned. getListSegmentLcd hands out this same list, so callers adding to
	 * it change this object, its equality and its hash.
	 */
	private final List<SegmentLCD> listSegmentLcd = new ArrayList<SegmentLCD>();
	
	/**
	 * Méthode servant à ajouter un segment LCD dans l'attribut 
	 * <code>listSegmentLcd</code> de la classe Alternance.
	 * 
	 * @param segmentLcd le segment à rajouter à listSegmentLcd.<br/>
	 */
	public void ajouterSegmentLcd(SegmentLCD segmentLcd) {
		this.listSegmentLcd.add(segmentLcd);
	}
	
    /**
     * @return représentation de l'objet sous forme de chaine de caractères.
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();

        // A null template is printed as the text null.
        stringBuilder.append("templateAlternance={\n").append(templateAlternance);

        if (null == listSegmentLcd) {
            stringBuilder.append("null");
        } else {
            // Segments print in insertion order, each on its own line between brackets.
            for (SegmentLCD segmentLCD : listSegmentLcd) {
                stringBuilder.append("\n\t[");
                stringBuilder.append(segmentLCD);

                stringBuilder.append(']');
            }
        }
        stringBuilder.append("\n}");

        return stringBuilder.toString();
    }
	
    /**
	 * Accesseur en lecture du champ <code>templateAlternance</code>.
	 * 
	 * @return Retourne templateAlternance.<br/>
	 */
	public TemplateAlternance getTemplateAlternance() {
		return this.templateAlternance;
	}

	/**
	 * Accesseur en lecture du champ <code>listSegmentLcd</code>.
	 * 
	 * @return Returns the listSegmentLcd.
	 */
	public List<SegmentLCD> getListSegmentLcd() {
		return this.listSegmentLcd;
	}

    public void setTemplateAlternance(TemplateAlternance templateAlternance) {
        this.templateAlternance = templateAlternance;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
	public void accept(IVisitor visitor) throws VisitorException{
		// The boolean from startVisit is not checked here, so segments are always visited.
		// Etiquette.accept differs: it skips its children when startVisit returns false.
		visitor.startVisit(this);

		for(SegmentLCD segmentLCD : this.listSegmentLcd){
			segmentLCD.accept(visitor);
		}

		visitor.endVisit(this);	
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so equal alternances hash alike. Segment order
		// affects both results.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((listSegmentLcd == null) ? 0 : listSegmentLcd.hashCode());
		result = prime
				* result
				+ ((templateAlternance == null) ? 0 : templateAlternance
						.hashCode());
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class check, so a subclass instance never equals an Alternance.
		if (getClass() != obj.getClass())
			return false;
		Alternance other = (Alternance) obj;
		if (listSegmentLcd == null) {
			if (other.listSegmentLcd != null)
				return false;
		} else if (!listSegmentLcd.equals(other.listSegmentLcd))
			return false;
		if (templateAlternance == null) {
			if (other.templateAlternance != null)
				return false;
		} else if (!templateAlternance.equals(other.templateAlternance))
			return false;
		return true;
	}


	
}
