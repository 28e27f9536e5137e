/*
 * Persistent template segment that can hold other segments, both in an insertion-ordered child set
 * and in two operand slots, and that supports recursive deep copy, visiting, equality and a text
 * dump. The constructor sets defaults for most fields but leaves typeValeur null, so
 * gimeNotNullTypeValeur throws on a fresh instance until setTypeValeur is called. deepCopy, equals
 * and hashCode descend into the child set and both operands, and toString descends into the child
 * set, so the segments reachable from one root must form a tree without cycles, or these calls
 * recurse without end. accept walks only the child set, calling startVisit before the children and
 * endVisit after them.
 */
package com.daldetro.core.entite.template;

import com.daldetro.commun.mixte.referenciel.template.EnumModeAffichagePage;
import com.daldetro.commun.mixte.service.template.TemplateException;
import com.daldetro.commun.mixte.transfertobject.template.ExtendedPattern;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitable;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitor;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.commun.technical.io.CloneUtil;
import com.daldetro.commun.technical.io.IDeepCopyAble;
import com.daldetro.commun.technical.spring.hibernate.SesPersistentObject;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

public class TemplateSegmentLCD extends SesPersistentObject implements Serializable, IDeepCopyAble, IVisitable {

	private static final long serialVersionUID = 7135271440765900711L;

	private String idSegment;

	private Boolean estAffichableSiValeurVautZero;

	private EnumAssociationTemplateChamp typeAssociationChamp;

	private String cleTemplateChamp;

	private String valeurFixe;

	private String valeurParDefaut;

	private Boolean estUtilise;

	private ExtendedPattern extendedPattern;

	private EnumTypeSegmentEtiquette typeSegment;

	/**
	 * Left null by the constructor; gimeNotNullTypeValeur throws while it is null, and equals and
	 * hashCode treat null as a value of its own.
	 */
	private EnumTypeValeur typeValeur;

	private String idMemoire;

	private String idMemoireIntermediaire;

	/**
	 * Child segments in insertion order; deepCopy, accept, equals, hashCode and toString all
	 * recurse through them, and each of them handles a null set.
	 */
	private Set<TemplateSegmentLCD> listeTemplateSegmentLCD;

	private Boolean operation;

	private EnumTypeOperation operateur;

	/**
	 * Both operands are copied deeply and take part in equals and hashCode, but accept does not
	 * visit them and toString does not print them.
	 */
	private TemplateSegmentLCD operand1;

	private TemplateSegmentLCD operand2;

	/**
	 * Both maxima default to 0 and, as primitive ints, add straight into the hash with no null
	 * branch.
	 */
	private int valeurMax;

	private int longueurMax;

	private EnumModeAffichagePage modeAffichagePage;

	/**
	 * deepCopy relies on this constructor having created the child set, because it adds copies
	 * into ret.listeTemplateSegmentLCD without creating one.
	 */
	public TemplateSegmentLCD() {
		super();

		listeTemplateSegmentLCD = new LinkedHashSet<TemplateSegmentLCD>();

		estUtilise = Boolean.TRUE;
		typeAssociationChamp = EnumAssociationTemplateChamp.AUCUN;
		estAffichableSiValeurVautZero = Boolean.TRUE;
		typeSegment = EnumTypeSegmentEtiquette.NUMERIQUE;

		operation = Boolean.FALSE;

		valeurMax = 0;
		longueurMax = 0;

		operateur = EnumTypeOperation.MULTIPLICATION;

		// Each new segment gets its own pattern object rather than a shared one.
		extendedPattern = new ExtendedPattern();
	}

	/**
	 * Returns typeValeur for callers that cannot go on without it; the exception message embeds
	 * toString, which also prints the whole child subtree.
	 */
	public EnumTypeValeur gimeNotNullTypeValeur() throws TemplateException {
		if (null == typeValeur) {
			throw new TemplateException("A non null typeValeur is needed but it is null for the segmentLCD " + this);
		}
		return typeValeur;
	}

