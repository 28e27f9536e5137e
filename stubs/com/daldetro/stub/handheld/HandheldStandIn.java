/*
 * Stand-in for a handheld terminal (DP) on its serial link, not the device: it listens on a TCP
 * port of this machine (the TCP_CLIENT connection type of the handheld tools).
 */
package com.daldetro.stub.handheld;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Speaks the link as ProtocolDP2API, SessionDP2 and the firmware loaders expect it: ENQ answered by ACK, frames
 * STX counter data checksum ETX answered by one frame with the same counter, EOT closing; the
 * ':' and '=' lines of the S512 firmware loader answered by ACK or NAK; the 'Z' probe, clock, 'Y'
 * and blocks of the S2048 firmware loader. HandheldMemory gives the answers and keeps what is sent.
 * <p>
 * Start: java com.daldetro.stub.handheld.HandheldStandIn [port [operations file]] (port 4010 by
 * default).
 * <p>
 * As a network handheld it calls the DpNet server instead, asking for its configuration (0) or
 * sending its data (1), and the server leads the link until it closes it: java
 * com.daldetro.stub.handheld.HandheldStandIn -dpnet host:port 0|1 [operations file]
 */
public class HandheldStandIn implements Runnable {

	private static final Logger LOGGER = Logger.getLogger(HandheldStandIn.class);

	private static final int PORT_DEFAUT = 4010;

	private static final int STX = 0x02;
	private static final int ETX = 0x03;
	private static final int EOT = 0x04;
	private static final int ENQ = 0x05;
	private static final int ACK = 0x06;
	private static final int NAK = 0x15;
	/** debut des blocs de 128 et de 1024 octets du chargement de firmware ARM */
	private static final int SOH = 0x01;

	private final HandheldMemory memoire;
	private final ServerSocket serverSocket;

	/** lignes du dernier firmware S512 recu */
	private final List<String> firmwareS512 = new ArrayList<String>();
	/** nom et contenu du dernier firmware ARM recu */
	private String nomFirmware;
	private byte[] firmware;

