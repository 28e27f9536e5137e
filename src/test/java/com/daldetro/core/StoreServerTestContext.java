/*
 * Gives the store server's integration tests one lazily built Spring context and a database
 * prepared for their jobs. bean builds the context on its first call from the listed context files
 * found on the class path, then hands out beans and registers each in the ContextFactory.
 * storeSetUp writes template fields and configurations once and queues an undo statement for every
 * row it writes or replaces; labelTemplate also queues undo statements, while article and label
 * add data without any. storeTearDown replays the undo statements newest first, reloads
 * configuration and template, and removes the registered beans. All state is static and shared by
 * every test in the JVM.
 */
package com.daldetro.core;

import com.daldetro.commun.mixte.service.event.IBusEvent;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;
import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.referenciel.lotetiquette.EnumShelfLabelAction;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.etiquette.ShelfLabelInitialisationParameters;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisableTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleVersAdresse;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.ConfigCodeArticleTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.PoidsVariableTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.EtiquetteInitialisationConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.v2.ConfigurationLCDV2TO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.EtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.ConfigurationAccessInputManagerMultiFile;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.ConfigurationInputManager;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.EnumTemplateLine;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.TemplateLine;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.core.dao.etiquette.FonctionnementEtiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.core.service.article.IArticleMgr;
import com.daldetro.core.service.etiquette.IEtiquetteMgr;
import com.daldetro.core.service.template.ITemplateMgr;
import com.daldetro.modules.entite.module.IModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The store server's Spring contexts, as AbstractSESStandardServerMain lists them, loaded from run/
 * (the working directory of the tests). Beans are made on first use only, so a test builds the beans
 * of its job and no more; each bean handed out is also put in the ContextFactory, where the code
 * looks beans up by name, until storeTearDown. The store set-up gives the database an article template (EAN, LIBELLE,
 * ETAT_ARTICLE, DATE_APPLICATION) and the configurations of the back office file integration.
 */
public final class StoreServerTestContext {

	/**
	 * Tried in this order. bean skips the files missing from the class path and loads the rest
	 * into one context.
	 */
	private static final String[] CONTEXTS = { "ctx/commun/application-context-commun.xml", "ctx/core/template-context.xml",
			"ctx/data/clean-context.xml", "ctx/emetteur/emission-context.xml", "ctx/event/event-context.xml",
			"ctx/inputmanager/integration-generic-context.xml", "ctx/modules/modules-context.xml",
			"ctx/serveur/importexport-context.xml", "ctx/serveur/serverDatasource.xml", "ctx/session/session-context.xml",
			"ctx/utilisateur/utilisateur-context.xml", "ctx/emetteur/eslmodel/eslModel.xml", "ctx/core/article-context.xml",
			"ctx/dpnetserver/dpnetserver-context.xml", "ctx/dp/application-context-dp.xml", "ctx/core/refreshArticle-context.xml",
			"ctx/configuration/configuration-context.xml", "ctx/core/etiquette-context.xml", "ctx/core/impression-context.xml",
			"ctx/emetteur/emission-persistence-std-context.xml", "ctx/inputmanager/audit-context.xml",
			"ctx/inputmanager/integration-standard-context.xml", "ctx/inputmanager/filereport-context.xml",
			"ctx/lot/lot-context.xml", "ctx/serveur/hibernate/serverHibernateContext.xml", "ctx/serveur/spring-configuration.xml",
			"ctx/serveur/SesServeur-context.xml", "ctx/surveillant/surveillant-context.xml",
			"ctx/glyphmanager/application-context-glyphmanager.xml", "ctx/symbologymanager/application-context-symbology-manager.xml",
			"ctx/taskmanager/quartz-context.xml", "ctx/shelf_label/application-context-g4_shelf_label-manager.xml",
			"ctx/surveillant/mail/mail-context.xml", "ctx/inputmanager/commandbo-context.xml", "ctx/emetteur/emission-list-manager.xml",
			"ctx/emetteur/emission-persistance-dao-context.xml" };

	/** names the code looks up in the ContextFactory on the jobs' paths */
	private static final String[] LOOKED_UP = { "IBusEvent", "IConfigurationMgr", "ITaskManager", "QuartzScheduler", "ITemplateMgr" };

	/**
	 * Public so tests use the same keys. storeSetUp writes a template field for each and maps each
	 * one in the integration model.
	 */
	public static final String[] TEMPLATE_FIELDS = { "EAN", "LIBELLE", "ETAT_ARTICLE", "DATE_APPLICATION" };

	/**
	 * Built on the first call to bean and kept for the rest of the JVM; never closed here.
	 */
	private static ClassPathXmlApplicationContext context;