	public Boolean getEstAffichableSiValeurVautZero() {
		return estAffichableSiValeurVautZero;
	}

	public Boolean getEstUtilise() {
		return estUtilise;
	}

	public String getIdSegment() {
		return idSegment;
	}

	public ExtendedPattern getExtendedPattern() {
		return extendedPattern;
	}

	public EnumTypeSegmentEtiquette getTypeSegment() {
		return typeSegment;
	}

	public String getValeurFixe() {
		return valeurFixe;
	}

	public Set<TemplateSegmentLCD> getListeTemplateSegmentLCD() {
		return listeTemplateSegmentLCD;
	}

	public String getIdMemoire() {
		return idMemoire;
	}

	public Boolean getOperation() {
		return operation;
	}

	public EnumTypeOperation getOperateur() {
		return operateur;
	}

	public TemplateSegmentLCD getOperand1() {
		return operand1;
	}

	public TemplateSegmentLCD getOperand2() {
		return operand2;
	}

	public int getValeurMax() {
		return valeurMax;
	}

	public int getLongueurMax() {
		return longueurMax;
	}

	public String getIdMemoireIntermediaire() {
		return idMemoireIntermediaire;
	}

	public EnumTypeValeur getTypeValeur() {
		return typeValeur;
	}

	public EnumModeAffichagePage getModeAffichagePage() {
		return modeAffichagePage;
	}

	public String getValeurParDefaut() {
		return valeurParDefaut;
	}

	public String getCleTemplateChamp() {
		return cleTemplateChamp;
	}

	public EnumAssociationTemplateChamp getTypeAssociationChamp() {
		return typeAssociationChamp;
	}

	public void setEstAffichableSiValeurVautZero(Boolean estAffichableSiValeurVautZero) {
		this.estAffichableSiValeurVautZero = estAffichableSiValeurVautZero;
	}

	public void setCleTemplateChamp(String cleTemplateChamp) {
		this.cleTemplateChamp = cleTemplateChamp;
	}

	public void setTypeAssociationChamp(EnumAssociationTemplateChamp typeAssociationChamp) {
		this.typeAssociationChamp = typeAssociationChamp;
	}

	public void setEstUtilise(Boolean estUtilise) {
		this.estUtilise = estUtilise;
	}

	public void setIdSegment(String idSegment) {
		this.idSegment = idSegment;
	}

	public void setExtendedPattern(ExtendedPattern extendedPattern) {
		this.extendedPattern = extendedPattern;
	}

	public void setTypeSegment(EnumTypeSegmentEtiquette type) {
		this.typeSegment = type;
	}

	public void setValeurFixe(String valeurFixe) {
		this.valeurFixe = valeurFixe;
	}

	/**
	 * Stores the given set reference itself, so later changes the caller makes to that set show up
	 * here; passing null makes deepCopy and accept skip children.
	 */
	public void setListeTemplateSegmentLCD(Set<TemplateSegmentLCD> listeTemplateSegmentLCD) {
		this.listeTemplateSegmentLCD = listeTemplateSegmentLCD;
	}

	public void setIdMemoire(String idMemoire) {
		this.idMemoire = idMemoire;
	}

	public void setOperation(Boolean operation) {
		this.operation = operation;
	}

	public void setOperateur(EnumTypeOperation operateur) {
		this.operateur = operateur;
	}

	public void setOperand1(TemplateSegmentLCD operand1) {
		this.operand1 = operand1;
	}

	public void setOperand2(TemplateSegmentLCD operand2) {
		this.operand2 = operand2;
	}

	public void setLongueurMax(int longueurMax) {
		this.longueurMax = longueurMax;
	}

	public void setValeurMax(int valeurMax) {
		this.valeurMax = valeurMax;
	}

	public void setIdMemoireIntermediaire(String idMemoireIntermediaire) {
		this.idMemoireIntermediaire = idMemoireIntermediaire;
	}

