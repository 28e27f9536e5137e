/*
 * Builds the byte messages sent to V4 shelf labels, using five injected collaborators.
 * makeMessages computes a state delta for one label, turns it into label commands, adds optional
 * leading commands, and frames them for the label's long address. creerMessageChangementPage and
 * genereMessageDescriptionTO build messages for the collective address instead. Warnings gathered
 * in caller-supplied lists are logged to two loggers and published on an async event bus. The
 * collaborators are set through setters and checked for null in afterPropertiesSet.
 */
package com.daldetro.generationmessage.v4.service.impl;

import com.daldetro.assistant.HelperModelMemoire;
import com.daldetro.commun.mixte.service.event.IBusEventAsync;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IConfigurationLCD;
import com.daldetro.commun.mixte.transfertobject.emission.MessageDescriptionTO;
import com.daldetro.commun.mixte.transfertobject.etiquette.GroupeTechniqueV4TO;
import com.daldetro.commun.technical.tools.util.ArraysUtil;
import com.daldetro.configuration.service.configuration.ICodeMagasinMgr;
import com.daldetro.core.assistant.ShelfLabelConfigurationHelper;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.entite.template.TemplatePage;
import com.daldetro.core.service.template.ITemplateMgr;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.entite.EventEmissionGenerationMessageWarning;
import com.daldetro.generationmessage.entite.model.ModelMemoire;
import com.daldetro.generationmessage.entite.protocole.ShelfLabelCommande;
import com.daldetro.generationmessage.service.CalculDeltaEtatException;
import com.daldetro.generationmessage.service.CreateurMessageException;
import com.daldetro.generationmessage.service.protocole.ProtocoleException;
import com.daldetro.generationmessage.v4.entite.deltaetat.DeltaEtatEtiquetteX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.EnumAfficheurX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.EtatEtiquetteX4;
import com.daldetro.generationmessage.v4.service.IMessageMaker;
import com.daldetro.generationmessage.v4.service.deltaetat.CalculEtatX4Exception;
import com.daldetro.generationmessage.v4.service.deltaetat.ICalculDeltaEtatX4;
import com.daldetro.generationmessage.v4.service.deltaetat.ICalculEtatX4;
import com.daldetro.generationmessage.v4.service.deltaetat.IDeltaEtatX4ToMessage;
import com.daldetro.generationmessage.v4.service.protocole.IProtocoleX4Factory;
import com.daldetro.peripherique.etiquette.v4.V4EslConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Has no per-call state: apart from the two loggers, every field is an injected collaborator, so
 * calls only share those collaborators.
 */
public class MessageMakerX4 implements IMessageMaker, InitializingBean {

	protected final transient Logger logger = Logger.getLogger(getClass());
	/**
	 * Named channel that receives generation warnings as well as the class logger, so they can be
	 * routed separately.
	 */
	protected final transient Logger loggerWarningGenerationMessage = Logger.getLogger("WARNING_GENERATION_MESSAGE");

	/**
	 * Turns a computed delta or page state into a ShelfLabelCommande holding the command byte
	 * arrays.
	 */
	private IDeltaEtatX4ToMessage deltaEtatToMessage;

	/**
	 * Computes the delta between a reference label and the label to obtain, and receives the
	 * configuration from initialiser.
	 */
	private ICalculDeltaEtatX4 calculDeltaEtat;

	/**
	 * Builds each protocol command and frames command lists into complete messages for an address.
	 */
	private IProtocoleX4Factory protocole;

	/**
	 * Computes the full label state used for page-change commands.
	 */
	private ICalculEtatX4 calculEtat;

	/**
	 * Receives the warning events fired by manageListCreateurMessageWarning.
	 */
	private IBusEventAsync busEvent;

