/*
 * Feeds AbstractEnvoiDataScheduler with text from a file and passes every other hook straight to
 * an IEnvoiDataSchedulerListener. initialize must set the file and flags before runInitialisation
 * opens a reader on that file, and runEnd closes the reader. readLine returns the next trimmed,
 * non-empty line, or null at end of file. In jeegyLog mode it also drops leading lines while
 * skipping and rewrites lines that begin with an uppercase hex digit. It also hands out lines
 * longer than 244 characters over several calls, keeping the rest in waitingData between calls.
 */
package com.daldetro.test.peripherique.emetteur.bqpsk1.protocol;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class EnvoiDataScheduler extends AbstractEnvoiDataScheduler
{

    /**
     * Largest chunk readLine returns; only lines read in jeegyLog mode are cut to it, other lines
     * come back whole.
     */
    private static final int TAILLE_PAQUET_MAX = 244;
    private final IEnvoiDataSchedulerListener envoiDataListener;
    private File file;
    private BufferedReader bufferedReader;
    private boolean jeegyLog;
    /**
     * Unsent tail of a long line; while it is non-null, readLine serves from it and does not read
     * the file.
     */
    private String waitingData;
    /**
     * While true in jeegyLog mode, lines not starting with an uppercase hex digit are dropped; the
     * first line that does clears it, and only initialize sets it again.
     */
    private boolean skipping;

    public EnvoiDataScheduler(IEnvoiDataSchedulerListener envoiDataListener)
    {
        super();
        this.envoiDataListener = envoiDataListener;
    }

    /**
     * @param pFile
     *            fichier contenant les données à envoyer, en string.
     * @param pAdresseDestinataire
     * @param pTransmissionType
     */
    public void initialize(File pFile, int pAdresseDestinataire, EnumTransmissionType pTransmissionType, boolean jeegyLogParms, boolean skipSelectiveWakeUpParms)
    {
        super.initialize(pAdresseDestinataire, pTransmissionType);
        file = pFile;
        jeegyLog = jeegyLogParms;
        skipping = skipSelectiveWakeUpParms;
    }

    /**
     * Initialisation : ouverture du fichier
     * 
     * @throws FileNotFoundException
     *             problème...
     */
    @Override
    protected void runInitialisation() throws FileNotFoundException
    {
        FileReader reader = new FileReader(file);
        bufferedReader = new BufferedReader(reader);
        // Drops any leftover tail so a new run starts from the file's first line rather than from
        // a previous run's remainder.
        waitingData = null;
    }

    /**
     * finalisation
     */
    @Override
    protected void runEnd() throws IOException
    {
        bufferedReader.close();
    }

    /**
     * Lecture d'une ligne, découpée en paquets de TAILLE_PAQUET_MAX caractères au plus.
     * 
     * @return bloc de données
     * @throws IOException
     */
    @Override
    protected String readLine() throws IOException
    {
        String reponse;

        if (waitingData == null)
        {
            reponse = readOneLine();
            if ((reponse != null) && jeegyLog)
            {
                do
                {
                    // charAt(0) is in range because readOneLine never returns an empty string.
                    char c0 = reponse.charAt(0);
                    // Only '0'-'9' and uppercase 'A'-'F' count, so a line starting with 'a' or 'G'
                    // is treated as not hex.
                    if (((c0 >= '0') && (c0 <= '9')) || ((c0 >= 'A') && (c0 <= 'F')))
                    {
                        skipping = false;
                        if (c0 == 'E')
                        {
                            // Writes one "?EEEEEEEE" for each full 8 characters of the line and
                            // drops the rest: a 20-character line gives 2 copies, 18 characters,
                            // and a line under 8 characters becomes empty.
                            int nbNoBody = (reponse.length() / 8);
                            StringBuilder reponseBuilder = new StringBuilder();
                            for (int i = 0; i < nbNoBody; i++)
                            {
                                reponseBuilder.append("?EEEEEEEE");
                            }
                            reponse = reponseBuilder.toString();
                        }
                        else
                        {
                            reponse = "?" + reponse;
                        }
                    }

                    // Once skipping is false, a non-hex line is kept unchanged; while skipping, it
                    // is replaced by the next line and the test repeats, so the loop ends on a hex
                    // line, a kept line or end of file.
                    if (skipping)
                    {
                        reponse = readOneLine();
                    }
                } while (reponse != null && skipping);

                // A 600-character line returns its first 244 characters now and leaves 356 in
                // waitingData.
                if (reponse != null && reponse.length() > TAILLE_PAQUET_MAX)
                {
                    waitingData = reponse.substring(TAILLE_PAQUET_MAX);
                    reponse = reponse.substring(0, TAILLE_PAQUET_MAX);
                }
            }
        }
        else
        {
            // Continuing the 600 example, the next call returns 244 and keeps 112, and the call
            // after that returns the last 112 and clears waitingData so the file is read again.
            if (waitingData.length() <= TAILLE_PAQUET_MAX)
            {
                reponse = waitingData;
                waitingData = null;
            }
            else
            {
                reponse = waitingData.substring(0, TAILLE_PAQUET_MAX);
                waitingData = waitingData.substring(TAILLE_PAQUET_MAX);
            }
        }
        return reponse;
    }

    /**
     * Skipper les lignes vides
     * 
     * @return la première ligne non vide, ou null si EOF
     * @throws IOException
     *             problème...
     */
    private String readOneLine() throws IOException
    {
        String reponse;
        do
        {
            reponse = bufferedReader.readLine();
            if (reponse != null)
            {
                // Trimming makes whitespace-only lines count as empty, so they are skipped too.
                reponse = reponse.trim();
            }
        } while (reponse != null && reponse.length() == 0);
        return reponse;
    }

    /**
     * délègue au listener
     */
    @Override
    protected void attenteFinDeTransmission()
    {
        envoiDataListener.attenteFinDeTransmission();
    }

    /**
     * délègue au listener
     */
    @Override
    protected void attenteMemoireVide()
    {
        envoiDataListener.attenteMemoireVide();
    }

    /**
     * délègue au listener
     */
    @Override
    protected void doPpauseEnvoiData()
    {
        envoiDataListener.pauseEnvoiData();
    }

    /**
     * délègue au listener
     */
    @Override
    protected void enEnvoiData()
    {
        envoiDataListener.enEnvoiData();
    }

    /**
     * délègue au listener
     */
    @Override
    protected void envoiDataException(Exception exception)
    {
        envoiDataListener.envoiDataException(exception);
    }

    /**
     * délègue au listener
     */
    @Override
    protected void finEnvoiData()
    {
        envoiDataListener.finEnvoiData();
    }

    /**
     * délègue au listener
     */
    @Override
    protected void envoiDemandeStatus(int adresseDestinataire) throws ProtocolAPIException, ConnexionException
    {
        envoiDataListener.envoiDemandeStatus(adresseDestinataire);
    }

    /**
     * délègue au listener
     */
    @Override
    protected void envoiPaquetDonnees(byte[] outputData, int adresseDestinataire, EnumTransmissionType transmissionType) throws ProtocolAPIException, ConnexionException
    {
        envoiDataListener.envoiPaquetDonnees(outputData, adresseDestinataire, transmissionType);
    }

    /**
     * délègue au listener
     */
    @Override
    protected void doDemarreTx() throws ProtocolAPIException, ConnexionException
    {
        envoiDataListener.demarreTx();
    }
}
