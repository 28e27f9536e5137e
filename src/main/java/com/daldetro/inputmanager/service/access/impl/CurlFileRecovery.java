/*
 * Downloads one remote file with curl into a local temporary directory, checks that it is
 * complete, and hands it to the incoming and destination locations provided by
 * AbstractFileRecovery. treatFile reads settings from a curl properties file, falling back to the
 * access configuration. It then tries each configured extension in turn until a download succeeds.
 * The same CurlGlue handle stays open from findFileToDownload into verifyAndSynchronizeFile, which
 * may send a second request for a flag file. Each branch closes the handle once. synchroniseFile
 * then copies and moves the local file.
 */
package com.daldetro.inputmanager.service.access.impl;

import com.daldetro.commun.client.assistant.LocaleMgr;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.EnumCurlErrorCode;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.EnumTypeSynchronization;
import com.daldetro.commun.technical.io.FileReadingUtil;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.commun.technical.tools.util.PropertiesFile;
import com.daldetro.inputmanager.entite.access.InputManagerAccessFileException;
import com.daldetro.inputmanager.service.curl.CurlWriteImpl;
import com.daldetro.inputmanager.service.curl.CurlWriteSynchImpl;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Properties;
import java.util.StringTokenizer;

import net.haxx.curl.CurlGlue;
import net.haxx.curl.CurlWrite;

/**
 * class to recover archive per Curl
 */
public class CurlFileRecovery extends AbstractFileRecovery {
	private static final String USERNAME_KEY = "curl.user";

	private static final String PASSWORD_KEY = "curl.password";

	private static final String URL_KEY = "curl.url";

	private static final String FILE_KEY = "curl.file";

	/**
	 * point to separate name and extension
	 */
	private static final String POINT = ".";

	private static final String EXTENSION_KEY = "curl.extension";

	private static final String EXTENSION_SEPARATOR = ",";

	/**
	 * Starts empty and is replaced on each successful import, so a failed import keeps the
	 * previously loaded values and the configuration fallbacks apply only to missing or empty
	 * keys.
	 */
	private Properties properties = new Properties();

	@Override
	public boolean treatFile() throws InterruptedException, InputManagerAccessFileException {
		try {
			// An IOException here is only logged, and the download continues with whatever
			// properties were already loaded.
			importFileConfigureCurlProperties();
		} catch (IOException exception) {
			logger.error("can't import properties file for curl config", exception);
		}
		String remoteServerUserName, remoteServerPassword, remoteFileName, remoteFileExtension, url, remoteFileExtensionSynchro;
		// Gets remote parameters
		remoteServerUserName = gimeRemoteServerUsername();
		remoteServerPassword = gimeRemoteServerPassword();
		remoteFileName = gimeRemoteFileName();
		// The extension of the flag file used for the synchronization.
		// Required for EnumTypeSynchronization.FLAG
		remoteFileExtensionSynchro = gimeExtension(configurationAccessInputManager.getRemoteFileExtensionSynchro());
		// Null when no extension is configured anywhere, in which case the loop below never runs
		// and the method logs that no file was found.
		String[] extensions = gimeExtensions();
		// find file to download and check for synchronization
		boolean found = false;
		int i = 0;
		while (!found && extensions != null && i < extensions.length) {
			url = gimeRemoteDirectory();
			remoteFileExtension = gimeExtension(extensions[i++]);
			url += remoteFileName + remoteFileExtension;
			// Credentials are added as a query only when both are non-empty, and they are
			// URL-encoded so characters such as '&' or '=' cannot break the query;
			// synchronizeWithFlag relies on the "?user=" marker added here.
			if (!isEmptyParameter(remoteServerUserName) && !isEmptyParameter(remoteServerPassword)) {
				url += "?user=" + encodeQueryValue(remoteServerUserName) + "&password="
						+ encodeQueryValue(remoteServerPassword);
			}

			CurlGlue curlGlue = new CurlGlue();
			// On success the handle is left open for the synchronization step; on failure
			// findFileToDownload has already closed it and a fresh handle is made for the next
			// extension.
			found = findFileToDownload(url, remoteFileExtension, remoteFileName, curlGlue);
			if (found) {
				boolean ret = verifyAndSynchronizeFile(curlGlue, url, remoteFileName, remoteFileExtension,
						remoteFileExtensionSynchro);
				// Removes the temporary download even when synchronization did not succeed, so a
				// later attempt starts without a leftover file of the same name.
				deleteFileOrDirectory(new File(FileUtil.getAbsolutePathOfRelativePath(tempPath) + File.separator
						+ remoteFileName + remoteFileExtension));
				return ret;
			}
		}
		if (!found) {
			logger.warn("no file found to download");
		}
		return false;
	}

