package com.daldetro.commun.mixte.transfertobject.emissionfacade;

import com.daldetro.commun.technical.exception.core.ExceptionDtoFactory;

import java.io.Serializable;

/**
 * Classe de transfert contenant le resultat global des operations sur le systeme de transmission:
 * <ul>
 * <li>L'etat general du systeme de transmission (etats interne commun au microservice emission et a l'interface
 * utiliateur et envoye a l'interface utilisqteur)</li>
 * <li>Une information booleenne sur la realisation de l'operation demandee</li>
 * <li>le resultat de l'operation solicitant l'accesseur facultatif value peut etre null</li>
 * </ul>
 */
public class EmissionSystemOperationResultTO implements Serializable
{
	private static final long serialVersionUID = 7095527904184519310L;

	private final EmissionSystemStateInformationTO emissionSystemStateInformation;

	private final boolean operationDone;
	private final Object specificOperationResult;

	public EmissionSystemOperationResultTO(
			EmissionSystemStateInformationTO emissionSystemStateInformation, boolean operationDone,
			Object operationResult)
	{
		super();
		this.emissionSystemStateInformation = emissionSystemStateInformation;
		this.operationDone = operationDone;
		// Any Throwable, including subclasses, is replaced here by the object the factory builds,
		// so a raw exception is never stored. Null and every other result are kept exactly as
		// passed.
		if (operationResult instanceof Throwable)
		{
			// si le resultat est une exception on la convertit en son dto
			this.specificOperationResult = ExceptionDtoFactory.createDtoFromException((Throwable)operationResult);
		}
		else
		{
			this.specificOperationResult = operationResult;
		}
	}

	public EmissionSystemStateInformationTO getEmissionSystemStateInformation()
	{
		return emissionSystemStateInformation;
	}

	public boolean isOperationDone()
	{
		return operationDone;
	}

	public Object getSpecificOperationResult()
	{
		return specificOperationResult;
	}

	@Override
	public String toString()
	{
		StringBuilder stringBuilder = new StringBuilder();
		// The state information is dereferenced directly, so it must be non-null before this is
		// called.
		stringBuilder.append(emissionSystemStateInformation.toString());
		stringBuilder.append("\noperation done=");
		stringBuilder.append(operationDone);
		// When there is no specific result, that section is left out entirely.
		if (specificOperationResult != null)
		{
			stringBuilder.append("\nspecific operation result:\n");
			stringBuilder.append(specificOperationResult.toString());
		}
		return stringBuilder.toString();
	}

}