	/**
	 * Fills the caller's map with nine ready-made collective messages, keyed by getClef; an entry
	 * already under the same key is replaced. Every message starts with the store code command so
	 * that labels of that store accept it.
	 */
	@Override
	public void genereMessageDescriptionTO(String codeMagasin, Map<String, MessageDescriptionTO> mapMessageDescription)
			throws CreateurMessageException, ProtocoleException {

		{
			// One command list is reused: it is cleared before each new message is assembled.
			List<byte[]> commandes = new ArrayList<>();
			commandes.add(protocole.makeCommandCodeMagasin(codeMagasin));

			// Temporisation value 8 is sent before the EAN display command for display 2; the
			// counter and battery messages below use the same value.
			commandes.add(protocole.makeCommandTemporisation(8));
			commandes.add(protocole.makeCommandAffichageEAN(EnumAfficheurX4.AFFICHEUR2));
			// The framed bytes are turned into a String with the platform default charset, because
			// MessageDescriptionTO holds the value as text.
			String messageValeur = new String(protocole.getMessage(V4EslConstants.ADRESSE_COLLECTIVE_BYTE, commandes));
			MessageDescriptionTO message1 = new MessageDescriptionTO("TabHotliner.QPSK.DisplayEAN.ShortMessage",
					"TabHotliner.QPSK.DisplayEAN.LongMessage", messageValeur);

			// Counter display message, with the same store code and temporisation prefix as the
			// EAN message.
			commandes.clear();
			commandes.add(protocole.makeCommandCodeMagasin(codeMagasin));
			commandes.add(protocole.makeCommandTemporisation(8));
			commandes.add(protocole.makeCommandAffichageCompteurDeMessages());
			messageValeur = new String(protocole.getMessage(V4EslConstants.ADRESSE_COLLECTIVE_BYTE, commandes));
			MessageDescriptionTO message2 = new MessageDescriptionTO("TabHotliner.QPSK.DisplayCounter.ShortMessage",
					"TabHotliner.QPSK.DisplayCounter.LongMessage", messageValeur);

			// Messages three to six carry a single command after the store code, and no
			// temporisation.
			commandes.clear();
			commandes.add(protocole.makeCommandCodeMagasin(codeMagasin));
			commandes.add(protocole.makeCommandIncBoucle1());
			messageValeur = new String(protocole.getMessage(V4EslConstants.ADRESSE_COLLECTIVE_BYTE, commandes));
			MessageDescriptionTO message3 = new MessageDescriptionTO("TabHotliner.QPSK.IncrementCounter1.ShortMessage",
					"TabHotliner.QPSK.IncrementCounter1.LongMessage", messageValeur);

			commandes.clear();
			commandes.add(protocole.makeCommandCodeMagasin(codeMagasin));
			commandes.add(protocole.makeCommandIncBoucle2());
			messageValeur = new String(protocole.getMessage(V4EslConstants.ADRESSE_COLLECTIVE_BYTE, commandes));
			MessageDescriptionTO message4 = new MessageDescriptionTO("TabHotliner.QPSK.IncrementCounter2.ShortMessage",
					"TabHotliner.QPSK.IncrementCounter2.LongMessage", messageValeur);

			commandes.clear();
			commandes.add(protocole.makeCommandCodeMagasin(codeMagasin));
			commandes.add(protocole.makeCommandResetCounter());
			messageValeur = new String(protocole.getMessage(V4EslConstants.ADRESSE_COLLECTIVE_BYTE, commandes));
			MessageDescriptionTO message5 = new MessageDescriptionTO("TabHotliner.QPSK.ResetCounter.ShortMessage",
					"TabHotliner.QPSK.ResetCounter.LongMessage", messageValeur);

			commandes.clear();
			commandes.add(protocole.makeCommandCodeMagasin(codeMagasin));
			commandes.add(protocole.makeCommandRetourAffichageStandard());
			messageValeur = new String(protocole.getMessage(V4EslConstants.ADRESSE_COLLECTIVE_BYTE, commandes));
			MessageDescriptionTO message6 = new MessageDescriptionTO("TabHotliner.QPSK.NormalDisplay.ShortMessage",
					"TabHotliner.QPSK.NormalDisplay.LongMessage", messageValeur);

			// Battery test message, again preceded by temporisation 8.
			commandes.clear();
			commandes.add(protocole.makeCommandCodeMagasin(codeMagasin));
			commandes.add(protocole.makeCommandTemporisation(8));
			commandes.add(protocole.makeCommandTestPile());
			messageValeur = new String(protocole.getMessage(V4EslConstants.ADRESSE_COLLECTIVE_BYTE, commandes));
			MessageDescriptionTO message7 = new MessageDescriptionTO("TabHotliner.QPSK.BatteryDisplay.ShortMessage",
					"TabHotliner.QPSK.BatteryDisplay.LongMessage", messageValeur);

			// Twenty loop-1 increment commands go into one message, so a single send carries 20
			// increments; message nine repeats this for loop 2.
			commandes.clear();
			commandes.add(protocole.makeCommandCodeMagasin(codeMagasin));
			for (int i = 0; i < 20; i++) {
				commandes.add(protocole.makeCommandIncBoucle1());
			}
			messageValeur = new String(protocole.getMessage(V4EslConstants.ADRESSE_COLLECTIVE_BYTE, commandes));
			MessageDescriptionTO message8 = new MessageDescriptionTO("TabHotliner.QPSK.Add20Counter1.ShortMessage",
					"TabHotliner.QPSK.Add20Counter1.LongMessage", messageValeur);

			commandes.clear();
			commandes.add(protocole.makeCommandCodeMagasin(codeMagasin));
			for (int i = 0; i < 20; i++) {
				commandes.add(protocole.makeCommandIncBoucle2());
			}
			messageValeur = new String(protocole.getMessage(V4EslConstants.ADRESSE_COLLECTIVE_BYTE, commandes));
			MessageDescriptionTO message9 = new MessageDescriptionTO("TabHotliner.QPSK.Add20Counter2.ShortMessage",
					"TabHotliner.QPSK.Add20Counter2.LongMessage", messageValeur);

			// All nine entries are added only after every message is built, so a
			// ProtocoleException part way through leaves the map unchanged.
			mapMessageDescription.put(message1.getClef(), message1);
			mapMessageDescription.put(message2.getClef(), message2);
			mapMessageDescription.put(message3.getClef(), message3);
			mapMessageDescription.put(message4.getClef(), message4);
			mapMessageDescription.put(message5.getClef(), message5);
			mapMessageDescription.put(message6.getClef(), message6);
			mapMessageDescription.put(message7.getClef(), message7);
			mapMessageDescription.put(message8.getClef(), message8);
			mapMessageDescription.put(message9.getClef(), message9);
		}

	}

