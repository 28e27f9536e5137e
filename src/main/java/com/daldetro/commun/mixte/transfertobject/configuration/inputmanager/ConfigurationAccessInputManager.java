package com.daldetro.commun.mixte.transfertobject.configuration.inputmanager;

import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

/**
 * Single-file access configuration; the multi-file class keeps the same per-file fields in
 * ConfigurationAccessInputManagerForOneFile entries.
 */
@Deprecated
public class ConfigurationAccessInputManager extends AbstractConfiguration implements Serializable {

    private static final long serialVersionUID = 4868229465513980034L;
    /**
     * Every field except charsetName is stored as given, with no check, and all start null.
     */
    private EnumTypeProtocole protocole;
    private String username;
    private String password;
    private String patternRemoteFile;
    private String remoteFileExtension;
    private String remoteFileExtensionSynchro;
    private String remoteDirectory;
    private String charsetName;
    private EnumTypeSynchronization typeSynchronization;
    private String characterExpectedInFile;

    public ConfigurationAccessInputManager() {
        // The multi-file class uses this same type, so the type alone does not tell which shape
        // was stored.
        super(ConfigurationType.ACCESS_FILE_INPUTMANAGER);
    }

    /**
     * @return the protocole
     */
    public EnumTypeProtocole getProtocole() {
        return protocole;
    }

    /**
     * @return the username
     */
    public String getUsername() {
        return username;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * @return the patternRemoteFile
     */
    public String getPatternRemoteFile() {
        return patternRemoteFile;
    }

    /**
     * @return the remoteFileExtension
     */
    public String getRemoteFileExtension() {
        return remoteFileExtension;
    }

    /**
     * @return the remoteFileExtensionSynchro
     */
    public String getRemoteFileExtensionSynchro() {
        return remoteFileExtensionSynchro;
    }

    /**
     * @return the remoteDirectory
     */
    public String getRemoteDirectory() {
        return remoteDirectory;
    }

    /**
     * @return the charsetName
     */
    public String getCharsetName() {
        // Null until setCharsetName succeeds; a rejected name leaves the previous value in place.
        return charsetName;
    }

    /**
     * @return the characterExpectedInFile
     */
    public String getCharacterExpectedInFile() {
        return characterExpectedInFile;
    }

    /**
     * @return the typeSynchronization
     */
    public EnumTypeSynchronization getTypeSynchronization() {
        return typeSynchronization;
    }

    /**
     * @param protocole the protocole to set
     */
    public void setProtocole(EnumTypeProtocole protocole) {
        this.protocole = protocole;
    }

    /**
     * @param username the username to set
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * @param password the password to set
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @param patternRemoteFile the patternRemoteFile to set
     */
    public void setPatternRemoteFile(String patternRemoteFile) {
        this.patternRemoteFile = patternRemoteFile;
    }

    /**
     * @param remoteFileExtension the remoteFileExtension to set
     */
    public void setRemoteFileExtension(String remoteFileExtension) {
        this.remoteFileExtension = remoteFileExtension;
    }

    /**
     * @param remoteFileExtensionSynchro the remoteFileExtensionSynchro to set
     */
    public void setRemoteFileExtensionSynchro(String remoteFileExtensionSynchro) {
        this.remoteFileExtensionSynchro = remoteFileExtensionSynchro;
    }

    /**
     * @param remoteDirectory the remoteDirectory to set
     */
    public void setRemoteDirectory(String remoteDirectory) {
        this.remoteDirectory = remoteDirectory;
    }

    /**
     * @param typeSynchronization the typeSynchronization to set
     */
    public void setTypeSynchronization(EnumTypeSynchronization typeSynchronization) {
        this.typeSynchronization = typeSynchronization;
    }

    /**
     * @param characterExpectedInFile the characterExpectedInFile to set
     */
    public void setCharacterExpectedInFile(String characterExpectedInFile) {
        this.characterExpectedInFile = characterExpectedInFile;
    }

    /**
     * @param charsetName the charsetName to set
     * @throws UnsupportedCharsetException : le nom du charset n'est pas supporté.
     */
    public void setCharsetName(final String charsetName) throws UnsupportedCharsetException {
        // Only support is checked: a null name makes Charset.isSupported throw
        // IllegalArgumentException, an ill-formed one IllegalCharsetNameException. The message
        // lists every available charset.
        if (!Charset.isSupported(charsetName)) {
            throw new UnsupportedCharsetException("charset name " + charsetName + " is not supported. Available charsets are " + Charset.availableCharsets());
        }
        this.charsetName = charsetName;
    }
}
