/*
 * Maps the server option properties file to and from a SesOptionServer object. Spring sets the
 * relative file path and then calls afterPropertiesSet, which loads the file. After that,
 * gimeOptionSesServer turns each stored "Yes"/"No" string into a boolean flag. saveOptionSesServer
 * does the reverse and rewrites the whole file at the same resolved path.
 */
package com.daldetro.configuration.service.option;

import com.daldetro.commun.mixte.referenciel.option.AbstractSesOption;
import com.daldetro.commun.mixte.referenciel.option.SesOptionServer;
import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.technical.io.FileUtil;

import java.io.IOException;

import org.springframework.util.Assert;

/**
 * Fabrique pour récupérer les options 
 */
public class SesServerOptionProperties extends AbstractSesOptionProperties {
	
	/**
     * <p>
     * Chemin du fichier de propriétés des options serveur
     * </p >
     * <p>
     * jamais null!
     * </p >
     */
	private String sesServerOptionPropertiesFilePath ;

	/**
	 * <p>
	 * Constructeur pour spring
	 * </p>
	 */
	public SesServerOptionProperties() {
		super();
	}
	
	@Override
	public void afterPropertiesSet() throws Exception {
		// Spring's Assert throws IllegalArgumentException when the path was never injected, so the
		// bean fails before any read is tried.
		Assert.notNull(this.sesServerOptionPropertiesFilePath, "sesServerPropertiesFilePath is required");
		try {
			// The path is resolved with the same FileUtil call that saveOptionSesServer uses, so
			// reading and writing always target the same file.
			String fileName = FileUtil.getAbsolutePathOfRelativePath(this.sesServerOptionPropertiesFilePath);
			super.read(fileName);
		} catch (IOException e) {
			// A read failure is rethrown as an unchecked exception, which makes Spring
			// initialisation fail instead of leaving an empty option set.
			throw new SesRuntimeException("Unable to read ressource"+this.sesServerOptionPropertiesFilePath, e);
		}
	}

	
	/**
	 * Retourne la chaîne représentant les options à activer ou non càd la localisation du fichier
	 * @return the sesServerOptionPropertiesFilePath
	 */
	public String getSesServerOptionPropertiesFilePath() {
		return sesServerOptionPropertiesFilePath;
	}

	/**
	 * Positionner la chaîne représentant les options à activer ou non càd la localisation du fichier
	 * @param sesServerOptionPropertiesFilePath the sesServerOptionPropertiesFilePath to set
	 */
	public void setSesServerOptionPropertiesFilePath(
			String sesServerOptionPropertiesFilePath) {
		this.sesServerOptionPropertiesFilePath = sesServerOptionPropertiesFilePath;
	}

	/** 
	 * @see com.daldetro.commun.mixte.service.option.ISesOptionProperties#gimeOptionSesServer()
	 */
	@Override
	public AbstractSesOption gimeOptionSesServer() {
		// Reads the values loaded by afterPropertiesSet, so it should only be called after that
		// method has run.
		SesOptionServer optionSesServer = new SesOptionServer();
		//option à charger depuis ce fichier de parametrage
		optionSesServer.setDayRepeat(isActivated(super.getValue(DAY_REPEAT)));
		optionSesServer.setPrintModifiedSticker(isActivated(super.getValue(PRINT_MODIFIED_STICKER)));
		// TypeStore is the only option copied as a raw string, with no yes/no conversion.
		optionSesServer.setTypeStore(super.getValue(TYPE_STORE));
		optionSesServer.setExportShelfLabel(isActivated(super.getValue(EXPORT_SHELF_LABEL)));
		optionSesServer.setPrintG4Sticker(isActivated(super.getValue(PRINT_G4_STICKER)));
		optionSesServer.setMailActivated(isActivated(super.getValue(LAUNCH_MAIL)));
		optionSesServer.setAuditActivated(isActivated(super.getValue(LAUNCH_AUDIT)));
		optionSesServer.setCommandBOActivated(isActivated(super.getValue(LAUNCH_COMMAND_BO)));
		optionSesServer.setFileReportActivated(isActivated(super.getValue(LAUNCH_FILE_REPORT)));
		optionSesServer.setImmediatePrintingActivated(isActivated(super.getValue(IMMEDIATE_PRINTING)));
		optionSesServer.setDpNetServerLaunched(isActivated(super.getValue(DP_NET_SERVER)));
		optionSesServer.setLogicalExpressionUsed(isActivated(super.getValue(USE_LOGICAL_EXPRESSION)));
		return optionSesServer;
	}

	@Override
	public void saveOptionSesServer(AbstractSesOption optionSesServer)throws IOException {
		// Only a SesOptionServer is accepted; any other AbstractSesOption subtype makes this cast
		// throw ClassCastException before anything is written.
		SesOptionServer option = (SesOptionServer)optionSesServer; 
		// defineBoolean writes "Yes" or "No", which isActivated reads back as true or false, so a
		// save followed by a read keeps every flag.
		super.setValue(DAY_REPEAT, defineBoolean(option.isDayRepeat()));
		super.setValue(PRINT_MODIFIED_STICKER, defineBoolean(option.isPrintModifiedSticker()));
		super.setValue(TYPE_STORE, option.getTypeStore());
		super.setValue(EXPORT_SHELF_LABEL, defineBoolean(option.isExportShelfLabel()));
		super.setValue(PRINT_G4_STICKER, defineBoolean(option.isPrintG4Sticker()));
		super.setValue(LAUNCH_MAIL, defineBoolean(option.isMailActivated()));
		super.setValue(LAUNCH_AUDIT, defineBoolean(option.isAuditActivated()));
		super.setValue(LAUNCH_COMMAND_BO, defineBoolean(option.isCommandBOActivated()));
		super.setValue(LAUNCH_FILE_REPORT, defineBoolean(option.isFileReportActivated()));
		super.setValue(IMMEDIATE_PRINTING, defineBoolean(option.isImmediatePrintingActivated()));
		super.setValue(DP_NET_SERVER, defineBoolean(option.isDpNetServerLaunched()));
		super.setValue(USE_LOGICAL_EXPRESSION, defineBoolean(option.isLogicalExpressionUsed()));
		// All twelve keys are set in memory first and the file is written in one call at the end.
		super.writePropertyFile(FileUtil.getAbsolutePathOfRelativePath(this.sesServerOptionPropertiesFilePath));
	}
}