	/**
	 * Without a reference label the delta is computed from the target label alone; with one, only
	 * the differences are computed. The warning list is passed on to the calculator.
	 */
	@Override
	public List<byte[]> makeMessages(Etiquette etiquetteRef, Etiquette etiquetteAObtenir,
			List<CreateurMessageWarning> listCreateurMessageWarning, boolean isChampFort)
			throws CalculDeltaEtatException, ProtocoleException {
		DeltaEtatEtiquetteX4 delta;
		if (null == etiquetteRef) {
			delta = calculDeltaEtat.calculDeltaEtat(etiquetteAObtenir, listCreateurMessageWarning);
		} else {
			delta = calculDeltaEtat.calculDeltaEtat(etiquetteRef, etiquetteAObtenir, listCreateurMessageWarning);
		}

		// transformation du delta en commandes
		ShelfLabelCommande commandes = deltaEtatToMessage.getCommandes(delta);

		// Commands placed before the label's own commands, in this order: store code first, then
		// technical group.
		List<byte[]> extraFirstCommand = new ArrayList<>();
		// When isChampFort is set, the store code comes from the label identity carried by the
		// computed commands.
		if (isChampFort) {
			extraFirstCommand.add(protocole.makeCommandCodeMagasin(commandes.getIdentiteEtiquette().getCodeMagasin()));
		}
		// When the mapping is not unique, the technical group command carries the group's
		// behaviour and variant as ints.
		if (!commandes.getIdentiteEtiquette().isMappingUnique()) {
			GroupeTechniqueV4TO groupeTechnique = commandes.getIdentiteEtiquette().getGroupeTechnique();
			extraFirstCommand.add(protocole.makeCommandGroupeTechnique(groupeTechnique.getComportementInt(),
					groupeTechnique.getVarianteInt()));
		}

		// Frames the leading commands and the computed commands for the label's long address; the
		// result is a list of messages, not one.
		return protocole.getListMessage(commandes.getIdentiteEtiquette().getAdresseLongue().getBytes(),
				extraFirstCommand, commandes.getCommandeList());
	}

	/**
	 * Only forwards the configuration to the delta calculator; this class keeps none of it.
	 */
	@Override
	public void initialiser(IEtiquetteConfigurationTO etiquetteConfiguration, IConfigurationLCD configurationLCD, boolean mappingUnique) {
		calculDeltaEtat.initialiser(etiquetteConfiguration, configurationLCD, mappingUnique);
	}

