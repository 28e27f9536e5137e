package com.daldetro.commun.technical.exception.core;

import com.daldetro.commun.mixte.service.ISesException;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.ServerRuntimeException;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.commun.technical.exception.dto.ExceptionDto;
import com.daldetro.commun.technical.tools.util.ThrowableExplorer;

/**
 * Factory permettant de construire un {@link ExceptionDto} à partir d'une <code>Throwable</code> quelconque.
 * <p>
 * Le seul point saillant ici est la méthode {@link #createDtoFromException(Throwable)}.
 * 
 */
public final class ExceptionDtoFactory
{

	// ////////////////////////////////////////////////////////
	// Interface publique
	// ////////////////////////////////////////////////////////
	/**
	 * Renvoie le Dto de cette exception.
	 * <ul>
	 * <li>Si cette exception est une {@link ServerRuntimeException},
	 * son DTO est utilisé pour la création. Si ce DTO a l'erreur {@link EnumError#NON_SES NON_SES}, un DTO technique est créé pour l'englober.</li>
	 * <li> sinon si elle est une {@link ISesException},
	 * elle peut déjà posséder un DTO via {@link ISesException#getExceptionDto()}. Sinon le DTO doit être construit par cette méthode.</li>
	 * <li> sinon le DTO construit est englobé dans un DTO technique.</li>
	 * </ul>
	 * 
	 * @param excep
	 *            n'importe quelle Throwable.
	 * @return un objet préformaté <code>ExceptionDto</code>.
	 */
	public static ExceptionDto createDtoFromException ( Throwable excep )
	{
		// ////////////////////////
		// Contrôle des params
		// ////////////////////////
		if ( null == excep )
		{
			// A null argument is replaced by an IllegalArgumentException, so the result is never
			// null. That exception is not an ISesException, so it ends up as a NON_SES DTO inside
			// a technical wrapper.
			return createDtoFromException ( new IllegalArgumentException (
					"Attempt to build an ExceptionDto with a null exception" ) ) ;
		}

		// ////////////////////////
		// Exception de serveur :
		// on réutilise le dto transmit avec l'exception (s'il existe et à valeur ajoutée)
		// sinon, on construit un Dto et de l'initialiser avec celui-ci.
		// ////////////////////////
		else if ( excep instanceof ServerRuntimeException )
		{
			final ServerRuntimeException serverException = (ServerRuntimeException) excep ;
			// The server DTO may be null. isSes treats null as non-SES, so a null DTO yields a
			// technical wrapper whose cause is null.
			final ExceptionDto serverExceptionDto = serverException.getDto () ;

			// on peut utiliser sa propre descendance de SesException.
			if ( isSes ( serverExceptionDto ) )
			{
				// Returned as the same instance, not a copy.
				return serverExceptionDto ;
			}
			// sinon, fournir au mieux dans une SesTechnicalException qui l'englobera
			else
			{
				return wrapNonSesDto ( serverExceptionDto ) ;
			}
		}

		// ////////////////////////
		// Cas d'une SesException côté client :
		// soit elle possède déjà un DTO
		// soit on le construit pour la suite.
		// ////////////////////////
		else if ( excep instanceof ISesException )
		{
			final ISesException exception = (ISesException) excep ;
			// on n'a pas de ExceptionDto, on le construit.
			if ( exception.getExceptionDto () == null )
			{
				// Built from the exception itself, so the DTO keeps the exception's own error
				// code. No technical wrapper is added on this path.
				return buildDto ( excep ) ;
			}
			// On utilise le DTO préconstruit
			else
			{
				// The existing DTO is returned as is, and the exception's current fields are not
				// read again.
				return exception.getExceptionDto () ;
			}
		}

		// ////////////////////////
		// Sinon : on construit dans un premier temps un DTO
		// qui sera ré-utilisé et placé dans une "technical SesException"
		// ////////////////////////
		else
		{
			// on construit le Dto
			// puis on le fait en Cause de l'exception générique avec "NON_SES"

			return wrapNonSesDto ( buildDto ( excep ) ) ;
		}
	}

