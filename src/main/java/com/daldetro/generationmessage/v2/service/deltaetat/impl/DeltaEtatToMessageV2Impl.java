package com.daldetro.generationmessage.v2.service.deltaetat.impl;

import com.daldetro.core.entite.template.EnumTypeValeur;
import com.daldetro.generationmessage.entite.protocole.ShelfLabelCommande;
import com.daldetro.generationmessage.service.protocole.ProtocoleException;
import com.daldetro.generationmessage.v2.assistant.HelperProtocoleV2;
import com.daldetro.generationmessage.v2.entite.deltaetat.AffichageDirectBitmapV2;
import com.daldetro.generationmessage.v2.entite.deltaetat.CopieMemoireV2;
import com.daldetro.generationmessage.v2.entite.deltaetat.DeltaEtatEtiquetteV2;
import com.daldetro.generationmessage.v2.entite.deltaetat.EnumAffichageTemporiseV2;
import com.daldetro.generationmessage.v2.entite.deltaetat.EtatEtiquetteV2;
import com.daldetro.generationmessage.v2.entite.deltaetat.EtatMemoireV2;
import com.daldetro.generationmessage.v2.entite.protocole.EnumAfficheurV2;
import com.daldetro.generationmessage.v2.entite.protocole.EnumMemoireV2;
import com.daldetro.generationmessage.v2.entite.protocole.EnumTypeAffichageBitmap;
import com.daldetro.generationmessage.v2.service.deltaetat.IDeltaEtatToMessageV2;
import com.daldetro.generationmessage.v2.service.protocole.IProtocoleV2Factory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * See Interface documentation
 * Globale functionnal fail if the protocol is null
 *
 */
public class DeltaEtatToMessageV2Impl implements IDeltaEtatToMessageV2, InitializingBean {

	protected final transient Logger logger = Logger.getLogger(getClass());
	private IProtocoleV2Factory protocole;

	/**
	 * Used with setter injection. protocole stays null until setProtocole is called, and building
	 * any command before that throws NullPointerException.
	 */
	public DeltaEtatToMessageV2Impl() {
		super();
	}

	public DeltaEtatToMessageV2Impl(IProtocoleV2Factory protocole) {
		this();
		this.protocole = protocole;
	}

