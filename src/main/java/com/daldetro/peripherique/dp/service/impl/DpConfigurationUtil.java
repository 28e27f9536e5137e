/*
 * Builds sample DP configuration objects for the versions in EnumTypeVersion, filling label
 * initialisation, code-article rules, weight-variable entries, users, label modes and a bipper
 * setting. createDpConfiguration is the base builder. It branches on the version once for label
 * initialisation and once for label modes, then delegates the bipper setting to
 * getBipperConfiguration. Each Omegasoft builder starts from a base result and modifies it in
 * place: it overwrites the code-article configuration, adds code-article priorities and, for X4,
 * swaps the raw bipper text for a structured programmer. A private helper can derive a pictogram
 * menu from a list of label modes.
 */
package com.daldetro.peripherique.dp.service.impl;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticlePoidVariable;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisablePluCodeCleTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisablePluCodeMsiTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisablePluTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisableTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisableUpcTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleVersAdresse;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.ConfigCodeArticleTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.PoidsVariableTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigCodeArticlePrioriteTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.EnumInitialisationMode;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.EtiquetteInitialisationConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.IEtiquetteInitialisationConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.MenuPictogrammeConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.ModeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.PictoEntreeConfigTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.PictoGroupeConfigTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.PictoModeConfigTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.config.BipperConfigurationProgrammer;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.config.BipperProgrammer;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.config.BipperRawConfiguration;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.config.BipperStep;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.config.IBipperConfiguration;
import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * All members are static and the only field is a final String, so calls share no mutable state and
 * can run in any order.
 */
public class DpConfigurationUtil {

	/**
	 * Store code passed to every label initialisation object and every label mode built below, so
	 * changing it changes all variants at once.
	 */
	private static final String CODE_MAGASIN = "123";

 
	
