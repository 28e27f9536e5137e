package com.daldetro.transmissionsystem.service;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.mixte.EnumTransmissionMode;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk.EnumTransmitterQPSKBaudRate;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.commun.technical.transport.ConnexionConfiguration;
import com.daldetro.commun.technical.transport.ConnexionFactory;
import com.daldetro.commun.technical.transport.IConnexionFactory;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.commun.technical.transport.rs232.Rs232Configuration;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * classe singleton qui charge les param transmission depuis un fichier de properties
 */
public final class TransmissionParameterFromProperties {
    private static final String BAD = "bad ";
    /**
     * The boolean getters compare against these strings with equals, so matching is exact and
     * case-sensitive. Only "true" counts as true.
     */
    private static final String FALSE = "false";
    private static final String TRUE = "true";

    /**
     * nom de fichier par defaut pour les parametres de transmission
     */
    public static final String TESTPARAM_PROPERTIES = "testparam.properties";

    /**
     * logger
     */
    private static final Logger LOGGER = Logger.getLogger(TransmissionParameterFromProperties.class);

    /**
     * The instance is created eagerly when the class is initialised. The JVM guarantees this
     * happens once, before any getInstance call.
     */
    private static final TransmissionParameterFromProperties INSTANCE = new TransmissionParameterFromProperties();

    /**
     * ressource properties
     */
    private Properties properties = null;

    /**
     * constructeur de la classe singleton code comme tel.
     */
    private TransmissionParameterFromProperties() {
    }

    /**
     * getInstance de la classe singleton
     * 
     * @return instance
     */
    public static TransmissionParameterFromProperties getInstance() {
	return INSTANCE;
    }

    /**
     * charge les properties a partir du nom de ressource specifie
     * 
     * @param propertiesFilename
     *            le nom du fichier de properties
     * @throws SesTechnicalException
     *             une exception technique
     */
    public void chargerProperties(final String propertiesFilename)
	    throws SesTechnicalException {
	// Loading happens only once: while properties is non-null, later calls return at once and
	// ignore propertiesFilename, even if it names another file. Use refreshProperties to switch
	// files or re-read one.
	if (properties == null) {
	    InputStream inputStream;
	    try {
		inputStream = FileUtil.getInputStream(propertiesFilename);
	    } catch (FileNotFoundException e) {
		LOGGER.error("ressource not found " + propertiesFilename);
		throw new SesTechnicalException(e);
	    }
	    // The stream is loaded into a fresh Properties object, replacing nothing else.
	    // refreshProperties relies on this field being reset to null to get here.
	    properties = new Properties();
	    try {
		properties.load(inputStream);
	    } catch (FileNotFoundException exception) {
		LOGGER.error("for " + propertiesFilename, exception);
		properties = null;
		throw new SesTechnicalException(exception);
	    } catch (IOException exception) {
		LOGGER.error("for " + propertiesFilename, exception);
		properties = null;
		throw new SesTechnicalException(exception);
	    } finally {
		try {
		    inputStream.close();
		} catch (IOException exception) {
		    LOGGER.warn("close failed for " + propertiesFilename, exception);
		}
	    }
	    // The guard keeps the whole property map from being converted to a string when debug
	    // logging is off.
	    if (LOGGER.isDebugEnabled()) {
		LOGGER.debug(properties);
	    }
	}
    }

    /**
     * re-charge les properties a partir du nom de ressource specifie
     * 
     * @param propertiesFilename
     *            the properties filename
     * @throws SesTechnicalException
     *             une exception technique
     */
    public void refreshProperties(final String propertiesFilename)
	    throws SesTechnicalException {
	// Clearing the field first is what makes chargerProperties read the file again. Without it the
	// call would see the old properties and do nothing.
	properties = null;
	chargerProperties(propertiesFilename);
    }

