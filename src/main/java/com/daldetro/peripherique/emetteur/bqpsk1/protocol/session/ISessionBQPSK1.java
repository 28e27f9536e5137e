package com.daldetro.peripherique.emetteur.bqpsk1.protocol.session;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.commun.mixte.service.event.IBusEventAsync;
import com.daldetro.commun.technical.framework.pattern.session.ISesSession;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.ICommandListenerBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.StatusCount;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.AutorisationEmetteurRequeteDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.EmissionContinueRequeteDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.ModeFonctionnementRequeteDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.StatusAutoRequeteDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.TransmissionRfRequeteDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.TransparenceRsRequeteDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.PaquetReponseEnteteDataBQPSK1;

/**
 * Definition of <code>ISessionBQPSK1</code> interface.
 * <p>
 * This interface is used to wrap all data to communicate with frames manager.
 */
public interface ISessionBQPSK1 extends ISesSession {

	/**
	 * Reset all data.
	 * 
	 */
	@Override
	void clear();

	/**
	 * Set session opened state.
	 * 
	 * @param opened opened flag
	 */
	void setOpened(boolean opened);

	/**
	 * Get session opened state.
	 * 
	 * @return opened flag
	 */
	boolean isOpened();

	/**
	 * Get session closed state.
	 * 
	 * @return closed flag
	 */
	boolean isClosed();

	/**
	 * Get connexion.
	 * 
	 * @return connexion
	 */
	ISesConnexion getConnexion();

	/**
	 * Set connexion.
	 * 
	 * @param connexion connexion
	 */
	void setConnexion(ISesConnexion connexion);

	/**
	 * Set transmitter model.
	 * 
	 * @param transmitterModel transmitter model
	 */
	void setTransmitterModel(EnumTransmitterModel transmitterModel);

	/**
	 * Get transmitter model.
	 * 
	 * @return transmitter model
	 */
	EnumTransmitterModel getTransmitterModel();

	/**
	 * Set transmission type.
	 * 
	 * @param transmissionType transmission type
	 */
	void setTransmissionType(EnumTransmissionType transmissionType);

	/**
	 * Get transmission type.
	 * 
	 * @return transmission type
	 */
	EnumTransmissionType getTransmittionType();

	/**
	 * Get compteur trame pc.
	 * 
	 * @param buffer buffer flag
	 * @return compteur trame pc
	 */
	int getCompteurTramePC(boolean buffer);

	/**
	 * Get compteur trame pc precedent.
	 * 
	 * @param buffer buffer flag
	 * @return compteur trame pc precedent
	 */
	int getCompteurTramePCPrecedent(boolean buffer);

	/**
	 * Increments compteur trame pc.
	 * 
	 * @param buffer buffer flag
	 */
	void incrementeCompteurTramePC(boolean buffer);

	/**
	 * Set compteur trame pc.
	 * 
	 * @param compteurTramePC compteur trame pc
	 * @param buffer buffer flag
	 */
	void setCompteurTramePC(int compteurTramePC, boolean buffer);

	/**
	 * Get compteur trame buffer.
	 * 
	 * @param buffer buffer flag
	 * @return compteur trame buffer
	 */
	int getCompteurTrameBuffer(boolean buffer);

	/**
	 * Increment compteur trame buffer.
	 * 
	 * @param buffer buffer flag
	 */
	void incrementeCompteurTrameBuffer(boolean buffer);

	/**
	 * Set compteur trame buffer.
	 * 
	 * @param compteurTrameBuffer compteur trame buffer
	 * @param buffer buffer flag
	 */
	void setCompteurTrameBuffer(int compteurTrameBuffer, boolean buffer);

	/**
	 * Set compteur trame buffer received.
	 * 
	 * @param compteurTrameBufferReceived compteur trame buffer received
	 */
	void setCompteurTrameBufferReceived(int compteurTrameBufferReceived);

	/**
	 * Get compteur trame buffer received.
	 * 
	 * @return compteur trame buffer received
	 */
	int getCompteurTrameBufferReceived();

	/**
	 * Set longueur paquet.
	 * 
	 * @param longueurPaquet longueur paquet
	 */
	void setLongueurPaquet(int longueurPaquet);

	/**
	 * Get longueur paquet.
	 * 
	 * @return longueurPaquet
	 */
	int getLongueurPaquet();

	/**
	 * Set data received.
	 * 
	 * @param dataReceived data received
	 */
	void setDataReceived(byte[] dataReceived);