	/**
	 * Set only at the end of a complete storeSetUp, so a repeated call does nothing until
	 * storeTearDown clears it.
	 */
	private static boolean storeReady;

	/** names put in the ContextFactory, taken out by storeTearDown for the tests of other parts */
	private static final Set<String> registered = new HashSet<String>();

	/** statements putting back the rows written by storeSetUp */
	private static final List<Object[]> restore = new ArrayList<Object[]>();

	private StoreServerTestContext() {
	}

	/**
	 * The cast is unchecked: if the caller's type does not match the bean, the ClassCastException
	 * appears where the result is assigned.
	 */
	@SuppressWarnings("unchecked")
	public static synchronized <T> T bean(final String name) {
		if (null == context) {
			final List<String> present = new ArrayList<String>();
			for (final String path : CONTEXTS) {
				// the contexts of parts not loaded by these jobs may be absent
				if (null != StoreServerTestContext.class.getClassLoader().getResource(path)) {
					present.add(path);
				}
			}
			// Passing false defers refresh until the lazy-init processor has been added.
			context = new ClassPathXmlApplicationContext(present.toArray(new String[present.size()]), false);
			context.addBeanFactoryPostProcessor(new BeanFactoryPostProcessor() {
				@Override
				public void postProcessBeanFactory(final ConfigurableListableBeanFactory factory) {
					for (final String definition : factory.getBeanDefinitionNames()) {
						// Every definition is made lazy, so refresh creates no bean up front. Only
						// the beans asked for, with what they need, get built.
						factory.getBeanDefinition(definition).setLazyInit(true);
					}
				}
			});
			context.refresh();
		}
		// The looked-up names are registered on every call, so those beans exist and sit in the
		// ContextFactory even when a test never asks for them.
		for (final String lookedUp : LOOKED_UP) {
			register(lookedUp);
		}
		return (T) register(name);
	}

	/**
	 * Gets or makes the bean, puts it in the ContextFactory as a priority bean under the same
	 * name, and records the name for storeTearDown. Registering a name again keeps one entry in
	 * the set.
	 */
	private static Object register(final String name) {
		final Object bean = context.getBean(name);
		ContextFactory.getInstance().putPriorityBean(name, bean);
		registered.add(name);
		return bean;
	}

	public static JdbcTemplate jdbc() {
		// A new JdbcTemplate on each call, over the context's dataSource bean. Like any bean call,
		// it also registers the looked-up names.
		return new JdbcTemplate(StoreServerTestContext.<DataSource> bean("dataSource"));
	}

	/** Records the events of the given types that the bus delivers. */
	public static List<SesEventObject> recordEvents(final int... types) {
		// A synchronized list, so events added by the listener and reads by the test stay
		// consistent if delivery happens on another thread.
		final List<SesEventObject> events = Collections.synchronizedList(new ArrayList<SesEventObject>());
		StoreServerTestContext.<IBusEvent> bean("IBusEvent").addListener(new IBusEventListener() {
			@Override
			public void perform(final SesEventObject event) {
				// An event whose type is given twice is recorded twice; with no types given,
				// nothing is recorded.
				for (final int type : types) {
					if (type == event.getEventType()) {
						events.add(event);
					}
				}
			}

			@Override
			public boolean supports(final Class<? extends SesEventObject> event) {
				// Every event class is accepted; filtering is done on the type number in perform.
				return true;
			}
		});
		return events;
	}

