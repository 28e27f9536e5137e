package com.daldetro.generationmessage.v4.service.deltaetat;

import com.daldetro.generationmessage.entite.protocole.ShelfLabelCommande;
import com.daldetro.generationmessage.service.protocole.ProtocoleException;
import com.daldetro.generationmessage.v4.entite.deltaetat.DeltaEtatEtiquetteX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.EtatEtiquetteX4;

/**
 * Convertit des difference d'etat en message X4.
 */
public interface IDeltaEtatX4ToMessage {

	/**
	 * Convertit un delta d'etat les commandes X4 pour realiser cet etat.
	 * 
	 * @param deltaEtat
	 *            delta d'etat
	 * 
	 * @return Un message X4 correspondant au delta d'etat fourni.
	 * 
	 * @throws ProtocoleException
	 *             en cas d'erreur
	 */
	ShelfLabelCommande getCommandes(DeltaEtatEtiquetteX4 deltaEtat) throws ProtocoleException;

	/**
	 * Obtient la commande de changement de page lorsque une nouvelle page est
	 * affichee. Au lieu de mettre a jour chaque etat memoire et compteur, en cas de
	 * changement de page, la memoire a une valeur "non definie". Lors du changement
	 * de page, tous les etats memoires et compteurs qui ne sont pas explicitement
	 * changes prennent la valeur correspondant a leur etat par defaut de passage
	 * d'une page a une autre (0 ou visible, indifferent a l'endroit). Cette
	 * difference est gere en envoyant "RAS" pour les memoires et compteurs jouant
	 * correctement ce role, et "page client" ou "nouveau template" pour
	 * l'affichage.
	 * 
	 * @param newState
	 *            etatEtiquette
	 * @return message X4 correspondant pour réalisé l'état newState en partant d'un
	 *         état non défini
	 * @throws ProtocoleException
	 *             en cas d'erreur
	 */
	ShelfLabelCommande getCommandesPourChangementDePage(EtatEtiquetteX4 newState) throws ProtocoleException;

}
