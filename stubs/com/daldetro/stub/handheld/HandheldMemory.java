/*
 * Stand-in for a handheld terminal (DP), not the device: the memory of the terminal and the answer
 * it gives to each DP2 request, worked out from the request and response classes of
 * com.daldetro.peripherique.dp.protocol.v2.
 */
package com.daldetro.stub.handheld;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the configuration and the data it is sent, and the scanned operations it is given at start.
 * HandheldStandIn carries the link.
 */
public class HandheldMemory {

	/** reponse d'erreur : longueur ou contenu de requete incorrect */
	static final String ERREUR_REQUETE = "Err0";

	/** identificateur de configuration usine */
	private static final String ID_CONFIG_DEFAUT = "00000000000000000000";

	/** configuration de base usine : aucun flag, X3, magasin 000 */
	private static final String CONFIG_DEFAUT = "000001000000000";

	/** index, dans la configuration de base, de l'octet des informations de compilation du firmware */
	private static final int INDEX_COMPILATION = 8;

	/** le corps de la trame de reponse (compteur, donnees, somme de controle) reste sous 256 octets */
	private static final int LONGUEUR_MAX_DONNEES = 252;

	/** un portable (A) modele S2048 (F), version 240, identifiant 01 */
	private final char type = 'A';
	private final char modele = 'F';
	private final String version = "240";
	private final String identifiant = "01";
	/** firmware X3 et X4 en mode radio (bit 0 : X3, bit 1 : X4, bit 2 : mode universel) */
	private final char compilation = '3';
	/** colonnes, lignes, largeur et hauteur d'un caractere en pixels */
	private final int[] ecran = { 16, 8, 8, 8 };

	private byte[] configurationDeBase;
	private final List<String> users = new ArrayList<String>();
	private String identificateurDeConfiguration;
	private boolean configure;
	/** trames de configuration recues, par code de commande */
	private final Map<Character, List<String>> configurationRecue = new LinkedHashMap<Character, List<String>>();
	/** operations lues par le portable : mode d'init, type, mode d'etiquette, magasin, adresse */
	private final List<String[]> operations = new LinkedList<String[]>();

	/** etat des messages de langue */
	private boolean messagesActifs;
	private String identifiantMessages = " " + "   " + "00";
	private final Map<Integer, String> messages = new LinkedHashMap<Integer, String>();
	private final List<String> jeuxCaracteres = new ArrayList<String>();
	private int etapeLangue;

	/** memoire du bipper, ligne a ligne */
	private final List<String> memoireBipper = new ArrayList<String>();
	private int compteurBipper;

	/** lecture en cours : la meme requete repetee avance dans la liste */
	private byte[] derniereRequete;
	private int curseur;

	public HandheldMemory() {
		configurationParDefaut();
	}

