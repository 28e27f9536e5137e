package com.daldetro.commun.technical.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

/**
 * Eagerly created singleton; the only instance state is the logger, so one instance can be shared.
 */
public final class ZipUtil {

	private final Logger logger = Logger.getLogger(this.getClass());

	private static final String FILE_SEPARATOR = "/";

	private static ZipUtil instance = new ZipUtil();

	public static ZipUtil getInstance() {
		return instance;
	}

	private ZipUtil() {

	}

	/**
	 * @param entryName
	 *            : should be a simple name, not a path. The entry will be put
	 *            in the zip root directory
	 */
	public byte[] zippedContents(byte[] contents, String entryName) throws IOException {

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		try {

			ZipOutputStream zip = new ZipOutputStream(output);
			// Deflate compression level on the 0 to 9 scale of ZipOutputStream.
			zip.setLevel(8);

			zip.putNextEntry(new ZipEntry(entryName));
			zip.write(contents);
			// Closing the zip stream writes the central directory; reading the bytes before this
			// would give an incomplete archive.
			zip.close();

			return output.toByteArray();
		} finally {
			output.close();
		}
	}

	public byte[] unzippedContents(byte[] contents) throws IOException {

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		try {

			ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(contents));
			// Only the first entry is read and its name is ignored; with no entry at all the
			// result is an empty array.
			zip.getNextEntry();
			FileUtil.writeInto(zip, output);
			zip.close();

			return output.toByteArray();
		} finally {
			output.close();
		}
	}

	public byte[] zippedContents(byte[] contents) throws IOException {
		// Fixed entry name, enough for unzippedContents, which reads the first entry whatever its
		// name.
		return zippedContents(contents, "none");
	}

	/**
	 * Returns false also when the zip cannot be read, but a missing file still throws, since the
	 * stream is opened before the try.
	 */
	public boolean existEntryInZip(String pathToZip, String entryName) throws IOException {
		// initialize the stream
		FileInputStream fis = new FileInputStream(pathToZip);
		ZipInputStream zin = new ZipInputStream(fis);

		boolean exists = false;
		String currentZipEntryName;
		logger.debug("test whether entry: " + entryName + " exists in zip file " + pathToZip);
		try {
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				currentZipEntryName = entry.getName();

				logger.debug("read and test entry " + currentZipEntryName);

				if (currentZipEntryName.equals(entryName)) {
					logger.debug("entry: " + entryName + " exists in zip file " + pathToZip);
					exists = true;
					break;
				}

			}

			if (!exists) {
				logger.debug("entry: " + entryName + " doesn't exist in zip file " + pathToZip);
			}
			// The finally block still closes the stream after this return.
			return exists;
		} catch (Exception e) {
			// an unreadable zip is treated as not containing the entry
		} finally {
			zin.close();
		}

		return false;
	}

	/**
	 * On success the returned stream is left open and positioned at the start of the matching
	 * entry's data; the caller must close it, which also closes the zip file.
	 */
	public InputStream getStreamFromZip(String pathToZip, String entryName) throws ZipUtilException, IOException {
		// initialize the stream
		FileInputStream fis = new FileInputStream(pathToZip);
		ZipInputStream zin = new ZipInputStream(fis);

		// prepare variables
		ZipEntry entry;
		String currentZipEntryName;

		logger.debug("try to get read stream for entry:" + entryName + " from zip file " + pathToZip);

		try {

			// extract from zip
			while ((entry = zin.getNextEntry()) != null) {
				currentZipEntryName = entry.getName();

				logger.debug("read and test entry " + currentZipEntryName);

				if (currentZipEntryName.equals(entryName)) {
					logger.debug("entry " + entryName + " found in zip file " + pathToZip);
					return zin;
				}

			}
		} catch (Exception e) {
			zin.close();
			throw new ZipUtilException(e);
		}

		zin.close();
		logger.debug("entry " + entryName + " not found in zip file " + pathToZip);
		// the stream was not created because no entry named 'entryName'
		throw new ZipUtilException("no entry found with name '" + entryName + "' in zip file " + pathToZip);
	}

	/**
	 * Import directory content from a entry in the zipfile. The entry prefix
	 * name can be the root name of the zip file. The entry prefix name can be a
	 * name of a zip file directory.
	 */
	public void importDirFromEntry(String pathToZip, String entryPrefixName, String targetDirPath) throws ZipUtilException,
			IOException {

		// cleanup destination directory if any
		FileUtil.deleteAllContains(targetDirPath);

		// The destination was emptied above before the zip is opened, so a missing or unreadable
		// zip still leaves it empty.
		logger.debug("Import entry from zip file: " + pathToZip + ". Entry prefix name: " + entryPrefixName
				+ ". Destination : " + targetDirPath);

		// initialize the stream
		FileInputStream fis = new FileInputStream(pathToZip);
		ZipInputStream zin = new ZipInputStream(fis);

		// prepare variables
		ZipEntry entry;
		String currentZipEntryName;

		// The trailing '/' keeps prefix "pre" from matching entries such as "prex/a.txt".
		final String rootZipEntryNameToCompare = entryPrefixName + FILE_SEPARATOR;

		try {

			// extract from zip
			while ((entry = zin.getNextEntry()) != null) {

				currentZipEntryName = entry.getName();
				// Backslashes become '/' so entries stored with Windows separators still match the
				// prefix.
				currentZipEntryName = uniformFilePath(currentZipEntryName);

				logger.debug("process zip entry: " + currentZipEntryName);

				logger.debug("compare zip entry: " + currentZipEntryName + " with entry prefix name: "
						+ rootZipEntryNameToCompare);

				// does the zip entry meet the entryPrefixName criterion?
				if (!entry.isDirectory() && currentZipEntryName.startsWith(rootZipEntryNameToCompare)) {

					// craft destination path
					String destPath = currentZipEntryName.substring(rootZipEntryNameToCompare.length());
					// Directory entries are skipped above. Example: prefix "pre", entry
					// "pre/sub/a.txt", target "out" gives "out/sub/a.txt".
					destPath = uniformFilePath(targetDirPath + FILE_SEPARATOR + destPath);

					// Rejects entries such as "pre/../../x" whose canonical path resolves outside
					// the target directory.
					if (!isInsideDir(uniformFilePath(targetDirPath + FILE_SEPARATOR), destPath)) {
						throw new ZipUtilException("zip entry '" + currentZipEntryName
								+ "' points outside the destination directory " + targetDirPath);
					}

					logger.debug("Import the zip entry: " + currentZipEntryName + ". Copy file: " + destPath);

					FileUtil.writeInto(zin, destPath);

				}

			}
		} catch (Exception e) {
			// The outside-directory ZipUtilException thrown above is also caught here and wrapped
			// in a new one.
			throw new ZipUtilException(e);
		} finally {
			// close stream
			zin.close();
		}

	}

	private String uniformFilePath(String filePath) {
		return filePath.replace("\\", FILE_SEPARATOR);
	}

	/**
	 * Both paths are canonical, so ".." segments and symbolic links are resolved before comparing.
	 */
	private boolean isInsideDir(String dirPath, String filePath) throws IOException {
		String dir = new File(dirPath).getCanonicalPath();
		String file = new File(filePath).getCanonicalPath();
		// The separator stops "/tmp/out" from accepting "/tmp/outside/x"; a root path already ends
		// with it.
		if (!dir.endsWith(File.separator)) {
			dir = dir + File.separator;
		}
		return file.startsWith(dir);
	}

	/**
	 * Add the file or the directory {@code path} as a Zip entry to the
	 * {@code out} stream with the name {@code entryName}
	 * 
	 * @param out
	 *            The outpout stream to write to.
	 * @param entryName
	 *            The name of the entry when added in the zip file.
	 * @param path
	 *            The path to the element to add to the zip stream. It can be
	 *            the path to a single file or a directory.
	 * @throws IOException
	 */
	public void addEntry(ZipOutputStream out, String entryName, String path) throws IOException {
		logger.debug("read file: " + path + " and add entry with name: " + entryName + " to output zip stream");
		File pathFile = new File(path);

		if (pathFile.isDirectory()) {

			// Explores recursively directory
			for (String subFileName : pathFile.list()) {

				// Ignore file beginning with '.'
				if (!subFileName.startsWith(".")) {

					addEntry(out, entryName + FILE_SEPARATOR + subFileName, path + FILE_SEPARATOR + subFileName);

				}

			}
		} else {
			InputStream input = new FileInputStream(pathFile);
			try {

				// 256 KiB copy buffer.
				byte[] buf = new byte[1024 * 256];
				out.putNextEntry(new ZipEntry(entryName));
				int len;
				while ((len = input.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				out.flush();
				// Only the entry is closed; the caller keeps adding entries and closes the zip
				// stream.
				out.closeEntry();

			} finally {
				input.close();
			}

		}

	}

	/**
	 * Extracts only the single entry "prefix/controlScriptEntryName" into the target directory,
	 * after emptying that directory first.
	 */
	public void importDirFromEntry(String pathToZip, String entryPrefixName, String controlScriptEntryName,
			String targetDirPath) throws ZipUtilException, IOException {

		// cleanup destination directory if any
		FileUtil.deleteAllContains(targetDirPath);

		logger.debug("Import entry from zip file: " + pathToZip + ". Entry prefix name: " + entryPrefixName
				+ ". Destination : " + targetDirPath);

		// initialize the stream
		FileInputStream fis = new FileInputStream(pathToZip);
		ZipInputStream zin = new ZipInputStream(fis);

		// prepare variables
		ZipEntry entry;
		String currentZipEntryName;

		final String rootZipEntryNameToCompare = entryPrefixName + FILE_SEPARATOR;

		try {

			// extract from zip
			while ((entry = zin.getNextEntry()) != null) {

				currentZipEntryName = entry.getName();
				currentZipEntryName = uniformFilePath(currentZipEntryName);

				logger.debug("process zip entry: " + currentZipEntryName);

				logger.debug("compare zip entry: " + currentZipEntryName + " with entry prefix name: "
						+ rootZipEntryNameToCompare);

				// does the zip entry meet the entry prefix name criterion and
				// the control script name criterion ?
				if (currentZipEntryName.equals(entryPrefixName + FILE_SEPARATOR + controlScriptEntryName)) {

					// craft destination path
					String destPath = targetDirPath + FILE_SEPARATOR + controlScriptEntryName;
					destPath = uniformFilePath(destPath);

					logger.debug("Import the zip entry: " + currentZipEntryName + ". Copy file: " + destPath);

					FileUtil.writeInto(zin, destPath);

				}

			}
		} catch (Exception e) {
			throw new ZipUtilException(e);
		} finally {
			// close stream
			zin.close();
		}

	}
}
