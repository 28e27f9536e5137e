/*
 * Supplies AbstractEmissionPersistenceJoafip with its newFilePersistence hook by choosing the true
 * variant of the inherited newFilePersistence(boolean). The meaning of the flag, and when the hook
 * runs, both come from the parent class.
 */
package com.daldetro.emissionpersistence.impl;

import net.sf.joafip.service.FilePersistenceClassNotFoundException;
import net.sf.joafip.service.FilePersistenceDataCorruptedException;
import net.sf.joafip.service.FilePersistenceException;
import net.sf.joafip.service.FilePersistenceInvalidClassException;
import net.sf.joafip.service.FilePersistenceNotSerializableException;

/**
 * JOAFIP manager creating its file persistence with newFilePersistence(true)
 * 
 */
public class EmissionPersistenceJoafipMgrDriverImpl
        extends AbstractEmissionPersistenceJoafip{

    /**
     * Passes the flag file name and the data directory unchanged to the parent. Unlike
     * EmissionPersistenceJoafipMgrImpl, it declares no checked exception.
     */
    public EmissionPersistenceJoafipMgrDriverImpl(final String nomFichierFlag, final String repertoireDonnees) {
        super(nomFichierFlag, repertoireDonnees);
    }

    @Override
    protected void newFilePersistence()
            throws FilePersistenceException, FilePersistenceInvalidClassException,
            FilePersistenceNotSerializableException, FilePersistenceClassNotFoundException,
            FilePersistenceDataCorruptedException {
        newFilePersistence(true);
    }

}
