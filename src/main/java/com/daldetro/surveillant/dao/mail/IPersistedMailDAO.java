package com.daldetro.surveillant.dao.mail;

import com.daldetro.surveillant.entite.mail.PersistedMail;

/**
 * Fixes the stored type to PersistedMail; every operation comes from IXStreamGenericDAO.
 */
public interface IPersistedMailDAO extends IXStreamGenericDAO<PersistedMail> {
	// simply a marker interface
}