	/**
	 * Charge les operations d'un fichier, une par ligne : type (A, R ou S), mode d'etiquette, code
	 * magasin et adresse, separes par des blancs. Les lignes vides et celles qui commencent par #
	 * sont ignorees.
	 */
	public synchronized void chargerOperations(final String fichier) throws IOException {
		final BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fichier), StandardCharsets.US_ASCII));
		try {
			String ligne;
			while ((ligne = reader.readLine()) != null) {
				ligne = ligne.trim();
				if (ligne.length() > 0 && ligne.charAt(0) != '#') {
					final String[] champs = ligne.split("\\s+");
					ajouterOperation(champs[0].charAt(0), champs[1].charAt(0), champs[2], champs[3]);
				}
			}
		} finally {
			reader.close();
		}
	}

	public synchronized void ajouterOperation(final char typeOperation, final char modeEtiquette, final String codeMagasin, final String adresse) {
		operations.add(new String[] { "R", String.valueOf(typeOperation), String.valueOf(modeEtiquette), codeMagasin, completer(adresse, 18) });
	}

	public synchronized int nombreOperations() {
		return operations.size();
	}

	public synchronized List<String> getConfigurationRecue(final char commande) {
		final List<String> trames = configurationRecue.get(Character.valueOf(commande));
		return trames == null ? new ArrayList<String>() : new ArrayList<String>(trames);
	}

	/**
	 * Une ouverture de session (ENQ) remet a zero les lectures et un telechargement de langue
	 * interrompu.
	 */
	public synchronized void ouvrirSession() {
		derniereRequete = null;
		curseur = 0;
		etapeLangue = 0;
	}

	/**
	 * @param requete les donnees de la trame recue, sans compteur ni somme de controle
	 * @return les donnees de la trame de reponse
	 */
	public synchronized String repondre(final byte[] requete) {
		if (requete.length == 0) {
			return ERREUR_REQUETE;
		}
		final boolean suite = Arrays.equals(requete, derniereRequete);
		curseur = suite ? curseur + 1 : 0;
		derniereRequete = requete;
		final String donnees = new String(requete, 1, requete.length - 1, StandardCharsets.ISO_8859_1);
		final char commande = (char) requete[0];
		switch (commande) {
		case '?':
			return donnees.isEmpty() ? "" + type + modele + version + identifiant : ERREUR_REQUETE;
		case '0':
			return donnees.isEmpty() ? String.valueOf(etat()) : ERREUR_REQUETE;
		case '1':
			if (!donnees.isEmpty()) {
				return ERREUR_REQUETE;
			}
			operations.clear();
			return "2";
		case '2':
			return donnees.isEmpty() ? lecture(curseur, -2) : ERREUR_REQUETE;
		case 'I':
			if (donnees.isEmpty()) {
				return lecture(curseur, -1);
			}
			return "0".equals(donnees) ? lecture(curseur, 0) : ERREUR_REQUETE;
		case '3':
			if (!donnees.isEmpty()) {
				return ERREUR_REQUETE;
			}
			if (curseur == 0) {
				return configurationLue();
			}
			return curseur <= users.size() ? users.get(curseur - 1) : "";
		case '4':
			return configurer(donnees);
		case 'K':
			if (donnees.length() != 20) {
				return ERREUR_REQUETE;
			}
			identificateurDeConfiguration = donnees;
			return "";
		case 'L':
			return donnees.isEmpty() ? identificateurDeConfiguration : ERREUR_REQUETE;
		case 'R':
			return donnees.isEmpty() ? String.format("%04d", Integer.valueOf(operations.size())) : ERREUR_REQUETE;
		case 'E':
			return donnees.isEmpty() ? String.format("%02d%02d%02d%02d", Integer.valueOf(ecran[0]), Integer.valueOf(ecran[1]),
					Integer.valueOf(ecran[2]), Integer.valueOf(ecran[3])) : ERREUR_REQUETE;
		case 'A':
			memoireBipper.clear();
			return "";
		case 'B':
			configurationParDefaut();
			return "";
		case '7':
			if (donnees.startsWith("P")) {
				memoireBipper.clear();
				compteurBipper = 0;
			}
			memoireBipper.add(donnees);
			return String.format("%02X", Integer.valueOf(compteurBipper++ & 0xFF));
		case 'M':
			return langue(donnees);
		case 'G':
			if (donnees.isEmpty()) {
				return "";
			}
			garder(commande, donnees);
			return "1";
		case 'C':
		case 'D':
		case 'F':
		case 'J':
		case 'N':
		case 'O':
		case 'P':
		case 'Q':
			garder(commande, donnees);
			return "";
		default:
			return ERREUR_REQUETE;
		}
	}

	private void configurationParDefaut() {
		configurationDeBase = CONFIG_DEFAUT.getBytes(StandardCharsets.US_ASCII);
		users.clear();
		identificateurDeConfiguration = ID_CONFIG_DEFAUT;
		configurationRecue.clear();
		configure = false;
	}

	/**
	 * '0' non configure, '1' donnees presentes, '2' pas de donnees.
	 */
	private char etat() {
		if (!operations.isEmpty()) {
			return '1';
		}
		return configure ? '2' : '0';
	}

	/**
	 * La requete 4 porte, selon sa longueur, la configuration de base (15 caracteres), un code
	 * utilisateur ("U" et 4 chiffres) ou la fin de la configuration (rien).
	 */
	private String configurer(final String donnees) {
		if (donnees.isEmpty()) {
			configure = true;
			return "";
		}
		if (donnees.length() == 5 && donnees.charAt(0) == 'U') {
			final String user = donnees.substring(1);
			if (!user.matches("[0-9]{4}")) {
				return ERREUR_REQUETE;
			}
			users.add(user);
			return "";
		}
		if (donnees.length() != 15 || !donnees.matches("[01][0-3][01]{5}[0-9A-F][01]{2}[0-9]{3}[01]{2}")) {
			return ERREUR_REQUETE;
		}
		configurationDeBase = donnees.getBytes(StandardCharsets.US_ASCII);
		users.clear();
		return "";
	}

	/**
	 * La configuration de base telle que recue, l'octet de compilation du firmware a la place du
	 * neuvieme caractere.
	 */
	private String configurationLue() {
		final byte[] configuration = Arrays.copyOf(configurationDeBase, configurationDeBase.length);
		configuration[INDEX_COMPILATION] = (byte) compilation;
		return new String(configuration, StandardCharsets.US_ASCII);
	}

	/**
	 * Lecture des donnees : la configuration, puis l'utilisateur, puis les operations par paquets,
	 * puis une reponse vide.
	 * 
	 * @param format -2 pour la requete 2, -1 pour la requete I sans mode, 0 pour le mode 0
	 */
	private String lecture(final int etape, final int format) {
		if (etape == 0) {
			return configurationLue();
		}
		if (etape == 1) {
			return users.isEmpty() ? "0000" : users.get(0);
		}
		final List<String> blocs = new ArrayList<String>();
		for (final String[] operation : operations) {
			// seul le mode 0 connait les operations de suppression
			if (format == 0 || !"S".equals(operation[1])) {
				blocs.add(bloc(operation, format));
			}
		}
		if (blocs.isEmpty()) {
			return "";
		}
		final int entete = format == -2 ? 2 : 1;
		final int parTrame = Math.min(10, (LONGUEUR_MAX_DONNEES - entete) / blocs.get(0).length());
		int debut = (etape - 2) * parTrame;
		if (debut >= blocs.size()) {
			return "";
		}
		final int fin = Math.min(blocs.size(), debut + parTrame);
		final StringBuilder builder = new StringBuilder();
		if (format == -2) {
			builder.append('1');
		}
		builder.append(fin - debut - 1);
		for (; debut < fin; debut++) {
			builder.append(blocs.get(debut));
		}
		return builder.toString();
	}

	/**
	 * Un bloc d'operation, termine par le dernier chiffre de la somme de ses caracteres.
	 */
	private String bloc(final String[] operation, final int format) {
		final StringBuilder builder = new StringBuilder();
		switch (format) {
		case -2:
			builder.append(operation[1]).append(operation[2]).append('0').append(completer(operation[4].trim(), 13).substring(0, 13));
			break;
		case -1:
			builder.append(operation[1]).append(operation[2]).append(operation[3]).append(operation[4]);
			break;
		default:
			builder.append(operation[0]).append(operation[1]).append(operation[2]).append(operation[3]).append(operation[4]).append("00");
			break;
		}
		int somme = 0;
		for (int index = 0; index < builder.length(); index++) {
			somme += builder.charAt(index);
		}
		return builder.append(somme % 10).toString();
	}

	/**
	 * Telechargement des messages de langue : demande d'etat (M), activation (M1), identifiant,
	 * deux jeux de caracteres, les messages (numero sur 3 chiffres puis texte) et la fin (M).
	 */
	private String langue(final String donnees) {
		switch (etapeLangue) {
		case 0:
			if (donnees.isEmpty()) {
				return (messagesActifs ? "1" : "0") + identifiantMessages;
			}
			if (!"1".equals(donnees)) {
				return ERREUR_REQUETE;
			}
			messagesActifs = false;
			messages.clear();
			jeuxCaracteres.clear();
			etapeLangue = 1;
			return "";
		case 1:
			if (!donnees.matches(".{4}[0-9]{2}")) {
				return ERREUR_REQUETE;
			}
			identifiantMessages = donnees;
			etapeLangue = 2;
			return "";
		case 2:
			jeuxCaracteres.add(donnees);
			if (jeuxCaracteres.size() == 2) {
				etapeLangue = 3;
			}
			return "";
		default:
			if (donnees.isEmpty()) {
				messagesActifs = true;
				etapeLangue = 0;
				return "";
			}
			if (!donnees.matches("[0-9]{3}.*")) {
				return ERREUR_REQUETE;
			}
			messages.put(Integer.valueOf(donnees.substring(0, 3)), donnees.substring(3));
			return "";
		}
	}

	private void garder(final char commande, final String donnees) {
		List<String> trames = configurationRecue.get(Character.valueOf(commande));
		if (trames == null) {
			trames = new ArrayList<String>();
			configurationRecue.put(Character.valueOf(commande), trames);
		}
		trames.add(donnees);
	}

	private static String completer(final String texte, final int longueur) {
		final StringBuilder builder = new StringBuilder(texte);
		while (builder.length() < longueur) {
			builder.append(' ');
		}
		return builder.toString();
	}
}
