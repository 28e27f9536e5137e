/*
 * Exposes the server's settings, kept under fixed keys in the inherited PropertiesFile store, as
 * named getters and setters that read and write those keys. The file path must be set through
 * setSesServerPropertiesFilePath before afterPropertiesSet runs. That callback resolves the path
 * and loads the file, so every getter sees the loaded values. Setters only change the in-memory
 * values until write or write(fileName) is called. Connection settings for transmitters are keyed
 * per device: device 0 uses the plain "transmitter.connection.*" keys, and any other number uses
 * the "%d" templates filled with that number.
 */
package com.daldetro.configuration.service.configuration;

import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.commun.technical.tools.util.PropertiesFile;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;

import java.io.IOException;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Classe technique de travail avec les fichiers de propriétes
 */ 

public abstract class  AbstractPropertiesSesServer extends PropertiesFile implements IPropertiesSesServer , InitializingBean{

	/**
	 * Path of the properties file, possibly relative; afterPropertiesSet turns it into an absolute
	 * path before reading. It must be non-null by the time afterPropertiesSet runs, or the Assert
	 * there stops the load.
	 */
	protected String sesServerPropertiesFilePath;

	//
	//Constantes 
	//

	public static final String DB_URL="db.url";
	public static final String DB_DRIVER_CLASS_NAME = "db.driverClassName";
	public static final String DB_USERNAME = "db.username";
	public static final String DB_PASSWORD = "db.password";
	

	public static final String HIBERNATE_INITIAL_POOL_SIZE = "hibernate.c3p0.initialPoolSize";
	public static final String HIBERNATE_MIN_POOL_SIZE = "hibernate.c3p0.minPoolSize";
	public static final  String MAX_POOL_SIZE = "hibernate.c3p0.maxPoolSize";
	public static final  String ACQUIRE_RETRY_ATTEMPS= "hibernate.c3p0.acquireRetryAttempts";
	public static final  String HIBERNATE_ACQUIRE_INCREMENT = "hibernate.c3p0.acquireIncrement";
	public static final  String HIBERNATE_CONNECTION_TEST_PERIOD = "hibernate.c3p0.idleConnectionTestPeriod";
	public static final  String HIBERNATE_PREFERRED_TEST_QUERY = "hibernate.c3p0.preferredTestQuery";
	public static final  String HIBERNATE_TEST_CONNECTECTION_ON_CHECKIN = "hibernate.c3p0.testConnectionOnCheckin";
	public static final  String HIBERNATE_MAX_CONNECTION_AGE = "hibernate.c3p0.maxConnectionAge";
	public static final  String HIBERNATE_MAX_IDLE_TIME = "hibernate.c3p0.maxIdleTime";
	public static final  String HIBERNATE_DRIVER_CLASS_NAME = "hibernate.driverClassName";
	public static final  String COM_LIBRARY_TYPE = "common.port.libraryType";



	public static final  String SES_DEVICE_RESOURCE_TYPE="transmitter.connection.type";
	/**
	 * Template for devices other than 0, filled with String.format. For example, device 2 gives
	 * "transmitter2.connection.type". The same pattern applies to the DRIVER2 and
	 * SYSTEM_RESOURCE_NAME2 keys.
	 */
	public static final  String SES_DEVICE_RESOURCE_TYPE2="transmitter%d.connection.type";
	public static final  String SES_DEVICE_RESOURCE_DRIVER = "transmitter.connection.driver";
	public static final  String SES_DEVICE_RESOURCE_DRIVER2 = "transmitter%d.connection.driver";
	public static final  String SES_DEVICE_RESOURCE_SYSTEM_RESOURCE_NAME="transmitter.connection.systemresourcename";
	public static final  String SES_DEVICE_RESOURCE_SYSTEM_RESOURCE_NAME2="transmitter%d.connection.systemresourcename";
	
	public static final String STORE_CODE="codeMagasin";
	public static final String PATH_TO_EXPORT_DUMP_SHELF_LABEL ="importexportshelflabel.pathToExport";
	public static final String PATH_SUCCESS_IMPORT_DUMP_SHELF_LABEL ="importexportshelflabel.pathToImportSuccess";
	public static final String PATH_FAILURE_IMPORT_DUMP_SHELF_LABEL ="importexportshelflabel.pathToImportFailure";
	public static final String DUMP_EXTENSION ="importexportshelflabel.fileExtension";
	public static final String MAX_TRY_EXPORT ="importexportshelflabel.maxTryForExport";
	public static final String TIME_BETWEEN_TO_CHECK ="importexportshelflabel.timeBetweenTwoCheck";

