/*
 * Base for a device connection that guards read, write, flush and available with an opened flag,
 * while subclasses supply the raw I/O through the abstract *Internal methods. Each public I/O call
 * first asserts that the connection is open, then delegates. On failure it logs the state together
 * with the last opener and last closer traces, closes the connection while ignoring close errors,
 * and rethrows a ConnexionException. Subclasses move between states through checkNotAlreadyOpen
 * and goToCloseState, which also record where the latest open and close happened. Equality and
 * hash code rest only on the device resource.
 */
package com.daldetro.commun.technical.transport;

import com.daldetro.commun.mixte.service.SesTechnicalException;

import java.io.IOException;

import org.apache.log4j.Logger;

public abstract class AbstractConnexion implements ISesConnexion
{
    /**
     * The logger is obtained through getClass(), so messages are logged under the concrete
     * subclass name rather than this base class.
     */
    protected final transient Logger logger = Logger.getLogger(getClass());

    private static final String FAILED_CLEAR_INPUT = "failed clear input for ";

    protected static final String CLOSE_ERROR = "close error for ";

    private static final String ALREADY_CLOSED = "already closed: ";

    private static final String LAST_CLOSED = "last closed";

    private static final String FLUSH_FAILED = "flush failed for ";

    private static final String PORT_CLOSED = "port closed: ";

    private static final String WRITE_FAILED = "write failed for ";

    private static final String READING_FAILED = "reading failed for ";

    private static final String AVAILABLE_FAILED = "available failed for ";

    protected static final String OPEN_ERROR = "open error: ";

    protected static final String PORT_NOT_FOUND = "port not found: ";

    protected static final String ALREADY_OPENED = "port already opened: ";

    /**
     * Only subclasses set this flag to true after a successful open; goToCloseState clears it.
     */
    protected transient boolean opened = false;

    private final Object configuration;

    protected final SesDeviceResource sesDeviceResource;

    /**
     * This exception is created at each close and attached to closed-state exceptions, so a caller
     * can see the stack of whoever closed the connection.
     */
    protected transient Exception lastCloser;

    /**
     * This stays null until the first call to checkNotAlreadyOpen.
     */
    protected transient Exception lastOpener;

    //------------------------------------------------------------------------------

    public AbstractConnexion(Object configuration, SesDeviceResource sesDeviceResource)
    {
        super();
        this.configuration = configuration;
        this.sesDeviceResource = sesDeviceResource;
        // Setting a trace at construction means a closed-state error raised before any open still
        // carries a stack, pointing at where the object was built.
        this.lastCloser = new SesTechnicalException("last closer trace");
        this.opened = false;
    }

    //------------------------------------------------------------------------------

    protected void assertOpened() throws ConnexionIsClosedException
    {
        if (!opened)
        {
            final String message = PORT_CLOSED + sesDeviceResource.toString();
            // The last closer trace is passed along so the caller learns where the connection was
            // closed, not just that it is closed.
            throw new ConnexionIsClosedException(message, lastCloser);
        }
    }

    //------------------------------------------------------------------------------

    /**
     * Clears data input bufferized.
     */
    public void clearInput(final int maxCharacter) throws ConnexionException
    {
        // Pending input is drained one read() at a time, up to maxCharacter reads. The loop calls
        // availableInternal directly, so no open check happens when nothing is pending.
        int count = 0;
        try
        {
            while (availableInternal() && count < maxCharacter)
            {
                read();
                ++count;
            }
        }
        catch (final Exception exception)
        {
            // As in the other I/O methods, any error closes the connection before it is wrapped
            // and rethrown.
            closeIgnoreError();
            throw new ConnexionException(FAILED_CLEAR_INPUT + sesDeviceResource.toString(), exception);
        }

        // Reaching the limit counts as failure whether or not data remains. With maxCharacter=3
        // and exactly 3 pending bytes, the count reaches 3 and the method still closes and throws.
        // With maxCharacter=0 it always throws.
        if (count >= maxCharacter)
        {
            closeIgnoreError();
            throw new ConnexionException(FAILED_CLEAR_INPUT + sesDeviceResource.toString());
        }
    }

    //------------------------------------------------------------------------------

    /**
     * Has the port bufferized data to read.
     */
    public boolean available() throws ConnexionException
    {
        // The open check runs first, so subclass I/O is never touched on a closed connection.
        assertOpened();

        try
        {
            return availableInternal();
        }
        catch (final Exception exception)
        {
            // Logging must come before closeIgnoreError, because closing replaces lastCloser and
            // clears opened; in the other order the log would show the new close instead of the
            // state at the time of failure.
            logWarnLastOpenerAndCloser(exception);
            closeIgnoreError();
            throw new ConnexionException(AVAILABLE_FAILED + sesDeviceResource.toString(), exception);
        }
    }

    protected abstract boolean availableInternal() throws IOException;

    //------------------------------------------------------------------------------

    public int read() throws ConnexionException
    {
        assertOpened();

        try
        {
            // read and available catch every Exception, while write and flush catch only
            // IOException, so a runtime exception thrown while writing or flushing passes through
            // without closing the connection.
            return readNotBlockingInternal();
        }
        catch (final Exception exception)
        {
            logWarnLastOpenerAndCloser(exception);
            closeIgnoreError();
            throw new ConnexionException(READING_FAILED + sesDeviceResource.toString(), exception);
        }
    }

    protected abstract int readNotBlockingInternal() throws IOException;

    //------------------------------------------------------------------------------

    public void write(final byte[] value) throws ConnexionException
    {
        assertOpened();

        try
        {
            writeNotBlockingInternal(value);
        }
        catch (final IOException exception)
        {
            logWarnLastOpenerAndCloser(exception);
            closeIgnoreError();
            throw new ConnexionException(WRITE_FAILED + sesDeviceResource.toString(), exception);
        }
    }

