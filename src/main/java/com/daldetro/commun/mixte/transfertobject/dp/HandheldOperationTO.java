package com.daldetro.commun.mixte.transfertobject.dp;

import com.daldetro.commun.mixte.transfertobject.etiquette.EtiquetteTO;

import java.io.Serializable;

/**
 * Definit une operation resultante d'un terminal portable.
 */
public class HandheldOperationTO implements Serializable
{
	
	/** Version du transfert object. */
	private static final long serialVersionUID = 7805122934070456316L;
	
	/** le mode d'initialisation (base - etiquette electronique ). */
	private final EnumHandheldInitializationMode initializationMode;
	
	/** le type d'operation. */
	private final EnumHandheldOperationType operationType;
	
	/**  l'etiquette details en cas d initialisation normale, else etiquette nulle. */
	private final EtiquetteTO shelfLabel;
	
	/**  correcte ou incorrecte. */
	private final boolean incorrectOperation;
	
	/**
	 * Constructeur.
	 * @param initializationMode le mode d'initialisation
	 * @param operationType le type d'operation
	 * @param shelfLabel l'etiquette details si correcte
	 * @param incorrectOperation si operation incorrecte
	 */
	public HandheldOperationTO (final EnumHandheldInitializationMode initializationMode, final EnumHandheldOperationType operationType, final EtiquetteTO shelfLabel, final boolean incorrectOperation)
	{
		// Nothing here ties shelfLabel to the operation type or to incorrectOperation. The label
		// may be null, so readers of getEtiquette must check for null.
		this.initializationMode = initializationMode;
		this.operationType = operationType;
		this.shelfLabel = shelfLabel;
		this.incorrectOperation = incorrectOperation;
	}

	/**
	 * Retourne l'etiquette details si operation correcte.
	 * @return l'etiquette details ou null
	 */
	public EtiquetteTO getEtiquette()
	{
		return this.shelfLabel;
	}
	
	/**
	 * Retourne le resultat de l'operation
	 * @return correcte ou incorrecte
	 */
	public boolean isOperationIncorrecte()
	{
		return this.incorrectOperation;
	}

	/**
	 * Retourne le mode d initialisation
	 * @return mode Radio ou mode Universel
	 */
	public EnumHandheldInitializationMode getInitializationMode()
	{
		return this.initializationMode;
	}
	
	/**
	 * Retourne le type d'operation.
	 * @return type d'operation
	 */
	public EnumHandheldOperationType getTypeOperation()
	{
		return this.operationType;
	}


	/**
	 * incorrectOperation is not part of this text.
	 */
	@Override
	public String toString()
	{
		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("\ninitialization mode=").append(this.initializationMode);
		stringBuilder.append("\noperation type=").append(this.operationType);
		// String.valueOf prints "null" when there is no label, instead of throwing.
		stringBuilder.append("\nelectronic label=").append(String.valueOf(this.shelfLabel));
		return stringBuilder.toString();
	}

}
