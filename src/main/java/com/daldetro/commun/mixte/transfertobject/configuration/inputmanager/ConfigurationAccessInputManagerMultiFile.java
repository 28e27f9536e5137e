package com.daldetro.commun.mixte.transfertobject.configuration.inputmanager;

import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.List;

/**
 * Per-file settings under ACCESS_FILE_INPUTMANAGER, with one charset shared by all files.
 */
public class ConfigurationAccessInputManagerMultiFile extends AbstractConfiguration implements Serializable {

    private static final long serialVersionUID = 7640768632194933964L;

    private final List<ConfigurationAccessInputManagerForOneFile> configurationAccessInputManagerList = new ArrayList<>();
    private String charsetName;

    public ConfigurationAccessInputManagerMultiFile() {
        super(ConfigurationType.ACCESS_FILE_INPUTMANAGER);
    }

    /**
     * @return the configurationAccessInputManagerList
     */
    public List<ConfigurationAccessInputManagerForOneFile> getConfigurationAccessInputManagerList() {
        // Returned without copying, so changes through it alter this configuration.
        return configurationAccessInputManagerList;
    }

    /**
     * @param numeroConfig : le numéro de configuration sur lequel pointe l'appel.
     * @return si la liste de {@link ConfigurationAccessInputManagerForOneFile} a un objet avec ce numéro d'index la config est récupérée.<br>
     *         sinon c'est null.
     */
    public ConfigurationAccessInputManagerForOneFile gimeConfigurationAccessInputManagerForOneFile(int numeroConfig) {
        ConfigurationAccessInputManagerForOneFile retour = null;
        // Size 2 and index 2 gives null; a negative index gets through and List.get throws.
        if (configurationAccessInputManagerList.size() > numeroConfig) {
            retour = configurationAccessInputManagerList.get(numeroConfig);
        }
        return retour;
    }

    /**
     * le numéro de configuration commence à 0.
     * 
     * @param configurationAccessInputManagerForOneFile the configurationAccessInputManagerListToAdd to add
     */
    public void addConfigurationAccessInputManagerList(ConfigurationAccessInputManagerForOneFile configurationAccessInputManagerForOneFile) {
        // The new entry's configuration number is the list size before the add; null and
        // duplicates are accepted.
        configurationAccessInputManagerList.add(configurationAccessInputManagerForOneFile);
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
        // Null or malformed names throw from Charset.isSupported; the field keeps its prior value.
        if (!Charset.isSupported(charsetName)) {
            throw new UnsupportedCharsetException("charset name " + charsetName + " is not supported. Available charsets are " + Charset.availableCharsets());
        }
        this.charsetName = charsetName;
    }

}