	/**
	 * Returns a new configuration on each call, which matters because the Omegasoft builders
	 * modify the result in place. A null version throws NullPointerException at the first switch.
	 * TypeX3 and TypeX3X4 have their own branches, and every other value, TypeX4 included, goes to
	 * the default branches.
	 */
	public static DPConfigurationTO createDpConfiguration(EnumTypeVersion modeJeegy) {
		DPConfigurationTO configuration = new DPConfigurationTO();

		IEtiquetteInitialisationConfigurationTO etiquetteInitialisationConfiguration;
		switch (modeJeegy) {
		case TypeX3:
			etiquetteInitialisationConfiguration = new EtiquetteInitialisationConfigurationTO(CODE_MAGASIN, 'D');
			break;
		case TypeX3X4:
			// Only this branch passes the version to the constructor; TypeX3 passes the store code
			// and 'D', and the default branch passes the store code alone.
			etiquetteInitialisationConfiguration = new EtiquetteInitialisationConfigurationTO(CODE_MAGASIN, 'D',
					EnumTypeVersion.TypeX3X4);
			break;
		// Passer par défaut pour le X4
		default:
			etiquetteInitialisationConfiguration = new EtiquetteInitialisationConfigurationTO(CODE_MAGASIN);
			break;
		}
		configuration.setEtiquetteInitialisationConfiguration(etiquetteInitialisationConfiguration);

		// Ajout d'un poids
		PoidsVariableTO pv1 = new PoidsVariableTO("0321", 7, 6);

		PoidsVariableTO pv2 = new PoidsVariableTO("032198", 0, 0);
		PoidsVariableTO pv3 = new PoidsVariableTO("2", 5, 8, EnumTypeCodeArticlePoidVariable.EAN);

		PoidsVariableTO pv4 = new PoidsVariableTO("28", 3, 6, EnumTypeCodeArticlePoidVariable.ITF14);

		PoidsVariableTO pv5 = new PoidsVariableTO("2801", 0, 0, EnumTypeCodeArticlePoidVariable.ITF14);

		PoidsVariableTO pv6 = new PoidsVariableTO("2", 6, 7, EnumTypeCodeArticlePoidVariable.ITF14);

		// Six entries in declaration order, and several prefixes overlap: "0321" and "032198",
		// "28" and "2801", and two "2" entries with different types. The first two entries pass no
		// type argument. Arrays.asList gives a fixed-size list, so add or remove on it throws
		// UnsupportedOperationException.
		List<PoidsVariableTO> listePV = Arrays.asList(pv1, pv2, pv3, pv4, pv5, pv6);

		// Liste des configurations
		CodeArticleVersAdresse configAdressePlu = new CodeArticleVersAdresse(true, "963", 0);
		CodeArticleVersAdresse articleVersAdressePZN = new CodeArticleVersAdresse(true, "753", 0);
		// Stays null unless the version is TypeX3X4 or TypeX4, so for TypeX3 the EAN entry below
		// is built with a null address.
		CodeArticleVersAdresse articleVersAdresseEAN = null;

		// For TypeX3X4 and TypeX4 the three entries get one-character code ids: '1' for EAN, '2'
		// for PZN and '3' for PLU. The PZN and PLU address objects are modified after construction
		// rather than rebuilt.
		if (EnumTypeVersion.TypeX3X4.equals(modeJeegy) || EnumTypeVersion.TypeX4.equals(modeJeegy)) {
			articleVersAdresseEAN = new CodeArticleVersAdresse('1');
			articleVersAdressePZN.setCodeId('2');
			configAdressePlu.setCodeId('3');
		}

		CodeArticleUtilisableTO pluConfig = new CodeArticleUtilisablePluTO(true, EnumTypeCodeArticle.PLU,
				configAdressePlu, 1, 7, "PLU");

		CodeArticleUtilisableTO codePzn = new CodeArticleUtilisableTO(true, EnumTypeCodeArticle.PZN,
				articleVersAdressePZN);
		CodeArticleUtilisableTO eanConfig = new CodeArticleUtilisableTO(true, EnumTypeCodeArticle.EAN,
				articleVersAdresseEAN);

		// The configuration receives the entries in list order, PLU then EAN then PZN, not in
		// declaration order, and gets the weight-variable list built above.
		ConfigCodeArticleTO configArticle = new ConfigCodeArticleTO(
				Arrays.asList(pluConfig, eanConfig, codePzn), listePV,
				1);

		configuration.setConfigurationCodeArticle(configArticle);

		// Liste des users
		String[] users = new String[] { "0001", "1111", "2222" };
		configuration.setUsers(users);

		// Liste des modes :

		List<ModeEtiquetteTO> listeME = null;

		// Each branch numbers its modes from 1 with no gaps, giving 1 to 2 for TypeX3 and 1 to 4
		// otherwise. In the two later branches one set instance is handed to several modes, so
		// those modes share the same set object.
		switch (modeJeegy) {
		case TypeX3: {
			// X3 :
			Set<EnumInitialisationMode> listIniSet = new HashSet<EnumInitialisationMode>();
			listIniSet.add(EnumInitialisationMode.INITIALISATION_UNIVERSELLE);

			ModeEtiquetteTO mE1 = new ModeEtiquetteTO(1, '0', '1', CODE_MAGASIN, "V3STDb", "V2/V3");
			ModeEtiquetteTO mE2 = new ModeEtiquetteTO(2, '0', '1', CODE_MAGASIN, "V3STDb", "TESTX3");

			// Only the second TypeX3 mode receives an initialisation set; the first keeps whatever
			// ModeEtiquetteTO holds by default.
			mE2.setModeInitialisation(listIniSet);

			listeME = Arrays.asList(mE1, mE2);
		}
			break;
		case TypeX3X4: {
			Set<EnumInitialisationMode> listIniSet = new HashSet<EnumInitialisationMode>();
			listIniSet.add(EnumInitialisationMode.INITIALISATION_RADIO);
			listIniSet.add(EnumInitialisationMode.INITIALISATION_UNIVERSELLE);

			ModeEtiquetteTO mE1 = new ModeEtiquetteTO(1, '0', '1', CODE_MAGASIN, "V3STDb", "T2/V3");
			ModeEtiquetteTO mE2 = new ModeEtiquetteTO(2, '0', '1', CODE_MAGASIN, "V3STDb", "U2/V3");
			// The modes differ in their character arguments: modes 1 and 2 pass '0','1', mode 3
			// passes '0','0' with X4Num, and mode 4 passes '1','0' with X4Alpha.
			ModeEtiquetteTO mE3 = new ModeEtiquetteTO(3, '0', '0', CODE_MAGASIN, "X4Num", "T4NUM");
			ModeEtiquetteTO mE4 = new ModeEtiquetteTO(4, '1', '0', CODE_MAGASIN, "X4Alpha", "T4ALPHA");

			mE2.setModeInitialisation(listIniSet);
			mE4.setModeInitialisation(listIniSet);

			listeME = Arrays.asList(mE1, mE2, mE3, mE4);
		}
			break;
		default:
			// X4 :
			Set<EnumInitialisationMode> listIniSet = new HashSet<EnumInitialisationMode>();
			listIniSet.add(EnumInitialisationMode.INITIALISATION_RADIO);
			listIniSet.add(EnumInitialisationMode.INITIALISATION_UNIVERSELLE);

			ModeEtiquetteTO mE1 = new ModeEtiquetteTO(1, '0', '0', CODE_MAGASIN, "X4Num", "X4NUM");
			ModeEtiquetteTO mE2 = new ModeEtiquetteTO(2, '0', '0', CODE_MAGASIN, "X4Num", "TESTX4N");
			// Variable names skip mE3, but the mode numbers passed are 3 and 4, so the numbering
			// stays contiguous.
			ModeEtiquetteTO mE4 = new ModeEtiquetteTO(3, '1', '0', CODE_MAGASIN, "X4Alpha", "X4ALPHA");
			ModeEtiquetteTO mE5 = new ModeEtiquetteTO(4, '1', '0', CODE_MAGASIN, "X4Alpha", "TESTX4A");

			mE1.setModeInitialisation(listIniSet);
			mE2.setModeInitialisation(listIniSet);
			mE4.setModeInitialisation(listIniSet);
			mE5.setModeInitialisation(listIniSet);

			listeME = Arrays.asList(mE1, mE2, mE4, mE5);
			break;
		}
		configuration.setListeModeEtiquette(listeME);

		MenuPictogrammeConfigurationTO menuPictogrammeConfiguration = null;

		if (null != menuPictogrammeConfiguration) {
			menuPictogrammeConfiguration.setTexteMenu("PCT" + modeJeegy);
			configuration.setMenuPictogrammeConfiguration(menuPictogrammeConfiguration);
		}

		// Création des bipper configuration :
		configuration.setBipperSetting(DpConfigurationUtil.getBipperConfiguration(modeJeegy));

		return configuration;
	}

