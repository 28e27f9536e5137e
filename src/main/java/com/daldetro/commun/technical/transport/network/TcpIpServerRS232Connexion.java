/*
 * Serves one TCP client at a time as if it were an RS232 line. A background thread listens on the
 * port given after the colon in the system resource name and accepts clients until it is told to
 * stop. open() starts that thread and marks the connection opened straight away, so a failed bind
 * is only logged. Each accepted socket replaces the current client, whose streams and socket are
 * closed first. Reads, writes, flushes and available() act on the current client and do nothing
 * when there is none. A failure other than a read timeout drops the client, but the server keeps
 * listening; mutex guards the client socket, its streams and connexionEtablie.
 */
package com.daldetro.commun.technical.transport.network;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.rs232.AbstractRs232Connexion;
import com.daldetro.commun.technical.transport.rs232.Rs232Configuration;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.apache.log4j.Logger;

public class TcpIpServerRS232Connexion extends AbstractRs232Connexion {
    private final static Logger LOGGER = Logger.getLogger(TcpIpServerRS232Connexion.class);
    /**
     * Stops the accept loop. Written by openImpl(), by the listener thread and by close().
     */
    private volatile boolean arreterServeur = Boolean.FALSE;
    /**
     * True only while socketData and its four streams are in place for a connected client. It is
     * set at the end of nouvelleSocketData and cleared by fermerSocketData.
     */
    private boolean connexionEtablie = Boolean.FALSE;
    /**
     * Held by the listener thread and by callers while the client socket is swapped or closed and
     * while bytes are written or flushed, so a write never reaches a half-replaced stream.
     */
    private final Object mutex = new Object();
    /**
     * Milliseconds taken from the RS232 settings. It is the client socket read timeout, and also
     * the sleep in readInternal when no client is connected.
     */
    private final int timeout;

    private final transient String systemResourceName;

    /**
     * Set by the listener thread; close() closes it so that a blocked accept() returns.
     */
    private ServerSocket socketServeur;
    private Socket socketData;

    public TcpIpServerRS232Connexion(String systemResourceName, Rs232Configuration rs232Configuration, SesDeviceResource sesDeviceResource) {
        super(rs232Configuration, sesDeviceResource);
        this.systemResourceName = systemResourceName;
        this.timeout = rs232Configuration.getTimeout();
    }

    /**
     * Refuses a second open while opened is set. A normal return only means the listener thread
     * was started, not that a client is connected.
     */
    @Override
    public void open() throws ConnexionException {
        if (opened) {
            throw new ConnexionException("port already opened: " + sesDeviceResource.toString());
        }
        openImpl();
    }

    // en mode Server si pas de connexion pas d'exeption
    // pas d'exeption si le port est déjà ouvert
    // donc pas d'erreur : si le client n'est pas connecté on n'a rien avec le serveur
    @Override
    protected void openImpl() throws ConnexionException {
        // Reset before the thread starts, so that a server stopped by an earlier close() can
        // listen again.
        arreterServeur = Boolean.FALSE;
        // Accepting runs on its own thread because accept() blocks until a client connects.
        Thread serveur = new Thread(new Runnable() {
            @Override
            public void run() {
                ecouteurDeConnexion();
            }
        });
        serveur.start();
        opened = Boolean.TRUE;
    }

