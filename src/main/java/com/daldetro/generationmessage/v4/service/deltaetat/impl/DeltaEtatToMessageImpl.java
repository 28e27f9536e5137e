/*
 * Turns X4 label states into a ShelfLabelCommande, a list of byte[] commands, each encoded by the
 * IProtocoleX4Factory held in protocole. One path handles a page change from a full state; the
 * other handles a state delta. In both, commands are appended in a fixed order that the methods
 * themselves set. The factory must be supplied through the constructor or setter before any call;
 * afterPropertiesSet checks this when the object is a Spring bean.
 */
package com.daldetro.generationmessage.v4.service.deltaetat.impl;

import com.daldetro.commun.technical.tools.util.ArraysUtil;
import com.daldetro.generationmessage.entite.protocole.ShelfLabelCommande;
import com.daldetro.generationmessage.service.protocole.ProtocoleException;
import com.daldetro.generationmessage.v4.entite.deltaetat.AffichageBitmapZonePrincipale;
import com.daldetro.generationmessage.v4.entite.deltaetat.DeltaEtatEtiquetteX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.EnumAfficheurX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.EtatEtiquetteX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.EtatMemoirePictogrammeSystemeX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.EtatMemoireX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.OperationX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.SequenceX4;
import com.daldetro.generationmessage.v4.entite.protocole.EnumMemoireX4;
import com.daldetro.generationmessage.v4.service.deltaetat.IDeltaEtatX4ToMessage;
import com.daldetro.generationmessage.v4.service.protocole.IProtocoleX4Factory;
import com.daldetro.generationmessage.v4.service.protocole.impl.ProtocoleX4FactoryImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class DeltaEtatToMessageImpl implements IDeltaEtatX4ToMessage, InitializingBean {
	
	/**
	 * Encodes every command built here; null until the constructor or setter provides it.
	 */
	private IProtocoleX4Factory protocole;

	public DeltaEtatToMessageImpl() {
	}
	
	public DeltaEtatToMessageImpl(ProtocoleX4FactoryImpl protocole) {
		this.protocole = protocole;
	}
	
	@Override
	public ShelfLabelCommande getCommandesPourChangementDePage(EtatEtiquetteX4 etiquetteX4) 
		throws ProtocoleException {
 
		// Commands are appended in this order: direct memory displays, EAN displays, battery test,
		// then bitmap.
		ShelfLabelCommande messageResult = new ShelfLabelCommande(etiquetteX4.getIdentiteEtiquette());

		if (null != etiquetteX4.getAffichageMemoireDirect()) {
			// Iterating the enum values instead of the map fixes the order to the enum's
			// declaration order; afficheurs with no memory in the map are skipped.
			for(EnumAfficheurX4 afficheur : EnumAfficheurX4.values()) {
				EnumMemoireX4 memoire = etiquetteX4.getAffichageMemoireDirect().get(afficheur);
				if (null != memoire) {
					messageResult.getCommandeList().add(protocole.makeCommandAffichageMemoire(memoire, afficheur));
				}
			}
		}
		
		if (null != etiquetteX4.getAffichageEANDirect()) {
			for(EnumAfficheurX4 afficheur : etiquetteX4.getAffichageEANDirect()) {
				messageResult.getCommandeList().add(protocole.makeCommandAffichageEAN(afficheur));
			}
		}
		
		if (etiquetteX4.isAffichageTestDeLaPile()) {
			messageResult.getCommandeList().add(protocole.makeCommandTestPile());
		}
		
		if (null != etiquetteX4.getAffichageBitmap())
			messageResult.getCommandeList().add(protocole.makeCommandAffichageBitmap(etiquetteX4.getAffichageBitmap().getBinaryValue()));
		
		return messageResult;	
	}
	
	@Override
	public ShelfLabelCommande getCommandes(DeltaEtatEtiquetteX4 deltaEtat) 
		throws ProtocoleException {
		// Each optional part adds commands only when present, so an empty delta produces a message
		// with no commands.
		ShelfLabelCommande messageResult = new ShelfLabelCommande(deltaEtat.getIdentiteEtiquette());
		
		AffichageBitmapZonePrincipale affichageBitmap = deltaEtat.getAffichageBitmapZonePrincipal();
		if (null != affichageBitmap) {
			messageResult.getCommandeList().add(protocole.makeCommandRetourAffichageStandard());
			// The temporisation and bitmap commands are joined into a single byte[] entry, which
			// comes right after the return-to-standard-display command.
			messageResult.getCommandeList().add(ArraysUtil.concat(protocole.makeCommandTemporisation(affichageBitmap.getTemporisation()),
				protocole.makeCommandAffichageBitmap(affichageBitmap.getBinaryValue())));		
		}
		
		// The reset is appended before the new sequences, so sequences sent in the same message
		// come after the reset.
		if (deltaEtat.isResetAllSequences()) {
			messageResult.getCommandeList().add(protocole.makeCommandResetAllSequences());				
		}
		// The sequence, operation and memory helpers iterate their lists directly, so those
		// getters must not return null; the pictogram and cadence helpers accept null and then add
		// nothing.
		messageResult.getCommandeList().addAll(getSequenceMessage(deltaEtat.getNewSequences()));
		messageResult.getCommandeList().addAll(getNewEtatMemoirePictogrammeSystemeMessage(deltaEtat.getNewEtatMemoirePictogrammeSysteme()));
		messageResult.getCommandeList().addAll(getOperationASupprimerMessage(deltaEtat.getOperationToDelete()));
		messageResult.getCommandeList().addAll(getOperationMessage(deltaEtat.getNewOperations()));
		messageResult.getCommandeList().addAll(getNewValeurDesCadencesAffichageMessage(deltaEtat.getNewValeurDesCadencesAffichage()));
		messageResult.getCommandeList().addAll(getEtatMemoireMessage(deltaEtat.getNewEtatsMemoireX4()));

		
		// Skipped when a bitmap was sent, because the bitmap branch already began with a
		// return-to-standard-display command.
		if ((null == affichageBitmap) && (deltaEtat.isRetourALaPageClientParDefaut())) {
			messageResult.getCommandeList().add(protocole.makeCommandRetourAffichageStandard());				
		}
		

		return messageResult;
	}

	/**
	 * Returns an empty list for null, otherwise one command carrying the whole cadence array.
	 */
	private Collection<byte[]> getNewValeurDesCadencesAffichageMessage(
			int[] newValeurDesCadencesAffichage) 
		throws ProtocoleException {
		List<byte[]> messageResult = new ArrayList<byte[]>();
		if (null != newValeurDesCadencesAffichage) {
			messageResult.add(protocole.makeCommandCadenceAffichage(newValeurDesCadencesAffichage));
		}
		
		return messageResult;
	}

	private Collection<byte[]> getNewEtatMemoirePictogrammeSystemeMessage(
			EtatMemoirePictogrammeSystemeX4 newEtatMemoirePictogrammeSysteme) 
		throws ProtocoleException {
		List<byte[]> messageResult = new ArrayList<byte[]>();
		
		if (null != newEtatMemoirePictogrammeSysteme) {
			// For each index, the value maps to two flags: ALLUME gives and=true and or=true,
			// ETEINDS gives both false, and any other value gives and=true and or=false. Only
			// CLIGNOTANT sets the blink flag.
			boolean [] and = new boolean[4];
			boolean [] orArray = new boolean[4];
			boolean [] clignotant = new boolean[4];

			
			EtatMemoirePictogrammeSystemeX4.EnumEtatPictoSystemeX4[] etats = newEtatMemoirePictogrammeSysteme.getEtatPictoSystemeX4(); 
			EtatMemoirePictogrammeSystemeX4.EnumValeurPictoSystemeX4[] valeurs = newEtatMemoirePictogrammeSysteme.getValeurPictoSysteme();
			// Each index is handled independently, so the reverse order does not change the
			// result. etats is read with the same index, so it needs at least as many entries as
			// valeurs.
			for (int i=valeurs.length-1; i>=0; i--) {
				switch (valeurs[i]) {
					case ALLUME:
						and[i] = true;
						orArray[i] = true;
						break;
					case ETEINDS:
						and[i] = false;
						orArray[i] = false;
						break;
					default:
						and[i] = true;
						orArray[i] = false;
						break;
				}
				
				switch (etats[i]) {
				case CLIGNOTANT:
					clignotant[i] = true;
					break;
				default:
					clignotant[i] = false;
					break;
				}
			}
			
			messageResult.add(protocole.makeCommandConfigurationPictogrammesSystemes(and, orArray, clignotant, newEtatMemoirePictogrammeSysteme.getPictoSysteme()));
			
		}
		return messageResult;
	}

	private Collection<byte[]> getOperationASupprimerMessage(
			List<Integer> operationASupprimer) 
		throws ProtocoleException {
		List<byte[]> messageResult = new ArrayList<byte[]>();
		
		// One cancel command per operation number, in list order; an empty list adds nothing.
		for(Integer operation : operationASupprimer) {
			messageResult.add(protocole.makeCommandCancelOperation(operation));
		}
		
		return messageResult;
	}

	private Collection<byte[]> getSequenceMessage(List<SequenceX4> sequences) 
		throws ProtocoleException {
		List<byte[]> messageResult = new ArrayList<byte[]>();
		
		for(SequenceX4 sequence : sequences) {
			messageResult.add(protocole.makeCommandSequence(sequence));
		}
		
		return messageResult;
	}

	private Collection<byte[]> getEtatMemoireMessage(
			List<EtatMemoireX4> etatMemoireX4) 
		throws ProtocoleException {
		List<byte[]> messageResult = new ArrayList<byte[]>();
		
		for(EtatMemoireX4 etat : etatMemoireX4) {
			// picto2 is looked at only when picto1 is defined, so the overload chosen depends on
			// the pictograms: two pictograms, one pictogram, or none.
			if (etat.isPicto1Defini()) {
				if (etat.isPicto2Defini())
					messageResult.add(protocole.makeCommandMemory(etat.getMemoireX4(), etat.getValeur(), true, etat.getPicto1(), etat.getPicto2()));
				else
					messageResult.add(protocole.makeCommandMemory(etat.getMemoireX4(), etat.getValeur(), etat.getPicto1()));
			} else {
				messageResult.add(protocole.makeCommandMemory(etat.getMemoireX4(), etat.getValeur()));
			}
		}
		
		return messageResult;
	}

	private Collection<byte[]> getOperationMessage(
			List<OperationX4> operations) 
		throws ProtocoleException {
		List<byte[]> messageResult = new ArrayList<byte[]>();
		
		for(OperationX4 operation : operations) {
			// One command per operation, in list order, built from all of its fields.
			messageResult.add(protocole.makeCommandOperation(operation.getSource1(), 
					operation.getTypeOperation(), 
					operation.getSource2(), 
					operation.getDest(), 
					operation.getNumeroOperation(),
					operation.isCalculDemande()));
		}
		
		return messageResult;
	}

	

	@Override
	public void afterPropertiesSet() throws Exception {
		// Makes bean initialisation fail early when no protocol factory was injected.
		Assert.notNull(protocole, "protocole is required");
	}

	public IProtocoleX4Factory getProtocole() {
		return protocole;
	}

	public void setProtocole(IProtocoleX4Factory protocole) {
		this.protocole = protocole;
	}
}
