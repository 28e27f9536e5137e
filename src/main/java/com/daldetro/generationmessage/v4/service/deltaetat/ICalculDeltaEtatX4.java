package com.daldetro.generationmessage.v4.service.deltaetat;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IConfigurationLCD;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.v4.entite.deltaetat.DeltaEtatEtiquetteX4;

import java.util.List;

/**
 * Computes what must be sent to move a label from one state to another. Warnings are appended to
 * the caller's list instead of being thrown. Only calculation failures surface as
 * CalculDeltaEtatX4Exception. Call initialiser before any computation, and again whenever the
 * configuration changes.
 */
public interface ICalculDeltaEtatX4 {

	/**
	 * Delta from an empty state to dest, so everything defined in dest is included. The two-label
	 * form falls back to this when source is null.
	 */
	DeltaEtatEtiquetteX4 calculDeltaEtat(Etiquette dest, List<CreateurMessageWarning> createurMessageWarning)
			throws CalculDeltaEtatX4Exception;

	/**
	 * Calcule un delta d'etat entre source et destination.
	 * Si dest ne comporte pas operation, n'inclus pas les mémoires et compteurs definis dans source.
	 * 
	 * Cela implique que si source et destination ont la meme page actuelle, le composant peut ne pas
	 * generer de message.
	 * 
	 * @param source   Source de la difference. Caracteristique, identite requis. Si
	 *                 source est null, se comporte comme calculDeltaEtat(dest).
	 *                 L'identite d'etiquette de dest est utilisee comme
	 *                 identite d'etiquette du delta etat calcule.
	 * 
	 * @param dest     Destination de la difference. Caracteristique, identite requis.
	 * 
	 * @param createurMessageWarning Collection dans laquelle sont stockes les messages d'erreurs
	 * 
	 * @return Un delta de etat entre source et dest
	 * 
	 * @throws {@linkplain CalculDeltaEtatX4Exception} En cas d'erreur de calcul
	 */
	DeltaEtatEtiquetteX4 calculDeltaEtat(Etiquette source, Etiquette dest, List<CreateurMessageWarning> createurMessageWarning)
			throws CalculDeltaEtatX4Exception;

	/**
	 * Initialise le composant avant son utilisation. Si la configuration ne change
	 * pas, il n'est pas necessaire d'appeler plusieurs fois cette methode.
	 * 
	 * @param configuration
	 *            Representation TO de la configuration
	 * @param configurationLCD
	 *            Configuration des marges de la LCD. Peut être null pour ne pas
	 *            tenir compte des marges LCD.
	 * @param mappingUnique La table de mapping partielle contient une unique entree.
	 * Si c'est le cas, les attributs ne seront pas generes a partir de la table de mapping.
	 */
	void initialiser(IEtiquetteConfigurationTO configuration, IConfigurationLCD configurationLCD, boolean mappingUnique);

}