	/**
	 * Commands are appended in a fixed order: memories, flags, memory copies, bitmap display type,
	 * temporary displays, arrows, then direct bitmaps.
	 */
	@Override
	public ShelfLabelCommande getCommandes(DeltaEtatEtiquetteV2 deltaEtat) throws ProtocoleException {
		if(logger.isDebugEnabled()) {
			logger.debug("State to transform in commands : " + deltaEtat.toString());
		}
		// On prepare une liste de commande dans l'objet message
		ShelfLabelCommande messageResult = new ShelfLabelCommande(deltaEtat.getIdentiteEtiquette());
		// Set when the flags travel inside a memory command, so that the separate flag command
		// below is not sent as well.
		boolean flagsSent = false;
		// Etat memoire
		if (null != deltaEtat.getEtatMemoireV2() && deltaEtat.getEtatMemoireV2().size() > 0) {
			// We have to sort memory states by memory
			Collections.sort(deltaEtat.getEtatMemoireV2(), new MemoryComparator());
			// If the flag must be sent and if a price and the flags are defined, then we can send them in one command
			if (deltaEtat.hasChangedFlags() && hasMemoryAbleToEmbedFlags(deltaEtat.getEtatMemoireV2())) {
				// In this case, we must send ALL the flags
				messageResult.getCommandeList().addAll(getCommandeEtatMemoire(deltaEtat.getEtatMemoireV2(), deltaEtat.getFlagAfficheur2(), deltaEtat.getFlagCal(), deltaEtat.getFlagGeneraux(), deltaEtat.getFlagAfficheur3()));
				// hasMemoryAbleToEmbedFlags only requires one PRIX memory with value, picto and comma.
				// The flags are then embedded in the first memory, in sorted order, that has both
				// picto and comma defined, whatever its type.
				flagsSent = true;
			} else {
				messageResult.getCommandeList().addAll(getCommandeEtatMemoire(deltaEtat.getEtatMemoireV2()));
			}
		}
		// Flags
		if(!flagsSent && deltaEtat.hasChangedFlags()) {
			messageResult.getCommandeList().add(getCommandeFlag(deltaEtat));
		}
		// Copie memoire
		if (null != deltaEtat.getCopieMemoireV2() && deltaEtat.getCopieMemoireV2().size() > 0) {
			messageResult.getCommandeList().addAll(getCommandeCopieMemoire(deltaEtat.getCopieMemoireV2())); 
		}
		
		// Type d'affichage bitmap
		if (null != deltaEtat.getTypeAffichageBitmap() && !EnumTypeAffichageBitmap.AffichageNonDefini.equals(deltaEtat.getTypeAffichageBitmap())) {
			messageResult.getCommandeList().add(getCommandeTypeAffichageBitmap(deltaEtat.getTypeAffichageBitmap()));
		}
		
		// Ensemble des temporisees (flash batterie / flash EAN)
		if(deltaEtat.hasAffichagesTemporises()) {
			messageResult.getCommandeList().add(getCommandeAffichagesTemporises(deltaEtat));
		}
		// Etat fleche
		if(deltaEtat.getEtatFlecheV2().isDefini()) {
			messageResult.getCommandeList().add(getCommandeFleches(deltaEtat));
		}
		// Bitmap
		if(deltaEtat.getAffichageDirectBitmap().hasAffichages()) {
			// Un message bitmap par ecran
			messageResult.getCommandeList().addAll(getCommandeBitmap(deltaEtat.getAffichageDirectBitmap()));
		}
		
		if(logger.isDebugEnabled()) {
			if(messageResult.getCommandeList().size() > 0) {
				StringBuilder builder = new StringBuilder();
				builder.append("Commands generated :");
				for (byte[] command : messageResult.getCommandeList()) {
					builder.append(System.getProperty("line.separator"));
					// Bytes are decoded with the platform default charset, for the log only.
					builder.append(new String(command));
				}
				logger.debug(builder.toString());
			} else {
				logger.debug("No command generated!");
			}
		}
		return messageResult;
	}
	
	private Collection<byte[]> getCommandeEtatMemoire(List<EtatMemoireV2> etats) throws ProtocoleException {
		List<byte[]> messages = new ArrayList<byte[]>();
		for (EtatMemoireV2 etat : etats) {
			if(logger.isDebugEnabled()) {
				logger.debug("Get memory command for memory state : " + etat.toString());
			}
			// Encodage de la valeur individuelle (pour les coefficient et qlq bitmap)
			encodeMemoryStateValue(etat);
			// only memories with a defined value are sent
			if(etat.isValeurDefini()) {
				if(etat.isVirguleMonnaieDefini()) {
					if(etat.isPictoDefini()) {
						messages.add(this.protocole.makeCommandMemory(etat.getMemoireV2(), etat.getValeur(), etat.getVirguleMonnaie(), etat.getPicto()));
					} else {
						messages.add(this.protocole.makeCommandMemory(etat.getMemoireV2(), etat.getValeur(), etat.getVirguleMonnaie()));
					}
				} else {
					if(etat.isPictoDefini()) {
						// No comma is defined, so -1 is passed as the comma argument and the picto
						// can still be sent.
						messages.add(this.protocole.makeCommandMemory(etat.getMemoireV2(), etat.getValeur(), -1, etat.getPicto()));
					} else {
						messages.add(this.protocole.makeCommandMemory(etat.getMemoireV2(), etat.getValeur()));
					}
				}
			}
		}
		return messages;
	}

