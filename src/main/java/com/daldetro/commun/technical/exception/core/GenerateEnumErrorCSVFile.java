package com.daldetro.commun.technical.exception.core;

import com.daldetro.commun.client.assistant.LocaleMgr;
import com.daldetro.commun.technical.io.FileUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Command-line tool that writes a header, then one CSV line per EnumError constant, to a fixed
 * relative path. Each line holds the constant, its error code and its French label, separated by
 * semicolons. Labels are quoted and stripped of CR and LF, so each constant stays on one row.
 */
public final class GenerateEnumErrorCSVFile
{
	// ////////////////////////////////////////////////////////
	//				Attributs static
	// ////////////////////////////////////////////////////////
	/** L'emplacement du fichier produit */
	private static final String OUT_FILENAME = "./enumErrorHumanReadable.csv" ;
	/** le charset par défaut (peut être surchargé en arg1) */
	private static final String DEFAULT_CHARSET = "UTF-8" ;
	/** Le caractère de séparation pour le CSV */
	private static final String COLUMN_SEPARATOR = ";" ;
	/** la langue choisie pour interpréter les valeurs */
	private static final Locale LANGUAGE = Locale.FRENCH ;

	// ////////////////////////////////////////////////////////
	//					Main
	// ////////////////////////////////////////////////////////
	/**
	 * Lance la fabrique automatique du fichier des erreurs.
	 * 
	 * @param args
	 *            - args[0] : facultatif le charset (défaut = <code>"UTF-8"</code>)
	 * @throws IOException
	 */
	public static void main ( String[] args ) throws IOException
	{

		// ////////////////////////
		// Récupération des paramètres
		// ////////////////////////
		String charset = null ;
		// 1. générer un (par défaut)
		if ( args == null || args.length == 0 )
		{
			// With no argument the file is written in UTF-8.
			charset = DEFAULT_CHARSET ;
		}
		// si trop d'args
		else if ( args.length != 1 )
		{
			// More than one argument prints usage and writes no file.
			System.out.println ( "Too many parameters." ) ;
			System.out.println ( "\tThere should be only one optional parameter : charset (default charset is (" + DEFAULT_CHARSET + ")" ) ;
			return ;
		}
		else
		{
			// The charset name is passed to FileUtil.writeInto as given.
			charset = args[ 0 ] ;
		}

		// ////////////////////////
		// Générer la liste avec le listage
		// ////////////////////////
		final ArrayList<String> lines = new ArrayList<String> () ;
		// ajouter entête
		lines.add ( "Valeur de l'énumération des erreurs" + COLUMN_SEPARATOR
					+ "Code d'erreur" + COLUMN_SEPARATOR
					+ "Libellé du message fonctionnel en français" ) ;
		// initialiser.
		for ( EnumError enumError : EnumError.values () )
		{
			// récupérer le libellé
			final String label = "\""
								+ LocaleMgr.getTranslation ( enumError.toKey () , LANGUAGE )
									.replaceAll ( "\n" , "" )
									.replaceAll ( "\r" , "" )
								+ "\"" ;

			// constituer la ligne -> code + precalc
			lines.add ( enumError
						+ COLUMN_SEPARATOR
						+ enumError.getErrorCode ()
						+ COLUMN_SEPARATOR
						+ label ) ;
		}

		// ////////////////////////
		// Générer le fichier
		// ////////////////////////
		FileUtil.writeInto (
			lines,
			OUT_FILENAME,
			charset ) ;
	}

	// ////////////////////////////////////////////////////////
	//				Constructeurs
	// ////////////////////////////////////////////////////////
	/**
	 * Constructeur privé.
	 */
	private GenerateEnumErrorCSVFile()
	{
		// rien à faire
	}

}
