package com.daldetro.commun.technical.tools.util;

import com.daldetro.commun.technical.io.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The Class PropertiesFile.
 */
public class PropertiesFile {

	private static class Property {
		public transient int lineNumer;
		public transient String key;
		public transient String value;

		public Property(int lineNumer, String key, String value) {
			this.lineNumer = lineNumer;
			this.key = key;
			this.value = value;
		}

	}

	private transient String fileName = null;

	private final transient List<String> allLinesList = new ArrayList<String>();

	private final transient List<Property> propertyList = new ArrayList<Property>();

	private final transient Map<String, Property> keyValueMap = new HashMap<String, Property>();

	private transient boolean dirty = false;

	/**
	 * Protected constructor.
	 */
	protected PropertiesFile() {
	}

	/**
	 * Instantiates a new properties file.
	 *
	 * @param fileName
	 *            the file name
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public PropertiesFile(final String fileName) throws IOException {
		this(fileName, false);
	}

	/**
	 * Instantiates a new properties file with complete options
	 *
	 * @param fileName
	 *            the file name
	 * @param findFileNameWithClasspath
	 *            if true : fileName is localized in classpath
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public PropertiesFile(final String fileName, final boolean findFileNameWithClasspath) throws IOException {
		if (findFileNameWithClasspath) {
			this.fileName = FileUtil.getAbsolutePathOfRelativePath(fileName);
		} else {
			this.fileName = fileName;
		}
		read();
	}

	/**
	 * Gets the file name.
	 *
	 * @return the file name
	 */
	public String getFileName() {
		return this.fileName;
	}

	/**
	 * Write property file.
	 *
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public void writePropertyFile() throws IOException {
		if (!this.dirty) {
			return;
		}
		// The new content goes to a side file first and only then replaces the target, so the
		// target is not truncated while lines are still being written.
		final String tempFileName = this.fileName + ".temporary";
		final PrintWriter printWriter = new PrintWriter(tempFileName);
		// Indexes in propertyList and allLinesList match for every line read from disk. Entries
		// added later sit past the end of allLinesList, but they are never null, so allLinesList
		// is never read at those indexes.
		for (int i = 0; i < this.propertyList.size(); i++) {
			final Property prop = this.propertyList.get(i);
			if (prop == null) {
				// line is not managed as property, so print the line as it was last time
				printWriter.println(this.allLinesList.get(i));
			} else {
				// Property lines are rebuilt as "key=value", so their original separator and
				// spacing are not kept. Only null entries (blank, comment and separator-less
				// lines) are copied back verbatim.
				printWriter.println(prop.key + "=" + prop.value);
			}
		}
		printWriter.close();
		final File fNew = new File(tempFileName);
		if (printWriter.checkError()) {
			fNew.delete();
			throw new IOException("Error while writing " + tempFileName);
		}
		final File fOld = new File(this.fileName);
		fOld.delete();
		if (!fNew.renameTo(fOld)) {
			throw new IOException("Unable to rename " + tempFileName + " to " + this.fileName);
		}
		this.dirty = false;
	}

	/**
	 * Write property file.
	 *
	 * @param pFileName
	 *            the file name
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public void writePropertyFile(final String pFileName) throws IOException {
		// This forces a write even when nothing changed. Later writes without a name also go to
		// this new file.
		this.fileName = pFileName;
		this.dirty = true;
		this.writePropertyFile();
	}

	/**
	 * Adds a property.
	 *
	 * @param key
	 *            the key
	 * @param value
	 *            the value
	 */
	public void addProperty(final String key, final String value) {
		// The number is one past the current entry count, so it counts blank and comment lines
		// too.
		final int lineNum = this.propertyList.size() + 1;
		final Property prop = new Property(lineNum, key, value);
		this.propertyList.add(prop);
		// An existing key is not checked for: a second entry is appended and the map points to the
		// newest one.
		this.keyValueMap.put(key, prop);
		this.dirty = true;
	}

	/**
	 * Gets the value.
	 *
	 * @param key
	 *            the key
	 * @return the value
	 */
	public String getValue(final String key) {
		// Returns null when the key is absent, and also when the stored value is null.
		return (null == this.keyValueMap.get(key)) ? null : this.keyValueMap.get(key).value;
	}

	/**
	 * Gets the property.
	 *
	 * @param key
	 *            the key
	 * @return the property
	 */
	public String getProperty(final String key) {
		return this.getValue(key);
	}

	/**
	 * Gets the value of property and set it if it not exists.
	 *
	 * @param key
	 *            the key
	 * @param defaultValue
	 *            the default value if property not in the properties files
	 * @return if already in properties file : the value in the properties file, else the default value.
	 * 
	 *         in this case the key and the default value is set in the properties (and th property become dirty so write to file is asked)
	 */
	public String getValue(final String key, final String defaultValue) {
		// A missing key is stored with the default and marks the file dirty. The default reaches
		// disk only on the next writePropertyFile.
		final Property prop = this.keyValueMap.get(key);
		if (prop == null) {
			this.addProperty(key, defaultValue);
			return defaultValue;
		}
		return prop.value;
	}

