/*
 * Sends the session's menu configuration to the v2 handheld in one of two formats. executeImpl
 * picks the version: the session's own, or for TypeX3X4 sessions the firmware version read from
 * the handheld's base configuration. TypeX4 and TypeX3X4 get the full pictogram menu through
 * configureMenuPictogramme, TypeX3 gets the single-level arrow menu through configureMenuFleche,
 * and any other or null version sends nothing. Both builders read the session's
 * MenuPictogrammeConfigurationTO and font pattern map and emit a fixed sequence of protocol calls.
 */
package com.daldetro.peripherique.dp.service.impl.v2.command;

import com.daldetro.commun.client.assistant.dp.DPFontPattern;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.MenuPictogrammeConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.PictoEntreeConfigTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.PictoGroupeConfigTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.PictoModeConfigTO;
import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2ConfigurationDeBase;
import com.daldetro.peripherique.dp.service.DPCommandException;

import java.util.List;
import java.util.Map;

/**
 * Configuration du menu pictogramme dans la douchette v2.
 * 
 */
public class DP2ConfigurerMenuPictogramme extends AbstractDP2MgrCommand {

	@Override
	protected void executeImpl() throws DPCommandException, ConnexionException {
		EnumTypeVersion versionFleche = sessionDpMgr.getJeegyVersion();
		// Ouverture Config de base pour récupération de Handheld Firmware Information
		if(EnumTypeVersion.TypeX3X4.equals(sessionDpMgr.getJeegyVersion())){
			DP2ConfigurationDeBase configurationDeBase = null;
			try {
				configurationDeBase = protocolDP2API.lectureConfigurationDeBase();
			} catch (ProtocolAPIException exception) {
				throw new DPCommandException(exception);
			}
			// A handheld reporting TypeUnknown or null leaves the menu unconfigured without error.
			versionFleche = configurationDeBase.getHandheldFirmwareInformation();
		}
		if (null != versionFleche) {
			switch(versionFleche){
				case TypeX4 :
				case TypeX3X4 :
					configureMenuPictogramme();
					break;
				case TypeX3 :
					configureMenuFleche();
					break;
				default :
					break;
			}
		}

	}

	private void configureMenuPictogramme() throws DPCommandException, ConnexionException {
		DPConfigurationTO dPConfiguration = sessionDpMgr.getDpConfiguration();
		MenuPictogrammeConfigurationTO menuPictogrammeConfiguration = dPConfiguration.getMenuPictogrammeConfiguration();
		Map<Integer, DPFontPattern> mapFontPattern = sessionDpMgr.getMapFontPattern();
		try {
		    // il faut déterminer si on va envoyer la configuration ou pas
		    int nombreDeMode = menuPictogrammeConfiguration.getNombreDeMode();
		    boolean trueValue = true;
		    int nbMenuIndisponible = 0;
		    // Modes numbered 1 to nombreDeMode that exist but have no groups are counted as
		    // unavailable; missing modes do not count.
		    for (int i = 1; i < nombreDeMode + 1; i++) {
		        PictoModeConfigTO pictoMode = menuPictogrammeConfiguration.pictoModePourNumeroDeMode(i);
		        if (pictoMode != null && pictoMode.getListDesConfigGroupe().size() == 0) {
		            nbMenuIndisponible++;
		        }
		    }
		    // The menu is sent only if at least one mode is usable. Example: three modes with the
		    // first two empty gives 2 != 3, so it is sent; nombreDeMode 0 gives 0 == 0 and takes
		    // the minimal branch.
		    trueValue = (nbMenuIndisponible != nombreDeMode);

		    if (trueValue) {
			protocolDP2API.pictogrammeEnvoieNombreMode(nombreDeMode); //nbmode
			if (nombreDeMode != 0) {
			    String menuText = menuPictogrammeConfiguration.getTexteMenu();
			    protocolDP2API.pictogrammeEnvoieTexte(menuText, mapFontPattern); //texte menu
			    // Modes are iterated from the configuration's own list of mode numbers, not from 1
			    // to nombreDeMode, and each must have a pictogram definition or the command fails
			    // partway through the sequence.
			    for (Integer integer : dPConfiguration.donnerListeDesNumerosDeMode()) {
				int numeroDeMode = integer;
				// Mode numbers of 128 and above are folded back by 128 before lookup, e.g. 130
				// looks up mode 2.
				if(numeroDeMode >= 128)numeroDeMode -= 128;
				PictoModeConfigTO pictoMode = menuPictogrammeConfiguration.pictoModePourNumeroDeMode(numeroDeMode);
				if (pictoMode == null) {
				    throw new DPCommandException("no pictogram definition for mode " + numeroDeMode);
				}
				int nombreDeGroupe = pictoMode.getListDesConfigGroupe().size();
				protocolDP2API.pictogrammeEnvoieNombre(nombreDeGroupe); //n
				// An empty mode sends only its zero group count.
				if (nombreDeGroupe == 0) {
				    continue;
				}
				// Each group is sent as its text, its entry count, then one message per entry, so
				// every count precedes the items it describes.
				for (PictoGroupeConfigTO pictoGroupeConfig: pictoMode.getListDesConfigGroupe()) {
				    protocolDP2API.pictogrammeEnvoieTexte(pictoGroupeConfig.getTexteMenu(), mapFontPattern); //texte menu
				    protocolDP2API.pictogrammeEnvoieNombre(pictoGroupeConfig.getListDesConfigEntree().size()); //p
				    for (PictoEntreeConfigTO pictoEntreeConfig: pictoGroupeConfig.getListDesConfigEntree()) {
					protocolDP2API.pictogrammeEnvoieEntree(pictoEntreeConfig, mapFontPattern); //ligne
				    }
				}
			    }
			}
		    } else {
			// on n'a pas de menu, on envoie une config minimaliste
			protocolDP2API.pictogrammeEnvoieNombreMode(0); //nbmode -- 0 si tous les menus sont a 0 elements
		    }
		} catch (ProtocolAPIException exception) {
			throw new DPCommandException(exception);
		}
	}