	/**
	 * Get data received.
	 * 
	 * @return data received
	 */
	byte[] getDataReceived();

	/**
	 * Get the can execute command status.
	 * 
	 * @return the can execute command status
	 */
	boolean getCanExecuteCommand();

	/**
	 * Set the can execute command status.
	 * 
	 * @param canExecuteCommand the can execute command status
	 */
	void setCanExecuteCommand(boolean canExecuteCommand);

	/**
	 * Set reponse data.
	 * 
	 * @param reponseData reponse data
	 */
	void setReponseData(IReponseDataBQPSK1 reponseData);

	/**
	 * Get reponse data.
	 * 
	 * @return reponse data
	 */
	IReponseDataBQPSK1 getReponseData();

	/**
	 * Set entete data.
	 * 
	 * @param enteteData entete data
	 */
	void setPaquetEnteteData(PaquetReponseEnteteDataBQPSK1 enteteData);

	/**
	 * Get entete data.
	 * 
	 * @return entete data
	 */
	PaquetReponseEnteteDataBQPSK1 getPaquetEnteteData();

	/**
	 * Set command listener.
	 * 
	 * @param commandListener command listener
	 */
	void setCommandListener(ICommandListenerBQPSK1 commandListener);

	/**
	 * Get command listener.
	 * 
	 * @return commandListener
	 */
	ICommandListenerBQPSK1 getCommandListener();

	/**
	 * Set reponse traitee.
	 * 
	 * @param reponseTraitee reponseTraitee
	 */
	void setReponseTraitee(boolean reponseTraitee);

	/**
	 * Get reponse traitee.
	 * 
	 * @return reponse traitee
	 */
	boolean getReponseTraitee();

	/**
	 * Set data pour buffer.
	 * 
	 * @param dataPourBuffer data pour buffer
	 */
	void setDataPourBuffer(byte[] dataPourBuffer);

	/**
	 * Get data pour buffer.
	 * 
	 * @return dataPourBuffer
	 */
	byte[] getDataPourBuffer();

	/**
	 * Set transmission rf data.
	 * 
	 * @param transmissionRfRequeteData transmission rf data
	 */
	void setTransmissionRfRequeteData(TransmissionRfRequeteDataBQPSK1 transmissionRfRequeteData);

	/**
	 * Get transmission rf data.
	 * 
	 * @return transmission rf data
	 */
	TransmissionRfRequeteDataBQPSK1 getTransmissionRfRequeteData();

	/**
	 * Get status count.
	 * 
	 * @return status count
	 */
	StatusCount getStatusCount();

	/**
	 * Set status count.
	 * 
	 * @param statusCount status count
	 */
	void setStatusCount(StatusCount statusCount);

	/**
	 * Set command identifier.
	 * 
	 * @param commandIdentifier command identifier
	 */
	void setCommandIdentifier(int commandIdentifier);

	/**
	 * Get command identifier.
	 * 
	 * @return command identifier
	 */
	int getCommandIdentifier();

	/**
	 * Set dernier bloc flag.
	 * 
	 * @param dernierBloc dernier bloc
	 */
	void setDernierBloc(boolean dernierBloc);

	/**
	 * Get dernier bloc flag.
	 * 
	 * @return dernier bloc flag
	 */
	boolean isDernierBloc();

	/**
	 * Get status auto data.
	 * 
	 * @return status auto data
	 */
	StatusAutoRequeteDataBQPSK1 getStatusAutoRequeteData();

	/**
	 * Set status auto data.
	 * 
	 * @param statusAutoRequeteData status auto data
	 */
	void setStatusAutoRequeteData(StatusAutoRequeteDataBQPSK1 statusAutoRequeteData);

	/**
	 * Set address recipient.
	 * 
	 * @param adresseDestinataire address recipient
	 */
	void setAdresseDestinataire(int adresseDestinataire);

	/**
	 * Set address sender.
	 * 
	 * @param adresseExpediteur address sender
	 */
	void setAdresseExpediteur(int adresseExpediteur);

	/**
	 * Get address sender.
	 * 
	 * @return address sender
	 */
	int getAdresseExpediteur();

	/**
	 * Get address recipient.
	 * 
	 * @return address recipient
	 */
	int getAdresseDestinataire();

	/**
	 * Set transparence rs data.
	 * 
	 * @param transparenceRsRequeteData transparence rs data
	 */
	void setTransparenceRsRequeteData(TransparenceRsRequeteDataBQPSK1 transparenceRsRequeteData);

