package com.daldetro.commun.technical.exception.core;

import com.daldetro.commun.technical.exception.format.ExceptionLineFormat;
import com.daldetro.commun.technical.exception.format.ExceptionLineFormatHelper;

import java.lang.reflect.Array;
import java.util.Locale;

/**
 * Cette classe est un utilitaire de modification des tableaux contenant un type ExceptionStackElement,
 *3 fonctionnalités principales :
 * <ul>
 *   <li>Formater un tableau de ExceptionStackElement ou d'une ligne (les valeurs de chaque élément est placé dans une chaine).</li>
 *   <li>Récupérer une ligne bien particulière -> comparaison robuste.</li>
 *   <li>Gérer les Strings servant de clés (les "titres" des lignes), via les méthodes acceptant un <code>EnumExceptionFrameElement</code>.
 * </ul>
 * 
 */
public final class ExceptionStackHelper
{

	// ////////////////////////////////////////////////////////
	//					Formatages
	// ////////////////////////////////////////////////////////
	/**
	 * Renvoie la chaine formatée pour cette ligne de stack. Cette méthode est mise en place pour simplifier l'écriture.
	 * 
	 * @param title
	 *            le titre de la ligne
	 * @param value
	 *            le contenu de la ligne
	 * @param format
	 *            son format de présentation
	 * @return une chaine représentant cette ligne au format souhaité.
	 * @see ExceptionLineFormatHelper
	 */
	public static String format ( final String title , final String value , final ExceptionLineFormat format )
	{
		// The temporary element has level 0, and a null title or value becomes an empty string.
		return ExceptionLineFormatHelper.format ( new ExceptionStackElement ( title , value ) , format ) ;
	}
	
	/**
	 * Donne la chaine représentante de chaque ligne de la stack.
	 * <p>
	 * Le modèle de sortie ressemble à : <code>"[Causé par]message de l'exception"</code>.
	 * La clef servant de titre (ici <code>[Causé par]</code>) est récupérée grâce au locale fourni via les fichiers de langue d'<i>ExceptionFrame</i>.
	 * 
	 * @param stack
	 *            un tableau ExceptionStackeElement
	 * @param format
	 *            le format de présentation.
	 * @return un tableau de String correspondant à ce tableau obtenu par la concatenation de chaque élément de la stack (titre + valeur).
	 */
	public static String[] formatArray ( final ExceptionStackElement[] stack , final ExceptionLineFormat format )
	{
		// ////////////////////////
		// 0. Contrôle des params
		// ////////////////////////
		if ( null == stack )
		{
			// A null stack gives an empty array, never null.
			return new String[ 0 ];
		}
		
		// ////////////////////////
		// 1. Boucler sur chaque clef
		// ////////////////////////
		final String[] result = (String[]) Array.newInstance ( String.class , stack.length ) ;
		// One output string per element, in the same order as the stack.
		for ( int i = 0 ; i < stack.length ; i ++ )
		{
			// formater ce EnumStackElement.
			result[ i ] = ExceptionLineFormatHelper.format ( stack[ i ] , format ) ;
		}

		// ////////////////////////
		// fin
		// ////////////////////////
		return result ;
	}
	
	// ////////////////////////////////////////////////////////
	// (H)			Récupération des TitleElements
	// ////////////////////////////////////////////////////////
	/**
	 * Récupère la première ligne de stack dont le titre (le type) est celui indiqué.
	 * 
	 * @param stack
	 *            la stack contenant toutes les lignes.
	 * @param title
	 *            le titre à rechercher (certaines valeurs sont fournis via l'énumé <code>EnumExceptionFrameElement</code>).
	 * @return une ligne de stack rencontré ou <code>null</code> si elle n'existe pas.
	 */
	public static ExceptionStackElement gimeFirstLineWithTitle ( final ExceptionStackElement[] stack , final String title )
	{
		// ////////////////////////
		//	Contrôle des params
		// ////////////////////////
		// Pile incorrecte
		if ( null == stack )
		{
			// A null stack gives null rather than an exception.
			return null ;
		}
		// title null -> chaine vide
		final String titleString = title == null
			? ""
			: title ;

		// ////////////////////////
		//	Boucler sur les éléments.
		// ////////////////////////
		for ( int i = 0 ; i < stack.length ; i ++ )
		{
			// trouvé le premier titre ~ utiliser equals().
			final String currentTitle = stack[ i ].getTitle () ;
			// The searched string is the receiver, so an element whose title was set to null never
			// matches. The first match wins and later duplicates are ignored. A null search title
			// becomes empty and matches elements constructed with a null title.
			if ( titleString.equals ( currentTitle ) )
			{
				return stack[ i ] ;
			}
		}
		// ////////////////////////
		//	Fin.
		// ////////////////////////
		return null ;
	}

