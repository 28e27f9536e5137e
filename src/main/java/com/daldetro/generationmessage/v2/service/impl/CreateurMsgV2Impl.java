package com.daldetro.generationmessage.v2.service.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.option.configuration.OptionEventSwitchLabelPage;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.service.etiquette.EtiquetteException;
import com.daldetro.commun.mixte.service.event.IBusEventAsync;
import com.daldetro.commun.mixte.service.template.TemplateException;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.Champ;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IConfigurationLCD;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.ITransmissionSystemFieldModeConfiguration;
import com.daldetro.commun.mixte.transfertobject.emission.MessageDescriptionTO;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.commun.technical.tools.util.ArraysUtil;
import com.daldetro.configuration.service.configuration.ICodeMagasinMgr;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.core.assistant.ShelfLabelConfigurationHelper;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.core.entite.template.TemplateAlternance;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.entite.template.TemplateLCD;
import com.daldetro.core.entite.template.TemplatePage;
import com.daldetro.core.entite.template.TemplateSegmentLCD;
import com.daldetro.core.service.etiquette.IEtiquetteMgr;
import com.daldetro.core.service.template.ITemplateMgr;
import com.daldetro.emission.entite.EnumEtatMessage;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.entite.bean.AbstractEmissionMessage;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.emission.entite.bean.MessageV2;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.entite.EventEmissionGenerationMessageException;
import com.daldetro.generationmessage.entite.EventEmissionGenerationMessageWarning;
import com.daldetro.generationmessage.entite.protocole.ShelfLabelCommande;
import com.daldetro.generationmessage.service.CreateurMessageException;
import com.daldetro.generationmessage.service.ICreateurMsg;
import com.daldetro.generationmessage.service.ICreateurMsgDefini;
import com.daldetro.generationmessage.service.ICreateurMsgSousService;
import com.daldetro.generationmessage.service.protocole.ProtocoleException;
import com.daldetro.generationmessage.v2.assistant.HelperProtocoleV2;
import com.daldetro.generationmessage.v2.entite.deltaetat.DeltaEtatEtiquetteV2;
import com.daldetro.generationmessage.v2.entite.deltaetat.EtatEtiquetteV2;
import com.daldetro.generationmessage.v2.entite.protocole.EnumAfficheurV2;
import com.daldetro.generationmessage.v2.entite.protocole.EnumMemoireV2;
import com.daldetro.generationmessage.v2.entite.protocole.EnumTemporisationV2;
import com.daldetro.generationmessage.v2.entite.protocole.EnumTypeAffichageBitmap;
import com.daldetro.generationmessage.v2.service.deltaetat.CalculDeltaEtatV2Exception;
import com.daldetro.generationmessage.v2.service.deltaetat.CalculEtatV2Exception;
import com.daldetro.generationmessage.v2.service.deltaetat.ICalculDeltaEtatV2;
import com.daldetro.generationmessage.v2.service.deltaetat.ICalculEtatV2;
import com.daldetro.generationmessage.v2.service.deltaetat.IDeltaEtatToMessageV2;
import com.daldetro.generationmessage.v2.service.protocole.IProtocoleV2Factory;
import com.daldetro.peripherique.emetteur.service.IEmetteurTransmissionTimeSrv;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Implémentation du service de création de message pour la nouvelle génération d'étiquettes.
 * @see ICreateurMsg
 */
public class CreateurMsgV2Impl implements ICreateurMsg, ICreateurMsgDefini, InitializingBean, ICreateurMsgSousService {

    /** Le LOGGER propre à cette classe. */
    protected final transient Logger logger = Logger.getLogger(this.getClass()); 
    /** Le LOGGER pour les warnings de génération des messages. */
    protected final transient Logger loggerWarningGenerationMessage = Logger.getLogger("WARNING_GENERATION_MESSAGE");
    
    private static final String EEG_TEMPLATE_ERROR = "Template manager fails to retrieve the eeg template";
    private static final String EEG_TEMPLATE_WITHOUT_PAGE_TEMPLATE = "The eeg template doesn't contain page templates";
    /**
     * Ends with a space because the page index is appended directly.
     */
    private static final String PAGE_TEMPLATE_INDEX_ERROR = "There is not page template for the index ";

    /**
     * Converts the stored initial and final label states into Etiquette objects for delta
     * computation.
     */
    private IEtiquetteMgr etiquetteMgr;
    
    /** Le service de template pour accéder aux templates d'étiquette. */
    private ITemplateMgr templateMgr;
    
    /** Le service de configuration. */
    private IConfigurationMgr configurationMgr;

    /** Le service qui calcul le delta d'état d'une étiquette entre deux temps. */
    private ICalculDeltaEtatV2 calculDeltaEtat;
    
    /** Le service de calcul de l'état d'une étiquette à partir du template. */
    private ICalculEtatV2 calculEtat;
    
    /** Le service de transformation en commandes des deltas d'état. */
    private IDeltaEtatToMessageV2 deltaEtatToMessage;

    /** Le service de génération du code magasin en fonction des options du logiciel. */
    private ICodeMagasinMgr codeMagasinMgr;
    