	/**
	 * Get transparence rs data.
	 * 
	 * @return transparence rs data
	 */
	TransparenceRsRequeteDataBQPSK1 getTransparenceRsRequeteData();

	/**
	 * Set numero paquet pc in response.
	 * 
	 * @param numeroPaquetPCDansReponse numero paquet pc in response
	 */
	void setNumeroPaquetPCDansReponse(int numeroPaquetPCDansReponse);

	/**
	 * Get numero paquet pc in response.
	 * 
	 * @return numero paquet pc in response
	 */
	int getNumeroPaquetPCDansReponse();

	/**
	 * Set autorisation emitter data.
	 * 
	 * @param autorisationEmetteurRequeteData autorisation emitter data
	 */
	void setAutorisationEmetteurRequeteData(AutorisationEmetteurRequeteDataBQPSK1 autorisationEmetteurRequeteData);

	/**
	 * Get autorisation emitter data.
	 * 
	 * @return autorisationEmetteurRequeteData
	 */
	AutorisationEmetteurRequeteDataBQPSK1 getAutorisationEmetteurRequeteData();

	/**
	 * Set mode fonctionnement data.
	 * 
	 * @param modeFonctionnementRequeteData mode fonctionnement data
	 */
	void setModeFonctionnementRequeteData(ModeFonctionnementRequeteDataBQPSK1 modeFonctionnementRequeteData);

	/**
	 * Get mode fonctionnement data.
	 * 
	 * @return modeFonctionnementRequeteData
	 */
	ModeFonctionnementRequeteDataBQPSK1 getModeFonctionnementRequeteData();

	/**
	 * Set emission continue data.
	 * 
	 * @param emissionContinueRequeteData emission continue data
	 */
	void setEmissionContinueRequeteData(EmissionContinueRequeteDataBQPSK1 emissionContinueRequeteData);

	/**
	 * Get emission continue data.
	 * 
	 * @return emission continue data
	 */
	EmissionContinueRequeteDataBQPSK1 getEmissionContinueRequeteData();

	/**
	 * Set ignore wrong packet status.
	 * 
	 * @param ignoreMauvaisPaquet wrong packet status
	 */
	void setIgnoreMauvaisPaquet(boolean ignoreMauvaisPaquet);

	/**
	 * Get ignore wrong packet status.
	 * 
	 * @return wrong packet status
	 */
	boolean getIgnoreMauvaisPaquet();

	/**
	 * Set transparence status.
	 * 
	 * @param enTransparence transparence status
	 */
	void setEnTransparence(int enTransparence);

	/**
	 * Get transparence status.
	 * 
	 * @return transparence status
	 */
	int getEnTransparence();

	/**
	 * Get command timeout.
	 * 
	 * @return command timeout
	 */
	long getCommandTimeout();

	/**
	 * Set command timeout.
	 * 
	 * @param commandTimeout command timeout
	 */
	void setCommandTimeout(long commandTimeout);

	/**
	 * Check if recipient address changed.
	 * 
	 * @param adresseDestinataire recipient address
	 * @return recipient address changed flag
	 */
	boolean getRecipientAddressChange(int adresseDestinataire);

	/**
	 * Get raw command type.
	 * 
	 * @return raw command type
	 */
	int getRawCommandType();

	/**
	 * Set raw command type.
	 * 
	 * @param rawCommandType raw command type
	 */
	void setRawCommandType(int rawCommandType);

	/**
	 * Get raw command data.
	 * 
	 * @return raw command data
	 */
	byte[] getRawCommandData();

	/**
	 * Set raw command data.
	 * 
	 * @param rawCommandData raw command data
	 */
	void setRawCommandData(byte[] rawCommandData);

	/**
	 * Set mode buffer status.
	 * 
	 * @param modeBuffer mode buffer
	 */
	void setModeBuffer(boolean modeBuffer);

	/**
	 * Check if mode buffer.
	 * 
	 * @return mode buffer flag
	 */
	boolean isModeBuffer();

	/**
	 * Set bus event to alert.
	 * 
	 * @param busEvent bus event to alert
	 */
	void setBusEvent(IBusEventAsync busEvent);

	/**
	 * Get bus event to alert.
	 * 
	 * @return busEvent bus event to alert
	 */
	IBusEventAsync getBusEvent();
}