	/**
	 * All flags go in a single memory command. As in the other variant, only memory states
	 * with a defined value are sent.
	 */
	private Collection<byte[]> getCommandeEtatMemoire(List<EtatMemoireV2> etats, int flagAff2, int flagCal, int flagGen, int flagAff3) throws ProtocoleException {
		boolean flagsEmbeded = false;
		List<byte[]> messages = new ArrayList<byte[]>();
		for (EtatMemoireV2 etat : etats) {
			// Encodage de la valeur individuelle (pour les coefficient et qlq bitmap)
			encodeMemoryStateValue(etat);
			// only memories with a defined value are sent
			if(!etat.isValeurDefini()) {
				continue;
			}
			// can be price memory, others will be kept
			if(etat.isVirguleMonnaieDefini()) {
				// can be embedded flag memory
				if(etat.isPictoDefini()) {
					// Later memories with picto and comma get a plain price command, so the flags
					// are sent only once.
					if(flagsEmbeded) {
						messages.add(this.protocole.makeCommandMemory(etat.getMemoireV2(), etat.getValeur(), etat.getVirguleMonnaie(), etat.getPicto()));
					} else {
						// embed flags in memory command
						messages.add(this.protocole.makeCommandMemory(etat.getMemoireV2(), etat.getValeur(), etat.getVirguleMonnaie(), etat.getPicto(), flagAff2, flagGen, flagCal, flagAff3));
						// OK flags sent, if any other, we don't take care
						flagsEmbeded = true;
					}
				} else {
					messages.add(this.protocole.makeCommandMemory(etat.getMemoireV2(), etat.getValeur(), etat.getVirguleMonnaie()));
				}
			} else {
				// other memory
				messages.add(this.protocole.makeCommandMemory(etat.getMemoireV2(), etat.getValeur()));
			}
		}
		return messages;	
	}
	
	/**
	 * When more than 4 copy commands are to send, we send them by packets of 4 copies
	 */
	private Collection<byte[]> getCommandeCopieMemoire(List<CopieMemoireV2> copies) throws ProtocoleException {
		List<byte[]> messages = new ArrayList<byte[]>();
		// If one or more memory copies, we build the copy commands
		if(null != copies && !copies.isEmpty()) {
			if(this.logger.isDebugEnabled()) {
				this.logger.debug("Number of memory copy to transform in commands : " + copies.size());
			}
			// If more than 4 copies, send by blocs of 4
			if(copies.size() > 4) {
				// split by 4
				int startIndex = 0;
				int endIndex;
				// min 0, max size list
				while(startIndex < copies.size()) {
					// Blocks hold at most 4 copies. With 10 copies the blocks are [0,4), [4,8) and
					// [8,10), giving 3 commands. subList is a view on copies.
					endIndex = startIndex + 4 < copies.size() ? startIndex + 4 : copies.size();
					// Take one block
					List<CopieMemoireV2> subList = copies.subList(startIndex, endIndex);
					if(this.logger.isDebugEnabled()) {
						this.logger.info("List of memory copy to transform in ONE command : " + subList.toString());
					}
					// Send it
					messages.add(this.protocole.makeCommandCopy(subList));
					// Switch start index with new last index
					startIndex = endIndex;
				}
			} 
			//  4 copies or less
			else if (copies.size() == 1) {
				if(this.logger.isDebugEnabled()) {
					this.logger.debug("Memory copy to transform in ONE command : source=" + copies.get(0).getSource().toString() + ", destination=" + copies.get(0).getDestination().toString());
				}
				// A single copy uses the source/destination variant. Two to four copies go into
				// one list command.
				messages.add(this.protocole.makeCommandCopy(copies.get(0).getSource(), copies.get(0).getDestination()));
			} else {
				if(this.logger.isDebugEnabled()) {
					this.logger.debug("List of memory copy to transform in ONE command : " + copies.toString());
				}
				messages.add(this.protocole.makeCommandCopy(copies));
			}
		}
		return messages;
	}
	
