/*
 * Runs GenerateEnumErrorCSVFile as a child java process in a fresh temporary folder and checks
 * what it leaves there. With no argument it must write enumErrorHumanReadable.csv: a header, then
 * one line per EnumError in ordinal order with name, code and quoted label. With two arguments it
 * must print its usage and write no file. Each test gets its own folder from the TemporaryFolder
 * rule.
 */
package com.daldetro.commun.technical.exception.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the tool in its own JVM, in a temporary working directory, since it writes to "./".
 */
public class GenerateEnumErrorCSVFileTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Starts the tool with this JVM's own java binary and class path and returns everything it
	 * printed. Each class path entry is made absolute because the child runs in another working
	 * directory, where relative entries would not resolve.
	 */
	private String run(File dir, String... args) throws IOException, InterruptedException {
		StringBuilder cp = new StringBuilder();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			cp.append(new File(entry).getAbsolutePath()).append(File.pathSeparator);
		}
		String[] command = new String[4 + args.length];
		command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		command[1] = "-cp";
		command[2] = cp.toString();
		command[3] = GenerateEnumErrorCSVFile.class.getName();
		System.arraycopy(args, 0, command, 4, args.length);
		Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		// The output is drained before waitFor. A child that fills its pipe would block and never
		// exit. Error output is merged in, and the exit code must be 0 even in the usage case.
		byte[] output = readAll(process);
		assertEquals(0, process.waitFor());
		return new String(output, StandardCharsets.UTF_8);
	}

	private static byte[] readAll(Process process) throws IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = process.getInputStream().read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		return out.toByteArray();
	}

	@Test
	public void everyErrorHasItsLabel() throws Exception {
		File dir = folder.newFolder();
		run(dir);
		List<String> lines = Files.readAllLines(new File(dir, "enumErrorHumanReadable.csv").toPath(), StandardCharsets.UTF_8);
		// One more line than there are errors, for the header.
		assertEquals(EnumError.values().length + 1, lines.size());
		for (EnumError error : EnumError.values()) {
			// The first line is the header, so the error of ordinal n is at index n + 1.
			String line = lines.get(error.ordinal() + 1);
			String prefix = error + ";" + error.getErrorCode() + ";\"";
			assertTrue(line, line.startsWith(prefix));
			// The label is what lies between the opening quote of the prefix and the last
			// character, the closing quote. An empty label, or one equal to toKey(), means no
			// translation was found.
			String label = line.substring(prefix.length(), line.length() - 1);
			assertFalse(line, label.isEmpty() || label.equals(error.toKey()));
		}
		assertTrue(lines.contains("UNKNOWN_USER;USR_002;\"Utilisateur inconnu.\""));
	}

	@Test
	public void twoArgumentsPrintTheUsageAndWriteNothing() throws Exception {
		File dir = folder.newFolder();
		// The usage text must open with this sentence, and the folder must stay without the CSV
		// file.
		assertTrue(run(dir, "UTF-8", "extra").startsWith("Too many parameters."));
		assertFalse(new File(dir, "enumErrorHumanReadable.csv").exists());
	}
}
