package com.daldetro.commun.mixte.transfertobject.configuration.inputmanager;

import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.List;

/**
 * Same layout as ConfigurationAccessInputManagerMultiFile but registered under
 * ACCESS_FILE_IMAGE_INPUTMANAGER, which keeps the two kinds apart.
 */
public class ConfigurationAccessImageInputManagerMultiFile extends AbstractConfiguration implements Serializable {

    private static final long serialVersionUID = 7640768632194933964L;

    private final List<ConfigurationAccessInputManagerForOneFile> configurationAccessImageInputManagerList = new ArrayList<>();
    private String charsetName;

    public ConfigurationAccessImageInputManagerMultiFile() {
        super(ConfigurationType.ACCESS_FILE_IMAGE_INPUTMANAGER);
    }

    /**
     * @return the configurationAccessImageInputManagerList
     */
    public List<ConfigurationAccessInputManagerForOneFile> getConfigurationAccessInputManagerList() {
        // The live list is returned, not a copy, so changes made through it alter this
        // configuration.
        return configurationAccessImageInputManagerList;
    }

    /**
     * @param numeroConfig : le numéro de configuration sur lequel pointe l'appel.
     * @return si la liste de {@link ConfigurationAccessInputManagerForOneFile} a un objet avec ce numéro d'index la config est récupérée.<br>
     *         sinon c'est null.
     */
    public ConfigurationAccessInputManagerForOneFile gimeConfigurationAccessInputManagerForOneFile(int numeroConfig) {
        // Index at or past the size gives null; a negative index passes the check and List.get
        // throws.
        ConfigurationAccessInputManagerForOneFile retour = null;
        if (configurationAccessImageInputManagerList.size() > numeroConfig) {
            retour = configurationAccessImageInputManagerList.get(numeroConfig);
        }
        return retour;
    }

    /**
     * le numéro de configuration commence à 0.
     * 
     * @param configurationAccessInputManagerForOneFile the configurationAccessImageInputManagerListToAdd to add
     */
    public void addConfigurationAccessImageInputManagerList(ConfigurationAccessInputManagerForOneFile configurationAccessInputManagerForOneFile) {
        configurationAccessImageInputManagerList.add(configurationAccessInputManagerForOneFile);
    }

    /**
     * @return the charsetName
     */
    public String getCharsetName() {
        return charsetName;
    }

    /**
     * @param charsetName the charsetName to set
     * @throws UnsupportedCharsetException : le nom du charset n'est pas supporté.
     */
    public void setCharsetName(final String charsetName) throws UnsupportedCharsetException {
        // Charset.isSupported throws for a null or malformed name, so such names never reach the
        // field either.
        if (!Charset.isSupported(charsetName)) {
            throw new UnsupportedCharsetException("charset name " + charsetName + " is not supported. Available charsets are " + Charset.availableCharsets());
        }
        this.charsetName = charsetName;
    }

}
