package com.daldetro.commun.mixte.referenciel.option.configuration;

import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.commun.technical.tools.util.PropertiesFile;

import java.io.File;
import java.io.IOException;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Build the properties for the dpnet server.
 *
 */
public class PropertiesOptionDpNetServer  extends PropertiesFile implements InitializingBean{

	private static PropertiesOptionDpNetServer instance;

	int portSocketListner;

	public String language = "";
	
	public String languageFileName = "";
	
	public String conversionFileName = "";
	
	public String handheldDirectory = "";
	  
	
	public static final String FILE_PATH = "cfg"+ File.separator + "option"+ File.separator + "optionDpNetServer.properties";

	/**
	 * Constructor reading the dpnet server option file.
	 */
	public PropertiesOptionDpNetServer() {

		String resource = FileUtil.getAbsolutePathOfRelativePath(FILE_PATH);
		try {

			super.read(resource);

		} catch (IOException e) {

			// Here a read failure is fatal: the constructor throws SesRuntimeException instead of
			// falling back to empty values.
			throw new SesRuntimeException("Unable to read resource " + resource,
					e);
		}
		
	}
	
	public static PropertiesOptionDpNetServer getInstance() {

		// The object is created on the first call and reused afterwards. The file is read only at
		// creation.
		if(instance == null) {
				instance = new PropertiesOptionDpNetServer();
		}
		return instance;
	}
	

	public void afterPropertiesSet() throws Exception {

		Assert.notNull(portSocketListner,"number of port socket listner is required");

	}

	
	public int getPortSocketListner() {
		// The value is parsed from the properties on every call, not taken from the field set by
		// setPortSocketListner. A non-numeric value makes Integer.parseInt throw
		// NumberFormatException.
		return Integer.parseInt(super.getValue("dpnetserver.portSocketListner"));
	}


	public void setPortSocketListner(int portSocketListner) {
		this.portSocketListner = portSocketListner;
		super.setValue("dpnetserver.portSocketListner", String.valueOf(portSocketListner));
	}




	/**
	 * @return the language
	 */
	public String getLanguage() {
		// The getters read the loaded properties. The setters write back into them; the
		// other setters also store to the public fields.
		return super.getValue("dpnetserver.language");
	}


	/**
	 * @return the languageFileName
	 */
	public String getLanguageFileName() {
		return super.getValue("dpnetserver.languageFileName");
	}


	/**
	 * @return the conversionFileName
	 */
	public String getConversionFileName() {
		return super.getValue("dpnetserver.conversionFileName");
	}


	/**
	 * @return the handheldDirectory
	 */
	public String getHandheldDirectory() {
		return super.getValue("dpnetserver.handheldDirectory");
	}


	/**
	 * @param language the language to set
	 */
	public void setLanguage(String language) {
		
		super.setValue("dpnetserver.language", language);
	}


	/**
	 * @param languageFileName the languageFileName to set
	 */
	public void setLanguageFileName(String languageFileName) {
		this.languageFileName = languageFileName;
		super.setValue("dpnetserver.languageFileName", languageFileName);
	}


	/**
	 * @param conversionFileName the conversionFileName to set
	 */
	public void setConversionFileName(String conversionFileName) {
		this.conversionFileName = conversionFileName;
		super.setValue("dpnetserver.conversionFileName", conversionFileName);
	}


	/**
	 * @param handheldDirectory the handheldDirectory to set
	 */
	public void setHandheldDirectory(String handheldDirectory) {
		this.handheldDirectory = handheldDirectory;
		super.setValue("dpnetserver.handheldDirectory", handheldDirectory);
	}
	

}
