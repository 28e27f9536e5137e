package com.daldetro.core.entite.etiquette.event;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

import java.util.List;

/**
 * Evenement déclenché pour la mise à jour d'une liste de clé article.
 * 
 */
public class EventRefreshPartialAllEtiquette
	extends SesEventObject {

  private static final long serialVersionUID = 1L;
  
  private List<String> listKeyChamp;

	/**
	 * Constructeur
	 * @param source source de l'event
	 * @param listKeyChamp liste des clés article à mettre à jour
	 */
	public EventRefreshPartialAllEtiquette(Object source, List<String> listKeyChamp) {
		// The caller's list is stored uncopied and may be null. The setter can replace it after
		// the event is built.
		super(source, 74, 4, 12);
		this.listKeyChamp = listKeyChamp;
	}

	public List<String> getListKeyChamp() {
		return listKeyChamp;
	}

	public void setListKeyChamp(List<String> listKeyChamp) {
		this.listKeyChamp = listKeyChamp;
	}

}
