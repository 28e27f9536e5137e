package com.daldetro.serveur.service.command.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daldetro.commun.mixte.referenciel.command.ProgramSession;
import com.daldetro.commun.technical.security.MD5Digester;
import com.daldetro.commun.technical.tools.util.PropertiesFile;

import java.io.File;
import java.io.FileWriter;
import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * -updateSystemPassword stores the digest as text in the properties; read back as the server reads
 * its settings, it must match the digest of the same password only.
 */
public class CommandUpdateSystemPasswordTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Runs the command with password "sécret" on a settings file of the given text, written back. */
	private File updatePassword(final String settings) throws Exception {
		final File file = folder.newFile("SesServeur.properties");
		final FileWriter writer = new FileWriter(file);
		writer.write(settings);
		writer.close();
		final ProgramSession session = new ProgramSession();
		session.setParameter(ProgramSession.COMMAND_OPTIONS, Arrays.<Object> asList("sécret"));
		final PropertiesFile props = new PropertiesFile(file.getPath());

		new CommandUpdateSystemPassword().updateValue(session, props);
		props.writePropertyFile();
		return file;
	}

	@Test
	public void storedDigestMatchesOnlyTheSamePassword() throws Exception {
		final File file = updatePassword("serveur.system.password.md5=none\n");

		final byte[] stored = PropertiesFile.toProperties(file.getPath()).getProperty("serveur.system.password.md5").getBytes();
		assertTrue(MessageDigest.isEqual(stored, MD5Digester.getInstance().md5("sécret".getBytes())));
		assertFalse(MessageDigest.isEqual(stored, MD5Digester.getInstance().md5("secret".getBytes())));
	}

	@Test
	public void otherSettingsWrittenWithSpacedSeparatorKeepTheirValue() throws Exception {
		final File file = updatePassword("db.username = ses\nserveur.system.password.md5=none\n");

		assertEquals("ses", PropertiesFile.toProperties(file.getPath()).getProperty("db.username"));
	}
}
