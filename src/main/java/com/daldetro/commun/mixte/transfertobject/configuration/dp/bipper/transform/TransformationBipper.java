/*
 * Builds a BipperGraphicalConfiguration from the programmers of a BipperConfigurationProgrammer.
 * First, initBouton creates a memory for step 0 of each button programmer, and computeOtherMemory
 * follows goto chains; both store their memories in two maps. Memories are then added in a fixed
 * order (configuration step 0, four buttons, chained memories), which sets their ids. The button
 * lookups also fill a register table that becomes the final "M" line, and all this instance state
 * is reset by each convertToMemory call.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.transform;

import com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.config.BipperConfigurationProgrammer;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.config.BipperProgrammer;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.config.BipperStep;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.config.IBipperProgrammer;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.memoire.AbstractBipperMemory;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.memoire.BipperGraphicalConfiguration;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.memoire.BipperMemoryX3;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.memoire.BipperMemoryX4;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.memoire.IBipperMemory;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.memoire.IBipperMemoryConfiguration;
import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Transforme la structure bipperConfigurationProgrammer
 * 
 *
 */
public class TransformationBipper implements ITransformationBipper {

	private static final long serialVersionUID = 1L;
	
	private static final Integer BIPPER_BUTTONS = 4;
	private static final Integer BIPPER_MEMORIES = 11;
	/**
	 * Serves as the count of register entries and of goto slots per memory; NOMBRE_REGISTRE-1,
	 * binary 11, fills the entry of a button with no programmer.
	 */
	private static final Integer NOMBRE_REGISTRE = 4;
	
	private BipperConfigurationProgrammer bipperConfigurationProgrammer = null;
	private final EnumTypeVersion jeegyVersion;
	/**
	 * Memories for step 0 of each programmer assigned to a button.
	 */
	private final Map<KeyTranformationBipper, AbstractBipperMemory> buttonMemory = new HashMap<KeyTranformationBipper, AbstractBipperMemory>(BIPPER_BUTTONS);
	private final Map<KeyTranformationBipper, AbstractBipperMemory> secondMemory  = new HashMap<KeyTranformationBipper, AbstractBipperMemory>(BIPPER_MEMORIES);
	/**
	 * Holds the binary automate numbers for buttons 1, 4, 2 and 8 in that order; countRegister is
	 * the next free slot.
	 */
	private String[] tableRegister = new String[NOMBRE_REGISTRE];
	private int countRegister = 0;
	
	public TransformationBipper(EnumTypeVersion versionJeegy) {
		super();
		jeegyVersion = versionJeegy;
	}

	@Override
	public IBipperMemoryConfiguration convertToMemory() {
		final BipperGraphicalConfiguration bipperConfiguration = new BipperGraphicalConfiguration();
		if (null == bipperConfigurationProgrammer) {
			return null;
		}
		// Clears the results of any previous call, since the maps and the register table are
		// instance fields.
		tableRegister = new String[NOMBRE_REGISTRE];
		countRegister = 0;
		buttonMemory.clear();
		secondMemory.clear();
		// Lecture des bouton et initialisation des premieres mémoires
		// association des autres mémoires (dans le cas ou il y a plusieur
		// enchainement)

		final List<IBipperProgrammer> listProgrammer = bipperConfigurationProgrammer.takeListAutomate();
		// Each programmer must be a BipperProgrammer or the cast fails.
		for(IBipperProgrammer iAutomate : listProgrammer) {
			BipperProgrammer automate =((BipperProgrammer) iAutomate) ;
			initBouton(automate, 1);
			initBouton(automate, 4);
			initBouton(automate, 2);
			initBouton(automate, 8);
		}
		// Associations des mémoires
		bipperConfiguration.addBipperMemory(giveMemoryBipper(bipperConfigurationProgrammer.getBipperStep0()));
		
		// Button memories take ids 1 to 4 in the order 1, 4, 2, 8, and each call fills the next
		// register entry, so all four entries are set before the register line is built.
		bipperConfiguration.addBipperMemory(createMemoryButton(1));
		bipperConfiguration.addBipperMemory(createMemoryButton(4));
		bipperConfiguration.addBipperMemory(createMemoryButton(2));
		bipperConfiguration.addBipperMemory(createMemoryButton(8));
		
		// Chained memories follow in HashMap order, which is unspecified; toRaw reads goto ids at
		// render time, after all ids are set.
		final Object[] arrayKey = secondMemory.keySet().toArray();
		for (int i = 0; i < arrayKey.length; i++) {
			bipperConfiguration.addBipperMemory(secondMemory.get(arrayKey[i]));
		}	
		
		final StringBuilder ligneDeRegistre = new StringBuilder(9);
		// Pads each entry to two bits and concatenates them. Automate numbers 1, none, none, 2
		// give "01111110", so the line is "M7E".
		for (int i = 0; i < tableRegister.length; i++) {
			if (1 == tableRegister[i].length()) {
				ligneDeRegistre.append("0" + tableRegister[i]);
			} else {
				ligneDeRegistre.append(tableRegister[i]);
			}
		}
		Integer.parseInt(ligneDeRegistre.toString(), 2);


		final String stringRegister = String.format("M%02X",
				Integer.parseInt(ligneDeRegistre.toString(), 2));
		bipperConfiguration.setRegisterButton(stringRegister);
	
		return bipperConfiguration;
	}
	