    /**
     * retourne le nombre d'emetteur physique.
     * 
     * @return le nombre d'emetteur physique
     * @throws SesTechnicalException
     *             une exception technique
     */
    public int gimeNumberOfTransmitter() throws SesTechnicalException {

	// Every getter reads properties directly, so chargerProperties or refreshProperties must have
	// run first. Otherwise properties is null and the call fails with a NullPointerException
	// instead of a SesTechnicalException.
	String numberOfTransmitterString = properties
		.getProperty("numberOfTransmitter");
	try {
	    // Properties.load strips leading whitespace from a value but keeps trailing whitespace. A
	    // value like "4 " makes parseInt throw. An absent key gives null, which also throws. Both
	    // cases end as a SesTechnicalException.
	    return Integer.parseInt(numberOfTransmitterString);
	} catch (Exception exception) {
	    // The raw value is logged so a bad or missing entry can be found in the file. The cause is
	    // kept in the thrown exception.
	    LOGGER.error("bad numberOfTransmitter="+ numberOfTransmitterString, exception);
	    throw new SesTechnicalException(exception);
	}
    }

    /**
    * retourne si l'emetteur physique d'index specifie est enabled.
    * <br>
    * par defaut <code>true</code> vaut, si aucune property n'existe 
    * @param transmitterIndex transmitter index
    * @return si l'emetteur physique d'index specifie est enabled
    */
    public boolean gimeTransmitterEnable(final int transmitterIndex) {
	final String key = String.format("transmitter.%d.enable",
		transmitterIndex);
	// An absent key means enabled. Any value present other than exactly "true" means disabled,
	// including "TRUE", "yes" or "1".
	return TRUE.equals(properties.getProperty(key, TRUE));
    }

    /**
     * retourne le modele de l'emetteur d'index physique specifie
     * 
     * @param transmitterIndex physical transmitter index
     * @return EnumTransmitterModel
     * @throws SesTechnicalException
     *             une exception technique
     */
    public EnumTransmitterModel gimeTransmitterModel(
	    final int transmitterIndex) throws SesTechnicalException {
	final String key = String.format("transmitter.%d.type",
		transmitterIndex);
	String transmitterModelString = properties.getProperty(key);
	final EnumTransmitterModel transmitterModel;
	// File values and enum constants differ in name. QPSK36K maps to QPSK_FSK_36K, and
	// QPSK36K_FSK38K4 maps to QPSK_FSK_36K_AND_FSK_38K4. Matching is exact and case-sensitive.
	if ("QPSK36K".equals(transmitterModelString)) {
	    transmitterModel = EnumTransmitterModel.QPSK_FSK_36K;
	} else if ("FSK38K4".equals(transmitterModelString)) {
	    transmitterModel = EnumTransmitterModel.FSK_38K4;
	} else if ("QPSK36K_FSK38K4".equals(transmitterModelString)) {
	    transmitterModel = EnumTransmitterModel.QPSK_FSK_36K_AND_FSK_38K4;
	} else {
	    // A missing key reaches this branch too, and the message then shows "=null".
	    final String message = BAD + key + "=" + transmitterModelString
		    + " possibles values are: QPSK36K or FSK38K4 or QPSK36K_FSK38K4";
	    LOGGER.error(message);
	    throw new SesTechnicalException(message);
	}
	return transmitterModel;
    }

