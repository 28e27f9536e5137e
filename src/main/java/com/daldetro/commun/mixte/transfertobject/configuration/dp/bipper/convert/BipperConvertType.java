package com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.convert;

import com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.config.BipperConfigurationProgrammer;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.config.BipperProgrammer;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.config.BipperStep;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.config.IBipperStep;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.convert.entite.BipperLineTextToConvert;
import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Cette classe permet la convertion des donnes raw en object de balises
 * SES.
 */
public class BipperConvertType {

	/**
	 * TypeX3 selects V-prefixed messages; any other version, null included, selects X-prefixed
	 * ones.
	 */
	private final EnumTypeVersion versionToConvert;

	/** Nombre de boutons de la balise. */
	private static final Integer BIPPER_BUTTONS = 4;
	/** Regexp de ligne valide. */
	private static final String BIPPER_LINE_REGEXP = "([P|S])([0-9A-F]{2})([0-9A-F]{4})(([X|V][0-9A-F<=>?SsZzLUWTPkSM&]+)*)";
	/**
	 * Line layout: P or S, two hex flag digits, four sequence digits, then messages each opened by
	 * X or V.
	 */
	private static final String BIPPER_X3_MESSAGE_REGEXP = "([V][0-9A-FSM&]+)";
	private static final String BIPPER_X4_MESSAGE_REGEXP = "([X][0-9A-F<=>?SsZzLUWTPk&]+)";

	public BipperConvertType(EnumTypeVersion versionToConvert) {
		this.versionToConvert = versionToConvert;
	}

	/**
	 * converti le texte bipper en configuration lisible par l'application SES.
	 * 
	 * @param rawBipperText
	 * @return BipperConfigurationProgrammer
	 * @throws BipperConversionException
	 */
	public BipperConfigurationProgrammer convertBipperTextRaw(String rawBipperText)
			throws BipperConversionException {
		
		// premiere etape, recuperation des lignes une par une, dans le texte
		// global.
		Pattern pattern = Pattern.compile(BIPPER_LINE_REGEXP);
		// CRLF is listed first so it counts as one break; as two breaks it would shift every
		// memory index.
		String[] arrayBipperMemoryTemp = rawBipperText.split("\r\n|\n|\r");
		Map<Integer, BipperLineTextToConvert> listMemory = new HashMap<>();
		// Memory index is the physical line position, comment and skipped lines included; a
		// leading S line starts at 1, leaving no memory 0.
		Integer memoryLineIndex = 0;
		boolean rappelMem0 = false;
		BipperConfigurationProgrammer configurationProgrammer = new BipperConfigurationProgrammer();

		for (int i = 0; i < arrayBipperMemoryTemp.length; i++) {
			if (isTrueLine(arrayBipperMemoryTemp[i])) {
				// ligne non commentaire
				if (arrayBipperMemoryTemp[i].matches(BIPPER_LINE_REGEXP)) {
					Matcher result = pattern.matcher(arrayBipperMemoryTemp[i]);
					
					// verifie que le format est bon
					if (!result.find()) {
						throw new BipperConversionException("No match is correct :" + arrayBipperMemoryTemp[i]);
					}
					
					if (result.groupCount() != 5) {
						throw new BipperConversionException(
							"This bipper line isn't matching :" + arrayBipperMemoryTemp[i]
						);
					}
					
					// verifie que l'on ne definie pas 2 ligne P
					if (i > 0 && result.group(1).equals("P")) {
						throw new BipperConversionException("Several line P is declared.");
					}
					
					if (i == 0 && result.group(1).equals("S")) {
						memoryLineIndex = 1;	// rempli la ligne 1 car pas de ligne 0
					}

					// converti le memory 0 en binaire
					rappelMem0 = (Integer.parseInt(result.group(2), 16) & 0x80) == 0x80;

					listMemory.put(
						memoryLineIndex,
						new BipperLineTextToConvert(
							memoryLineIndex,
							rappelMem0,
							result.group(3),
							getMessageLine(
								result.group(4)
							)
						)
					);
				}
			}
			memoryLineIndex++;
		}
		
        if (listMemory.isEmpty()) {
        	throw new BipperConversionException("no line can be converted, maybe the bipper language isn't correct. (required bi-mode bipper language to convert)");
        }

		// deuxieme etape, recuperation de la memoire 0 si presente.
		if (listMemory.get(0) != null) {
			BipperStep bipperStep = getBipperMemory(
				listMemory.get(0)
			);
			configurationProgrammer.setBipperStep0(bipperStep);
		}

		// troisieme etape, recupere les memoires correspondantes aux boutons.
		for (int buttonIndex = 1; (buttonIndex < 1 + BIPPER_BUTTONS); buttonIndex++) {
			IBipperStep bipperButton = getAutomateSequence(listMemory, buttonIndex);
			BipperProgrammer bipperProgrammer = null;
			
			// indique sur quel bouton la memoire s'applique.
			switch (buttonIndex) {
				case 1:
					bipperProgrammer = new BipperProgrammer(BipperProgrammer.BOUTON_EAN);
					break;
	
				case 2:
					bipperProgrammer = new BipperProgrammer(BipperProgrammer.BOUTON_D1);
					break;
	
				case 3:
					bipperProgrammer = new BipperProgrammer(BipperProgrammer.BOUTON_CTL);
					break;
	
				case 4:
					bipperProgrammer = new BipperProgrammer(BipperProgrammer.BOUTON_D2);
					break;
	
				default:
					throw new BipperConversionException(
							"the button index is not correct : " + buttonIndex);
			}
			
			// Chaining must come before addStep, as it may return a new empty head step, and
			// addStep numbers whichever head it receives.
			bipperButton = computeStepChaining(bipperButton);
			bipperProgrammer.addStep(bipperButton);
			configurationProgrammer.addBipperProgrammer(bipperProgrammer);
		}

		// nettoie la liste.
		listMemory.clear();

		return configurationProgrammer;
	}