	public HandheldStandIn(final HandheldMemory memoire, final int port) throws IOException {
		this.memoire = memoire;
		this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	/**
	 * Un portable reseau, qui n'ecoute pas : il appelle le serveur DpNet.
	 */
	public HandheldStandIn(final HandheldMemory memoire) {
		this.memoire = memoire;
		this.serverSocket = null;
	}

	public static void main(final String[] args) throws IOException {
		final HandheldMemory memoire = new HandheldMemory();
		if (args.length > 0 && "-dpnet".equals(args[0])) {
			if (args.length > 3) {
				memoire.chargerOperations(args[3]);
			}
			final String[] hote = args[1].split(":");
			new HandheldStandIn(memoire).appelerDpNet(hote[0], Integer.parseInt(hote[1]), args[2].charAt(0));
			LOGGER.info("link closed by the server, " + memoire.nombreOperations() + " operations left");
			return;
		}
		if (args.length > 1) {
			memoire.chargerOperations(args[1]);
		}
		final HandheldStandIn standIn = new HandheldStandIn(memoire, args.length > 0 ? Integer.parseInt(args[0]) : PORT_DEFAUT);
		LOGGER.info("handheld stand-in listening on port " + standIn.getPort() + ", " + memoire.nombreOperations() + " operations");
		standIn.run();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public HandheldMemory getMemoire() {
		return memoire;
	}

	public synchronized List<String> getFirmwareS512() {
		return new ArrayList<String>(firmwareS512);
	}

	public synchronized String getNomFirmware() {
		return nomFirmware;
	}

	public synchronized byte[] getFirmware() {
		return firmware;
	}

	public void demarrer() {
		final Thread thread = new Thread(this, "handheld stand-in");
		thread.setDaemon(true);
		thread.start();
	}

	public void arreter() throws IOException {
		serverSocket.close();
	}

	/**
	 * Appel du serveur DpNet : ENQ, la demande ('0' configuration, '1' donnees) et CR, puis la liaison
	 * menee par le serveur jusqu'a ce qu'il la ferme.
	 */
	public void appelerDpNet(final String hote, final int port, final char demande) throws IOException {
		final Socket socket = new Socket(hote, port);
		try {
			socket.getOutputStream().write(new byte[] { ENQ, (byte) demande, '\r' });
			socket.getOutputStream().flush();
			new Liaison(socket.getInputStream(), socket.getOutputStream()).traiter();
		} finally {
			socket.close();
		}
	}

	/**
	 * Accepte les connexions l'une apres l'autre : un portable n'a qu'une liaison.
	 */
	@Override
	public void run() {
		while (!serverSocket.isClosed()) {
			try {
				final Socket socket = serverSocket.accept();
				try {
					new Liaison(socket.getInputStream(), socket.getOutputStream()).traiter();
				} finally {
					socket.close();
				}
			} catch (final IOException exception) {
				if (!serverSocket.isClosed()) {
					LOGGER.warn("link closed", exception);
				}
			}
		}
	}

	/**
	 * Une liaison : le portable est allume a chaque nouvelle connexion.
	 */
	private class Liaison {

		private final InputStream entree;
		private final OutputStream sortie;
		private boolean session;
		private boolean eteint;
		/** apres la sonde 'Z' hors session : commandes du chargeur ARM */
		private boolean chargeurArm;
		/** apres la commande 'Y' : blocs du firmware */
		private boolean transfert;
		private ByteArrayOutputStream contenu;
		private int tailleFirmware;
		private boolean chargementS512;

		Liaison(final InputStream entree, final OutputStream sortie) {
			this.entree = entree;
			this.sortie = sortie;
		}

		void traiter() throws IOException {
			int octet;
			while ((octet = entree.read()) != -1) {
				if (eteint) {
					continue;
				}
				if (transfert && (octet == SOH || octet == STX)) {
					recevoirBloc(octet);
					continue;
				}
				switch (octet) {
				case ENQ:
					memoire.ouvrirSession();
					session = true;
					envoyer(ACK);
					break;
				case EOT:
					session = false;
					break;
				case STX:
					final byte[] corps = lireJusqua(ETX);
					if (chargeurArm) {
						commandeArm(corps);
					} else if (session) {
						trame(corps);
					}
					break;
				case 'Z':
					if (!session) {
						chargeurArm = true;
						envoyer('Z');
					}
					break;
				case '=':
				case ':':
					ligneS512((char) octet + new String(lireJusqua('\n'), StandardCharsets.US_ASCII));
					break;
				default:
					break;
				}
			}
		}

		/**
		 * Trame DP2 : compteur, donnees, somme de controle sur deux chiffres hexadecimaux.
		 */
		private void trame(final byte[] corps) throws IOException {
			if (corps.length == 0) {
				return;
			}
			final byte compteur = corps[0];
			if (corps.length < 3 || !sommeDeControle(corps, corps.length - 2).equals(new String(corps, corps.length - 2, 2, StandardCharsets.US_ASCII))) {
				repondre(compteur, HandheldMemory.ERREUR_REQUETE);
				return;
			}
			final byte[] donnees = Arrays.copyOfRange(corps, 1, corps.length - 2);
			// le portable s'eteint a la reception de Z, sans repondre
			if (donnees.length == 1 && donnees[0] == 'Z') {
				eteint = true;
				return;
			}
			repondre(compteur, memoire.repondre(donnees));
		}

		private void repondre(final byte compteur, final String donnees) throws IOException {
			final ByteArrayOutputStream reponse = new ByteArrayOutputStream();
			reponse.write(compteur);
			final byte[] octets = donnees.getBytes(StandardCharsets.ISO_8859_1);
			reponse.write(octets, 0, octets.length);
			final byte[] corps = reponse.toByteArray();
			reponse.write(sommeDeControle(corps, corps.length).getBytes(StandardCharsets.US_ASCII), 0, 2);
			sortie.write(STX);
			sortie.write(reponse.toByteArray());
			sortie.write(ETX);
			sortie.flush();
		}

		/**
		 * Ligne du chargeur S512 : la somme de ses octets, somme de controle comprise, est nulle.
		 */
		private void ligneS512(final String ligne) throws IOException {
			final String hexa = ligne.substring(1).trim();
			boolean correcte = hexa.length() % 2 == 0 && hexa.matches("[0-9A-F]*");
			if (correcte) {
				int somme = 0;
				for (int index = 0; index < hexa.length(); index += 2) {
					somme += Integer.parseInt(hexa.substring(index, index + 2), 16);
				}
				correcte = (somme & 0xFF) == 0;
			}
			if (correcte) {
				synchronized (HandheldStandIn.this) {
					// la premiere ligne de la liaison ouvre un nouveau chargement
					if (!chargementS512) {
						firmwareS512.clear();
						chargementS512 = true;
					}
					firmwareS512.add(ligne.trim());
				}
			}
			envoyer(correcte ? ACK : NAK);
		}

		/**
		 * Commandes du chargeur ARM : T (horloge) et Y (debut du transfert), repondues par STX O ETX.
		 */
		private void commandeArm(final byte[] commande) throws IOException {
			if (commande.length > 0 && (commande[0] == 'T' || commande[0] == 'Y')) {
				sortie.write(new byte[] { STX, 'O', ETX });
				if (commande[0] == 'Y') {
					transfert = true;
					contenu = null;
					// pret a recevoir
					sortie.write('C');
				}
				sortie.flush();
			}
		}

		/**
		 * Bloc : entete, numero, complement du numero, donnees (128 ou 1024 octets) et CRC. Le bloc 0
		 * porte le nom et la taille du fichier ; un second bloc 0 vide termine le transfert.
		 */
		private void recevoirBloc(final int entete) throws IOException {
			final byte[] bloc = lire(entete == SOH ? 132 : 1028);
			final int numero = bloc[0] & 0xFF;
			final byte[] donnees = Arrays.copyOfRange(bloc, 2, bloc.length - 2);
			final int crc = ((bloc[bloc.length - 2] & 0xFF) << 8) | (bloc[bloc.length - 1] & 0xFF);
			if (((numero + (bloc[1] & 0xFF)) != 0xFF) || crc != crc16(donnees)) {
				envoyer(NAK);
				return;
			}
			if (numero == 0 && contenu == null) {
				int fin = 0;
				while (donnees[fin] != 0) {
					fin++;
				}
				int finTaille = fin + 1;
				while (donnees[finTaille] >= '0' && donnees[finTaille] <= '9') {
					finTaille++;
				}
				synchronized (HandheldStandIn.this) {
					nomFirmware = new String(donnees, 0, fin, StandardCharsets.ISO_8859_1);
				}
				tailleFirmware = Integer.parseInt(new String(donnees, fin + 1, finTaille - fin - 1, StandardCharsets.US_ASCII));
				contenu = new ByteArrayOutputStream();
				envoyer(ACK);
				envoyer('C');
			} else if (numero == 0) {
				synchronized (HandheldStandIn.this) {
					firmware = Arrays.copyOf(contenu.toByteArray(), tailleFirmware);
				}
				transfert = false;
				chargeurArm = false;
			} else {
				contenu.write(donnees, 0, donnees.length);
				envoyer(ACK);
			}
		}

		private byte[] lireJusqua(final int fin) throws IOException {
			final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			int octet;
			while ((octet = entree.read()) != -1 && octet != fin) {
				buffer.write(octet);
			}
			return buffer.toByteArray();
		}

		private byte[] lire(final int longueur) throws IOException {
			final byte[] octets = new byte[longueur];
			int lus = 0;
			while (lus < longueur) {
				final int nombre = entree.read(octets, lus, longueur - lus);
				if (nombre == -1) {
					throw new IOException("link closed in a firmware block");
				}
				lus += nombre;
			}
			return octets;
		}

		private void envoyer(final int octet) throws IOException {
			sortie.write(octet);
			sortie.flush();
		}
	}

	/**
	 * Somme des octets, gardee sur 8 bits, en deux chiffres hexadecimaux majuscules.
	 */
	static String sommeDeControle(final byte[] octets, final int longueur) {
		int somme = 0;
		for (int index = 0; index < longueur; index++) {
			somme += octets[index] & 0xFF;
		}
		return String.format("%02X", Integer.valueOf(somme & 0xFF));
	}

	/**
	 * CRC 16 bits, polynome 0x1021, valeur initiale 0, bit de poids fort en premier.
	 */
	static int crc16(final byte[] octets) {
		int crc = 0;
		for (final byte octet : octets) {
			crc ^= (octet & 0xFF) << 8;
			for (int bit = 0; bit < 8; bit++) {
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
			}
			crc &= 0xFFFF;
		}
		return crc;
	}
}
