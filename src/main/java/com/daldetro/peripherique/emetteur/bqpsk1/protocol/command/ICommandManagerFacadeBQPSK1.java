package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command;

import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataDecoderBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.session.ISessionBQPSK1;

/**
 * Public side of the BQPSK1 command manager, used to configure it, start and stop it, and run
 * commands by name.
 */
public interface ICommandManagerFacadeBQPSK1
{

  /**
   * Associates a command name with the class instantiated when executeCommand receives that name.
   */
  public void setCommande( String nomCommande, Class< ? extends ICommandRequeteBQPSK1 > classeCommande );

  /**
   * Decoders tried on incoming data to recognise the responses commands can receive.
   */
  public void setReponsePossibles( IReponseDataDecoderBQPSK1[] reponseDataPossibles );

  /**
   * Initialise la liste des réponses "auto" à traiter par le gestionnaire de commandes.<br>
   *
   * <p>
   * An automatic response is one that can be asynchronous (i.e. received by the DCE outside of a command execution)<br>
   * </p>
   *
   * @param reponseAutoList
   *          la liste des réponses automatiques
   */
  public void setReponseAutoList( IReponseDataDecoderBQPSK1[] reponseAutoList );

	/**
	 * Starts the manager on the given session. Commands cannot run before this.
	 */
	public void start( ISessionBQPSK1 session ) throws CommandException, ConnexionException;

	public void stop() throws ConnexionException, CommandException;

  public void dispose();

  public boolean canExecuteCommand();

  /**
   * Indique qu'il n'y a aucune commande en cours d'exécution.<br>
   *
   * @return <TABLE>
   *         <CAPTION></CAPTION>
   *         <TR>
   *         <TD>true</TD>
   *         <TD>s'il n'y a aucune commande en cours d'exécution</TD>
   *         </TR>
   *         <TR>
   *         <TD>false</TD>
   *         <TD>s'il y a au moins une commande en cours d'exécution</TD>
   *         </TR>
   *         </TABLE>
   */
  public boolean noCommandInExecution();

  /**
   * Retourne le nombre de commandes en cours d'exécution.<br>
   *
   * @return le nombre de commandes en cours d'exécution
   */
  public int numberOfCommandInExecution();

  /**
   * Attend que toutes les commandes en cours soient terminées.<br>
   *
   */
  public void attendrePlusDeCommandeEnCours();

  /**
   *
   * @param nomCommande
   *          le nom de la commande donné dans le constructeur du gestionnaire de commandes.<br>
   * @throws CommandException
   * @throws ConnexionException
   * @throws ProtocolAPIException
   */
  public void executeCommand( String nomCommande ) throws CommandException, ConnexionException, ProtocolAPIException;

  /**
   * Sets how long to wait for incoming data. setReceptionTimeoutEnabled switches that check on or
   * off.
   */
  public void setReceptionTimeout( long timeout );

  public void setReceptionTimeoutEnabled( boolean receptionTimeoutEnabled );

}
