/*
 * Drives a single FSK 38K4 transmitter over an RS-232 serial port through an ESL transmitter
 * driver, filling in the hooks of the abstract FSK manager. Starting emission or control mode
 * reads the FSK configuration, creates a fresh telegram buffer, opens the serial port and hands
 * the connection to the driver. Emission mode then waits for the transmitter and validates it with
 * test telegrams. During a batch, data chunks are appended to the buffer; at batch end the whole
 * buffer is loaded into the transmitter and polled once per second until sent, and the active
 * antenna then alternates between loops 1 and 2 unless mono-loop mode is set. A forced-stop flag,
 * shared with the driver, lets a cancel skip or cut short sending, and each mode start clears it.
 */
package com.daldetro.peripherique.emetteur.bfsk.service.impl;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumModeBuffer;
import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.IEmetteurConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.fsk.EmetteurFSKConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.IEtatEmetteurTO;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bfsk.EtatEmetteurFSKTO;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.commun.technical.transport.ConnexionConfiguration;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ConnexionFactory;
import com.daldetro.commun.technical.transport.IConnexionFactory;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.rs232.Rs232Configuration;
import com.daldetro.peripherique.emetteur.bfsk.entite.Telegramme;
import com.daldetro.peripherique.emetteur.bfsk.service.impl.phoenix.EslTransmitterDevice;
import com.daldetro.peripherique.emetteur.bfsk.service.impl.phoenix.EslTransmitterDriver;
import com.daldetro.peripherique.emetteur.bfsk.service.impl.phoenix.IEslTransmitterDevice;
import com.daldetro.peripherique.emetteur.bfsk.service.impl.phoenix.IEslTransmitterDriver;
import com.daldetro.peripherique.emetteur.entite.EnumTransmissionStartCause;
import com.daldetro.peripherique.emetteur.entite.EnumTransmissionStopCause;
import com.daldetro.peripherique.emetteur.service.EmetteurException;
import com.daldetro.transmissionsystem.service.ICommunicationLinkTestListener;
import com.daldetro.transmissionsystem.service.IFirmwareDownloadListener;

/**
 * Transmitter manager (FSK model).
 */
public class EmetteurFSKMgr extends AbstractEmetteurFSKMgr {
    /**
     * Messages used in log entries and as the text of thrown EmetteurException instances.
     */
    private static final String TELEGRAM_SEND_MESSAGE_FAILED = "Failed send telegram";
    private static final String TRANSMITTER_MANAGER_CREATION_FAILED = "FSK transmitter manager creation failed";
    private static final String TRANSMITTER_CONFIG_SET_FAILED = "Failed to set transmitter configuration";
    private static final String TRANSMITTER_IN_ERROR_STATE = "Transmitter is in error state";
    private static final String TRANSMITTER_MONO_LOOP_MODE_INACTIVE = "Transmitter not in mono-loop mode";
    private static final String TRANSMITTER_EMISSION_STOPPED = "Pending sending message was interrupted";

    /**
     * Built in the constructor around a new device; every transmitter action in this class goes
     * through it, and setTransmitterDriver can replace it.
     */
    private IEslTransmitterDriver transmitterDriver;

    /**
     * Collects the data of the current batch; it is recreated with the configured maximum size on
     * each configuration, so anything buffered before a mode start is dropped.
     */
    private Telegramme telegramme;
    /**
     * Loop (antenna) used for sending; starts at 1, is set by positionnerBouclePourEmissionImpl
     * and toggles after each batch telegram or successful continuous-emission stop when not in
     * mono-loop mode.
     */
    private int numeroBoucleCourant = 1;
    /**
     * Read from the configuration; when set, the antenna never toggles and validation sends only
     * one test telegram.
     */
    private boolean monoBoucle;
    /**
     * Written only through notifyForcedStop so the driver receives the same value; makes batch end
     * skip sending and ends the send polling loop.
     */
    private boolean arretDemande = false;
    /**
     * Taken from the configuration and used both to open the port and to find the same connection
     * again when closing it.
     */
    private SesDeviceResource sesDeviceResource;