	/**
	 * Takes the first button memory, in key iteration order, whose programmer's giveButton has
	 * this bit set, and records that programmer's automate number. If none matches, it builds a
	 * memory from a new BipperStep and records 3.
	 */
	private IBipperMemory createMemoryButton(final int boutonBipper) {
		
		final Object[] arrayKey = buttonMemory.keySet().toArray();
		IBipperMemory returnMemory = null;
		for (int i = 0; i < arrayKey.length; i++) {
			final IBipperProgrammer bipperProgrammer = ((KeyTranformationBipper) arrayKey[i]).getProgrammer();
			if (boutonBipper == (bipperProgrammer.giveButton() & boutonBipper)) {
				returnMemory = buttonMemory.get(arrayKey[i]);
				tableRegister[countRegister] = String.format("%s",
						Integer.toBinaryString(bipperProgrammer.giveAutomateNumber()));
				++countRegister;
				break;
			}
		}
		if (null == returnMemory) {
			returnMemory = giveMemoryBipper(new BipperStep());
			tableRegister[countRegister] = String.format("%s",
					Integer.toBinaryString(NOMBRE_REGISTRE-1));
			++countRegister;
		}
		return returnMemory;
	}
	
	/**
	 * Initialisation des mémoires bipper
	 * 
	 * @param programmer
	 * @param buttonToControl
	 */
	private void initBouton(final BipperProgrammer programmer, final int buttonToControl) {
		// For a programmer assigned to this button bit, stores a memory for its step 0 and links
		// any goto target through a four-slot list.
		final int button = programmer.getButtonAssociate();
		// Controle l'association au bouton
		if (buttonToControl == (button & buttonToControl)) {
			final KeyTranformationBipper key = new KeyTranformationBipper();
			final BipperStep etapeBipper = (BipperStep) programmer.giveStep(0);
			
			key.setProgrammer(programmer);
			key.setStep(etapeBipper);
			
			final AbstractBipperMemory memoryBipper = giveMemoryBipper((BipperStep) programmer.giveStep(0));
			// Stored before computeOtherMemory runs, so a chain leading back to step 0 reuses this
			// memory.
			buttonMemory.put(key, memoryBipper);
			if (null != etapeBipper.getGotoStep()) {
				final AbstractBipperMemory memoryBipperGoto =computeOtherMemory(etapeBipper, programmer);
				final List<IBipperMemory> listMemoryBipper = createListMemory(programmer, memoryBipperGoto);
				memoryBipper.setListMemoireGoto(listMemoryBipper);
			}
		}
	}

