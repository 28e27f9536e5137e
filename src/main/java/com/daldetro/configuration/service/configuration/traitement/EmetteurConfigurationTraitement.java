/*
 * Attaches to emitter configurations the device resource that serveurConfigurationMgr returns for
 * the emitter identifier, and clears it again before the configuration is handed back.
 * postTraitement handles a lone FSK emitter, a lone buffer QPSK emitter, or a transmission system,
 * whose transmitter collection it walks. Buffer emitters also get lower bounds on their maximum
 * batch durations. preTraitement sets the device resource to null on the single emitter or on
 * every transmitter of a transmission system. Both managers are injected through setters and
 * checked in afterPropertiesSet.
 */
package com.daldetro.configuration.service.configuration.traitement;

import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.AbstractEmetteurConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.IEmetteurConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.fsk.EmetteurFSKConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.mixte.BufferEmetteurQpskFsk36KAnd38K8ConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk.BufferEmetteurQPSKConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.impl.TransmissionSystemConfigurationTO;
import com.daldetro.commun.serveur.service.configuration.IServeurConfigurationMgr;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.configuration.service.configuration.ITraitementConfiguration;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Manage postTraitement => add SesDeviceResource. preTraitement set the SesDeviceResource to null
 *
 */
public class EmetteurConfigurationTraitement implements ITraitementConfiguration, InitializingBean {

    protected final transient Logger logger = Logger.getLogger(getClass());

    /**
     * Looks up the device resource for an emitter identifier; required by afterPropertiesSet.
     */
    private IServeurConfigurationMgr serveurConfigurationMgr;
    private IConfigurationMgr configurationMgr;

    @Override
    public boolean supports(@SuppressWarnings("rawtypes") Class clazz) {
        // Accepts any emitter configuration and also transmission system configurations, which
        // carry several emitters.
        return (AbstractEmetteurConfigurationTO.class.isAssignableFrom(clazz) || TransmissionSystemConfigurationTO.class.isAssignableFrom(clazz));
    }

    /**
     * Fails bean initialisation when either manager was not injected.
     */
    public void afterPropertiesSet() throws Exception {
        Assert.notNull(this.serveurConfigurationMgr, "connexionPourEmetteur is required");
        Assert.notNull(this.configurationMgr, "configurationMgr is required");
    }

    @Override
    public AbstractConfiguration postTraitement(final AbstractConfiguration configurationATraiter) throws ConfigurationException {
        // An emitter of any other type passed alone matches none of the branches and is returned
        // unchanged, without a device resource.
        if (configurationATraiter instanceof EmetteurFSKConfigurationTO) {
            ((AbstractEmetteurConfigurationTO) configurationATraiter).putSesDeviceResource(this.serveurConfigurationMgr.gimeSesDeviceResource(
                    ((EmetteurFSKConfigurationTO) configurationATraiter).getIdentifier()));
        } else if (configurationATraiter instanceof BufferEmetteurQPSKConfigurationTO) {
            ((AbstractEmetteurConfigurationTO) configurationATraiter).putSesDeviceResource(this.serveurConfigurationMgr.gimeSesDeviceResource(
                    ((BufferEmetteurQPSKConfigurationTO) configurationATraiter).getIdentifier()));
            BufferEmetteurQPSKConfigurationTO configEmetteur = (BufferEmetteurQPSKConfigurationTO) configurationATraiter;
            // A lone buffer QPSK emitter gets a floor of 5 minutes on both durations: for example,
            // 3 becomes 5 and 7 stays 7.
            if (configEmetteur.getDureeMaxLotV2EnMinutes() < 5) {
                configEmetteur.setDureeMaxLotV2EnMinutes(5);
            }
            if (configEmetteur.getDureeMaxLotEnMinutes() < 5) {
                configEmetteur.setDureeMaxLotEnMinutes(5);
            }
        } else if (configurationATraiter instanceof TransmissionSystemConfigurationTO) {
            TransmissionSystemConfigurationTO transmissionSystemConfiguration = (TransmissionSystemConfigurationTO) configurationATraiter;
            // Gerer les differents types d'emetteur
            for (IEmetteurConfigurationTO emetteurConfigurationTO : transmissionSystemConfiguration.transmitterConfigurationCollection()) {
                // Every transmitter gets its resource, whatever its type, before the type-specific
                // bounds below.
                emetteurConfigurationTO.putSesDeviceResource(this.serveurConfigurationMgr.gimeSesDeviceResource(emetteurConfigurationTO.getIdentifier()));
                if(emetteurConfigurationTO instanceof  BufferEmetteurQPSKConfigurationTO) {
                    BufferEmetteurQPSKConfigurationTO configEmetteur = (BufferEmetteurQPSKConfigurationTO) emetteurConfigurationTO;
                    if (configEmetteur.getDureeMaxLotV2EnMinutes() < 5) {
                        configEmetteur.setDureeMaxLotV2EnMinutes(5);
                    }
                    // Inside a transmission system the batch duration floor is 10 minutes, not 5
                    // as for a lone buffer QPSK emitter, so 7 becomes 10 here but stays 7 there;
                    // the V2 floor is 5 in both cases.
                    if (configEmetteur.getDureeMaxLotEnMinutes() < 10) {
                        configEmetteur.setDureeMaxLotEnMinutes(10);
                    }
                } else  if(emetteurConfigurationTO instanceof  BufferEmetteurQpskFsk36KAnd38K8ConfigurationTO) {
                    // The mixed QPSK/FSK buffer gets the same floors, 5 for V2 and 10 for the
                    // batch duration; other transmitter types keep their durations.
                    BufferEmetteurQpskFsk36KAnd38K8ConfigurationTO configEmetteur = (BufferEmetteurQpskFsk36KAnd38K8ConfigurationTO) emetteurConfigurationTO;
                    if (configEmetteur.getDureeMaxLotV2EnMinutes() < 5) {
                        configEmetteur.setDureeMaxLotV2EnMinutes(5);
                    }
                    if (configEmetteur.getDureeMaxLotEnMinutes() < 10) {
                        configEmetteur.setDureeMaxLotEnMinutes(10);
                    }
                }
            }
        }
        // The argument is modified in place and returned as is.
        return configurationATraiter;
    }

    @Override
    public AbstractConfiguration preTraitement(final AbstractConfiguration configurationATraiter) {
        // Mirror of postTraitement: it clears the resource on every transmitter, and any other
        // argument is cast to IEmetteurConfigurationTO, so a type not implementing it fails with a
        // ClassCastException. The duration floors applied by postTraitement are not reverted.
        if (configurationATraiter instanceof TransmissionSystemConfigurationTO) {
            TransmissionSystemConfigurationTO transmissionSystemConfiguration = (TransmissionSystemConfigurationTO) configurationATraiter;
            for (IEmetteurConfigurationTO configuration : transmissionSystemConfiguration.transmitterConfigurationCollection()) {
                configuration.putSesDeviceResource(null);
            }
        } else {
            ((IEmetteurConfigurationTO) configurationATraiter).putSesDeviceResource(null);
        }
        return configurationATraiter;
    }

    public IServeurConfigurationMgr getServeurConfigurationMgr() {
        return serveurConfigurationMgr;
    }

    public IConfigurationMgr getConfigurationMgr() {
        return configurationMgr;
    }

    public void setServeurConfigurationMgr(IServeurConfigurationMgr serveurConfigurationMgr) {
        this.serveurConfigurationMgr = serveurConfigurationMgr;
    }

    public void setConfigurationMgr(IConfigurationMgr configurationMgr) {
        this.configurationMgr = configurationMgr;
    }
}
