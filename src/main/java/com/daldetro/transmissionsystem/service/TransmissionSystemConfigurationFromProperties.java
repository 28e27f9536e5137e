/*
 * Builds a TransmissionSystemConfigurationTO from properties read through the
 * TransmissionParameterFromProperties singleton. gimeConfiguration first refreshes those
 * properties for the given name, then loops over the transmitter count, picks a builder from each
 * transmitter's model, applies the enable flag and adds the result. The QPSK and mixed QPSK/FSK
 * builders share one method that fills an AbstractBufferEmetteurConfigurationTO; the mixed one
 * sets its transmission mode first. The class itself holds no state, so each result depends only
 * on what the parameter object holds after the refresh.
 */
package com.daldetro.transmissionsystem.service;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumModeBuffer;
import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.IEmetteurConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.fsk.EmetteurFSKConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.mixte.BufferEmetteurQpskFsk36KAnd38K8ConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.mixte.EnumTransmissionMode;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk.AbstractBufferEmetteurConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk.BufferEmetteurQPSKConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk.EnumTransmitterQPSKBaudRate;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.impl.TransmissionSystemConfigurationTO;
import com.daldetro.commun.technical.transport.SesDeviceResource;

/**
 * Suivant les propriétés de récupérer crèe la configuration des émetteurs
 */
public class TransmissionSystemConfigurationFromProperties {

    /**
     * Instance singleton
     */
    private static final TransmissionSystemConfigurationFromProperties INSTANCE = new TransmissionSystemConfigurationFromProperties();

    /**
     * getteur de l'instance singleton
     * @return instance singleton
     */
    public static TransmissionSystemConfigurationFromProperties getInstance() {
        // Returns the instance created when the class loads; every call gets the same object.
        return INSTANCE;
    }

    /**
     *  Suivant les propriétés récupérer la configuration du système de transmission
     * @return configuration du système de transmission
     */
    public TransmissionSystemConfigurationTO gimeConfiguration(final String name) throws SesTechnicalException {
        final TransmissionParameterFromProperties parameterFromProperties = TransmissionParameterFromProperties.getInstance();
        // The refresh must come before any gime call, because every later read in this build,
        // including those in the private builders, goes through this same parameter object.
        parameterFromProperties.refreshProperties(name);

        final TransmissionSystemConfigurationTO transmissionSystemConfiguration = new TransmissionSystemConfigurationTO();

        // With zero transmitters the loop never runs, and the configuration is returned empty with
        // champ fort never set.
        final int numberOfTransmitter = parameterFromProperties.gimeNumberOfTransmitter();
        for (int transmitterIndex = 0; transmitterIndex < numberOfTransmitter; transmitterIndex++) {
            final EnumTransmitterModel transmitterModel = parameterFromProperties.gimeTransmitterModel(transmitterIndex);

            final IEmetteurConfigurationTO configuration;
            // A null model makes this switch throw NullPointerException; any model not listed
            // falls to the default branch.
            switch (transmitterModel) {
                case FSK_38K4:
                    configuration = gimeFSKConfiguration(parameterFromProperties, transmitterIndex);
                    break;

                case QPSK_FSK_36K:
                    configuration = gimeBQPSKConfiguration(parameterFromProperties, transmitterIndex);
                    break;

                case QPSK_FSK_36K_AND_FSK_38K4:
                    configuration = gimeBQPSKAndFSKConfiguration(parameterFromProperties, transmitterIndex);
                    break;

                default:
                    // Throwing here aborts the whole build, so configurations already built for
                    // earlier indexes are discarded along with it.
                    throw new SesTechnicalException("do not manage model " + transmitterModel);
            }

            final boolean transmitterEnable = parameterFromProperties.gimeTransmitterEnable(transmitterIndex);
            // The enable flag is applied after the model-specific builder, so it is set the same
            // way whatever the concrete type.
            configuration.setConfigurationEnabled(transmitterEnable);

            transmissionSystemConfiguration.addTransmitterConfiguration(configuration);

            // Champ fort takes no transmitter index, so each pass writes the same value again;
            // only the presence of at least one transmitter matters.
            transmissionSystemConfiguration.setChampFort(parameterFromProperties.gimeChampFort());
        }

        return transmissionSystemConfiguration;
    }