	public static final String QUARTZ_DRIVER_DELEGATE_CLASS="org.quartz.jobStore.driverDelegateClass";

	public static final String RMI_AUTHENTIFIE_REGISTRY_PORT="rmi.authentifieBusinessDelegate.registryPort";
	public static final String RMI_NON_AUTHENTIFIE_REGISTRY_PORT="rmi.nonAuthentifieBusinessDelegate.registryPort";
	public static final String RMI_SESSION_REGISTRY_PORT="rmi.sessionBusinessDelegate.registryPort";
	public static final String SESSION_TIMEOUT="session.timeout";

	public static final String SYSTEM_PASSWORD = "serveur.system.password.md5";
	public static final String TECHNICIAN_PASSWORD = "serveur.technician.password.md5";
	public static final String NOTIFICATION_TIME_BETWEEN_TWO_CHECK="notification.tempsEnMsEntreDeuxVerifications";
	public static final String NOTIFICATION_TIME_FORCE_RETURN="notification.tempsEnMsDeRetourForce";
	
	public static final String CUSTOMIZATION_DESCRIPTION_FILE_PATH="customization.description.filepath";
	public static final String CUSTOMIZATION_TRADUCTION_FILE_PATH="customization.traduction.filepath";
	public static final String CUSTOMIZATION_PERSO_FILE_PATH="customization.perso.filepath";
	
	public static final String DP_TRADUCTION_FILE_PATH="config.handheld.translation.file";
	public static final String DP_CONVERSION_TRADUCTION_FILE_PATH="config.handheld.conversion.translation.file";
	public static final String DP_FIRMWARE_PATH="config.handheld.firmware.path";
	public static final String IMPRIMANTE_FIRMWARE_PATH="imprimante.firmware.path";
	
	public static final String EMISSION_MAX_UPDATE="emission.persistence.maxupdate";
	public static final String EMISSION_SCHEDULE_TIME="emission.persistence.scheduletime";
	public static final String EMISSION_USE_CACHE_DISK="emission.persistence.utilisecachedisque";
	public static final String EMISSION_SIZE_PAGE_IN_CACHE_DISK="emission.persistence.taillepagecachedisque";
	public static final String EMISSION_NUMBER_PAGE_IN_CACHE_DISK="emission.persistence.nombrepagecachedisque";
	
	public static final String BACKUP_PERIOD_DAY="backup.period.day";
	public static final String BACKUP_PERIOD_HOUR="backup.period.hour";
	
	public static final String USER_KEY="key.user";
	public static final String LICENSE_KEY="key.license";
	
	/**
	 * Holds the device resource that was last built by getSesDeviceResource or passed to
	 * setSesDeviceResource. It is replaced on every one of those calls, so it is not a lasting
	 * cache.
	 */
	protected SesDeviceResource sesDeviceResource;

	protected AbstractPropertiesSesServer(){

	}

	@Override
	public void write() throws IOException {
		// Delegates to the inherited no-argument writer, so the target location is whatever
		// PropertiesFile uses. The overload below takes an explicit file name instead.
		super.writePropertyFile();
	}
	@Override
	public void write(String fileName) throws IOException {
		super.writePropertyFile(fileName);
	}

	/**
	 * Every plain getter returns the raw string stored under its key, with no parsing and no
	 * default applied in this class. Numeric values such as pool sizes, ports and timeouts come
	 * back as text for the caller to convert.
	 */
	public  String getDbURL() {
		return super.getValue(DB_URL);
	}
	public  String getDbDriverClassName() {
		return super.getValue(DB_DRIVER_CLASS_NAME);
	}
	public  String getDbUsername() {
		return super.getValue(DB_USERNAME);
	}
	public  String getDbPassword() {
		return super.getValue(DB_PASSWORD);
	}
	public  String getHibernateInitialPoolSize() {
		return super.getValue(HIBERNATE_INITIAL_POOL_SIZE);
	}
	public  String getHibernateMinPoolSize() {
		return super.getValue(HIBERNATE_MIN_POOL_SIZE);
	}
	public  String getMaxPoolSize() {
		return super.getValue(MAX_POOL_SIZE);
	}
	public  String getAcquireRetryAttemps() {
		return super.getValue(ACQUIRE_RETRY_ATTEMPS);
	}
	public  String getHibernateAcquireIncrement() {
		return super.getValue(HIBERNATE_ACQUIRE_INCREMENT);
	}
	public  String getHibernateConnectionTestPeriod() {
		return super.getValue(HIBERNATE_CONNECTION_TEST_PERIOD);
	}
	public  String getHibernatePreferedTestQuery() {
		return super.getValue(HIBERNATE_PREFERRED_TEST_QUERY);
	}