	// ////////////////////////////////////////////////////////
	// Méthodes internes
	// ////////////////////////////////////////////////////////
	/**
	 * Construction intérne (récursive) du DTO.
	 * <p>
	 * Le code d'erreur est celui de la SesException, ou {@link EnumError#NON_SES NON_SES} pour toute autre exception.
	 * 
	 * @param excep
	 *            l'exception dont on souhaite construire le Dto.
	 * @return le Dto construit jusqu'à la fin de la séquence des <code>Throwable</code>.
	 * @see Throwable#getCause()
	 */
	private static ExceptionDto buildDto ( Throwable excep )
	{
		final ExceptionDto result = new ExceptionDto () ;

		// ////////////////////////
		// Initialiser les champs "propres selon l'exception"
		// ////////////////////////
		result.setMessage ( excep.getLocalizedMessage () ) ;
		result.setExceptionClassName ( excep.getClass ().getName () ) ;
		result.setTechnicalStackTrace ( ThrowableExplorer.convertToStringArray ( excep.getStackTrace () ) ) ;

		// Champs exclusifs des SesException.
		if ( excep instanceof ISesException )
		{
			final ISesException sesException = (ISesException) excep ;
			result.setLevel ( sesException.getMeaningLevel () ) ;
			result.setRecoverable ( sesException.isRecoverable () ) ;
			result.setErrorCode ( sesException.getErrorCode () ) ;
			result.setThrowingDate ( sesException.getThrowingDate () ) ;
			result.setParams ( sesException.getFunctionalMessageParameters () ) ;
			// ajouter la cause technique s'il existe
			if ( sesException.getTechnicalCause () != null )
			{
				// The technical cause goes through the public entry point, so a non-SES technical
				// cause gets its own technical wrapper. The plain cause chain built below does
				// not.
				final ExceptionDto createDtoFromException = createDtoFromException ( sesException.getTechnicalCause () ) ;
				result.setTechnicalCause ( createDtoFromException ) ;
			}
		}
		else
		{
			// Level and throwing date are not set here for non-SES exceptions.
			result.setErrorCode ( EnumError.NON_SES ) ;
			result.setRecoverable ( false ) ;
			result.setParams ( null ) ;
		}

		// ////////////////////////
		// Ajouter Cause si cette exception possède une cause.
		// ////////////////////////
		// # Cas 1 : la cause directe existe
		if ( excep.getCause () != null )
		{
			// Each Java cause is built recursively with buildDto, so non-SES causes keep NON_SES
			// and are not wrapped. Recursion stops at the first null cause.
			final ExceptionDto dto = buildDto ( excep.getCause () ) ;
			result.setCause ( dto ) ;
		}

		// # Cas 2 : la cause est associée au DTO ?
		else if ( excep instanceof ISesException )
		{
			final ISesException sesException = (ISesException) excep ;
			if ( sesException.getExceptionDto () != null && sesException.getExceptionDto ().getCause () != null )
			{
				// This runs only when there is no Java cause. The cause of the existing DTO is
				// reused as the same object.
				result.setCause ( sesException.getExceptionDto ().getCause () ) ;
			}
		}

		// ////////////////////////
		// On renvoie le Dto.
		// ////////////////////////
		return result ;
	} // buildDto

	/**
	 * Utilisé pour enrober un Dto de causes variées, techniques ou inconnues, en une {@link ExceptionDto}.
	 * <p>
	 * Le dto est donc mis en Cause d'un nouveau DTO.
	 * 
	 * @param dto
	 *            le Dto à englober.
	 * @return un Dto technique ayant ce dernier pour cause.
	 */
	private static ExceptionDto wrapNonSesDto ( final ExceptionDto dto )
	{
		// The wrapper takes its code, message and stack from a new SesTechnicalException. Its
		// stack trace is therefore the one captured at this call.
		final ExceptionDto result = buildDto ( new SesTechnicalException () ) ;
		result.setCause ( dto ) ;
		// The level is forced to LOW after building, replacing the level reported by
		// SesTechnicalException.
		result.setLevel ( EnumMeaningLevel.LOW ) ;
		return result ;
	}

	/**
	 * Retourne <code>true</code> si cet exceptionDto provient d'une SesException.
	 * <p>
	 * On repère cet état parce que son code n'est pas <code>EnumError.NON_SES</code>.
	 * 
	 * @param dto
	 *            le dto à contrôler.
	 * @return <code>true</code> si ce Dto est valide.
	 */
	private static boolean isSes ( ExceptionDto dto )
	{
		// A DTO whose error code is null also counts as SES, since only NON_SES is rejected.
		return null != dto && EnumError.NON_SES.equals ( dto.getErrorCode () ) == false ;
	}

	// ////////////////////////////////////////////////////////
	//					Constructeurs
	// ////////////////////////////////////////////////////////
	private ExceptionDtoFactory()
	{
		// rien à faire
	}
}
