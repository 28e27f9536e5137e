/*
 * One server is started for the whole class, and most tests reach it through RemoteClient, so they
 * share its work directory, its database schema and the emulator's byte buffer. No test resets
 * that state. startServer prepares the copy in a fixed order: keystore, ports, emulator, property
 * files, schema, the import and export commands, and only then the server, since each child JVM
 * reads the files when it starts. Tests drop files in the server's input folder and poll the
 * database until the server has acted. stopServer undoes the setup: the process, the emulator, the
 * schema, then the directory.
 */
package com.daldetro.serveur;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.commun.mixte.service.IAuthentifieBusinessDelegate;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.authentification.token.SessionAuthenticationToken;
import com.daldetro.commun.mixte.transfertobject.authentification.token.SystemTokenDemandeAcces;
import com.daldetro.commun.mixte.transfertobject.authentification.token.TechnicianTokenDemandeAcces;
import com.daldetro.commun.mixte.transfertobject.configuration.data.clean.process.file.FileCleanProcessTO;
import com.daldetro.commun.mixte.transfertobject.impression.PrintInformation;
import com.daldetro.commun.mixte.transfertobject.impression.enumeration.EnumPrintCause;
import com.daldetro.commun.mixte.transfertobject.notification.ImpressionNotification;
import com.daldetro.commun.mixte.transfertobject.surveillant.request.EventRequest;
import com.daldetro.commun.mixte.transfertobject.utilisateur.UserCreationInformation;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.commun.technical.security.MD5Digester;
import com.daldetro.commun.technical.tools.util.PropertiesFile;
import com.daldetro.commun.technical.transport.ConnexionFactory;
import com.daldetro.commun.technical.transport.network.ServerSocketHandler;
import com.daldetro.stub.handheld.HandheldMemory;
import com.daldetro.stub.handheld.HandheldStandIn;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.EslMockQpskTransmitterDevice;
import com.daldetro.transmissionsystem.service.impl.TransmitterEmulators;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import org.acegisecurity.AccessDeniedException;
import org.acegisecurity.BadCredentialsException;
import org.acegisecurity.providers.UsernamePasswordAuthenticationToken;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The server program as it runs: SESServerMain in a child JVM, in a copy of run/ with a keystore
 * made for the test, against the PostgreSQL database. The setup imports the shipped customization
 * and exports it again with the commands, then starts the server; a client reaches its three
 * remote services over RMI. The QPSK transmitter of the server's setting is the project's emulator,
 * listening in this JVM; the network handheld is the handheld stand-in.
 */
public class SESServerMainTest {

	/**
	 * Serves as the keystore and key password and as the SYSTEM and TECHNICIAN password, whose MD5
	 * digest goes into SesServeur.properties.
	 */
	private static final String PASSWORD = "test-pass";

	/**
	 * Concatenated into the SQL of setup and teardown; setup drops it first, so a schema left by
	 * an interrupted run is replaced.
	 */
	private static final String SCHEMA = "sesservertest";

	/**
	 * The temporary copy of the run directory, the working directory of every child JVM and the
	 * root of the files the tests read.
	 */
	private static File work;

	/**
	 * Filled by the export command during setup and read by exportWritesTheTemplateFieldsImported.
	 */
	private static File exportDir;

	private static Process server;

	/**
	 * This port and the next two come from freePort, are written into SesServeur.properties and
	 * are given to each RemoteClient.
	 */
	private static int sessionPort;

	private static int openPort;

	private static int securedPort;

	private static int dpNetPort;

	private static EslMockQpskTransmitterDevice transmitter;

	/** the bytes the transmitter emulator reads */
	private static final ByteArrayOutputStream telegrams = new ByteArrayOutputStream();

