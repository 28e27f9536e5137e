package com.daldetro.test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * Runs the main of a tool in a JVM of its own, started as the README starts it, in a working
 * directory of the test.
 */
public final class ToolRunner {

	private ToolRunner() {
	}

	/**
	 * @return what the tool printed on its standard output
	 */
	public static String run(final Class<?> mainClass, final File workingDirectory) throws IOException, InterruptedException {
		final StringBuilder classPath = new StringBuilder();
		for (final String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			classPath.append(new File(entry).getAbsolutePath()).append(File.pathSeparator);
		}
		final ProcessBuilder processBuilder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "--add-opens",
				"java.desktop/java.awt.font=ALL-UNNAMED", "--add-opens", "java.base/java.text=ALL-UNNAMED", "-cp", classPath.toString(),
				mainClass.getName());
		processBuilder.directory(workingDirectory);
		processBuilder.redirectError(ProcessBuilder.Redirect.INHERIT);
		final Process process = processBuilder.start();
		final ByteArrayOutputStream output = new ByteArrayOutputStream();
		final InputStream inputStream = process.getInputStream();
		final byte[] buffer = new byte[8192];
		for (int read = inputStream.read(buffer); read >= 0; read = inputStream.read(buffer)) {
			output.write(buffer, 0, read);
		}
		if (!process.waitFor(60, TimeUnit.SECONDS) || 0 != process.exitValue()) {
			throw new IllegalStateException(mainClass.getName() + " failed: " + output);
		}
		return output.toString("UTF-8");
	}
}
