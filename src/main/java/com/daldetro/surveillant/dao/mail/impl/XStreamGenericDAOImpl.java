/*
 * Stores each object as its own XStream XML file named <id>.<suffix> inside saveDirectory, and
 * reads, lists and deletes those files by id. The shared counter currentId supplies ids to objects
 * saved without one. afterPropertiesSet, which Spring calls once properties are set, creates the
 * directory and moves the counter past the highest id already on disk, so it must run before the
 * first save. I/O failures from FileUtil surface as DAOException.
 */
package com.daldetro.surveillant.dao.mail.impl;

import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.commun.technical.spring.hibernate.DAOException;
import com.daldetro.surveillant.dao.mail.IIdGetterAndSetter;
import com.daldetro.surveillant.dao.mail.IXStreamGenericDAO;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;

/**
 * Generic DAO dealing directly with Java object. Each object is stored in its own XML file.<br>
 */
public class XStreamGenericDAOImpl<T extends IIdGetterAndSetter> implements IXStreamGenericDAO<T>, InitializingBean {

	private final transient Logger logger = Logger.getLogger(getClass());

	/**
	 * Next id to hand out; afterPropertiesSet raises it above the ids found on disk, and nextId
	 * returns it and then advances it.
	 */
	private long currentId = 0;
	private String saveDirectory;
	private XStream xStream;
	/**
	 * Extension used in every file name; it stays "xstream" unless a constructor or the setter
	 * replaces it.
	 */
	private String fileSuffix = "xstream";

	public XStreamGenericDAOImpl() {
		super();
	}

	public XStreamGenericDAOImpl(XStream pXStream) {
		super();
		xStream = pXStream;
	}

	public XStreamGenericDAOImpl(XStream pXStream, String pSaveDirectory, String pFileSuffix) {
		super();
		xStream = pXStream;
		saveDirectory = pSaveDirectory;
		fileSuffix = pFileSuffix;
	}

	@Override
	public void save(T pObjectToSave) throws DAOException {
		try {
			// Only objects without an id get a new one, so saving an object that already has an id
			// overwrites its existing file.
			if (pObjectToSave.getId() == null) {
				pObjectToSave.setId(Long.valueOf(nextId()));
			}
			FileUtil.toXStreamFile(xStream, pObjectToSave, gimeCorrespondingFileName(pObjectToSave));
		} catch (IOException exception) {
			throw new DAOException(exception);
		}

	}

	@Override
	public void delete(T pObjectToDelete) throws DAOException {
		try {
			FileUtil.deleteFile(gimeCorrespondingFileName(pObjectToDelete));
		} catch (IOException exception) {
			throw new DAOException(exception);
		}
	}

	@Override
	public List<T> loadAll() throws DAOException {
		final List<T> lPersistedObjectList = new ArrayList<>();
		File[] lFileList = FileUtil.getFileList(saveDirectory);
		for (File file : lFileList) {
			try {
				Long fileId = Long.valueOf(gimeCorrespondingId(file));
				// A file is loaded only when its name is exactly the parsed id plus the suffix:
				// with suffix "mail", "7.mail" loads, while "007.mail" (parsed as 7) and "7.bak"
				// are skipped.
				if (file.getName().equals(fileId + "." + fileSuffix)) {
					lPersistedObjectList.add(load(fileId));
				}
			} catch (Exception e) {
				logger.warn("Impossible to convert file: " + file.getAbsolutePath() + "/" + file.getName() + " with XStream. File ignored", e);
			}

		}
		return lPersistedObjectList;
	}

	/**
	 * <p>
	 * Generates a synchronized ID when saving objects.
	 * </p>
	 * 
	 * @return the next ID
	 * */
	private synchronized long nextId() {
		// Post-increment returns the current value and then advances it: with currentId 11 the
		// caller gets 11 and the next call gets 12.
		return currentId++;
	}

	private String gimeCorrespondingFileName(T pPersistedObject) {
		return gimeCorrespondingFileName(pPersistedObject.getId());
	}

	private String gimeCorrespondingFileName(Long pIdentifiant) {
		// Example: directory "/data", id 5 and suffix "mail" give "/data/5.mail"; a null id puts
		// "null" in the name.
		return saveDirectory + "/" + pIdentifiant + "." + fileSuffix;
	}

	private long gimeCorrespondingId(File file) throws DAOException {
		try {
			// Takes the text before the first dot: "12.mail" gives 12, while a name such as
			// "notes.txt" fails to parse and becomes a DAOException.
			return Long.parseLong(file.getName().split("[.]")[0]);
		} catch (Exception pException) {
			throw new DAOException("Impossible to parse file name: " + file.getName());
		}
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// saveDirectory must already be set, because new File rejects a null path with a
		// NullPointerException.
		File directory = new File(saveDirectory);
		if (!directory.exists()) {
			directory.mkdirs();
		}
		// Ids come from every file whose name starts with a number, whatever its suffix; files
		// 3.mail and 10.mail leave currentId at 11.
		File[] lFileList = FileUtil.getFileList(saveDirectory);
		for (File file : lFileList) {
			try {
				long fileId = gimeCorrespondingId(file);
				// next generated ID must follow the highest one already stored
				if (fileId >= currentId) {
					currentId = fileId + 1;
				}
			} catch (Exception pException) {
				// not worried !
			}
		}
	}

	@SuppressWarnings("unchecked")
	// NOSONAR
	@Override
	public T load(Long pIdentifiant) throws DAOException {
		// load treats a missing file as an error wrapped in DAOException, unlike get.
		String lFileName = gimeCorrespondingFileName(pIdentifiant);
		try {
			return (T) FileUtil.fromXStreamFile(xStream, lFileName);
		} catch (IOException pIOException) {
			throw new DAOException(pIOException);
		}
	}

	@SuppressWarnings("unchecked")
	// NOSONAR
	@Override
	public T get(Long pIdentifiant) throws DAOException {
		String lFileName = gimeCorrespondingFileName(pIdentifiant);
		try {
			// FileNotFoundException is a subclass of IOException, so its catch must come first for
			// a missing file to return null instead of throwing.
			return (T) FileUtil.fromXStreamFile(xStream, lFileName);
		} catch (FileNotFoundException pFileNotFoundException) {
			return null;
		} catch (IOException pIOException) {
			throw new DAOException(pIOException);
		}
	}

	@Override
	public boolean exists(Long pIdentifiant) throws DAOException {
		String lFileName = gimeCorrespondingFileName(pIdentifiant);
		File file = new File(lFileName);
		// Checks only that the file is present; its content is neither read nor parsed.
		return file.exists();
	}

	public String getSaveDirectory() {
		return saveDirectory;
	}

	/**
	 * Changing the directory after afterPropertiesSet does not rescan it, so currentId still
	 * reflects the old directory.
	 */
	public void setSaveDirectory(String pSaveDirectory) {
		this.saveDirectory = pSaveDirectory;
	}

	public XStream getXStream() {
		return xStream;
	}

	public void setXStream(XStream pXStream) {
		xStream = pXStream;
	}

	public String getFileSuffix() {
		return fileSuffix;
	}

	public void setFileSuffix(String pFileSuffix) {
		fileSuffix = pFileSuffix;
	}

	@Override
	public void deleteAll(List<T> pListToDelete) throws DAOException {
		for (T objectToDelete : pListToDelete) {
			// Stops at the first delete that fails, which leaves the remaining objects in place.
			delete(objectToDelete);
		}

	}

	@Override
	public void deleteAll() throws DAOException {
		// Deletes only the files that loadAll can read; any file it skips stays on disk.
		deleteAll(loadAll());
	}

}