    /**
     * Read by fastMode and slowMode; stays MODE_LENT until a configuration is applied, so slowMode
     * returns true before then.
     */
    private EnumModeBuffer modeBuffer = EnumModeBuffer.MODE_LENT;

    /**
     * Create a transmitter manager.
     *
     * @throws com.daldetro.peripherique.emetteur.service.EmetteurException Thrown if the transmitter manager cannot be created.
     */
    public EmetteurFSKMgr() throws EmetteurException {
        // Passes the FSK 38K4 model to the base class before the device and driver are created.
        super(EnumTransmitterModel.FSK_38K4);

        IEslTransmitterDevice eslTransmitterDeviceImpl;

        // A device creation failure is logged and rethrown unchanged, so no manager is built
        // without a driver.
        try {
            eslTransmitterDeviceImpl = new EslTransmitterDevice();
        } catch (EmetteurException ee) {
            logger.error(TRANSMITTER_MANAGER_CREATION_FAILED, ee);
            throw ee;
        }

        transmitterDriver = new EslTransmitterDriver(eslTransmitterDeviceImpl);
    }

    /**
     * Start the transmitter service.
     *
     * @param emetteurConfiguration The transmitter(s) configuration. Must not be <code>null</code>.
     * @throws com.daldetro.peripherique.emetteur.service.EmetteurException Could not start the service.
     * @throws com.daldetro.commun.technical.transport.ConnexionException Could not start the service.
     */
    @Override
    protected void demarrerServiceImpl(IEmetteurConfigurationTO emetteurConfiguration) throws EmetteurException, ConnexionException {
        // Nothing to do
        logger.info("Transmitter service started");
    }

    /**
     * Stop the transmitter service.
     *
     * @param throwableCause The cause which triggered the stop of this service, which could be <code>null</code>.
     * @throws com.daldetro.peripherique.emetteur.service.EmetteurException Could not stop the service.
     * @throws com.daldetro.commun.technical.transport.ConnexionException Could not stop the service.
     */
    @Override
    protected void arreterServiceImpl(Throwable throwableCause) throws EmetteurException, ConnexionException {
        // Only one mode is closed: emission takes precedence, and control mode is closed only when
        // emission is not active.
        if (utilisePourEmission) {
            terminerUtilisationPourEmission(throwableCause);
        } else if (utilisePourControle) {
            terminerUtilisationPourControle(throwableCause);            
        }
        logger.info("Transmitter service stopped");
    }

    @Override
    protected void debuterUtilisationPourEmissionImpl(boolean waitBigTelegramTransmissionTime) throws EmetteurException, ConnexionException {
        logger.info("Starting transmitter emission mode");

        try {
            // Clears any forced stop left by an earlier cancel, in this class and in the driver,
            // before the port is opened.
            notifyForcedStop(false);

            // Configure the transmitter
            configurerTransmitterDriver(emetteurConfiguration);

            // Check the transmitter availability
            transmitterDriver.attendreDisponible(waitBigTelegramTransmissionTime);

            // If a forced stop was raised while waiting for availability, test telegram validation
            // is skipped and the method returns normally.
            if (!arretDemande) {
                // Valid config and transmitter state
                validConfigAndTransmitterState();
            }
        } catch (ConnexionException ee) {
            // On failure the port is closed with close errors only logged, so the original
            // exception is the one rethrown.
            closeCommunicationPortIgnoreErreur();
            logger.error(ee.getMessage(), ee);
            throw ee;
        } catch (EmetteurException ee) {
            closeCommunicationPortIgnoreErreur();
            logger.error(ee.getMessage(), ee);
            throw ee;
        }
    }

    @Override
    protected void terminerUtilisationPourEmissionImpl(Throwable throwableCause) throws ConnexionException, EmetteurException {
        // The port is closed first; the usage flags are then only read to pick the log level, not
        // changed here.
        closeCommunicationPort();
        if (!utilisePourEmission && !utilisePourControle) {
            logger.info("Transmitter transmission stopped successfully");
        } else {
            logger.warn("Transmitter transmission stopped, but thransmitter seems to be in an inconsistent state.");
        }
    }