	/**
	 * Récupère la première ligne de stack dont le titre (le statut, le type) est celui indiqué en forçant un la traduction d'une clé.
	 * Se débarrasse ainsi de String inutiles dans votre code.
	 *
	 * @param stack          la stack contenant toutes les lignes.
	 * @param directiveKey   le titre à rechercher (une des valeurs de <code>EnumExceptionFrameElement</code>)
	 * @param locale         la langue dans laquelle exploiter les clés
	 * @return une ligne de stack rencontré ou <code>null</code> si elle n'existe pas.
	 */
	public static ExceptionStackElement gimeFirstLineWithTitle ( final ExceptionStackElement[] stack , final EnumExceptionFrameElement directiveKey , final Locale locale )
	{
		// The key is translated on every call. The locale must match the one used to build the
		// stack, or nothing is found.
		return gimeFirstLineWithTitle ( stack , ExceptionStackElement.gimeStackElement ( directiveKey , locale  ) ) ;
	}

	/**
	 * Récupère la position de la première ligne de stack dont le titre (le statut, le type) est celui indiqué.
	 *
	 * @param stack
	 *            la stack contenant toutes les lignes.
	 * @param title
	 *            le titre à rechercher (certaines valeurs sont fournis via l'énumé <code>EnumExceptionFrameElement</code>).
	 * @return le numéro (commençant à 0) de la ligne avec le titre rencontré ou -1 si elle n'existe pas.
	 */
	public static int gimePositionOfFirstLineWithTitle ( ExceptionStackElement[] stack , String title )
	{
		// ////////////////////////
		//	Contrôle des params
		// ////////////////////////
		if ( null == stack )
		{
			// -1 means no stack or no match, so callers must test for a negative value before
			// indexing.
			return - 1 ;
		}
		if ( null == title )
		{
			// A null search title becomes empty, as in gimeFirstLineWithTitle.
			title = "" ;
		}

		// ////////////////////////
		//	Boucler sur les éléments.
		// ////////////////////////
		for ( int i = 0 ; i < stack.length ; i ++ )
		{
			// First match wins, and an element whose title is null never matches.
			if ( title.equals ( stack[ i ].getTitle () ) )
			{
				return i ;
			}
		}

		// ////////////////////////
		//	Fin.
		// ////////////////////////
		return - 1 ;
	}

	/**
	 * Récupère la position de la première ligne de stack dont le titre est celui indiqué en forçant un la traduction d'une clé.
	 * Se débarrasse ainsi de String inutiles dans votre code.
	 *
	 * @param stack          la stack contenant toutes les lignes.
	 * @param directiveKey   le titre à rechercher (une des valeurs de <code>EnumExceptionFrameElement</code>)
	 * @param locale         la langue dans laquelle exploiter les clés
	 * @return le numéro (commençant à 0) de la ligne avec le titre rencontré ou -1 si elle n'existe pas.
	 */
	public static int gimePositionOfFirstLineWithTitle ( final ExceptionStackElement[] stack , final EnumExceptionFrameElement directiveKey , final Locale locale )
	{
		// Translated on each call with the given locale, which must match the one used to build
		// the stack.
		return gimePositionOfFirstLineWithTitle ( stack , ExceptionStackElement.gimeStackElement ( directiveKey , locale  ) ) ;
	}

}
