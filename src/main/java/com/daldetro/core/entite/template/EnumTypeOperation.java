/*
 * Pairs each arithmetic operation with a one-letter code, and resolves codes or constant names
 * back to the operation.
 */
package com.daldetro.core.entite.template;

public enum EnumTypeOperation {
	MULTIPLICATION("M"), ADDITION("A"), SOUSTRACTION("S"), DIVISION("D");

	private final String identifiant;

	EnumTypeOperation(String identifiant) {
		this.identifiant = identifiant;
	}

	/**
	 * A code that matches nothing, null included, resolves to MULTIPLICATION rather than failing.
	 */
	public static EnumTypeOperation valeurPourIdentifiant(String identifiant) {
		EnumTypeOperation enumTypeOperation = MULTIPLICATION;
		for (EnumTypeOperation type : EnumTypeOperation.values()) {
			if (type.identifiant.equals(identifiant)) {
				enumTypeOperation = type;
				break;
			}
		}
		return enumTypeOperation;
	}

	public static EnumTypeOperation valeurPourNom(String name) {
		return valueOf(name);
	}

	public String getIdentifiant() {
		return identifiant;
	}

}