    /**
     * retourne la ressource lie a l'emetteur particulier d'index specifie 
     * 
     * @param transmitterIndex physical transmitter index
     * @return SesDeviceResource particuliere a l'emetteur
     * @throws SesTechnicalException
     *             une exception technique
     */
    public SesDeviceResource gimeSesDeviceResource(final int transmitterIndex)
	    throws SesTechnicalException {
	String key = String.format("transmitter.%d.connection.type",
		transmitterIndex);
	String type = properties.getProperty(key);
	// Each of the three connection keys is required. The first one missing stops the method, and
	// its key is named in the message.
	if (type == null) {
	    String message = "missing property " + key;
	    LOGGER.error(message);
	    throw new SesTechnicalException(message);
	}
	key = String.format("transmitter.%d.connection.driver", transmitterIndex);
	String driver = properties.getProperty(key);
	if (driver == null) {
	    String message = "missing property " + key;
	    LOGGER.error(message);
	    throw new SesTechnicalException(message);
	}
	key = String.format("transmitter.%d.connection.systemresourcename",
		transmitterIndex);
	String systemResourceName = properties.getProperty(key);
	if (systemResourceName == null) {
	    String message = "missing property " + key;
	    LOGGER.error(message);
	    throw new SesTechnicalException(message);
	}
	// The three values were checked for null above, but valueOf still throws an unchecked
	// IllegalArgumentException for a name that is not an exact, case-sensitive constant of
	// EnumConnectionType or EnumConnectionDriver.
	return new SesDeviceResource(EnumConnectionType.valueOf(type),
		EnumConnectionDriver.valueOf(driver), systemResourceName);
    }

    /**
     * retourne la constante EnumTransmitterQPSKBaudRate associe au baudrate configured de l'emetteur physique.
     * @param transmitterIndex physical transmitter index.
     * @return EnumTransmitterQPSKBaudRate correspondant au baudrate associe a l'emetteur.
     * @throws SesTechnicalException une exception si le baudrate configure est invalide.
     */
    public EnumTransmitterQPSKBaudRate gimeBaudRate(final int transmitterIndex)
	    throws SesTechnicalException {

	String baudrateString = properties.getProperty(String.format(
		"transmitter.%d.baud", transmitterIndex));
	try {
	    return EnumTransmitterQPSKBaudRate
		    .valueOf("_" + baudrateString);
	} catch (Exception exception) {
	    LOGGER.error("bad baudrate=" + baudrateString, exception);
	    throw new SesTechnicalException(exception);
	}
    }

    /**
     * retourne l'instance de <code>ISesConnexion</code> associe a l'emetteur
     * @param transmitterIndex physical transmitter index
     * @return The inplementation of <code>ISesConnexion</code>
     * @throws SesTechnicalException
     *             une exception technique
     */
    public ISesConnexion gimeConnexion(final int transmitterIndex)
	    throws SesTechnicalException {
	// This reads the same transmitter.N.baud key as gimeBaudRate, but parses it as a plain int.
	// The value must therefore be both a decimal number and the suffix of an
	// EnumTransmitterQPSKBaudRate constant.
	final String baudrateString = properties.getProperty(String.format(
		"transmitter.%d.baud", transmitterIndex));
	// The device resource is resolved before the baud rate is parsed. A missing connection
	// property is therefore reported before a bad baud value.
	SesDeviceResource sesDeviceResource = gimeSesDeviceResource(transmitterIndex);
	IConnexionFactory factory = ConnexionFactory.getInstance();
	int baudRate;
	try {
	    baudRate =  Integer.parseInt(baudrateString);
	} catch (Exception exception) {
	    LOGGER.error("bad baudrate=" + baudrateString, exception);
	    throw new SesTechnicalException(exception);
	}
	// The last four arguments are fixed here. Only the baud rate comes from the properties file.
	Rs232Configuration rs232Configuration = new Rs232Configuration(baudRate, 7, 1, 'E',
		1000);
	ConnexionConfiguration connexionConfiguration = new ConnexionConfiguration(sesDeviceResource, rs232Configuration);
	// The returned connection is created anew on each call, from the current properties.
	ISesConnexion connexion = factory.createConnection(connexionConfiguration);
	LOGGER.info("connexion " + connexion.toString());
	return connexion;
    }