    /**
     * Créer la configuration FSK
     * @param parameterFromProperties parametre récupérer a partir des propriété
     * @param transmitterIndex numéro de l'émetteur
     * @return configuration de l'émetteur
     * @throws SesTechnicalException en cas d'anomalie
     */
    private IEmetteurConfigurationTO gimeFSKConfiguration(final TransmissionParameterFromProperties parameterFromProperties, final int transmitterIndex) throws SesTechnicalException {
        final EmetteurFSKConfigurationTO configuration = new EmetteurFSKConfigurationTO();

        // The identifier is the zero-based loop index from gimeConfiguration.
        configuration.setIdentifier(transmitterIndex);
        final SesDeviceResource sesDeviceResource = parameterFromProperties.gimeSesDeviceResource(transmitterIndex);
        configuration.putSesDeviceResource(sesDeviceResource);

        // For FSK the buffer mode comes from the global champ fort flag: true gives MODE_RAPIDE,
        // false gives MODE_LENT.
        final EnumModeBuffer modeBuffer = (parameterFromProperties.gimeChampFort()) ? EnumModeBuffer.MODE_RAPIDE : EnumModeBuffer.MODE_LENT;
        configuration.setModeBuffer(modeBuffer);

        final boolean monoBoucleAleatoire = parameterFromProperties.gimeMonoBoucleAleatoire(transmitterIndex);
        final boolean monoBoucleDefinie = parameterFromProperties.gimeMonoBoucleDefinie(transmitterIndex);
        final boolean monoBoucle = parameterFromProperties.gimeMonoBoucle(transmitterIndex);
        // The non-short-circuit OR calls all three getters and turns mono-boucle on if any flag is
        // set; for example false, true, false gives true.
        configuration.setMonoBoucle(monoBoucleAleatoire | monoBoucleDefinie | monoBoucle);

        final int tailleMaximumTelegramme = parameterFromProperties.gimeTailleMaximumTelegramme(transmitterIndex);
        configuration.setTailleMaximumTelegramme(tailleMaximumTelegramme);

        // The sub-transmitter numbers passed here run from 1 to 4, unlike the zero-based
        // transmitterIndex.
        configuration.setTransmitter1Used(parameterFromProperties.gimeTransmitterUsed(transmitterIndex, 1));
        configuration.setTransmitter2Used(parameterFromProperties.gimeTransmitterUsed(transmitterIndex, 2));
        configuration.setTransmitter3Used(parameterFromProperties.gimeTransmitterUsed(transmitterIndex, 3));
        configuration.setTransmitter4Used(parameterFromProperties.gimeTransmitterUsed(transmitterIndex, 4));

        return configuration;
    }

    /**
     * Créer la configuration Mixte QPSK et FSK
     * @param parameterFromProperties parametre récupérer a partir des propriété
     * @param transmitterIndex numéro de l'émetteur
     * @return configuration de l'émetteur
     * @throws SesTechnicalException en cas d'anomalie
     */
    private IEmetteurConfigurationTO gimeBQPSKAndFSKConfiguration(final TransmissionParameterFromProperties parameterFromProperties, final int transmitterIndex) throws SesTechnicalException {
        final BufferEmetteurQpskFsk36KAnd38K8ConfigurationTO configuration = new BufferEmetteurQpskFsk36KAnd38K8ConfigurationTO();

        // Only the mixed type has a transmission mode, so it is set here before the shared builder
        // fills the remaining fields.
        final EnumTransmissionMode transmissionMode = parameterFromProperties.gimeTransmissionMode(transmitterIndex);
        configuration.setTransmissionMode(transmissionMode);

        return gimeBQPSKOrMixteConfiguration(parameterFromProperties, transmitterIndex, configuration);
    }

    /**
     * Créer la configuration QPSK
     * @param parameterFromProperties parametre récupérer a partir des propriété
     * @param transmitterIndex numéro de l'émetteur
     * @return configuration de l'émetteur
     * @throws SesTechnicalException en cas d'anomalie
     */
    private IEmetteurConfigurationTO gimeBQPSKConfiguration(final TransmissionParameterFromProperties parameterFromProperties, final int transmitterIndex) throws SesTechnicalException {
        final BufferEmetteurQPSKConfigurationTO configuration = new BufferEmetteurQPSKConfigurationTO();
        // Plain QPSK takes every buffer field from the shared builder and sets no transmission
        // mode.
        return gimeBQPSKOrMixteConfiguration(parameterFromProperties, transmitterIndex, configuration);
    }