	public  String getHibernateTestConnectionOnCheckin() {
		return super.getValue(HIBERNATE_TEST_CONNECTECTION_ON_CHECKIN);
	}
	public  String getHibernateMaxConnectionAge() {
		return super.getValue(HIBERNATE_MAX_CONNECTION_AGE);
	}
	public  String getHibernateMaxIdleTime() {
		return super.getValue(HIBERNATE_MAX_IDLE_TIME);
	}
	public  String getHibernateDriverClassName() {
		return super.getValue(HIBERNATE_DRIVER_CLASS_NAME);
	}
	public  String getComLibraryType() {
		return super.getValue(COM_LIBRARY_TYPE);
	}

	public  String getStoreCode() {
		return super.getValue(STORE_CODE);
	}

	public  String getPathToExportDumpShelfLabel() {
		return super.getValue(PATH_TO_EXPORT_DUMP_SHELF_LABEL);
	}

	public  String getPathSuccessImportDumpShelfLabel() {
		return super.getValue(PATH_SUCCESS_IMPORT_DUMP_SHELF_LABEL);
	}
	public  String getPathFailureImportDumpShelfLabel() {
		return super.getValue(PATH_FAILURE_IMPORT_DUMP_SHELF_LABEL);
	}

	public  String getDumpExtension() {
		return super.getValue(DUMP_EXTENSION);
	}

	public  String getMaxTryExport() {
		return super.getValue(MAX_TRY_EXPORT);
	}
	public  String getTimeBetweenToCheck() {
		return super.getValue(TIME_BETWEEN_TO_CHECK);
	}
	public  String getQuartzDriverDelegateClass() {
		return super.getValue(QUARTZ_DRIVER_DELEGATE_CLASS);
	}

	public  String getRmiAuthentifieRegistryPort() {
		return super.getValue(RMI_AUTHENTIFIE_REGISTRY_PORT);
	}
	public  String getRmiNonAuthentifieRegistryPort() {
		return super.getValue(RMI_NON_AUTHENTIFIE_REGISTRY_PORT);
	}
	public  String getRmiSessionRegistryPort() {
		return super.getValue(RMI_SESSION_REGISTRY_PORT);
	}
	public  String getSessionTimeout() {
		return super.getValue(SESSION_TIMEOUT);
	}
	public  String getNotificationTimeBetweenTwoCheck() {
		return super.getValue(NOTIFICATION_TIME_BETWEEN_TWO_CHECK);
	}
	public  String getNotificationTimeForceReturn() {
		return super.getValue(NOTIFICATION_TIME_FORCE_RETURN);
	}
	
	public  String getCustomizationDescriptionFilePath() {
		return super.getValue(CUSTOMIZATION_DESCRIPTION_FILE_PATH);
	}
	
	public  String getCustomizationTraductionFilePath() {
		return super.getValue(CUSTOMIZATION_TRADUCTION_FILE_PATH);
	}
	
	public  String getCustomizationPersoFilePath() {
		return super.getValue(CUSTOMIZATION_PERSO_FILE_PATH);
	}
	
	public  String getDpTraductionFilePath() {
		return super.getValue(DP_TRADUCTION_FILE_PATH);
	}
	
	public  String getDpConversionTraductionFilePath() {
		return super.getValue(DP_CONVERSION_TRADUCTION_FILE_PATH);
	}
	
	@Override
	public  String getDpFirmwarePath() {
		return super.getValue(DP_FIRMWARE_PATH);
	}
	
	@Override
	public  String getImprimanteFirmwarePath() {
		return super.getValue(IMPRIMANTE_FIRMWARE_PATH);
	}
	
	@Override
	public  String getLicenseKey() {
		return super.getValue(LICENSE_KEY);
	}
	
	@Override
	public  String getUserKey() {
		return super.getValue(USER_KEY);
	}

