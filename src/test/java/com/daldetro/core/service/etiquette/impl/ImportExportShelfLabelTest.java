/*
 * Setup first probes port 21 on loopback and skips the test if the port cannot be bound. It then
 * starts an embedded FTP server there with one user taken from the backup options, homed in a
 * temporary folder. It also prepares a template, an article and its label, subscribes the backup
 * manager and the import-export service to the bus, and starts the service. The test fires the end
 * of a label batch, waits for the dump on the FTP server and compares it with the exported file.
 * It then deletes the label and moves the dump into the import folder to get the label back.
 */
package com.daldetro.core.service.etiquette.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.daldetro.backup.BackupShelfLabelMgr;
import com.daldetro.commun.mixte.referenciel.option.configuration.PropertiesOptionsBackupShelfLabel;
import com.daldetro.commun.mixte.service.event.IBusEvent;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.serveur.transfertobject.event.lotetiquette.EventLotEtiquetteFinMiseAJour;
import com.daldetro.core.StoreServerTestContext;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.service.article.IArticleMgr;
import com.daldetro.core.service.etiquette.IEtiquetteMgr;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Comparator;
import java.util.stream.Stream;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * The dump of the labels exported at the end of a label batch, copied by the backup to the FTP
 * server of cfg/option/optionBackupShelfLabel.properties, then imported back from the import
 * folder. FTPFileImpl connects on the FTP port 21 and the host setting carries no port, so the test
 * server listens on 127.0.0.1:21 and the test is skipped where that port cannot be bound (CI runs
 * as root).
 */
public class ImportExportShelfLabelTest {

	private static final int MODE = 901;

	private static final String TYPE = "X4Num";

	private static final String EAN = "4006381333931";

	private static final String ADDRESS = "4006381333931";

	private FtpServer ftp;

	private File ftpHome;

	private ImportExportShelfLabel importExport;

	private BackupShelfLabelMgr backup;

	private IEtiquetteMgr etiquetteMgr;

	private Article article;

	@Before
	public void setUp() throws Exception {
		// Binding and then closing a socket tests whether the port can be taken. Ports below 1024
		// usually need privileges, and any failure becomes a skipped test through Assume.
		try (ServerSocket socket = new ServerSocket(21, 1, InetAddress.getByName("127.0.0.1"))) {
			socket.setReuseAddress(true);
		} catch (final Exception e) {
			Assume.assumeNoException("the FTP port 21 of this machine cannot be bound", e);
		}
		final PropertiesOptionsBackupShelfLabel options = PropertiesOptionsBackupShelfLabel
				.getInstance("cfg/option/optionBackupShelfLabel.properties");
		// The backup is expected to put its copy in a "backup" folder under this home.
		ftpHome = Files.createTempDirectory("ftp").toFile();
		final FtpServerFactory factory = new FtpServerFactory();
		final ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(21);
		factory.addListener("default", listener.createListener());
		final BaseUser user = new BaseUser();
		// The user name and password match the options file, so the backup's upload can log in.
		user.setName(options.getUsername());
		user.setPassword(options.getPassword());
		user.setHomeDirectory(ftpHome.getPath());
		// Write permission is needed for the uploaded file to be stored.
		user.setAuthorities(Collections.<Authority> singletonList(new WritePermission()));
		factory.getUserManager().save(user);
		ftp = factory.createServer();
		ftp.start();

		StoreServerTestContext.storeSetUp();
		StoreServerTestContext.labelTemplate(MODE, TYPE);
		article = StoreServerTestContext.article(EAN, "Apples");
		StoreServerTestContext.label(ADDRESS, MODE, TYPE, article);
		etiquetteMgr = StoreServerTestContext.bean("IEtiquetteMgr");
		final IBusEvent bus = StoreServerTestContext.bean("IBusEvent");
		backup = StoreServerTestContext.bean("BackupShelfLabelMgr");
		bus.addListener(backup);
		importExport = StoreServerTestContext.bean("ImportExportShelfLabel");
		// Sets the pause between two processing passes of the service. The waits below give the
		// import at most about ten seconds.
		importExport.setSleepBetweenTwoProcess(200);
		bus.addListener(importExport);
		importExport.start();
	}

