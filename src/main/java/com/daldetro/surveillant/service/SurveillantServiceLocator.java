/*
 * Gives static access to the surveillant's shared services through one process-wide ContextFactory
 * instance. The context is configured by adding or replacing XML application context definitions.
 * Each typed getter then fetches one resource by a fixed string key and casts it to the expected
 * type. Lookup failures surface as unchecked exceptions instead of ContextException.
 */
package com.daldetro.surveillant.service;

import com.daldetro.commun.mixte.service.event.IBusEvent;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.surveillant.ISurveillantGeneral;
import com.daldetro.surveillant.dao.mail.IPersistedMailDAO;
import com.daldetro.surveillant.entite.mail.MailHeaderPropertiesContainer;
import com.daldetro.surveillant.entite.mail.MailParameter;
import com.daldetro.surveillant.service.evenement.ISurveillantMgr;
import com.daldetro.surveillant.service.mail.IMailService;
import com.daldetro.surveillant.service.mail.MailRunnable;
import com.daldetro.surveillant.service.surveillant.SurveillantGeneralBusEventAsync;

public class SurveillantServiceLocator {

    /**
     * Obtained once when the class loads; every method here goes through this single instance.
     */
    private static final ContextFactory CONTEXT_FACTORY = ContextFactory.getInstance();

    public static void addXMLApplicationContext(final String... xmlApplicationContext) throws ContextException {
        // Forwards to the factory's add operation, while setXMLApplicationContext below forwards
        // to its set operation; both let ContextException propagate to the caller.
        CONTEXT_FACTORY.addXMLApplicationContext(xmlApplicationContext);
    }

    public static void setXMLApplicationContext(final String... xmlApplicationContext) throws ContextException {
        CONTEXT_FACTORY.setXMLApplicationContext(xmlApplicationContext);
    }

    /**
     * Shared by all getters: a ContextException is rethrown wrapped in a RuntimeException with the
     * original as cause, so the getters need no throws clause.
     */
    private static Object gimeRessource(final String ressourceKey) {
        try {
            return CONTEXT_FACTORY.getRessource(ressourceKey);
        } catch (final ContextException e) {
            throw new RuntimeException(e);
        }
    }

    public static MailHeaderPropertiesContainer gimeMailHeaderPropertiesContainer() {
        // Each key string must match a resource name in the configured context. A resource of
        // another type under the key makes the cast throw ClassCastException.
        return (MailHeaderPropertiesContainer) SurveillantServiceLocator.gimeRessource("MailHeaderPropertiesContainer");
    }

    public static MailParameter gimeMailParameterEmetteurFailure() {
        return (MailParameter) SurveillantServiceLocator.gimeRessource("MailParameterEmetteurFailure");
    }

    public static IBusEvent gimeBusEvent() {
        return (IBusEvent) SurveillantServiceLocator.gimeRessource("IBusEvent");
    }

    public static ISurveillantGeneral gimeSurveillantGeneral() {
        return (ISurveillantGeneral) SurveillantServiceLocator.gimeRessource("ISurveillantGeneral");
    }

    public static SurveillantGeneralBusEventAsync gimeSurveillantGeneralBusEventAsync() {
        // Returns the concrete SurveillantGeneralBusEventAsync class rather than an interface, so
        // the resource under this key must be that class or a subclass.
        return (SurveillantGeneralBusEventAsync) SurveillantServiceLocator.gimeRessource("SurveillantGeneralBusEventAsync");
    }

    public static IMailService gimeMailService() {
        return (IMailService) SurveillantServiceLocator.gimeRessource("IMailService");
    }

    public static IPersistedMailDAO gimePersistedMailDAO() {
        return (IPersistedMailDAO) SurveillantServiceLocator.gimeRessource("IPersistedMailDAO");
    }

    public static IConfigurationMgr gimeConfigurationMgr() {
        return (IConfigurationMgr) SurveillantServiceLocator.gimeRessource("IConfigurationMgr");
    }

    public static ISurveillantMgr gimeSurveillantMgr() {
        return (ISurveillantMgr) SurveillantServiceLocator.gimeRessource("ISurveillantMgr");
    }
    
    public static MailRunnable gimeMailModule() {
        // The key "MailRunnable" is read by the getter named gimeMailModule, so searching by
        // method name will not reveal which key it uses.
        return (MailRunnable) SurveillantServiceLocator.gimeRessource("MailRunnable");
    }

}