	public String getEmissionMaxUpdate() {
		return super.getValue(EMISSION_MAX_UPDATE);
	}
	
	public String getEmsissionScheduleTime() {
		return super.getValue(EMISSION_SCHEDULE_TIME);
	}
	
	public String getEmissionUseCacheDisk() {
		return super.getValue(EMISSION_USE_CACHE_DISK);
	}
	
	public String getEmissionSizePageInCacheDisk() {
		return super.getValue(EMISSION_SIZE_PAGE_IN_CACHE_DISK);
	}
	
	public String getEmissionNumberPageInCacheDisk() {
		return super.getValue(EMISSION_NUMBER_PAGE_IN_CACHE_DISK);
	}
	
	@Override
	public int getBackupDayPeriod() {
		// Integer.valueOf parses the stored text and the result is unboxed to int. For example,
		// "7" gives 7, while "7d" throws NumberFormatException. A value that comes back null also
		// ends in NumberFormatException.
		return  Integer.valueOf(super.getValue(BACKUP_PERIOD_DAY));
	}
	
	@Override
	public int getBackupHourPeriod() {
		// Parses the same way as getBackupDayPeriod, so a non-numeric hour value fails with
		// NumberFormatException.
		return  Integer.valueOf(super.getValue(BACKUP_PERIOD_HOUR));
	}

	/**
	 * Setters overwrite the in-memory value under their key. Nothing reaches disk until write is
	 * called.
	 */
	public void setDbURL(String dbURL) {
		super.setValue(DB_URL, dbURL);
	}
	public void setDbDriverClassName( String dbDriverClassName) {
		super.setValue( DB_DRIVER_CLASS_NAME, dbDriverClassName);
	}
	/**
	 * Stores under DB_USERNAME, the same key that getDbUsername reads.
	 */
	public void setDbUserName( String dbUserName) {
		super.setValue( DB_USERNAME, dbUserName);
	}
	public void setDbPassword( String dbPassword) {
		super.setValue( DB_PASSWORD, dbPassword);
	}
	public void setHibernateInitialPoolSize( String hibernateInitialPoolSize) {
		super.setValue( HIBERNATE_INITIAL_POOL_SIZE, hibernateInitialPoolSize);
	}
	public void setHibernateMinPoolSize( String hibernateMinPoolSze) {
		super.setValue( HIBERNATE_MIN_POOL_SIZE, hibernateMinPoolSze);
	}
	
	@Override
	public void setLicenseKey( String license) {
		super.setValue( LICENSE_KEY, license);
	}
	
	/**
	 * The argument is stored under USER_KEY, the key read by getUserKey, whatever the parameter is
	 * named.
	 */
	@Override
	public void setUserKey( String license) {
		super.setValue( USER_KEY, license);
	}

	public void setMaxPoolSize( String maxPoolSize) {
		super.setValue( MAX_POOL_SIZE, maxPoolSize);
	}
	public void setAcquireRetryAttemps( String acquireRetryAttemps) {
		super.setValue( ACQUIRE_RETRY_ATTEMPS, acquireRetryAttemps);
	}
	public void setHibernateAcquireIncrement( String hibernateAcquireIncrement) {
		super.setValue( HIBERNATE_ACQUIRE_INCREMENT, hibernateAcquireIncrement);
	}
	public void setHibernateConnectionTestPeriod( String hibernateConnectionTestPeriod) {
		super.setValue( HIBERNATE_CONNECTION_TEST_PERIOD, hibernateConnectionTestPeriod);
	}
	public void setHibernatePreferedTestQuery( String hibernatePreferedTestQuery) {
		super.setValue( HIBERNATE_PREFERRED_TEST_QUERY, hibernatePreferedTestQuery);
	}
	public void setHibernateTestConnectionOnCheckin( String hibernateTestConnectionOnCheckin) {
		super.setValue( HIBERNATE_TEST_CONNECTECTION_ON_CHECKIN, hibernateTestConnectionOnCheckin);
	}
	public void setHibernateMaxConnectionAge( String hibernateMaxConnectionAge) {
		super.setValue( HIBERNATE_MAX_CONNECTION_AGE, hibernateMaxConnectionAge);
	}
	public void setHibernateMaxIdleTime( String hibernateMaxIdleTime) {
		super.setValue( HIBERNATE_MAX_IDLE_TIME, hibernateMaxIdleTime);
	}
	public void setHibernateDriverClassName( String hibernateDriverClassName) {
		super.setValue( HIBERNATE_DRIVER_CLASS_NAME, hibernateDriverClassName);
	}

