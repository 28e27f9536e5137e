/*
 * Binds the generic one-XML-file-per-object store to PersistedMail, using the XStream built by the
 * surveillant helper and the "mail" file suffix.
 */
package com.daldetro.surveillant.dao.mail.impl;

import com.daldetro.surveillant.assistant.XStreamSurveillantHelper;
import com.daldetro.surveillant.dao.mail.IPersistedMailDAO;
import com.daldetro.surveillant.entite.mail.PersistedMail;

/**
 * <p>
 * Generic DAO for XML mail persistence based on Java objects<br>
 */
public class PersistedMailDAOImpl extends XStreamGenericDAOImpl<PersistedMail> implements IPersistedMailDAO {

	public PersistedMailDAOImpl() {
		// The directory stays null here, so setSaveDirectory must be called before
		// afterPropertiesSet runs.
		this(null);
	}

	public PersistedMailDAOImpl(String pSaveDirectory) {
		super(XStreamSurveillantHelper.buildXStream(), pSaveDirectory, "mail");
	}

}
