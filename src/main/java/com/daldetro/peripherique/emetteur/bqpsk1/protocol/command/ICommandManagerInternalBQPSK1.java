package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.CommandQPSKExecutionState;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.NackReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.io.SenderBQPSK1Exception;
import com.daldetro.peripherique.emetteur.entite.DonneesAvecCommande;

/**
 * Manager side seen by the commands themselves.
 */
public interface ICommandManagerInternalBQPSK1
{
  /**
   * Every state change in AbstractCommandBQPSK1 locks on this object. It must be the same object
   * on every call, or the end-once guarantee no longer holds.
   */
  public Object getMutex();

  public void reExecuteCommand( ICommandRequeteBQPSK1 requeteCommande ) throws ConnexionException;

  /**
   * Le gestionnaire de commande envoie la donnee à la liaison radio
   *
   * @param data
   *          la donnee à envoyer
   * @throws SenderBQPSK1Exception
   */
  public void send( DonneesAvecCommande data ) throws SenderBQPSK1Exception, ConnexionException;

  /**
   * AbstractCommandBQPSK1 calls this at most once per command instance, while holding the mutex.
   */
  public void finExecution( ICommandRequeteBQPSK1 requeteCommande, CommandQPSKExecutionState executionState, IReponseDataBQPSK1 reponseData );

  /**
   * Permet aux commande d'indiquer au manager la commande (numéro paquet PC) à envisager aprés un reboot ou un nack.<br>
   *
   * @param reponseData
   *          la réponse nack
   * @param buffer
   *          flag donnant le type de la réponse
   */
  public void setNumeroPaquetPcSuivant( NackReponseDataBQPSK1 reponseData, boolean buffer );

}