	public  void setComLibraryType(String comLibraryType) {
		super.setValue(COM_LIBRARY_TYPE,comLibraryType);
	}

	public  void setStoreCode(String storeCode ) {
		super.setValue(STORE_CODE,storeCode);
	}

	public  void setPathToExportDumpShelfLabel(String pathToExport ) {
		super.setValue(PATH_TO_EXPORT_DUMP_SHELF_LABEL,pathToExport);
	}

	public  void setPathSuccessImportDumpShelfLabel(String pathSuccessImport ) {
		super.setValue(PATH_SUCCESS_IMPORT_DUMP_SHELF_LABEL,pathSuccessImport);
	}
	public  void setPathFailureImportDumpShelfLabel(String pathFailureImport ) {
		super.setValue(PATH_FAILURE_IMPORT_DUMP_SHELF_LABEL,pathFailureImport);
	}

	public  void setDumpExtension(String dumpExtension ) {
		super.setValue(DUMP_EXTENSION,dumpExtension);
	}

	public  void setMaxTryExport(String maxTryExport ) {
		super.setValue(MAX_TRY_EXPORT,maxTryExport);
	}
	public  void setTimeBetweenToCheck(String time ) {
		super.setValue(TIME_BETWEEN_TO_CHECK,time);
	}
	public  void setQuartzDriverDelegateClass(String quartzDriver ) {
		super.setValue(QUARTZ_DRIVER_DELEGATE_CLASS,quartzDriver);
	}

	public  void setRmiAuthentifieRegistryPort(String rmiAuthentifiePort ) {
		super.setValue(RMI_AUTHENTIFIE_REGISTRY_PORT,rmiAuthentifiePort);
	}
	public  void setRmiNonAuthentifieRegistryPort(String rmiNonAuthentifiePort ) {
		super.setValue(RMI_NON_AUTHENTIFIE_REGISTRY_PORT,rmiNonAuthentifiePort);
	}
	public  void setRmiSessionRegistryPort(String sessionPort ) {
		super.setValue(RMI_SESSION_REGISTRY_PORT,sessionPort);
	}
	public  void setSessionTimeout(String sessionTimeout ) {
		super.setValue(SESSION_TIMEOUT,sessionTimeout);
	}
	public  void setNotificationTimeBetweenTwoCheck(String notificationTime ) {
		super.setValue(NOTIFICATION_TIME_BETWEEN_TWO_CHECK,notificationTime);
	}
	public  void setNotificationTimeForceReturn(String notificationTime ) {
		super.setValue(NOTIFICATION_TIME_FORCE_RETURN,notificationTime);
	}
	
	public  void setCustomizationDescriptionFilePath(String descriptionFilePath ) {
		super.setValue(CUSTOMIZATION_DESCRIPTION_FILE_PATH,descriptionFilePath);
	}
	
	public  void setCustomizationTraductionFilePath(String traductionFilePath ) {
		super.setValue(CUSTOMIZATION_TRADUCTION_FILE_PATH,traductionFilePath);
	}
	
	public  void setCustomizationPersoFilePath(String persoFilePath ) {
		super.setValue(CUSTOMIZATION_PERSO_FILE_PATH,persoFilePath);
	}
	
	public  void setDpTraductionFilePath(String traductionFilePath ) {
		super.setValue(DP_TRADUCTION_FILE_PATH,traductionFilePath);
	}
	
	public  void setDpConversionTraductionFilePath(String traductionFilePath ) {
		super.setValue(DP_CONVERSION_TRADUCTION_FILE_PATH,traductionFilePath);
	}
	
	/**
	 * Writes DP_FIRMWARE_PATH, the key that getDpFirmwarePath reads back.
	 */
	public  void setDpFirmwarePath(String traductionFilePath ) {
		super.setValue(DP_FIRMWARE_PATH,traductionFilePath);
	}

	public void setEmissionMaxUpdate(String emissionMaxUpdate) {
		super.setValue(EMISSION_MAX_UPDATE,emissionMaxUpdate);
	}
	
	public void setEmsissionScheduleTime(String scheduleTime) {
		super.setValue(EMISSION_SCHEDULE_TIME,scheduleTime);
	}
	