	/**
	 * Sets the value.
	 *
	 * if value is different of current value on file, the corresponding property become dirty.
	 *
	 * if the key doesn't exist, it is added in properties files.
	 *
	 * @param key
	 *            the key
	 * @param value
	 *            the value
	 */
	public void setValue(final String key, final String value) {
		final Property prop = this.keyValueMap.get(key);
		if (null == prop) {
			this.addProperty(key, value);
		} else if (prop.value == null ? value == null : prop.value.equals(value)) {
			return;
		} else {
			prop.value = value;
			this.dirty = true;
		}
	}

	/**
	 * Read.
	 *
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public void read(final String pFileName) throws IOException {
		this.fileName = pFileName;
		this.read();
	}

	/**
	 * Read.
	 *
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	private void read() throws IOException {
		// All state is reset before the file is opened. If opening fails, the object is left empty
		// rather than holding stale content.
		this.allLinesList.clear();
		this.keyValueMap.clear();
		this.propertyList.clear();
		this.dirty = false;
		BufferedReader bufferedReader = null;
		try {
			final FileReader fileReader = new FileReader(this.fileName);
			bufferedReader = new BufferedReader(fileReader);
			int lineNum = 0;
			for (String line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine()) {
				lineNum++;
				this.processLine(line, lineNum);
			}
		} finally {
			if (bufferedReader != null) {
				bufferedReader.close();
			}
		}
	}

	/**
	 * Process line.
	 *
	 */
	private void processLine(final String line, final int lineNum) {
		this.allLinesList.add(line);
		final String tLine = line.trim();
		// Blank and '#' lines get a null placeholder so that they are written back unchanged.
		// Lines starting with '!' are treated as properties.
		if (tLine.length() == 0 || tLine.charAt(0) == '#') {
			this.propertyList.add(null);
		} else {
			final int idx = this.findKeyValueSeparator(tLine);
			// Zero means no separator was found. A separator at index 0 is impossible because the
			// search starts at index 1.
			if (idx > 0) {
				final String key = tLine.substring(0, idx).trim();
				final String value = tLine.substring(idx + 1, tLine.length()).trim();
				final Property prop = new Property(lineNum, key, value);
				this.propertyList.add(prop);
				// When a key appears twice, the later line wins in the map. Both lines stay in
				// propertyList.
				this.keyValueMap.put(key, prop);
			} else
			/* line is not empty and doesn't contain key value separator, it is kept as is */
			{
				this.propertyList.add(null);
			}
		}
	}

	/**
	 * Find key value separator.
	 *
	 */
	private int findKeyValueSeparator(final String line) {
		final int len = line.length();
		// Starting at 1 means the first character always belongs to the key. For "key=value" this
		// returns 3, giving key "key" and value "value".
		for (int i = 1; i < len; i++) {
			final char aChar = line.charAt(i);
			switch (aChar) {
			case '=':
			case ':':
				// A separator preceded by a backslash is skipped and left in the key. "a\=b=c"
				// yields key "a\=b" and value "c".
				if (line.charAt(i - 1) != '\\') {
					return i;
				}
				break;
			case '\t':
			case ' ':
				// Whitespace ends the key. An '=' or ':' that follows only whitespace is the separator.
				int j = i;
				while (j + 1 < len && (line.charAt(j + 1) == ' ' || line.charAt(j + 1) == '\t')) {
					j++;
				}
				if (j + 1 < len && (line.charAt(j + 1) == '=' || line.charAt(j + 1) == ':')) {
					return j + 1;
				}
				return i;
			default:
				break;
			}
		}
		return 0;

	}

	/**
	 * Transform the propertiesFile in the properties object
	 * 
	 * @return properties object same as propertiesFile
	 * @throws IOException
	 */
	public Properties toProperties() throws IOException {
		final Properties properties = new Properties();
		// This re-reads the file, so values set but not yet written are dropped and the dirty flag
		// is cleared.
		this.read();
		for (final String key : this.keyValueMap.keySet()) {
			properties.put(key, this.keyValueMap.get(key).value);
		}
		return properties;
	}

	/**
	 * Transform a propertiesFile in parameter in properties
	 * 
	 * @param filePath
	 * @return properties object same as filePath
	 * @throws IOException
	 */
	public static Properties toProperties(final String filePath) throws IOException {
		// The path is resolved through the classpath, unlike the single-argument constructor.
		final PropertiesFile propertiesFile = new PropertiesFile(filePath, true);
		return propertiesFile.toProperties();
	}

}