	/**
	 * Picks the branch from the configured synchronization type: FLAG fetches the flag file first,
	 * CHARACTER_IN_FILE scans the downloaded data, and NAME accepts the file as is; returns true
	 * only when synchroniseFile has run.
	 */
	private boolean verifyAndSynchronizeFile(CurlGlue curlGlue, String url, String remoteFileName,
			String remoteFileExtension, String remoteFileExtensionSynchro)
			throws InputManagerAccessFileException, InterruptedException {
		logger.info("curl file to download :" + remoteFileName + remoteFileExtension);
		// the password is masked before logging
		logger.info("curl url :" + url.replaceAll("password=[^&]*", "password=*****"));
		if (EnumTypeSynchronization.FLAG.equals(configurationAccessInputManager.getTypeSynchronization())) {
			logger.info("Synchronization type for curl is: FLAG");
			if (synchronizeWithFlag(url, remoteFileExtension, remoteFileExtensionSynchro, remoteFileName, curlGlue)) {
				return synchroniseFile(remoteFileExtension, remoteFileName, remoteFileExtensionSynchro);
			}
		}
		if (EnumTypeSynchronization.CHARACTER_IN_FILE
				.equals(configurationAccessInputManager.getTypeSynchronization())) {
			logger.info("Synchronization type for curl is: CHARACTER_IN_FILE");
			if (synchronizeWithCharacterInFile(remoteFileExtension, remoteFileName)) {
				curlGlue.close();
				return synchroniseFile(remoteFileExtension, remoteFileName, remoteFileExtensionSynchro);
			}
		}
		if (EnumTypeSynchronization.NAME.equals(configurationAccessInputManager.getTypeSynchronization())) {
			curlGlue.close();
			return synchroniseFile(remoteFileExtension, remoteFileName, remoteFileExtensionSynchro);
		}
		// The FLAG branch skips this close because synchronizeWithFlag closes the handle on each
		// of its return paths; every other type that did not return above still owns an open
		// handle.
		if (!EnumTypeSynchronization.FLAG.equals(configurationAccessInputManager.getTypeSynchronization())) {
			curlGlue.close();
		}
		return false;
	}

	/**
	 * @param remoteFileExtension
	 * @param remoteFileName
	 * @return
	 */
	private boolean synchronizeWithCharacterInFile(String remoteFileExtension, String remoteFileName) {
		// Checks the copy already downloaded into the temporary directory, so no second request is
		// needed; finding the expected character resets the inherited not-synchronized counter,
		// and a read error counts as not synchronized.
		File file = new File(FileUtil.getAbsolutePathOfRelativePath(tempPath) + File.separator + remoteFileName
				+ remoteFileExtension);
		try {
			if (FileReadingUtil.searchCharacterInFile(file,
					configurationAccessInputManager.getCharacterExpectedInFile())) {
				logger.info("file " + file.getName() + " is synchronized by character in file");
				nombreFoisNonSynchronise = 0;
				return true;
			}
		} catch (IOException e) {
			logger.warn("cannot read the file", e);
			return false;
		}
		logger.info("file " + file.getName()
				+ " is not synchronized by character in file, because character of synchronization not found");
		return false;
	}

	/**
	 * @param url
	 * @param remoteFileExtension
	 * @param remoteFileExtensionSynchro
	 * @param remoteFileName
	 * @param curlGlue
	 * @return
	 * @throws InterruptedException
	 * @throws InputManagerAccessFileException
	 */
	private boolean synchronizeWithFlag(String url, String remoteFileExtension, String remoteFileExtensionSynchro,
			String remoteFileName, CurlGlue curlGlue) throws InterruptedException, InputManagerAccessFileException {
		int perform = 0;
		String remoteFileSynchro = remoteFileName + remoteFileExtensionSynchro;
		CurlWriteSynchImpl curlWriteFlg = new CurlWriteSynchImpl(
				FileUtil.getAbsolutePathOfRelativePath(tempPath) + File.separator + remoteFileSynchro);
		String urlSynchro = "";
		// The flag URL is built only when the URL path, before any credential query, ends with the
		// data extension; otherwise urlSynchro stays empty and curl is given an empty URL.
		int queryStart = url.lastIndexOf("?user=");
		String urlPath = queryStart < 0 ? url : url.substring(0, queryStart);
		String urlQuery = queryStart < 0 ? "" : url.substring(queryStart);
		if (urlPath.endsWith(remoteFileExtension)) {
			urlSynchro = urlPath.substring(0, urlPath.lastIndexOf(remoteFileExtension)) + remoteFileExtensionSynchro
					+ urlQuery;
		}
		// Execute Curl function to try and get a file.
		try {
			perform = performCurl(urlSynchro, curlGlue, curlWriteFlg);
		} catch (Exception exception) {
			logger.error("An error occured when trying to execute Curl", exception);
			curlGlue.close();
			return false;
		}

		if (perform != 0) {
			// The non-zero curl return code is turned into a translated message through the locale
			// keys built by transformEnumToKey.
			logger.warn("Curl flag error :" + gimeTranslationForCurlErrorMessage(perform));
			curlGlue.close();
			return false;
		}
		curlGlue.close();
		return true;
	}