    @Override
    public void notifyForcedStop(boolean stop) {
        // Storing the flag here and passing it to the driver keeps the poll loop in this class and
        // the driver in step.
        arretDemande = stop;
        transmitterDriver.propagateForceStop(stop);
    }


    @Override
    protected void debuterUtilisationPourControleImpl() throws EmetteurException, ConnexionException {
        logger.info("Starting transmitter control mode");

        try {
            // Control mode clears the forced stop and configures the port like emission mode, but
            // neither waits for the transmitter nor sends test telegrams.
            notifyForcedStop(false);

            // Configure the transmitter
            configurerTransmitterDriver(emetteurConfiguration);
        } catch (EmetteurException ee) {
            // Only EmetteurException is caught because configurerTransmitterDriver turns
            // connection failures into it, so the port is closed on each checked configuration
            // failure.
            closeCommunicationPortIgnoreErreur();
            logger.error(ee.getMessage(), ee);
            throw ee;
        }
    }

    @Override
    protected void terminerUtilisationPourControleImpl(Throwable throwableCause) throws EmetteurException, ConnexionException {
        logger.info("Stopping transmitter control mode");
        
        closeCommunicationPort();
    }

    /**
     * Start the transmission of a sine wave.
     *
     * @return <code>true</code> if the transmission started : if no transmission was already started and everything goes fine.
     * @throws com.daldetro.peripherique.emetteur.service.EmetteurException Something goes wrong.
     */
    private boolean demarrerEmissionContinueImpl() throws EmetteurException, ConnexionException {
        logger.info("Starting the continuous emission on antenna " + numeroBoucleCourant);

        // The driver call takes no antenna, transmitter or group number; the overloads below only
        // log those values before delegating here.
        boolean success = transmitterDriver.demarrerSignalContinu();
        if (success) {
            logger.info("Transmitter continuous emission is started");
        } else {
            logger.warn("Transmitter can't start continuous emission");
        }
        return success;
    }

    @Override
    protected boolean demarrerEmissionContinueImpl(int numeroBoucle, EnumTransmissionType transmissionType) throws EmetteurException, ConnexionException {
        logger.info("Starting the continuous emission on antenna " + numeroBoucle);

        // numeroBoucle and transmissionType are only logged; the signal starts on whichever loop
        // is currently set.
        return demarrerEmissionContinueImpl();
    }

    @Override
    public boolean demarrerEmissionContinueImpl(int numeroEmetteur, int numeroGroupe, EnumTransmissionType transmissionType) throws EmetteurException, ConnexionException {
        logger.info("Starting the continuous emission on tansmitter " + numeroEmetteur + " and group " + numeroGroupe);

        // The transmitter and group numbers appear only in the log message.
        return demarrerEmissionContinueImpl();
    }

    @Override
    protected boolean arreterEmissionContinueImpl(int numeroEmetteur) throws EmetteurException, ConnexionException {
        logger.info("Stopping the continuous emission");
        boolean success = transmitterDriver.arreterSignalContinu();
        // The antenna toggles only after a successful stop, matching the toggle after each batch
        // telegram; a failed stop leaves numeroBoucleCourant unchanged.
        if (success) {
            // Change the active antennas (if active)
            inverserBouclePourEmission();
            logger.info("Transmitter continuous emission is stopped");
        } else {
            logger.warn("Transmitter can't stop continuous emission");
        }
        return success;
    }


