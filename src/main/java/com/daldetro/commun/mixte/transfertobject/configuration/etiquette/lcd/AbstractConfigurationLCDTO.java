/*
 * Holds the LCD definitions of a configuration in two layers: a constant set supplied by the
 * subclass, and an editable map owned by this object. Lookups look in the constant layer first and
 * fall back to the editable one. The identifier list merges both layers. Adding or removing a
 * definition whose identifier belongs to the constant layer is refused, so constant definitions
 * can never be replaced or removed through this class.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd;

import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class AbstractConfigurationLCDTO extends AbstractConfiguration implements
        IConfigurationLCD, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Editable layer, keyed by the identifier of each definition; it never holds a key that is
     * also in the constant layer, because the add method rejects such keys.
     */
    private final Map<String, IDefinitionLCD> lesDefinitionsDeLCD =
            new HashMap<String, IDefinitionLCD>();

    public AbstractConfigurationLCDTO() {
        super(AbstractConfiguration.ConfigurationType.LCD_CONFIGURATION);
    }

    @Override
    public Set<String> listeDesIdentifiantsLCD() throws ConfigurationException {
        Set<String> listeDesIdentifiantsLCD = new HashSet<String>();

        listeDesIdentifiantsLCD.addAll(this.getLesDefinitionsConstantesDeLCD().keySet());
        listeDesIdentifiantsLCD.addAll(this.lesDefinitionsDeLCD.keySet());

        return listeDesIdentifiantsLCD;
    }

    @Override
    public IDefinitionLCD obtenirUneDefinitionLCD(String identifiantLCD)
            throws ConfigurationException {

        // The constant layer wins: a definition is looked up in the editable map only when the
        // constants have no entry for the identifier, and null comes back when neither layer has
        // one.
        IDefinitionLCD definitionLCD = this.getLesDefinitionsConstantesDeLCD().get(identifiantLCD);

        if (definitionLCD == null) {
            definitionLCD = this.lesDefinitionsDeLCD.get(identifiantLCD);
        }

        return definitionLCD;
    }

    @Override
    public IDefinitionLCD ajouterDefinitionLCD(IDefinitionLCD definitionLCD) throws
            DefinitionLCDConstanteException, ConfigurationException {

        // The key is taken from the definition itself, so that identifier must be set before the
        // definition is added.
        String identifiantLCD = definitionLCD.getIdentifiantLCD();

        // Constant identifiers are protected, so a definition may not shadow a constant one.
        if (this.getLesDefinitionsConstantesDeLCD().containsKey(identifiantLCD)) {
            throw new DefinitionLCDConstanteException();
        }

        // Returns the definition that was previously stored under the same identifier, or null; a
        // duplicate identifier silently replaces the earlier entry.
        return this.lesDefinitionsDeLCD.put(identifiantLCD, definitionLCD);
    }

    @Override
    public IDefinitionLCD supprimerDefinitionLCD(String identifiantLCD) throws
            DefinitionLCDConstanteException, ConfigurationException {

        // Same guard as when adding, so constant definitions cannot be removed.
        if (this.getLesDefinitionsConstantesDeLCD().containsKey(identifiantLCD)) {
            throw new DefinitionLCDConstanteException();
        }

        // Returns the removed definition, or null when the identifier was not in the editable map.
        return this.lesDefinitionsDeLCD.remove(identifiantLCD);
    }

    /**
     * Subclasses supply the constant layer; every public method here calls it, so it must return a
     * non-null map.
     */
    protected abstract Map<String, IDefinitionLCD> getLesDefinitionsConstantesDeLCD()
            throws ConfigurationException;
}
