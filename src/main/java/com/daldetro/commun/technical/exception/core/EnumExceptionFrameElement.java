package com.daldetro.commun.technical.exception.core;

/**
 * Cette énumération contient les labels des différents widgets présents sur l' {@link ExceptionFrame}.
 * <p>
 * Ces labels (ou propriété) sont localisée.
 * Ils font écho en détail aux clés suivantes du fichier <code>locale/ExceptionFrame.properties</code> :
 * <ul>
 * <li>{@link #BACK_OFFICE BackOffice}</li>
 * <li>{@link #CAUSED_BY Caused-By}</li>
 * <li>{@link #CLIENT_ADDRESS ClientAdress}</li>
 * <li>{@link #CLIENT_IP ClientIp}</li>
 * <li>{@link #CLIENT_NAME ClientName}</li>
 * <li>{@link #CLIENT_VERSION ClientVersion}</li>
 * <li>{@link #ERROR Error}</li>
 * <li>{@link #LABEL_COUNT LabelCount}</li>
 * <li>{@link #ARTICLE_COUNT ArticleCount}</li>
 * <li>{@link #MAIN_CAUSE MainCause}</li>
 * <li>{@link #MAIN_CAUSE_STACKTRACE MainCauseStackTrace}</li>
 * <li>{@link #SETTINGS_DATE SettingsDate}</li>
 * <li>{@link #SETTINGS_VERSION SettingsVersion}</li>
 * <li>{@link #SERVER_ADDRESS ServerAdress}</li>
 * <li>{@link #SERVER_IP ServerIp}</li>
 * <li>{@link #SERVER_NAME ServerName}</li>
 * <li>{@link #SERVER_VERSION ServerVersion}</li>
 * <li>{@link #STORE Store}</li>
 * <li>{@link #STORE_SEPARATOR StoreSeparator}</li>
 * <li>{@link #SETTING_INCONNU Unknown}</li>
 * <li>{@link #WHOLE_STACK StackTrace}</li>
 * </ul>
 * 
 */
public enum EnumExceptionFrameElement
{
	// ////////////////////////////////////////////////////////
	//			Various buttons
	// ////////////////////////////////////////////////////////
	DETAILS_BUTTON				( "Button.Details" ) ,
	/**
	 * Keys are looked up verbatim in the translation bundle, so a key may use any prefix. Renaming
	 * one here means renaming it in every ExceptionFrame properties file.
	 */
	EXPORT_BUTTON				( "TabMonitoring.buttonExport.text" ) ,
	HELP_BUTTON					( "Button.Help" ) ,
	CLOSE_BUTTON				( "Button.Close" ) ,
	TRACE_BUTTON				( "Button.Tech" ) ,
	HIDE_BUTTON					( "Button.Hide" ) ,
	SEND_BUTTON					( "Button.Send" ) ,
	ALREADY_SENT_TOOLTIP		( "Button.Send.Tooltip.AlreadySent" ) ,
	MAIL_SERVICE_UNAVAILABLE_TOOLTIP ( "Button.Send.Tooltip.MailServiceUnavailable" ) ,

	// ////////////////////////////////////////////////////////
	//				Stack element names
	// ////////////////////////////////////////////////////////
	ERROR						( "Stack.Error" ) ,
	/**
	 * ERROR, CAUSED_BY, MAIN_CAUSE, TECHNICAL_CAUSE and WHOLE_STACK are translated and then used
	 * as line titles. Lines are later found by comparing those translated titles with equals, so
	 * their translations must stay distinct in every locale. Otherwise a search such as "first
	 * CAUSED_BY line" will hit the wrong entry.
	 */
	CAUSED_BY					( "Stack.Caused-by" ) ,
	MAIN_CAUSE					( "Stack.Main-cause" ) ,
	TECHNICAL_CAUSE				( "Stack.Technical-cause" ) ,
	WHOLE_STACK					( "Stack.Whole-stack" ) ,
	MAIN_CAUSE_STACKTRACE		( "Stack.Main.Cause.Stacktrace" ) ,
	FUNCTIONAL_TRACE			( "Stack.Functional" ) ,
	TECHNICAL_TRACE				( "Stack.Technical" ) ,
	DATE						( "Stack.Date" ) ,
	TRACE_SEPARATOR				( "Stack.Separator" ) ,

	// ////////////////////////////////////////////////////////
	//				Title & header
	// ////////////////////////////////////////////////////////
	EXCEPTION_FRAME_INIT_ERROR_TITLE ( "Window.Init.Error.Title" ) ,
	EXCEPTION_FRAME_INIT_ERROR_HEADER ( "Window.Init.Error.Header" ) ,

	// ////////////////////////////////////////////////////////
	//				Settings Element names
	// ////////////////////////////////////////////////////////
	COUNTRY						( "Settings.Country" ) ,
	STORE						( "Settings.Store" ) ,
	STORE_SEPARATOR				( "Settings.Store.Separator" ) ,
	BACK_OFFICE					( "Settings.Back-office" ) ,
	TYPE						( "Settings.Type" ) ,
	SETTINGS_VERSION			( "Settings.Version" ) ,
	SETTINGS_DATE				( "Settings.Date" ) ,
	SETTING_INCONNU				( "Settings.Inconnu" ) ,

	// ////////////////////////////////////////////////////////
	//				Server Element names
	// ////////////////////////////////////////////////////////
	SERVER_ADDRESS				( "Server.Address" ) ,
	SERVER_IP					( "Server.Ip" ) ,
	SERVER_NAME					( "Server.Name" ) ,
	SERVER_VERSION				( "Server.Version" ) ,
	LABEL_COUNT					( "Server.Label-count" ) ,
	ARTICLE_COUNT				( "Server.Article-count" ) ,

	// ////////////////////////////////////////////////////////
	//				Client Element names
	// ////////////////////////////////////////////////////////
	CLIENT_ADDRESS				( "Client.Address" ) ,
	CLIENT_IP					( "Client.Ip" ) ,
	CLIENT_NAME					( "Client.Name" ) ,
	CLIENT_VERSION				( "Client.Version" ) ,
	CONNECTED_USER				( "Client.Connected-user" ) ;

	// ////////////////////////////////////////////////////////
	//					Membres
	// ////////////////////////////////////////////////////////
	private final String	key ;

	/**
	 * Constructeur privé.
	 * 
	 * @param locale_key
	 *            la clé associé à cet élément d'exception (voir le fichier <code>locale/ExceptionFrame.properties</code>).
	 */
	private EnumExceptionFrameElement(String locale_key)
	{
		// The key is stored unchanged, and nothing here checks that the bundle contains it.
		key = locale_key ;
	}

	/**
	 * Récupère la clé associé à cet élément d'exception (voir le fichier <code>locale/ExceptionFrame.properties</code>).
	 * 
	 * @return la clé de traduction de cet élément.
	 */
	public String getName()
	{
		// Returns the translation key, not the constant name given by name(). Callers pass it
		// straight to LocaleMgr.getTranslation.
		return key ;
	}
}
