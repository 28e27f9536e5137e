/*
 * Sends a file to one destination through an IEnvoiLogicielSchedulerListener, one line per
 * software packet, pacing packets on responses reported from other threads. After initialize, run
 * opens the file and holds mutex for the whole transfer, releasing it only inside wait.
 * notification, finExecution and stop take the same mutex to change stop, memoirePleine, statusRx
 * or bufferAReboote, then call notifyAll, which lets run continue. While memory is reported full,
 * run requests status until a StatusLiaison says otherwise; at the end it waits up to 30 s and
 * tells finEnvoiLogiciel whether a StatusLong response arrived.
 */
package com.daldetro.test.peripherique.emetteur.bqpsk1.protocol;

import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.AckReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.NackGraveReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.NackReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.StatusLiaisonDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.StatusLiaisonReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.StatusLongReponseDataBQPSK1;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * scheduler de transmission de logiciel, une ligne du fichier par paquet.<br>
 * => implémente le service {@link #run()}
 * 
 */
public class EnvoiLogicielScheduler implements Runnable
{

    /**
     * logger
     */
    private static final Logger LOGGER = Logger.getLogger(EnvoiLogicielScheduler.class);

    /**
     * Opened at the start of each run and closed after its send loop, whether the loop ended at
     * end of file or on stop.
     */
    private BufferedReader bufferedReader;
    /**
     * stop, set par le listener
     */
    private boolean stop = true;
    /**
     * mutex
     */
    private final Object mutex = new Object();
    /**
     * fichier à envoyer
     */
    private File file;
    /**
     * listener
     */
    private final IEnvoiLogicielSchedulerListener envoiLogicielListener;
    /**
     * memoirePleine set par le listener
     */
    private boolean memoirePleine = false;
    /**
     * statusRx set par le listener
     */
    private boolean statusRx = false;
    /**
     * Set at the start of run and cleared by the first envoiData, so only the first packet is
     * flagged as first.
     */
    private boolean first;
    /**
     * Reset at the start of run, set by a StatusLong response at any point during it, and passed
     * to finEnvoiLogiciel.
     */
    private boolean bufferAReboote;
    private int adresseDestinataire;

    /**
     * constructeur.
     * 
     * @param envoiDataListener
     *            Listener : le scheduler avertit le listener
     */
    public EnvoiLogicielScheduler(IEnvoiLogicielSchedulerListener envoiDataListener)
    {
        envoiLogicielListener = envoiDataListener;
    }

    /**
     * initialize du scheduler
     * 
     * @param pFile
     *            fichier contenant les données à envoyer, en string.
     * @param pAdresseDestinataire
     */
    public void initialize(File pFile, int pAdresseDestinataire)
    {
        file = pFile;
        adresseDestinataire = pAdresseDestinataire;
    }

    /**
     * stop de la transmission
     */
    public void stop()
    {
        synchronized (mutex)
        {
            stop = true;
            mutex.notifyAll();
        }
    }

    /**
     * remontée de fin d'exécution d'une commande
     * 
     * @param commandIdentifier
     * @param executionOk
     * @param reponseData
     */
    public void finExecution(int commandIdentifier, boolean executionOk, IReponseDataBQPSK1 reponseData)
    {
        // A failed command ends the transfer through stop; a successful one is handled like any
        // other response.
        if (executionOk)
        {
            notification(reponseData);
        }
        else
        {
            stop();
        }
    }

    /**
     * callback quand on reçoit une réponse.
     * 
     * @param reponseData
     *            données de la réponse
     */
    public void notification(IReponseDataBQPSK1 reponseData)
    {
        synchronized (mutex)
        {
            if (reponseData != null)
            {
                Class<? extends IReponseDataBQPSK1> reponseDataClass = reponseData.getClass();
                if (LOGGER.isDebugEnabled())
                {
                    LOGGER.debug("response " + reponseDataClass.getSimpleName());
                }
                // Classes are compared exactly, so a subclass of these responses, like any
                // unmatched type, only wakes run.
                if (reponseDataClass == AckReponseDataBQPSK1.class)
                {
                    AckReponseDataBQPSK1 ackReponseData = (AckReponseDataBQPSK1) reponseData;
                    // While memoirePleine is true, run keeps requesting status before it sends the
                    // next packet.
                    memoirePleine = ackReponseData.isMemoryFull();
                }
                else if (reponseDataClass == StatusLongReponseDataBQPSK1.class)
                {
                    bufferAReboote = true;
                }
                else if (reponseDataClass == NackReponseDataBQPSK1.class)
                {
                    stop = true;
                }
                else if (reponseDataClass == NackGraveReponseDataBQPSK1.class)
                {
                    stop = true;
                }
                else if (reponseDataClass == StatusLiaisonReponseDataBQPSK1.class)
                {
                    StatusLiaisonReponseDataBQPSK1 statusLiaisonReponseData = (StatusLiaisonReponseDataBQPSK1) reponseData;
                    StatusLiaisonDataBQPSK1 statusLiaison = statusLiaisonReponseData.getStatusLiaison();
                    memoirePleine = statusLiaison.isMemoryFull();
                    // statusRx ends the wait loop in demandeStatus, and memoirePleine, set just
                    // above, decides whether run asks again.
                    statusRx = true;
                }
            }
            else
            { // response data null
                if (LOGGER.isDebugEnabled())
                {
                    LOGGER.debug("null response data");
                }
            }
            // Every call wakes the waiters, even for a null or unmatched response, so run's wait
            // after each packet ends on any response.
            mutex.notifyAll();
        }
    }
    /**
     * run.
     */
    @Override
    public void run()
    {
        FileReader reader;
        try
        {
            // If the file cannot be opened, the error is reported and run returns without calling
            // finEnvoiLogiciel.
            reader = new FileReader(file);
        }
        catch (Exception e)
        {
            envoiLogicielListener.envoiLogicielException(e);
            return;
        }
        bufferedReader = new BufferedReader(reader);

        synchronized (mutex)
        {
            // stop is cleared here, so a stop() made before run reaches this point does not end
            // this transfer.
            stop = false;
            memoirePleine = false;
            first = true;
            bufferAReboote = false;

            // An empty file gives null here, so nothing is sent and run goes straight to closing
            // the file and the 30 s wait.
            byte data[] = getDataBlock();
            byte nextData[];

            while (!stop && data != null)
            {
                // While memory is full, request a status. The loop ends once a status reports
                // memory not full.
                while (!stop && memoirePleine)
                {
                    /*
                     * envoi demande de status
                     */
                    demandeStatus();
                }
                // Reading one block ahead tells each send whether it is the last: for three lines,
                // L1 and L2 go with last false, and L3 goes with last true because the look-ahead
                // read returned null.
                nextData = getDataBlock();
                envoiData(data, (nextData == null));
                data = nextData;
                try
                {
                    // No wait once stop is set, for instance after a listener error in envoiData,
                    // so the loop exits at once.
                    if (!stop)
                    {
                        // Releases mutex so notification can run; any notifyAll resumes the loop,
                        // and an interrupt is ignored.
                        mutex.wait();
                    }
                }
                catch (InterruptedException exception)
                {
                }
            }

            try
            {
                // A close failure is reported but does not set stop, so the final wait still
                // happens.
                bufferedReader.close();
            }
            catch (Exception exception)
            {
                envoiLogicielListener.envoiLogicielException(exception);
            }

            // Only after a transfer that was not stopped: waits up to 30000 ms, and any notifyAll,
            // from a response or from stop(), ends the wait early.
            if (!stop)
            {
                if (LOGGER.isDebugEnabled())
                {
                    LOGGER.debug("start wait for reboot long status");
                }
                long lStart = System.currentTimeMillis();
                try
                {
                    mutex.wait(30000);
                }
                catch (InterruptedException exception1)
                {
                }
                if (LOGGER.isDebugEnabled())
                {
                    LOGGER.debug("end wait for reboot long status, " + (System.currentTimeMillis() - lStart) + " mS elapsed");
                }
            }
        }
        // Called outside the mutex, after both a stopped and a completed transfer, with whether a
        // StatusLong response arrived.
        envoiLogicielListener.finEnvoiLogiciel(bufferAReboote);
    }

    /**
     * renvoie un bloc de données.
     * 
     * @return bloc de données
     */
    private byte[] getDataBlock()
    {
        byte result[] = null;

        try
        {
            // Returns null at end of file, or on a read error, which also sets stop; an empty line
            // gives a zero-length array, so it is sent as an empty packet rather than ending the
            // transfer.
            String resultString = bufferedReader.readLine();
            if (resultString != null)
            {
                // getBytes uses the platform default charset, and readLine has already removed the
                // line terminator.
                result = resultString.getBytes();
            }
        }
        catch (IOException exception)
        {
            envoiLogicielListener.envoiLogicielException(exception);
            stop = true;
        }

        return result;
    }
    /**
     * envoi d'un bloc de données, par l'intermédiaire du listener.
     * 
     * @param data
     *            bloc de données
     * @param last
     *            dernier bloc
     */
    private void envoiData(byte[] data, boolean last)
    {
        boolean firstBlock = first;
        first = false;
        try
        {
            // Before the last packet, the listener's wait for the restart status runs first; if it
            // throws, stop is set and the last packet is not sent.
            if (last)
            {
                if (LOGGER.isDebugEnabled())
                {
                    LOGGER.debug("start wait status long command");
                }
                attenteStatusLongRedemarrage();
            }
            if (!stop)
            {
                envoiLogicielListener.envoiPaquetLogiciel(data, firstBlock, last, adresseDestinataire);
            }
        }
        catch (ProtocolAPIException protocolAPIException)
        {
            envoiLogicielListener.envoiLogicielException(protocolAPIException);
            stop = true;
        }
        catch (ConnexionException connexionException)
        {
            envoiLogicielListener.envoiLogicielException(connexionException);
            stop = true;
        }
    }

    /**
     * demandeStatus, transmise par l'intermédiaire du listener, puis attente du status.
     */
    private void demandeStatus()
    {
        // run already holds mutex when it calls this; Java monitors are reentrant, so this does
        // not block, and wait releases the lock fully so notification can enter.
        synchronized (mutex)
        {
            try
            {
                // Cleared before the request so that only a StatusLiaison response arriving
                // afterwards ends the loop; other responses wake it and it waits again.
                statusRx = false;
                envoiLogicielListener.envoiDemandeStatus(adresseDestinataire);

                do
                {
                    try
                    {
                        mutex.wait();
                    }
                    catch (Exception exception)
                    {
                        // Any failure in wait, including an interrupt, sets stop, which ends both
                        // this loop and run's memory-full loop.
                        stop = true;
                    }
                } while (!statusRx && !stop);
            }
            catch (ProtocolAPIException protocolAPIException)
            {
                envoiLogicielListener.envoiLogicielException(protocolAPIException);
                stop = true;
            }
            catch (ConnexionException connexionException)
            {
                envoiLogicielListener.envoiLogicielException(connexionException);
                stop = true;
            }
        }
    }

    /**
     * attente du status long de redémarrage, par l'intermédiaire du listener.
     */
    private void attenteStatusLongRedemarrage()
    {
        try
        {
            envoiLogicielListener.attenteStatusLongRedemarrage();
        }
        catch (ProtocolAPIException protocolAPIException)
        {
            envoiLogicielListener.envoiLogicielException(protocolAPIException);
            stop = true;
        }
        catch (ConnexionException connexionException)
        {
            envoiLogicielListener.envoiLogicielException(connexionException);
            stop = true;
        }
    }
}