	/**
	 * JUnit 4 still runs the AfterClass method when this one fails part way, which is why
	 * stopServer checks server and transmitter for null.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		work = Files.createTempDirectory("ses-server").toFile();
		// the programs' working directory, run/, is the tests' one too
		final File runDirectory = new File("cfg/SesServeur.properties").exists() ? new File(".") : new File("run");
		// The copy leaves out cfg/security, so the keystore generated next is the only one the
		// server sees.
		copyRunDirectory(runDirectory.toPath(), work.toPath());
		final File security = new File(work, "cfg/security");
		security.mkdirs();
		// keytool comes from this JVM's JDK (run rewrites command[0]). Key and store share
		// PASSWORD, which client() relies on when it passes PASSWORD as both the keystore password
		// and the key password.
		run(work, "keytool", "-genkeypair", "-alias", "ses", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost",
				"-keystore", "cfg/security/ses.jks", "-storepass", PASSWORD, "-keypass", PASSWORD, "-noprompt");
		// openDelegateHandsOutTheServerCertificate compares the server's answer with the bytes of
		// this file.
		run(work, "keytool", "-exportcert", "-alias", "ses", "-keystore", "cfg/security/ses.jks", "-storepass", PASSWORD,
				"-file", "cfg/security/ses.cer");
		sessionPort = freePort();
		openPort = freePort();
		securedPort = freePort();
		final ConnexionFactory connexionFactory = new ConnexionFactory();
		connexionFactory.setRs232LibraryType("PJC");
		connexionFactory.setParallelLibraryType("RXTX");
		connexionFactory.setPremierTransportHandler(new ServerSocketHandler());
		connexionFactory.afterPropertiesSet();
		final int transmitterPort = freePort();
		transmitter = TransmitterEmulators.qpskEmulator(transmitterPort, telegrams);
		// Started before the server launches, so the transmitter is already listening when the
		// server connects.
		transmitter.startDevice();
		final PropertiesFile options = new PropertiesFile(new File(work, "cfg/option/optionServer.properties").getPath(), true);
		// File reports produce data/filereport/report_articles-2.txt.txt, which the article test
		// checks; the DpNet server is needed by the handheld test.
		options.setValue("LaunchFileReport", "Yes");
		options.setValue("LaunchDpNetServer", "Yes");
		options.writePropertyFile();
		dpNetPort = freePort();
		final PropertiesFile dpNet = new PropertiesFile(new File(work, "cfg/option/optionDpNetServer.properties").getPath(), true);
		dpNet.setValue("dpnetserver.portSocketListner", String.valueOf(dpNetPort));
		dpNet.writePropertyFile();
		final PropertiesFile properties = new PropertiesFile(new File(work, "cfg/SesServeur.properties").getPath(), true);
		properties.setValue("rmi.sessionBusinessDelegate.registryPort", String.valueOf(sessionPort));
		properties.setValue("rmi.nonAuthentifieBusinessDelegate.registryPort", String.valueOf(openPort));
		properties.setValue("rmi.authentifieBusinessDelegate.registryPort", String.valueOf(securedPort));
		properties.setValue("serveur.system.password.md5", new String(MD5Digester.getInstance().md5(PASSWORD.getBytes())));
		properties.setValue("serveur.technician.password.md5", new String(MD5Digester.getInstance().md5(PASSWORD.getBytes())));
		properties.setValue("transmitter1.connection.systemresourcename", "localhost:" + transmitterPort);
		// the tables of the shipped schema, in a schema of the test's own
		final String url = properties.getValue("db.url");
		final Connection connection = DriverManager.getConnection(url, properties.getValue("db.username"), properties.getValue("db.password"));
		try {
			final Statement statement = connection.createStatement();
			// search_path is set on this connection, so the schema.sql statements run next on the
			// same connection create their tables in the test schema.
			statement.execute("drop schema if exists " + SCHEMA + " cascade; create schema " + SCHEMA + "; set search_path to " + SCHEMA);
			// Resolved from the original run directory, not the copy: db/ sits next to run/.
			statement.execute(new String(Files.readAllBytes(new File(runDirectory, "../db/schema.sql").toPath()), StandardCharsets.UTF_8));
		} finally {
			connection.close();
		}
		// The PostgreSQL JDBC currentSchema parameter makes the server, the commands and query()
		// all open the test schema.
		properties.setValue("db.url", url + "?currentSchema=" + SCHEMA);
		// Written before any child JVM starts, since each reads the file only when it starts.
		properties.writePropertyFile();

		// listFiles gives no defined order, so customizations[0] is a definite file only while the
		// folder holds one customization.
		final File[] customizations = new File(work, "customization").listFiles();
		// Each command is a child JVM that must exit with 0 within 300 s; its output goes to
		// command.out, which the export run overwrites.
		assertEquals(0, waitFor(startMain(work, "-importCustomization", customizations[0].getPath()), 300));
		exportDir = new File(work, "export");
		exportDir.mkdirs();
		// Runs after the import, so the archive holds what was just imported;
		// exportWritesTheTemplateFieldsImported checks this.
		assertEquals(0, waitFor(startMain(work, "-exportCustomization", exportDir.getPath()), 300));

		server = startMain(work);
		final long end = System.currentTimeMillis() + 300000L;
		// Rereads the whole server.out every 500 ms. The loop stops with a failure if the process
		// dies or 300 s pass. The file exists from the start because redirectOutput creates it.
		while (!new String(Files.readAllBytes(new File(work, "server.out").toPath()), StandardCharsets.UTF_8).contains("Server is started")) {
			assertTrue("server stopped, see " + work + "/server.out", server.isAlive());
			assertTrue("server not started in time", System.currentTimeMillis() < end);
			Thread.sleep(500);
		}

		// Every RemoteClient created later in this JVM uses the default SSL context set here,
		// which trusts the test keystore's certificate.
		RemoteClient.trust(RemoteClient.loadKeyStore(new File(work, "cfg/security/ses.jks").getPath(), PASSWORD.toCharArray()));
	}

	@AfterClass
	public static void stopServer() throws Exception {
		if (null != server) {
			// destroy asks the process to end; if it is still running after 60 s, destroyForcibly
			// kills it.
			server.destroy();
			if (!server.waitFor(60, TimeUnit.SECONDS)) {
				server.destroyForcibly();
			}
		}
		if (null != transmitter) {
			transmitter.stopDevice();
		}
		// The work copy's url carries currentSchema, and the cascade drop removes every table of
		// the test schema.
		final PropertiesFile properties = new PropertiesFile(new File(work, "cfg/SesServeur.properties").getPath(), true);
		final Connection connection = DriverManager.getConnection(properties.getValue("db.url"), properties.getValue("db.username"),
				properties.getValue("db.password"));
		try {
			connection.createStatement().execute("drop schema " + SCHEMA + " cascade");
		} finally {
			connection.close();
		}
		FileUtil.deleteAll(work);
	}

	/**
	 * The SYSTEM login returns the session id of the store session, so it raises the rights of the
	 * session already open instead of opening another.
	 */
	@Test
	public void loginOnlyWithTheRightPassword() throws Exception {
		final RemoteClient client = client();
		final SessionAuthenticationToken store = client.storeSession();
		assertEquals("[STORE]", store.getPrincipal());

		try {
			client.login.attemptAuthentication(new SystemTokenDemandeAcces("wrong".getBytes()));
			fail("a wrong system password must be refused");
		} catch (BadCredentialsException e) {
			// refused
		}
		final SessionAuthenticationToken system = client.login.attemptAuthentication(new SystemTokenDemandeAcces(PASSWORD.getBytes()));
		assertEquals("[SYSTEM]", system.getPrincipal());
		assertEquals(store.getSessionId(), system.getSessionId());

		// an administrator created by the technician logs in with the login and password stored
		client.context.setAuthentication(client.login.attemptAuthentication(new TechnicianTokenDemandeAcces(PASSWORD.getBytes())));
		// nanoTime keeps the login unique among users already in the shared schema.
		final String login = "admin" + System.nanoTime();
		final String fullName = "Test " + login;
		client.secured.creerUtilisateur(new UserCreationInformation(fullName, login, "admin-pass", "1"));
		client.secured.updateRoles(login, new String[] { IAuthentifieBusinessDelegate.ROLE_ADMINISTRATEUR });
		// A second client has a context of its own, so its store session is separate from the
		// technician's session.
		final RemoteClient admin = client();
		admin.storeSession();
		try {
			admin.login.attemptAuthentication(new UsernamePasswordAuthenticationToken(login, "other"));
			fail("a wrong user password must be refused");
		} catch (BadCredentialsException e) {
			// refused
		}
		assertEquals(login, admin.login.attemptAuthentication(new UsernamePasswordAuthenticationToken(login, "admin-pass")).getName());
	}

