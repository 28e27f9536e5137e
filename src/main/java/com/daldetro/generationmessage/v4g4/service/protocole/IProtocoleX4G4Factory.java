package com.daldetro.generationmessage.v4g4.service.protocole;

import com.daldetro.generationmessage.service.protocole.ProtocoleException;

import java.util.List;

/**
 * Builds the byte arrays of commands sent to a tag. Each make method returns one complete command.
 * The getMessage and getListMessage overloads both take the address and the commandes, and the
 * three-argument forms also take extraFirstCommand. getMessage returns a single array, while
 * getListMessage returns a list.
 */
public interface IProtocoleX4G4Factory {

	/**
	 * Commande de modification des registres de mode de gestion Mode de gestion
	 * standard Mode de gestion standard étendu/dédié SesSabres Modes de gestion
	 * global : long (MGL) et court(MGC) Modes de gestion par groupe : long(MGL1)
	 * et court(MGC2).
	 */
	public byte[] makeCommandModeGestion();
	
	/**
	 * Battery test command, separate from makeCommandTestPile. No parameters, so the same bytes
	 * each call.
	 */
	public byte[] makeCommandTestPileSansAffichageBattOuYes();

	/**
	 * Command to show every LCD segment. It takes no parameters.
	 */
	public byte[] makeCommandAffichageTousSegmentsLCD();

	/**
	 * Affiche le compteur des messages.
	 */
	public byte[] makeCommandAffichageCompteurDeMessages();
	
	/***
	 * Remise à 0 du compteur des messages.
	 */
	public byte[] makeCommandResetCounter();

	/**
	 * Incrementation du numero de boucle
	 * 
	 * @return un byte array tout prés à être transmis à une étiquette
	 */
	public byte[] makeCommandIncBoucle1();
	
	/**
	 * Incrementation du numero de boucle
	 * 
	 * @return un byte array tout prés à être transmis à une étiquette
	 */
	public byte[] makeCommandIncBoucle2();

	/**
	 * Commande Groupe spécial (Tag Mail, Tag Test) : Paramétrage d'adresse à
	 * Adresse Fixe suite à modification mode gestion.
	 * 
	 * @param comportement 0 = tag test ou 15 = modem
	 * @return un byte array tout prés à être transmis à une étiquette
	 */
	public byte[] makeCommandGroupeTechnique(int comportement, int variante);

	/**
	 * Commande Groupe spécial (Tag Mail, Tag Test) : Paramétrage du groupe seul,
	 * suite à la modification d'un paramètre (ex: Sarabande...)
	 * 
	 * @return un byte array tout prés à être transmis à une étiquette
	 */
	public byte[] makeCommandGroupeTechniqueSeul();

	/**
	 * Commande Groupe spécial (Tag Mail, Tag Test) : Paramétrage d'arret Sarabande.
	 * 
	 * @return un byte array tout prés à être transmis à une étiquette
	 */
	public byte[] makeCommandArretSarabande();

	/**
	 * Commande de compte à rebours
	 * 
	 * @return un byte array tout prés à être transmis à une étiquette
	 */
	public byte[] makeCommandCompteARebours(int compteArebours);

	/**
	 * La commande de code magasin. Cette commande
	 * comme les autres doit etre envoyé sur le canal des commandes
	 *
	 * @param code Le code du magasin
	 * @return un byte array tout prés à être transmis à une étiquette
	 * @throws ProtocoleException si CharactereHexaInvalideException
	 */
	public byte[] makeCommandCodeMagasin(final String code) throws ProtocoleException;

	/**
	 * La commande d'adresse reseau courte. Cette
	 * commande doit etre envoyé sur le canal des commandes
	 * 
	 * @param adresse est l'adresse reseau (une chaine de 4 situes hexa)
	 */
	public byte[] makeCommandAdresseCourte(final String adresse);

	/**
	 * La commande d'Adresse L1 du Groupe_1 Cette commande doit etre envoyé sur le
	 * canal des commandes
	 * 
	 * @param adresse est l'adresse reseau (une chaine de 4 situes hexa)
	 */
	public byte[] makeCommandAdresseGroupe1(final String adresse);

	/**
	 * La commande de temporisation est une commande qui faut sur le canal service
	 * 
	 * @param temporisation est l'index de temporisation (0 à 15)
	 */
	public byte[] makeCommandTemporisation(int temporisation) throws ProtocoleException;

	/**
	 * Commande de test de pile.
	 */
	public byte[] makeCommandTestPile();

	/**
	 * Génération de la commande d'initialisation d'étiquette.
	 * 
	 * @param variante     variante du groupe technique
	 * @param comportement comportement du groupe technique
	 * @throws ProtocoleException
	 */
	public byte[] makeCommandInitialisationEtiquette(int variante, int comportement, String codeMagasin,
			String adresse) throws ProtocoleException;

	/**
	 * Génération d'une commande pour forcer l'étiquette a revenir à l'affichage
	 * standard car il ne se passre pas souvent des choses sur l'écran.
	 * 
	 * @return un byte array tout prés à être transmis à une étiquette
	 */
	public byte[] makeCommandRetourAffichageStandard();

	/**
	 * Remplacement de byte pour les caracteres speciaux car on ne peut utilisé des
	 * byte < 0x20 ds les data HexaBinaire L'utilisation de G4PRM : DEL 5C 9C, FDEL
	 * 7C FC, GS 7D FD Cette methode ne sert pour l'instant que pour la generation
	 * du JSON
	 * 
	 * @throws ProtocoleException
	 */
	public List<byte[]> getListMessage(byte[] adresse, List<byte[]> commandes) throws ProtocoleException;

	/**
	 * Remplacement de byte pour les caracteres speciaux car on ne peut utilisé des
	 * byte < 0x20 ds les data HexaBinaire L'utilisation de G4PRM : DEL 5C 9C, FDEL
	 * 7C FC, GS 7D FD Cette methode ne sert pour l'instant que pour la generation
	 * d'uni tram
	 * 
	 * @throws ProtocoleException
	 */
	public List<byte[]> getListMessage(byte[] adresse, List<byte[]> extraFirstCommand, List<byte[]> commandes)
			throws ProtocoleException;

	/**
	 * Remplacement de byte pour les caracteres speciaux car on ne peut utilisé des
	 * byte < 0x20 ds les data HexaBinaire L'utilisation de G4PRM : DEL 5C 9C, FDEL
	 * 7C FC, GS 7D FD Cette methode ne sert pour l'instant que pour la generation
	 * du JSON
	 * 
	 * @throws ProtocoleException
	 */
	public byte[] getMessage(byte[] adresse, List<byte[]> commandes) throws ProtocoleException;

	/**
	 * Remplacement de byte pour les caracteres speciaux car on ne peut utilisé des
	 * byte < 0x20 ds les data HexaBinaire L'utilisation de G4PRM : DEL 5C 9C, FDEL
	 * 7C FC, GS 7D FD Cette methode ne sert pour l'instant que pour la generation
	 * d'uni tram
	 * 
	 * @throws ProtocoleException
	 */
	public byte[] getMessage(byte[] adresse, List<byte[]> extraFirstCommand, List<byte[]> commandes)
			throws ProtocoleException;

}