    /**
     * retourne l'adresse du destinataire (en hexadecimal) m&eacute;moris&eacute;e dans le fichier de properties. 
     * @param transmitterIndex index de transmetteur
     * @return l'adresse du destinataire
     * @throws SesTechnicalException
     *             une exception technique
     */
    public int gimeAdresseDestinataire(final int transmitterIndex)
	    throws SesTechnicalException {
	final String propertyKey = String.format(
		"transmitter.%d.adresseDestinataire", transmitterIndex);
	final String adresseString = properties.getProperty(propertyKey);
	try {
	    // The address is read in base 16, so "1A" gives 26. A "0x" prefix is rejected. Values
	    // above 7FFFFFFF, such as "FFFFFFFF", overflow and throw. A missing key (null) also
	    // throws. Each of these becomes a SesTechnicalException.
	    return Integer.parseInt(adresseString, 16);
	} catch (Exception exception) {
	    LOGGER.error("bad address=" + adresseString
		    + " for property key " + propertyKey, exception);
	    throw new SesTechnicalException(exception);
	}
    }

    /**
     * retourne le nombre d'emetteur a gerer, par defaut <code>6</code> si la property est pas  specifiee.
     * @param transmitterIndex logical transmitter index
     * @return le nombre d'emetteur a gerer
     * @throws SesTechnicalException
     *             une exception technique
     */
    public int gimeNombreEmetteurAGerer(final int transmitterIndex)
	    throws SesTechnicalException {
	final String propertykey = String.format(
		"transmitter.%d.nombreEmetteurAGerer", transmitterIndex);
	// The default "6" applies only when the key is absent. A present but non-numeric value still
	// throws.
	final String string = properties.getProperty(propertykey, "6");
	try {
	    return Integer.parseInt(string);
	} catch (Exception exception) {
	    LOGGER.error("bad nombreEmetteurAGerer=" + string, exception);
	    throw new SesTechnicalException(exception);
	}
    }

    /**
     * indique si la boucle de l'emetteur logique est en mode mono-boucle aleatoire.
     * by default <code>false</code>
     * @param transmitterIndex logical transmitter index
     * @return true si la boucle de l'emetteur logique est en mode mono-boucle aleatoire
     * @throws SesTechnicalException
     *             une exception technique
     */
    public boolean gimeMonoBoucleAleatoire(final int transmitterIndex)
	    throws SesTechnicalException {
	final boolean monoBoucleAleatoire;
	// Absent, or any value other than exactly "true", gives false.
	if (TRUE.equals(properties.getProperty(String.format(
		"transmitter.%d.monoBoucleAleatoire", transmitterIndex), FALSE))) {
	    monoBoucleAleatoire = true;
	} else {
	    monoBoucleAleatoire = false;
	}
	return monoBoucleAleatoire;
    }

    /**
     * indique si l'emetteur logique est mono-boucle definie.
     * la property n'existe pas il est par defaut <code>false<code>
     * @param transmitterIndex logical transmitter index 
     * @return si l'emetteur logique est mono-boucle definie
     * @throws SesTechnicalException
     *             une exception technique
     */
    public boolean gimeMonoBoucleDefinie(final int transmitterIndex)
	    throws SesTechnicalException {
	final boolean monoBoucleDefinie;
	if (TRUE.equals(properties.getProperty(String.format(
		"transmitter.%d.monoBoucleDefinie", transmitterIndex), FALSE))) {
	    monoBoucleDefinie = true;
	} else {
	    monoBoucleDefinie = false;
	}
	return monoBoucleDefinie;
    }

    /**
     * indique si l'emetteur logique express est mono-boucle.
     * by default <code>false</code>
     * @param transmitterIndex logical transmitter express index
     * @return boolean indicant si l'emetteur logique express est mono-boucle
     * @throws SesTechnicalException
     *             une exception technique
     */
    public boolean gimeMonoBoucle(final int transmitterIndex)
	    throws SesTechnicalException {
	final boolean monoBoucle;
	if (TRUE.equals(properties.getProperty(String.format(
		"transmitter.%d.monoBoucle", transmitterIndex), FALSE))) {
	    monoBoucle = true;
	} else {
	    monoBoucle = false;
	}
	return monoBoucle;
    }