	/**
	 * A technician enables the QPSK transmitter, the one of the X4 labels of the shipped
	 * customization; then the back office drops a file creating an article and its label, and one
	 * changing the article: the label's new text reaches the transmitter.
	 */
	@Test
	public void anArticleFileChangesTheLabelOnTheTransmitter() throws Exception {
		final RemoteClient client = client();
		client.login(new TechnicianTokenDemandeAcces(PASSWORD.getBytes()));
		assertTrue(client.enableTransmitter(EnumTransmitterModel.QPSK_FSK_36K).isOperationDone());

		final String ean = "4006381333931";
		// The label's long address is the EAN with a leading 0: 4006381333931 gives
		// 04006381333931.
		final String address = "0" + ean;
		// CREATION_ETIQUETTE also creates the label; the sticker test leaves it out and gets an
		// article only.
		dropArticleFile("articles-1.txt", "ACTION=CREATION,CREATION_ETIQUETTE;EAN=" + ean + ";LIBELLE=Apples;ETAT_ARTICLE=1");
		poll("the label is created", "select count(*) from etiquette where adresse_longue = ?", address, "1");
		dropArticleFile("articles-2.txt", "ACTION=MODIFICATION;EAN=" + ean + ";LIBELLE=Green apples;ETAT_ARTICLE=1");
		// A non-null date_de_derniere_emission means the server has emitted the label.
		poll("the label is sent", "select count(*) from etiquette where adresse_longue = ? and date_de_derniere_emission is not null",
				address, "1");
		// ByteArrayOutputStream locks on itself, so holding its monitor keeps the emulator thread
		// from writing while the text is taken.
		synchronized (telegrams) {
			// ISO-8859-1 maps each byte to one character, so the address digits are found whatever
			// bytes surround them.
			assertTrue(telegrams.toString("ISO-8859-1").contains(address));
		}
		assertEquals("Green apples", query("select c.valeur from champ c join article a on c.article_ref = a.id join template_champ t"
				+ " on c.template_champ_ref = t.id where a.code_article = ? and t.cle = ?", ean, "LIBELLE"));
		// The file's report row must show zero error lines; the report file is named report_ plus
		// the file name plus .txt.
		assertEquals("1", query("select count(*) from report_input_manager where file_name = ? and error_line_count = 0", "articles-2.txt"));
		assertTrue(new File(work, "data/filereport/report_articles-2.txt.txt").exists());
	}