	public void setEmissionUseCacheDisk(String useCacheDisk) {
		super.setValue(EMISSION_USE_CACHE_DISK,useCacheDisk);
	}
	
	public void setEmissionSizePageInCacheDisk(String pageSize) {
		super.setValue(EMISSION_SIZE_PAGE_IN_CACHE_DISK,pageSize);
	}
	
	public void setEmissionNumberPageInCacheDisk(String numberPage) {
		super.setValue(EMISSION_NUMBER_PAGE_IN_CACHE_DISK,numberPage);
	}
	
	@Override
	public void setBackupDayPeriod(int backupDayPeriod){
		// Stored as decimal text, so it round-trips through getBackupDayPeriod. For example,
		// setting 30 stores "30", which reads back as 30.
		super.setValue(BACKUP_PERIOD_DAY,Integer.toString(backupDayPeriod));
	}
	
	@Override
	public void setBackupHourPeriod(int backupHourPeriod){
		super.setValue(BACKUP_PERIOD_HOUR,Integer.toString(backupHourPeriod));
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		  // Checks the path before any file access. Spring's Assert.notNull throws
		  // IllegalArgumentException with this message when the path was never set.
		  Assert.notNull(this.sesServerPropertiesFilePath,"sesServerPropertiesFilePath is required");
		  try {
			// Resolves a relative configured path into an absolute one, so the read does not
			// depend on where the lookup starts.
			String fileName=FileUtil.getAbsolutePathOfRelativePath(this.sesServerPropertiesFilePath);
			super.read(fileName);

		} catch (IOException e) {
			// Turns the checked IOException into a SesRuntimeException that names the configured,
			// unresolved path and passes the caught exception along. This lets afterPropertiesSet
			// fail bean initialisation when the file cannot be read.
			throw new SesRuntimeException("Unable to read ressource" +sesServerPropertiesFilePath,e );
		}

	}

	
	public String getSesServerPropertiesFilePath() {
		return sesServerPropertiesFilePath;
	}
	
	public SesDeviceResource getSesDeviceResource() {
		// Rebuilds the resource from the three unnumbered keys on every call and stores it in the
		// field. Later edits to the properties are therefore always reflected. A type or driver
		// string that is not an exact enum constant name makes valueOf throw
		// IllegalArgumentException.
		sesDeviceResource = new SesDeviceResource(getConnectionType(),getConnectionDriver(), getConnectionSystemResource());
		return sesDeviceResource;
	}
	@Override
	public SesDeviceResource gimeSesDeviceResource(int deviceNumber) {
		// Unlike the no-argument version, this builds a fresh resource each time and leaves the
		// sesDeviceResource field untouched. Device 0 reads the same keys as the no-argument
		// getter.
		return new SesDeviceResource(getConnectionType(deviceNumber),getConnectionDriver(deviceNumber), getConnectionSystemResource(deviceNumber));
	}
	
	public String getConnectionSystemResource() {
		return super.getValue(SES_DEVICE_RESOURCE_SYSTEM_RESOURCE_NAME);
	}
	public String getConnectionSystemResource(int deviceNumer) {
		String connectionSystemResource;
		// Device 0 maps to the unnumbered key. Any other number is formatted into the template: 3
		// gives "transmitter3.connection.systemresourcename", and -1 gives
		// "transmitter-1.connection.systemresourcename".
		if (deviceNumer==0) {
			connectionSystemResource=getConnectionSystemResource();
		}
		else {
			connectionSystemResource=super.getValue(String.format(SES_DEVICE_RESOURCE_SYSTEM_RESOURCE_NAME2, deviceNumer));
		}
		return connectionSystemResource;
	}
	public EnumConnectionDriver getConnectionDriver() {
		// Enum.valueOf is case-sensitive and needs the exact constant name. An unknown name throws
		// IllegalArgumentException, and a null name throws NullPointerException.
		return EnumConnectionDriver.valueOf(super.getValue(SES_DEVICE_RESOURCE_DRIVER));
	}
	public EnumConnectionDriver getConnectionDriver(int deviceNumer) {
		String connectionDriver;
		// Uses the same 0-versus-numbered key choice as getConnectionSystemResource(int), then
		// parses the result with EnumConnectionDriver.valueOf.
		if (deviceNumer==0) {
			connectionDriver = super.getValue(SES_DEVICE_RESOURCE_DRIVER);
		}
		else {
			connectionDriver = super.getValue(String.format(SES_DEVICE_RESOURCE_DRIVER2,deviceNumer));
		}		
		return EnumConnectionDriver.valueOf(connectionDriver);
	}
	
