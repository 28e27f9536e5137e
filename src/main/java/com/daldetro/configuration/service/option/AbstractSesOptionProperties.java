package com.daldetro.configuration.service.option;

import com.daldetro.commun.mixte.service.option.ISesOptionProperties;
import com.daldetro.commun.technical.tools.util.PropertiesFile;

import org.springframework.beans.factory.InitializingBean;

/**
 * <p>
 * Classe abstraite permettant de charger les options selon que ce soit un serveur ou un driver
 * <p>
 */
public abstract class AbstractSesOptionProperties extends PropertiesFile implements ISesOptionProperties,InitializingBean {
	/**
	 * These are the exact strings written by defineBoolean. On reading, isActivated also accepts
	 * "yes" and "YES".
	 */
	public static final String SES_OPTION_YES_VALUE="Yes";
	public static final String SES_OPTION_NO_VALUE="No";

	/** Nom du paramètre  */
	public static final String DAY_REPEAT = "DayRepeat";
	/** Nom du paramètre  */
	public static final String PRINT_MODIFIED_STICKER = "PrintModifiedSticker";
	/** Nom du paramètre  */
	public static final String PRINT_G4_STICKER = "PrintG4Sticker";
	/** Nom du paramètre  */
	public static final String LAUNCH_MAIL = "LaunchMail";
	/** Nom du paramètre  */
	public static final String LAUNCH_AUDIT = "LaunchAudit";
	/** Nom du paramètre  */
	public static final String LAUNCH_COMMAND_BO = "LaunchCommandBO";
	/** Nom du paramètre  */
	public static final String LAUNCH_FILE_REPORT = "LaunchFileReport";
	/** Nom du paramètre  */
	public static final String TYPE_STORE = "TypeStore";
	/** Nom du paramètre  */
	public static final String EXPORT_SHELF_LABEL = "ExportShelfLabel";
	/** Nom du paramètre  */
	public static final String IMMEDIATE_PRINTING = "ImmediatePrinting";
	/** Nom du paramètre  */
	public static final String DP_NET_SERVER = "LaunchDpNetServer";
	/** Nom du paramètre  */
	public static final String USE_LOGICAL_EXPRESSION = "UseLogicalExpression";
		

	/*-------------------------------------------------------------------------*/
	/*                              CONSTRUCTEUR                               */
	/*-------------------------------------------------------------------------*/
	/**
	 * <p>
	 * Constructeur de la classe
	 * <p>
	 */
	public AbstractSesOptionProperties() {
		super();
	}
	
	/**
	 * Positionner une valeur booléenne
	 * @param bool booléen
	 * @return "Yes" si vrai, "No" sinon
	 */
	protected String defineBoolean(boolean bool){
		// Paired with isActivated: true gives "Yes", which reads back as true, and false gives
		// "No", which reads back as false.
		return bool?SES_OPTION_YES_VALUE:SES_OPTION_NO_VALUE;
	}
	
	/**
	 * Retourne true si l'option est activée  (Yes)
	 * @param yes chaîne contenant normalement Yes
	 * @return true si Yes
	 */
	protected boolean isActivated(String yes){
		if(yes != null){
			// String.matches must match the whole string. "Yes", "yes" and "YES" give true, while
			// "yES", " Yes" or "Yes " give false. Null gives false.
			return yes.matches(SES_OPTION_YES_VALUE+"|yes|YES");
		}
		return false;
	}

}
