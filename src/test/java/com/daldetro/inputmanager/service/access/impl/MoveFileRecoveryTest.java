/*
 * Sets up drop, incoming and working folders inside a JUnit temporary folder and configures
 * MoveFileRecovery to take .txt files from the drop folder. A directory that already holds the
 * dropped file's name in incoming makes the copy fail. treatFile must then throw
 * InputManagerAccessFileException, and the dropped file must still be in the drop folder.
 */
package com.daldetro.inputmanager.service.access.impl;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.ConfigurationAccessInputManagerForOneFile;
import com.daldetro.inputmanager.entite.access.InputManagerAccessFileException;
import com.daldetro.inputmanager.entite.access.PropertiesAccessInputManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Files dropped in a local folder, taken into the input manager's working folder.
 */
public class MoveFileRecoveryTest {

	/**
	 * The rule creates a fresh folder before each test and deletes it afterwards.
	 */
	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aFileThatCannotBeCopiedStaysWhereItWasDropped() throws Exception {
		final File drop = folder.newFolder("drop");
		final File incoming = folder.newFolder("incoming");
		final File file = new File(drop, "articles.txt");
		Files.write(file.toPath(), "ACTION=CREATION".getBytes(StandardCharsets.UTF_8));
		// the copy in the incoming folder cannot be opened: a folder holds its name
		assertTrue(new File(incoming, file.getName()).mkdir());
		final ConfigurationAccessInputManagerForOneFile configuration = new ConfigurationAccessInputManagerForOneFile();
		configuration.setRemoteDirectory(drop.getPath());
		// The regular expression matches articles.txt.
		configuration.setPatternRemoteFile(".*\\.txt");
		// Both extensions are empty.
		configuration.setRemoteFileExtension("");
		configuration.setRemoteFileExtensionSynchro("");
		final PropertiesAccessInputManager properties = new PropertiesAccessInputManager();
		properties.setConfigurationAccessInputManagerForOneFile(configuration);
		properties.setIncomingPath(incoming.getPath());
		// The working folder exists but is not otherwise checked.
		properties.setWorkingPath(folder.newFolder("working").getPath());
		final MoveFileRecovery recovery = new MoveFileRecovery();
		recovery.setPropertiesAccessInputManager(properties);
		try {
			recovery.treatFile();
			// Reached only if treatFile returned without throwing.
			fail();
		} catch (InputManagerAccessFileException expected) {
			// The failed copy must not have removed the source file.
			assertTrue(file.exists());
		}
	}
}