	/**
	 * The article of a label is deleted: no display of the template is left for the label, and its
	 * message generation raises a warning, which the monitoring hands to a client.
	 */
	@Test
	public void theWarningsOfMessageGenerationReachTheClient() throws Exception {
		final RemoteClient client = client();
		client.login(new TechnicianTokenDemandeAcces(PASSWORD.getBytes()));
		final String ean = "4006381333948";
		dropArticleFile("warning-1.txt", "ACTION=CREATION,CREATION_ETIQUETTE;EAN=" + ean + ";LIBELLE=Plums;ETAT_ARTICLE=1");
		poll("the label is created", "select count(*) from etiquette where adresse_longue = ?", "0" + ean, "1");
		dropArticleFile("warning-2.txt", "ACTION=SUPPRESSION;EAN=" + ean);
		// Polls the warnings once a second for at most 90 s, then checks that the open delegate
		// still answers.
		final long end = System.currentTimeMillis() + 90000L;
		while (0 == client.secured.getWarningGenerationMessage().warningCount()) {
			assertTrue("no warning, see " + work + "/server.out", System.currentTimeMillis() < end);
			Thread.sleep(1000);
		}
		assertNotNull(client.open.getServerState(new EventRequest()));
	}

	/**
	 * A network handheld, the stand-in, calls the DpNet server with the label it initialised in
	 * the mode of the shipped customization: the server reads it, creates the label, configures the
	 * handheld and erases its data.
	 */
	@Test
	public void aNetworkHandheldInitialisesALabel() throws Exception {
		final HandheldMemory handheld = new HandheldMemory();
		handheld.ajouterOperation('A', '0', "001", "05901234123457");
		new HandheldStandIn(handheld).appelerDpNet("localhost", dpNetPort, '1');
		assertEquals(0, handheld.nombreOperations());
		assertFalse(handheld.getConfigurationRecue('J').isEmpty());
		assertEquals("1", query("select count(*) from etiquette where adresse_longue = ?", "05901234123457"));
	}

