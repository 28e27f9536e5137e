/*
 * Base for write-only parallel port connections. Subclasses assign outputStream to the raw port
 * stream when opening, and openInternal wraps it in a buffer. Single bytes, byte arrays and
 * flushes all go through that buffer. Nothing is ever read, because availableInternal always
 * reports no data.
 */
package com.daldetro.commun.technical.transport.parallel;

import com.daldetro.commun.technical.transport.AbstractNotBlockingConnexion;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.SesDeviceResource;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class AbstractParallelConnexion extends AbstractNotBlockingConnexion {
    protected final transient Integer timeout;
    protected transient BufferedOutputStream bufferedOutputStream;
    protected transient OutputStream outputStream;

    public AbstractParallelConnexion(Integer timeout, final SesDeviceResource sesDeviceResource) {
        super(timeout, sesDeviceResource);
        this.timeout = timeout;
        opened = false;
    }// Cstor()


    //////////////////////////////////////////////////////////////////////////////////////
    // OPEN
    //////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void openInternal() throws ConnexionException {
        // Wraps whatever outputStream holds at this moment, so a subclass must assign it first.
        // Reassigning outputStream later is not seen by the buffer.
        bufferedOutputStream = new BufferedOutputStream(outputStream);
    }// openInternal()

    //////////////////////////////////////////////////////////////////////////////////////
    // WRITE
    //////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void writeInternal(int value) throws IOException {
        bufferedOutputStream.write(value);
    }// writeInternal()

    @Override
    protected void writeInternal(byte[] value) throws IOException {
        bufferedOutputStream.write(value);
    }// writeInternal()

    @Override
    protected void flushOutputInternal() throws IOException {
        bufferedOutputStream.flush();
    }// flushOutputInternal()

    @Override
    protected int writeTimeout() {
        // 60000 ms, so a write may take up to one minute.
        return 60000;
    }// writeTimeout()

    @Override
    public void closeInternal() throws ConnexionException {
        // Closing the buffer flushes pending bytes and closes outputStream through it. If that
        // close throws, the explicit outputStream.close() is skipped and the error surfaces as a
        // ConnexionException.
        try {
            bufferedOutputStream.close();
            outputStream.close();
        } catch (IOException e) {
            throw new ConnexionException("close error for ", e);
        }// try/catch
    }// closeInternal()

    @Override
    protected boolean availableInternal() throws IOException {
        return false;
    }// availableInternal()

}
