package com.daldetro.migration.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.commun.technical.tools.util.PropertiesFile;
import com.daldetro.migration.SESMigrationServerMain;
import com.daldetro.migration.entite.MigrationException;
import com.daldetro.serveur.SESServerMain;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The migration tool as it runs once its window has handed over the files (HeadlessLauncher): in a
 * child JVM, in a copy of run/ with a keystore made for the test, on the tables of db/schema.sql in a
 * schema of the test's own where the sample store of src/test/resources/migration (X3 labels) has been
 * imported. The launcher is given a missing export file first, then the sample export with its back
 * office file.
 */
public class MigrationLauncherTest {

	private static final String PASSWORD = "test-pass";

	private static final String SCHEMA = "migrationtest";

	private static File work;

	private static String output;

	private static Connection database;

	@BeforeClass
	public static void migrate() throws Exception {
		work = Files.createTempDirectory("ses-migration").toFile();
		final Path run = new File(".").getCanonicalFile().toPath();
		try (Stream<Path> paths = Files.walk(run)) {
			for (final Object item : paths.toArray()) {
				final String relative = run.relativize((Path) item).toString();
				if (!relative.matches("(logs|log|data|runtime|cfg/security|cfg/customization|\\.flag)(/.*)?")) {
					Files.copy((Path) item, work.toPath().resolve(relative), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		new File(work, "cfg/security").mkdirs();
		run("keytool", "-genkeypair", "-alias", "ses", "-keyalg", "RSA", "-dname", "CN=localhost", "-keystore", "cfg/security/ses.jks",
				"-storepass", PASSWORD, "-keypass", PASSWORD);
		run("keytool", "-exportcert", "-alias", "ses", "-keystore", "cfg/security/ses.jks", "-storepass", PASSWORD, "-file",
				"cfg/security/ses.cer");
		final PropertiesFile properties = new PropertiesFile(new File(work, "cfg/SesServeur.properties").getPath(), true);
		for (final String service : new String[] { "sessionBusinessDelegate", "nonAuthentifieBusinessDelegate", "authentifieBusinessDelegate" }) {
			try (ServerSocket socket = new ServerSocket(0)) {
				properties.setValue("rmi." + service + ".registryPort", String.valueOf(socket.getLocalPort()));
			}
		}
		final String url = properties.getValue("db.url");
		database = DriverManager.getConnection(url, properties.getValue("db.username"), properties.getValue("db.password"));
		database.createStatement().execute("drop schema if exists " + SCHEMA + " cascade; create schema " + SCHEMA + "; set search_path to " + SCHEMA);
		database.createStatement().execute(new String(Files.readAllBytes(run.resolve("../db/schema.sql")), StandardCharsets.UTF_8));
		properties.setValue("db.url", url + "?currentSchema=" + SCHEMA);
		properties.writePropertyFile();

		final File in = new File(work, "in");
		in.mkdirs();
		for (final String sample : new String[] { "store-x3.zip", "export.xml", "articles-bo.txt" }) {
			Files.copy(MigrationLauncherTest.class.getResourceAsStream("/migration/" + sample), new File(in, sample).toPath());
		}
		assertEquals(0, java(SESServerMain.class, "-noConsole", "-importCustomization", "in/store-x3.zip"));
		assertEquals(0, java(HeadlessLauncher.class, "in/missing.xml", "in/export.xml", "in/articles-bo.txt"));
		output = new String(Files.readAllBytes(new File(work, "program.out").toPath()), StandardCharsets.UTF_8);
	}

	@AfterClass
	public static void dropSchema() throws Exception {
		if (null != database) {
			database.createStatement().execute("drop schema " + SCHEMA + " cascade");
			database.close();
		}
	}

	@Test
	public void refusesAMissingExportFile() {
		assertTrue(output, output.contains("refused: Error during reading of : in/missing.xml"));
		assertTrue(output, output.contains("Migration file not found"));
	}

	@Test
	public void importsTheUsersTheLabelsAndTheArticlesOfTheSample() throws Exception {
		assertTrue(output, output.contains("migration done"));
		// the back office file is moved to the working folder and integrated before the labels
		assertFalse(new File(work, "in/articles-bo.txt").exists());
		// the login of a user is its handheld code too
		assertEquals("[1001 ROLE_EXECUTANT, 1002 ROLE_EXECUTANT, 1002 ROLE_SUPERVISEUR]",
				rows("select u.handheld_code, a.valeur from utilisateur u join utilisateur_autorisation ua on ua.utilisateur_ref = u.id"
						+ " join autorisation a on a.id = ua.autorisation_ref order by 1, 2"));
		// two labels of articles of the back office file, one whose article is known by its address only;
		// the label with a malformed address is left out
		assertEquals("[3760123450003 3760123450003 Pommes Golden, 3760123450010 3760123450010 Poires Williams, 3760123450027 3760123450027 null]",
				rows("select e.adresse_longue, a.code_article, (select c.valeur from champ c join template_champ t on t.id = c.template_champ_ref"
						+ " where c.article_ref = a.id and t.cle = ?) from etiquette e join article a on a.id = e.article_ref order by 1", "LIBELLE"));
		// reports: two labels of three in common with the server, one migrated as unknown, none in error
		assertTrue(report("MigrationRichReport"), report("MigrationRichReport").contains(": 2 (66.67%)"));
		assertTrue(report("MigrationTechnicalReport"), report("MigrationTechnicalReport").contains("adresse3760123450027 code article3760123450027 EAN; unknown by sco."));
		assertTrue(report("MigrationFailureReport"), report("MigrationFailureReport").endsWith("not migrated ----------\n" + "#----------------------------------------------\n"));
	}

	private static String report(final String name) throws Exception {
		return new String(Files.readAllBytes(new File(work, "logs/migration/" + name).toPath()), StandardCharsets.UTF_8);
	}

	private static String rows(final String query, final String... parameters) throws Exception {
		final List<String> rows = new ArrayList<String>();
		final PreparedStatement statement = database.prepareStatement(query);
		for (int i = 0; i < parameters.length; i++) {
			statement.setString(i + 1, parameters[i]);
		}
		try (ResultSet result = statement.executeQuery()) {
			while (result.next()) {
				final StringBuilder row = new StringBuilder();
				for (int column = 1; column <= result.getMetaData().getColumnCount(); column++) {
					row.append(1 == column ? "" : " ").append(result.getString(column));
				}
				rows.add(row.toString());
			}
		}
		return rows.toString();
	}

	private static int java(final Class<?> main, final String... args) throws Exception {
		final List<String> command = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), "-Djava.awt.headless=true", "-Djavax.net.ssl.keyStore=cfg/security/ses.jks",
				"-Djavax.net.ssl.keyStorePassword=" + PASSWORD, main.getName()));
		command.addAll(Arrays.asList(args));
		final Process process = new ProcessBuilder(command).directory(work).redirectErrorStream(true)
				.redirectOutput(new File(work, "program.out")).start();
		if (!process.waitFor(300, TimeUnit.SECONDS)) {
			process.destroyForcibly();
		}
		return process.waitFor();
	}

	private static void run(final String... command) throws Exception {
		command[0] = new File(System.getProperty("java.home"), "bin/" + command[0]).getPath();
		assertEquals(0, new ProcessBuilder(command).directory(work).inheritIO().start().waitFor());
	}

	/**
	 * What the launcher of SESMigrationServerMain does once the user has chosen the files in its
	 * window: the tool's server is started with its fixed arguments, then MigrationLauncher treats the
	 * export given first (missing here), then the second one with the back office files.
	 */
	public static final class HeadlessLauncher extends SESMigrationServerMain {

		private HeadlessLauncher() throws Exception {
			super(null);
		}

		public static void main(final String[] args) throws MigrationException, InterruptedException {
			abstractMain(new String[] { "-ignoreFlag" }, SESMigrationServerMain.class);
			final MigrationLauncher launcher = (MigrationLauncher) ContextFactory.getInstance().getRessource("MigrationLauncher");
			try {
				launcher.treatement(new File(args[0]), new File[0]);
			} catch (MigrationException e) {
				System.out.println("refused: " + e.getMessage() + " / " + e.getCause().getMessage());
			}
			final File[] boFiles = new File[args.length - 2];
			for (int i = 2; i < args.length; i++) {
				boFiles[i - 2] = new File(args[i]);
			}
			try {
				launcher.treatement(new File(args[1]), boFiles);
				System.out.println("migration done");
			} catch (MigrationException e) {
				e.printStackTrace(System.out);
			}
			System.exit(0);
		}
	}
}