	/** The back office puts the file in the folder of the shipped access configuration. */
	private static void dropArticleFile(String name, String line) throws IOException {
		// The file is written under a .part name and then moved, so the final name appears only
		// once its content is complete. Files.move fails if the target already exists, so each
		// test uses its own file names.
		final File folder = new File(work, "data/inputmanager/backoffice");
		folder.mkdirs();
		final File file = new File(folder, name + ".part");
		Files.write(file.toPath(), Arrays.asList(line), StandardCharsets.UTF_8);
		Files.move(file.toPath(), new File(folder, name).toPath());
	}

	/**
	 * Reruns the query once a second for at most 90 s. A query with no row returns null, which
	 * never equals expected.
	 */
	private static void poll(String what, String sql, String parameter, String expected) throws Exception {
		final long end = System.currentTimeMillis() + 90000L;
		while (!expected.equals(query(sql, parameter))) {
			assertTrue(what + ", see " + work + "/server.out", System.currentTimeMillis() < end);
			Thread.sleep(1000);
		}
	}

	/**
	 * Opens a new connection for each call from the work copy's properties, so it reads the test
	 * schema. Parameters are bound from index 1, and only the first column of the first row is
	 * returned.
	 */
	private static String query(String sql, String... parameters) throws Exception {
		final PropertiesFile properties = new PropertiesFile(new File(work, "cfg/SesServeur.properties").getPath(), true);
		final Connection connection = DriverManager.getConnection(properties.getValue("db.url"), properties.getValue("db.username"),
				properties.getValue("db.password"));
		try {
			final PreparedStatement statement = connection.prepareStatement(sql);
			for (int i = 0; i < parameters.length; i++) {
				statement.setString(i + 1, parameters[i]);
			}
			final ResultSet result = statement.executeQuery();
			return result.next() ? result.getString(1) : null;
		} finally {
			connection.close();
		}
	}

	@Test
	public void openDelegateHandsOutTheServerCertificate() throws Exception {
		assertArrayEquals(Files.readAllBytes(new File(work, "cfg/security/ses.cer").toPath()),
				client().open.getCertificatSSLDuServeur());
	}

	/**
	 * A store session has no system role, so the secured delegate refuses it; once the SYSTEM
	 * token is in the same client's context, the call goes through.
	 */
	@Test
	public void securedDelegateChecksTheRolesOfTheSession() throws Exception {
		final RemoteClient client = client();
		client.storeSession();
		try {
			client.secured.getMemoryInformation(false);
			fail("a store session has no system role");
		} catch (AccessDeniedException e) {
			// refused
		}
		client.context.setAuthentication(client.login.attemptAuthentication(new SystemTokenDemandeAcces(PASSWORD.getBytes())));
		assertNotNull(client.secured.getMemoryInformation(false));
	}

