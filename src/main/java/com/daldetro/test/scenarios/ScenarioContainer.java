package com.daldetro.test.scenarios;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IConfigurationLCD;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.bimode.ConfigurationLCDAllTO;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.core.assistant.XStreamCoreHelper;
import com.daldetro.testunitaire.technical.xml.xstream.entitetest.HelperEntiteTestXStreamFactory;

/**
 * Eager singleton. The scenario files are only read on the first getScenario call.
 */
public final class ScenarioContainer {

	private boolean loadScenario = false;
	
	/** Le path relatif vers les scénarios */
	private static final String PATH = FileUtil.convertPackageToPath(Scenario.class);
	
	/** La liste des nom de scénario */
	private static final String[] LISTE_DE_NOMS_DE_SCENARIO = new String[] {"scenarioA.x.xml", "scenario1.x.xml", "scenario2.x.xml", "scenario3.x.xml", "scenario4.x.xml"};
	
	/** Le factory d'entité de type XML */
	private static final HelperEntiteTestXStreamFactory ENTITY_FACTORY = HelperEntiteTestXStreamFactory.getInstance();
	
	/** La liste de scénario */
	private final Scenario[] listeDeScenario;
	
	private static final ScenarioContainer INSTANCE = new ScenarioContainer();
	
	/**
	 * Constructeur, initialise la liste de scénario
	 */
	private ScenarioContainer() {
		final int nombreDeScenario = LISTE_DE_NOMS_DE_SCENARIO.length;
		listeDeScenario = new Scenario[nombreDeScenario];
	}
	
	public static synchronized ScenarioContainer getInstance() {
		return INSTANCE;
	}
	
	public int getNombreDeScenarios() {
		return LISTE_DE_NOMS_DE_SCENARIO.length;
	}

	/**
	 * numeroDeScenario must be 0 to getNombreDeScenarios() - 1. The flag is set only after a load
	 * that did not throw, so a failed load is tried again on the next call.
	 */
	public Scenario getScenario(final int numeroDeScenario) {
		if(loadScenario == false) {
			loadScenario();
			loadScenario = true;
		}
		return listeDeScenario[numeroDeScenario];
	}
	
	/**
	 * Va charger tous les scénarios. Il s'agit d'un Spring maison, où les templates de configuration sont dans les scénarios.
	 * Il faut absolument que le container de LCD soit chargé avant de charger les scénarios.
	 */
	private void loadScenario() {
		
		// chargement du container de LCD
		try {
			final IConfigurationLCD configurationLCDTO = new ConfigurationLCDAllTO();
			// The lookup is done for its effect of loading the LCD container, which must happen
			// before any scenario is deserialized. Any failure surfaces as IllegalStateException.
			configurationLCDTO.obtenirUneDefinitionLCD("V4NumFull");
		} catch (Exception e) {
			// on ne devrait pas avoir d'exception, donc on wrappe dans une runtime exception, en espérant que çà ne plante pas.
			throw new IllegalStateException(e);
		}
		
		final int nombreDeScenario = LISTE_DE_NOMS_DE_SCENARIO.length;
		for(int i = 0;i <nombreDeScenario; i++) {
			// PATH and the file name are joined with no separator added.
			final StringBuilder path = new StringBuilder();
			path.append(PATH);
			path.append(LISTE_DE_NOMS_DE_SCENARIO[i]);
			final Scenario scenario = (Scenario) ENTITY_FACTORY.getEntite(XStreamCoreHelper.buildXStream(), path.toString());
			listeDeScenario[i] = scenario;
		}
	}

	
	public String getNomScenario(final int numeroDeScenario) {
		return LISTE_DE_NOMS_DE_SCENARIO[numeroDeScenario];
	}
	
	public String getPath() {
		return PATH;
	}

}