	/**
	 * Starts from the TypeX3 base, so label initialisation, users, label modes and the raw TypeX3
	 * bipper text come from there unchanged. It then replaces the whole code-article configuration
	 * and sets priorities. The base weight-variable entries are dropped because the new
	 * ConfigCodeArticleTO gets null for that list.
	 */
	public static DPConfigurationTO createDpConfigurationOmegasoftv2() {
		// Configuration basique avec V3
		DPConfigurationTO dpConfiguration = DpConfigurationUtil.createDpConfiguration(EnumTypeVersion.TypeX3);

		// Réinitialisation de la configuration des codes articles
		CodeArticleVersAdresse configCodeArticleVersAdresse = new CodeArticleVersAdresse(true, "", 3);

		// The variable is reassigned before each entry, so no two entries share an address object.
		// The PLU-style entries, UPC and CIP get integers 2 to 9, one each, and all use an empty
		// string except CIP39.
		CodeArticleUtilisableTO pluConfig = new CodeArticleUtilisablePluTO(true, EnumTypeCodeArticle.PLU,
				configCodeArticleVersAdresse, 1, 7, "PLU");

		configCodeArticleVersAdresse = new CodeArticleVersAdresse(true, "", 4);
		CodeArticleUtilisableTO plu39Config = new CodeArticleUtilisablePluCodeCleTO(true, EnumTypeCodeArticle.PLU_CODE39,
				configCodeArticleVersAdresse, 1, 8, "PLU39", false, false);

		configCodeArticleVersAdresse = new CodeArticleVersAdresse(true, "", 5);
		CodeArticleUtilisableTO plu25Config = new CodeArticleUtilisablePluCodeCleTO(true, EnumTypeCodeArticle.PLU_2I5,
				configCodeArticleVersAdresse, 1, 8, "PLU25", false, false);
		
		configCodeArticleVersAdresse = new CodeArticleVersAdresse(true, "", 6);
		// PLU_CODE128 passes true as its first trailing boolean, while PLU39 and PLU25 pass false,
		// false.
		CodeArticleUtilisableTO plu128Config = new CodeArticleUtilisablePluCodeCleTO(true,
				EnumTypeCodeArticle.PLU_CODE128, configCodeArticleVersAdresse, 1, 8, "PLU128", true, false);

		configCodeArticleVersAdresse = new CodeArticleVersAdresse(true, "", 7);
		CodeArticleUtilisableTO pluMSIConfig = new CodeArticleUtilisablePluCodeMsiTO(true, 
				configCodeArticleVersAdresse, 1, 8, "PLUMSI", 1, false);

		configCodeArticleVersAdresse = new CodeArticleVersAdresse(true, "", 2);
		// Built with false as its first argument, unlike every other entry in the list below.
		CodeArticleUtilisableTO pluUnknownConfig = new CodeArticleUtilisablePluTO(false,
				EnumTypeCodeArticle.INCONNU, configCodeArticleVersAdresse, 1, 8, "PLUINCONNU");

		// ITF14 and EAN get no address object here, as EAN also had in the TypeX3 base.
		CodeArticleUtilisableTO itf14Config = new CodeArticleUtilisableTO(true, EnumTypeCodeArticle.ITF14, null);
		CodeArticleUtilisableTO eanConfig = new CodeArticleUtilisableTO(true, EnumTypeCodeArticle.EAN, null);

		CodeArticleVersAdresse articleVersAdressePZN = new CodeArticleVersAdresse(true, "753", 0);
		CodeArticleUtilisableTO configPZN = new CodeArticleUtilisableTO(true, EnumTypeCodeArticle.PZN,
				articleVersAdressePZN);

		configCodeArticleVersAdresse = new CodeArticleVersAdresse(true, "", 8);
		CodeArticleUtilisableUpcTO upcConfig = new CodeArticleUtilisableUpcTO(true, configCodeArticleVersAdresse, true);

		configCodeArticleVersAdresse = new CodeArticleVersAdresse(true, "34015", 9);
		CodeArticleUtilisableTO cipConfig = new CodeArticleUtilisableTO(true, EnumTypeCodeArticle.CIP39,
				configCodeArticleVersAdresse);

		// Eleven entries, handed over in this list order rather than declaration order.
		ConfigCodeArticleTO configArticle = new ConfigCodeArticleTO(
				Arrays.asList(pluConfig, itf14Config, eanConfig, upcConfig, cipConfig, configPZN, plu39Config,
						plu25Config, pluMSIConfig, plu128Config, pluUnknownConfig),
				null, 1);

		dpConfiguration.setConfigurationCodeArticle(configArticle);
		
		// Ajout des codes articles priorités
		DPConfigCodeArticlePrioriteTO priorite1 = new DPConfigCodeArticlePrioriteTO(EnumTypeCodeArticle.CIP39, EnumTypeCodeArticle.PLU_CODE39);		
		// Each priority pairs two code-article types that are both present in the list above:
		// CIP39 with PLU_CODE39, and ITF14 with PLU_2I5.
		DPConfigCodeArticlePrioriteTO priorite2 = new DPConfigCodeArticlePrioriteTO(EnumTypeCodeArticle.ITF14, EnumTypeCodeArticle.PLU_2I5);		
		List<DPConfigCodeArticlePrioriteTO> listePriorite = Arrays.asList(priorite1, priorite2);
		dpConfiguration.setCodeArticlePriorite(listePriorite);
		
		return dpConfiguration;
	}

