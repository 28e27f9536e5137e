package com.daldetro.commun.technical.exception.core;

import com.daldetro.commun.client.assistant.LocaleMgr;
import com.daldetro.commun.technical.exception.dto.ExceptionDto;
import com.daldetro.commun.technical.exception.format.ExceptionLineFormat;
import com.daldetro.commun.technical.exception.format.ExceptionLineFormatHelper;

import java.util.Locale;

/**
 * Cette classe met en forme une pile trace d'une exception en vue d'être logguer par log4j.
 * <p>
 * Le modèle de formatage est le suivant :
 * <pre>
 * ERROR-CODE Error-message... (Cause principale)
 * 	+ [Causé par] [ERROR-CODE] message de l'exception 2
 * 	...
 * </pre>
 * <b>L'affichage technique n'est pas créé</b>, seule la pile fonctionnelle est logguée.
 * <p>
 * <table><tr><td><b>Note importante : </b></td></tr>
 * <tr><td>
 * Les messages (lignes) des exceptions fonctionnelles peuvent être traduites. La langue utilisée pour ces traductions est celle
 * fournie par {@link com.daldetro.commun.client.assistant.LocaleMgr#getCurrentLocale() LocaleMgr.getCurrentLocale()}.
 * </td></tr></table>
 * 
 * @see ExceptionDtoFactory
 * 
 */
public final class ExceptionLoggingHelper
{
	// ////////////////////////////////////////////////////////
	//					Attributs
	// ////////////////////////////////////////////////////////
	private static final ExceptionLoggingHelper	INSTANCE	= new ExceptionLoggingHelper () ;
	
	/**
	 * Applied to every line from the first CAUSED_BY on. It differs from MAIN_CAUSE_FORMAT only in
	 * its first argument.
	 */
	private static final ExceptionLineFormat LOGGING_FORMAT
		= new ExceptionLineFormat ( 1 , 0 , 8 , false ) ;

	/** Format utilisé pour la formatage de la cause principale */
	private static final ExceptionLineFormat MAIN_CAUSE_FORMAT
		= new ExceptionLineFormat ( 0 , 0 , 8 , false ) ;

	// ////////////////////////////////////////////////////////
	//						Packaging
	// ////////////////////////////////////////////////////////
	/**
	 * Interface statique ~ délégation au singleton.
	 * 
	 * @param throwable
	 *            la Throwable à logguer (sera <b>extrêmement</b> résumée).
	 * @return Une stack fonctionnelle contenant :
	 *         <ul>
	 *         <li>La ligne <code>"ERROR"</code> de l'exception reçue en paramètre</li>
	 *         <li>la <code>"Cause Principale"</code> si elle n'est pas celle de l'erreur.</li>
	 *         <li><code>"Causé par"</code> puis chaque cause l'une après l'autre.</li>
	 *         </ul>
	 */
	public static String gimeFunctionalLogging ( final Throwable throwable )
	{
		// Delegates to the shared instance, which holds no state.
		return INSTANCE.createLog ( throwable ) ;
	}

	// ////////////////////////////////////////////////////////
	//					Constructeur
	// ////////////////////////////////////////////////////////
	/**
	 * Constructeur privé pour respecter le modèle du singleton.
	 */
	private ExceptionLoggingHelper()
	{
		// rien à faire
	}

	// ////////////////////////////////////////////////////////
	// 	*				Interface publique
	// ////////////////////////////////////////////////////////
	/**
	 * Mettre en forme la pile d'exception à afficher dans le log4j.
	 * 
	 * @param throwable
	 *            exception à formater.
	 * @return une pile fonctionnelle extrêmement résumée.
	 */
	public String createLog ( Throwable throwable )
	{
		// ////////////////////////
		// Convertir l'exception en Dto et en tirer la pile fonctionnelle.
		// ////////////////////////
		final ExceptionDto dto = ExceptionDtoFactory.createDtoFromException ( throwable ) ;
		// Lines are later found by their translated titles. The stack must therefore be built with
		// the same locale that is passed to the search below, or no title will match.
		final ExceptionStackElement[] stack = ExceptionDtoHelper.getInstance ()
			.gimeFunctionalStack ( dto , LocaleMgr.getCurrentLocale () ) ;

		// ////////////////////////
		// Créer la trace formatée fonctionnelle
		// ////////////////////////
		return createFunctionalTraceForLogging (
			stack ,
			dto.gimeMainCausePosition () == 0 ,
			LocaleMgr.getCurrentLocale () ) ;
	}