    /**
     * Configure the transmitter with the specified configuration.
     *
     * @param configurationEmetteur the configuration to use.
     * @throws com.daldetro.peripherique.emetteur.service.EmetteurException the transmitter configuration failed
     */
    private void configurerTransmitterDriver(IEmetteurConfigurationTO configurationEmetteur) throws EmetteurException {
        if (logger.isDebugEnabled()) {
            logger.debug("Configure transmitter driver");
        }

        // The cast requires the FSK configuration type; any other implementation fails with a
        // ClassCastException before any field is changed.
        EmetteurFSKConfigurationTO configurationFSK = (EmetteurFSKConfigurationTO) configurationEmetteur;
        int tailleMaximumTelegramme = configurationFSK.getTailleMaximumTelegramme();
        // These fields are set before the port is opened because openCommunicationPort reads
        // sesDeviceResource; the new Telegramme discards anything buffered earlier.
        telegramme = new Telegramme(tailleMaximumTelegramme);
        monoBoucle = configurationFSK.isMonoBoucle();
        modeBuffer = configurationFSK.getModeBuffer();
        sesDeviceResource = configurationFSK.gimeSesDeviceResource();

        // Open the connection
        ISesConnexion connexion = openCommunicationPort();

        // Set the transmitter driver configuration
        transmitterDriver.startIOLogger();
        // The I/O logger started above is stopped in closeCommunicationPort; a driver failure is
        // rewrapped as a non-recoverable, very high level configuration error.
        try {
            transmitterDriver.setConfiguration(connexion, configurationFSK);
        } catch (EmetteurException ee) {
            throw new EmetteurException(TRANSMITTER_CONFIG_SET_FAILED, ee, EnumError.EMETTEUR_FSK_CONFIG_FAILED, EnumMeaningLevel.VERY_HIGH, false);
        }
    }


    /**
     * Validate the current transmitter configuration by sending one or two test telegram.
     *
     * @throws com.daldetro.peripherique.emetteur.service.EmetteurException Send of test telegram failed or telegram send succeeded but transmitter in error state after.
     * @see #inverserBouclePourEmission()
     */
    private void validConfigAndTransmitterState() throws EmetteurException {
        // Check the configuration
        validerConfigBuffer();
        logger.info("Transmitter is configured, validated and tested");
    }


    private ISesConnexion openCommunicationPort() throws EmetteurException {
        //determine connexion factory for desired protocol
        IConnexionFactory factory = ConnexionFactory.getInstance();

        // Fixed serial settings that no configuration changes: 9600 baud, 8 data bits, 1 stop bit,
        // parity character 'O' and an RTS delay of 1000.
        final int     baudrate    = 9600;
        final int     nbDataBits  = 8;
        final int     nbStopBit   = 1;
        final char    parity      = 'O';
        final int     rtsDelay    = 1000;

        final Rs232Configuration rs232Configuration =
                new Rs232Configuration(baudrate, nbDataBits, nbStopBit, parity, rtsDelay);

        ConnexionConfiguration configuration = null;

        try {
            configuration = new ConnexionConfiguration(sesDeviceResource, rs232Configuration);

            // Open connection
            ISesConnexion connexion = factory.createConnection(configuration);

            // The connection is returned open but not stored; closeCommunicationPort finds it
            // again through the factory using the same device resource.
            connexion.open();

            return connexion;
        } catch (ConnexionException exception) {
            // Connection failures become a low level EmetteurException that keeps the cause's
            // recoverable flag.
            throw new EmetteurException(exception.getMessage(), exception, EnumError.EMETTEUR_CONNEXION_ERROR, EnumMeaningLevel.LOW, exception.isRecoverable());
        }
    }

    private void closeCommunicationPort() throws EmetteurException {
        // The I/O logger is stopped before closing, so it stops even when closing then fails.
        transmitterDriver.stopIOLogger();
        //determine connexion factory for desired protocol
        IConnexionFactory factory = ConnexionFactory.getInstance();

        // Close connection
        try {
            ISesConnexion connexion = factory.gimeCreatedConnection(sesDeviceResource);
            // A missing or already closed connection is only logged, so closing twice does not
            // throw.
            if (connexion != null && connexion.isOpened()) {
                connexion.close();
            } else {
                logger.warn("connexion is null or connexion is not opened.");
            }
        } catch (ConnexionException exception) {
            throw new EmetteurException(exception.getMessage(), exception, EnumError.EMETTEUR_CONNEXION_ERROR, EnumMeaningLevel.LOW, exception.isRecoverable());
        }
    }


