package com.daldetro.commun.technical.exception.core;

import com.daldetro.commun.client.assistant.LocaleMgr;
import com.daldetro.commun.technical.exception.dto.ExceptionDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Utilitaire pour présenter les exceptions en chaines de caractères exploitables.
 * <p>
 * Par exemple vous pouvez afficher une chaine décrivant une exception à l'utilisateur final :
 * <ul>
 * <li>{@link #gimeFormatedMessage(ExceptionDto, Locale)} renvoie une chaine contenant le titre d'erreur, un code et un message lisible</li>
 * <li>{@link #gimeFunctionalStack(ExceptionDto, Locale)} et {@link #gimeTechnicalStack(ExceptionDto, Locale)} renvoient la pile
 * fonctionnelle ou technique de l'exception.</li>
 * </ul>
 * <p>
 * Il est également possible d'obtenir directement le code d'erreur d'un Dto.<br>
 * Le Helper utilise des fichiers clés, ainsi le code d'erreur peut être interprété selon une langue fournie via la classe
 * {@link com.daldetro.commun.client.assistant.LocaleMgr LocaleMgr}
 * 
 * @see com.daldetro.commun.client.assistant.LocaleMgr LocaleMgr
 */
public final class ExceptionDtoHelper
{
	// ////////////////////////////////////////////////////////
	// Classe Interne
	// ////////////////////////////////////////////////////////

	/**
	 * Enumération utilisée pour déterminer le type de message.
	 * 
	 */
	public static enum EnumMessageType
	{
		FUNCTIONAL,
		TECHNICAL ;
	};

	// ////////////////////////////////////////////////////////
	//					Attributs
	// ////////////////////////////////////////////////////////
	/** Une instance unique de Helper -> singleton */
	private static final ExceptionDtoHelper	HELPER_INSTANCE	= new ExceptionDtoHelper () ;

	/**
	 * Technical lines always end with CRLF, whatever the platform.
	 */
	private final static String				LINE_RETURN		= "\r\n" ;

	// ////////////////////////////////////////////////////////
	//						Méthodes
	// ////////////////////////////////////////////////////////
	/**
	 * Renvoie l'instance unique du Helper.
	 * 
	 * @return une instance de <code>ExceptionDtoHelper</code>.
	 */
	public static ExceptionDtoHelper getInstance ()
	{
		// The helper holds no state, so a single shared instance is enough.
		return HELPER_INSTANCE ;
	}

	// ////////////////////////////////////////////////////////
	//		Stringifier des messages d'exception
	// ////////////////////////////////////////////////////////
	/**
	 * Renvoie une chaine de caractères contenant le code et le message fonctionnel de l'exception.
	 * <p>
	 * Utile par exemple d'afficher une chaine humainement compréhensible.
	 * Il n'est pas rajouté le contenu de la causeTechnique si elle existe.
	 * 
	 * @param exceptionDto
	 *            le Dto à interpréter.
	 * @param locale
	 *            la langue utilisée pour la traduction.
	 * @return une chaine décrivant l'exception à l'utilisateur final, de la forme :<br>
	 *         <code>
	 *         [Erreur] ERREUR-CODE Message de l'erreur...
	 *         </code>
	 */
	public String gimeFormatedMessage ( ExceptionDto exceptionDto , Locale locale )
	{
		// exceptionDto must not be null, because the functional line reads its fields directly.
		return gimeStackElement ( EnumExceptionFrameElement.ERROR , locale ) + " "
				+ gimeFunctionalMessageLine ( exceptionDto , locale ) ;
	}

	/**
	 * Renvoie le code chaine associé à cette exception (ou {@link EnumError#SES_TECHNICAL_NOT_YET_TREATED}).
	 * <p>
	 * Cette chaine peut être, par exemple, afficher telle-quelle à l'écran pour fournir une information plus exploitable aux équipes de
	 * dev en cas d'erreur sur le poste client.
	 * 
	 * @param dto
	 *            le Dto à interpréter (peut être <code>null</code>).
	 * @return le nom du code d'erreur.
	 */
	public String gimeFormatedCode ( final ExceptionDto dto )
	{

		// la valeur de l'énumé error
		EnumError enumErrorValue = dto != null ? dto.getErrorCode () : null ;
		// non encore renseigné
		if ( null == enumErrorValue )
		{
			// A null DTO and a DTO with no code both fall back to SES_TECHNICAL_NOT_YET_TREATED,
			// so this never returns null.
			enumErrorValue = EnumError.SES_TECHNICAL_NOT_YET_TREATED ;
		}

		// Returns name() of the enum given by getErrorCode(), not the name of the EnumError
		// constant itself.
		return enumErrorValue.getErrorCode ().name () ;
	}

	/**
	 * Méthode interne, qui renvoie une <code>Line</code> manipulable pour décrire l'exception.
	 * <p>
	 * Il existe 2 type de line différent, selon que l'on souhaite décrire l'exception de façon fonctionnelle (utilisée uniquement pour
	 * l'application), ou technique (utilisée d'abord pour les logs, et pour les <i>SesTechnicalException</i>).
	 * <ul>
	 * <li><code>course == FUNCTIONAL</code> : {@link #gimeFunctionalMessageLine(ExceptionDto, Locale) gimeFunctionalMessageLine(e, locale) }
	 * </li>
	 * <li><code>course == TECHNICAL</code> : {@link #gimeTechnicalMessageLine(ExceptionDto) gimeTechnicalMessageLine(e) }</li>
	 * </ul>
	 * 
	 * @param e
	 *            l'exception à décrire.
	 * @param locale
	 *            la langue utilisée pour la traduction.
	 * @param course
	 *            le type de message souhaité.
	 * @return une ligne décrivant l'exception.
	 * @see #gimeFunctionalMessageLine(ExceptionDto, Locale)
	 */
	private String gimeMessageLine ( final ExceptionDto e , final Locale locale , final EnumMessageType course )
	{
		// Any value other than FUNCTIONAL, including null, selects the technical line.
		if ( course == EnumMessageType.FUNCTIONAL )
		{
			return gimeFunctionalMessageLine ( e , locale ) ;

		}
		else
		{
			return gimeTechnicalMessageLine ( e ) ;
		}
	}

	/**
	 * Renvoie une ligne de pile fonctionnelle pour cette exception.
	 * <p>
	 * Redonne le message fonctionnelle, sous la forme suivante :
	 * <code>
	 * [code] Message lisible en français...
	 * </code>
	 * 
	 * @param e
	 *            l'exception dotée de la DTO.
	 * @param locale
	 *            La langue associée pour les traductions.
	 * @return une ligne de log contenant le Code et le Message.
	 */
	public String gimeFunctionalMessageLine ( final ExceptionDto e , final Locale locale )
	{
		// La bonne populations de paramètres
		final Object[] params = e.getFunctionalErrorParams () ;
		// e must not be null here, unlike in gimeFormatedCode. Params are used only when the code
		// is translated; they are ignored for a null or NON_SES code.
		final EnumError errorCode = e.getErrorCode () ;

		String message = "" ;
		// Pas renseigné -> technical non encore traitée
		if ( errorCode == null )
		{
			// The class name and message are passed as the translation parameter of the
			// not-yet-treated message.
			message = LocaleMgr.getTranslation ( EnumError.SES_TECHNICAL_NOT_YET_TREATED.toKey () , locale ,
					gimeBasicMessageLine ( e ) ) ;
		}
		// NON_SES -> on prend le message de l'exception originelle.
		else if ( errorCode == EnumError.NON_SES )
		{
			// NON_SES is not translated; the raw class name and message are shown instead.
			message = gimeBasicMessageLine ( e ) ;
		}
		// Sinon, traduire selon la bonne clef.
		else
		{
			message = LocaleMgr.getTranslation ( errorCode.toKey () , locale , params ) ;
		}

		// The code text is always prefixed, including for the two fallback branches above.
		return gimeFormatedCode ( e ) + " " + message ;
	}

	/**
	 * Renvoie une ligne décrivant techniquement cette exception.
	 * <p>
	 * Redonne le message de l'exception sans traitement fonctionnelle.
	 * <ul>
	 * <li><code>[code] com.example.Exception mesage...</code></li>
	 * <li>Ensuite la pile technique (si elle a été renseignée dans le Dto).</li>
	 * </ul>
	 * 
	 * @param e
	 *            Exception à interpréter.
	 * @return une ligne de log technique.
	 */
	private String gimeTechnicalMessageLine ( final ExceptionDto e )
	{
		// The result is the code plus the basic line, then one stack frame per line, each followed
		// by CRLF. It therefore always ends with a line return.
		final StringBuilder result = new StringBuilder () ;
		// Dernière ligne (la plus simple
		result.append ( gimeFormatedCode ( e ) + " " + gimeBasicMessageLine ( e ) ).append ( LINE_RETURN ) ;
		// La pile technique de cet exceptionDto.
		String[] stack = e.getTechnicalStackTrace () ;
		// A DTO without a technical stack gives only the first line.
		if ( stack != null )
		{
			for ( String string : stack )
			{
				result.append ( string ) ;
				result.append ( LINE_RETURN ) ;
			}
		}

		return result.toString () ;
	}

	/**
	 * Le nom de la classe + le message de l'exception.
	 * 
	 * @param e
	 *            L'exception d'origine.
	 * @return une simple ligne décrivant de manière basique cette exception.
	 */
	private String gimeBasicMessageLine ( final ExceptionDto e )
	{
		// A null or empty message gives the class name alone, without a trailing space.
		if ( e.getMessage () == null || e.getMessage ().isEmpty () )
		{
			return e.getExceptionClassName () ;
		}
		else
		{
			return e.getExceptionClassName () + " " + e.getMessage () ;
		}
	}

	/**
	 * Construire la pile fonctionnelle d'un ExceptionDto en un tableau de {@link ExceptionStackElement} linéaire.
	 * <p>
	 * Récupère la pile fonctionnelle d'un ExceptionDto dans un tableau de pile linéaie, qui serait utilisée pour l'affichage graphique. Par
	 * exemple :
	 * <ul>
	 * <li><code>[Cause principale]</code> : la cause principale (de façon lisible)</li>
	 * <li><code>[Pile complète]</code> : une phrase expliquant qu'on a déclenché la pile complète</li>
	 * <li><code>+ [ERROR]</code> le message de l'exception (de façon lisible) après traitement de la {@link EnumError}</li>
	 * <li>Puis les différentes <i>Causes</i> (également de façon lisible) :
	 * <ul>
	 * <li><code>+ [Causé par]</code></li>
	 * <li>...</li>
	 * </ul>
	 * </li>
	 * </ul>
	 * <p>
	 * Le locale est en paramètre et permet de traduire les valeurs comme <code>[Stack.Causé-par]</code>, <code>[Stack.Functionnal]</code> et
	 * autres propriétés du bundle <code>ExceptionFrame</code>.
	 * 
	 * @param e
	 *            l'exception dont tirer le pile fonctionnelle.
	 * @param locale
	 *            la langue utilisée pour traduire les éléments de la pile (ceux présents dans le fichier
	 *            <code>ExceptionFrame.properties</code>.
	 * @return un tableau décrivant la pile fonctionnelle de cette exception.
	 */
	public ExceptionStackElement[] gimeFunctionalStack ( final ExceptionDto e , final Locale locale )
	{
		// ExceptionLoggingHelper relies on this order: MAIN_CAUSE first, then the WHOLE_STACK
		// title with an empty value, then the ERROR and CAUSED_BY lines. The main cause line is
		// added even when the main cause is e itself. e.gimeMainCause() must not return null.
		final List<ExceptionStackElement> stack = new ArrayList<ExceptionStackElement> () ;

		// Une Mainline ~ récupérer la cause principale
		stack
				.add ( new ExceptionStackElement (
						EnumExceptionFrameElement.MAIN_CAUSE ,
						locale ,
						gimeFunctionalMessageLine ( e.gimeMainCause () , locale ) ) ) ;

		// ajouter un phrase titre pour la stacktrace.
		stack.add ( new ExceptionStackElement ( EnumExceptionFrameElement.WHOLE_STACK , locale , null ) ) ;
		// puis compléter la stack.
		buildStack ( stack , EnumMessageType.FUNCTIONAL , e , locale , 0 , true ) ;

		// ////////////////////////
		// Formatage final
		// ////////////////////////
		return stack.toArray ( new ExceptionStackElement[ 0 ] ) ;
	}

	/**
	 * Construire la pile technique d'un ExceptionDto en un tableau de {@link ExceptionStackElement} linéaire.
	 * <p>
	 * Récupère la pile technique d'un ExceptionDto dans un tableau de pile linéaie, qui serait utilisée pour l'affichage graphique. Par
	 * exemple :
	 * <ul>
	 * <li><code>[Cause principale]</code> la cause principale et sa stack technique sur plusieurs lignes (seulement si l'exception a une
	 * cause).</li>
	 * <li>Puis la stack technique :
	 * <ul>
	 * <li><code>[Error]</code></li>
	 * <li><code>[Causé par]</code> (au même niveau que <code>[Error]</code>), et les causes techniques au niveau suivant.</li>
	 * <li>...</li>
	 * </ul>
	 * </li>
	 * </ul>
	 * <p>
	 * Le locale est en paramètre et permet de traduire les valeurs comme"[Stack.Causé-par]".
	 * 
	 * @param e
	 *            l'exception dont tirer le pile technique.
	 * @param locale
	 *            la langue utilisée pour traduire les éléments de la pile (ceux présents dans le fichier
	 *            <code>ExceptionFrame.properties</code>.
	 * @return un tableau décrivant la pile technique de cette exception.
	 */
	public ExceptionStackElement[] gimeTechnicalStack ( final ExceptionDto e , final Locale locale )
	{

		// Same layout as the functional stack, with two differences. The MAIN_CAUSE line is
		// omitted when e has no cause, and technical causes are listed.
		final List<ExceptionStackElement> stack = new ArrayList<ExceptionStackElement> () ;

		// La cause principale n'est ajoutée que si l'exception a une cause.
		if ( exceptionHasCause ( e ) )
		{
			stack.add ( new ExceptionStackElement (
							EnumExceptionFrameElement.MAIN_CAUSE ,
							locale ,
							gimeTechnicalMessageLine ( e.gimeMainCause () ) ) ) ;
		}

		// ajouter un phrase titre pour la stacktrace.
		stack.add ( new ExceptionStackElement ( EnumExceptionFrameElement.WHOLE_STACK , locale , null ) ) ;

		// puis compléter la stack.
		buildStack ( stack , EnumMessageType.TECHNICAL , e , locale , 0 , true ) ;

		// ////////////////////////
		// Formatage final
		// ////////////////////////
		return stack.toArray ( new ExceptionStackElement[ 0 ] ) ;
	}

	/**
	 * Construction incrémentale de la stack à partir d'une exception.
	 * <p>
	 * Les objets {@link ExceptionStackElement} sont classés incrémentalement dans la {@link List stack}.
	 * 
	 * @param stack
	 *            la liste à compléter.
	 * @param messageType
	 *            le type de message demandé (fonctionnel ou technique).
	 * @param e
	 *            l'exception à décrire.
	 * @param level
	 *            le level de la stack (pour l'indentation).
	 * @param topException
	 *            <code>true</code> si cette exception est en tête de son niveau (erreur ou cause technique).
	 */
	private void buildStack ( final List<ExceptionStackElement> stack ,
			final EnumMessageType messageType ,
			ExceptionDto e ,
			final Locale locale ,
			final int level ,
			final boolean topException )
	{
		// On arrête la récursion si celui-ci est null
		if ( e == null )
		{
			// A null DTO adds nothing; this ends the walk along both the cause and the technical
			// cause.
			return ;
		}

		// The title depends only on level and position at the head of the chain.
		final EnumExceptionFrameElement elem = getKeyFromLevel ( level , topException ) ;

		stack.add ( new ExceptionStackElement ( elem , locale , gimeMessageLine ( e , locale , messageType ) , level ) ) ;

		// Ajout de la TechnicalCause avant les autres causes (s'il y en a une
		if ( e.getTechnicalCause () != null && messageType == EnumMessageType.TECHNICAL )
		{
			// Technical causes are listed only in the technical stack. They go one level deeper
			// and before the regular cause, so they appear between the exception and its CAUSED_BY
			// line.
			buildStack ( stack , messageType , e.getTechnicalCause () , locale , level + 1 , true ) ;
		}

		// appel récursif
		buildStack ( stack , messageType , e.getCause () , locale , level , false ) ;
	}

	/**
	 * Donne la key à donner à l'élément de stack.
	 *
	 * @param level Le niveau où l'on se trouve.
	 * @param topException <code>true</code> si l'exception ajoutée est en tête de son niveau
	 * @return ERROR, TECHNICAL_CAUSE ou CAUSED_BY
	 */
	private EnumExceptionFrameElement getKeyFromLevel ( final int level , final boolean topException )
	{
		if ( topException )
		{
			// Example: A is caused by B, and A has a technical cause T. This gives ERROR A at
			// level 0, TECHNICAL_CAUSE T at level 1, then CAUSED_BY B at level 0. A cause chain
			// keeps the level of its head.
			return level == 0
				? EnumExceptionFrameElement.ERROR
				: EnumExceptionFrameElement.TECHNICAL_CAUSE ;
		}
		else
		{
			return EnumExceptionFrameElement.CAUSED_BY ;
		}
	}

	// ////////////////////////////////////////////////////////
	// Intelligence sur le stack élément
	// ////////////////////////////////////////////////////////
	/**
	 * Compose un titre de stack.
	 * <p>
	 * Par exemple, on peut utiliser
	 * <ul>
	 * <li><code>gimeStackElement(EnumExceptionFrameElement.CAUSED_BY, LocaleMgr.getCurrentLocale())</code></li>
	 * <li>renvoie la traduction de "Causé par".</li>
	 * </ul>
	 * 
	 * @param errorTrace
	 *            la clé du titre.
	 * @param locale
	 *            la langue choisie.
	 * @return le titre traduit pour les <code>ExceptionStackElement</code>.
	 */
	public String gimeStackElement ( final EnumExceptionFrameElement errorTrace , final Locale locale )
	{
		// Same translation as ExceptionStackElement.gimeStackElement. Titles are matched by their
		// text, so the two must stay identical.
		return LocaleMgr.getTranslation ( errorTrace.getName () , locale ) ;
	}

	/**
	 * Renvoie <code>false</code> si le dto passé est une exception primitive.
	 * 
	 * @param dto
	 *            l'exceptionDto testé.
	 * @return <code>true</code> si c'est une exception composée.
	 */
	private boolean exceptionHasCause ( final ExceptionDto dto )
	{
		// dto must not be null.
		return dto.getCause () != null ;
	}

	// ////////////////////////////////////////////////////////
	//					Constructeur
	// ////////////////////////////////////////////////////////
	private ExceptionDtoHelper()
	{}

}