	/**
	 * Follows enchainement links from the head. If they end on a step with no successor, that step
	 * is linked back to the head so the automate loops; if they stop on an unchained step with a
	 * successor, an empty head is added and the chain's last step is marked chained.
	 */
	private IBipperStep computeStepChaining(IBipperStep bipperButton) throws BipperConversionException {
		if (!(bipperButton instanceof BipperStep)) {
			throw new BipperConversionException("can't convert " + bipperButton.getClass().getCanonicalName() + " into BipperStep");
		}
		
		BipperStep workingValue = ((BipperStep) bipperButton);
		while (workingValue.isEnchainement() && workingValue.getGotoStep() != null) {
			workingValue = (BipperStep) workingValue.getGotoStep();
		}
		
		if (workingValue != bipperButton) {
			if (workingValue.getGotoStep() == null) {
				workingValue.setGotoStep(bipperButton);
			} else {
				//conserve l'automate si ce dernier est a sa plus simple expression
				BipperStep memoireVide = new BipperStep();
				
				memoireVide.setGotoStep(bipperButton);
				workingValue = memoireVide;
				while (workingValue.getGotoStep() != null) {
				 	workingValue = (BipperStep) workingValue.getGotoStep();
				}
				workingValue.setEnchainement(true);
				workingValue = memoireVide;		
			}
		}
		
		return workingValue;
	}

	/**
	 * The button's own line only supplies the first digit: button 2 with digit 3 reads line 3,
	 * whose second digit 2 reads line 2, whose digit 3 stops the loop since line 3 was already
	 * read. Each line's steps go to the chain end.
	 */
	private IBipperStep getAutomateSequence(Map<Integer, BipperLineTextToConvert> listBipperMemory,
			int buttonIndex) throws BipperConversionException {
		
		Map<Integer, IBipperStep> convertedStep = new HashMap<>();
		IBipperStep returnBipperStep = null;
		BipperStep tempBipperStep = null;
		BipperStep lastStep = null;
		int stopSecurite = 0;
		BipperLineTextToConvert toConvert = listBipperMemory.get(buttonIndex);
		if (null == toConvert) {
			throw new BipperConversionException("the memory line is missing for the button : " + buttonIndex);
		}
		
		while (true) {
			// recupere l'index de la ligne a appeler.
			int indexLineToRead = Character.digit(toConvert.getSequenceAutomate().charAt(buttonIndex - 1), 16);
			
			// test si la ligne a ete appele.
			if (convertedStep.get(indexLineToRead) != null) {
				break;
			}
			
			toConvert = listBipperMemory.get(indexLineToRead);
			if (null == toConvert) {
				throw new BipperConversionException("the memory line " + indexLineToRead + " is missing");
			}
			tempBipperStep = getBipperMemory(toConvert);
			if (null == tempBipperStep) {
				throw new BipperConversionException("the memory line " + indexLineToRead + " has no message to convert");
			}
			
			if (null == returnBipperStep) {
				returnBipperStep = tempBipperStep;
			} else {
				lastStep = (BipperStep) returnBipperStep;
				while (lastStep.getGotoStep() != null) {
					lastStep = (BipperStep) lastStep.getGotoStep();
				}
				
				lastStep.setGotoStep(tempBipperStep);
			}
			
			// recherche la fin de la sequence pour recuperer la fin de l'automate complet.
			while (tempBipperStep.getGotoStep() != null) {
				tempBipperStep = (BipperStep) tempBipperStep.getGotoStep();
			}
			
			// ajoute la sequence convertie.
			convertedStep.put(
				toConvert.getLineNumber(), 
				tempBipperStep
			);
			
			// securite de prise de tete si le format de la balise est forcer et passe
			// en erreur.
			if (stopSecurite == 30) {
				throw new BipperConversionException("infinite loop is detected. It s must be the bipper format is too large to be contains in the physical bipper");
			}
			stopSecurite++;
		}
		
		return returnBipperStep;
	}
	