	@After
	public void tearDown() throws Exception {
		// When the assumption fails, setUp stops before anything is started, but JUnit still runs
		// @After, so there is nothing to undo.
		if (null == ftp) {
			return;
		}
		// The service is stopped first so that it no longer polls its folders while the rest is
		// undone.
		importExport.stopYou(true);
		final IBusEvent bus = StoreServerTestContext.bean("IBusEvent");
		bus.removeListener(importExport);
		bus.removeListener(backup);
		ftp.stop();
		// Files.walk lists a folder before its content, so the reverse order deletes files before
		// their folders. The try block closes the stream.
		try (Stream<Path> files = Files.walk(ftpHome.toPath())) {
			files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		}
		StoreServerTestContext.deleteLabels(ADDRESS);
		StoreServerTestContext.<IArticleMgr> bean("IArticleMgr").supprimerArticle(article.getCodeArticle());
	}

	@AfterClass
	public static void storeTearDown() throws Exception {
		StoreServerTestContext.storeTearDown();
	}

	/**
	 * Polls up to 100 times with 100 ms pauses, about ten seconds, and returns the first entry
	 * found or null on timeout. listFiles gives null while the folder does not exist yet, and that
	 * case is handled.
	 */
	private static File waitForDump(final File directory) throws Exception {
		for (int wait = 0; wait < 100; wait++) {
			final File[] dumps = directory.listFiles();
			if (null != dumps && dumps.length > 0) {
				return dumps[0];
			}
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	public void theDumpOfABatchIsBackedUpOnFtpAndImportedBack() throws Exception {
		final File export = new File(importExport.getPathToExport());
		// The export is expected to be written after this moment. The one second of slack below
		// absorbs coarse file timestamps.
		final long before = System.currentTimeMillis();
		StoreServerTestContext.<IBusEvent> bean("IBusEvent").fire(new EventLotEtiquetteFinMiseAJour(this, "1"));

		final File backedUp = waitForDump(new File(ftpHome, "backup"));
		assertNotNull(backedUp);
		// The backed-up copy carries the name of the exported dump, which is how the original is
		// found.
		final File dump = new File(export, backedUp.getName());
		// the FTP server shows the file as soon as the upload starts
		for (int wait = 0; wait < 100 && backedUp.length() < dump.length(); wait++) {
			Thread.sleep(100);
		}
		assertTrue(dump.lastModified() >= before - 1000);
		final String content = new String(Files.readAllBytes(backedUp.toPath()), "UTF-8");
		// Both files are decoded the same way, so equal strings mean the upload is complete and
		// unchanged.
		assertEquals(new String(Files.readAllBytes(dump.toPath()), "UTF-8"), content);
		assertTrue(content.contains(ADDRESS));

		// the label is gone, its dump dropped in the import folder brings it back
		StoreServerTestContext.deleteLabels(ADDRESS);
		assertTrue(etiquetteMgr.listeEtiquette(article.getCodeArticle()).isEmpty());
		// A leftover file from an earlier run would end the wait at once, so it is removed first.
		final File imported = new File(importExport.getPathToImportSuccess(), dump.getName());
		imported.delete();
		Files.move(dump.toPath(), new File(importExport.getPathToImport(), dump.getName()).toPath());
		// The file appears in the success folder once the service has imported it. The delete
		// below fails the test if it never appears.
		for (int wait = 0; wait < 100 && !imported.exists(); wait++) {
			Thread.sleep(100);
		}
		assertTrue(imported.delete());
		// The label rebuilt from the dump must carry the same address and mode as before.
		final Etiquette etiquette = etiquetteMgr.listeEtiquette(article.getCodeArticle()).get(0);
		assertEquals(ADDRESS, etiquette.getIdentiteEtiquette().getAdresseLongue());
		assertEquals(Integer.valueOf(MODE), etiquette.getFonctionnementEtiquette().getNumeroModeEtiquette());
	}
}
