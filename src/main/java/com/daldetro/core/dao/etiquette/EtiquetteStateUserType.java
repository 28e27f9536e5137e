package com.daldetro.core.dao.etiquette;

import com.daldetro.commun.technical.dao.GenericEnumUserType;
import com.daldetro.core.entite.etiquette.EnumEtiquetteState;

/**
 * Stores an EnumEtiquetteState as its identifiant ("S", "D") in one VARCHAR column, the value that
 * the DAO's HQL compares the state with; SQL NULL and null map to each other.
 */
public class EtiquetteStateUserType extends GenericEnumUserType<EnumEtiquetteState> {

	@Override
	protected EnumEtiquetteState valueOfCode(final String identifiant) {
		return EnumEtiquetteState.valeurPourIdentifiant(identifiant);
	}

	@Override
	protected String codeOf(final Object value) {
		return ((EnumEtiquetteState) value).getIdentifiant();
	}
}