	public void setModeAffichagePage(EnumModeAffichagePage modeAffichagePage) {
		this.modeAffichagePage = modeAffichagePage;
	}

	public void setValeurParDefaut(String valeurParDefaut) {
		this.valeurParDefaut = valeurParDefaut;
	}

	public void setTypeValeur(EnumTypeValeur typeValeur) {
		this.typeValeur = typeValeur;
	}

	/**
	 * Builds a new segment field by field: strings, Booleans and enums are shared, the pattern
	 * goes through CloneUtil.deepCopy, the id is kept, and each operand and child is copied by its
	 * own recursive deepCopy.
	 */
	@Override
	public TemplateSegmentLCD deepCopy() {
		TemplateSegmentLCD ret = new TemplateSegmentLCD();

		ret.estAffichableSiValeurVautZero = this.estAffichableSiValeurVautZero;

		ret.typeAssociationChamp = this.typeAssociationChamp;

		ret.estUtilise = this.estUtilise;

		ret.extendedPattern = (ExtendedPattern) CloneUtil.deepCopy(this.extendedPattern);

		// The copy keeps the source's id, and equals compares ids, so the copy matches the source
		// on that step.
		ret.setId(this.getId());
		
		ret.idSegment = this.idSegment;

		ret.typeSegment = this.typeSegment;

		ret.typeValeur = this.typeValeur;

		ret.valeurFixe = this.valeurFixe;

		ret.idMemoire = this.idMemoire;

		ret.idMemoireIntermediaire = this.idMemoireIntermediaire;

		ret.cleTemplateChamp = this.cleTemplateChamp;

		ret.typeAssociationChamp = this.typeAssociationChamp;

		// Operands are copied independently, so a single instance used as both operand1 and
		// operand2 becomes two distinct objects in the copy.
		if (null != this.operand1) {
			ret.operand1 = this.operand1.deepCopy();
		}
		if (null != this.operand2) {
			ret.operand2 = this.operand2.deepCopy();
		}

		ret.operateur = this.operateur;

		ret.operation = this.operation;

		ret.longueurMax = this.longueurMax;

		ret.valeurMax = this.valeurMax;

		ret.valeurParDefaut = this.valeurParDefaut;

		ret.modeAffichagePage = this.modeAffichagePage;

		// If the source set is null, the copy keeps the empty set from its constructor rather than
		// null, and equals then sees null against an empty set.
		if (null != this.listeTemplateSegmentLCD) {
			for (TemplateSegmentLCD valeurElementTemplate : this.listeTemplateSegmentLCD) {
				TemplateSegmentLCD deepCopy = valeurElementTemplate.deepCopy();
				// Adding copies to the LinkedHashSet in iteration order keeps the source's child
				// order.
				ret.listeTemplateSegmentLCD.add(deepCopy);
			}
		}

		return ret;
	}

	/**
	 * Depth-first walk: for a segment A with children B then C, the visitor sees start A, start B,
	 * end B, start C, end C, end A. An exception thrown by the visitor stops the walk at that
	 * point.
	 */
	@Override
	public void accept(IVisitor visitor) throws VisitorException {
		visitor.startVisit(this);
		if (null != this.listeTemplateSegmentLCD) {
			for (TemplateSegmentLCD templateSegmentLCD : this.listeTemplateSegmentLCD) {
				templateSegmentLCD.accept(visitor);
			}
		}
		visitor.endVisit(this);
	}

