/*
 * Eagerly created singleton that reads the server properties file cfg/SesServeur.properties once,
 * in its private constructor, and exposes String getters and setters for the input manager keys.
 * Each accessor passes one key constant to the inherited getValue or setValue. Callers share the
 * single instance returned by getInstance().
 */
package com.daldetro.configuration.service.configuration;

import com.daldetro.commun.technical.io.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * Proprietes du serveur lues dans le fichier de la config standard.
 */
public final class PropertiesSesStandardServer extends AbstractPropertiesSesServer {

    /**
     * Keys used by the accessors below. The audit and command script keys have getters but no
     * setters in this class.
     */
    public static final String INPUTMANAGER_DIR_BACKUP = "inputmanager.access.dirbackup";
    public static final String INPUTMANAGER_REMOTE_SERVER_IP = "inputmanager.access.remoteServerIp";
    public static final String INPUTMANAGER_LOT_SIZE = "inputmanager.mapper.config.lotSize";
    public static final String INPUTMANAGER_FIRE_LINE_READ = "inputmanager.parser.firelineread";
    public static final String INPUTMANAGER_GROOVYSCRIPT = "inputmanager.parser.groovyscript";
    public static final String INPUTMANAGER_AUDITSCRIPT = "inputmanager.parser.auditscript";
    public static final String INPUTMANAGER_COMMANDSCRIPT= "inputmanager.parser.commandboscript";
    public static final String INPUTMANAGER_CONTROLSCRIPT = "inputmanager.parser.controlscript";
    // FICHIER PROPERTIES PAR DEFAUT
    private static final String PROPERTIES_PATH = "cfg" + File.separator + "SesServeur.properties";
    /**
     * Built during class initialisation, so the file has already been read by the time
     * getInstance() first returns.
     */
    private static final PropertiesSesStandardServer INSTANCE = new PropertiesSesStandardServer();



    private PropertiesSesStandardServer() {
        super();
        // The relative path is recorded in the base class, while the read below uses the absolute
        // form.
        super.setSesServerPropertiesFilePath(PROPERTIES_PATH);
        // FileUtil resolves the relative path, and File.getAbsolutePath() guarantees the string
        // passed to read() is absolute.
        File resourceFile = new File(FileUtil.getAbsolutePathOfRelativePath(PROPERTIES_PATH));
        String filePath = resourceFile.getAbsolutePath();
        try {
            // A failed read is only printed. Construction still completes, so getInstance()
            // returns an instance holding whatever values the base class has, and getters may then
            // yield nothing useful.
            super.read(filePath);
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    public static PropertiesSesStandardServer getInstance() {
        return INSTANCE;
    }

    public String getInputmanagerDirBackup() {
        return super.getValue(INPUTMANAGER_DIR_BACKUP);
    }

    public String getInputManagerRemoteServerIp() {
        return super.getValue(INPUTMANAGER_REMOTE_SERVER_IP);
    }

    /**
     * The lot size is returned as the raw String. Any number parsing is left to the caller.
     */
    public String getInputmanagerLotSize() {
        return super.getValue(INPUTMANAGER_LOT_SIZE);
    }

    public String getInputmanagerFireLineRead() {
        return super.getValue(INPUTMANAGER_FIRE_LINE_READ);
    }

    public String getInputmanagerGroovyscript() {
        return super.getValue(INPUTMANAGER_GROOVYSCRIPT);
    }

    public String getInputmanagerAuditScript() {
        return super.getValue(INPUTMANAGER_AUDITSCRIPT);
    }

    public String getInputmanagerCommandScript() {
        return super.getValue(INPUTMANAGER_COMMANDSCRIPT);
    }

    public String getInputmanagerControlScript() {
        return super.getValue(INPUTMANAGER_CONTROLSCRIPT);
    }

    public void setInputmanagerDirBackup(String dirBackup) {
        super.setValue(INPUTMANAGER_DIR_BACKUP, dirBackup);
    }

    public void setInputManagerRemoteServerIp(String remoteServerIp) {
        super.setValue(INPUTMANAGER_REMOTE_SERVER_IP, remoteServerIp);
    }

    public void setInputmanagerLotSize(String lotSize) {
        super.setValue(INPUTMANAGER_LOT_SIZE, lotSize);
    }

    public void setInputmanagerFireLineRead(String fireLineRead) {
        super.setValue(INPUTMANAGER_FIRE_LINE_READ, fireLineRead);
    }

    public void setInputmanagerGroovyscript(String groovyscript) {
        super.setValue(INPUTMANAGER_GROOVYSCRIPT, groovyscript);
    }

    public void setInputmanagerControlscript(String controlscript) {
        super.setValue(INPUTMANAGER_CONTROLSCRIPT, controlscript);
    }

}