	private BipperStep getBipperMemory(BipperLineTextToConvert bipperLineTextToConvert) {
		// recherche la separation des phrases
		String charToSplit = (true == EnumTypeVersion.TypeX3.equals(this.getVersionToConvert())) ? "[V]" : "[X]";
		
		boolean enchainementInEnd = false;
		String radioMessage = bipperLineTextToConvert.getRadioMessage();
		// The text starts with a separator, so element 0 is empty: "XABXCD&" gives steps "AB" and
		// "CD".
		String[] arrMessage = radioMessage.split(charToSplit);
		BipperStep bipperStep = null;
		BipperStep prevBipperStep = null;

		if (radioMessage.length() > 1 && radioMessage.charAt(radioMessage.length() - 1) == '&') {
			enchainementInEnd = true;
		}

		// An empty message gives no segment, and null is returned.
		for (int i = 1; i < arrMessage.length; i++) {
			
			BipperStep tempBipperStep = new BipperStep();
			
			if (i == 1) {
				bipperStep = tempBipperStep;
				
				if (arrMessage.length > 2 || true == enchainementInEnd) {
					bipperStep.setEnchainement(true);
				}
			} else {
				// Liaison des messages entre eux.
				prevBipperStep.setGotoStep(tempBipperStep);
				
				if (i == (arrMessage.length - 1)) {
					tempBipperStep.setEnchainement(enchainementInEnd);
				} else {
					tempBipperStep.setEnchainement(true);
				}
			}

			tempBipperStep.setMemory0(bipperLineTextToConvert.getMemory0Use());

			// The trailing & is dropped from the text; continuation is carried by the enchainement
			// flags.
			if (arrMessage[i].charAt(arrMessage[i].length() - 1) == '&') {
				tempBipperStep.setMessage(
						arrMessage[i].substring(0, arrMessage[i].length() - 1));
			} else {
				tempBipperStep.setMessage(arrMessage[i]);
			}
			
			prevBipperStep = tempBipperStep;
		}
		
		return bipperStep;
	}

	/**
	 * Keeps only segments matching the version's pattern, in order; text without a leading
	 * separator is dropped.
	 */
	private String getMessageLine(String lineToUse) {
		String regexpToUse = (true == EnumTypeVersion.TypeX3.equals(this.getVersionToConvert())) ? BIPPER_X3_MESSAGE_REGEXP : BIPPER_X4_MESSAGE_REGEXP;
		String regexpResult = null;
		StringBuilder returnValue = new StringBuilder();

		Pattern patternMessage = Pattern.compile(regexpToUse);
		Matcher resultLine = patternMessage.matcher(lineToUse);

		while (resultLine.find()) {
			// Both patterns have one group, so only group 0, the whole match, is appended.
			for (int i = 0; i < resultLine.groupCount(); i++) {
				regexpResult = resultLine.group(i);

				returnValue.append(regexpResult);
			}
		}

		// recherche dans la ligne d'origine si le caractere de continuation est
		// present.
		// si oui, rajoute modifie le message contenu.
		if (returnValue.length() > 1 && lineToUse.charAt(lineToUse.length() - 1) == '&'
				&& returnValue.charAt(returnValue.length() - 1) != '&') {
			returnValue.append('&');
		}

		return returnValue.toString();
	}

	/**
	 * recherche les ligne de commentaire.
	 * 
	 * @param lineMemory
	 * @return indique si la ligne est une vraie ligne.
	 */
	private boolean isTrueLine(String lineMemory) {
		// Blank lines and lines starting with # or * are not memory lines, but still use up an
		// index.
		boolean returnValue = false;

		if (lineMemory.length() > 0) {
			if (lineMemory.charAt(0) != '#' && lineMemory.charAt(0) != '*') {
				returnValue = true;
			} else {
				returnValue = false;
			}
		}

		return returnValue;
	}

	/**
	 * @return the versionToConvert
	 */
	public final EnumTypeVersion getVersionToConvert() {
		return versionToConvert;
	}
}
