package com.daldetro.commun.mixte.transfertobject.configuration.inputmanager;

import java.io.Serializable;

/**
 * One file source inside a multi-file access configuration; its position in the container's list
 * is its configuration number, from 0. The charset is held by the container, not here.
 */
public class ConfigurationAccessInputManagerForOneFile implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * MOVE is the only default; every other field starts null.
     */
    private EnumTypeProtocole protocole = EnumTypeProtocole.MOVE;
    private String username;
    private String password;
    private String patternRemoteFile;
    private String remoteFileExtension;
    private String remoteFileExtensionSynchro;
    private String remoteDirectory;
    /**
     * Set without any check, like the other fields here.
     */
    private EnumTypeSynchronization typeSynchronization;
    private String characterExpectedInFile;

    /**
     * Getter.
     * 
     * @return the protocole
     */
    public EnumTypeProtocole getProtocole() {
        return protocole;
    }

    /**
     * Getter.
     * 
     * @return the username
     */
    public String getUsername() {
        return username;
    }

    /**
     * Getter.
     * 
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * Getter.
     * 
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
     * Getter.
     * 
     * @return the remoteDirectory
     */
    public String getRemoteDirectory() {
        return remoteDirectory;
    }

    /**
     * Getter.
     * 
     * @return the characterExpectedInFile
     */
    public String getCharacterExpectedInFile() {
        return characterExpectedInFile;
    }

    /**
     * Getter.
     * 
     * @return the typeSynchronization
     */
    public EnumTypeSynchronization getTypeSynchronization() {
        return typeSynchronization;
    }

    /**
     * Setter.
     * 
     * @param protocole the protocole to set
     */
    public void setProtocole(EnumTypeProtocole protocole) {
        // Null is accepted and replaces the MOVE default.
        this.protocole = protocole;
    }

    /**
     * Setter.
     * 
     * @param username the username to set
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Setter.
     * 
     * @param password the password to set
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Setter.
     * 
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
     * Setter.
     * 
     * @param remoteDirectory the remoteDirectory to set
     */
    public void setRemoteDirectory(String remoteDirectory) {
        this.remoteDirectory = remoteDirectory;
    }

    /**
     * Setter.
     * 
     * @param typeSynchronization the typeSynchronization to set
     */
    public void setTypeSynchronization(EnumTypeSynchronization typeSynchronization) {
        this.typeSynchronization = typeSynchronization;
    }

    /**
     * Setter.
     * 
     * @param characterExpectedInFile the characterExpectedInFile to set
     */
    public void setCharacterExpectedInFile(String characterExpectedInFile) {
        this.characterExpectedInFile = characterExpectedInFile;
    }
}