    private void ecouteurDeConnexion() {
        // Only the text after the first colon is taken as the port, so "srv:4001" listens on 4001.
        // With no colon, or nothing after it, the listener stops before binding.
        int colonIndex = systemResourceName.indexOf(':');
        if (colonIndex == -1 || systemResourceName.substring(colonIndex + 1).equals("")) {
            LOGGER.fatal("start server failed");
            arreterServeur = Boolean.TRUE;
            return;
        }
        int port = Integer.parseInt(systemResourceName.substring(colonIndex + 1));
        try {
            socketServeur = new ServerSocket(port);
            // close() may run between the bind and this point while socketServeur is still null.
            // Checking the flag under mutex closes the freshly bound socket, and the loop below
            // then never starts.
            synchronized (mutex) {
                if (arreterServeur) {
                    socketServeur.close();
                }
            }
        } catch (final IOException e) {
            LOGGER.fatal("start server failed", e);
            arreterServeur = Boolean.TRUE;
        }
        // Skipped when the bind failed or close() already ran, since both leave arreterServeur
        // set.
        while (!arreterServeur) {
            try {
                // Zero means accept() waits with no limit. The loop ends only when accept()
                // throws, for instance the SocketException raised when close() closes
                // socketServeur under a blocked accept().
                socketServeur.setSoTimeout(0);
                final Socket socket = socketServeur.accept();
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("nouvelle connexion");
                }
                nouvelleSocketData(socket);
            } catch (final IOException e) {
                LOGGER.warn("server stopped", e);
                arreterServeur = Boolean.TRUE;
            }
        }
        // Drops the last client once the server stops. If close() already dropped it, the flag is
        // false and nothing happens.
        if (connexionEtablie) {
            fermerSocketData();
        }
    }

    /**
     * Installs a newly accepted client under mutex, first closing any current one. A second
     * connection therefore replaces the first rather than queueing behind it.
     */
    private void nouvelleSocketData(final Socket socket) {
        synchronized (mutex) {
            fermerSocketData();
            try {
                socketData = socket;
                // Reads on this socket give up after timeout ms with a SocketTimeoutException,
                // which readInternal treats as no data rather than as a lost client.
                socketData.setSoTimeout(timeout);
                socketData.setKeepAlive(Boolean.TRUE);
                socketData.setTcpNoDelay(Boolean.TRUE);
                // With linger on, closing this socket waits up to 2 seconds for unsent data.
                socketData.setSoLinger(Boolean.TRUE, 2);
                inputStream = socketData.getInputStream();
                outputStream = socketData.getOutputStream();
                bufferedOutputStream = new BufferedOutputStream(outputStream);
                bufferedInputStream = new BufferedInputStream(inputStream);
                // Set last, so the flag only becomes true once every stream is in place. If any
                // earlier step throws, the flag stays false and the socket is closed below.
                connexionEtablie = Boolean.TRUE;
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("nouvelle connexion finalisée");
                }
            } catch (final IOException e) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("erreur e/s sur socket", e);
                }
                try {
                    socket.close();
                } catch (final IOException e2) {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("erreur fermeture socket données", e2);
                    }
                }
            }
        }
    }

    @Override
    public void close() throws ConnexionException {
        // Under mutex, so no write, flush or client swap can interleave with the teardown.
        synchronized (mutex) {
            super.close();
            if (connexionEtablie) {
                fermerSocketData();
            }
            // Set before socketServeur is closed, so the listener exits once accept() fails. It
            // also lets the listener close a socket it binds after this point.
            arreterServeur = Boolean.TRUE;
            if (socketServeur != null) {
                try {
                    socketServeur.close();
                } catch (final IOException e) {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("erreur fermeture socket serveur", e);
                    }
                }
            }
            opened = Boolean.FALSE;
        }
    }

    @Override
    protected void closeImpl() throws ConnexionException {
    }

    /**
     * Logs the failure and drops the current client only. The accept loop keeps running, so the
     * next client to connect takes over.
     */
    private void perteConnexion(final Exception e) {
        LOGGER.warn("connection loose", e);
        synchronized (mutex) {
            fermerSocketData();
        }
    }

    private void fermerSocketData() {
        // Each stream and the socket are closed in separate try blocks, so one failing close still
        // lets the rest close.
        if (connexionEtablie) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("fermeture connexion");
            }
            try {
                bufferedInputStream.close();
            } catch (final IOException e) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("erreur fermeture flux bufferisé d'entrée", e);
                }
            }
            try {
                inputStream.close();
            } catch (final IOException e) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("erreur fermeture flux d'entrée", e);
                }
            }
            try {
                bufferedOutputStream.close();
            } catch (final IOException e) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("erreur fermeture flux bufferisé de sortie", e);
                }
            }
            try {
                outputStream.close();
            } catch (final IOException e) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("erreur fermeture flux de sortie", e);
                }
            }
            try {
                socketData.close();
            } catch (final IOException e) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("erreur fermeture socket données", e);
                }
            }
        }
        // Cleared even when nothing was open, so a second call is harmless.
        connexionEtablie = Boolean.FALSE;
    }

    @Override
    public boolean available() throws ConnexionException {
        synchronized (mutex) {
            // False when no client is connected. Any exception from the check drops the client and
            // also yields false.
            boolean dataAvailable = Boolean.FALSE;
            if (connexionEtablie) {
                try {
                    dataAvailable = super.availableInternal();
                } catch (final Exception e) {
                    perteConnexion(e);
                }
            }
            return dataAvailable;
        }
    }

    @Override
    public int readInternal() throws IOException {
        final InputStream fluxLu;
        int caractereLu = -1;
        synchronized (mutex) {
            fluxLu = connexionEtablie ? bufferedInputStream : null;
        }
        final boolean lectureAppele = fluxLu != null;
        if (lectureAppele) {
            // The read blocks up to the timeout, so it runs outside mutex: a write from another
            // thread is not held up meanwhile.
            try {
                caractereLu = fluxLu.read();
            } catch (final IOException e) {
                // Exact class test: a plain read timeout keeps the client, any other
                // IOException drops it, unless a new client has replaced it meanwhile. Both
                // cases return -1.
                synchronized (mutex) {
                    if (e.getClass() != SocketTimeoutException.class && fluxLu == bufferedInputStream) {
                        perteConnexion(e);
                    }
                }
                caractereLu = -1;
            }
        }
        // With no client, sleeping timeout ms before returning -1 keeps a polling caller from
        // spinning. For example, a timeout of 500 gives at most two empty reads per second; an
        // interrupt ends the sleep early and restores the interrupt flag.
        if (!lectureAppele) {
            try {
                Thread.sleep(timeout);
            } catch (final InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return caractereLu;
    }

    @Override
    protected void writeInternal(int value) throws IOException {
        synchronized (mutex) {
            if (connexionEtablie) {
                try {
                    super.writeInternal(value);
                } catch (final IOException e) {
                    perteConnexion(e);
                }
            }
        }
    }

    @Override
    protected void writeInternal(final byte[] b) throws IOException {
        synchronized (mutex) {
            if (connexionEtablie) {
                try {
                    super.writeInternal(b);
                } catch (final IOException e) {
                    perteConnexion(e);
                }
            }
        }
    }

    @Override
    protected void flushOutputInternal() throws IOException {
        synchronized (mutex) {
            if (connexionEtablie) {
                try {
                    super.flushOutputInternal();
                } catch (final IOException e) {
                    perteConnexion(e);
                }
            }
        }
    }
}
