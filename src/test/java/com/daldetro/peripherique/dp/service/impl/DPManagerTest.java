package com.daldetro.peripherique.dp.service.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.referenciel.handheld.EnumTypePortable;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigCodeArticlePrioriteTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.dp.EnumHandheldOperationType;
import com.daldetro.commun.mixte.transfertobject.dp.HandheldOperationTO;
import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.peripherique.dp.entite.DPdetected;
import com.daldetro.peripherique.dp.entite.EnumModelPortable;
import com.daldetro.peripherique.dp.firmware.entite.LoadFirmwareParameters;
import com.daldetro.peripherique.dp.protocol.v2.command.response.data.DP2LectureDonneesInformations;
import com.daldetro.peripherique.dp.service.DPManagerException;
import com.daldetro.peripherique.dp.service.IDPLectureDonneesListener;
import com.daldetro.stub.handheld.HandheldMemory;
import com.daldetro.stub.handheld.HandheldStandIn;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The handheld jobs through DPManager as ctx/dp wires it, against the handheld stand-in.
 */
public class DPManagerTest {

	private static DPManager manager;
	private static IEtiquetteConfigurationTO etiquetteConfiguration;

	private HandheldStandIn standIn;
	private SesDeviceResource resource;

	@BeforeClass
	public static void contextes() throws Exception {
		ContextFactory.getInstance().addXMLApplicationContext("ctx/dp/application-context-dp.xml",
				"com/daldetro/commun/mixte/transfertobject/configuration/etiquette/test-type-etiquette-v2-context.xml");
		manager = (DPManager) ContextFactory.getInstance().getRessource("IDPManager");
		etiquetteConfiguration = (IEtiquetteConfigurationTO) ContextFactory.getInstance().getRessource("EtiquetteConfigurationTO");
	}

	@Before
	public void demarrer() throws Exception {
		standIn = new HandheldStandIn(new HandheldMemory(), 0);
		standIn.demarrer();
		resource = ressource(standIn.getPort());
	}

	@After
	public void arreter() throws Exception {
		standIn.arreter();
	}

	@Test
	public void detecteEtIdentifieLePortable() throws Exception {
		final Collection<DPdetected> detectes = manager.detecterDispositif(Arrays.asList(resource,
				new SesDeviceResource(EnumConnectionType.NONE, EnumConnectionDriver.NONE, "")));
		assertEquals(1, detectes.size());
		final DPdetected detecte = detectes.iterator().next();
		assertEquals(EnumModelPortable.S2048, detecte.getModelPortable());
		assertEquals("240 X3X4", detecte.getVersion());
	}

	@Test
	public void configurePuisRelitLaConfiguration() throws Exception {
		final DPConfigurationTO configuration = DpConfigurationUtil.createDpConfiguration(EnumTypeVersion.TypeX3);
		configuration.setIdentificateurDeConfiguration("CONFIG-TEST");
		manager.configurer(resource, configuration, etiquetteConfiguration);

		assertTrue(manager.verifierConfiguration(resource, configuration, etiquetteConfiguration));
		final DPConfigurationTO lue = manager.lireConfiguration(resource, etiquetteConfiguration);
		assertArrayEquals(new String[] { "0001", "1111", "2222" }, lue.getUsers());
		assertEquals("123", lue.getEtiquetteInitialisationConfiguration().getCodeMagasin());
		assertEquals("CONFIG-TEST         ", lue.getIdentificateurDeConfiguration());
		// les deux modes d'etiquette : la taille puis une definition par mode
		assertEquals(3, standIn.getMemoire().getConfigurationRecue('J').size());
	}

