package com.daldetro.commun.technical.exception.core;

import com.daldetro.commun.client.assistant.LocaleMgr;

import java.util.Locale;

/**
 * Cette classe permet de stocker une ligne de stack trace, ayant un titre (ou statut), une valeur et un niveau.
 * <p>
 * C'est encore l'occasion de vous rappeler que votre exception doit avoir un <code>message</code> et derrière une
 * <code>Throwable cause</code> interprétables !!!
 * <p>
 * Les titres de <code>ExceptionStackElement</code> sont assez particuliers.
 * Les titres suivants peuvent apparaitre :
 * <ul>
 * <li> Les propriétés de la langue fourni dans le fichier <code>ExceptionFrame</code> pour les infos devant être bien formatées, comme
 * les paramètres de la fenêtre de dialogue d'exception.</li>
 * <li>Des titres commençant par <code>"Erreur"</code> pour marquer le début d'une exception. </li>
 * <li>Des titres commençant par <code>"Causé par"</code> pour conclure l'exception n°N et commencer l'exception N+1.</li>
 * </ul>
 *
 */
public class ExceptionStackElement
{
	// ////////////////////////////////////////////////////////
	// 					Attributs
	// ////////////////////////////////////////////////////////
	private String				title ;
	private String				value ;
	private int					level ;

	// ////////////////////////////////////////////////////////
	//					Constructeurs
	// ////////////////////////////////////////////////////////
	/**
	 * Constructeur par défaut : chaines vides et niveau à 0.
	 */
	public ExceptionStackElement()
	{
		// Title and value are empty strings, never null.
		this ( "" , "" , 0 ) ;
	}

	/**
	 * Constructeur avec niveau à 0.
	 * 
	 * @param title
	 *            le titre de la ligne de stack (ou son statut.)
	 * @param value
	 *            le contenu de la ligne de stack.
	 */
	public ExceptionStackElement ( final String title , final String value )
	{
		// Level 0 is the top indentation of the stack.
		this ( title , value , 0 ) ;
	}

	/**
	 * Constructeur primitif.
	 * Si les parametres sont <code>null</code>, ils seront transformés en String vides.
	 * 
	 * @param title
	 *            le titre de la ligne de stack (ou son statut.) Par exemple <code>"Erreur"</code> ou <code>"Causé par"</code>
	 * @param value
	 *            le contenu de la ligne de stack.
	 * @param level
	 *            le niveau de la ligne de stack.
	 */
	public ExceptionStackElement ( final String title , final String value , final int level )
	{
		// Null title or value become empty strings, so getTitle and getValue return non-null until
		// a setter stores null.
		this.title = title != null ? title : "" ;
		this.value = value != null ? value : "" ;
		this.level = level ;
	}

	/**
	 * Renseignement de la clé <code>EnumExceptionFrameElement</code> du titre.
	 * 
	 * @param key
	 *            une des clefs de <code>EnumExceptionFrameElement</code>.
	 * @param locale
	 *            la langue sollicitée pour interpréter la valeur (du fichier <code>ExceptionFrame.properties</code>).
	 * @param value
	 *            le contenu de la ligne de stack.
	 */
	public ExceptionStackElement ( final EnumExceptionFrameElement key , final Locale locale , final String value )
	{
		this ( key , locale , value , 0 ) ;
	}

	/**
	 * Constructeur primitif via une clé d'interprétation.
	 * 
	 * @param key
	 *            une des clefs de <code>EnumExceptionFrameElement</code>.
	 * @param locale
	 *            la langue sollicitée pour interpréter la valeur (du fichier <code>ExceptionFrame.properties</code>).
	 * @param value
	 *            le contenu de la ligne de stack.
	 * @param level Le niveau de la stack trace.
	 */
	public ExceptionStackElement ( final EnumExceptionFrameElement key , final Locale locale , final String value , final int level)
	{
		// The key is translated at once and only the text is kept. The enum constant cannot be
		// recovered later, and lookups compare translated titles.
		this ( gimeStackElement ( key , locale ) , value , level ) ;
	}

	// ////////////////////////////////////////////////////////
	//					Getters & Setters
	// ////////////////////////////////////////////////////////
	/**
	 * @return the title
	 */
	public String getTitle ()
	{
		return title ;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle ( String title )
	{
		// Accepts null, unlike the constructors.
		this.title = title ;
	}

	/**
	 * @return the value
	 */
	public String getValue ()
	{
		return value ;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue ( String value )
	{
		this.value = value ;
	}

	/**
	 * @return the level
	 */
	public int getLevel () { return level ; }

	/**
	 * @param level the level to set
	 */
	public void setLevel ( int level ) { this.level = level ; }

	// ////////////////////////////////////////////////////////
	//					Méthodes (statiques)
	// ////////////////////////////////////////////////////////
	/**
	 * Fournit un titre cohérent pour une ligne de stack.
	 * La clef est traduite grâce au fichier <code>ExceptionFrame.properties</code> associée à la <code>locale</code> fournie.
	 * 
	 * @param key
	 *            la clé du titre.
	 * @param locale
	 *            la langue de traduction.
	 * @return le titre traduit.
	 */
	static String gimeStackElement ( final EnumExceptionFrameElement key , final Locale locale )
	{
		// Uses getName(), the bundle key, not the constant name. The result is the title text used
		// for every later comparison.
		return LocaleMgr.getTranslation ( key.getName () , locale ) ;
	}

}
