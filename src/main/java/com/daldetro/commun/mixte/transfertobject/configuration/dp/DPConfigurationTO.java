/*
 * Carries a device configuration, typed DP_CONFIGURATION through the parent constructor: an
 * identifier, a label setup, a user list, article-code settings, label modes, a pictogram menu and
 * a bipper setting. compareConfiguration decides whether two such objects match on users, label
 * setup and identifier. It throws at once when the store codes differ, and it ignores the other
 * parts. Users are sorted on entry, which makes the user check insensitive to the order the names
 * arrive in.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.dp;

import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;
import com.daldetro.commun.mixte.transfertobject.configuration.ConfigurationDifferenceCritiqueException;
import com.daldetro.commun.mixte.transfertobject.configuration.IConfigurationComparable;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.ConfigCodeArticleTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.PoidsVariableTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.config.IBipperConfiguration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class DPConfigurationTO extends AbstractConfiguration implements Serializable, Cloneable, IConfigurationComparable {
	/**
	 * Twenty '0' characters, the identifier each new object has until
	 * setIdentificateurDeConfiguration replaces it.
	 */
	private static final String ID_CONFIG_DEFAUT = "00000000000000000000";
	private static final Logger LOGGER = Logger.getLogger(DPConfigurationTO.class);
	private static final long serialVersionUID = 7398427550515095452L;
	private String identificateurDeConfiguration = ID_CONFIG_DEFAUT;
	private IEtiquetteInitialisationConfigurationTO etiquetteInitialisationConfiguration;
	private String[] users;
	@SuppressWarnings("unchecked")
	private List<DPConfigCodeArticlePrioriteTO> codeArticlePriorite = new ArrayList();
	private ConfigCodeArticleTO configurationCodeArticle = new ConfigCodeArticleTO();
	private List<ModeEtiquetteTO> listeModeEtiquette = new ArrayList<ModeEtiquetteTO>();
	private MenuPictogrammeConfigurationTO menuPictogrammeConfiguration = new MenuPictogrammeConfigurationTO();
	/**
	 * Unlike the lists and menu above, it starts null, and toString and compareConfiguration leave
	 * it out.
	 */
	private IBipperConfiguration bipperSetting = null;

	public DPConfigurationTO() {
		super(ConfigurationType.DP_CONFIGURATION);
	}

	public String getIdentificateurDeConfiguration() {
		return identificateurDeConfiguration;
	}

	public void setIdentificateurDeConfiguration(String identificateurDeConfiguration) {
		this.identificateurDeConfiguration = identificateurDeConfiguration;
	}

	public String[] getUsers() {
		return users;
	}

	/**
	 * The caller's array itself is sorted in place, not a copy. Arrays.sort throws
	 * NullPointerException if an element is null. Sorting lets compareConfiguration use
	 * Arrays.equals, so {"b","a"} and {"a","b"} count as the same users.
	 */
	public void setUsers(String[] users) {
		this.users = users;
		if (null != users) {
			Arrays.sort(this.users);
		}
	}

	public void setConfigurationCodeArticle(ConfigCodeArticleTO pConfigCodeArticleTO) {
		this.configurationCodeArticle = pConfigCodeArticleTO;
	}
	
	public ConfigCodeArticleTO getConfigurationCodeArticle() {
		return this.configurationCodeArticle;
	}

	public List<DPConfigCodeArticlePrioriteTO> getCodeArticlePriorite() {
		return codeArticlePriorite;
	}

	public void setCodeArticlePriorite(List<DPConfigCodeArticlePrioriteTO> codeArticlePriorite) {
		this.codeArticlePriorite = codeArticlePriorite;
	}

	/**
	 * Delegates to the article-code settings, so a null configurationCodeArticle makes this throw.
	 */
	public List<PoidsVariableTO> getListePoidsVariable() {
		return configurationCodeArticle.getListePoidsVariable();
	}
	
	
	public void setListeModeEtiquette(List<ModeEtiquetteTO> listeME) {
		this.listeModeEtiquette = listeME;
	}
	
	public List<ModeEtiquetteTO> getListeModeEtiquette() {
		return listeModeEtiquette;
	}

	/**
	 * Numbers appear in the same order as listeModeEtiquette, duplicates included.
	 */
	public List<Integer> donnerListeDesNumerosDeMode() {
		List<Integer> list = new LinkedList<Integer>();
		for (ModeEtiquetteTO modeEtiquette : listeModeEtiquette) {
			list.add(modeEtiquette.getNumeroModeEtiquette());
		}
		return list;
	}

	/**
	 * Returns the first mode whose number matches, scanning in list order, and throws
	 * IllegalArgumentException when none does.
	 */
	public ModeEtiquetteTO getModeEtiquette(Integer numeroModeEtiquette) throws IllegalArgumentException {
		for (ModeEtiquetteTO mode : listeModeEtiquette) {
			if (mode.getNumeroModeEtiquette() == numeroModeEtiquette) {
				return mode;
			}
		}
		throw new IllegalArgumentException("no mode matches numeroModeEtiquette " + numeroModeEtiquette);
	}

	@SuppressWarnings("boxing")
	@Override
	public boolean compareConfiguration(IConfigurationComparable configuration) throws ConfigurationDifferenceCritiqueException {
		DPConfigurationTO dpConfiguration = (DPConfigurationTO) configuration;
		boolean equals = true;
		if (!Arrays.equals(users, dpConfiguration.users)) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("not same user");
			}
			equals = false;
		}
		
		// A different store code is critical and throws at once, even if differences were already
		// found. It is skipped when either side has no label configuration, which the null test
		// below reports; otherwise the other side's store code must be non-null.
		if (null != dpConfiguration.getEtiquetteInitialisationConfiguration() && null != getEtiquetteInitialisationConfiguration()
		        && !dpConfiguration.getEtiquetteInitialisationConfiguration().getCodeMagasin().equals(getEtiquetteInitialisationConfiguration().getCodeMagasin())) {
			throw new ConfigurationDifferenceCritiqueException("Store id is different between handheld (" + getEtiquetteInitialisationConfiguration().getCodeMagasin() + ") and jeegy (" + dpConfiguration.getEtiquetteInitialisationConfiguration().getCodeMagasin()
			        + ")");
		}
		
		// A null label setup on this side matches only a null one on the other side; with a
		// non-null one here, the other side's equals decides.
		if (null == this.etiquetteInitialisationConfiguration && null != dpConfiguration.etiquetteInitialisationConfiguration || null != this.etiquetteInitialisationConfiguration
		        && !this.etiquetteInitialisationConfiguration.equals(dpConfiguration.etiquetteInitialisationConfiguration)) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("not same esl configuration");
			}
			equals = false;
		}
		
		// Only this side is trimmed: "ABC " here against "ABC" there matches, but "ABC" here
		// against "ABC " there does not. A null identifier here throws NullPointerException.
		if (!identificateurDeConfiguration.trim().equals(dpConfiguration.identificateurDeConfiguration)) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("not same configuration identification");
			}
			equals = false;
		}
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("configuration equals=" + equals);
		}
		return equals;
	}

	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder(1000);
		if (users != null) {
			stringBuilder.append("users:\n");
			for (String user : users) {
				stringBuilder.append(user);
				stringBuilder.append('\n');
				stringBuilder.append('\n');
			}
		}
		if (codeArticlePriorite != null) {
			stringBuilder.append("item priority:\n");
			for (DPConfigCodeArticlePrioriteTO articlePriorite : codeArticlePriorite) {
				stringBuilder.append(articlePriorite.toString());
				stringBuilder.append('\n');
				stringBuilder.append('\n');
			}
		}
		stringBuilder.append("item usable:\n");
		if (null == configurationCodeArticle) {
			stringBuilder.append("[est null]");
		} else{
		    stringBuilder.append(configurationCodeArticle.toString());
		}
		
		if (null != this.menuPictogrammeConfiguration) {
			stringBuilder.append(this.menuPictogrammeConfiguration);
		}
		return stringBuilder.toString();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public IEtiquetteInitialisationConfigurationTO getEtiquetteInitialisationConfiguration() {
		return etiquetteInitialisationConfiguration;
	}

	public void setEtiquetteInitialisationConfiguration(IEtiquetteInitialisationConfigurationTO etiquetteInitialisationConfiguration) {
		this.etiquetteInitialisationConfiguration = etiquetteInitialisationConfiguration;
	}

	public MenuPictogrammeConfigurationTO getMenuPictogrammeConfiguration() {
		return menuPictogrammeConfiguration;
	}

	public void setMenuPictogrammeConfiguration(MenuPictogrammeConfigurationTO menuPictogrammeConfiguration) {
		this.menuPictogrammeConfiguration = menuPictogrammeConfiguration;
	}

	public IBipperConfiguration getBipperSetting() {
		return bipperSetting;
	}

	public void setBipperSetting(IBipperConfiguration bipperSetting) {
		this.bipperSetting = bipperSetting;
	}

}