	public EnumConnectionType getConnectionType() {
		return EnumConnectionType.valueOf(super.getValue(SES_DEVICE_RESOURCE_TYPE));
	}
	public EnumConnectionType getConnectionType(int deviceNumber) {
		String connectionType;
		// Uses the same key choice as the other numbered lookups. The raw text is parsed only
		// after the branch, so both paths share one valueOf failure mode.
		if (deviceNumber==0) {
			connectionType = super.getValue(SES_DEVICE_RESOURCE_TYPE);
		}
		else {
			connectionType = super.getValue(String.format(SES_DEVICE_RESOURCE_TYPE2, deviceNumber));
		}
        return EnumConnectionType.valueOf(connectionType);
	}
	
	@Override
	public SesDeviceResource gimeSesDeviceResource() {
		// Goes through getSesDeviceResource, so calling it also replaces the sesDeviceResource
		// field.
		return getSesDeviceResource();
	}
	
	public void setSesServerPropertiesFilePath(String sesServerPropertiesFilePath) {
		// Only sets the path; the file is read later, in afterPropertiesSet.
		this.sesServerPropertiesFilePath = sesServerPropertiesFilePath;
	}
	
	public void setSesDeviceResource(SesDeviceResource sesDeviceResource) {
		// The field takes the argument as given, but only non-null parts are written to the
		// properties. A null part leaves the stored value unchanged, so the field and the file can
		// then disagree. A null argument fails with NullPointerException at the first check, after
		// the field has already been set to null.
		this.sesDeviceResource = sesDeviceResource;

		if (null!= sesDeviceResource.getType()){
			// The enum is stored with toString. getConnectionType can read it back with valueOf as
			// long as toString yields the constant name, which is the enum default.
			super.setValue(SES_DEVICE_RESOURCE_TYPE, sesDeviceResource.getType().toString());
		}if (null!= sesDeviceResource.getDriver()){
			super.setValue(SES_DEVICE_RESOURCE_DRIVER, sesDeviceResource.getDriver().toString());
		}if (null!= sesDeviceResource.getSystemResourceName()){
			super.setValue(SES_DEVICE_RESOURCE_SYSTEM_RESOURCE_NAME,sesDeviceResource.getSystemResourceName());
		}
	}
	public void setSesDeviceResource(int deviceNumber, SesDeviceResource sesDeviceRess) {
		// Device 0 goes through the unnumbered setter, which also replaces the cached field. Other
		// numbers only write their formatted keys and leave the field alone.
		if (deviceNumber==0) {
			setSesDeviceResource(sesDeviceRess);
		}
		else {
			// Each part is written only when it is non-null, as in the unnumbered setter. For
			// example, device 2 with a null driver updates "transmitter2.connection.type" and the
			// resource name but keeps any existing "transmitter2.connection.driver".
			if (null!= sesDeviceRess.getType()) {
				super.setValue(String.format(SES_DEVICE_RESOURCE_TYPE2, deviceNumber), sesDeviceRess.getType().toString());	
			}

			if (null!= sesDeviceRess.getDriver()) {
				super.setValue(String.format(SES_DEVICE_RESOURCE_DRIVER2, deviceNumber), sesDeviceRess.getDriver().toString());	
			}

			if (null!= sesDeviceRess.getSystemResourceName()) {
				super.setValue(String.format(SES_DEVICE_RESOURCE_SYSTEM_RESOURCE_NAME2, deviceNumber),sesDeviceRess.getSystemResourceName());	
			}
		}	
	}
	
	@Override
	public void putSesDeviceResource(SesDeviceResource sesDeviceRess) {
		// Interface entry point that writes through setSesDeviceResource, so it updates both the
		// device 0 keys and the cached field.
		setSesDeviceResource(sesDeviceRess);
		
	}
	
	@Override
	public void putSesDeviceResource(int deviceNumber, SesDeviceResource sesDeviceRess) {
		// Interface entry point for a numbered device. It has the same 0-versus-numbered behaviour
		// as setSesDeviceResource(int, SesDeviceResource).
		setSesDeviceResource(deviceNumber, sesDeviceRess);
		
	}
}