	/**
	 * Starts the bus, then gives the store the article template fields and the integration
	 * configurations of these tests; storeTearDown puts the store back as it was.
	 */
	public static synchronized void storeSetUp() throws Exception {
		if (storeReady) {
			return;
		}
		final IModule bus = bean("IBusEvent");
		bus.start();
		final JdbcTemplate jdbc = jdbc();
		for (final String key : TEMPLATE_FIELDS) {
			final boolean label = "LIBELLE".equals(key);
			// EAN: 8 to 13 digits; LIBELLE: not empty; ETAT_ARTICLE: one digit, 0 allowed; DATE_APPLICATION: yyyyMMdd-HHmm
			final String pattern = "EAN".equals(key) ? "[0-9]{8,13}" : label ? ".+" : "DATE_APPLICATION".equals(key) ? "[0-9]{8}-[0-9]{4}" : "[0-9]";
			// Only ETAT_ARTICLE accepts 0. The label flag makes LIBELLE the only printable field
			// and the only one printed when modified.
			final boolean zeroValid = "ETAT_ARTICLE".equals(key);
			final List<Map<String, Object>> previous = jdbc.queryForList(
					"select id, pattern, zero_valid, est_imprimable, mappe_sur_etiquette, est_imprime_si_modifie from template_champ where cle = ?", key);
			// A key with no row is inserted, and a delete for its new id is queued. A key already
			// present is updated, and its previous values are queued for the restore.
			if (previous.isEmpty()) {
				// The new id is one past the highest id. For example, a highest id of 41 gives 42,
				// and an empty table gives 1.
				final int id = jdbc.queryForInt("select coalesce(max(id), 0) + 1 from template_champ");
				jdbc.update("insert into template_champ (id, cle, description, est_imprimable, est_coefficient, mappe_sur_etiquette,"
						+ " pattern, negative_match, zero_valid, est_imprime_si_modifie, est_collectif, liste_de_valeur)"
						+ " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", id, key, key, label, false, true, pattern, false, zeroValid, label, false, false);
				restore.add(new Object[] { "delete from template_champ where id = ?", id });
			} else {
				final Map<String, Object> row = previous.get(0);
				// Only the first row found for the key is changed and restored.
				// mappe_sur_etiquette is forced to true.
				jdbc.update("update template_champ set pattern = ?, zero_valid = ?, est_imprimable = ?, mappe_sur_etiquette = true,"
						+ " est_imprime_si_modifie = ? where id = ?", pattern, zeroValid, label, label, row.get("id"));
				restore.add(new Object[] { "update template_champ set pattern = ?, zero_valid = ?, est_imprimable = ?, mappe_sur_etiquette = ?,"
						+ " est_imprime_si_modifie = ? where id = ?", row.get("pattern"), row.get("zero_valid"), row.get("est_imprimable"),
						row.get("mappe_sur_etiquette"), row.get("est_imprime_si_modifie"), row.get("id") });
			}
		}
		final ConfigurationInputManager integration = new ConfigurationInputManager();
		for (final String key : TEMPLATE_FIELDS) {
			// Each template field gets an entry in the integration model under its own key.
			integration.getModeleIntegration().put(key, new TemplateLine(key, EnumTemplateLine.ERREUR, null, EnumTemplateLine.ERREUR, null));
		}
		final DPConfigurationTO dp = new DPConfigurationTO();
		// EAN codes are the only article codes of this store
		dp.setConfigurationCodeArticle(new ConfigCodeArticleTO(Collections.singletonList(new CodeArticleUtilisableTO(true,
				EnumTypeCodeArticle.EAN, new CodeArticleVersAdresse())), new ArrayList<PoidsVariableTO>(), 0));
		// The DP configuration also gets a default label initialisation configuration.
		dp.setEtiquetteInitialisationConfiguration(new EtiquetteInitialisationConfigurationTO());
		final ConfigurationAccessInputManagerMultiFile access = new ConfigurationAccessInputManagerMultiFile();
		access.setCharsetName("UTF-8");
		final IConfigurationMgr configurationMgr = bean("IConfigurationMgr");
		// the label and LCD configurations of the shipped customization, read when the emission starts
		for (final AbstractConfiguration configuration : new AbstractConfiguration[] { integration, dp, access,
				new EtiquetteConfigurationTO(), new ConfigurationLCDV2TO() }) {
			// Each configuration is stored under its type's database id. Its current valeur_xml is
			// read first, so the restore can write it back, or delete the row if there was none.
			final int id = configuration.getTypeDeConfiguration().getDatabaseConfigurationId();
			final List<String> previous = jdbc.queryForList("select valeur_xml from configuration where id = ?", String.class, id);
			restore.add(previous.isEmpty() ? new Object[] { "delete from configuration where id = ?", id }
					: new Object[] { "update configuration set valeur_xml = ? where id = ?", previous.get(0), id });
			// Written through IConfigurationMgr rather than SQL, so the manager stores it as the
			// server does.
			configurationMgr.modifierConfiguration(configuration);
		}
		// Runs after the template fields are in the table, so the article template is rebuilt from
		// them.
		StoreServerTestContext.<ITemplateMgr> bean("ITemplateMgr").synchroniserTemplateArticle();
		// If any step above throws, the flag stays false. A later call then runs everything again
		// and adds its undo statements after those already queued.
		storeReady = true;
	}