	/**
	 * Returns the memory for the goto target of stepBipper, reusing any memory already built for
	 * that step object; otherwise it builds one, records it and recurses down the chain.
	 */
	private AbstractBipperMemory computeOtherMemory(final BipperStep stepBipper,
			final BipperProgrammer programmer) {
		final KeyTranformationBipper key = new KeyTranformationBipper();

		final BipperStep nextEtape = (BipperStep) stepBipper.getGotoStep();
		// Controle qu'un enchainement ne soit pas déja écrit
		AbstractBipperMemory memoireAssocie = (AbstractBipperMemory)checkExistStep(nextEtape);

		
		
		key.setProgrammer(programmer);
		key.setStep(nextEtape);


		if (null == memoireAssocie) {
			if(null != nextEtape) {
				memoireAssocie = giveMemoryBipper(nextEtape);
				// Recording the memory before recursing lets a chain that loops back to this step
				// find it and stop.
				secondMemory.put(key, memoireAssocie);

				if (null != nextEtape.getGotoStep()) {
					final AbstractBipperMemory memoireBipperGoto = computeOtherMemory(nextEtape, programmer);
					final List<IBipperMemory> listMemoryBipper = createListMemory(programmer, memoireBipperGoto);
					memoireAssocie.setListMemoireGoto(listMemoryBipper);
				}
			}
		}
		return memoireAssocie;
	}

	/**
	 * Matches steps by reference, not by content, searching button memories before chained ones;
	 * returns null when the step has no memory yet.
	 */
	private IBipperMemory checkExistStep(final BipperStep  nextEtape) {
		Object[] arrayKey = buttonMemory.keySet().toArray();
		IBipperMemory memoireReturn = null;
		for(int i=0; i< arrayKey.length; i++){
			if(((KeyTranformationBipper)arrayKey[i]).getStep() == nextEtape){
				memoireReturn = buttonMemory.get(arrayKey[i]);
				break;
			}
		}
		if(null == memoireReturn)
		{
			arrayKey = secondMemory.keySet().toArray();
			for(int i=0; i< arrayKey.length; i++){
				if(((KeyTranformationBipper)arrayKey[i]).getStep() == nextEtape){
					memoireReturn = secondMemory.get(arrayKey[i]);
					break;
				}
			}
		}
		return memoireReturn;
	}
	
	/**
	 * The goto memory goes in the slot equal to the programmer's automate number, with null
	 * elsewhere; automate 2 gives [null, null, m, null], and a number outside 0–3 leaves every
	 * slot null.
	 */
	private List<IBipperMemory> createListMemory(final BipperProgrammer automate,
			final AbstractBipperMemory memoireBipperGoto) {

		final List<IBipperMemory> listMemoire = new ArrayList<IBipperMemory>();
		
		for (int i = 0; i < NOMBRE_REGISTRE; i++) {
			if (automate.giveAutomateNumber() == i) {
				listMemoire.add(memoireBipperGoto);
			} else {
				listMemoire.add(null);
			}
		}

		return listMemoire;
	}
	
	/**
	 * Chooses X4 only for TypeX4; any other version, including null, gets X3.
	 */
	private AbstractBipperMemory giveMemoryBipper(final BipperStep stepPogrammer) {

		AbstractBipperMemory memoryBipper;
		if(EnumTypeVersion.TypeX4.equals(jeegyVersion)){
			memoryBipper = new BipperMemoryX4();
		}else{
			memoryBipper = new BipperMemoryX3(); 
		}
		
		memoryBipper.setActionEnchainee(stepPogrammer.isEnchainement());
		memoryBipper.setActiveMemoryZero(stepPogrammer.isMemory0());
		memoryBipper.setMessageBipper(stepPogrammer.getMessage());

		return memoryBipper;
	}
	

	/**
	 * @return the bipperConfigurationProgrammer
	 */
	public BipperConfigurationProgrammer getBipperConfigurationProgrammer() {
		return bipperConfigurationProgrammer;
	}

	/**
	 * @param bipperConfigurationProgrammer
	 *            the bipperConfigurationProgrammer to set
	 */
	public void setBipperConfigurationProgrammer(
			final BipperConfigurationProgrammer bipperConfigurationProgrammer) {
		this.bipperConfigurationProgrammer = bipperConfigurationProgrammer;
	}
}
