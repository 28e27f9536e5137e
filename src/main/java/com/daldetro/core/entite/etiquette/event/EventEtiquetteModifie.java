package com.daldetro.core.entite.etiquette.event;

import com.daldetro.commun.mixte.transfertobject.emission.EnumSourceEmission;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.service.etiquette.impl.EtiquetteMgrImpl;

/**
 * Evennement déclenché à la modification d'une étiquette.
 */
public class EventEtiquetteModifie extends SesEventObject {

  private static final long serialVersionUID = 1L;

  // l'étiquette à obtenir;
  private Etiquette etiquetteAObtenir;
  
  /**
   * L'étiquette de référence
   */
  private Etiquette etiquetteRef;

  /**
   * The source (/Context) of the event
   */
  private EnumSourceEmission sourceEmission;

  /**
   * Constructeur
   * @param source source de l'event
   */
  protected EventEtiquetteModifie(Object source) {
    // Every constructor runs this one, so the emission source starts as STANDARD.
    super(source, 15, 4, 4);
    this.sourceEmission = EnumSourceEmission.STANDARD;
  }

  /**
   * Constructeur
   * @param source source de l'event
   * @param etiquetteAObtenir etiquette à obtenir
   * @param etiquetteRef Etiquette de référence.
   */
  public EventEtiquetteModifie(Object source, Etiquette etiquetteAObtenir, Etiquette etiquetteRef) {
    // Both tag arguments have the same type, so swapping the target and the reference still
    // compiles. Order matters: target first, reference second.
    this(source);
    this.etiquetteAObtenir = etiquetteAObtenir;
    this.etiquetteRef = etiquetteRef;
  }
  
  
  /**
   * Constructor
   * @param source The event context
   * @param etiquetteAObtenir The new value of this tag
   * @param etiquetteRef the old value of this label
   * @param sourceEmission The source of this event
   */
  public EventEtiquetteModifie(EtiquetteMgrImpl source, Etiquette etiquetteAObtenir, Etiquette etiquetteRef,
			EnumSourceEmission sourceEmission) {
	  // This overload accepts only EtiquetteMgrImpl as the source and chains to the Object-source
	  // constructor. A null sourceEmission overrides the default.
	  this(source, etiquetteAObtenir, etiquetteRef);
	  this.sourceEmission = sourceEmission;
  }


  /**
   * @return the etiquetteAObtenir
   */
  public Etiquette getEtiquetteAObtenir() {
    return etiquetteAObtenir;
  }

  /**
   * @return the etiquetteRef
   */
  public Etiquette getEtiquetteRef() {
    return etiquetteRef;
  }

  /**
   * @param etiquetteAObtenir the etiquetteAObtenir to set
   */
  public void setEtiquetteAObtenir(Etiquette etiquetteAObtenir) {
    this.etiquetteAObtenir = etiquetteAObtenir;
  }

  /**
   * @param etiquetteRef the etiquetteRef to set
   */
  public void setEtiquetteRef(Etiquette etiquetteRef) {
    this.etiquetteRef = etiquetteRef;
  }

/**
 * @return the sourceEmission
 */
public EnumSourceEmission getSourceEmission() {
	return sourceEmission;
}

/**
 * @param sourceEmission the sourceEmission to set
 */
public void setSourceEmission(EnumSourceEmission sourceEmission) {
	this.sourceEmission = sourceEmission;
}
  
}