	/**
	 * The shipped customization brings the data configuration, whose clean processes the clean task
	 * runs and a client reads, and the option configuration: SYSTEM changes an option and reads it back.
	 */
	@Test
	public void systemChangesAnOptionOfTheShippedConfiguration() throws Exception {
		final RemoteClient client = client();
		client.login(new SystemTokenDemandeAcces(PASSWORD.getBytes()));
		// The first clean process lists data/filereport, the one data folder copyRunDirectory
		// keeps.
		assertTrue(((FileCleanProcessTO) client.open.gimeDataConfiguration().getListeClean().get(0)).getListeChemin().contains("data/filereport"));
		// Yes is already the value set in setup, so the change leaves the other tests unaffected.
		client.secured.updateConfiguration("LaunchFileReport", "Yes");
		assertEquals("Yes", client.secured.getOptionConfiguration().getOptions().getOption("LaunchFileReport"));
	}

	/**
	 * A client that presented a printing token gets the sticker of an article, printed with the
	 * shipped sticker template, though sessions that presented none are open and listed before its own.
	 */
	@Test
	public void aClientWithAPrintingTokenGetsItsSticker() throws Exception {
		final String ean = "4006381333955";
		dropArticleFile("sticker-1.txt", "ACTION=CREATION;EAN=" + ean + ";LIBELLE=Pears;ETAT_ARTICLE=1");
		poll("the article is created", "select count(*) from article where code_article = ?", ean, "1");
		final RemoteClient printer = client();
		final String session = printer.login(new TechnicianTokenDemandeAcces(PASSWORD.getBytes())).getSessionId();
		final String token = printer.secured.presentPrintingClientToken("");
		printer.secured.becomePrinterClient();
		printer.secured.setTemplateStickerKey(printer.open.donnerListCleTemplateSticker()[0]);
		// Opens store sessions from new clients until the printer's session is no longer first in
		// the list, so the sticker has to find its client by token instead of by position.
		while (session.equals(printer.secured.listerSessions().get(0).getSessionId())) {
			client().storeSession();
		}
		printer.secured.printSticker(Arrays.asList(new CodeArticle(EnumTypeCodeArticle.EAN, ean)), new PrintInformation("1", EnumPrintCause.CLIENT_GUI, token));
		final ImpressionNotification notification = (ImpressionNotification) printer.secured.getNotificationSuivant().get(0);
		assertEquals(token, notification.getPrintOriginInformation().getClientId());
		assertEquals("Pears", notification.getSticker().getListeLabel().get(0).getValeur());
	}

	@Test
	public void exportWritesTheTemplateFieldsImported() throws Exception {
		final File[] exported = exportDir.listFiles();
		// The export command ran once, so it left exactly one archive.
		assertEquals(1, exported.length);
		final ZipFile zip = new ZipFile(exported[0]);
		try {
			final String templates = new String(readAll(zip, "template.xml"), StandardCharsets.UTF_8);
			assertTrue(templates.contains("EAN") && templates.contains("LIBELLE") && templates.contains("ETAT_ARTICLE"));
			assertNotNull(zip.getEntry("description.xml"));
		} finally {
			zip.close();
		}
	}

	/**
	 * Copies the prepared work directory, ports and passwords included, then points db.url at a
	 * port that was free a moment before; the server must exit with code 2 within 120 s.
	 */
	@Test
	public void stopsWithCode2WhenTheDatabaseIsDown() throws Exception {
		final File down = Files.createTempDirectory("ses-down").toFile();
		copyRunDirectory(work.toPath(), down.toPath());
		final PropertiesFile properties = new PropertiesFile(new File(down, "cfg/SesServeur.properties").getPath(), true);
		properties.setValue("db.url", "jdbc:postgresql://localhost:" + freePort() + "/ses");
		properties.writePropertyFile();
		try {
			assertEquals(2, waitFor(startMain(down), 120));
		} finally {
			FileUtil.deleteAll(down);
		}
	}