	/**
	 * Starts from the TypeX4 base and, like the v2 builder, replaces the code-article
	 * configuration and priorities. Here every address is built from a single character, and each
	 * PLU-style entry also gets a description equal to its label. Unlike v2, the list has no PZN
	 * entry, and the base raw bipper text is replaced by a structured programmer built at the end.
	 */
	public static DPConfigurationTO createDpConfigurationOmegasoftv4() {
		// Configuration basique avec le X4
		DPConfigurationTO dpConfiguration = DpConfigurationUtil.createDpConfiguration(EnumTypeVersion.TypeX4);
		
		// Réinitialisation de la configuration des codes articles
		CodeArticleVersAdresse configCodeArticleVersAdresse = new CodeArticleVersAdresse('8');
		// The variables are declared as CodeArticleUtilisableTO, so each entry is cast before
		// setTexteDescription can be called.
		CodeArticleUtilisableTO pluConfig = new CodeArticleUtilisablePluTO(true, EnumTypeCodeArticle.PLU,
				configCodeArticleVersAdresse, 1, 7, "PLU");
		((CodeArticleUtilisablePluTO)pluConfig).setTexteDescription("PLU");
		
		configCodeArticleVersAdresse = new CodeArticleVersAdresse('8');
		CodeArticleUtilisableTO plu39Config = new CodeArticleUtilisablePluCodeCleTO(true, EnumTypeCodeArticle.PLU_CODE39,
				configCodeArticleVersAdresse, 1, 8, "PLU39", false, false);
		((CodeArticleUtilisablePluTO)plu39Config).setTexteDescription("PLU39");
		
		configCodeArticleVersAdresse = new CodeArticleVersAdresse('9');
		CodeArticleUtilisableTO plu25Config = new CodeArticleUtilisablePluCodeCleTO(true, EnumTypeCodeArticle.PLU_2I5,
				configCodeArticleVersAdresse, 1, 8, "PLU25", false, false);
		((CodeArticleUtilisablePluTO)plu25Config).setTexteDescription("PLU25");
		
		configCodeArticleVersAdresse = new CodeArticleVersAdresse('7');
		CodeArticleUtilisableTO plu128Config = new CodeArticleUtilisablePluCodeCleTO(true,
				EnumTypeCodeArticle.PLU_CODE128, configCodeArticleVersAdresse, 1, 8, "PLU128", true, false);
		((CodeArticleUtilisablePluTO)plu128Config).setTexteDescription("PLU128");
		
		configCodeArticleVersAdresse = new CodeArticleVersAdresse('6');
		// Unlike v2, the MSI entry passes 2 and true for its last two arguments instead of 1 and
		// false.
		CodeArticleUtilisableTO pluMSIConfig = new CodeArticleUtilisablePluCodeMsiTO(true, 
				configCodeArticleVersAdresse, 1, 8, "PLUMSI", 2, true);
		((CodeArticleUtilisablePluTO)pluMSIConfig).setTexteDescription("PLUMSI");
		
		configCodeArticleVersAdresse = new CodeArticleVersAdresse('4');
		CodeArticleUtilisableTO pluUnknownConfig = new CodeArticleUtilisablePluTO(false,
				EnumTypeCodeArticle.INCONNU, configCodeArticleVersAdresse, 1, 8, "PLUINCONNU");
		((CodeArticleUtilisablePluTO)pluUnknownConfig).setTexteDescription("PLUINCONNU");	
		
		configCodeArticleVersAdresse = new CodeArticleVersAdresse('3');
		CodeArticleUtilisableTO itf14Config = new CodeArticleUtilisableTO(true, EnumTypeCodeArticle.ITF14, configCodeArticleVersAdresse);
		
		configCodeArticleVersAdresse = new CodeArticleVersAdresse('1');
		CodeArticleUtilisableTO eanConfig = new CodeArticleUtilisableTO(true, EnumTypeCodeArticle.EAN, configCodeArticleVersAdresse);
		
		configCodeArticleVersAdresse = new CodeArticleVersAdresse('0');
		CodeArticleUtilisableUpcTO upcConfig = new CodeArticleUtilisableUpcTO(true, configCodeArticleVersAdresse, true);
		
		configCodeArticleVersAdresse = new CodeArticleVersAdresse('5');
		CodeArticleUtilisableTO cipConfig = new CodeArticleUtilisableTO(true, EnumTypeCodeArticle.CIP39, configCodeArticleVersAdresse);
		
		// Ten entries, in the same order as v2 minus PZN.
		ConfigCodeArticleTO configArticle = new ConfigCodeArticleTO(
				Arrays.asList(pluConfig, itf14Config, eanConfig, upcConfig, cipConfig, plu39Config,
						plu25Config, pluMSIConfig, plu128Config, pluUnknownConfig),
				null, 1);

		dpConfiguration.setConfigurationCodeArticle(configArticle);
		
		// Ajout des codes articles priorités
		DPConfigCodeArticlePrioriteTO priorite1 = new DPConfigCodeArticlePrioriteTO(EnumTypeCodeArticle.CIP39, EnumTypeCodeArticle.PLU_CODE39);		
		DPConfigCodeArticlePrioriteTO priorite2 = new DPConfigCodeArticlePrioriteTO(EnumTypeCodeArticle.ITF14, EnumTypeCodeArticle.PLU_2I5);		
		List<DPConfigCodeArticlePrioriteTO> listePriorite = Arrays.asList(priorite1, priorite2);
		dpConfiguration.setCodeArticlePriorite(listePriorite);
		
		// Builds two programmers, numbered 1 and 2, each with two steps whose gotoStep links point
		// at each other, so each programmer cycles between two steps. step0 is set on the
		// configuration itself, not on a programmer.
		BipperConfigurationProgrammer configurationAutomate = new BipperConfigurationProgrammer();
		BipperProgrammer automate1 = new BipperProgrammer(1);
		
		BipperStep automate1Step1 = new BipperStep();
		BipperStep automate1Step2 = new BipperStep();
		BipperProgrammer automate2 = new BipperProgrammer(2);
		BipperStep step0 = new BipperStep();
		step0.setMessage("Uz00B312392A2");
		configurationAutomate.setBipperStep0(step0);
		BipperStep automate2Step1 = new BipperStep();
		BipperStep automate2Step2 = new BipperStep();

		// Both steps of programmer 1 set memory0 to true; in programmer 2 only the second step
		// does.
		automate1Step1.setMemory0(Boolean.TRUE);
		automate1Step2.setMemory0(Boolean.TRUE);
		
		automate1Step1.setMessage("7221");
		
		// gotoStep receives the step object itself, so setters called later on automate1Step2 are
		// visible through this link.
		automate1Step1.setGotoStep(automate1Step2);
		
		automate1Step2.setMessage("710");
		// The only step in either programmer that sets enchainement.
		automate1Step2.setEnchainement(Boolean.TRUE);
		automate1Step2.setGotoStep(automate1Step1);
		
		automate1.addStep(automate1Step1);
		automate1.addStep(automate1Step2);
		
		automate2Step1.setMemory0(Boolean.FALSE);
		automate2Step1.setGotoStep(automate2Step2);
		automate2Step1.setMessage("Uz00B3123917");
		
		automate2Step2.setMemory0(Boolean.TRUE);
		automate2Step2.setGotoStep(automate2Step1);
		automate2Step2.setMessage("92A27B66EEECECE66");
		
		automate2.addStep(automate2Step1);
		automate2.addStep(automate2Step2);
		
		// Programmers are added in number order, 1 then 2.
		configurationAutomate.addBipperProgrammer(automate1);
		configurationAutomate.addBipperProgrammer(automate2);
		// Replaces the BipperRawConfiguration that the TypeX4 base set.
		dpConfiguration.setBipperSetting(configurationAutomate);
		
		
		return dpConfiguration;
	}

