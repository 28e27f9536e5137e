package com.daldetro.core.entite.etiquette.event;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.core.entite.etiquette.Etiquette;

/**
 * Evennement déclenché à la supression d'une étiquette.
 */
public class EventEtiquetteSupprime extends SesEventObject {

  private static final long serialVersionUID = 1L;

  // l'étiquette supprimée
  private Etiquette etiquette;

  /**
   * Constructeur
   * @param source source de l'event
   */
  protected EventEtiquetteSupprime(Object source) {
    // Unlike the creation and modification events, this event carries no emission source.
    super(source, 16, 4, 5);
  }

  /**
   * Constructeur
   * @param source source de l'event
   * @param etiquetteAObtenir etiquette supprimée
   */
  public EventEtiquetteSupprime(Object source, Etiquette etiquetteAObtenir) {
    this(source);
    this.etiquette = etiquetteAObtenir;
  }


  /**
   * @return the etiquette
   */
  public Etiquette getEtiquette() {
    // Returns null when the event was built through the protected constructor and no tag was set
    // since.
    return etiquette == null ? null : etiquette;
  }


  /**
   * @param etiquette the etiquette to set
   */
  public void setEtiquette(Etiquette etiquette) {
    this.etiquette = etiquette;
  }

}