	/**
	 * Each client loads the keystore and gets a fresh security context, so clients share no
	 * session.
	 */
	private static RemoteClient client() throws Exception {
		return new RemoteClient(sessionPort, openPort, securedPort,
				RemoteClient.loadKeyStore(new File(work, "cfg/security/ses.jks").getPath(), PASSWORD.toCharArray()), PASSWORD.toCharArray());
	}

	/**
	 * The child uses this JVM's java and classpath. The --add-opens flags open those JDK packages
	 * for reflective access from the classpath. The keystore properties are relative to dir.
	 * Without arguments the output goes to server.out, otherwise to command.out, with errors
	 * merged in.
	 */
	private static Process startMain(File dir, String... args) throws IOException {
		final List<String> command = new ArrayList<String>(Arrays.asList(
				new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), "--add-opens", "java.desktop/java.awt.font=ALL-UNNAMED",
				"--add-opens", "java.base/java.text=ALL-UNNAMED", "--add-opens", "java.base/java.util=ALL-UNNAMED",
				"-Djavax.net.ssl.keyStore=cfg/security/ses.jks", "-Djavax.net.ssl.keyStorePassword=" + PASSWORD,
				SESServerMain.class.getName(), "-noConsole"));
		command.addAll(Arrays.asList(args));
		return new ProcessBuilder(command).directory(dir).redirectErrorStream(true)
				.redirectOutput(new File(dir, 0 == args.length ? "server.out" : "command.out")).start();
	}

	/**
	 * On timeout the process is killed and fail throws, so exitValue is read only once the process
	 * has ended.
	 */
	private static int waitFor(Process process, int seconds) throws InterruptedException {
		if (!process.waitFor(seconds, TimeUnit.SECONDS)) {
			process.destroyForcibly();
			fail("the program did not end in " + seconds + " s");
		}
		return process.exitValue();
	}

	/**
	 * Overwrites the caller's command[0] with the tool's path in this JDK and shows the tool's
	 * output in the test log; the tool must exit with 0 within 60 s.
	 */
	private static void run(File dir, String... command) throws Exception {
		command[0] = new File(System.getProperty("java.home"), "bin/" + command[0]).getPath();
		assertEquals(0, waitFor(new ProcessBuilder(command).directory(dir).inheritIO().start(), 60));
	}

	/**
	 * Binding port 0 lets the system choose a port; the socket is closed before returning, so the
	 * port is only known to be free at that moment.
	 */
	private static int freePort() throws IOException {
		final ServerSocket socket = new ServerSocket(0);
		try {
			return socket.getLocalPort();
		} finally {
			socket.close();
		}
	}

	/**
	 * The working directory of the programs, without what a run writes there.
	 */
	private static void copyRunDirectory(Path from, Path to) throws IOException {
		// Files.walk lists each folder before its contents, so directories exist before their
		// files are copied. The root's relative path is empty, which creates the target itself.
		final Stream<Path> paths = Files.walk(from);
		try {
			for (final Object item : paths.toArray()) {
				final Path path = (Path) item;
				final String relative = from.relativize(path).toString();
				// For example, data/filereport/report_x.txt is skipped, while data,
				// data/filereport and its .gitkeep are copied.
				if (relative.startsWith("logs") || relative.startsWith("data/") && !relative.startsWith("data/filereport/.gitkeep") && !relative.equals("data/filereport") || relative.equals(".flag")
						|| relative.endsWith(".out") || relative.startsWith("export") || relative.startsWith("cfg/security")
						|| relative.startsWith("cfg/customization")) {
					continue;
				}
				final Path target = to.resolve(relative);
				if (Files.isDirectory(path)) {
					Files.createDirectories(target);
				} else {
					Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		} finally {
			paths.close();
		}
	}

	private static byte[] readAll(ZipFile zip, String entry) throws IOException {
		final InputStream input = zip.getInputStream(zip.getEntry(entry));
		try {
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			final byte[] buffer = new byte[8192];
			int read;
			// Reads until read returns -1, the end of the entry.
			while ((read = input.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			return out.toByteArray();
		} finally {
			input.close();
		}
	}
}