	/** The article of the EAN code, created with this label and article state 1 where missing. */
	public static Article article(final String ean, final String libelle) throws Exception {
		final IArticleMgr articleMgr = bean("IArticleMgr");
		final CodeArticle code = new CodeArticle(EnumTypeCodeArticle.EAN, ean);
		// Looking the code up first means a second call with the same EAN makes no new article. An
		// existing article keeps its own label, and the libelle argument is then unused.
		if (null == articleMgr.donnerArticle(code)) {
			// Built from the template, so the article carries the fields that storeSetUp
			// synchronised.
			final Article article = StoreServerTestContext.<ITemplateMgr> bean("ITemplateMgr").getTemplateArticle().newInstance();
			article.setCodeArticle(code);
			article.setValueChamp("EAN", ean);
			article.setValueChamp("LIBELLE", libelle);
			article.setValueChamp("ETAT_ARTICLE", "1");
			articleMgr.creerArticle(article);
		}
		// Read back through the manager, so the caller gets the stored article rather than the
		// object built here.
		return articleMgr.donnerArticle(code);
	}

	/** A label template of the mode and label type, with its default page, until storeTearDown. */
	public static synchronized void labelTemplate(final int mode, final String type) {
		final JdbcTemplate jdbc = jdbc();
		// Only a mode with no template row gets one. An existing template is left as it is, and
		// nothing is queued for it.
		if (0 == jdbc.queryForInt("select count(*) from template_etiquette where id = ?", mode)) {
			jdbc.update("insert into template_etiquette (id, identifiant_type_etiquette, duree_clignotement, duree_scrolling,"
					+ " duree_affichage_information_recente) values (?, ?, ?, ?, ?)", mode, type, 0, 0, 0);
			// The page id comes from hibernate_sequence, and the page is tied to the template
			// through template_etiquette_ref.
			jdbc.update("insert into template_page (id, est_page_par_defaut, mode_affichage_page, afficher_par_temporisation, num_sequence,"
					+ " description, duree_changement_de_page, template_etiquette_ref, position)"
					+ " values (nextval('hibernate_sequence'), ?, ?, ?, ?, ?, ?, ?, ?)", true, "modeAffichageSequence", false, 1, "default page", 0,
					mode, 0);
			restore.add(new Object[] { "delete from template_etiquette where id = ?", mode });
			// storeTearDown reverses the list, so this page delete runs before the delete of its
			// template.
			restore.add(new Object[] { "delete from template_page where template_etiquette_ref = ?", mode });
		}
	}

	/** Wires a label of the address to the article in the mode of labelTemplate, as a handheld does. */
	public static void label(final String address, final int mode, final String type, final Article article) throws Exception {
		// The address serves as both long address and serial number. The short address and
		// technical group are fixed strings.
		final IdentiteEtiquette identite = new IdentiteEtiquette();
		identite.setAdresseLongue(address);
		identite.setSerialNumber(address);
		identite.setAdresseCourte("0001");
		identite.setGroupeTechnique("00");
		final FonctionnementEtiquette fonctionnement = new FonctionnementEtiquette();
		fonctionnement.setNumeroModeEtiquette(mode);
		fonctionnement.setIdentifiantTypeEtiquette(type);
		// Nothing is queued for the label; deleteLabels is the way to remove it.
		StoreServerTestContext.<IEtiquetteMgr> bean("IEtiquetteMgr").creerEtiquette(identite, fonctionnement, article,
				new ShelfLabelInitialisationParameters(EnumShelfLabelAction.NOTHING), new Date(), null);
	}

	/** Removes the labels of the address, with their emissions and day repeats. */
	public static void deleteLabels(final String address) {
		// The table names come from this fixed array, so the concatenated SQL varies only among
		// these three.
		for (final String table : new String[] { "etiquette", "etiquette_en_emission", "etiquette_day_repeat" }) {
			jdbc().update("delete from " + table + " where adresse_longue = ?", address);
		}
	}

	/** Puts back the rows that storeSetUp wrote, in the reverse order. */
	public static synchronized void storeTearDown() throws Exception {
		// Reversing makes the later writes undone first, so a page goes before its template.
		Collections.reverse(restore);
		for (final Object[] statement : restore) {
			// Each entry holds the SQL first and then its arguments, which copyOfRange separates.
			jdbc().update((String) statement[0], Arrays.copyOfRange(statement, 1, statement.length));
		}
		// Cleared so that a second tear-down replays nothing.
		restore.clear();
		// Called only after the rows are back, so the manager's cache is cleared and the template
		// rebuilt against the restored data.
		StoreServerTestContext.<IConfigurationMgr> bean("IConfigurationMgr").clearCache();
		StoreServerTestContext.<ITemplateMgr> bean("ITemplateMgr").synchroniserTemplateArticle();
		// Removal comes last because the bean calls just above register names again. Done earlier,
		// those entries would stay in the ContextFactory.
		for (final String name : registered) {
			ContextFactory.getInstance().removePriorityBean(name);
		}
		registered.clear();
		// The next storeSetUp prepares the store again, over the same context, which stays loaded.
		storeReady = false;
	}
}