	@Test
	public void litLesOperationsDuPortable() throws Exception {
		standIn.getMemoire().ajouterOperation('A', '1', "123", "A4006381333931");
		standIn.getMemoire().ajouterOperation('R', '2', "123", "A5012345678900");
		final Lecture lecture = new Lecture();
		manager.identifier(resource, false);
		manager.lancerLectureDonnees(resource, lecture, DpConfigurationUtil.createDpConfiguration(EnumTypeVersion.TypeX3),
				etiquetteConfiguration);

		assertTrue(lecture.fin.await(20, TimeUnit.SECONDS));
		assertEquals("[]", lecture.erreurs.toString());
		assertEquals(2, lecture.operations.size());
		final HandheldOperationTO initialisation = lecture.operations.get(0);
		assertEquals(EnumHandheldOperationType.INITIALIZATION, initialisation.getTypeOperation());
		assertEquals(1, initialisation.getEtiquette().getModeEtiquette());
		assertEquals("4006381333931", initialisation.getEtiquette().getCodeArticle().getValeur());
		assertEquals(EnumHandheldOperationType.READ_ONLY_BAR_CODE, lecture.operations.get(1).getTypeOperation());
	}

	@Test
	public void uneLectureRefuseeFermeLaSession() throws Exception {
		final Lecture lecture = new Lecture() {
			@Override
			public boolean informations(final DP2LectureDonneesInformations informations) {
				return false;
			}
		};
		manager.identifier(resource, false);
		manager.lancerLectureDonnees(resource, lecture, DpConfigurationUtil.createDpConfiguration(EnumTypeVersion.TypeX3),
				etiquetteConfiguration);

		assertTrue(lecture.fin.await(20, TimeUnit.SECONDS));
		// la session est fermee : le portable repond encore
		assertEquals("240 X3X4", manager.identifier(resource, false).getVersion());
	}

	@Test
	public void configureLesPrioritesDUnPortableX3X4() throws Exception {
		final EnumTypeVersion version = manager.getJeegyVersion();
		final DPConfigurationTO configuration = DpConfigurationUtil.createDpConfiguration(EnumTypeVersion.TypeX3X4);
		configuration.setCodeArticlePriorite(Arrays.asList(new DPConfigCodeArticlePrioriteTO(EnumTypeCodeArticle.CIP39,
				EnumTypeCodeArticle.PLU_CODE39)));
		manager.setJeegyVersion(EnumTypeVersion.TypeX3X4);
		try {
			manager.configurerCodeArticle(resource, configuration, etiquetteConfiguration);
		} finally {
			manager.setJeegyVersion(version);
		}

		// le portable X3X4 recoit la priorite dans les deux formats, comme les codes articles
		assertTrue(standIn.getMemoire().getConfigurationRecue('D').contains("p1C nb"));
		assertTrue(standIn.getMemoire().getConfigurationRecue('C').contains("p1C nb"));
	}

	@Test
	public void uneReponseErrArreteLaCommande() throws Exception {
		final DPConfigurationTO configuration = DpConfigurationUtil.createDpConfiguration(EnumTypeVersion.TypeX3);
		// le portable refuse un code utilisateur qui n'est pas fait de 4 chiffres
		configuration.setUsers(new String[] { "123A" });
		try {
			manager.configurerDeBase(resource, configuration, etiquetteConfiguration);
			fail("Err0 expected");
		} catch (final DPManagerException exception) {
			assertTrue(messages(exception), messages(exception).contains("error #0: bad request length or/and content"));
		}
	}

	@Test
	public void chargeUnFirmwareS512() throws Exception {
		final File fichier = File.createTempFile("s512", ".hex");
		fichier.deleteOnExit();
		Files.write(fichier.toPath(), ":020000020000FC\n:040020001122334432\n:00000001FF\n".getBytes("US-ASCII"));
		manager.loadFirmware(resource, new LoadFirmwareParameters(EnumTypePortable.S512, 115200, fichier.getPath()), null);

		final List<String> lignes = standIn.getFirmwareS512();
		// les 4 octets a l'adresse 0x0020 du bloc 0, vu par le portable a 0x4000
		assertTrue(lignes.toString(), lignes.contains(":0440200011223344F2"));
		// fermeture, puis effacement, programmation et fermeture de chacun des 8 blocs
		assertEquals(1 + 8 * 3 + 1, lignes.size());
	}

