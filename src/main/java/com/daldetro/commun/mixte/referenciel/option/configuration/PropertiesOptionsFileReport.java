package com.daldetro.commun.mixte.referenciel.option.configuration;

import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.commun.technical.tools.util.PropertiesFile;

import java.io.IOException;

import org.springframework.beans.factory.InitializingBean;

/**
 * <p>PropertiesOptionsFileReport.java is the option configuration for the file report.
 * </p>
 */
public final class PropertiesOptionsFileReport extends PropertiesFile implements InitializingBean {

	/** Singleton instance. */
    private static PropertiesOptionsFileReport instance;

    /** The option path. */
    protected String optionPath;
    
    /** the pathGeneratedReportFile. */
    public static final String PATH_GENERATED_REPORT_FILE = "inputmanager.filereport.pathGeneratedReportFile";

    /**
     * Private constructor from a resource.
     *
     * @param filePath
     *            the file to read in.
     */
    private PropertiesOptionsFileReport(String filePath) {
        // If the read fails, getInstance throws and instance stays null, so the next call retries.
        String resource = FileUtil.getAbsolutePathOfRelativePath(filePath);
        try {
            super.read(resource);
        } catch (IOException e) {
            throw new SesRuntimeException("Unable to read resource " + resource, e);
        }
    }

    /**
     * Retrieve the singleton instance of the PropertiesOptionsFileReport.
     *
     * @param filePath
     *            the file to read in on first call.
     * @return singleton instance.
     */
    public static PropertiesOptionsFileReport getInstance(String filePath) {
        // The lock is the class itself. filePath is used only while no instance exists; later
        // calls get the first instance for any path.
        synchronized (PropertiesOptionsFileReport.class) {
            if (instance == null) {
                instance = new PropertiesOptionsFileReport(filePath);
            }
            return instance;
        }

    }
    
	/**
     * Gets the option path.
     *
     * @return the option path
     */
    public String getOptionPath() {
        return optionPath;
    }
    
    /**
     * @return the pathGeneratedReportFile
     */
    public String getPathGeneratedReportFile() {
        return super.getValue(PATH_GENERATED_REPORT_FILE);
    }
    
    /**
     * Sets the option path.
     *
     * @param optionPath the new option path
     */
    public void setOptionPath(String optionPath) {
        // Storing optionPath changes no loaded value; afterPropertiesSet never reads it.
        this.optionPath = optionPath;
    }
    
    /**
     * @param pathGeneratedReportFile the pathGeneratedReportFile to set
     */
    public void setPathGeneratedReportFile(String pathGeneratedReportFile) {
        super.setValue(PATH_GENERATED_REPORT_FILE, pathGeneratedReportFile);
    }
    
	/**
	 * optionPath is not read here, so only the file given to the first successful getInstance call
	 * is loaded.
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		// Nothing to initialise: the file is read in the constructor.
	}
}
