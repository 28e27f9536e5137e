package com.daldetro.commun.mixte.transfertobject.configuration.etiquette;

import java.util.Set;

/**
 * Classe de configuration prévu pour etre utilisé par les outils de configuration. Le client peut avoir des informations
 * qui ne doivent pas pouvoir etre modifie par l'operateur.
 */
public class EtiquetteConfigurationConstanteTO extends AbstractEtiquetteConfigurationTO {
	/** Serial version id */
	private static final long serialVersionUID = -6662942338828444706L;

	/**
	 * Positionne les etiquettes physiques. La liste est converti en une map afin d'acceder rapidement a l' etiquette par
	 * son part-number.
	 * 
	 * @param setEtiquettePhysique
	 *            La liste des etiquettes physiques
	 */
	public void setListeEtiquettePhysique(
			final Set<ITypeEtiquettePhysiqueTO> setEtiquettePhysique) {
		// Clearing first makes this a replacement, not a merge. An empty set leaves no entries. A
		// null set throws after the clear, leaving the map empty.
		mapEtiquettePhysique.clear();
		for (final ITypeEtiquettePhysiqueTO typeEtiquettePhysique : setEtiquettePhysique) {
			final String partNumber = typeEtiquettePhysique.getPartNumber();
			// If two entries share a part number, the later one in the set's iteration order
			// replaces the earlier.
			mapEtiquettePhysique.put(partNumber, typeEtiquettePhysique);
		}

	}

	/**
	 * Positionne les familles d' etiquette. La liste est convertie en une Map afin d'acceder aux famille via son
	 * identifiant.
	 * 
	 * @param setFamilleTypeEtiquette
	 *            La liste des familles d' etiquette.
	 */
	public void setFamilleTypeEtiquette(
			final Set<IFamilleTypeEtiquetteTO> setFamilleTypeEtiquette) {
		mapFamilleEtiquette.clear();
		for (final IFamilleTypeEtiquetteTO familleTypeEtiquette : setFamilleTypeEtiquette) {
			final String identifiantFamilleTypeEtiquette = familleTypeEtiquette
					.getIdentifiantFamilleTypeEtiquette();
			// If two families share an identifier, the later one in the set's iteration order
			// replaces the earlier.
			mapFamilleEtiquette.put(identifiantFamilleTypeEtiquette,
					familleTypeEtiquette);
		}
	}

}
