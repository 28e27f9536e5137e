/*
 * Stores, reads and removes one object of type T in a JOAFIP data access session, under the string
 * key idListInFile. Every call fetches the current session from the shared persistence manager
 * rather than keeping one. load casts what the session returns, save writes the object or removes
 * the key when given null, and delete removes the key. load and save log a failure, pass it to the
 * manager's traitementFilePersistenceException, then rethrow it as EmissionException. The
 * constructor resolves the Class of T by reflection, and subclasses read it back through
 * getClassUsed.
 */
package com.daldetro.emissionpersistence.impl;

import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionpersistence.IBasicDAO;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.TypeVariable;

import net.sf.joafip.service.FilePersistenceException;
import net.sf.joafip.service.IDataAccessSession;

import org.apache.log4j.Logger;

/**
 * DAO for JOAFIP persistence
 * 
 * @param <T> data class type
 */
public class BasicDAOJoafipImpl<T>
        implements IBasicDAO<T> {

    private static final Logger LOGGER = Logger.getLogger(BasicDAOJoafipImpl.class);

    /**
     * Key of the stored object; the one-argument constructor leaves it null until setIdListInFile
     * is called.
     */
    private String idListInFile;

    private Class<T> classUsed;

    private final IEmissionPersistenceJoafipMgr persistence;

    /**
     * constructor
     * 
     * @param persistence
     *            persistence manager
     * @param idListInFile
     *            object ID in JOAFIP file
     */
    public BasicDAOJoafipImpl(final IEmissionPersistenceJoafipMgr persistence, final String idListInFile) {
        this(persistence);
        this.idListInFile = idListInFile;
    }

    /**
     * 
     * constructor
     * 
     * @param persistence
     *            persistence manager
     */
    @SuppressWarnings("unchecked")
    public BasicDAOJoafipImpl(final IEmissionPersistenceJoafipMgr persistence) {
        this.persistence = persistence;
        // type argument declared on the superclass of the concrete class
        try {
            // First try: the type argument that the parent class gives BasicDAOJoafipImpl. For
            // class A extends EmissionListDAOJoafipImpl<L>, this finds the type variable T, so the
            // cast to Class throws and the next try runs.
            classUsed = (Class<T>) ((ParameterizedType) getClass().getSuperclass().getGenericSuperclass())
                    .getActualTypeArguments()[0];
        } catch (Exception e1) {
            // type argument declared on the direct superclass
            try {
                // Second try, for the same A: the direct generic superclass is
                // EmissionListDAOJoafipImpl<L>, so this yields L.
                classUsed = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
                        .getActualTypeArguments()[0];
            } catch (Exception e) {
                // type argument is a type variable: use the bound of the declaring class's first type parameter
                classUsed =
                        ((Class<T>) ((TypeVariable<?>) ((ParameterizedType) getClass().getGenericSuperclass())
                                .getActualTypeArguments()[0]).getGenericDeclaration().getTypeParameters()[0]
                                .getBounds()[0]);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public T load() throws EmissionException {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("read pending emission list");
        }
        T liste;
        try {
            final IDataAccessSession dataAccessSession = persistence.getCurrentDataAccessSession();
            // The cast to T is erased, so a stored object of another type is not detected at this
            // point.
            liste = (T) dataAccessSession.getObject(idListInFile);
        } catch (Exception e) {
            LOGGER.info("failed read pending emission list", e);
            // The manager gets the failure before it is wrapped, so its handling runs even if the
            // caller swallows the EmissionException.
            persistence.traitementFilePersistenceException(e);
            throw new EmissionException(e);
        }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("pending emission list readed");
        }
        return liste;
    }

    @Override
    public void delete() throws EmissionException {
        // The session is fetched outside the try, so a failure there is not wrapped. Unlike load
        // and save, this path neither logs nor calls the manager.
        final IDataAccessSession dataAccessSession = persistence.getCurrentDataAccessSession();
        try {
            dataAccessSession.removeObject(idListInFile);
        } catch (FilePersistenceException e) {
            throw new EmissionException(e);
        }
    }

    @Override
    public void save(final T objectToSave) throws EmissionException {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("write pending emission list");
        }
        try {
            final IDataAccessSession dataAccessSession = persistence.getCurrentDataAccessSession();
            // A null object removes the key instead of storing null.
            if (objectToSave == null) {
                dataAccessSession.removeObject(idListInFile);
            } else {
                dataAccessSession.setObject(idListInFile, objectToSave);
            }
        } catch (Exception e) {
            LOGGER.info("failed write pending emission list", e);
            persistence.traitementFilePersistenceException(e);
            throw new EmissionException(e);
        }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("pending emission list writed");
        }
    }

    public Class<T> getClassUsed() {
        return classUsed;
    }

    @SuppressWarnings("unchecked")
    public void setClassUsed(final String classUsed) throws ClassNotFoundException {
        // Replaces the class found by reflection. An unknown name throws ClassNotFoundException
        // and leaves the old value in place.
        this.classUsed = (Class<T>) Class.forName(classUsed);
    }

    public void setIdListInFile(final String idListInFile) {
        this.idListInFile = idListInFile;
    }

}