    /**
     * Used on error paths so that any close failure, checked or runtime, is logged and never
     * replaces the exception being handled.
     */
    private void closeCommunicationPortIgnoreErreur() {
        try {
            closeCommunicationPort();
        } catch (Exception e) {
            //ignore;
            logger.warn(e.getMessage(), e);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void validerConfigBuffer() throws EmetteurException {
        if (logger.isDebugEnabled()) {
            logger.debug("Validate transmitter driver configuration");
        }

        try {
            transmitterDriver.sendTestTelegram();
            // Dual-loop mode sends a second test telegram; in mono-loop mode only one is sent, and
            // inverserBouclePourEmission changes nothing because it acts only when monoBoucle is
            // false.
            if (monoBoucle) {
                inverserBouclePourEmission();
            } else {
                transmitterDriver.sendTestTelegram();
            }
            // The state check follows the test telegrams, so a transmitter that accepts them but
            // then reports an error still fails validation.
            verifierEtatEmetteur();
        } catch (EmetteurException ee) {
            // Both failure kinds become a non-recoverable configuration error: a driver error is
            // rated high and a connection error medium.
            throw new EmetteurException("Transmitter configuration failed", ee, EnumError.EMETTEUR_FSK_CONFIG_FAILED, EnumMeaningLevel.HIGH, false);
        } catch (ConnexionException ce) {
            throw new EmetteurException("Transmitter configuration failed", ce, EnumError.EMETTEUR_FSK_CONFIG_FAILED, EnumMeaningLevel.MEDIUM, false);
        }
    }

    /**
     * Check the transmitter state.
     *
     * @throws com.daldetro.peripherique.emetteur.service.EmetteurException The transmitter is in error state.
     */
    private void verifierEtatEmetteur() throws EmetteurException {
        // The cast requires getEtat to return the FSK state type.
        final EtatEmetteurFSKTO etatEmetteurFSK = (EtatEmetteurFSKTO) getEtat();
        if (logger.isDebugEnabled()) {
            logger.debug("FSK transmitter state :\n" + etatEmetteurFSK);
        }

        // Only inErrorState is checked; the resulting error has no cause and is non-recoverable.
        if (etatEmetteurFSK.inErrorState) {
            throw new EmetteurException(TRANSMITTER_IN_ERROR_STATE, null, EnumError.EMETTEUR_FSK_IN_ERROR, EnumMeaningLevel.VERY_HIGH, false);
        }
    }

    @Override
    protected void positionnerBouclePourEmissionImpl(int numeroDeBoucle) throws EmetteurException, ConnexionException {
        // Don't do this in mono-loop mode
        if (0 != numeroDeBoucle && numeroBoucleCourant != numeroDeBoucle) {
            // Send a test telegram (without this solution, data message may be not sent)
            // This telegram will change antenna as well, so the loop will be set to antenna numero boucle
            transmitterDriver.sendTestTelegram();
            // Example: with loop 1 current and 2 requested, a test telegram is sent and the loop
            // becomes 2; a request of 0 or 1 sends nothing. The number is stored only after the
            // test telegram succeeds, so a failure keeps the old value.
            numeroBoucleCourant = numeroDeBoucle;
            if (logger.isDebugEnabled()) {
                logger.debug("Transmitter configured on antenna " + numeroBoucleCourant);
            }
        }
    }

    private void inverserBouclePourEmission() {
        if (!monoBoucle) {
            // Maps 1 to 2 and every other value to 1, so a loop 3 set by
            // positionnerBouclePourEmissionImpl turns into 1.
            numeroBoucleCourant = numeroBoucleCourant == 1 ? 2 : 1;
            if (logger.isDebugEnabled()) {
                logger.debug("Transmitter active antenna : " + numeroBoucleCourant);
            }
        }
    }

    @Override
    protected boolean positionnerGroupeEmetteurImpl(int numeroEmetteur, int numeroGroupe) throws EmetteurException, ConnexionException {
        // Group selection does not apply to this model; the call is only logged and reports
        // failure.
        logger.warn("Using FSK transmitter, don't call this method.");
        return false;
    }

    @Override
    public boolean reset() {
        return false;  // do nothing
    }

    @Override
    protected void resetImpl() {
        // nothing to do
    }

    @Override
    protected void traitementDebutDeLot(EnumTransmissionType transmissionType, String codeMagasin, int numeroDeBoucle, boolean transmitterSendWakeup, boolean immediateRadioTransmissionStart) throws EmetteurException, ConnexionException {
        // The type is checked before any loop change, so an unsupported type leaves the antenna
        // untouched.
        checkTransmissionType(transmissionType);

        try {
            // Failures are logged by message only and the original exception is rethrown.
            positionnerBouclePourEmissionImpl(numeroDeBoucle);
        } catch (EmetteurException ee) {
            logger.error(ee.getMessage());
            throw ee;
        } catch (ConnexionException ce) {
            logger.error(ce.getMessage());
            throw ce;
        }
    }

    @Override
    protected void traitementFinDeLot(boolean secondTransmission) throws EmetteurException {
        // After a forced stop the buffered data is discarded without being sent or logged, and the
        // antenna does not toggle.
        if (arretDemande) {
            logger.info("Telegram transmission is skipped due to forced stop");
            telegramme.clear();
        } else {
            // Get the telegramme data
            byte[] telegrammeDonnees = telegramme.obtenirDonnees();

            // Stays false if sending throws; that is the value the finally block logs.
            boolean telegrammeEnvoye = false;

            try {
                // The finally block runs on success and failure alike: the telegram is logged with
                // its sent flag, the antenna toggles and the buffer is cleared for the next batch.
                telegrammeEnvoye = envoiTelegrammeBoucleCourante(telegrammeDonnees);
            } catch (EmetteurException ee) {
                logger.error(TELEGRAM_SEND_MESSAGE_FAILED, ee);
                // Both failure kinds are rewrapped as medium level send failures that keep the
                // cause's recoverable flag.
                throw new EmetteurException(TELEGRAM_SEND_MESSAGE_FAILED, ee, EnumError.EMETTEUR_FSK_SEND_TELEGRAM_FAILED, EnumMeaningLevel.MEDIUM, ee.isRecoverable());
            } catch (ConnexionException ce) {
                logger.error(TELEGRAM_SEND_MESSAGE_FAILED, ce);
                throw new EmetteurException(TELEGRAM_SEND_MESSAGE_FAILED, ce, EnumError.EMETTEUR_FSK_SEND_TELEGRAM_FAILED, EnumMeaningLevel.MEDIUM, ce.isRecoverable());
            } finally {
                // Log
                logTelegrammeEnvoye(telegrammeDonnees, telegrammeEnvoye, EnumTransmissionType.FSK_38K4);

                // Change the active antennas (if active)
                inverserBouclePourEmission();

                telegramme.clear();
            }
        }
    }


    @Override
    protected void annuleLotImpl() throws EmetteurException, ConnexionException {
        // Cancelling only raises the forced stop; traitementFinDeLot drops the buffered data
        // later.
        notifyForcedStop(true);
    }


    @Override
    protected boolean sendDataImpl(byte[] data) throws EmetteurException, ConnexionException {
        // Data only goes into the telegram buffer, and the result of addData is passed through;
        // nothing reaches the transmitter before batch end.
        return telegramme.addData(data);
    }

    @Override
    protected void startTransmissionImpl() throws EmetteurException, ConnexionException {
        // Sending happens at batch end, so an explicit start only logs.
        if (logger.isDebugEnabled()) {
            logger.debug("Explicite start transmission");
        }
    }

    @Override
    protected final boolean envoiTelegrammeBoucleCourante(byte[] telegrammeDonnees) throws EmetteurException, ConnexionException {
        boolean telegramSend = false;

        try {
            // Load the telegram in the transmitter
            transmitterDriver.chargerTelegramme(telegrammeDonnees);

            // The reported size is the bit size of the loaded data, given before the
            // transmission-started event.
            dataSentToTransmitter(bitSize(telegrammeDonnees));
            fireTransmissionStarted(EnumTransmissionStartCause.AUTOMATIC);

            boolean interrupted = false;
            long startTime = System.currentTimeMillis();

            // Polling ends on interrupt, service stop, telegram sent or forced stop; none of these
            // throws, so the isTelegramSent check below decides the result.
            while (!interrupted && !isServiceArrete() && !transmitterDriver.isTelegramSent() && !arretDemande) {
                try {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Sending telegram, sleep 1 seconde.");
                    }
                    // Poll the transmitter once per second until the telegram is sent
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    logger.warn(TRANSMITTER_EMISSION_STOPPED + " : " + ie);
                    interrupted = true;
                }
            }
            // The stop cause is BATCH_END whether the telegram was sent or the loop ended early.
            fireTransmissionStopped(EnumTransmissionStopCause.BATCH_END);
            
            if (transmitterDriver.isTelegramSent()) {
                telegramSend = true;
                if (logger.isInfoEnabled()) {
                    // Example: 2500 ms elapsed is logged as 2.5 second(s).
                    long duration = System.currentTimeMillis() - startTime;
                    logger.info("Telegram sent in " + (((float)duration) / 1000.0f) + " second(s)");
                }
            } else {
                if (arretDemande) {
                    logger.info("Telegram emission was interrupted by a stop order");
                }
            }
        }
        catch (EmetteurException exception) {
            // An ERROR stop is fired before rethrowing, even when loading fails before the start
            // event; the finally block then releases the transmitter.
            fireTransmissionStopped(EnumTransmissionStopCause.ERROR);
            throw exception;
        }
        catch (ConnexionException exception) {
            fireTransmissionStopped(EnumTransmissionStopCause.ERROR);
            throw exception;
        }
        catch (RuntimeException exception) {
            fireTransmissionStopped(EnumTransmissionStopCause.ERROR);
            throw exception;
        }
        finally {
            // Reset the transmitter
            transmitterDriver.releaseTransmitter();
        }

        // Check transmitter state
        verifierEtatEmetteur();
        // Reached only after verifierEtatEmetteur passes; an error state makes the call throw even
        // when the telegram was sent.
        return telegramSend;
    }

    @Override
    protected boolean emettreMessageSurBoucleImpl(EnumTransmissionType transmissionType, String codeMagasin, int numeroDeBoucle, String message, int slowTransmissionTime, int fastTransmissionTime, int executionDuration) throws EmetteurException, ConnexionException {
        // The message skips the telegram buffer: its bytes, in the platform default charset, are
        // sent directly on the requested loop.
        initializeNewBatch(transmissionType);

        try {
            positionnerBouclePourEmissionImpl(numeroDeBoucle);
            boolean telegramSend = envoiTelegrammeBoucleCourante(message.getBytes());
            // Unlike traitementFinDeLot, the toggle and log happen only on success; a failure
            // leaves the antenna unchanged.
            inverserBouclePourEmission();
            logTelegrammeEnvoye(message.getBytes(), telegramSend, EnumTransmissionType.FSK_38K4);
            return telegramSend;
        } catch (EmetteurException ee) {
            String err = "Error sending message '" + message + "' on antenna " + numeroDeBoucle;
            logger.warn(err);
            // Driver errors are rewrapped at very high level with the message and antenna;
            // connection errors become a ConnexionException with a generic message and the cause.
            throw new EmetteurException(err, ee, EnumError.EMETTEUR_FSK_SEND_TELEGRAM_FAILED, EnumMeaningLevel.VERY_HIGH, ee.isRecoverable());
        } catch (ConnexionException ce) {
            String err  = "Error connecting to transmitter device";
            logger.warn(err);
            throw new ConnexionException(err, ce);
        }
    }


    public void setTransmitterDriver(IEslTransmitterDriver transmitterDriver) {
        // Replaces the driver built in the constructor; the current forced-stop flag is not passed
        // to the new driver.
        this.transmitterDriver = transmitterDriver;
    }

    @Override
    protected IEtatEmetteurTO getEtatImpl() {
        return transmitterDriver.getEtat();
    }

    @Override
    protected boolean lireEtatImpl() throws EmetteurException, ConnexionException {
        return transmitterDriver.lireEtat();
    }


    @Override
    protected boolean communicationLinkTestStartImpl(int transmitterNumber,
                                                     boolean rs232Only,
                                                     boolean fiberRadioTest,
                                                     ICommunicationLinkTestListener listener) throws EmetteurException, ConnexionException {
        // Link tests are not supported; false is returned without contacting the transmitter.
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void communicationLinkTestStopImpl() {
        // nothing
    }

    @Override
    public int getNumeroBoucleModeMonoBoucle() throws EmetteurException {
        // Only the flag check runs under the mutex; in mono-loop mode the loop number returned is
        // always 1.
        synchronized (mutex) {
            if (!monoBoucle) {
                throw new EmetteurException(TRANSMITTER_MONO_LOOP_MODE_INACTIVE, null, EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.VERY_HIGH, false);
            }
        }

        return 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getNumeroBoucleMonoBoucle() {
        // Returns 0, the value positionnerBouclePourEmissionImpl treats as leaving the current
        // loop unchanged.
        return 0;
    }

    @Override
    public boolean isMonoBoucle() throws EmetteurException {
        return monoBoucle;
    }

    @Override
    public boolean isMonoBoucleAleatoire() throws EmetteurException {
        // Only the plain monoBoucle flag is offered; the random and defined mono-loop variants
        // both report false.
        return false;
    }

    @Override
    public boolean isMonoBoucleDefinie() throws EmetteurException {
        return false;
    }

    @Override
    public boolean fastMode() {
        // fastMode and slowMode each match one mode, so any other buffer mode makes both return
        // false.
        return modeBuffer.equals(EnumModeBuffer.MODE_RAPIDE);
    }

    @Override
    public boolean slowMode() {
        return modeBuffer.equals(EnumModeBuffer.MODE_LENT);
    }

    /**
     * Check the transmission type is supported by this transmitter manager.
     * Only the FSK 38K4 transmission type is supported.
     *
     * @throws EmetteurException the transmission type is not supported
     */
    @Override
    protected void checkTransmissionType(EnumTransmissionType transmissionType) throws EmetteurException {
        // equals is called on the constant, so a null type is reported as unsupported.
        if (!EnumTransmissionType.FSK_38K4.equals(transmissionType)) {
            final String message = "unsupported transmission type " + transmissionType;
            throw new EmetteurException(message, null, EnumError.EMETTEUR_RUNTIME,
                    EnumMeaningLevel.VERY_HIGH, false);
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean supportTransmissiontype(EnumTransmissionType transmissionType) {
            // Same rule as checkTransmissionType, returned as a boolean instead of thrown.
            return EnumTransmissionType.FSK_38K4.equals(transmissionType);
    }

    /**
     * This transmitter does not support firmware download.
     *
     * @param firmware firmware code to download
     * @param listener unused
     * @return <code>false</code>
     * @throws EmetteurException unused
     * @throws ConnexionException unused
     */
    @Override
    public boolean firmwareDownloadImpl(byte[] firmware, IFirmwareDownloadListener listener)
            throws EmetteurException, ConnexionException {
        return false;
    }

    /**
     * FSK transmitter does not support RF demo feature.
     * This method always returns <code>false</code>.
     *
     * @return <code>false</code>
     * @throws EmetteurException unused
     */
    @Override
    public boolean isModeDemo() throws EmetteurException {
        return false;
    }
}