	private byte[] getCommandeAffichagesTemporises(DeltaEtatEtiquetteV2 delta) {
		List<byte[]> commands = new ArrayList<byte[]>();
		Map<EnumAfficheurV2, EnumAffichageTemporiseV2> affichages = delta.getAffichagesTemporises();
		for (EnumAfficheurV2 afficheur : affichages.keySet()) {
			switch (affichages.get(afficheur)) {
			case afficheBatterie:
				commands.add(this.protocole.makeSousCommandTemporiseAffichageBatterie(afficheur));
				break;
			case afficheEAN:
				commands.add(this.protocole.makeSousCommandTemporiseAffichageEAN(afficheur));
				break;
			default:
				this.logger.warn("Unrecognized temporary bitmap display : " + affichages.get(afficheur));
				break;
			}
		}
		// The temporised command holds at most three sub-commands. Any beyond the third are
		// dropped and missing ones are passed as null. Unrecognised display types leave no gap,
		// and which ones are kept follows the map's key order.
		return this.protocole.makeCommandTemporise(DeltaEtatEtiquetteV2.DEFAULT_TEMPO, commands.isEmpty()?null:commands.get(0), commands.size()>1?commands.get(1):null, commands.size()>2?commands.get(2):null);
	}
	
	private byte[] getCommandeFlag(DeltaEtatEtiquetteV2 delta) throws ProtocoleException {
		return this.protocole.makeCommandFlag(delta.getFlagAfficheur2(), delta.getFlagGeneraux(), delta.getFlagCal(), delta.getFlagAfficheur3());
	}
	
	private byte[] getCommandeTypeAffichageBitmap(EnumTypeAffichageBitmap displayType) {
		return this.protocole.makeCommandTypeAffichageBitmap(displayType);
	}
	
	private byte[] getCommandeFleches(DeltaEtatEtiquetteV2 delta) throws ProtocoleException {
		return this.protocole.makeCommandArrows(delta.getEtatFlecheV2().getValue());
	}
	
	private Collection<byte[]> getCommandeBitmap(AffichageDirectBitmapV2 affichages) {
		List<byte[]> messages = new ArrayList<byte[]>();
		for (EnumAfficheurV2 afficheur : affichages.getAffichages().keySet()) {
			// One command per screen. The value is turned into its 7-segment form before being
			// sent.
			String bitmapValue = HelperProtocoleV2.getValeur7Segments(affichages.getAffichages().get(afficheur), true, true);
			messages.add(this.protocole.makeCommandAffichageBitmap(afficheur, bitmapValue.getBytes(), false));
		}
		return messages;
	}
	