	/**
	 * Builds one collective message that switches labels to a template page. The page index must
	 * be in 0..size-1: with three pages, index 3 or -1 throws CreateurMessageException, and the
	 * message includes the template.
	 */
	@Override
	public byte[] creerMessageChangementPage(IEtiquetteConfigurationTO etiquetteConfiguration, ITemplateMgr templateMgr, int indexTemplatePage,
			long dureeChangement, List<CreateurMessageWarning> listCreateurMessageWarning,
			boolean isChampFort, ICodeMagasinMgr codeMagasinMgr, TemplateEtiquette firstTemplateEtiquette) throws CreateurMessageException {

		List<TemplatePage> listPages = firstTemplateEtiquette.getListeTemplatePage();
		if (indexTemplatePage < listPages.size() && indexTemplatePage >= 0) {
			TemplatePage templatePage = listPages.get(indexTemplatePage);

			// modele memoire
			ModelMemoire modelMemoire;
			// Any failure while building the memory model is wrapped, so callers only see
			// CreateurMessageException.
			try {
				modelMemoire = HelperModelMemoire.getModelMemoire(etiquetteConfiguration, firstTemplateEtiquette);
			} catch (Exception e) {
				throw new CreateurMessageException(e);
			}

			// duree negative : on prend la duree de changement de la page
			int tempoValue = modelMemoire.getContrainteFirmware().getTemporisation(
					(0 > dureeChangement) ? templatePage.getDureeChangementDePage() : dureeChangement);

			try {
				byte[] commandeChangementPage;
				byte[] commandeTemporise;
				// Direct and memory modes rebuild the full page content, while sequence mode only
				// switches between standard display and management mode.
				switch (templatePage.getModeAffichagePage()) {
					case modeAffichageDirect:
					case modeAffichageMemoire:
						// pas de gestion de page
						commandeChangementPage = getMessagePourChangementDePage(firstTemplateEtiquette, templatePage, listCreateurMessageWarning);
						commandeTemporise = protocole.makeCommandTemporisation(tempoValue);

						break;
					case modeAffichageSequence:
						// On regarde s'il retour au fond ou s'il s'agit de page temporise
						int numSequence = templatePage.getNumSequence();
						// In sequence mode an even sequence number means a return to the standard
						// display with temporisation 0, and an odd one means a temporary page
						// shown for tempoValue. For example, numSequence 2 gives standard display
						// and numSequence 3 gives management mode.
						if (0 == numSequence % 2) {
							// tempo a 0 : pas de tempo
							if (templatePage.getAfficherParTemporisation()) {
								String warnMessage = "ask switching to the main page, and this page is temporary. TemplatePage is " + templatePage;
								logger.warn(warnMessage);
								loggerWarningGenerationMessage.warn(warnMessage);
							}
							commandeTemporise = protocole.makeCommandTemporisation(0);
							commandeChangementPage = protocole.makeCommandRetourAffichageStandard();
						} else {
							// c'est une page temporaire
							if (!templatePage.getAfficherParTemporisation()) {
								String warnMessage = "ask switching to a temporary page, but this page is not. TemplatePage is " + templatePage;
								logger.warn(warnMessage);
								loggerWarningGenerationMessage.warn(warnMessage);
							}
							commandeTemporise = protocole.makeCommandTemporisation(tempoValue);
							commandeChangementPage = protocole.makeCommandModeGestion();
						}
						break;
					// Any other display mode is rejected.
					default:
						throw new CreateurMessageException(templatePage.getModeAffichagePage() + " is not managed");
				}

				byte[] commandResult;
				// With isChampFort, the store code command goes first: the store code is looked up
				// for the init mode derived from the template's label mode number. The order is
				// then store code, temporisation, page command.
				if (isChampFort) {
					String codeMagasin = codeMagasinMgr.getCodeMagasin(ShelfLabelConfigurationHelper.gimeInitMode(firstTemplateEtiquette.getNumeroModeEtiquette().intValue()));
					byte[] commandCodeMagasin = protocole.makeCommandCodeMagasin(codeMagasin);
					commandResult = ArraysUtil.concat(commandCodeMagasin, commandeTemporise, commandeChangementPage);

				} else {
					commandResult = ArraysUtil.concat(commandeTemporise, commandeChangementPage);
				}

				// gestion des warning
				manageListCreateurMessageWarning(indexTemplatePage, null, listCreateurMessageWarning);

				// All commands are already concatenated into one array, so the framed message
				// holds that array as its only element.
				return protocole.getMessage(V4EslConstants.ADRESSE_COLLECTIVE_BYTE, Arrays.asList(commandResult));
			} catch (ProtocoleException e) {
				throw new CreateurMessageException(e);
			} catch (Exception e) {
				throw new CreateurMessageException(e);
			}
		} else {
			throw new CreateurMessageException("no page at the index " + indexTemplatePage + " in TemplateEtiquette\n" + firstTemplateEtiquette);
		}
	}

