package com.daldetro.configuration.service.option;

import com.daldetro.commun.mixte.referenciel.option.AbstractSesOption;
import com.daldetro.commun.mixte.referenciel.option.SesOptionDriver;
import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.technical.io.FileUtil;

import java.io.IOException;

import org.springframework.util.Assert;

/**
 * Fabrique pour récupérer les options du driver
 */
public class SesDriverOptionProperties extends AbstractSesOptionProperties {
	
	/**
     * <p>
     * Chemin du fichier de propriétés des options driver
     * </p >
     * <p>
     * jamais null!
     * </p >
     */
	private String sesDriverOptionPropertiesFilePath;
	
	/**
	 * <p>
	 * Constructeur pour spring
	 * </p>
	 */
	public SesDriverOptionProperties() {
		super();
	}
	
	
	/** 
	 * @see com.daldetro.commun.mixte.service.option.ISesOptionProperties#gimeOptionSesServer()
	 */
	@Override
	public AbstractSesOption gimeOptionSesServer() {
		// A new option object is returned on each call, and nothing is read from the properties
		// file for the driver.
		SesOptionDriver optionDriverServer = new SesOptionDriver();
		//aucune option à définir pour le driver
		return optionDriverServer;
	}


	@Override
	public void saveOptionSesServer(AbstractSesOption optionSesServer)throws IOException {
	
	}
	
	@Override
	public void afterPropertiesSet() throws Exception {
		// Spring calls this after the setters. The path must be configured or startup fails with
		// IllegalArgumentException.
		Assert.notNull(this.sesDriverOptionPropertiesFilePath, "sesServerPropertiesFilePath is required");
		try {
			// The relative path is resolved to an absolute one before reading. An IOException is
			// wrapped in a runtime exception, so bean creation fails.
			String fileName = FileUtil.getAbsolutePathOfRelativePath(this.sesDriverOptionPropertiesFilePath);
			super.read(fileName);
		} catch (IOException e) {
			throw new SesRuntimeException("Unable to read ressource"+this.sesDriverOptionPropertiesFilePath, e);
		}
	}


	/**
	 * @return the sesDriverOptionPropertiesFilePath
	 */
	public String getSesDriverOptionPropertiesFilePath() {
		return sesDriverOptionPropertiesFilePath;
	}


	/**
	 * @param sesDriverOptionPropertiesFilePath the sesDriverOptionPropertiesFilePath to set
	 */
	public void setSesDriverOptionPropertiesFilePath(
			String sesDriverOptionPropertiesFilePath) {
		this.sesDriverOptionPropertiesFilePath = sesDriverOptionPropertiesFilePath;
	}
	


}