	/**
	 * Returns null for a null or empty list, otherwise one PictoModeConfigTO per label mode in
	 * list order. The null and empty checks run first, so a null version throws
	 * NullPointerException at the switch only for a non-empty list. For example, mode 3 gives "3
	 * Bi" and group text "PICTO3 Bi" under TypeX3X4, and "3" and "PICTO3" under any other version.
	 */
	private static MenuPictogrammeConfigurationTO createMenuPictogramme(EnumTypeVersion modeJeegy,
			List<ModeEtiquetteTO> listeME) {
		if (null == listeME) {
			return null;
		}
		if (listeME.isEmpty()) {
			return null;
		}

		MenuPictogrammeConfigurationTO returnMenu = new MenuPictogrammeConfigurationTO();

		for (ModeEtiquetteTO etiquetteTO : listeME) {
			int numeroMode = 0;
			String stringMode = null;

			switch (modeJeegy) {
			case TypeX3X4:
				numeroMode = etiquetteTO.getNumeroModeEtiquette();
				stringMode = numeroMode + " Bi";
				break;
			default:
				numeroMode = etiquetteTO.getNumeroModeEtiquette();
				stringMode = Integer.toString(numeroMode);
				break;
			}

			// Fresh lists and entry objects are created for each mode, so no group or entry is
			// shared between modes.
			List<PictoGroupeConfigTO> listeDesConfigGroupe = new LinkedList<PictoGroupeConfigTO>();
			PictoGroupeConfigTO pictoGroupeConfig = new PictoGroupeConfigTO();
			pictoGroupeConfig.setTexteMenu("PICTO" + stringMode);
			List<PictoEntreeConfigTO> listDesConfigEntree = new LinkedList<PictoEntreeConfigTO>();
			PictoEntreeConfigTO pictoEntreeConfigTO = new PictoEntreeConfigTO();
			pictoEntreeConfigTO.setTexteMenu("SANS");
			// All four entries use AND mask 252, binary 11111100, with OR values 0 to 3, which fit
			// exactly in the two low bits that 252 leaves clear.
			pictoEntreeConfigTO.setMasqueEt(252);
			pictoEntreeConfigTO.setMasqueOu(0);
			listDesConfigEntree.add(pictoEntreeConfigTO);

			pictoEntreeConfigTO = new PictoEntreeConfigTO();
			pictoEntreeConfigTO.setTexteMenu("HAUT");
			pictoEntreeConfigTO.setMasqueEt(252);
			pictoEntreeConfigTO.setMasqueOu(1);
			listDesConfigEntree.add(pictoEntreeConfigTO);

			pictoEntreeConfigTO = new PictoEntreeConfigTO();
			pictoEntreeConfigTO.setTexteMenu("BAS");
			pictoEntreeConfigTO.setMasqueEt(252);
			pictoEntreeConfigTO.setMasqueOu(2);
			listDesConfigEntree.add(pictoEntreeConfigTO);

			pictoEntreeConfigTO = new PictoEntreeConfigTO();
			pictoEntreeConfigTO.setTexteMenu("HAUT+BAS");
			pictoEntreeConfigTO.setMasqueEt(252);
			pictoEntreeConfigTO.setMasqueOu(3);
			listDesConfigEntree.add(pictoEntreeConfigTO);

			pictoGroupeConfig.setListDesConfigEntree(listDesConfigEntree);

			listeDesConfigGroupe.add(pictoGroupeConfig);

			PictoModeConfigTO pictoModeConfig = new PictoModeConfigTO();
			pictoModeConfig.setListDesConfigGroupe(listeDesConfigGroupe);
			// Takes the number read from the label mode, so each picto mode carries the same
			// number as its label mode.
			pictoModeConfig.setNumeroModeEtiquette(numeroMode);
			returnMenu.addConfigMode(pictoModeConfig);
		}

		return returnMenu;
	}
	
