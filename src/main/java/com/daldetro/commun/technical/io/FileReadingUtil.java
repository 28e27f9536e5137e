/*
 * Reads classpath resources into byte arrays, and scans files to count lines or find a search
 * string. readFile pulls a resource in 256 KiB chunks and appends each chunk to the growing
 * result. countOfLine and searchCharacterInFile read a File through a BufferedReader. Each method
 * passes any Throwable raised while reading to FileUtil.closeAndManageException, then closes its
 * reader or stream itself. The singleton instance adds only a readFile overload bound to this
 * class's own class loader.
 */
package com.daldetro.commun.technical.io;

import com.daldetro.commun.technical.tools.util.ArraysUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * The FileReading helper class.
 * 
 */
public final class FileReadingUtil {

	private static final Logger LOGGER = Logger.getLogger(FileReadingUtil.class);

	/**
	 * singleton instance.
	 */
	private static FileReadingUtil instance = new FileReadingUtil();
	
	/**
	 * PrivateConstructor.
	 * 
	 */
	private FileReadingUtil() {
		super();
	}

	/**
	 * Getter of instance.
	 * 
	 * @return the instance
	 */
	public static FileReadingUtil getInstance() {
		return instance;
	}

	/**
	 * Resolves the path with the class loader that loaded FileReadingUtil.
	 */
	public byte[] readFile(String pathToFile) throws IOException, IllegalArgumentException {
		return readFile(this.getClass().getClassLoader(), pathToFile);
	}

	public static byte[] readFile(ClassLoader classLoader, String pathToFile) throws IOException, IllegalArgumentException {

		if (null == classLoader) {
			throw new IllegalArgumentException("classLoader is null");
		}

		if (null == pathToFile) {
			throw new IllegalArgumentException("pathToFile is null");
		}

		// Starting with an empty array means an empty resource yields a zero-length array, not
		// null.
		byte[] result = new byte[0];
		InputStream stream = FileUtil.getInputStream(classLoader, pathToFile);

		try {

			// A read that fills the buffer appends it whole, while a shorter read appends only its
			// first readedByte bytes. For example, reads of 262144 and then 45056 bytes give a
			// 307200-byte result. The loop ends when read returns -1.
			byte[] buffer = new byte[256 * 1024];
			int readedByte;
			do {
				readedByte = stream.read(buffer);
				if (buffer.length == readedByte) {
					result = ArraysUtil.concat(result, buffer);
				} else if (readedByte >= 0) {
					result = ArraysUtil.concat(result, Arrays.copyOf(buffer, readedByte));
				}
			} while (readedByte >= 0);

		} catch (Throwable t) {
			FileUtil.closeAndManageException(LOGGER, pathToFile, stream, t);
		}

		stream.close();

		return result;

	}

	public static int countOfLine(File file) throws IOException {

		int countOfLine = 0;

		FileReader fileReader = new FileReader(file);
		try {
			BufferedReader bufferReader = new BufferedReader(fileReader);
			try {

				// Characters are read one at a time, so a CR followed by an LF can be seen as a
				// pair.
				char[] c = new char[1];

				// Starting with a space ensures the first character is never treated as following
				// a CR.
				char last = ' ';

				// CR, LF and CRLF each count as one line break, because an LF directly after a CR
				// is skipped. A last line with no terminator is not counted, so "a\r\nb\nc" gives
				// 2.
				while (bufferReader.read(c, 0, 1) != -1) {
					if (c[0] == '\n' && last != '\r') {
						countOfLine++;
					} else if (c[0] == '\r') {
						countOfLine++;
					}
					last = c[0];
				}

			} catch (Throwable t) {
				FileUtil.closeAndManageException(LOGGER, file.getCanonicalPath(), bufferReader, t);
			} finally {
				bufferReader.close();
			}

		} catch (Throwable t) {
			FileUtil.closeAndManageException(LOGGER, file.getCanonicalPath(), fileReader, t);
		}
		fileReader.close();
		return countOfLine;
	}

	public static boolean searchCharacterInFile(File file, String characterSearching) throws IOException {

		boolean findCharacter = false;

		FileReader fileReader = new FileReader(file);
		try {
			BufferedReader bufferReader = new BufferedReader(fileReader);
			try {

				String valueOfLine;
				// A leading ^ anchors the rest of the search string to the start of a line, but
				// only when the string is longer than one character; "^" alone is searched for
				// literally. The loops stop at the first matching line. An empty search string
				// matches the first line of any file that has one.
				if (characterSearching.length() > 1 && "^".equals(characterSearching.substring(0, 1))) {
					while ((findCharacter == false) && (null != (valueOfLine = bufferReader.readLine()))) {
						// indexOf returning 0 means the line begins with the text, so "^ab"
						// matches "abc" but not "xab".
						findCharacter = valueOfLine.indexOf(characterSearching.substring(1)) == 0;
					}
				} else {
					while ((findCharacter == false) && (null != (valueOfLine = bufferReader.readLine()))) {
						findCharacter = valueOfLine.indexOf(characterSearching) >= 0;
					}
				}

			} catch (Throwable t) {
				FileUtil.closeAndManageException(LOGGER, file.getCanonicalPath(), bufferReader, t);
			}
			bufferReader.close();
		} catch (Throwable t) {
			FileUtil.closeAndManageException(LOGGER, file.getCanonicalPath(), fileReader, t);
		}
		fileReader.close();

		return findCharacter;
	}

}