	/**
	 * Recomposer la stack fonctionnelle en gardant seulement les exceptions importantes (seules les erreurs fonctionnelles sont gardées).
	 * <p>
	 * Le modèle de formatage est :
	 * <pre>
	 * [ERROR] Erreur de base...
	 * 	 (Cause Principale : Message de la cause lisible) // absente si la cause principale équivaut à celle de base
	 * +Causé par : [ERROR-CODE][Exception 2] message de l'exception 2
	 * 	+ [ERROR-CODE][Exception 3] message de l'exception 3
	 * 		+ etc
	 * +Causé par : [ERROR-CODE][Exception x] message de l'exception x
	 *
	 * </pre>
	 *
	 * @param stack la stack fonctionnelle (obtenue par <code>{@link ExceptionDtoHelper#gimeFunctionalStack(ExceptionDto, Locale)}</code>)
	 * @param errorIsMainCause <code>true</code> si l'exception initiale est la cause principale.
	 * 	 Utilisé afin de ne pas dupliquer la ligne.
	 * @param locale la langue utilisée pour traduire les éléments de la pile (ceux présents dans le fichier
	 *					<code>ExceptionFrame.properties</code>)
	 * @return une ligne de log maigre et propre pour un fonctionnel.
	 */
	protected String createFunctionalTraceForLogging ( ExceptionStackElement[] stack , boolean errorIsMainCause , final Locale locale )
	{
		// ////////////////////////
		// Ajout de l'erreur de base
		// ////////////////////////
		final ExceptionStackElement errorLine = ExceptionStackHelper.gimeFirstLineWithTitle ( stack , EnumExceptionFrameElement.ERROR , locale ) ;
		// The functional stack always contains an ERROR line. The factory never returns null, and
		// buildStack adds that DTO at level 0 with this title.
		final StringBuilder messageForLoggingEvent = new StringBuilder ( errorLine.getValue () ) ;

		// ////////////////////////
		// Ajout de la cause principale si elle n'est pas celle d'erreur.
		// ////////////////////////
		if ( false == errorIsMainCause )
		{
			// The functional stack always holds a MAIN_CAUSE line. It is skipped only when the
			// main cause is at position 0, which would repeat the error line.
			final ExceptionStackElement causeLine = ExceptionStackHelper.gimeFirstLineWithTitle ( stack , EnumExceptionFrameElement.MAIN_CAUSE , locale ) ;
			// The main cause is formatted with MAIN_CAUSE_FORMAT and set in parentheses on the
			// same line as the error.
			messageForLoggingEvent.append ( " (" + ExceptionLineFormatHelper.format ( causeLine , MAIN_CAUSE_FORMAT ) + ")" ) ;
		}

		// ////////////////////////
		// Ajout des chaines logguant les exceptions d'origine.
		// ////////////////////////
		int firstCausePosition = ExceptionStackHelper.gimePositionOfFirstLineWithTitle ( stack , EnumExceptionFrameElement.CAUSED_BY , locale ) ;
		// cas où au moins une cause fonctionnelle a été trouvée.
		if ( firstCausePosition >= 0 )
		{
			// remplir avec les lignes formatées "Causé par".
			for ( int i = firstCausePosition ; i < stack.length ; i ++ )
			{
				// Every line from the first CAUSED_BY to the end is kept, whatever its title. In a
				// functional stack these are all CAUSED_BY lines, because technical causes are not
				// listed there.
				final String messageInset = ExceptionLineFormatHelper.format ( stack[i] , LOGGING_FORMAT ) ;
				// Lines are joined with CRLF, and no line return is added after the last one.
				messageForLoggingEvent.append ( "\r\n" ).append ( messageInset ) ;
			}
		}

		return messageForLoggingEvent.toString () ;
	}

}
