/*
 * Implements customization export to, and import from, a zip archive made of named entries:
 * description, configuration and template XML, four script text files, and directory trees. Export
 * dumps each part from the data access and configuration managers into temporary files in the
 * working directory, then zips those files together with the configured directories. Import reads
 * the description first to reject an unsupported version, then feeds each entry back to the same
 * managers and unpacks the directory entries into the configured paths. Font and configuration
 * caches are refreshed only after a fully successful import. All path fields and both managers are
 * injected through setters and checked in afterPropertiesSet.
 */
package com.daldetro.serveur.service.customization.importexport.impl;

import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.transfertobject.customization.CustomizationDescription;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.commun.technical.io.ZipUtil;
import com.daldetro.commun.technical.io.ZipUtilException;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.commun.technical.spring.hibernate.DAOException;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.fontmanager.service.impl.SesFontMgrImpl;
import com.daldetro.serveur.service.customization.dataaccess.DataAccessException;
import com.daldetro.serveur.service.customization.dataaccess.IDataAccess;
import com.daldetro.serveur.service.customization.importexport.IImportExportMgr;
import com.daldetro.serveur.service.customization.importexport.ImportExportException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class ImportExportMgrImpl implements IImportExportMgr, InitializingBean {

    protected final transient Logger logger = Logger.getLogger(this.getClass());

    /**
     * Charset for the XML parts, which are written and read through readers and writers; the
     * script parts are copied as raw bytes, with no charset applied here.
     */
    public static final String DEFAULT_ENCODING = "UTF-8";

    private IDataAccess dataAccess;

    private IConfigurationMgr configurationMgr;

    /**
     * Directory paths injected by setters; export and import resolve the zip directory entries
     * against them, and deleteCustomization clears several of them.
     */
    private String pathToTraductionDir;

    private String pathToPersoModelDir;

    private String pathParentGraphicLabel;

    private String pathToGraphicLabelImage;

    private String pathToGraphicLabelFont;

    private String pathToControlScriptDir;

    private String pathToDynamicImageDir;

    /**
     * Entry names inside the archive; export also uses the file entries as names of temporary
     * files relative to the working directory, so two exports running at once in one process would
     * share them.
     */
    private static final String TRADUCTION_ENTRY_NAME = "traduction";

    private static final String PERSO_ENTRY_NAME = "perso";

    private static final String SCREEN_ENTRY_NAME = "screen";

    private static final String DESCRIPTION_ENTRY_NAME = "description.xml";

    private static final String CONFIGURATION_ENTRY_NAME = "configuration.xml";

    private static final String TEMPLATE_ENTRY_NAME = "template.xml";

    private static final String GROOVY_ENTRY_NAME = "groovy.txt";
    
    private static final String AUDIT_ENTRY_NAME = "audit.txt";

    private static final String COMMAND_BO_ENTRY_NAME = "commandBO.txt";
    
    private static final String CONTROL_SCRIPT_ENTRY_NAME = "control-script.txt";

    /**
     * Returns the full path of the written zip, which may carry a _N suffix when the first-choice
     * name is taken.
     */
    public String exportCustomization(String toPath) throws ImportExportException, IOException {
        logger.info("export template");

        // Relative names, so the temporary files land in the JVM's current working directory and
        // match the entry names added to the zip below.
        File fileTemplate = new File(TEMPLATE_ENTRY_NAME);
        File fileConfiguration = new File(CONFIGURATION_ENTRY_NAME);
        File fileCustomizationDescription = new File(DESCRIPTION_ENTRY_NAME);
        File fileGroovy = new File(GROOVY_ENTRY_NAME);
        File fileAuditGroovy = new File(AUDIT_ENTRY_NAME);
        File fileCommandBOGroovy = new File(COMMAND_BO_ENTRY_NAME);
        File fileControlScript = new File(CONTROL_SCRIPT_ENTRY_NAME);

        try {

            // Three XML parts go through UTF-8 writers; the four script parts below are plain byte
            // streams handed straight to the data access layer.
            OutputStreamWriter outputTemplate = new OutputStreamWriter(new FileOutputStream(fileTemplate), DEFAULT_ENCODING);
            OutputStreamWriter outputConfiguration = new OutputStreamWriter(new FileOutputStream(fileConfiguration),
                                                                            DEFAULT_ENCODING);

            OutputStreamWriter outputCustomizationDescription = new OutputStreamWriter(new FileOutputStream(fileCustomizationDescription),
                                                                                       DEFAULT_ENCODING);

            OutputStream outputGroovy = new FileOutputStream(fileGroovy);
            OutputStream outputAuditGroovy = new FileOutputStream(fileAuditGroovy);
            OutputStream outputCommandBOGroovy = new FileOutputStream(fileCommandBOGroovy);
            OutputStream outputControlScript = new FileOutputStream(fileControlScript);

            try {
                logger.info("export configuration");
                dataAccess.exportConfiguration(outputConfiguration);
                logger.info("export template");
                dataAccess.exportTemplate(outputTemplate); 
                logger.info("export customization description");
                configurationMgr.exportCustomizationDescription(outputCustomizationDescription);
                logger.info("export groovy script");
                dataAccess.exportGroovyScript(outputGroovy);
                dataAccess.exportAuditScript(outputAuditGroovy);
                dataAccess.exportCommandBOScript(outputCommandBOGroovy);
                dataAccess.exportControlScript(outputControlScript);
            } catch (Exception e) {
                throw new ImportExportException(e);
            } finally {
                outputTemplate.close();
                outputConfiguration.close();
                outputCustomizationDescription.close();
                outputGroovy.close();
                outputAuditGroovy.close();
                outputCommandBOGroovy.close();
                outputControlScript.close();
            }

            // The description is parsed back from the file just written because the archive's base
            // name comes from its getFileName value.
            InputStream customizationDescriptionInput = new FileInputStream(fileCustomizationDescription);
            CustomizationDescription desc;
            try {
                desc = configurationMgr.getCustomizationDescription(new InputStreamReader(customizationDescriptionInput,
                                                                                          DEFAULT_ENCODING));
            } finally {
                customizationDescriptionInput.close();
            }
            // Example: toPath "/exports" with a file name "custA" gives "/exports/custA.zip"
            // before the uniqueness check.
            String toZipFile = (toPath + File.separator + desc.getFileName() + ".zip");

			
			// Keeps an existing archive from being overwritten, because the stream opened next
			// truncates its target (append is false).
			toZipFile = controlExportFilename(toZipFile);
			
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(toZipFile, false));
            try {
                ZipUtil.getInstance().addEntry(out, CONFIGURATION_ENTRY_NAME, CONFIGURATION_ENTRY_NAME);
                ZipUtil.getInstance().addEntry(out, TEMPLATE_ENTRY_NAME, TEMPLATE_ENTRY_NAME);
                ZipUtil.getInstance().addEntry(out, GROOVY_ENTRY_NAME, GROOVY_ENTRY_NAME);
                ZipUtil.getInstance().addEntry(out, AUDIT_ENTRY_NAME, AUDIT_ENTRY_NAME);
                ZipUtil.getInstance().addEntry(out, COMMAND_BO_ENTRY_NAME, COMMAND_BO_ENTRY_NAME);
                ZipUtil.getInstance().addEntry(out, DESCRIPTION_ENTRY_NAME, DESCRIPTION_ENTRY_NAME);
            
                // This directory is always added, while the screen and perso directories are added
                // only when they exist as directories.
                ZipUtil.getInstance().addEntry(out, TRADUCTION_ENTRY_NAME, pathToTraductionDir);

                if (new File(pathParentGraphicLabel).isDirectory()) {
                    ZipUtil.getInstance().addEntry(out, SCREEN_ENTRY_NAME, pathParentGraphicLabel);
                }
                if (new File(pathToPersoModelDir).isDirectory()) {
                    ZipUtil.getInstance().addEntry(out, PERSO_ENTRY_NAME, pathToPersoModelDir);
                }
            
                // The exported control script file is stored under the screen entry only when the
                // graphic label parent directory holds no control script of its own; otherwise the
                // copy from that directory is used.
                if(!new File(pathParentGraphicLabel, CONTROL_SCRIPT_ENTRY_NAME).exists()){
                	ZipUtil.getInstance().addEntry(out, SCREEN_ENTRY_NAME + "/" + CONTROL_SCRIPT_ENTRY_NAME, CONTROL_SCRIPT_ENTRY_NAME);
                }
            
            } finally {
                out.close();
            }
            return toZipFile;
        } finally {
            // Each temporary file is deleted right away and is also registered with deleteOnExit,
            // so a file whose immediate delete fails is still removed when the JVM exits; this
            // runs on success and on failure.
            fileTemplate.deleteOnExit();
            fileConfiguration.deleteOnExit();
            fileCustomizationDescription.deleteOnExit();
            fileGroovy.deleteOnExit();
            fileAuditGroovy.deleteOnExit();
            fileCommandBOGroovy.deleteOnExit();
            fileControlScript.deleteOnExit();
            
            fileTemplate.delete();
            fileConfiguration.delete();
            fileCustomizationDescription.delete();
            fileGroovy.delete();
            fileAuditGroovy.delete();
            fileCommandBOGroovy.delete();
            fileControlScript.delete();
        }
    }
    
    /**
     * Finds the first free name by inserting _1, _2, ... before a three-character extension.
     * Example: "/out/cust.zip" exists, so "/out/cust_1.zip" is tried, then "/out/cust_2.zip" if
     * that also exists. A name that does not exist is returned unchanged.
     */
    private String controlExportFilename(String exportFilename){
    	String retour = exportFilename;
    	int incCompteurFile;
    	File fichier = new File (retour);
    	String rootFilename;
    	String extension;
    	
    	if (fichier.exists()){
    		incCompteurFile = 1;
    		rootFilename = retour;
    		extension = "";
    		// The split happens only when the last dot is exactly four characters from the end, as
    		// in ".zip"; otherwise the counter is appended to the whole name, for example
    		// "/out/name" becomes "/out/name_1".
    		if (retour.lastIndexOf('.')==retour.length()-4){
    			rootFilename = retour.substring(0, retour.lastIndexOf('.'));
    			extension = retour.substring(retour.lastIndexOf('.'));
    		}
    		do{
    			retour = rootFilename + "_" + incCompteurFile + extension;
    			fichier = new File (retour);
    			incCompteurFile++;
    		}while(fichier.exists());
    	}
    	
    	return retour;
    }

    /**
     * Template and configuration are removed through the data access layer before the directories;
     * a data access failure stops the method before any directory is touched.
     */
    public void deleteCustomization() throws ImportExportException {
        try {
            dataAccess.deleteTemplate();

            dataAccess.deleteConfiguration();

            FileUtil.deleteAll(pathToPersoModelDir);
            FileUtil.deleteAll(pathToTraductionDir);
            FileUtil.deleteAll(pathToGraphicLabelFont);
            FileUtil.deleteAll(pathToGraphicLabelImage);
            FileUtil.deleteAll(pathToControlScriptDir);

        } catch (DataAccessException e) {
            throw new ImportExportException(e);
        }
    }

    /**
     * Reads only the description entry of the archive and returns whatever the configuration
     * manager parses from it, possibly null. Open failures are wrapped, while a close failure is
     * only logged so that it cannot mask the result.
     */
    public CustomizationDescription getCustomizationDescription(String pathToZip) throws ImportExportException,
            FileNotFoundException {
        InputStream input;
        try {
            input = ZipUtil.getInstance().getStreamFromZip(pathToZip, DESCRIPTION_ENTRY_NAME);
        } catch (IOException e) {
            throw new ImportExportException(e);
        } catch (ZipUtilException e) {
            throw new ImportExportException(e);
        }
        try {
            return configurationMgr.getCustomizationDescription(new InputStreamReader(input, DEFAULT_ENCODING));
        } catch (UnsupportedEncodingException e) {
            throw new ImportExportException(e);
        } finally {
            try {
                input.close();
            } catch (IOException e) {
                logger.warn("Exception during file close of " + DESCRIPTION_ENTRY_NAME, e);
            }
        }
    }

    /**
     * Order matters: the description is validated before anything is written, and the caches are
     * rebuilt only after every part has been imported. If any step fails, the parts imported
     * before it stay in place.
     */
    public void importCustomization(String pathToZip) throws IOException, ImportExportException {
        CustomizationDescription customDescription = gimeCustomizationDescription(pathToZip);
        // The method returns true for version P1, so an archive with that version is rejected here
        // before any data changes.
        if (isCustomizationDescriptionCompatibleP1Version(customDescription)) {
            throw new ImportExportException("Customization personnalisation version "
                    + customDescription.getPersonnalisationVersion() + " is not supported. The current version is "
                    + CustomizationDescription.EnumPersonnalisation.P5);
        }

        // Each entry is fed to its manager before the directories are unpacked; IOException passes
        // through unwrapped, while the four listed exception types are wrapped.
        try {
            importCustomizationDescription(pathToZip);

            importGroovyScript(pathToZip);
            
            importControlScript(pathToZip);

            importInputConfiguration(pathToZip);
            
            importInputTemplate(pathToZip);

            // Each target path is prepared just before the entry meant for it is extracted.
            FileUtil.mkdirsOrDeleteIfFile(pathToControlScriptDir);
            ZipUtil.getInstance().importDirFromEntry(pathToZip, SCREEN_ENTRY_NAME, CONTROL_SCRIPT_ENTRY_NAME, pathToControlScriptDir);
            
            FileUtil.mkdirsOrDeleteIfFile(pathToTraductionDir);
            ZipUtil.getInstance().importDirFromEntry(pathToZip, TRADUCTION_ENTRY_NAME, pathToTraductionDir);
            FileUtil.mkdirsOrDeleteIfFile(pathToPersoModelDir);
            ZipUtil.getInstance().importDirFromEntry(pathToZip, PERSO_ENTRY_NAME, pathToPersoModelDir);
            // The image and font directories are prepared but receive no entry of their own; the
            // screen entry is extracted into their parent directory two lines below.
            FileUtil.mkdirsOrDeleteIfFile(pathToGraphicLabelImage);
            FileUtil.mkdirsOrDeleteIfFile(pathToGraphicLabelFont);
            FileUtil.mkdirsOrDeleteIfFile(pathParentGraphicLabel);
            ZipUtil.getInstance().importDirFromEntry(pathToZip, SCREEN_ENTRY_NAME, pathParentGraphicLabel);

        } catch (DataAccessException e) {
            throw new ImportExportException(e);
        } catch (DAOException e) {
            throw new ImportExportException(e);
        } catch (ConfigurationException e) {
            throw new ImportExportException(e);
        } catch (ZipUtilException e) {
            throw new ImportExportException(e);
        }

        // Runs only when no exception was thrown above; fonts unpacked with the screen entry
        // become visible only after this rebuild.
        fillCacheWithNewFontsImported();
        configurationMgr.clearCache();
    }

    /**
     * Looks up the font manager bean by the name "ISesFontMgr" and casts it to the concrete class.
     * The cache is nulled before it is refilled so that fonts from the new archive are loaded.
     */
    private void fillCacheWithNewFontsImported(){
	SesFontMgrImpl fontMgr = ((SesFontMgrImpl) ContextFactory.getInstance().getRessource("ISesFontMgr"));
	fontMgr.setFontCache(null);
	fontMgr.fillFontsCache();
    }
    
    /**
     * Returns true only when the archive's version equals P1; a null version would throw a
     * NullPointerException here.
     */
    public boolean isCustomizationDescriptionCompatibleP1Version(CustomizationDescription customDescription) {
        return customDescription.getPersonnalisationVersion().equals(
                                                                     CustomizationDescription.EnumPersonnalisation.P1);
    }

    /**
     * Clears the configuration cache before importing the description read from the archive as
     * UTF-8.
     */
    public void importCustomizationDescription(String pathToZip) throws ZipUtilException, IOException,
            UnsupportedEncodingException, ConfigurationException {
        configurationMgr.clearCache();
        InputStream inputCustom = ZipUtil.getInstance().getStreamFromZip(pathToZip, DESCRIPTION_ENTRY_NAME);
        try {
            InputStreamReader input = new InputStreamReader(inputCustom, DEFAULT_ENCODING);
            try {
                configurationMgr.importCustomizationDescription(input);
            } finally {
                input.close();
            }
        } finally {
            inputCustom.close();
        }
    }

    /**
     * Hands the template entry to the same importAll method that importInputConfiguration uses;
     * the two differ only in which entry they read.
     */
    public void importInputTemplate(String pathToZip) throws ZipUtilException, IOException,
            UnsupportedEncodingException, DataAccessException, DAOException {
        InputStream inputTemplate = ZipUtil.getInstance().getStreamFromZip(pathToZip, TEMPLATE_ENTRY_NAME);
        try {
            InputStreamReader input = new InputStreamReader(inputTemplate, DEFAULT_ENCODING);
            try {
                dataAccess.importAll(input);
            } finally {
                input.close();
            }
        } finally {
            inputTemplate.close();
        }
    }

    /**
     * Reads the configuration entry as UTF-8 and passes it to importAll; importCustomization calls
     * this before the template import.
     */
    public void importInputConfiguration(String pathToZip) throws ZipUtilException, IOException,
            UnsupportedEncodingException, DataAccessException, DAOException {
        InputStream inputConfig = ZipUtil.getInstance().getStreamFromZip(pathToZip, CONFIGURATION_ENTRY_NAME);
        try {
            InputStreamReader input = new InputStreamReader(inputConfig, DEFAULT_ENCODING);
            try {
                dataAccess.importAll(input);
            } finally {
                input.close();
            }
        } finally {
            inputConfig.close();
        }
    }

    /**
     * The main script stream is opened first and stays open while the optional audit and command
     * scripts are handled; the main script is imported last. The main script entry is required,
     * since its stream is opened without an existence check.
     */
    public void importGroovyScript(String pathToZip) throws ZipUtilException, IOException, DataAccessException {
        InputStream inputGroovy = ZipUtil.getInstance().getStreamFromZip(pathToZip, GROOVY_ENTRY_NAME);
        try {
        
            // The audit entry is optional; when it is absent, nothing is imported for it and the
            // earlier audit script is left as it was.
            if(ZipUtil.getInstance().existEntryInZip(pathToZip, AUDIT_ENTRY_NAME)){
	            InputStream inputAuditGroovy = ZipUtil.getInstance().getStreamFromZip(pathToZip, AUDIT_ENTRY_NAME);
	            // A second, independent stream is used to probe the first byte, so the stream
	            // passed to the import still starts at byte zero. An empty entry makes read return
	            // -1, and the import is skipped.
	            InputStream inputAuditTemp = ZipUtil.getInstance().getStreamFromZip(pathToZip, AUDIT_ENTRY_NAME);
	            boolean fichierNonNull = false;
	            try {
	            	fichierNonNull = inputAuditTemp.read()>0;
	            } finally {
	            	inputAuditTemp.close();
	            }
	            try {
	            	if(fichierNonNull)
	            		dataAccess.importAuditScript(inputAuditGroovy);
	            } finally {
	            	inputAuditGroovy.close();
	            }
            }
        
            // Runs between the audit and main script imports.
            importCommandBOScript(pathToZip);
        
            dataAccess.importGroovyScript(inputGroovy);
        } finally {
            inputGroovy.close();
        }
    }
    
    /**
     * Same probe pattern as the audit script: the entry must exist and a fresh stream must yield a
     * positive first byte; only then is the untouched stream imported.
     */
    private void importCommandBOScript(String pathToZip) throws ZipUtilException, IOException, DataAccessException {
        if(ZipUtil.getInstance().existEntryInZip(pathToZip, COMMAND_BO_ENTRY_NAME)){
	        InputStream inputCommandBOGroovy = ZipUtil.getInstance().getStreamFromZip(pathToZip, COMMAND_BO_ENTRY_NAME);
	        InputStream inputCommandBOTemp = ZipUtil.getInstance().getStreamFromZip(pathToZip, COMMAND_BO_ENTRY_NAME);
	        boolean fichierNonNull = false;
	        try {
	        	fichierNonNull = inputCommandBOTemp.read()>0;
	        } finally {
	        	inputCommandBOTemp.close();
	        }
	        try {
	        	if(fichierNonNull)
	        		dataAccess.importCommandBOScript(inputCommandBOGroovy);
	        } finally {
	        	inputCommandBOGroovy.close();
	        }
        }
    }
    
    /**
     * The control script is imported only when its entry is present at the archive root and its
     * first byte read is positive; any opened stream is closed either way.
     */
    public void importControlScript(String pathToZip) throws ZipUtilException, IOException, DataAccessException{
    	if(ZipUtil.getInstance().existEntryInZip(pathToZip, CONTROL_SCRIPT_ENTRY_NAME)){
	        InputStream inputControlScript = ZipUtil.getInstance().getStreamFromZip(pathToZip, CONTROL_SCRIPT_ENTRY_NAME);
	        InputStream inputControlScriptTemp = ZipUtil.getInstance().getStreamFromZip(pathToZip, CONTROL_SCRIPT_ENTRY_NAME);
	        boolean fichierNonNull = false;
	        try {
	        	fichierNonNull = inputControlScriptTemp.read()>0;
	        } finally {
	        	inputControlScriptTemp.close();
	        }
	        try {
	        	if(fichierNonNull)
	        		dataAccess.importControlScript(inputControlScript);
	        } finally {
	        	inputControlScript.close();
	        }
        }
    }

    /**
     * Same as getCustomizationDescription, except that a null result becomes an
     * ImportExportException naming the archive path.
     */
    public CustomizationDescription gimeCustomizationDescription(String pathToZip) throws ImportExportException,
            FileNotFoundException {
        logger.debug("import de Setting, chemin du fichier :" + pathToZip);

        CustomizationDescription customDescription = getCustomizationDescription(pathToZip);
        if (null == customDescription) {
            throw new ImportExportException("No customization description is available in " + pathToZip);
        }
        return customDescription;
    }

    public IDataAccess getDataAccess() {
        return dataAccess;
    }

    public String getPathToTraductionDir() {
        return pathToTraductionDir;
    }


    public String getPathToGraphicLabelImage() {
        return pathToGraphicLabelImage;
    }

    public String getPathToGraphicLabelFont() {
        return pathToGraphicLabelFont;
    }

    public String getPathToPersoModelDir() {
        return pathToPersoModelDir;
    }

    public String getPathParentGraphicLabel() {
        return pathParentGraphicLabel;
    }

    public String getPathTControlScriptDir() {
		return pathToControlScriptDir;
	}

	public void setDataAccess(IDataAccess databaseAccess) {
        this.dataAccess = databaseAccess;
    }

    public void setPathToTraductionDir(String pathToLanguage) {
        this.pathToTraductionDir = pathToLanguage;
    }

    public void setPathToPersoModelDir(String pathToPersoModelDir) {
        this.pathToPersoModelDir = pathToPersoModelDir;
    }

    public void setPathToGraphicLabelImage(String pathToGraphicLabelImage) {
        this.pathToGraphicLabelImage = pathToGraphicLabelImage;
    }

    public void setPathToGraphicLabelFont(String pathToGraphicLabelFont) {
        this.pathToGraphicLabelFont = pathToGraphicLabelFont;
    }

    public void setPathParentGraphicLabel(String pathParentGraphicLabel) {
        this.pathParentGraphicLabel = pathParentGraphicLabel;
    }

    public void setConfigurationMgr(IConfigurationMgr configurationMgr) {
        this.configurationMgr = configurationMgr;
    }

    public void setPathToControlScriptDir(String pathToControlScriptDir) {
		this.pathToControlScriptDir = pathToControlScriptDir;
	}

	/**
	 * Runs after Spring sets the properties and fails with IllegalArgumentException on the first
	 * missing dependency or path. pathToDynamicImageDir is not among the values checked.
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		Assert.notNull(dataAccess, "dataAccess is required");
		Assert.notNull(pathToTraductionDir, "pathToTraductionDir is required");
		Assert.notNull(pathToPersoModelDir, "pathToPersoModelDir is required");
		Assert.notNull(pathToControlScriptDir, "pathToControlScriptDir is required");
		Assert.notNull(pathToGraphicLabelImage, "pathToGraphicLabelImage is required");
		Assert.notNull(pathToGraphicLabelFont, "pathToGraphicLabelFont is required");
		Assert.notNull(pathParentGraphicLabel, "pathParentGraphicLabel is required");
		Assert.notNull(configurationMgr, "configurationMgr is required");
	}

	public void setPathToDynamicImageDir(String pathToDynamicImageDir) {
		this.pathToDynamicImageDir = pathToDynamicImageDir;
	}

	public String getPathToDynamicImageDir() {
		return pathToDynamicImageDir;
	}

}