    /**
     * retourne la boucle specifique a l'emetteur
     * @param transmitterIndex logical transmitter express index
     * @return le numero de boucle de cet emetteur logique mono boucle
     * @throws SesTechnicalException
     *             une exception technique
     */
    public int gimeNumeroBoucleMonoBoucle(final int transmitterIndex)
	    throws SesTechnicalException {
	// This key has no default: if it is absent, parseInt gets null and the call throws.
	final String key = String.format("transmitter.%d.numeroBoucleMonoBoucle",
		transmitterIndex);
	final String string = properties.getProperty(key);
	try {
	    return Integer.parseInt(string);
	} catch (Exception exception) {
	    LOGGER.error("bad " + key + "=" + string, exception);
	    throw new SesTechnicalException(exception);
	}
    }

    /**
     * retourne la boucle initiale pour l'emetteur logique d'index specifie.
     * @param transmitterIndex logical transmitter index 
     * @param indexEmetteur logical transmitter index 
     * @return le numero de boucle initiale pour cet emetteur logique. par defaut <code>1</code>
     * @throws SesTechnicalException
     *             une exception technique
     */
    public int gimeBoucleInitiale(final int transmitterIndex,
	    final int indexEmetteur) throws SesTechnicalException {
	// The key carries two indices. For example transmitterIndex 0 and indexEmetteur 2 give
	// transmitter.0.boucleInitiale.2. The default is 1 when it is absent.
	final String propName = String.format("transmitter.%d.boucleInitiale.%d",
		transmitterIndex, indexEmetteur);
	final String string = properties.getProperty(propName, "1");
	try {
	    return Integer.parseInt(string);
	} catch (Exception exception) {
	    LOGGER.error(BAD + propName + "=" + string, exception);
	    throw new SesTechnicalException(exception);
	}
    }

    /**
     * indique si l'emetteur logique avec l'index specifie peux travailler sur la boucle 1.
     * par defaut <code>false</code>
     * @param transmitterIndex transmitter index of the physical transmitter
     * @param indexEmetteur logical transmitter index for which true or false is indicated
     * @return boolean indiquant si l'emetteur logique peux travailler sur la boucle 1
     * @throws SesTechnicalException
     *             une exception technique
     */
    public boolean gimeAutoriseBoucle1(final int transmitterIndex,
	    final int indexEmetteur) throws SesTechnicalException {
	// The key carries both indices, e.g. transmitter.1.autoriseBoucle1.3. Only an exact "true"
	// allows the loop.
	final String propName = String.format("transmitter.%d.autoriseBoucle1.%d",
		transmitterIndex, indexEmetteur);
	final boolean autoriseBoucle1;
	if (TRUE.equals(properties.getProperty(propName, FALSE))) {
	    autoriseBoucle1 = true;
	} else {
	    autoriseBoucle1 = false;
	}
	return autoriseBoucle1;
    }

    /**
     * indique si l'emetteur logique avec l'index specifie peux travailler sur la boucle 2.
     * par defaut <code>false</code>
     * @param transmitterIndex transmitter index physical of the physical transmitter
     * @param indexEmetteur transmitter index logical for which true or false is indicated
     * @return boolean indiquant si l'emetteur logique peux travailler sur la boucle 2
     * @throws SesTechnicalException
     *             une exception technique
     */
    public boolean gimeAutoriseBoucle2(final int transmitterIndex,
	    final int indexEmetteur) throws SesTechnicalException {
	final String propName = String.format("transmitter.%d.autoriseBoucle2.%d",
		transmitterIndex, indexEmetteur);
	final boolean autoriseBoucle2;
	if (TRUE.equals(properties.getProperty(propName, FALSE))) {
	    autoriseBoucle2 = true;
	} else {
	    autoriseBoucle2 = false;
	}
	return autoriseBoucle2;
    }