	/**
	 * Calcule les commandes de changement de page
	 * 
	 * @param templateEtiquette template a traiter
	 * @param templatePageActif page du template
	 * @param createurMessageWarning liste des warnings
	 * @return les commandes concatenees
	 * @throws ProtocoleException
	 * @throws CalculEtatX4Exception
	 */
	private byte[] getMessagePourChangementDePage(TemplateEtiquette templateEtiquette, TemplatePage templatePageActif,
			List<CreateurMessageWarning> createurMessageWarning) throws ProtocoleException, CalculEtatX4Exception {

		// on calcul les etats
		EtatEtiquetteX4 etatEtiquette = calculEtat.calculPourChangementDePage(templateEtiquette, templatePageActif, createurMessageWarning);
		// transformation en commande
		ShelfLabelCommande shelfLabelCommande = deltaEtatToMessage.getCommandesPourChangementDePage(etatEtiquette);

		// The converter's commands are flattened, in list order, into one byte array.
		List<byte[]> commandList = shelfLabelCommande.getCommandeList();
		return ArraysUtil.concat(commandList.toArray(new byte[commandList.size()][]));
	}

	/**
	 * Does nothing when the list is empty. Otherwise it writes a header naming the label identity,
	 * or the page index when the identity is null, then one warning per line.
	 */
	@Override
	public void manageListCreateurMessageWarning(int indexPage, IdentiteEtiquette identiteEtiquette,
			List<CreateurMessageWarning> listCreateurMessageWarning) {
		if (!listCreateurMessageWarning.isEmpty()) {
			StringBuilder builder = new StringBuilder();
			if (null == identiteEtiquette) {
				builder.append("index page: ").append(indexPage);
			} else {
				builder.append("identite etiquette: ").append(identiteEtiquette);
			}
			builder.append('\n');
			for (CreateurMessageWarning createurMessageWarning : listCreateurMessageWarning) {
				builder.append(createurMessageWarning.toString());
				builder.append('\n');
			}
			// The same text goes to the dedicated warning logger and to the class logger.
			loggerWarningGenerationMessage.warn(builder.toString());
			logger.warn(builder.toString());
			if (null == identiteEtiquette) {
				// The event receives a copy of the list, so later changes to the caller's list do
				// not alter the published warnings.
				busEvent.fireAsync(new EventEmissionGenerationMessageWarning(this, indexPage, new ArrayList<>(listCreateurMessageWarning)));
			} else {
				busEvent.fireAsync(new EventEmissionGenerationMessageWarning(this, identiteEtiquette, new ArrayList<>(listCreateurMessageWarning)));
			}
		}
	}

	/**
	 * Spring calls this after the setters, so a missing collaborator fails at startup instead of
	 * on the first message.
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		Assert.notNull(calculDeltaEtat, "calculDeltaEtat is required");
		Assert.notNull(calculEtat, "calculEtat is required");
		Assert.notNull(protocole, "protocole is required");
		Assert.notNull(deltaEtatToMessage, "deltaEtatToMessage is required");
		Assert.notNull(busEvent, "busEvent is required");

	}

	/**
	 * Plain accessors; the setters are the injection points checked by afterPropertiesSet.
	 */
	public IDeltaEtatX4ToMessage getDeltaEtatToMessage() {
		return deltaEtatToMessage;
	}

	public ICalculDeltaEtatX4 getCalculDeltaEtat() {
		return calculDeltaEtat;
	}

	public IProtocoleX4Factory getProtocole() {
		return protocole;
	}

	public ICalculEtatX4 getCalculEtat() {
		return calculEtat;
	}

	public IBusEventAsync getBusEvent() {
		return busEvent;
	}

	public void setDeltaEtatToMessage(IDeltaEtatX4ToMessage deltaEtatToMessage) {
		this.deltaEtatToMessage = deltaEtatToMessage;
	}

	public void setCalculDeltaEtat(ICalculDeltaEtatX4 calculDeltaEtatX4) {
		this.calculDeltaEtat = calculDeltaEtatX4;
	}

	/**
	 * Holds the factory used for every command and message built in this class.
	 */
	public void setProtocole(IProtocoleX4Factory protocleX4) {
		this.protocole = protocleX4;
	}

	public void setCalculEtat(ICalculEtatX4 calculEtat) {
		this.calculEtat = calculEtat;
	}

	/**
	 * The bus is only used when a non-empty warning list is reported.
	 */
	public void setBusEvent(IBusEventAsync busEvent) {
		this.busEvent = busEvent;
	}

}
