/*
 * A connection with no device behind it. Open, close, flush and writes only log a line, every read
 * returns -1 and available reports false. Callers get a working connection object, and the
 * configuration object is passed to the parent unchanged.
 */
package com.daldetro.commun.technical.transport.none;

import com.daldetro.commun.technical.transport.AbstractConnexion;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.SesDeviceResource;

import java.io.IOException;

public class NoneConnection extends AbstractConnexion {

    public NoneConnection(Object configuration, SesDeviceResource sesDeviceResource) {
        super(configuration, sesDeviceResource);
    }// Cstor

    @Override
    protected boolean availableInternal() throws IOException {
        logger.info("close NONE connection");
        return false;
    }// availableInternal()

    @Override
    public void close() throws ConnexionException {
        logger.info("close NONE connection");
    }// close()

    @Override
    protected void flushOutputNotBlockingInternal() throws IOException {
        logger.info("flushOuput in NONE connection");
    }// flushOutputNotBlockingInternal()

    @Override
    public void open() throws ConnexionException {
        logger.info("open NONE connection");
    }// open()

    @Override
    protected int readNotBlockingInternal() throws IOException {
        // Every read returns -1, the end-of-data value, so nothing ever arrives.
        return -1;
    }// readNotBlockingInternal()

    @Override
    protected void writeNotBlockingInternal(int value) throws IOException {
        // The value is only logged; nothing is sent anywhere.
        logger.info("write values in NONE connection: " + value);
    }// writeNotBlockingInternal()

    @Override
    protected void writeNotBlockingInternal(byte[] value) throws IOException {
        logger.info("write values in NONE connection: " + value);
    }// writeNotBlockingInternal()
}// NoneConnection
