package com.daldetro.test.peripherique.emetteur.bqpsk1.protocol;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.NackGraveReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.NackReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.StatusLiaisonDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.StatusLiaisonReponseDataBQPSK1;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Replays a file of raw commands, one per line. It waits for a response after each command. At the
 * end it polls the status until the radio reports no transmission.
 */
public class RawDataScheduler implements Runnable
{

    /**
     * listener
     */
    private final IRawDataSchedulerListener envoiDataListener;
    /**
     * fichier à envoyer
     */
    private File file;

    private BufferedReader bufferedReader;
    /**
     * adresseDestinataire
     */
    private int adresseDestinataire;
    /**
     * type de transmission
     */
    private EnumTransmissionType transmissionType;
    /**
     * pause du scheduler
     */
    private boolean inPause;
    /**
     * arrêt du scheduler
     */
    private boolean stopped;
    /**
     * mutex
     */
    private final Object mutex = new Object();
    /**
     * statusRx, set par le listener
     */
    private boolean statusRx;
    /**
     * RAW command type
     */
    private int commandType;
    /**
     * data de la commande
     */
    private byte[] data;
    /**
     * transmission radio en cours
     */
    private boolean inTx;
    /**
     * réponse reçue, set par le listener
     */
    private boolean responseRx;

    /**
     * Delay before each command, set by "#w" lines. It stays in force for later commands, and for
     * later runs, since run never resets it.
     */
    private long sleepMs;

    /**
     * constructeur.
     * 
     * @param envoiDataListener
     *            Listener : le scheduler avertit le listener
     */
    public RawDataScheduler(IRawDataSchedulerListener envoiDataListener)
    {
        super();
        this.envoiDataListener = envoiDataListener;
    }

    /**
     * initialize du scheduler
     * 
     * @param pFile
     *            fichier contenant les données à envoyer, en string.
     * @param pAdresseDestinataire
     * @param pTransmissionType
     */
    public void initialize(File pFile, int pAdresseDestinataire, EnumTransmissionType pTransmissionType)
    {
        adresseDestinataire = pAdresseDestinataire;
        transmissionType = pTransmissionType;
        file = pFile;
    }

    /**
     * Runnable
     */
    @Override
    public void run()
    {

        /*
         * initialisation
         */
        try
        {
            runInitialisation();
        }
        catch (Exception exception)
        {
            envoiDataException(exception);
            return;
        }

        // Reset so a stop or pause from an earlier run does not carry over.
        inPause = false;
        stopped = false;

        enEnvoiData();

        /*
         * Boucle d'envoi des commandes
         */
        while (!stopped && getDataBlock())
        {
            if (sleepMs != 0)
            {
                try
                {
                    Thread.sleep(sleepMs);
                }
                catch (InterruptedException exception)
                {
                    envoiDataException(exception);
                    stopped = true;
                }
            }

            /*
             * envoi de la commande
             */
            synchronized (mutex)
            {
                responseRx = false;
            }
            envoiRawData();

            /*
             * on attend la réponse...
             */
            synchronized (mutex)
            {
                // responseRx is cleared before the command is sent. Any response other than a Nack
                // ends the loop, and so does a stop. notifyAll first wakes any other thread waiting
                // on the mutex.
                while (!responseRx && !stopped)
                {
                    try
                    {
                        mutex.notifyAll();
                        mutex.wait();
                    }
                    catch (InterruptedException exception)
                    {
                        envoiDataException(exception);
                        stopped = true;
                    }

                }
            }

            /*
             * test pause...
             */
            pause();
        }

        /*
         * attente de tx nulle
         */
        attenteFinDeTransmission();
        // inTx changes only on a StatusLiaison response, so the radio is taken as transmitting
        // until it answers. Status requests repeat until the radio reports no transmission, or
        // until stop.
        inTx = true;
        while (!stopped && inTx)
        {
            demandeStatus();
        }

        try
        {
            runEnd();
        }
        catch (Exception exception)
        {
            envoiDataException(exception);
        }

        // Always called once the file was opened, including after a stop or an error.
        finEnvoiData();
    }