	@Test
	public void chargeUnFirmwareS2048() throws Exception {
		final byte[] contenu = new byte[1500];
		for (int index = 0; index < contenu.length; index++) {
			contenu[index] = (byte) (index * 7);
		}
		final File fichier = File.createTempFile("s2048", ".bin");
		fichier.deleteOnExit();
		Files.write(fichier.toPath(), contenu);
		manager.loadFirmware(resource, new LoadFirmwareParameters(EnumTypePortable.S2048, 115200, fichier.getPath()), null);

		assertEquals(fichier.getName(), standIn.getNomFirmware());
		assertArrayEquals(contenu, standIn.getFirmware());
	}

	/**
	 * Regles de trame des reponses : somme de controle, compteur de trame, trame d'erreur avec
	 * numero de memoire.
	 */
	@Test
	public void refuseLesReponsesMalFormees() throws Exception {
		// la somme de controle attendue de "0AF24001" est AE
		assertEquals("checksum error", identifierAvecReponse("0AF24001AF"));
		assertEquals("frame count error", identifierAvecReponse("1AF24001AF"));
		assertEquals("4: bad memory number for memory 0X1B", identifierAvecReponse("0Err41B00"));
	}

	/**
	 * Identifie un portable qui repond a toute trame par la trame donnee (entre STX et ETX).
	 * 
	 * @return le motif d'erreur reconnu dans les messages
	 */
	private String identifierAvecReponse(final String reponse) throws Exception {
		final ServerSocket serveur = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		final Thread portable = new Thread() {
			@Override
			public void run() {
				try {
					final Socket socket = serveur.accept();
					final InputStream entree = socket.getInputStream();
					final OutputStream sortie = socket.getOutputStream();
					int octet;
					while ((octet = entree.read()) != -1) {
						if (octet == 0x05) {
							sortie.write(0x06);
						} else if (octet == 0x02) {
							while (entree.read() != 0x03) {
								// corps de la requete
							}
							sortie.write(("\u0002" + reponse + "\u0003").getBytes("US-ASCII"));
						}
					}
				} catch (final Exception exception) {
					// fin du portable
				}
			}
		};
		portable.setDaemon(true);
		portable.start();
		try {
			manager.identifier(ressource(serveur.getLocalPort()), false);
			return "identified";
		} catch (final DPManagerException exception) {
			final String messages = messages(exception);
			for (final String motif : new String[] { "checksum error", "frame count error", "4: bad memory number for memory 0X1B" }) {
				if (messages.contains(motif)) {
					return motif;
				}
			}
			return messages;
		} finally {
			serveur.close();
		}
	}

	private static SesDeviceResource ressource(final int port) {
		return new SesDeviceResource(EnumConnectionType.TCP_CLIENT, EnumConnectionDriver.TCP_CLIENT, "localhost:" + port);
	}

	private static String messages(final Throwable exception) {
		final StringBuilder builder = new StringBuilder();
		for (Throwable cause = exception; cause != null; cause = cause.getCause()) {
			builder.append(cause.getMessage()).append('\n');
		}
		return builder.toString();
	}

	private static class Lecture implements IDPLectureDonneesListener {

		private final List<HandheldOperationTO> operations = new CopyOnWriteArrayList<HandheldOperationTO>();
		private final List<Exception> erreurs = new CopyOnWriteArrayList<Exception>();
		private final CountDownLatch fin = new CountDownLatch(1);

		@Override
		public boolean informations(final DP2LectureDonneesInformations informations) {
			return true;
		}

		@Override
		public void erreurLectureDonnees(final Exception exception) {
			erreurs.add(exception);
		}

		@Override
		public void donneesLue(final HandheldOperationTO operation) {
			operations.add(operation);
		}

		@Override
		public void finLectureDesDonnees() {
			fin.countDown();
		}

		@Override
		public boolean erreurConfiguration(final Exception exception, final boolean critique) {
			// le portable neuf n'a pas le code magasin de la configuration : on lit quand meme
			return true;
		}
	}
}