	@Override
	public ShelfLabelCommande getCommandesPourChangementDePage(EtatEtiquetteV2 etiquette) throws ProtocoleException {
		// A page change sends only temporary display commands: no memory, flag or copy commands.
		ShelfLabelCommande shelfLabel = new ShelfLabelCommande();
		shelfLabel.setIdentiteEtiquette(etiquette.getIdentiteEtiquette());
		List<EnumAfficheurV2> screens = new ArrayList<EnumAfficheurV2>();
		List<byte[]> commands = new ArrayList<byte[]>();
		
		// Ensemble des temporisees (flash batterie / flash EAN)
		if(etiquette.hasAffichagesTemporises()) {
			Map<EnumAfficheurV2, EnumAffichageTemporiseV2> affichages = etiquette.getAffichagesTemporises();
			byte[] command;
			for (EnumAfficheurV2 afficheur : affichages.keySet()) {
				command = null;
				// Display types other than EAN and battery produce nothing and leave the screen
				// free for a memory display below.
				if(EnumAffichageTemporiseV2.afficheEAN == affichages.get(afficheur)) {
					command = this.protocole.makeSousCommandTemporiseAffichageEAN(afficheur);
				} else if (EnumAffichageTemporiseV2.afficheBatterie == affichages.get(afficheur)){
					command = this.protocole.makeSousCommandTemporiseAffichageBatterie(afficheur);
				}
				if(null != command) {
					commands.add(command);
					screens.add(afficheur);
				}
			}
		}
		
		// Ensemble des temporisees memoire
		if(etiquette.hasAffichagesMemoireTemporises()) {
			Map<EnumAfficheurV2, EnumMemoireV2> affichagesMemoire = etiquette.getAffichagesMemoireTemporises();
			Map<EnumAfficheurV2, Boolean> affichagesPictoMemoireTemporise = etiquette.getAffichagesPictoMemoireTemporise();
			byte[] command;
			for (EnumAfficheurV2 afficheur : affichagesMemoire.keySet()) {
				// We can't redefine a temporary display already defined for this screen
				if(screens.contains(afficheur)) {
					this.logger.warn("Can't redefine a temporary display for the screen " + afficheur + " with the memory " + affichagesMemoire.get(afficheur));
				} else {
					// Every screen in affichagesMemoire needs an entry in the picto map. A missing
					// entry unboxes null and throws NullPointerException.
					command = this.protocole.makeSousCommandTemporiseAffichageMemoire(affichagesMemoire.get(afficheur), afficheur, affichagesPictoMemoireTemporise.get(afficheur).booleanValue());
					// A null or empty sub-command is skipped and the screen stays free.
					if(null != command && command.length > 0) {
						commands.add(command);
						screens.add(afficheur);
					}
				}
			}
		}
		shelfLabel.setCommandeList(commands);
		return shelfLabel;
	}
	
	/**
	 * For some shelf label, some memories must be encoded (prices are already encoded)
	 */
	private void encodeMemoryStateValue(EtatMemoireV2 memoryState) {
		// encode value according to memory type
		switch (memoryState.getMemoireV2().getMemoryType()) {
		// bitmap memory
		case BITMAP:
			// The value is replaced in place, so encoding the same state a second time would
			// encode the already encoded value.
			memoryState.setValeur(HelperProtocoleV2.getValeur7Segments(memoryState.getValeur(), true, true));
			break;
		case COEFF:
			// In general, coefficient must be encoded
			if(EnumTypeValeur.COEF.equals(memoryState.getValueType())) {
				memoryState.setValeur(HelperProtocoleV2.encodeCoefficientValue(memoryState.getValeur()));
			} else if (EnumTypeValeur.ALPHA.equals(memoryState.getValueType())) {
				memoryState.setValeur(HelperProtocoleV2.encodeAlphaValue(memoryState.getValeur()));
			} // other value types are not encoded
			break;
		default:
			break;
		}
	}
	
	/**
	 * Check in memory states list if there is a price memory which has the picto AND the currency comma defined
	 */
	private boolean hasMemoryAbleToEmbedFlags(List<EtatMemoireV2> etats) {
		for (EtatMemoireV2 etat : etats) {
			// Only PRIX memories qualify, and both picto and comma must be defined. An empty list
			// gives false.
			if(EnumMemoireV2.EnumMemoireV2Type.PRIX.equals(etat.getMemoireV2().getMemoryType()) && etat.isValeurDefini() && etat.isPictoDefini() && etat.isVirguleMonnaieDefini()) {
				return true;
			} 
		}
		return false;
	}
	
	private static class MemoryComparator implements Comparator<EtatMemoireV2> {
		@Override
		public int compare(EtatMemoireV2 mem1, EtatMemoireV2 mem2) {
			// Sorting uses the compareTo order of the memory values.
			return mem1.getMemoireV2().compareTo(mem2.getMemoireV2());
		}
	}

	/* (non-Javadoc)
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		// Spring calls this after injection. Bean creation fails when no protocole was set.
		Assert.notNull(protocole, "Communication V2 protocole is required");
	}

	/**
	 * @param protocole the protocole to set
	 */
	public void setProtocole(IProtocoleV2Factory protocole) {
		this.protocole = protocole;
	}
}