    /**
     * Créer la configuration QPSK ou Mixte QPSK et FSK
     * @param parameterFromProperties parametre récupérer a partir des propriété
     * @param transmitterIndex numéro de l'émetteur
     * @param configuration configuration de l'émetteur
     * @return configuration de l'émetteur
     * @throws SesTechnicalException en cas d'anomalie
     */
    private IEmetteurConfigurationTO gimeBQPSKOrMixteConfiguration(final TransmissionParameterFromProperties parameterFromProperties, final int transmitterIndex, final AbstractBufferEmetteurConfigurationTO configuration) throws SesTechnicalException {
        // Fills the fields common to both buffer types on the object passed in and returns that
        // same object.
        configuration.setIdentifier(transmitterIndex);

        final EnumTransmitterQPSKBaudRate baudRate = parameterFromProperties.gimeBaudRate(transmitterIndex);
        configuration.setBaudRate(baudRate);

        final SesDeviceResource sesDeviceResource = parameterFromProperties.gimeSesDeviceResource(transmitterIndex);
        configuration.putSesDeviceResource(sesDeviceResource);

        final int adresse = parameterFromProperties.gimeAdresseDestinataire(transmitterIndex);
        // The buffer mode flag is true only when the destination address read equals 0x21; any
        // other address gives false.
        configuration.setModeBuffer(adresse == 0x21);

        final boolean monoBoucleAleatoire = parameterFromProperties.gimeMonoBoucleAleatoire(transmitterIndex);
        configuration.setMonoBoucleAleatoire(monoBoucleAleatoire);

        final boolean monoBoucleDefinie = parameterFromProperties.gimeMonoBoucleDefinie(transmitterIndex);
        configuration.setMonoBoucleDefinie(monoBoucleDefinie);

        final int numeroBoucleMonoBoucle = parameterFromProperties.gimeNumeroBoucleMonoBoucle(transmitterIndex);
        configuration.setNumeroBoucleMonoBoucle(numeroBoucleMonoBoucle);

        final int nombreEmetteurAGerer = parameterFromProperties.gimeNombreEmetteurAGerer(transmitterIndex);
        configuration.setNombreEmetteurAGerer(nombreEmetteurAGerer);

        // The V2 duration goes to its own setter, while the V4 duration is stored through the
        // generic setDureeMaxLotEnMinutes.
        configuration.setDureeMaxLotV2EnMinutes(parameterFromProperties.gimeDureeMaxLotV2EnMinutes(transmitterIndex));
        configuration.setDureeMaxLotEnMinutes(parameterFromProperties.gimeDureeMaxLotV4EnMinutes(transmitterIndex));

        // Declared outside the loop so that the second loop resumes at the first index this one
        // did not handle.
        int indexEmetteur = 0;

        for (/* initialisation deja faite */; indexEmetteur < nombreEmetteurAGerer; indexEmetteur++) {
            // Each managed emitter index from 0 to nombreEmetteurAGerer - 1 gets its two group
            // authorisations, initial group and switched mode from the properties.
            final boolean autoriseBoucle1 = parameterFromProperties.gimeAutoriseBoucle1(transmitterIndex, indexEmetteur);
            configuration.setEmetteurAutoriseGroupe1(indexEmetteur, autoriseBoucle1);

            final boolean autoriseBoucle2 = parameterFromProperties.gimeAutoriseBoucle2(transmitterIndex, indexEmetteur);
            configuration.setEmetteurAutoriseGroupe2(indexEmetteur, autoriseBoucle2);

            final int boucleInitiale = parameterFromProperties.gimeBoucleInitiale(transmitterIndex, indexEmetteur);
            configuration.setGroupeInitial(indexEmetteur, boucleInitiale);

            final boolean modeCommute = parameterFromProperties.gimeModeCommute(transmitterIndex, indexEmetteur);
            configuration.setModeCommute(indexEmetteur, modeCommute);
        }

        // les émetteurs non gérés ne sont autorisés sur aucun groupe
        for (/* indexEmetteur déjà fait */; indexEmetteur < 78; indexEmetteur++) {
            // With nombreEmetteurAGerer at 10, indexes 10 to 77 are cleared here, covering 78
            // slots in all; at 78 or more this loop does not run at all.
            configuration.setEmetteurAutoriseGroupe1(indexEmetteur, false);
            configuration.setEmetteurAutoriseGroupe2(indexEmetteur, false);
        }

        // paramètre de mode DEMO
        final boolean modeDemo = parameterFromProperties.gimeModeDemo();
        // Demo mode, champ fort, demo shop code and demo loop number are read without a
        // transmitter index, so every buffer transmitter in one build gets the same values.
        configuration.setModeDemo(modeDemo);

        final boolean champFort = parameterFromProperties.gimeChampFort();

        configuration.setChampFort(champFort);

        final String codeMagasinDuModeDemo = parameterFromProperties.gimeCodeMagasinDuModeDemo();
        configuration.setCodeMagasinDuModeDemo(codeMagasinDuModeDemo);

        final int numeroDeBoucleDuModeDemo = parameterFromProperties.gimeNumeroDeBoucleDuModeDemo();
        configuration.setNumeroDeBoucleDuModeDemo(numeroDeBoucleDuModeDemo);

        // The concrete buffer object is returned through the interface type so gimeConfiguration
        // can treat it like the FSK result.
        return configuration;
    }

}
