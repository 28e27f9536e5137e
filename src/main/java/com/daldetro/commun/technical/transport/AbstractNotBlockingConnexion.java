/*
 * Adds optional timeouts on top of AbstractConnexion. For open, close, write and flush, a zero
 * writeTimeout() calls the subclass's *Internal method directly; any other value routes the call
 * through the matching Timeout* helper built for this connection. Reads always go through the
 * timeout reader and are retried while readTimeout allows. open prepares with openImpl, performs
 * the timed or direct open, and sets opened only on success. close always stops all five helpers
 * and calls closeImpl, even when closing fails.
 */
package com.daldetro.commun.technical.transport;

import java.io.IOException;

public abstract class AbstractNotBlockingConnexion extends AbstractConnexion
{
    // classes where all connexion timeout are managed
    private final TimeoutOpener timeoutOpener;

    private final TimeoutCloser timeoutCloser;

    private final TimeoutReader timeoutReader;

    private final TimeoutWriter timeoutWriter;

    private final TimeoutFlusher timeoutFlusher;

    //------------------------------------------------------------------------------

    public AbstractNotBlockingConnexion(final Object configuration, final SesDeviceResource sesDeviceResource)
    {
        super(configuration, sesDeviceResource);
        this.timeoutOpener = new TimeoutOpener(this);
        this.timeoutCloser = new TimeoutCloser(this);
        this.timeoutReader = new TimeoutReader(this);
        this.timeoutWriter = new TimeoutWriter(this);
        this.timeoutFlusher = new TimeoutFlusher(this);
    }

    //----------------------------------------------------------------------------------

    public void open() throws ConnexionException
    {
        // This runs first, so a second open throws before openImpl prepares anything; it also
        // records the opener trace.
        checkNotAlreadyOpen();

        // openImpl sits outside the try, so if it throws, closeImpl is not called for it.
        openImpl();

        try
        {
            // Opening uses the write timeout, and zero selects the untimed path.
            final int timeoutMs = writeTimeout();
            if (timeoutMs == 0)
            {
                openInternal();
            }
            else
            {
                open(timeoutMs);
            }
        }
        catch (final ConnexionException exception)
        {
            // On failure closeImpl undoes openImpl. opened stays false, so goToCloseState is not
            // involved. Only a ConnexionException triggers this cleanup.
            closeImpl();
            throw exception;
        }

        opened = true;

    }

    //----------------------------------------------------------------------------------

    private void open(final int timeoutMs) throws ConnexionException
    {
        this.timeoutOpener.open(timeoutMs);

        // After a successful timed open the opener trace is replaced with a plain Exception; the
        // untimed path keeps the trace set by checkNotAlreadyOpen.
        lastOpener = new Exception("last opener trace");
    }

    //----------------------------------------------------------------------------------

    protected abstract void openInternal() throws ConnexionException;

    protected abstract void openImpl() throws ConnexionException;

    protected void setReadCanBlock(final boolean value)
    {
        timeoutReader.setReadCanBlock(value);
    }

    //----------------------------------------------------------------------------------

    public void close() throws ConnexionException
    {
        try
        {
            // If the connection is already closed, goToCloseState throws, but the finally block
            // still stops the helpers and calls closeImpl before that exception propagates.
            super.goToCloseState();
            final int timeoutMs = writeTimeout();
            if (timeoutMs == 0)
            {
                closeInternal();
            }
            else
            {
                close(timeoutMs);
            }
        }
        finally
        {
            // All helper threads are stopped before closeImpl, so none of them keeps running
            // against the released resources.
            timeoutCloser.stop();
            timeoutFlusher.stop();
            timeoutOpener.stop();
            timeoutWriter.stop();
            timeoutReader.stop();

            closeImpl();
        }
    }

    //----------------------------------------------------------------------------------

    private void close(final int timeoutMs) throws ConnexionException
    {
        timeoutCloser.close(timeoutMs);
    }

    //----------------------------------------------------------------------------------

    protected abstract void closeInternal() throws ConnexionException;

    protected abstract void closeImpl() throws ConnexionException;

    //----------------------------------------------------------------------------------

    @Override
    protected int readNotBlockingInternal() throws IOException
    {
        // Example with timeout=1000: if the first read returns -1 after 200 ms, then 10*200=2000 <
        // 9000, so the loop retries every 10 ms until it reads a byte or 1000 ms have passed since
        // t0. If the first read took 950 ms, 9500 is not below 9000 and -1 is returned at once. A
        // zero timeout never retries.
        final long t0 = System.currentTimeMillis();
        final int timeout = readTimeout();
        int ret = read(timeout);
        // retry only while less than 90% of the timeout has elapsed
        final boolean timeoutBegun = 10 * (System.currentTimeMillis() - t0) < 9 * timeout;
        if (ret == -1 && timeout != 0 && timeoutBegun)
        {
            do
            {
                try
                {
                    Thread.sleep(10);
                }
                catch (final InterruptedException e)
                {
                    // An interrupt during the pause becomes an IOException, which read() wraps
                    // after closing the connection.
                    throw new IOException(e);
                }
                ret = read(timeout);
            }
            while (ret == -1 && (System.currentTimeMillis() - t0 < timeout));
        }

        return ret;
    }

    //----------------------------------------------------------------------------------

    protected abstract int readTimeout();

    protected abstract int readInternal() throws IOException;

    private int read(final int timeoutMs) throws IOException
    {

        // Unlike writes, reads always go through timeoutReader, even when the timeout is zero.
        return timeoutReader.read(timeoutMs);
    }

    //----------------------------------------------------------------------------------

    @Override
    protected void writeNotBlockingInternal(final byte[] value) throws IOException
    {
        final int timeoutMs = writeTimeout();
        if (timeoutMs == 0)
        {
            writeInternal(value);
        }
        else
        {
            // The timed path writes byte by byte, each byte with its own full timeout, so the
            // total wait can reach the array length times timeoutMs.
            for (final byte oneValue : value)
            {
                // The mask turns a signed byte into 0..255, for example (byte)0xF0, which is -16,
                // becomes 240, so write receives an unsigned value.
                final int oneValueAsInt = oneValue & 255;
                write(oneValueAsInt, timeoutMs);
            }
        }
    }

    //----------------------------------------------------------------------------------

    protected abstract void writeInternal(final byte[] value) throws IOException;

    //----------------------------------------------------------------------------------

    @Override
    protected void writeNotBlockingInternal(final int value) throws IOException
    {
        final int timeoutMs = writeTimeout();
        if (timeoutMs == 0)
        {
            writeInternal(value);
        }
        else
        {
            write(value, timeoutMs);
        }

    }

    //----------------------------------------------------------------------------------

    private void write(final int value, final int timeoutMs) throws IOException
    {

        timeoutWriter.write(value, timeoutMs);
    }

    //----------------------------------------------------------------------------------

    protected abstract void writeInternal(final int value) throws IOException;

    //----------------------------------------------------------------------------------

    @Override
    protected void flushOutputNotBlockingInternal() throws IOException
    {
        final int timeoutMs = writeTimeout();
        if (timeoutMs == 0)
        {
            flushOutputInternal();
        }
        else
        {
            flushOutput(timeoutMs);
        }

    }

    //----------------------------------------------------------------------------------

    private void flushOutput(final int timeoutMs) throws IOException
    {

        timeoutFlusher.flushOutput(timeoutMs);
    }

    //----------------------------------------------------------------------------------

    protected abstract int writeTimeout();

    //----------------------------------------------------------------------------------

    protected abstract void flushOutputInternal() throws IOException;

    //----------------------------------------------------------------------------------
}
