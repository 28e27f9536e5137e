/*
 * Extends the basic DAO for list types bounded by IEmissionListForTime and changes only load, so
 * callers never receive null.
 */
package com.daldetro.emissionpersistence.impl;

import com.daldetro.allemission.IEmissionListForTime;
import com.daldetro.emission.service.EmissionException;

/**
 * remplace si la liste est chargée à null, une liste vide
 * 
 */
public class EmissionListDAOJoafipImpl<T extends IEmissionListForTime>
        extends BasicDAOJoafipImpl<T>{

    public EmissionListDAOJoafipImpl(final IEmissionPersistenceJoafipMgr persistence, final String idListInFile) {
        super(persistence, idListInFile);
    }

    @Override
    public T load() throws EmissionException {
        T loadedObject = super.load();
        try {
            if (loadedObject == null) {
                // This needs an accessible no-argument constructor. If the class resolved to an
                // interface bound such as IEmissionListForTime, newInstance fails and the failure
                // comes back as EmissionException. The new instance is not saved.
                loadedObject = getClassUsed().newInstance();
            }
        } catch (Exception e) {
            throw new EmissionException(e);
        }
        return loadedObject;
    }

}
