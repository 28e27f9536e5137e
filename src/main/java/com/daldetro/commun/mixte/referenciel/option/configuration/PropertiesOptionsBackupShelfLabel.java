package com.daldetro.commun.mixte.referenciel.option.configuration;

import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.commun.technical.tools.util.PropertiesFile;

import java.io.IOException;
import java.nio.charset.UnsupportedCharsetException;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * <p>PropertiesOptionsBackupShelfLabel.java is the option configuration for the backup shelf label.
 * </p>
 */
public final class PropertiesOptionsBackupShelfLabel extends PropertiesFile implements InitializingBean {

    /** Singleton instance. */
    private static PropertiesOptionsBackupShelfLabel instance;

    /** The option path. */
    protected String optionPath;

    /** the username. */
    public static final String USER_NAME = "username";

    /** the password. */
    public static final String PASSWORD = "password";
    
    /** the addressIp. */
    public static final String ADDRESS_IP = "addressIp";
    
    /** the protocol. */
    public static final String PROTOCOL = "protocol";
    
    /** the sourceDirectory. */
    public static final String SOURCE_DIRECTORY = "source.directory";
    
    /** the sourcePatternFile. */
    public static final String SOURCE_PATTERN_FILE = "source.patternFile";    
    
    /** the sourceFileExtension. */
    public static final String SOURCE_FILE_EXTENSION = "source.fileExtension";
    
    /** the sourceFileExtensionSynchro. */
    public static final String SOURCE_FILE_EXTENSION_SYNCHRO = "source.fileExtensionSynchro";
    
    /** the destinationDirectory. */
    public static final String DESTINATION_DIRECTORY = "destination.directory";
    
    /** the destinationFileNumberLimit. */
    public static final String DESTINATION_FILE_NUMBER_LIMIT = "destination.fileNumberLimit";
    
    /**
     * the Charset Name option key.
     */
    public static final String CHARSET_NAME = "charsetName";

    /**
     * Private constructor from a resource.
     *
     * @param filePath
     *            the file to read in.
     */
    private PropertiesOptionsBackupShelfLabel(String filePath) {
        // If the read fails, getInstance throws and instance stays null, so the next call retries
        // the read.
        String resource = FileUtil.getAbsolutePathOfRelativePath(filePath);
        try {
            super.read(resource);
        } catch (IOException e) {
            throw new SesRuntimeException("Unable to read resource " + resource, e);
        }
    }