	private void configureMenuFleche() throws DPCommandException, ConnexionException {
		DPConfigurationTO dPConfiguration = sessionDpMgr.getDpConfiguration();
		Map<Integer, DPFontPattern> mapFontPattern = sessionDpMgr.getMapFontPattern();
		try {
			MenuPictogrammeConfigurationTO menuPictogrammeConfig = dPConfiguration.getMenuPictogrammeConfiguration();
			Boolean flecheActif = true;
			// The arrow format only uses the first mode and its first group. Arrows stay active
			// when there are no modes or the first mode has no groups; a first mode with one group
			// makes flecheActif false and sends the menu.
			if (0 != menuPictogrammeConfig.getListeDesConfigMode().size()) {
				flecheActif = (menuPictogrammeConfig.getListeDesConfigMode().get(0).getListDesConfigGroupe().size() == 0)
						? true : false;
			}
			protocolDP2API.pictogrammeFlecheActif(flecheActif);
			if (!flecheActif) {
				protocolDP2API.pictogrammeFlecheModeMenu();
				protocolDP2API.pictogrammeFlecheTexte(menuPictogrammeConfig.getTexteMenu(), mapFontPattern); // texte menu
				// This needs the first mode to have at least one group, which holds whenever
				// flecheActif is false.
				protocolDP2API.pictogrammeFlecheTexte(menuPictogrammeConfig.getListeDesConfigMode().get(0).
					getListDesConfigGroupe().get(0).getTexteMenu(), mapFontPattern); // texte menu
				List<PictoEntreeConfigTO> listPictoEntreeConfig = menuPictogrammeConfig.getListeDesConfigMode().get(0).
					getListDesConfigGroupe().get(0).getListDesConfigEntree();
				protocolDP2API.pictogrammeFlecheNombre(listPictoEntreeConfig.size()); // p
				for (PictoEntreeConfigTO pictoEntreeConfig: listPictoEntreeConfig) {
					protocolDP2API.pictogrammeFlecheDefinition(pictoEntreeConfig, mapFontPattern); // entrée
				}
			}
		} catch (Exception exception) {
			// Any exception, including runtime ones from missing configuration, reaches the caller
			// as a DPCommandException.
			throw new DPCommandException(exception);
		}
	}

}
