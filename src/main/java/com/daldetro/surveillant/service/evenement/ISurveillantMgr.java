package com.daldetro.surveillant.service.evenement;

import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.surveillant.ServerState;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTO;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.ListEvent;
import com.daldetro.commun.mixte.transfertobject.surveillant.request.EventRequest;

/**
 * Event history service for events of type T. Every operation reports storage failures as the
 * checked SurveillantException.
 */
public interface ISurveillantMgr<T extends IEventTO>
{
	/**
	 * Renvoie la liste des événement ayant eu lieu entre une date de début et une date de fin
	 */
	public ListEvent<T> getEvents(EventRequest request) throws SurveillantException;
	
	/**
	 * Permet d'insérer un evenement dans l'historique, <br>
	 * permet d'insérer aussi bien des evenement avec une date de debut
	 * et une date de fin que des evenement ponctuels.
	 */
	public void addEvenement(T evenement) throws SurveillantException;

	/**
	 * 
	 * permet d'inserer un evenement dans l'historique sans durée
	 * meme dans le cas d'un evenement à durée cela inseretera date de fin = date debut
	 * 
	 */
	public void addEvenementSansDuree(T evenement) throws SurveillantException;

	/**
	 * Permet de changer les informations associées, par exemple les variables d'un evenement.
	 */
	public void updateEvenement(T evenement) throws SurveillantException;
	
	/**
	 * Permet de recuperer les statuts de certain composent du serveur pour le display  du composant graphique surveillant
	 */
	public ServerState getServerState(EventRequest requestForEventWithCommit) throws SurveillantException;

	/**
	 * Permet de dire à un evenement qu'il a été acquité.
	 */
	public void acknowledgeEvent(long idEvent, String userWhichAcknowledge) throws SurveillantException;
	

	/**
	 * permet de supprimer un evenement de la base de données
	 * Cela ne produit pas d'evenement.
	 */
	void deleteEvenement(T eventToDelete) throws SurveillantException;
}