    /**
     * Retrieve the singleton instance of the PropertiesOptionsBackupShelfLabel.
     *
     * @param filePath
     *            the file to read in on first call.
     * @return singleton instance.
     */
    public static PropertiesOptionsBackupShelfLabel getInstance(String filePath) {
        // filePath matters only on the first successful call; afterwards the existing instance is
        // returned for any path. The lock is the class itself.
        synchronized (PropertiesOptionsBackupShelfLabel.class) {
            if (instance == null) {
                instance = new PropertiesOptionsBackupShelfLabel(filePath);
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
        // Only setOptionPath assigns this. The constructor leaves it null, so an instance from
        // getInstance returns null until it is set.
        return optionPath;
    }
    
    /**
     * @return the username
     */
    public String getUsername() {
        return super.getValue(USER_NAME);
    }
    
    /**
     * @return the password
     */
    public String getPassword() {
        return super.getValue(PASSWORD);
    }
    
    /**
     * @return the addressIp
     */
    public String getAddressIp() {
        return super.getValue(ADDRESS_IP);
    }
    
    /**
     * @return the protocol
     */
    public String getProtocol() {
        return super.getValue(PROTOCOL);
    }
    
    /**
     * @return the sourceDirectory
     */
    public String getSourceDirectory() {
        return super.getValue(SOURCE_DIRECTORY);
    }
    
    /**
     * @return the sourcePatternFile
     */
    public String getSourcePatternFile() {
        return super.getValue(SOURCE_PATTERN_FILE);
    }
    
    /**
     * @return the sourceFileExtension
     */
    public String getSourceFileExtension() {
        return super.getValue(SOURCE_FILE_EXTENSION);
    }
    
    /**
     * @return the sourceFileExtensionSynchro
     */
    public String getSourceFileExtensionSynchro() {
        return super.getValue(SOURCE_FILE_EXTENSION_SYNCHRO);
    }
    
    /**
     * @return the destinationDirectory
     */
    public String getDestinationDirectory() {
        return super.getValue(DESTINATION_DIRECTORY);
    }
    
    /**
     * @return the destinationFileNumberLimit
     */
    public String getDestinationFileNumberLimit() {
        // The limit is returned as an unparsed string; nothing here checks that it is numeric.
        return super.getValue(DESTINATION_FILE_NUMBER_LIMIT);
    }
    
    /**
     * @return the charsetName
     */
    public String getCharsetName() {
        // The name is returned as stored; this class never checks it against available charsets.
        return super.getValue(CHARSET_NAME);
    }
    
    /**
     * Sets the option path.
     *
     * @param optionPath the new option path
     */
    public void setOptionPath(String optionPath) {
        this.optionPath = optionPath;
    }
    
    /**
     * @param username the username to set
     */
    public void setUsername(String username) {
        super.setValue(USER_NAME, username);
    }
    
    /**
     * @param password the password to set
     */
    public void setPassword(String password) {
        super.setValue(PASSWORD, password);
    }
    
    /**
     * @param addressIp the addressIp to set
     */
    public void setAdressIp(String addressIp) {
        // The value is stored under ADDRESS_IP and read back by getAddressIp.
        super.setValue(ADDRESS_IP, addressIp);
    }
    
    /**
     * @param protocol the protocol to set
     */
    public void setProtocol(String protocol) {
        super.setValue(PROTOCOL, protocol);
    }
    
    /**
     * @param sourceDirectory the sourceDirectory to set
     */
    public void setSourceDirectory(String sourceDirectory) {
        super.setValue(SOURCE_DIRECTORY, sourceDirectory);
    }
    
    /**
     * @param sourcePatternFile the sourcePatternFile to set
     */
    public void setSourcePatternFile(String sourcePatternFile) {
        super.setValue(SOURCE_PATTERN_FILE, sourcePatternFile);
    }
    
    /**
     * @param sourceFileExtension the sourceFileExtension to set
     */
    public void setSourceFileExtension(String sourceFileExtension) {
        super.setValue(SOURCE_FILE_EXTENSION, sourceFileExtension);
    }
    
    /**
     * @param sourceFileExtensionSynchro the sourceFileExtensionSynchro to set
     */
    public void setSourceFileExtensionSynchro(String sourceFileExtensionSynchro) {
        super.setValue(SOURCE_FILE_EXTENSION_SYNCHRO, sourceFileExtensionSynchro);
    }
    
    /**
     * @param destinationDirectory the destinationDirectory to set
     */
    public void setDestinationDirectory(String destinationDirectory) {
        super.setValue(DESTINATION_DIRECTORY, destinationDirectory);
    }
    
    /**
     * @param destinationFileNumberLimit the destinationFileNumberLimit to set
     */
    public void setDestinationFileNumberLimit(String destinationFileNumberLimit) {
        super.setValue(DESTINATION_FILE_NUMBER_LIMIT, destinationFileNumberLimit);
    }
    
    /**
     * @param charsetName the charsetName to set
     */
    public void setCharsetName(String charsetName) throws UnsupportedCharsetException {
        // The throws clause names UnsupportedCharsetException, but this method only stores the
        // string and does no charset lookup itself.
        super.setValue(CHARSET_NAME, charsetName);
    }

    /**
     * optionPath must be set, or Assert.notNull throws IllegalArgumentException. Its file is then
     * read into the instance the constructor already filled.
     */
    public void afterPropertiesSet() throws Exception {
        Assert.notNull(this.optionPath, "OptionsBackupShelfLabelProperties is required");
    		
    			String fileName = FileUtil.getAbsolutePathOfRelativePath(this.optionPath);
    			
    			//Initialize the properties.
    			try {
    				super.read(fileName);

				} catch (IOException e) {
					 // The failure is rethrown unchecked, so bean initialisation stops here.
					 throw new SesRuntimeException("Unable to read ressource" + this.optionPath,e);
				}		
    }
}
