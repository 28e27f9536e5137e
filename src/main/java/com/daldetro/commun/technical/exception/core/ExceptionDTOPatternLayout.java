package com.daldetro.commun.technical.exception.core;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Formater d'exception particulier, à utiliser dans les appender Log4J.
 * <p>
 * Décrit un format de log particulier qui ne va logguer que la partie fonctionnelle de votre stack.
 * <p>
 * Par exemple, vous pouvez paramètrer dans votre fichier de SESlog.xml :
 * <p>
 * 
 * <pre>
 * &lt;appender name="Console" class="org.apache.log4j.ConsoleAppender">
 * 			&lt;layout class="com.daldetro.commun.technical.exception.core.ExceptionDTOPatternLayout">
 * 
 * 				&lt;param name="ConversionPattern" value="%5p -- %m%n" />
 * &lt;/appender>
 * </pre>
 */
public class ExceptionDTOPatternLayout
	extends PatternLayout
{

	/**
	 * Default contructor without conversion pattern.
	 */
	public ExceptionDTOPatternLayout ()
	{
		super () ;
	}

	/**
	 * Creation of the PatternLayout using the conversion pattern specified as parameter.
	 * @param pattern A conversion pattern same as the super class PatternLayout
	 * 
	 * @link PatternLayout
	 */
	public ExceptionDTOPatternLayout ( String pattern )
	{
		super ( pattern ) ;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Utilisez un pattern du type <code>"%5p -- %m%n"</code> (%m correspondra à l'exception formatée et %n à une ligne neuve en fin de
	 * chaine).
	 */
	@Override
	public String format ( LoggingEvent event )
	{
		// ////////////////////////
		// Réponse simple (pas d'exception associé au logging event).
		// ////////////////////////
		if ( null == event.getThrowableInformation () )
		{
			// Without a throwable, the event is formatted unchanged by the pattern.
			return super.format ( event ) ;
		}

		// ////////////////////////
		// Récupérer l'exception à logguer et générer le stack fonctionnel
		// ////////////////////////
		final Throwable throwable = event.getThrowableInformation ().getThrowable () ;
		// The throwable becomes the short functional trace, which is the %m text of a copy of the
		// event. The copy keeps the logger, level, timestamp and throwable; only the message is
		// replaced.
		final String traceToLog = ExceptionLoggingHelper.gimeFunctionalLogging ( throwable ) ;

		// ////////////////////////
		// Logger l'exception réelle
		// ////////////////////////
		final LoggingEvent dlEvent = new LoggingEvent (
			event.getFQNOfLoggerClass () ,
			event.getLogger () ,
			event.getTimeStamp () ,
			event.getLevel () ,
			traceToLog ,
			event.getThrowableInformation ().getThrowable () ) ;

		// ////////////////////////
		// Renvoyer le formatage
		// ////////////////////////
		return super.format ( dlEvent ) ;
	}

	/**
	 * Renvoie systématiquement <code>false</code> : ce layout prend lui-même en charge la Throwable.
	 * 
	 * @return false
	 */
	@Override
	public boolean ignoresThrowable ()
	{
		// Returning false tells log4j appenders that this layout renders the throwable itself.
		// They therefore do not append the raw Java stack trace after the formatted text.
		return false ;
	}

}