    /**
     * lecture de la commande suivante ; une ligne "#w" fixe l'attente en ms avant chaque envoi.
     * 
     * @return true si une commande a été lue
     */
    private boolean getDataBlock()
    {
        boolean ok = false;
        try
        {
            while (true)
            {
                String line = bufferedReader.readLine();

                ok = (line != null);
                if (ok)
                {
                    // The rest of the line is a decimal delay in ms. For example, "#w250" waits
                    // 250 ms before each following command.
                    if (line.startsWith("#w"))
                    {
                        sleepMs = Long.parseLong(line.substring(2));
                    }
                    else
                    {
                        byte bytes[] = getBytes(line);
                        if (bytes.length < 6)
                        {
                            throw new IOException("line " + line);
                        }
                        // Byte 2 is the command type. The data is the bytes from index 5 up to,
                        // but not including, the last one. A 10-byte line gives 4 data bytes
                        // (indices 5..8). A line must hold at least 6 values.
                        commandType = bytes[2];
                        data = new byte[bytes.length - 6];
                        System.arraycopy(bytes, 5, data, 0, bytes.length - 6);
                        break;
                    }
                }
                else
                {
                    break;
                }
            }
        }
        catch (IOException | NumberFormatException exception)
        {
            envoiDataException(exception);
            stopped = true;
            ok = false;
        }

        return ok;
    }

    /**
     * conversion d'une ligne de valeurs hexa "0Xnn", séparées par des espaces, en octets.
     * 
     * @param line
     * @return octets de la ligne
     */
    public static byte[] getBytes(String line) throws IOException
    {
        // Values are separated by runs of spaces.
        String[] split = line.split(" +");
        byte parsed[] = new byte[split.length];
        int i = 0;
        for (String snumber : split)
        {
            try
            {
                // A token is rejected unless it is 4 characters long and starts with
                // "0X".
                if ((snumber.length() != 4) || !(snumber.startsWith("0X")))
                {
                    throw new NumberFormatException("bad number " + snumber);
                }
                // Only characters 2 and 3 are read as hex. For example, "0XFF" gives 255, stored
                // as byte -1.
                int value = Integer.parseInt(snumber.substring(2, 4), 16);
                parsed[i++] = (byte) value;

            }
            catch (NumberFormatException exception)
            {
                // Wrapped as IOException, so getDataBlock reports it and stops the run.
                throw new IOException("value " + snumber, exception);
            }
        }
        byte[] result = new byte[i];
        System.arraycopy(parsed, 0, result, 0, i);
        return result;
    }

    /**
     * Blocks between two commands while paused, until resume or stop.
     */
    private void pause()
    {
        synchronized (mutex)
        {
            while (inPause && !stopped)
            {
                try
                {
                    mutex.notifyAll();
                    mutex.wait();
                }
                catch (InterruptedException exception)
                {
                    envoiDataException(exception);
                    stopped = true;
                }
            }
        }
    }

    /**
     * Initialisation : ouverture du fichier
     * 
     * @throws FileNotFoundException
     *             problème...
     */
    private void runInitialisation() throws FileNotFoundException
    {
        FileReader reader = new FileReader(file);
        bufferedReader = new BufferedReader(reader);
    }

    /**
     * finalisation
     */
    protected void runEnd() throws IOException
    {
        bufferedReader.close();
    }

    /**
     * @see IRawDataSchedulerListener#attenteFinDeTransmission()
     */
    private void attenteFinDeTransmission()
    {
        envoiDataListener.attenteFinDeTransmission();
    }

    /**
     * délègue au listener
     */
    private void enEnvoiData()
    {
        envoiDataListener.enEnvoiData();
    }

    /**
     * délègue au listener
     */
    private void envoiDataException(Exception exception)
    {
        envoiDataListener.envoiDataException(exception);
    }

    /**
     * délègue au listener
     */
    private void finEnvoiData()
    {
        envoiDataListener.finEnvoiData();
    }