	/**
	 * Starts from the parent hash, then folds in each field with the multiplier 31, so a null
	 * field turns a running result r into 31*r. The child set and the operands contribute their
	 * own recursive hashes. Because all of these fields are mutable, changing a segment after it
	 * is placed in a hashed collection changes the hash that collection would look it up by.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((estAffichableSiValeurVautZero == null) ? 0 : estAffichableSiValeurVautZero.hashCode());
		result = prime * result + ((typeAssociationChamp == null) ? 0 : typeAssociationChamp.hashCode());
		result = prime * result + ((estUtilise == null) ? 0 : estUtilise.hashCode());
		result = prime * result + ((idMemoireIntermediaire == null) ? 0 : idMemoireIntermediaire.hashCode());
		result = prime * result + ((idSegment == null) ? 0 : idSegment.hashCode());
		result = prime * result + ((listeTemplateSegmentLCD == null) ? 0 : listeTemplateSegmentLCD.hashCode());
		result = prime * result + longueurMax;
		result = prime * result + ((idMemoire == null) ? 0 : idMemoire.hashCode());
		result = prime * result + ((operand1 == null) ? 0 : operand1.hashCode());
		result = prime * result + ((operand2 == null) ? 0 : operand2.hashCode());
		result = prime * result + ((operateur == null) ? 0 : operateur.hashCode());
		result = prime * result + ((operation == null) ? 0 : operation.hashCode());
		result = prime * result + ((extendedPattern == null) ? 0 : extendedPattern.hashCode());

		result = prime * result + ((typeAssociationChamp == null) ? 0 : typeAssociationChamp.hashCode());
		result = prime * result + ((cleTemplateChamp == null) ? 0 : cleTemplateChamp.hashCode());
		result = prime * result + ((typeSegment == null) ? 0 : typeSegment.hashCode());

		result = prime * result + ((typeValeur == null) ? 0 : typeValeur.hashCode());

		result = prime * result + ((valeurFixe == null) ? 0 : valeurFixe.hashCode());
		result = prime * result + ((valeurParDefaut == null) ? 0 : valeurParDefaut.hashCode());
		result = prime * result + ((modeAffichagePage == null) ? 0 : modeAffichagePage.hashCode());

		result = prime * result + valeurMax;

		return result;
	}

	/**
	 * Checks identity, null and exact class, then each field, with null equal only to null. Child
	 * sets are compared as sets, so their order does not matter, and children and operands are
	 * compared recursively.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass is used rather than instanceof, so an instance of a subclass never equals a
		// plain TemplateSegmentLCD.
		if (getClass() != obj.getClass())
			return false;
		TemplateSegmentLCD other = (TemplateSegmentLCD) obj;
		if (estAffichableSiValeurVautZero == null) {
			if (other.estAffichableSiValeurVautZero != null)
				return false;
		} else if (!estAffichableSiValeurVautZero.equals(other.estAffichableSiValeurVautZero))
			return false;
		if (typeAssociationChamp == null) {
			if (other.typeAssociationChamp != null)
				return false;
		} else if (!typeAssociationChamp.equals(other.typeAssociationChamp))
			return false;

		if (estUtilise == null) {
			if (other.estUtilise != null)
				return false;
		} else if (!estUtilise.equals(other.estUtilise))
			return false;
		if (idMemoireIntermediaire == null) {
			if (other.idMemoireIntermediaire != null)
				return false;
		} else if (!idMemoireIntermediaire.equals(other.idMemoireIntermediaire))
			return false;
		if (idSegment == null) {
			if (other.idSegment != null)
				return false;
		} else if (!idSegment.equals(other.idSegment))
			return false;
		if (listeTemplateSegmentLCD == null) {
			if (other.listeTemplateSegmentLCD != null)
				return false;
		} else if (!listeTemplateSegmentLCD.equals(other.listeTemplateSegmentLCD))
			return false;
		if (longueurMax != other.longueurMax)
			return false;
		if (idMemoire == null) {
			if (other.idMemoire != null)
				return false;
		} else if (!idMemoire.equals(other.idMemoire))
			return false;
		if (operand1 == null) {
			if (other.operand1 != null)
				return false;
		} else if (!operand1.equals(other.operand1))
			return false;
		if (operand2 == null) {
			if (other.operand2 != null)
				return false;
		} else if (!operand2.equals(other.operand2))
			return false;
		if (operateur == null) {
			if (other.operateur != null)
				return false;
		} else if (!operateur.equals(other.operateur))
			return false;
		if (operation == null) {
			if (other.operation != null)
				return false;
		} else if (!operation.equals(other.operation))
			return false;
		if (extendedPattern == null) {
			if (other.extendedPattern != null)
				return false;
		} else if (!extendedPattern.equals(other.extendedPattern))
			return false;

		if (cleTemplateChamp == null) {
			if (other.cleTemplateChamp != null)
				return false;
		} else if (!cleTemplateChamp.equals(other.cleTemplateChamp))
			return false;

		if (typeAssociationChamp == null) {
			if (other.typeAssociationChamp != null)
				return false;
		} else if (!typeAssociationChamp.equals(other.typeAssociationChamp))
			return false;

		if (typeValeur == null) {
			if (other.typeValeur != null)
				return false;
		} else if (!typeValeur.equals(other.typeValeur))
			return false;

		if (typeSegment == null) {
			if (other.typeSegment != null)
				return false;
		} else if (!typeSegment.equals(other.typeSegment))
			return false;

		if (valeurParDefaut == null) {
			if (other.valeurParDefaut != null)
				return false;
		} else if (!valeurParDefaut.equals(other.valeurParDefaut))
			return false;

		if (modeAffichagePage == null) {
			if (other.modeAffichagePage != null)
				return false;
		} else if (!modeAffichagePage.equals(other.modeAffichagePage))
			return false;

		if (valeurFixe == null) {
			if (other.valeurFixe != null)
				return false;
		} else if (!valeurFixe.equals(other.valeurFixe))
			return false;

		// Ids are read through getId, so two segments whose other fields all match but whose ids
		// differ are unequal, and two with null ids are equal.
		if (getId() == null) {
			if (other.getId() != null)
				return false;
		} else if (!getId().equals(other.getId()))
			return false;

		if (valeurMax != other.valeurMax)
			return false;

		return true;
	}

	/**
	 * Prints one line of fields followed by the child set, whose elements print through this same
	 * method, so each nesting level adds another newline-and-tabs prefix; the operands, valeurMax
	 * and longueurMax are not printed.
	 */
	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("id=");
		stringBuilder.append(this.getId());
		stringBuilder.append(", idSegment=");
		stringBuilder.append(this.idSegment);