    /**
     * indique si l'emetteur logique avec l'index specifie travail en mode commute
     * par defaut <code>false</code>
     * @param transmitterIndex transmitter physical index
     * @param indexEmetteur transmitter logical index
     * @return boolean indiquant si l'emetteur logique travail en mode commute
     * @throws SesTechnicalException
     *             une exception technique
     */
    public boolean gimeModeCommute(final int transmitterIndex,
	    final int indexEmetteur) throws SesTechnicalException {
	// The key carries both indices, e.g. transmitter.1.modeCommute.3. Absent or anything other
	// than exactly "true" gives false.
	final String propName = String.format("transmitter.%d.modeCommute.%d",
		transmitterIndex, indexEmetteur);
	final boolean modeCommute;
	if (TRUE.equals(properties.getProperty(propName, FALSE))) {
	    modeCommute = true;
	} else {
	    modeCommute = false;
	}
	return modeCommute;
    }

    /**
     * retourne la duree maximale d'un lot en minutes
     * par defaut 5 minutes
     * @param transmitterIndex transmitter physical index
     * @return la duree maximale d'un lot en minutes
     * @throws SesTechnicalException
     *             une exception technique
     */
    public int gimeDureeMaxLotV2EnMinutes(final int transmitterIndex)
	    throws SesTechnicalException {
	final String propName = String.format("transmitter.%d.dureeMaxLotV2EnMinutes",
		transmitterIndex);
	// The V2 default is 5 minutes, while the V4 getter below defaults to 15. Each reads its own
	// key.
	final String string = properties.getProperty(propName, "5");
	try {
	    return Integer.parseInt(string);
	} catch (Exception exception) {
	    LOGGER.error(BAD + propName + "=" + string, exception);
	    throw new SesTechnicalException(exception);
	}
    }

    /**
     * retourne la duree maximale d'un lot en minutes
     * par defaut 15 minutes
     * @param transmitterIndex transmitter physical index
     * @return la duree maximale d'un lot en minutes
     * @throws SesTechnicalException
     *             une exception technique
     */
    public int gimeDureeMaxLotV4EnMinutes(final int transmitterIndex)
	    throws SesTechnicalException {
	final String propName = String.format("transmitter.%d.dureeMaxLotV4EnMinutes",
		transmitterIndex);
	final String string = properties.getProperty(propName, "15");
	try {
	    return Integer.parseInt(string);
	} catch (Exception exception) {
	    LOGGER.error(BAD + propName + "=" + string, exception);
	    throw new SesTechnicalException(exception);
	}
    }

    /**
     * retourne la ressource RMI
     * @return la ressource RMI, par defaut <code>//localhost:1024/IEmetteurMgr</code>
     * @throws SesTechnicalException
     *             une exception technique
     */
    public String gimeRmiName() throws SesTechnicalException {
	// This is a plain string with no format check. The default applies only when the key is
	// absent.
	return properties.getProperty("rmiName",
		"//localhost:1024/IEmetteurMgr");
    }

    /**
     * indique si le mode demo est active
     * par defaut <code>false</code>
     * @return boolean indiquant si le mode demo est active
     * @throws SesTechnicalException
     *             une exception technique
     */
    public boolean gimeModeDemo() throws SesTechnicalException {
	final boolean modeDemo;
	if (TRUE.equals(properties.getProperty("modeDemo", FALSE))) {
	    modeDemo = true;
	} else {
	    modeDemo = false;
	}
	return modeDemo;
    }

    /**
     * indique si le mode champ fort est active
     * par defaut <code>false</code>
     * @return boolean indiquant si le mode champ fort est active
     * @throws SesTechnicalException
     *             une exception technique
     */
    public boolean gimeChampFort()
	    throws SesTechnicalException {
	final boolean champFort;
	if (TRUE.equals(properties.getProperty("champFort", FALSE))) {
	    champFort = true;
	} else {
	    champFort = false;
	}
	return champFort;
    }
    /**
     * retourne le code magasin utilise en mode demo.
     * par defaut <code>123</code>
     * @return le code magasin utilise en mode demo
     * @throws SesTechnicalException
     *             une exception technique
     */
    public String gimeCodeMagasinDuModeDemo() throws SesTechnicalException {
	// The store code is returned as a string, so leading zeros in the file are kept.
	return properties.getProperty("codeMagasinDuModeDemo",
		"123");
    }