    /**
     * demande de status et attente de la réponse
     */
    private void demandeStatus()
    {
        synchronized (mutex)
        {
            try
            {
                // Cleared before the request, so an earlier status cannot end this wait.
                statusRx = false;
                envoiDemandeStatus(adresseDestinataire);

                do
                {
                    mutex.notifyAll();
                    try
                    {
                        mutex.wait();
                    }
                    catch (InterruptedException exception)
                    {
                        envoiDataException(exception);
                        stopped = true;
                    }
                } while (!statusRx && !stopped);
            }
            catch (ProtocolAPIException protocolAPIException)
            {
                envoiDataException(protocolAPIException);
                stopped = true;
            }
            catch (ConnexionException connexionException)
            {
                envoiDataException(connexionException);
                stopped = true;
            }
        }
    }

    /**
     * délègue au listener
     */
    private void envoiDemandeStatus(int pAdresseDestinataire) throws ProtocolAPIException, ConnexionException
    {
        envoiDataListener.envoiDemandeStatus(pAdresseDestinataire);
    }

    /**
     * envoi d'une commande quelconque.
     */
    private void envoiRawData()
    {
        try
        {
            envoiRawCommand(commandType, data, adresseDestinataire, transmissionType);
        }
        catch (ProtocolAPIException protocolAPIException)
        {
            envoiDataException(protocolAPIException);
            stopped = true;
        }
        catch (ConnexionException connexionException)
        {
            envoiDataException(connexionException);
            stopped = true;
        }
    }

    /**
     * délègue au listener
     */
    private void envoiRawCommand(int pCommandType, byte[] pData, int pAdresseDestinataire, EnumTransmissionType pTransmissionType) throws ProtocolAPIException, ConnexionException
    {
        envoiDataListener.envoiRawCommand(pCommandType, pData, pAdresseDestinataire, pTransmissionType);
    }

    /**
     * stop de la transmission
     */
    public void stop()
    {
        synchronized (mutex)
        {
            stopped = true;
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
        if (executionOk)
        {
            notification(reponseData);
        }
        else
        {
            // A failed command ends the run.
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
        // A null response is ignored and wakes nothing.
        if (reponseData != null)
        {
            Class<? extends IReponseDataBQPSK1> reponseDataClass = reponseData.getClass();
            // Exact class comparison. Subclasses are handled as ordinary responses.
            if (reponseDataClass == NackReponseDataBQPSK1.class)
            {
                synchronized (mutex)
                {
                    stopped = true;
                    mutex.notifyAll();
                }
            }
            else if (reponseDataClass == NackGraveReponseDataBQPSK1.class)
            {
                synchronized (mutex)
                {
                    stopped = true;
                    mutex.notifyAll();
                }
            }
            else if (reponseDataClass == StatusLiaisonReponseDataBQPSK1.class)
            {
                StatusLiaisonReponseDataBQPSK1 statusLiaisonReponseData = (StatusLiaisonReponseDataBQPSK1) reponseData;
                StatusLiaisonDataBQPSK1 statusLiaison = statusLiaisonReponseData.getStatusLiaison();
                // Updated before the waiter is woken, so the end-of-run loop sees the new radio
                // state.
                inTx = statusLiaison.isRadioTransmission();
                synchronized (mutex)
                {
                    responseRx = true;
                    statusRx = true;
                    mutex.notifyAll();
                }
            }
            else
            {
                // Any other response counts as the answer to the pending command. It does not end
                // a status wait.
                synchronized (mutex)
                {
                    responseRx = true;
                    mutex.notifyAll();
                }
            }
        }
    }

    /**
     * pauseEnvoiData.
     */
    public void pauseEnvoiData()
    {
        synchronized (mutex)
        {
            // Takes effect only after the response to the current command has arrived.
            inPause = true;
            mutex.notifyAll();
        }
    }

    /**
     * resumeEnvoiData.
     */
    public void resumeEnvoiData()
    {
        synchronized (mutex)
        {
            inPause = false;
            mutex.notifyAll();
        }
    }
}
