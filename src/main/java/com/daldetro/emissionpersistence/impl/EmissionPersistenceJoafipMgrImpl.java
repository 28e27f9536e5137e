/*
 * Same manager as the driver variant but passes false to the inherited
 * newFilePersistence(boolean). The two classes differ only in this argument and in their
 * constructor's throws clause.
 */
package com.daldetro.emissionpersistence.impl;

import net.sf.joafip.service.FilePersistenceClassNotFoundException;
import net.sf.joafip.service.FilePersistenceDataCorruptedException;
import net.sf.joafip.service.FilePersistenceException;
import net.sf.joafip.service.FilePersistenceInvalidClassException;
import net.sf.joafip.service.FilePersistenceNotSerializableException;

/**
 * JOAFIP manager
 * 
 */
public class EmissionPersistenceJoafipMgrImpl
        extends AbstractEmissionPersistenceJoafip {

    /**
     * Declares throws Exception, so callers must catch it or declare it themselves.
     */
    public EmissionPersistenceJoafipMgrImpl(final String nomFichierFlag, final String repertoireDonnees)
            throws Exception {
        super(nomFichierFlag, repertoireDonnees);
    }

    @Override
    protected void newFilePersistence()
            throws FilePersistenceException, FilePersistenceInvalidClassException,
            FilePersistenceNotSerializableException, FilePersistenceClassNotFoundException,
            FilePersistenceDataCorruptedException {
        newFilePersistence(false);
    }

}