	/**
	 * Returns a new BipperRawConfiguration with fixed text for TypeX3, TypeX3X4 and TypeX4, and
	 * null for any other value. A null argument throws NullPointerException at the switch. The
	 * TypeX3 text separates records with carriage returns, the other two use line feeds, and only
	 * the TypeX4 text ends with a "*END" record.
	 */
	public static IBipperConfiguration getBipperConfiguration(EnumTypeVersion versionBipper)
	{		
		BipperRawConfiguration returnBipper = new BipperRawConfiguration();
		
		switch (versionBipper) {
			case TypeX3:
				returnBipper.setRawContent("P06000019123M\rS8A12346291020311\rS8D1234609161C62563D\rS001254\rS8D1234619162D63561B\rS9386646B81F4FFFFFFFFFFFF&\rS9317746881E8FFFFFFFFFFFF&\rS9355846181D0FFFFFFFFFFFF&\rS92125461811CFFFFFFFFFFFF\rM1B\r");
				break;
			// Only this text carries [X3] and [X4] markers inside its records; the single-version
			// texts have none.
			case TypeX3X4:
				// Version V3 + V4
				returnBipper.setRawContent("P150000[X3]19123M[X4]Uz00B312392A2\nS901234[X3]6291020311[X4]7221\nS921234[X3]699163562461C[X4]710\nS001254\nS9D1234[X3]67910361162D[X4]734A1734B2734C3\nSD48654[X3]6B81F4FFFFFFFFFFFF[X4]715[X3]6881E8FFFFFFFFFFFF[X3]6181D0FFFFFFFFFFFF[X3]61811CFFFFFFFFFFFF[X4]717\nM1B\n");
				break;
				case TypeX4:
				returnBipper.setRawContent("P0D0000Uz00B312392A2\nS8412347221\nS831234710\nS831254717\nS8F1234734A1734B2734C3\nS841234715&\nM1B\n*END\n");
				break;
			default:
				// Returning here skips the shared return, so createDpConfiguration then stores
				// null as the bipper setting.
				return null;
			}
		return returnBipper;
	}	
}