    /**
     * retourne le numero de la boucle utilsier en mode demo 
     * par defaut <code>1</code>
     * @return le numero de la boucle utilsier en mode demo
     * @throws SesTechnicalException
     *             une exception technique
     */
    public int gimeNumeroDeBoucleDuModeDemo() throws SesTechnicalException {
	// The default loop number 1 is used only when the key is absent.
	final String string = properties.getProperty("numeroDeBoucleDuModeDemo", "1");
	try {
	    return Integer.parseInt(string);
	} catch (Exception exception) {
	    LOGGER.error("bad numeroDeBoucleDuModeDemo=" + string, exception);
	    throw new SesTechnicalException(exception);
	}
    }

    /**
     * retourne le nom de repertoire d'entree 
     * @return le nom de repertoire d'entre. par defaut <code>datain</code>
     * @throws SesTechnicalException
     *             une exception technique
     */
    public String gimeInDirectory() throws SesTechnicalException {
	// The default "datain" is used only when the key is absent. The name is returned as given,
	// with no path resolution.
	return properties.getProperty("inDirectory",
		"datain");
    }

    /**
     * retourne la taille maximale d'un telegramme.
     * par defaut, on retourne <code>16000</code>
     * @param transmitterIndex index de l'emetteur physique
     * @return la taille maximale d'un telegramme
     * @throws SesTechnicalException
     *             une exception technique
     */
    public int gimeTailleMaximumTelegramme(final int transmitterIndex)
	    throws SesTechnicalException {
	final String key = String.format("transmitter.%d.tailleMaximumTelegramme",
		transmitterIndex);
	// The default of 16000 applies only when the key is absent. The value is returned as parsed,
	// with no range check.
	final String string = properties.getProperty(key, "16000");
	try {
	    return Integer.parseInt(string);
	} catch (Exception exception) {
	    LOGGER.error("bad " + key + "=" + string, exception);
	    throw new SesTechnicalException(exception);
	}
    }

    /**
     * retourne si le canal d'index est utilise oubien pas.
     * par defaut on retourne <code>faux</code>
     * @param transmitterIndex index physique de l'emetteur
     * @param channel index du canal
     * @return si le canal d'index est utilise oubien pas
     */
    public boolean gimeTransmitterUsed(final int transmitterIndex, final int channel) {
	// The channel number is embedded in the key name itself. For example transmitterIndex 1 and
	// channel 3 give transmitter.1.transmitter3Used.
	final String key = String.format("transmitter.%d.transmitter%dUsed", transmitterIndex, channel);
	final boolean transmitterUsed;
	if (TRUE.equals(properties.getProperty(key, FALSE))) {
	    transmitterUsed = true;
	} else {
	    transmitterUsed = false;
	}
	return transmitterUsed;
    }

    /**
     * retourne le mode de transmission specifie dans le properties
     * par defaut on retourne <code>QPSK_FSK_36K_AND_FSK_38K4</code>
     * @param transmitterIndex index physique de l'emetteur
     * @return le mode de transmission
     */
    public EnumTransmissionMode gimeTransmissionMode(final int transmitterIndex) {
	final String key = String.format("transmitter.%d.mode", transmitterIndex);
	// The default is used only when the key is absent. An empty value is passed to valueOf and
	// fails there.
	final String modeConstant = properties.getProperty(key, "QPSK_FSK_36K_AND_FSK_38K4");
	// valueOf is case-sensitive and throws an unchecked IllegalArgumentException for an unknown
	// name. Unlike the other getters, it is not wrapped in a SesTechnicalException, and this
	// method declares no checked exception.
	return EnumTransmissionMode.valueOf(modeConstant);
    }
}