    protected abstract void writeNotBlockingInternal(final byte[] value) throws IOException;

    //------------------------------------------------------------------------------

    public void write(final int value) throws ConnexionException
    {
        assertOpened();

        try
        {
            writeNotBlockingInternal(value);
        }
        catch (final IOException exception)
        {
            logWarnLastOpenerAndCloser(exception);
            closeIgnoreError();
            throw new ConnexionException(WRITE_FAILED + sesDeviceResource.toString(), exception);
        }
    }

    protected abstract void writeNotBlockingInternal(final int value) throws IOException;

    //------------------------------------------------------------------------------

    public void flushOutput() throws ConnexionException
    {
        assertOpened();
        try
        {
            flushOutputNotBlockingInternal();
        }
        catch (final IOException exception)
        {
            logWarnLastOpenerAndCloser(exception);
            closeIgnoreError();
            throw new ConnexionException(FLUSH_FAILED + sesDeviceResource.toString(), exception);
        }
    }

    protected abstract void flushOutputNotBlockingInternal() throws IOException;

    //------------------------------------------------------------------------------

    protected void closeIgnoreError()
    {
        // Here close() may itself throw, for example through goToCloseState when the connection is
        // already closed; that error is only logged, so the original failure stays the one
        // reported to the caller.
        try
        {
            close();
        }
        catch (final Exception exception)
        {
            // we don't care about exception during close
            // the source of close is after a previous exception
            // something have to be closed on a inconsistent error state
            logger.warn("while closing after error", exception);
        }
    }

    //------------------------------------------------------------------------------

    private void logWarnLastOpenerAndCloser(final Exception exception)
    {
        logger.warn("An exception happens, device resource is " + sesDeviceResource.toString() + " current open status is " + opened, exception);
        logger.warn("Exception " + exception.getMessage() + " happens, for information last opener stack trace is", lastOpener);
        logger.warn("Exception " + exception.getMessage() + " happens, for information last closer stack trace is", lastCloser);
    }

    //------------------------------------------------------------------------------

    protected void goToCloseState() throws ConnexionIsClosedException
    {
        logger.debug("goToCloseState");

        // A second close is reported with two traces: a fresh exception showing the current
        // caller, and the earlier lastCloser. lastCloser is left unchanged so it still points to
        // the first close.
        if (!opened)
        {
            final String message = ALREADY_CLOSED + sesDeviceResource.toString();
            logger.warn(message, new Exception());
            logger.warn(LAST_CLOSED, lastCloser);

            throw new ConnexionIsClosedException(message, null, sesDeviceResource, lastCloser);
        }

        // The flag is cleared before the trace is replaced, so the new trace marks the moment the
        // connection became closed.
        opened = false;
        lastCloser = new SesTechnicalException("last closer trace");
    }

    //------------------------------------------------------------------------------

    protected void checkNotAlreadyOpen() throws ConnexionIsOpenedException
    {
        if (opened)
        {
            // An open flag with no opener trace can only mean the state was changed outside
            // checkNotAlreadyOpen, so this is treated as an illegal state rather than a connection
            // error.
            if (null == lastOpener)
            {
                throw new IllegalStateException("already opened but nobody open it");
            }

            final String message = ALREADY_OPENED + sesDeviceResource.toString();
            logger.warn(message, lastOpener);

            throw new ConnexionIsOpenedException(message, null, sesDeviceResource, lastOpener);
        }

        // The opener trace is recorded before the subclass actually opens, so it points at this
        // attempt even if the opening step then fails.
        lastOpener = new SesTechnicalException("last opener trace");
    }

    //------------------------------------------------------------------------------

    public boolean isClosed()
    {
        return !opened;
    }

    //------------------------------------------------------------------------------

    public boolean isOpened()
    {
        return opened;
    }

    //------------------------------------------------------------------------------

    public Object getConfiguration()
    {
        return configuration;
    }

    //------------------------------------------------------------------------------

    @Override
    protected void finalize() throws Throwable
    {
        // If the object is garbage-collected while still open, the connection is closed here, with
        // close errors only logged.
        if (logger.isDebugEnabled())
        {
            logger.debug("finalize:opened" + isOpened());
        }
        if (isOpened())
        {
            closeIgnoreError();
        }
        super.finalize();
    }

    //------------------------------------------------------------------------------

    public SesDeviceResource gimeSesDeviceResource()
    {
        return getSesDeviceResource();
    }

    //------------------------------------------------------------------------------

    @Override
    public int hashCode()
    {
        // The hash uses only sesDeviceResource, matching equals, so two connections to the same
        // resource share a hash.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((sesDeviceResource == null) ? 0 : sesDeviceResource.hashCode());
        return result;
    }

    //------------------------------------------------------------------------------

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // The classes must match exactly, so two different subclasses bound to the same resource
        // are never equal.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        final AbstractConnexion other = (AbstractConnexion) obj;
        if (sesDeviceResource == null)
        {
            if (other.sesDeviceResource != null)
            {
                return false;
            }
        }
        else if (!sesDeviceResource.equals(other.sesDeviceResource))
        {
            return false;
        }
        return true;
    }

    //------------------------------------------------------------------------------

    /**
     * Getter of the property <tt>sesDeviceResource</tt>
     * @return Returns the sesDeviceResource.
     */
    public SesDeviceResource getSesDeviceResource()
    {
        return sesDeviceResource;
    }

    //------------------------------------------------------------------------------

    /**
     * Getter of the property <tt>lastOpener</tt>
     * @return  Returns the lastOpener.
     */
    public Exception getLastOpener()
    {
        return lastOpener;
    }

    //------------------------------------------------------------------------------
}