	/**
	 * find the first file to download
	 * 
	 * @param url
	 * @param remoteFileExtension
	 * @param remoteFileName
	 * @param curlGlue
	 * @return
	 */
	private boolean findFileToDownload(String url, String remoteFileExtension, String remoteFileName,
			CurlGlue curlGlue) {
		int perform = 0;
		String tempFile = FileUtil.getAbsolutePathOfRelativePath(tempPath) + File.separator + remoteFileName
				+ remoteFileExtension;
		CurlWriteImpl curlWrite = new CurlWriteImpl(tempFile);
		// Execute Curl function to try and get a file.
		try {
			perform = performCurl(url, curlGlue, curlWrite);
		} catch (Exception exception) {
			logger.error("An error occured when trying to execute Curl", exception);
			curlGlue.close();
			return false;
		}
		boolean found;
		if (perform != 0) {
			curlGlue.close();
			found = false;
		} else {
			found = true;
		}
		return found;
	}

	/**
	 * @param remoteFileExtension
	 * @param remoteFileName
	 * @param remoteFileExtensionSynchro
	 * @throws InterruptedException
	 * @throws InputManagerAccessFileException
	 */
	private boolean synchroniseFile(String remoteFileExtension, String remoteFileName,
			String remoteFileExtensionSynchro) throws InterruptedException, InputManagerAccessFileException {
		boolean ret = false;
		File remoteFile = new File(FileUtil.getAbsolutePathOfRelativePath(tempPath) + File.separator + remoteFileName
				+ remoteFileExtension);
		if (remoteFile != null) {
			String tempFileName = remoteFile.getName();
			File fileIncoming = obtainFileIncoming(tempFileName);
			File fileRenamed = obtainFileDestination(tempFileName);
			File fileFlag = new File(
					FileUtil.getAbsolutePathOfRelativePath(tempPath + File.separator + remoteFileName
							+ remoteFileExtensionSynchro));
			logger.info("the file " + tempFileName + " will be moved");
			copyFile(remoteFile, fileIncoming);
			logger.info("the file " + fileIncoming.getName() + " will be moved");
			moveFile(fileIncoming, fileRenamed);
			logger.info("move local file " + fileRenamed.getAbsolutePath() + " done. And delete file "
					+ fileFlag.getName());
			deleteFileOrDirectory(remoteFile);
			// Does this process use a flag for synchronization?
			if (fileFlag.exists() && isFichierFlag()) {
				deleteFileOrDirectory(fileFlag);
			}
			ret = true;
		}
		return ret;
	}

	@Override
	protected boolean isFichierFlag() {
		return ((configurationAccessInputManager.getRemoteFileExtensionSynchro().length() != 0)
				&& !isFileSynchronizedByCharacterInFile());
	}

	/**
	 * lancement Curl
	 */
	public int performCurl(String url, CurlGlue curlGlue, CurlWrite curlWrite) throws Exception {
		// URL
		curlGlue.setopt(10002, url);
		// WRITEFUNCTION
		curlGlue.setopt(20011, curlWrite);
		// SSL_VERIFYPEER
		curlGlue.setopt(64, 1);
		// FAILONERROR
		curlGlue.setopt(45, 1);
		// FOLLOWLOCATION
		curlGlue.setopt(52, 1);
		// POST
		curlGlue.setopt(47, 1);
		// POSTFIELDS
		curlGlue.setopt(10015, "");
		return curlGlue.perform();
	}