		stringBuilder.append(", cleTemplateChamp=");
		stringBuilder.append(this.cleTemplateChamp);

		stringBuilder.append(", typeAssociationChamp =");
		stringBuilder.append(this.typeAssociationChamp);
		stringBuilder.append(", estAffichableSiValeurVautZero=");
		stringBuilder.append(this.estAffichableSiValeurVautZero);
		stringBuilder.append(", typeAssociationChamp=");
		stringBuilder.append(this.typeAssociationChamp);
		stringBuilder.append(", valeurFixe=");
		stringBuilder.append(this.valeurFixe);
		stringBuilder.append(", valeurParDefaut=");
		stringBuilder.append(this.valeurParDefaut);
		stringBuilder.append(", estUtilise=");
		stringBuilder.append(this.estUtilise);
		stringBuilder.append(", patternValeurAccepte=");
		stringBuilder.append(this.extendedPattern);
		stringBuilder.append(", typeSegment=");
		stringBuilder.append(this.typeSegment);

		stringBuilder.append(", typeValeur=");
		stringBuilder.append(this.typeValeur);

		stringBuilder.append(", idMemoire=");
		stringBuilder.append(this.idMemoire);
		stringBuilder.append(", idMemoireIntermediaire=");
		stringBuilder.append(this.idMemoireIntermediaire);

		stringBuilder.append(", operation=");
		stringBuilder.append(this.operation);
		stringBuilder.append(", operateur=");
		stringBuilder.append(this.operateur);

		stringBuilder.append(", modeAffichagePage=");
		stringBuilder.append(this.modeAffichagePage);

		stringBuilder.append("\n\t\t\tListe template LCD: ");
		stringBuilder.append(this.listeTemplateSegmentLCD);

		return stringBuilder.toString();
	}

}
