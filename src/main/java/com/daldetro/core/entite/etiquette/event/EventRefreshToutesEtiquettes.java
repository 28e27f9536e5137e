package com.daldetro.core.entite.etiquette.event;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Evenement déclenché pour la mise à jour de toutes les étiquettes.
 */
public class EventRefreshToutesEtiquettes
	extends SesEventObject {

  private static final long serialVersionUID = 1L;
  // If false, we don't take care of #identifiantTypeEtiquetteList
  private final boolean refreshOnlySelectedIdentifiantTypeEtiquette;
  // List of identifiant type etiquette to refresh
  private final List<String> identifiantTypeEtiquetteList;
  /**
   * Collection of "TransmissionType", which all corresponding labels should be
   * refresh.
   */
  private final Set<EnumTransmissionType> transmissionTypeSet;

	/**
	 * Constructeur
	 * 
	 * @param source
	 *          source de l'event
	 */
	public EventRefreshToutesEtiquettes(final Object source) {
    // All three constructors pass the same three values, so the event identity does not depend on
    // which one is used.
    super(source, 68, 4, 12);
		// In this form the flag is false and both collections are empty, not null, so readers can
		// iterate without a null check.
		this.refreshOnlySelectedIdentifiantTypeEtiquette = false;
		this.identifiantTypeEtiquetteList = new ArrayList<>();
		this.transmissionTypeSet = new HashSet<>();
	}

  /**
   * Constructeur
   * 
   * @param source
   *          source de l'event
   * @param identifiantTypeEtiquetteList
   *          list of identifiant type etiquette to refresh
   */
	public EventRefreshToutesEtiquettes(final Object source,
			final List<String> identifiantTypeEtiquetteList) {
    super(source, 68, 4, 12);
		// The flag is true whenever a list is passed, even an empty or null one. The list itself
		// is stored uncopied.
		this.refreshOnlySelectedIdentifiantTypeEtiquette = true;
		this.identifiantTypeEtiquetteList = identifiantTypeEtiquetteList;
		// With no set given, the transmission types start empty, not null.
		this.transmissionTypeSet = new HashSet<>();
	}

  /**
   * Constructeur
   * 
   * @param source
   *          source de l'event
   * @param identifiantTypeEtiquetteList
   *          list of identifiant type etiquette to refresh
   * @param transmissionTypeSet
   *          set of transmissionType, which all dependent shelf labels
   *          will be refresh.
   */
  public EventRefreshToutesEtiquettes(final Object source,
      final List<String> identifiantTypeEtiquetteList,
      final Set<EnumTransmissionType> transmissionTypeSet) {
    // The caller's set is stored as given. If it is null, getTransmissionTypeSet returns null,
    // unlike the other two constructors.
    super(source, 68, 4, 12);
    this.refreshOnlySelectedIdentifiantTypeEtiquette = true;
    this.identifiantTypeEtiquetteList = identifiantTypeEtiquetteList;
    this.transmissionTypeSet = transmissionTypeSet;
  }

	/**
	 * @return the refreshOnlySelectedIdentifiantTypeEtiquette
	 */
	public boolean isRefreshOnlySelectedIdentifiantTypeEtiquette() {
		return refreshOnlySelectedIdentifiantTypeEtiquette;
	}

	/**
	 * @return the identifiantTypeEtiquetteList
	 */
	public List<String> getIdentifiantTypeEtiquetteList() {
		return identifiantTypeEtiquetteList;
	}

  /**
   * @return the transmissionTypeSet
   */
  public Set<EnumTransmissionType> getTransmissionTypeSet() {
    return transmissionTypeSet;
  }
	
}