    /** Le service permettant de référencer les protocoles de dialogue avec les étiquettes. */
    private IProtocoleV2Factory protocole;
    
    /** Le service de publication bus asynchrone. */
    private IBusEventAsync busEvent;
    
    /** Le service de calcule du temps d'émission en mode Slow. */
    private IEmetteurTransmissionTimeSrv modeSlowTransmissionTime;
    
    /** Le service de calcule du temps d'émission en mode Fast. */
    private IEmetteurTransmissionTimeSrv modeFastTransmissionTime;
       
    /** La Map contenant les messages prédéfinis pour les tabs d'émission. */
    private static final transient Map<String, MessageDescriptionTO> predefinedMessageMap = new LinkedHashMap<String, MessageDescriptionTO>();

    /**
     * {@inheritDoc}
     */
    public EnumFamilleFirmwareEtiquette getFamilleFirmwareEtiquette() {
        // This family also selects the init mode used to obtain the store code for page-switch,
        // cancel and exchange-rate commands.
        return EnumFamilleFirmwareEtiquette.V2;
    }
    
    /**
     * Calcule les commandes à envoyer à une étiquette pour passer de l'état de référence à l'état de destination.
     * <li> Sans étiquette de référence, le delta d'état est calculé à partir de l'étiquette de destination seule.
     * <li> Les warnings générés sont tracés et publiés sur le bus.
     * @param etiquetteRef optionnelle : l'étiquette dans son état de référence,
     * @param etiquetteDest obligatoire : l'étiquette dans son état de destination,
     * @param warningList la liste des warnings à remplir.
     * @return la liste des messages à émettre, vide s'il n'y a aucune commande.
     * @throws CalculDeltaEtatV2Exception en cas d'erreur du calcul du delta d'état
     * @throws ProtocoleException en cas d'erreur de génération des messages
     */
    public List<byte[]> creerMessageList(Etiquette etiquetteRef, Etiquette etiquetteDest, List<CreateurMessageWarning> warningList) throws CalculDeltaEtatV2Exception, ProtocoleException {
        DeltaEtatEtiquetteV2 delta;
        // Without a reference state, the delta is computed from the destination alone, so the
        // commands describe the full destination state.
        if (null == etiquetteRef) {
            delta = calculDeltaEtat.calculDeltaEtat(etiquetteDest, warningList);
        } else {
            delta = calculDeltaEtat.calculDeltaEtat(etiquetteRef, etiquetteDest, warningList);
        }
        ShelfLabelCommande commands = deltaEtatToMessage.getCommandes(delta);
        List<byte[]> commandList = null;
        // An empty command list yields an empty result list, never null, and protocole is not
        // called.
        if (!commands.getCommandeList().isEmpty()) {
            String address = commands.getIdentiteEtiquette().getAdresseLongue(); 
            commandList = protocole.getListMessage(address.getBytes(), commands.getCommandeList());
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("We generate no commands for " + commands.getIdentiteEtiquette());
            }
            commandList = new ArrayList<byte[]>();
        }
        
        // Les warnings - pour débogage
        manageWarningList(-1, etiquetteDest.getIdentiteEtiquette(), warningList);