	/**
	 * @return the username to connect to the remote server or null if not
	 *         defined
	 */
	private String gimeRemoteServerUsername() {
		String username = null;

		// A value in the curl properties file overrides the access configuration, and an empty
		// value counts as absent; the same rule applies to the password, URL and file name below.
		username = properties.getProperty(USERNAME_KEY);
		if (isEmptyParameter(username)) {
			username = configurationAccessInputManager.getUsername();
		}

		return username;
	}

	/**
	 * @return the password to connect to the remote server or null if not
	 *         defined
	 */
	private String gimeRemoteServerPassword() {
		String password = null;

		password = properties.getProperty(PASSWORD_KEY);
		if (isEmptyParameter(password)) {
			password = configurationAccessInputManager.getPassword();
		}

		return password;
	}

	/**
	 * @return the directory where to find files on remote server
	 */
	private String gimeRemoteDirectory() {
		String url = null;

		url = properties.getProperty(URL_KEY);
		if (isEmptyParameter(url)) {
			url = configurationAccessInputManager.getRemoteDirectory();
		}

		// Finalize URL
		if (url != null && !url.endsWith("/")) {
			url += "/";
		}

		return url;
	}

	/**
	 * @return the name of the file to download from remote server
	 */
	private String gimeRemoteFileName() {
		String fileName = null;

		fileName = properties.getProperty(FILE_KEY);
		if (isEmptyParameter(fileName)) {
			fileName = configurationAccessInputManager.getPatternRemoteFile();
		}

		// Everything from the first dot on is dropped, so "data.csv.gz" becomes "data"; extensions
		// come only from the extension settings.
		if (!fileName.contains(POINT)) {
			return fileName;
		}

		return fileName.substring(0, fileName.indexOf(POINT));
	}

	/**
	 * @return the extensions of the file to download from remote server
	 */
	private String[] gimeExtensions() {
		String extension;

		// search first in the curl properties file
		extension = properties.getProperty(EXTENSION_KEY);
		if ((extension == null) || extension.isEmpty()) {
			extension = configurationAccessInputManager.getRemoteFileExtension();
		}
		if ((extension != null) && !extension.isEmpty()) {
			// A comma-separated list such as "csv,txt" yields one entry per extension, each later
			// normalised by gimeExtension.
			return extension.split(EXTENSION_SEPARATOR);
		} else {
			return null;
		}
	}

	private String gimeExtension(String extension) {
		// Normalises to a leading dot: null, blank or "." give "", "csv" gives ".csv", and ".csv"
		// is returned unchanged.
		if ((extension == null) || "".equals(extension.trim()) || POINT.equals(extension.trim())) {
			return "";
		} else if (extension.startsWith(POINT)) {
			return extension;
		} else {
			return POINT + extension;
		}
	}

	/**
	 * @param curlErrorCode
	 * @return translation of curl error code
	 */
	private String gimeTranslationForCurlErrorMessage(int curlErrorCode) {
		return LocaleMgr.getTranslation(transformEnumToKey(EnumCurlErrorCode.getCurlErrorCode(curlErrorCode)),
				LocaleMgr.DEFAULT_LOCALE);
	}

	/**
	 * @param enumCurlErrorCode
	 * @return key to locale manager
	 */
	private String transformEnumToKey(EnumCurlErrorCode enumCurlErrorCode) {
		// Builds a locale key from the enum constant name, split on underscores and capitalised
		// per word; a constant named ABC_DEF would give "curl.Abc.Def".
		StringBuffer result = new StringBuffer("curl");
		StringTokenizer stk = new StringTokenizer(enumCurlErrorCode.toString(), "_");
		while (stk.hasMoreTokens()) {
			String token = stk.nextToken();
			result.append("." + token.substring(0, 1).toUpperCase() + token.substring(1).toLowerCase());
		}
		return result.toString();
	}

	private boolean isEmptyParameter(String parameter) {
		return (parameter == null) || parameter.isEmpty();
	}

	private String encodeQueryValue(String value) {
		try {
			// UTF-8 support is required of every Java platform, so the checked exception is
			// rewrapped unchecked; spaces are encoded as '+'.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException exception) {
			throw new IllegalStateException(exception);
		}
	}

	private void importFileConfigureCurlProperties() throws IOException {
		// The file location comes from the "curlConfigPath" resource of the Spring context, and
		// the whole set of properties is replaced on each call.
		properties = PropertiesFile
				.toProperties(ContextFactory.getInstance().getRessource("curlConfigPath", String.class));
	}

}
