/*
 * Builds radio messages for shelf labels of firmware family V4 by handing the byte encoding to an
 * injected message maker and wrapping each encoded frame with its slow and fast transmission
 * durations. Spring injects the collaborators through setters and afterPropertiesSet checks them;
 * then initialiser(slow, fast) must run before creerMessage or creerMessageChangementPage, because
 * it stores the transmission-time services and the label configuration and fills the static
 * message description map. creerMessage converts the initial and final label states, asks the
 * maker for frames and attaches them to the emission as pending messages, while page-switch
 * messages use the first V4 template found. Message building is synchronized on the instance.
 */
package com.daldetro.generationmessage.v4.service.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.option.configuration.OptionEventSwitchLabelPage;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.service.etiquette.EtiquetteException;
import com.daldetro.commun.mixte.service.event.IBusEventAsync;
import com.daldetro.commun.mixte.service.template.TemplateException;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IConfigurationLCD;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.ITransmissionSystemFieldModeConfiguration;
import com.daldetro.commun.mixte.transfertobject.emission.MessageDescriptionTO;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.configuration.service.configuration.ICodeMagasinMgr;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.core.assistant.ShelfLabelConfigurationHelper;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.core.entite.etiquette.ShelfLabelForJoafip;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.service.etiquette.IEtiquetteMgr;
import com.daldetro.core.service.template.ITemplateMgr;
import com.daldetro.emission.entite.EnumEtatMessage;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.entite.bean.AbstractEmissionMessage;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.emission.entite.bean.MessageX4;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.entite.EventEmissionGenerationMessageException;
import com.daldetro.generationmessage.service.CalculDeltaEtatException;
import com.daldetro.generationmessage.service.CreateurMessageException;
import com.daldetro.generationmessage.service.ICreateurMsgDefini;
import com.daldetro.generationmessage.service.ICreateurMsgSousService;
import com.daldetro.generationmessage.service.protocole.ProtocoleException;
import com.daldetro.generationmessage.v4.service.IMessageMaker;
import com.daldetro.generationmessage.v4g4.service.impl.AbstractCreateurMsgX4G4;
import com.daldetro.peripherique.emetteur.service.IEmetteurTransmissionTimeSrv;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class CreateurMsgX4Impl extends AbstractCreateurMsgX4G4 implements ICreateurMsgSousService, ICreateurMsgDefini, InitializingBean {

    protected final transient Logger logger = Logger.getLogger(this.getClass());
    /**
     * Generation warnings also go to a log4j logger named WARNING_GENERATION_MESSAGE, so they can
     * be routed apart from the class logger.
     */
    protected final transient Logger loggerWarningGenerationMessage = Logger.getLogger("WARNING_GENERATION_MESSAGE");
    /**
     * Execution time given to every MessageX4 built here, both in creerMessage and in
     * creerMessageCaracterisation.
     */
    private static final int DEFAULT_EXECUTION_TIME = 13500;

    private IEtiquetteMgr etiquetteMgr;
    private ITemplateMgr templateMgr;
    private IMessageMaker messageMakerX4;
    private ICodeMagasinMgr codeMagasinMgr;
    private IBusEventAsync busEvent;

    /**
     * Stays null until the three-argument initialiser has run; creerMessageChangementPage passes
     * it to the maker.
     */
    private transient IEtiquetteConfigurationTO etiquetteConfiguration;

    /**
     * Static, so every instance shares one map; genereMessageDescriptionTO fills it during
     * initialiser, and donneListListeClefMessage and donneMessageDescription read it.
     */
    private static final transient Map<String, MessageDescriptionTO> mapMessageDescription = new HashMap<String, MessageDescriptionTO>();

    /**
     * Set only by initialiser; creerMessage calls both services for each frame, so calling it
     * before initialiser ends in a NullPointerException.
     */
    private IEmetteurTransmissionTimeSrv modeSlowTransmissionTime;
    private IEmetteurTransmissionTimeSrv modeFastTransmissionTime;

    @Override
    public EnumFamilleFirmwareEtiquette getFamilleFirmwareEtiquette() {
        return EnumFamilleFirmwareEtiquette.V4;
    }

    /**
     * Reads templates and configuration first, wrapping their checked exceptions; then configures
     * the maker, resolves the store code and fills the description map. A CreateurMessageException
     * from the second step is wrapped again in a new one.
     */
    @Override
    public void initialiser(IEmetteurTransmissionTimeSrv pModeSlowTransmissionTime, IEmetteurTransmissionTimeSrv pModeFastTransmissionTime)
            throws CreateurMessageException {
        this.modeSlowTransmissionTime = pModeSlowTransmissionTime;
        this.modeFastTransmissionTime = pModeFastTransmissionTime;
        final Map<Integer, TemplateEtiquette> mapTemplateEtiquette;
        final IEtiquetteConfigurationTO etiquetteConfigurationTO;
        final IConfigurationLCD configurationLCD;
        try {
            mapTemplateEtiquette = templateMgr.getListTemplateEtiquette();
            etiquetteConfigurationTO = this.configurationMgr.gimeEtiquetteConfiguration();
            configurationLCD = this.configurationMgr.gimeLCDConfiguration();
        } catch (TemplateException exception) {
            throw new CreateurMessageException(exception);
        } catch (ConfigurationException exception) {
            throw new CreateurMessageException(exception);
        }
        try {
            this.initialiser(mapTemplateEtiquette, etiquetteConfigurationTO, configurationLCD);
            // The store code is looked up with the init mode derived from the V4 family, not from
            // a parameter.
            final String codeMagasin = codeMagasinMgr.getCodeMagasin(ShelfLabelConfigurationHelper.gimeInitMode(getFamilleFirmwareEtiquette()));
            messageMakerX4.genereMessageDescriptionTO(codeMagasin, mapMessageDescription);
        } catch (CreateurMessageException e) {
            throw new CreateurMessageException(e);
        } catch (ProtocoleException e) {
            throw new CreateurMessageException(e);
        } catch (EmissionException e) {
            throw new CreateurMessageException(e);
        }
    }

    public void initialiser(final Map<Integer, TemplateEtiquette> mapTemplateEtiquette,
            final IEtiquetteConfigurationTO pEtiquetteConfiguration, final IConfigurationLCD configurationLCD)
            throws EmissionException {
        // True when the template map has zero or one entry: one template gives true and two give
        // false. The maker receives this flag.
        final boolean mappingUnique = mapTemplateEtiquette.size() <= 1;
        messageMakerX4.initialiser(pEtiquetteConfiguration, configurationLCD, mappingUnique);
        // Assigned only after the maker initialised without error; if it throws, the field keeps
        // its previous value.
        etiquetteConfiguration = pEtiquetteConfiguration;
    }

    @Override
    public void initialiser(final Map<Integer, TemplateEtiquette> mapTemplateEtiquette,
            final IEtiquetteConfigurationTO etiquetteConfigurationTO, final IConfigurationLCD configurationLCD,
            final ITransmissionSystemFieldModeConfiguration transmissionSystemFieldModeConfiguration) throws EmissionException {
        // Returns without using its arguments, so this overload leaves the maker and
        // etiquetteConfiguration as the three-argument overload set them.
        return;
    }

    @Override
    public AbstractEmission creerMessage(final AbstractEmission emission) throws CreateurMessageException {
        // The whole creation holds the instance lock, so calls on one instance pass through the
        // shared maker one at a time.
        synchronized (this) {
            final List<CreateurMessageWarning> listCreateurMessageWarning = new ArrayList<>();
            ShelfLabelForJoafip etiquetteRef = emission.getEtiquetteInitialState();
            ShelfLabelForJoafip etiquetteAObtenir = emission.getEtiquetteFinalState();
            try {
                List<byte[]> messages;
                try {
                    // Both states are converted from ShelfLabelForJoafip into label entities; the
                    // maker compares them to produce the frames and may add warnings to the list.
                    messages = this.messageMakerX4.makeMessages(etiquetteMgr.transformShelfLabelJoafipToEtiquette(etiquetteRef),
                            etiquetteMgr.transformShelfLabelJoafipToEtiquette(etiquetteAObtenir), listCreateurMessageWarning, this.isChampFort());
                } catch (EtiquetteException e) {
                    throw new CreateurMessageException(e);
                }

                final List<Message> messagesForEmission = new ArrayList<Message>();
                for (byte[] message : messages) {
                    // Each frame's duration is computed in both modes from its bytes and length,
                    // then cast to int.
                    int slowTransmissionTime = (int) modeSlowTransmissionTime.transmissionDurationWithoutWakeUp(message, message.length);
                    int fastTransmissionTime = (int) modeFastTransmissionTime.transmissionDurationWithoutWakeUp(message, message.length);
                    // Each frame becomes a pending MessageX4 in state EN_ATTENTE whose length is
                    // the array length and whose execution time is the default. It links back to
                    // the emission, which must be an AbstractEmissionMessage or the cast fails.
                    // The resulting array replaces the emission's pending messages.
                    messagesForEmission.add(new MessageX4(false, EnumEtatMessage.EN_ATTENTE, message, //
                            message.length, //
                            slowTransmissionTime, fastTransmissionTime, //
                            DEFAULT_EXECUTION_TIME, //
                            (AbstractEmissionMessage) emission, //
                            -1));
                }
                ((AbstractEmissionMessage) emission)
                        .setMessageEnAttente(messagesForEmission.toArray(new Message[messagesForEmission.size()]));
                // Warnings go to the maker with page index -1 only after the messages are
                // attached; if an exception occurs earlier, they are dropped.
                this.manageListCreateurMessageWarning(-1, emission.getIdentiteEtiquette(), listCreateurMessageWarning);
            } catch (CalculDeltaEtatException e) {
                final String warnMessage = "state computation exception for emission " + emission;
                logger.warn(warnMessage, e);
                loggerWarningGenerationMessage.warn(warnMessage);
                busEvent.fireAsync(new EventEmissionGenerationMessageException(this, e, emission.getIdentiteEtiquette()));
                throw new CreateurMessageException(e);
            } catch (ProtocoleException e) {
                final String warnMessage = "protocole use exception for emission " + emission;
                logger.warn(warnMessage, e);
                loggerWarningGenerationMessage.warn(warnMessage);
                busEvent.fireAsync(new EventEmissionGenerationMessageException(this, e, emission.getIdentiteEtiquette()));
                throw new CreateurMessageException(e);
            } catch (EmissionException e) {
                throw new CreateurMessageException(e);
            }
        }
        // Returns the same emission object it received, now holding the new pending messages.
        return emission;
    }

    /**
     * Forwards unchanged to the maker, which decides what happens to the warnings.
     */
    private void manageListCreateurMessageWarning(final int indexPage, final IdentiteEtiquette identiteEtiquette,
            final List<CreateurMessageWarning> listCreateurMessageWarning) {
        messageMakerX4.manageListCreateurMessageWarning(indexPage, identiteEtiquette, listCreateurMessageWarning);
    }

    @Override
    public Message creerMessageCaracterisation(final String codeMagasin) throws CreateurMessageException {
        // Characterisation does not apply to V4: the call logs an error and returns a MessageX4
        // with an empty payload, zero length and zero durations instead of throwing.
        logger.error("creer message caracterisation ne doit pas etre appele dans le cas de la V4.");
        return new MessageX4("".getBytes(), 0, 0, 0, DEFAULT_EXECUTION_TIME, true);
    }

    @Override
    public byte[] creerMessageChangementPage(final int indexTemplatePage, final long dureeChangement) throws CreateurMessageException {
        // Returns null, not an empty array, when the option forbids switching to this page, so
        // callers must check for null.
        if (OptionEventSwitchLabelPage.getInstance().isDisabledToSwitchToThisX4ShelfLabelPage(indexTemplatePage))
            return null;
        byte[] messages;
        List<CreateurMessageWarning> listCreateurMessageWarning = new ArrayList<>();
        synchronized (this) {
            // Walks the template map in its iteration order and keeps the first template whose
            // family is V4.
            TemplateEtiquette firstTemplateEtiquetteX4 = null;
            try {
                final Collection<TemplateEtiquette> templateEtiquetteCollection = templateMgr.getListTemplateEtiquette().values();
                for (TemplateEtiquette testTemplateEtiquette : templateEtiquetteCollection) {
                    if (EnumFamilleFirmwareEtiquette.V4.equals(testTemplateEtiquette.gimeFamilleFirmwareEtiquette())) {
                        firstTemplateEtiquetteX4 = testTemplateEtiquette;
                        break;
                    }
                }
                // Thrown inside the try, but neither catch matches CreateurMessageException, so it
                // propagates as it is.
                if (firstTemplateEtiquetteX4 == null)
                    throw new CreateurMessageException("No template X4");
            } catch (TemplateException e) {
                throw new CreateurMessageException(e);
            } catch (ConfigurationException e) {
                throw new CreateurMessageException(e);
            }
            // Still under the instance lock; the maker gets the stored label configuration, which
            // is null if initialiser never ran, together with the template manager and the V4
            // template found above.
            messages = messageMakerX4.creerMessageChangementPage(this.etiquetteConfiguration, this.templateMgr, indexTemplatePage, dureeChangement,
                    listCreateurMessageWarning, this.isChampFort(), this.codeMagasinMgr, firstTemplateEtiquetteX4);
        }
        return messages;
    }

    /**
     * Verifie que les setters obligatoires a l'utilisation de cette classe ont ete renseignes.
     */
    public void afterPropertiesSet() throws Exception {
        // Spring calls this after the setters; Assert.notNull throws IllegalArgumentException on
        // the first missing collaborator. The transmission services and the label configuration
        // are not checked because initialiser sets them later.
        Assert.notNull(templateMgr, "templateMgr is required");
        Assert.notNull(this.configurationMgr, "IConfigurationMgr is required");
        Assert.notNull(messageMakerX4, "messageMakerX4 is required");
        Assert.notNull(codeMagasinMgr, "codeMagasinMgr is required");
        Assert.notNull(busEvent, "busEvent is required");
        Assert.notNull(etiquetteMgr, "etiquetteMgr is required");
    }

    public ICodeMagasinMgr getCodeMagasinMgr() {
        return codeMagasinMgr;
    }

    public IBusEventAsync getBusEvent() {
        return busEvent;
    }

    public IMessageMaker getMessageMakerX4() {
        return messageMakerX4;
    }

    /**
     * Set the templateMgr value
     * 
     * @param templateMgr
     *            the templateMgr to set
     */
    @Override
    public void setTemplateMgr(ITemplateMgr templateMgr) {
        this.templateMgr = templateMgr;
    }

    public void setConfigurationMgr(IConfigurationMgr configurationMgr) {
        this.configurationMgr = configurationMgr;
    }

    /**
     * Set the codeMagasinMgr value
     * 
     * @param codeMagasinMgr
     *            the codeMagasinMgr to set
     */
    public void setCodeMagasinMgr(ICodeMagasinMgr codeMagasinMgr) {
        this.codeMagasinMgr = codeMagasinMgr;
    }

    /**
     * Set the busEvent value
     * 
     * @param busEvent
     *            the busEvent to set
     */
    public void setBusEvent(IBusEventAsync busEvent) {
        this.busEvent = busEvent;
    }

    /**
     * Set the messageMakerX4 value
     * 
     * @param messageMakerX4
     *            the messageMakerX4 to set
     */
    public void setMessageMakerX4(IMessageMaker messageMakerX4) {
        this.messageMakerX4 = messageMakerX4;
    }

    /** Recupere la liste des clefs */
    @Override
    public Set<String> donneListListeClefMessage() {
        // Copies the keys into a new set, so callers can change the result without touching the
        // shared map. The set is empty before initialiser has filled the map.
        final Set<String> listSet = new HashSet<String>();
        for (final String segment : mapMessageDescription.keySet()) {
            listSet.add(segment);
        }
        return listSet;
    }

    @Override
    public MessageDescriptionTO donneMessageDescription(final String clef) {
        // Gives null for an unknown key, or for any key before initialiser has filled the map.
        return mapMessageDescription.get(clef);
    }

    @Override
    public byte[] gimeMessageForExchangeRate(final TemplateChamp templateChamp) throws CreateurMessageException {
        // Always returns null; this class builds no exchange-rate message.
        return null;
    }

    @Override
    public IEmetteurTransmissionTimeSrv getModeSlowTransmissionTime() {
        return modeSlowTransmissionTime;
    }

    @Override
    public IEmetteurTransmissionTimeSrv getModeFastTransmissionTime() {
        return modeFastTransmissionTime;
    }

    @Override
    public void setEtiquetteMgr(IEtiquetteMgr etiquetteMgr) {
        this.etiquetteMgr = etiquetteMgr;
    }

}