        return commandList;
    }
  
    /**
     * {@inheritDoc}
     * Cette méthode est synchronisée pour éviter que 2 threads appelants cette méthode
     * exécute le code en même temps. Si cela devait arrivait, il pourrait y avoir une
     * collision entre les 2 threads dans les champs privés.
     * <li> Calcule les messages à partir de l'état initial et de l'état final de l'étiquette,
     * <li> Remplit la liste des messages en attente de l'émission avec ces messages.
     * @param emission l'émission avec l'état d'avant et d'après de l'étiquette,
     * @return l'émission avec la liste des messages en attentes remplis.
     */
    public AbstractEmission creerMessage(AbstractEmission emission) throws CreateurMessageException {
        // The same monitor guards creerMessageChangementPage and creerMessageCaracterisation. Java
        // monitors are reentrant, so the nested call from getCancelPageSwitchCommand into
        // creerMessageCaracterisation does not deadlock on this.
        synchronized (this) {
            logger.info("Messages generation for emission");
            
            List<CreateurMessageWarning> warningList = new ArrayList<CreateurMessageWarning>();
            try {
                Etiquette etiquetteRef = etiquetteMgr.transformShelfLabelJoafipToEtiquette(emission.getEtiquetteInitialState());
                Etiquette etiquetteDest = etiquetteMgr.transformShelfLabelJoafipToEtiquette(emission.getEtiquetteFinalState());

                List<byte[]> messages = this.creerMessageList(etiquetteRef, etiquetteDest, warningList);
       
                List<Message> messagesAEmettre = new ArrayList<Message>();
                for (byte[] c : messages){
               
                   // Durations are computed without wake-up and cast to int; the slow and fast
                   // services are both the ones set by initialiser.
                   int slowTransmissionTime = (int) modeSlowTransmissionTime.transmissionDurationWithoutWakeUp(c, c.length);
                   int fastTransmissionTime = (int) modeFastTransmissionTime.transmissionDurationWithoutWakeUp(c, c.length);
                   // The cast requires the emission to be an AbstractEmissionMessage; any other
                   // AbstractEmission fails with ClassCastException.
                   messagesAEmettre.add(new MessageV2(false, EnumEtatMessage.EN_ATTENTE, c, c.length, slowTransmissionTime, fastTransmissionTime, 0, (AbstractEmissionMessage) emission, -1));
               }
               ((AbstractEmissionMessage) emission).setMessageEnAttente(messagesAEmettre.toArray(new Message[messagesAEmettre.size()]));
               
            
            } catch (EtiquetteException e) {
                throw new CreateurMessageException(e);
            } catch (CalculDeltaEtatV2Exception cdee) {
                // Delta and protocol errors are logged and published on the bus before being
                // wrapped. Label and emission errors are only wrapped.
                loggerWarningGenerationMessage.warn(cdee.getMessage(), cdee);
                this.busEvent.fireAsync(new EventEmissionGenerationMessageException(this, cdee, emission.getIdentiteEtiquette()));
                throw new CreateurMessageException(cdee);
            } catch (ProtocoleException pe) {
                loggerWarningGenerationMessage.warn(pe.getMessage(), pe);
                this.busEvent.fireAsync(new EventEmissionGenerationMessageException(this, pe, emission.getIdentiteEtiquette()));
                throw new CreateurMessageException(pe);
            } catch (EmissionException e) {
                throw new CreateurMessageException(e);
            }
        }
        
        // The same emission instance is returned, now holding the pending messages.
        return emission;
    }

    /**
     * {@inheritDoc}
     * <li> Pas plus de 3 commandes de mise à jour pour un changement de page.
     * @exception IllegalArgumentException si on vient de générer plus de 3 commandes.
     */
    @Override
    public byte[] creerMessageChangementPage(final int indexTemplatePage, long dureeChangement) throws CreateurMessageException {
        
        /*
         * Si l'on doit éviter d'afficher la page, 
         * il ne faudrait pas dire à l'étiquette de s'afficher.
         */
        if (OptionEventSwitchLabelPage.getInstance().isDisabledToSwitchToThisX3ShelfLabelPage(indexTemplatePage)){
            // Callers must accept a null result, meaning no message is sent for this page.
            return null;
        }

        List<CreateurMessageWarning> listCreateurMessageWarning = new ArrayList<CreateurMessageWarning>();
        synchronized (this) {
            TemplateEtiquette eegTemplate = null;
            try {
            	// on parcourt la listes de template étiquette
            	// On cherche si l'on trouve une template de famille firmware V2
            	Collection<TemplateEtiquette> templateEtiquetteCollection = templateMgr.getListTemplateEtiquette().values();
            	// Takes the first V2 template in the map's iteration order. The other V2 templates
            	// are never considered for a page switch.
            	for(TemplateEtiquette testTemplateEtiquette : templateEtiquetteCollection){
            		if ( EnumFamilleFirmwareEtiquette.V2.equals(testTemplateEtiquette.gimeFamilleFirmwareEtiquette()) ){
            			eegTemplate = testTemplateEtiquette;
            			break;
            		}
            	}
            	/*
            	 * S'il n'y a pas de template de famille X3, 
            	 * on récupère le premier dans la liste des templates.
            	 */
            	if ( null == eegTemplate){
            		logger.error("No template X3. We take the first template");
            		// Fallback when no V2 template exists. If the template map is empty, next()
            		// throws NoSuchElementException, which neither catch below wraps.
            		eegTemplate = templateMgr.getListTemplateEtiquette().values().iterator().next();
            	}
            } catch (TemplateException te) {
                throw new CreateurMessageException(EEG_TEMPLATE_ERROR, te);
            } catch (ConfigurationException e) {
            	throw new CreateurMessageException(e);
			}
            
            List<TemplatePage> pageTemplateList = eegTemplate.getListeTemplatePage();

            // La liste de template de pages ne doit pas être nulle
            if (null == pageTemplateList) {
            	// c'est une erreur, on ne doit pas se trouver dans cette situation
                logger.error(EEG_TEMPLATE_WITHOUT_PAGE_TEMPLATE);
                throw new CreateurMessageException(EEG_TEMPLATE_WITHOUT_PAGE_TEMPLATE);
            }
            
            // La liste de template de page doit contenir une page d'index indexTemplatePage
            if (pageTemplateList.isEmpty()|| pageTemplateList.size() <= indexTemplatePage) {
                // c'est une erreur, on ne doit pas se trouver dans cette situation
            	String errStr = PAGE_TEMPLATE_INDEX_ERROR + indexTemplatePage + " (page template list size=" + pageTemplateList.size() + ") in " + System.getProperty("line.separator") + eegTemplate.toString();
                logger.error(errStr);
                throw new CreateurMessageException(errStr);
            }
            TemplatePage pageTemplate = pageTemplateList.get(indexTemplatePage);
            
            // On détermine le temps d'attente entre l'affichage de 2 pages
            EnumTemporisationV2 pageDisplayDuration = EnumTemporisationV2.getTemporisation( dureeChangement < 0L ? pageTemplate.getDureeChangementDePage() : dureeChangement );
            try {
                byte[] pageSwitchCommand = null;
                
                // Le contenu est défini par le type d'affichage de la page souhaité 
                switch (pageTemplate.getModeAffichagePage()) {
                    // In direct mode no command is built, so null is returned from this method.
                    case modeAffichageDirect:
                    	// on ne fait rien
                        break;
                        
	                case modeAffichageMemoire: {
	                	/*
	                	 * On génère les commandes de mise à jour des mémoires
	                	 * de la page à partir d'un article factice
	                	 */
	                	Article dummyArticle = createDummyArticleForSwitchingPage();
	                    // The dummy article gives every field a placeholder value, so the commands
	                    // only set the page's memories and do not depend on a real product.
	                    List<byte[]> pageSwitchCommandList = getMessagePourChangementDePage(eegTemplate, pageTemplate, listCreateurMessageWarning, dummyArticle);
	                    
	                    // On regarde qu'il n'y ai pas plus de 3 commandes
	                    pageSwitchCommand = getPageSwitchMessage(pageDisplayDuration, pageSwitchCommandList);
	                    
                        // Decoded with the platform default charset, for debug output only.
                        if (logger.isDebugEnabled()){
                            logger.debug("Page switch command : " + new String(pageSwitchCommand));
                        }

	                    break;
	                }
	                case modeAffichageSequence: {
	                	// On annule le changement de page
	                    pageSwitchCommand = getCancelPageSwitchCommand();
	                    break;
	                }
	                default:
	                    String errStr = "Page display type '" + pageTemplate.getModeAffichagePage() + "' is not managed";
	                    throw new CreateurMessageException(errStr);
                }
                
                // On a généré une commande, on la renvoie
                return pageSwitchCommand;

            } catch (Exception e) { // NOSONAR On force le catch de Exception en fin de traitement
		        logger.error(e.getMessage(), e);
		        throw new CreateurMessageException(e);
            }
        }
    }

    /**
     * On crée un article factice qui ne provient d'aucun produit.
     * On utilise le template article : pour chaque template champ,
     * on crée un Champ dont la valeur est "UNDEFINED_FIELD".
     * @return l'article factice
     * @throws TemplateException 
     */
    private Article createDummyArticleForSwitchingPage() throws TemplateException {
        // The template article is fetched twice, once for the instance and once for its field
        // templates.
        Article monArticle = templateMgr.getTemplateArticle().newInstance();
        
        List<TemplateChamp> lstTC = templateMgr.getTemplateArticle().getTemplateChampListe();
        // Fields pre-filled by newInstance are dropped, so the article holds exactly one
        // placeholder field per field template, in template order.
        monArticle.getChampListe().clear();
        for (TemplateChamp templateChamp : lstTC) {
            Champ champ = new Champ("UNDEFINED_FIELD", templateChamp);
            champ.setValeur("UNDEFINED_FIELD");
            monArticle.ajouterChamp(champ);
        }
        return monArticle;
    }
    
    /**
     * Retourne le message de changement de page constitué des commandes à envoyer à l'étiquette.
     * @param tempo le temps d'attente entre l'affichage de 2 pages
     * @param commands Liste des commandes à envoyer à l'étiquette pour positionner l'état d'affichage (Champ et Segments)
     * @return le message de changement de page constitué des commandes.
     * @throws CreateurMessageException en cas d'erreur de génération de la commande de changement de page
     * @exception IllegalArgumentException si la liste des commandes est nulle, vide ou contient plus de 3 commandes
     */
    private byte[] getPageSwitchMessage(EnumTemporisationV2 tempo, List<byte[]> commands) throws CreateurMessageException {
        // A null or empty list is rejected, as is a list of more than three commands. The protocol
        // call takes at most three command slots.
        if (null != commands && !commands.isEmpty()) {
	        // On regarde qu'il n'y ai pas plus de 3 commandes
	        if (commands.size() > 3) {
	            throw new IllegalArgumentException("Too much commands for page switch ("+commands.size()+"), it must not exceed three.");
	        }
	        
	        try {
	            // Missing commands are passed as null. For example, with 2 commands the third slot
	            // is null; with 1 command the second and third are null.
	            return protocole.makeCommandChangementPage(
	                    codeMagasinMgr.getCodeMagasin(ShelfLabelConfigurationHelper.gimeInitMode(getFamilleFirmwareEtiquette())),
	                    null, 
	                    tempo, 
	                    !commands.isEmpty() ? commands.get(0) : null, 
	                    commands.size() > 1 ? commands.get(1) : null, 
	                    commands.size() > 2 ? commands.get(2) : null);
            
	        } catch (ProtocoleException pe) {
	            throw new CreateurMessageException("Can't generate page switch command", pe);
	        }
        } else {
            throw new IllegalArgumentException("commands list for page switch must not be null or empty");
        }
    }
    
    private List<byte[]> getMessagePourChangementDePage(TemplateEtiquette templateEtiquette, 
            TemplatePage templatePageActif, 
            List<CreateurMessageWarning> createurMessageWarning,
            Article article) throws ProtocoleException, CalculEtatV2Exception {
        final EtatEtiquetteV2 etatEtiquette = calculEtat.calculPourChangementDePage(
                        templateEtiquette, 
                        templatePageActif, 
                        createurMessageWarning,
                        article);
        final ShelfLabelCommande shelfLabelCommande = deltaEtatToMessage.getCommandesPourChangementDePage(etatEtiquette); 
        return shelfLabelCommande.getCommandeList();
    }
    
    /**
     * Retourne le message d'annulation de change de page constitué de la commande à envoyer à l'étiquette.
     * @return le message d'annulation de change de page constitué d'une commandes
     * @throws CreateurMessageException en cas d'erreur
     */
    private byte[] getCancelPageSwitchCommand() throws CreateurMessageException {
        try {
            // Framed with a null address, so the command is not tied to one label.
            byte[] command = protocole.getMessage(null, "B43".getBytes());

            // On demande une caractérisation de l'étiquette
            Message caracterisation = creerMessageCaracterisation(codeMagasinMgr.getCodeMagasin(ShelfLabelConfigurationHelper.gimeInitMode(getFamilleFirmwareEtiquette()))) ;
            
            // The characterisation message comes first, followed by the cancel command, in a
            // single byte array.
            return ArraysUtil.concat(caracterisation.getValeur(), command);
            
        } catch (ProtocoleException pe) {
            throw new CreateurMessageException(pe);
        }
    }
    
    
    /**
     * {@inheritDoc}<br>
     * Génère la commande de caractérisation en fonction du code magasin.
     * @param codeMagasin le code magasin
     * @return la commande de caractérisation.
     */
    public Message creerMessageCaracterisation(String codeMagasin) throws CreateurMessageException {
    	Message messageV2 = null ;
        // Same monitor as creerMessage and creerMessageChangementPage; reentrant when reached from
        // within them.
        synchronized (this) {
            try {
                byte[] messageCaracterisation = protocole.makeCommandCaracterisation(codeMagasin);
                messageV2 = new MessageV2(messageCaracterisation, messageCaracterisation.length, 0,0,0,true);
            } catch (ProtocoleException pe) {
                throw new CreateurMessageException("Error during generation of message caracterization", pe);
            }
        }

        return messageV2;
    }
    
    /**
     * Affiche les warnings issues des méthode de créations de commandes pour les page switch et
     * les commandes de modification d'étiquettes. 
     * @param indexPage obligatoire
     * @param identiteEtiquette optionelle : l'identité de l'étiquette concernée
     * @param listCreateurMessageWarning obligatoire la liste des warnings à afficher 
     */
    private void manageWarningList(int indexPage, IdentiteEtiquette identiteEtiquette, List<CreateurMessageWarning> listCreateurMessageWarning) {
        // No-op on an empty list: nothing is logged and no event is fired.
        if (!listCreateurMessageWarning.isEmpty()) {
            // On énumère les warnings...
            String carriageReturn = System.getProperty("line.separator");
            StringBuilder builder = new StringBuilder();
            // The page index is used only when no label identity is given.
            if (null == identiteEtiquette) {
                builder.append("index page: ").append(indexPage);
            } else {
                builder.append("identite etiquette: ").append(identiteEtiquette);
            }
            builder.append(carriageReturn);
            for (CreateurMessageWarning createurMessageWarning : listCreateurMessageWarning) {
                builder.append(createurMessageWarning.toString()).append(carriageReturn);
            }
           this.loggerWarningGenerationMessage.warn(builder.toString());
           if (null == identiteEtiquette) {
               // A copy of the list is published, so later changes to the caller's list do not
               // reach the asynchronous event.
               this.busEvent.fireAsync(new EventEmissionGenerationMessageWarning(this, indexPage, new ArrayList<CreateurMessageWarning>(listCreateurMessageWarning)));
           } else {
               this.busEvent.fireAsync(new EventEmissionGenerationMessageWarning(this, identiteEtiquette, new ArrayList<CreateurMessageWarning>(listCreateurMessageWarning)));
           }
            
        }
        
    }

    /**
     * {@inheritDoc}
     */
    public Set<String> donneListListeClefMessage() {
        // Returns a copy of the keys in insertion order, so callers cannot alter the predefined
        // map through it.
        Set<String> mapKeySet = new LinkedHashSet<String>();
        
        for (String key : predefinedMessageMap.keySet()) {
           mapKeySet.add(key);
        }
        return mapKeySet;
    }
    
    /**
     * {@inheritDoc}
     */
    public MessageDescriptionTO donneMessageDescription(String key) {
        // Returns null for an unknown key.
        return predefinedMessageMap.get(key);
    }
    
    // ########
    // Les messages prédéfinis
    // ########
    
    /**
     * Mise à jour de la Map contenant la liste des messages prédéfinis.
     * @throws CreateurMessageException 
     * @throws ProtocoleException 
     */
    private void populatePredefinedMessageMap() throws CreateurMessageException, ProtocoleException {
        // All the temporised EAN and battery commands share this duration; the normal display
        // command below is not temporised.
        EnumTemporisationV2 tempo = EnumTemporisationV2.Tempo1h56min;
        // One characterisation message is computed once and prefixed to every predefined message.
        final Message caracterisation = creerMessageCaracterisation(codeMagasinMgr.getCodeMagasin(ShelfLabelConfigurationHelper.gimeInitMode(EnumFamilleFirmwareEtiquette.V2))) ;
        
        // Envoi de l'affichage EAN
        byte[] command = protocole.makeCommandTemporise(tempo, protocole.makeSousCommandTemporiseAffichageEAN(EnumAfficheurV2.Affichage_Principal), null, null);
        // Built from bytes with the platform default charset; the other messages below are built
        // the same way.
        String msgValue = new String(ArraysUtil.concat(caracterisation.getValeur(), protocole.getMessage(null, command)));
        MessageDescriptionTO messageEAN1 = new MessageDescriptionTO("TabHotliner.FSK.EANMainDisplay.ShortMessage",
                                                                    "TabHotliner.FSK.EANMainDisplay.LongMessage",
                                                                    msgValue);
        
        command = protocole.makeCommandTemporise(tempo, protocole.makeSousCommandTemporiseAffichageEAN(EnumAfficheurV2.Affichage2), null, null);
        msgValue = new String(ArraysUtil.concat(caracterisation.getValeur(), protocole.getMessage(null, command)));
        MessageDescriptionTO messageEAN2 = new MessageDescriptionTO("TabHotliner.FSK.EANDisplay2.ShortMessage",
                                                                    "TabHotliner.FSK.EANDisplay2.LongMessage",
                                                                    msgValue);
        
        command = protocole.makeCommandTemporise(tempo, protocole.makeSousCommandTemporiseAffichageEAN(EnumAfficheurV2.Affichage3), null, null);
        msgValue = new String(ArraysUtil.concat(caracterisation.getValeur(), protocole.getMessage(null, command)));
        MessageDescriptionTO messageEAN3 	= new MessageDescriptionTO("TabHotliner.FSK.EANDisplay3.ShortMessage",
                                                                    	"TabHotliner.FSK.EANDisplay3.LongMessage",
                                                                    	msgValue);
        
        // Envoi de l'affichage Batterie
        command = protocole.makeCommandTemporise(tempo, protocole.makeSousCommandTemporiseAffichageBatterie(EnumAfficheurV2.Affichage_Principal), null, null);
        msgValue = new String(ArraysUtil.concat(caracterisation.getValeur(), protocole.getMessage(null, command)));
        MessageDescriptionTO messageBatterie1 = new MessageDescriptionTO("TabHotliner.FSK.BatteryMainDisplay.ShortMessage",
                                                                         "TabHotliner.FSK.BatteryMainDisplay.LongMessage",
                                                                         msgValue);
        
        command = protocole.makeCommandTemporise(tempo, protocole.makeSousCommandTemporiseAffichageBatterie(EnumAfficheurV2.Affichage2), null, null);
        msgValue = new String(ArraysUtil.concat(caracterisation.getValeur(), protocole.getMessage(null, command)));
        MessageDescriptionTO messageBatterie2 = new MessageDescriptionTO("TabHotliner.FSK.BatteryDisplay2.ShortMessage",
                                                                         "TabHotliner.FSK.BatteryDisplay2.LongMessage",
                                                                         msgValue);
        
        command = protocole.makeCommandTemporise(tempo, protocole.makeSousCommandTemporiseAffichageBatterie(EnumAfficheurV2.Affichage3), null, null);
        msgValue = new String(ArraysUtil.concat(caracterisation.getValeur(), protocole.getMessage(null, command)));
        MessageDescriptionTO messageBatterie3 = new MessageDescriptionTO("TabHotliner.FSK.BatteryDisplay3.ShortMessage",
                                                                         "TabHotliner.FSK.BatteryDisplay3.LongMessage",
                                                                         msgValue);
        
        // Envoi de l'affichage Normal
        command = protocole.makeCommandTypeAffichageBitmap(EnumTypeAffichageBitmap.AffichageNormal);
        msgValue = new String(ArraysUtil.concat(caracterisation.getValeur(), protocole.getMessage(null, command)));
        MessageDescriptionTO messageAffNormal = new MessageDescriptionTO("TabHotliner.FSK.NormalDisplay.ShortMessage",
                                                                         "TabHotliner.FSK.NormalDisplay.LongMessage",
                                                                         msgValue);

        
        // The map is static and shared by all instances. A repeated initialisation overwrites
        // entries with the same key, and insertion order sets the order returned by
        // donneListListeClefMessage.
        predefinedMessageMap.put(messageEAN1.getClef(), messageEAN1);
        predefinedMessageMap.put(messageEAN2.getClef(), messageEAN2);
        predefinedMessageMap.put(messageEAN3.getClef(), messageEAN3);
        
        predefinedMessageMap.put(messageBatterie1.getClef(), messageBatterie1);
        predefinedMessageMap.put(messageBatterie2.getClef(), messageBatterie2);
        predefinedMessageMap.put(messageBatterie3.getClef(), messageBatterie3);
        
        predefinedMessageMap.put(messageAffNormal.getClef(), messageAffNormal);
    }

	/**
     * {@inheritDoc}
     */
    public byte[] gimeMessageForExchangeRate(TemplateChamp templateChamp) throws CreateurMessageException {

        // A zero-length array, not null, is returned when no memory matches the key.
        byte[] command = "".getBytes();
        
        try {
    	    // Searches all label templates; the first segment bound to this field key decides the
    	    // memory.
    	    EnumMemoireV2 enumMemoryV2 = searchMemoryInTemplateEtiquette(templateChamp.getCle());
    	    if (enumMemoryV2 == null) {
    	    	logger.warn("Exchange rate with key " + templateChamp.getCle() + " is not defined in TemplateEtiquette");
    	    } else {
    	        command = protocole.commandToExchangeRate( codeMagasinMgr.getCodeMagasin(ShelfLabelConfigurationHelper.gimeInitMode(getFamilleFirmwareEtiquette()))
    	                                                 , enumMemoryV2
    	                                                 , templateChamp.getValeurFixe());
    	    }
        } catch (ProtocoleException e) {
            // Wrapped with an empty message; the cause carries the details.
            throw new CreateurMessageException("" , e);
        } catch (TemplateException e) {
            throw new CreateurMessageException("" , e);
        }
    	return command;
    }
    
	private EnumMemoireV2 searchMemoryInTemplateEtiquette(String keyChampTemplate) throws TemplateException{

	    EnumMemoireV2 enumMemory = null;
	    // Each key is resolved again through getTemplateEtiquette rather than taken from the map
	    // values.
	    Map<Integer, TemplateEtiquette> mapTemplateEtiquette = templateMgr.getListTemplateEtiquette();
	    Iterator<Integer> iter = mapTemplateEtiquette.keySet().iterator();
	    while (iter.hasNext()) {
	    	Integer numeroTemplate = iter.next();
	    	TemplateEtiquette templateEtiquette = templateMgr.getTemplateEtiquette(numeroTemplate);
	        
	    	
	        // A template without page, LCD, alternation or segment lists cannot be traversed here;
	        // each list is iterated directly.
	        for (TemplatePage templatePage : templateEtiquette.getListeTemplatePage()) {
	            for (TemplateLCD templateLCD : templatePage.getListeTemplateLCD()) {
	                for (TemplateAlternance templateAlternance : templateLCD.getListeTemplateAlternance()) {
	                    for (TemplateSegmentLCD templateSegmentLCD : templateAlternance.getListeTemplateSegmentLCD()) {
	                        // The result found so far is passed back in, so once a memory is found
	                        // every later segment, page and template is skipped. The first match
	                        // in traversal order wins, across all templates, and null is returned
	                        // if no segment carries the key.
	                        enumMemory = searchMemoryV2inTemplateSegmentLCD(templateSegmentLCD, keyChampTemplate, enumMemory);
	                    }
	                }
	         
	            }
	        }
	    }
	    return enumMemory;
	}
	
	private EnumMemoireV2 searchMemoryV2inTemplateSegmentLCD(TemplateSegmentLCD templateSegmentLCD
				                                         , String cleChamp
				                                         , EnumMemoireV2 enumMemory){
	
		EnumMemoireV2 enumMemoryReturn= null;
		enumMemoryReturn = enumMemory;
	    // Short-circuit: a memory already found by an earlier segment or sibling is kept
	    // unchanged.
	    if(enumMemoryReturn==null){
	        // The key must not be null here, since equals is called on it.
	        if (cleChamp.equals(templateSegmentLCD.getCleTemplateChamp())) {
	            enumMemoryReturn = HelperProtocoleV2.genererMemoireProtocoleV2(templateSegmentLCD.getIdMemoire());
	        } else {
	            // Depth-first search into child segments; a match in an earlier child stops the
	            // search in later siblings through the check above.
	            for (TemplateSegmentLCD templateSegmentLCDNew : templateSegmentLCD.getListeTemplateSegmentLCD()) {
	            	enumMemoryReturn = searchMemoryV2inTemplateSegmentLCD(templateSegmentLCDNew, cleChamp ,enumMemoryReturn);
	            }
	        }
	    }

	    return enumMemoryReturn;
	}    
    /**
     * {@inheritDoc}
     * Contrôle que les services requis ont été positionnés.
     */
    public void afterPropertiesSet() throws Exception { //NOSONAR Besoin de déclarer throws Exception à cause de InitializingBean
        // The two transmission-time services are not checked here because they are only set by
        // initialiser(...). That method must run before creerMessage, which uses them for every
        // message.
        Assert.notNull(templateMgr, "templateMgr is required");
        Assert.notNull(configurationMgr, "IConfigurationMgr is required");
        Assert.notNull(calculDeltaEtat, "calculDeltaEtat is required");
        Assert.notNull(calculEtat, "calculEtat is required");
        Assert.notNull(protocole, "protocole is required");
        Assert.notNull(deltaEtatToMessage, "deltaEtatToMessage is required");
        Assert.notNull(codeMagasinMgr, "codeMagasinMgr is required");
        Assert.notNull(busEvent,"busEvent is required");
        Assert.notNull(etiquetteMgr,"etiquetteMgr is required");
    }
    
     
    public IEmetteurTransmissionTimeSrv getModeSlowTransmissionTime() {
		return modeSlowTransmissionTime;
	}

	public IEmetteurTransmissionTimeSrv getModeFastTransmissionTime() {
		return modeFastTransmissionTime;
	}

	/**
     * Permet d'affecter le service de templates.
     * @param templateMgr le service de template à affecter.
     */
    public void setTemplateMgr(ITemplateMgr templateMgr) {
        this.templateMgr = templateMgr;
    }

    /**
     * Permet l'affectation du service de configuration.
     * @param configurationMgr le service de configuration à affecter.
     */
    public void setConfigurationMgr(IConfigurationMgr configurationMgr) {
        this.configurationMgr = configurationMgr;
    }

    /**
     * Permet l'affectation du service de calcul des delta d'état.
     * @param calculDeltaEtat le service de calcul des delta d'état à affecter.
     */
    public void setCalculDeltaEtat(ICalculDeltaEtatV2 calculDeltaEtat) {
        this.calculDeltaEtat = calculDeltaEtat;
    }

    /**
     * Permet l'affectation du service de calcul d'état.
     * @param calculEtat le service de calcul d'état à affecter.
     */
    public void setCalculEtat(ICalculEtatV2 calculEtat) {
        this.calculEtat = calculEtat;
    }
    
    /**
     * Permet l'affectation du service de transformation en commandes des deltas d'état.
     * @param deltaEtatToMessage service de transformation en commandes des deltas d'état à affecter.
     */
    public void setDeltaEtatToMessage(IDeltaEtatToMessageV2 deltaEtatToMessage) {
        this.deltaEtatToMessage = deltaEtatToMessage;
    }

    /**
     * Permet de configurer le service de génération du code magasin en fonction des options du logiciel.
     * @param codeMagasinMgr le service de génération du code magasin en fonction des options du logiciel.
     */
    public void setCodeMagasinMgr(ICodeMagasinMgr codeMagasinMgr) {
        this.codeMagasinMgr = codeMagasinMgr;
    }

    /**
     * Permet l'affectation du service de protocole de dialogue avec les étiquettes.
     * @param protocole le service à affecter.
     */
    public void setProtocole(IProtocoleV2Factory protocole) {
        this.protocole = protocole;
    }

    /**
     * Assesseur.
     * @param busEvent the busEvent to set
     */
    public void setBusEvent(IBusEventAsync busEvent) {
        this.busEvent = busEvent;
    }

	/**
	 * @param pEtiquetteMgr the etiquetteMgr to set
	 */
    public void setEtiquetteMgr(IEtiquetteMgr pEtiquetteMgr) {
        this.etiquetteMgr = pEtiquetteMgr;
    }

	/**
	 * {@inheritDoc}
	 * Initialise le calcul des deltas d'état puis les messages prédéfinis.
	 */
	public void initialiser(IEmetteurTransmissionTimeSrv pModeSlowTransmissionTime, IEmetteurTransmissionTimeSrv pModeFastTransmissionTime)	throws CreateurMessageException {
		// These are assigned before anything that can throw, so they stay set even if loading
		// templates, configuration or predefined messages fails below.
		modeSlowTransmissionTime = pModeSlowTransmissionTime;
		modeFastTransmissionTime = pModeFastTransmissionTime;
		Map<Integer, TemplateEtiquette> mapTemplateEtiquette ;
		IEtiquetteConfigurationTO configurationEtiquette ;
		IConfigurationLCD configurationLCD ;
		try {
			mapTemplateEtiquette = templateMgr.getListTemplateEtiquette() ;
			configurationEtiquette = configurationMgr.gimeEtiquetteConfiguration() ;
			configurationLCD = configurationMgr.gimeLCDConfiguration() ;
		} catch (TemplateException exception) {
			throw new CreateurMessageException(exception) ;
		} catch (ConfigurationException exception) {
			throw new CreateurMessageException(exception);
		}
		try {
			// No transmission-system field-mode configuration is passed from this entry point.
			this.initialiser(mapTemplateEtiquette, configurationEtiquette, configurationLCD, null) ;
		} catch (EmissionException e1) {
			throw new CreateurMessageException(e1);
		}
		
		try {
	        // Predefined messages are built only after the delta computation is initialised, and
	        // they use the V2 store code.
	        this.populatePredefinedMessageMap();
	    } catch (CreateurMessageException e) {
	        // Rewraps the exception, so callers see a CreateurMessageException whose cause is
	        // another CreateurMessageException.
	        throw new CreateurMessageException(e);
	    } catch (ProtocoleException e) {
	        throw new CreateurMessageException(e);
	    }		
	}

	
	/**
	 * {@inheritDoc}
	 * Le mapping est unique s'il y a au plus un template étiquette.
	 */
	public void initialiser(Map<Integer, TemplateEtiquette> mapTemplateEtiquette
									, IEtiquetteConfigurationTO configurationEtiquette
			, IConfigurationLCD configurationLCD
			, ITransmissionSystemFieldModeConfiguration transmissionSystemFieldModeConfiguration) throws EmissionException {
		// An empty map also counts as unique; two or more templates make the mapping non-unique.
		boolean mappingUnique = mapTemplateEtiquette.size() <=1; 
        calculDeltaEtat.initialiser(
                 configurationEtiquette
                , configurationLCD 
                , mappingUnique);
	}
}
