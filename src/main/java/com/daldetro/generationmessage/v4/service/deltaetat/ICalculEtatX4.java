package com.daldetro.generationmessage.v4.service.deltaetat;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IConfigurationLCD;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.entite.template.TemplatePage;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.v4.entite.deltaetat.EtatEtiquetteX4;

import java.util.List;

/**
 * Computes the full state of a single label, ignoring the labels linked to it.
 * calculPourChangementDePage instead starts from the label before the page change and uses the
 * target page to find its main and property zones. For initialiser, mappingUnique is true when the
 * partial mapping table holds a single entry. In that case attributes are not generated from the
 * mapping table. configurationLCD may be null to ignore LCD margins.
 */
public interface ICalculEtatX4 {

	/**
	 * Calcule l'etat de l'etiquette passée en parametre, a l'exclusion des
	 * autres etiquettes liees a l'etiquette passee en parametre.
	 * 
	 * @param etiquette
	 *            L'etiquette a traiter.
	 * 
	 * @param createurMessageWarning Collection dans laquelle sont stockes les messages d'erreurs
	 * 
	 * @return Etat de l'etiquette passee en parametre, a l'exclusion de l'etat
	 *         des autres etiquettes liees a celle-ci.
	 * 
	 * @throws {@linkplain CalculEtatX4Exception} En cas d'erreur de calcul
	 */
	EtatEtiquetteX4 calculEtatEtiquette(Etiquette etiquette, List<CreateurMessageWarning> createurMessageWarning)
			throws CalculEtatX4Exception;

	/**
	 * Fonction specifique a un changement de page, qui s'occupe du retour au
	 * template par defaut etc. Le comportement general ne depend pas de la
	 * page.
	 * 
	 * Utilise pour x4 seulement.
	 * 
	 * On donne l'etiquette avant le changement de page pour qu'elle contienne
	 * tous les éléments variés et on indique le template a destination pour
	 * trouver la zone principal et la zone propriete de cette page
	 * 
	 * @param etiquette etiquette
	 * @param templatePage page du template
	 * @param createurMessageWarning Collection dans laquelle sont stockes les messages d'erreurs
	 * @return etat de l'etiquette
	 * @throws CalculEtatX4Exception exception
	 */
	EtatEtiquetteX4 calculPourChangementDePage(TemplateEtiquette etiquette, TemplatePage templatePage,
			List<CreateurMessageWarning> createurMessageWarning) throws CalculEtatX4Exception;

	/**
	 * Initialise le composant avant son utilisation. Si la configuration ne change
	 * pas, il n'est pas necessaire d'appeler plusieurs fois cette methode.
	 * 
	 * @param configuration
	 *            Representation TO de la configuration
	 * @param configurationLCD
	 *            Configuration des marges de la LCD. Peut être null pour ne pas
	 *            tenir compte des marges LCD.
	 */
	void initialiser(IEtiquetteConfigurationTO configuration, IConfigurationLCD configurationLCD, boolean mappingUnique);

}
