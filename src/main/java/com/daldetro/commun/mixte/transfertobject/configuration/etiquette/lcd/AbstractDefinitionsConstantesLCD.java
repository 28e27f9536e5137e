/*
 * Loads the constant LCD definitions of a subclass from a Spring resource. The resource is found
 * relative to the subclass's package, each named bean is fetched, and the beans are put in a map
 * keyed by their own LCD identifier. Context failures are turned into ConfigurationException.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd;

import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.commun.technical.spring.context.SpringBeanFactory;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractDefinitionsConstantesLCD {

    private static final long serialVersionUID = 1L;

    /**
     * Stays null until positionnerLesDefinitionsConstantes runs, so subclasses must call it before
     * they expose the map.
     */
    protected Map<String, IDefinitionLCD> lesDefinitionsConstantesDeLCD = null;

    protected void positionnerLesDefinitionsConstantes(String[] nomsDeDefinitionLCD,
                                                       String ressource) throws ConfigurationException {

        // Uses the runtime class, so the resource is resolved from the concrete subclass's package
        // and not from this abstract class's package.
        Package packageOfClass = this.getClass().getPackage();

        SpringBeanFactory beanFactory = new SpringBeanFactory(packageOfClass, ressource);

        this.positionnerLesDefinitionsConstantes(nomsDeDefinitionLCD, beanFactory);
    }

    private void positionnerLesDefinitionsConstantes(String[] nomsDeDefinitionLCD,
                                                     SpringBeanFactory beanFactory) throws ConfigurationException {

        // A new map is built on every call, which drops any definitions loaded earlier.
        this.lesDefinitionsConstantesDeLCD =
                new HashMap<String, IDefinitionLCD>();

        try {
            for (String nomDeDefinitionLCD : nomsDeDefinitionLCD) {

                // The key comes from each bean's own identifier and not from its bean name, so two
                // beans with the same identifier leave only the last one.
                IDefinitionLCD definitionLCD = (IDefinitionLCD)beanFactory.getRessource
                        (nomDeDefinitionLCD);
                this.lesDefinitionsConstantesDeLCD.put(definitionLCD.getIdentifiantLCD(),
                        definitionLCD);
            }
        } catch (ContextException exception) {
            // A failure partway through still leaves the new map holding the beans that were
            // already loaded.
            throw new ConfigurationException(exception);
        }
    }

}
