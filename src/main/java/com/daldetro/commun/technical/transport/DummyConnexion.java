/*
 * A connection that fails on every operation: each internal I/O hook throws IOException, and open
 * and close throw ConnexionException, all with the same fixed message. It is built from a device
 * resource alone and passes null as the parent's first constructor argument, so only the resource
 * identifies it.
 */
package com.daldetro.commun.technical.transport;

import java.io.IOException;

/**
 * <b>connexion factice levant que des ConnexionException</b>
 */
public class DummyConnexion extends AbstractConnexion {

    private static final String DUMMY_CONNEXION = "dummy connexion";

    public DummyConnexion (final SesDeviceResource sesDeviceResource) {

        super(null, sesDeviceResource);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean availableInternal () throws IOException {

        // available reports a failure instead of false, so a caller polling for input gets an
        // error rather than an empty result.
        throw new IOException(DUMMY_CONNEXION);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int readNotBlockingInternal () throws IOException {

        throw new IOException(DUMMY_CONNEXION);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void close () throws ConnexionException {

        // close fails as well, so this method never moves the object to a closed state.
        throw new ConnexionException(DUMMY_CONNEXION);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void flushOutputNotBlockingInternal () throws IOException {

        throw new IOException(DUMMY_CONNEXION);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void open () throws ConnexionException {

        throw new ConnexionException(DUMMY_CONNEXION);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void writeNotBlockingInternal (final int value) throws IOException {

        throw new IOException(DUMMY_CONNEXION);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void writeNotBlockingInternal (final byte[] value) throws IOException {

        throw new IOException(DUMMY_CONNEXION);
    }

}
