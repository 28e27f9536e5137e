package com.daldetro.test.peripherique.emetteur.bqpsk1.protocol.io;

import com.daldetro.AbstractTest;
import com.daldetro.commun.technical.tools.util.ThrowableExplorer;
import com.daldetro.commun.technical.transport.ConnexionConfiguration;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.commun.technical.transport.logger.IIOLogger;
import com.daldetro.commun.technical.transport.rs232.Rs232Configuration;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl.CmdBQPSK1EnvoiDataXSK36K;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl.CommandManagerBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.io.BqpskIOLogger;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.io.ISenderQPSK1Listener;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.io.SenderBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.io.SenderBQPSK1Exception;
import com.daldetro.peripherique.emetteur.entite.DonneesAvecCommande;
import com.daldetro.testunitaire.mock.connexion.MockConnexionFirstSide;
import com.daldetro.testunitaire.mock.connexion.MockConnexionSecondSide;

import java.net.URISyntaxException;

import org.apache.log4j.Logger;

/**
 * Drives a SenderBQPSK1 against a pair of mock connections. The sender writes on rxSideConnexion,
 * and the test reads those bytes back from connexion2. Both sides are built from the same
 * configuration and id "1". As the listener, this test turns any fatal error the sender reports
 * into a failure.
 */
public class TestSenderBQPSK1 extends AbstractTest implements ISenderQPSK1Listener {

	/**
	 * Passed as the last argument of the serial configuration that both mock sides share.
	 */
	private static final int TIMEOUT_LECTURE_PORT = 2000;
	private MockConnexionSecondSide connexion2;
	private MockConnexionFirstSide rxSideConnexion;
	private SenderBQPSK1 sender;
	private static final Logger LOGGER = Logger.getLogger(TestSenderBQPSK1.class);
	private IIOLogger ioLogger;

	/**
	 * Método chamado para configurar o ambiente de teste
	 * @throws Exception
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		
		// 9600 baud, 8 data bits, 1 stop bit, no parity.
		Rs232Configuration serialPortConfiguration = new Rs232Configuration(9600,8,1,'N',TIMEOUT_LECTURE_PORT);
		final ConnexionConfiguration connexionConfiguration = new ConnexionConfiguration(new SesDeviceResource(EnumConnectionType.NONE,null, "xxx"), serialPortConfiguration);
		rxSideConnexion = new MockConnexionFirstSide(connexionConfiguration, "1",connexionConfiguration.getSesDeviceResource());
		rxSideConnexion.open();
		connexion2 = new MockConnexionSecondSide(connexionConfiguration, "1",connexionConfiguration.getSesDeviceResource());
		connexion2.open();

		ioLogger = new BqpskIOLogger();
		sender = new SenderBQPSK1(this,ioLogger);
		// The connection is set before start() so the sender's thread has it from its first run.
		sender.setConnexion(rxSideConnexion);
		ioLogger.start();
		sender.start();
		
		LOGGER.info("----- end setUp -----");
	}

	/**
	 * Método chamado para destruir o ambiente de testes
	 * @throws Exception
	 */
	@Override
	protected void tearDown() throws Exception {
		LOGGER.info("----- begin tearDown -----");
		// Each close sits in its own try so one failure does not skip the rest. Stopping an
		// already stopped or failed sender throws, as testSender and testErreurCommunication show.
		try {
			sender.stop(null);
		} catch (Exception e) {
			// silence is gold
		}
		
		try {
			ioLogger.stop();
		} catch (Exception e) {
			// silence is gold
		}

		try {
			rxSideConnexion.close();
		} catch (Exception e) {
			// silence is gold
		}
		
		try {
			connexion2.close();
		} catch (Exception e) {
			// silence is gold
		}
		// Called last, after every resource of this test is released.
		super.tearDown();
	}


	/**
	 * 
	 * @throws URISyntaxException
	 * @throws ConnexionException
	 * @throws SenderBQPSK1Exception
	 * @throws InterruptedException
	 */
	public void testSender() throws URISyntaxException, ConnexionException, SenderBQPSK1Exception, InterruptedException {

		// on vérifie que le sender est bien en attente
		try {
			// Gives the sender thread time to block in its wait; the check on the next lines
			// depends on this timing.
			Thread.sleep(50);
		} catch (InterruptedException e) {
			// silence is gold
		}
		final Thread.State state = sender.getState();
		assertEquals("le thread doit être waiting", state, Thread.State.WAITING);
		
		
		// on doit recevoir la commande CR suivie de la data (ABCDEF envoyé)
		final CmdBQPSK1EnvoiDataPourTest command1 = new CmdBQPSK1EnvoiDataPourTest("command1");
		final CmdBQPSK1EnvoiDataPourTest command2 = new CmdBQPSK1EnvoiDataPourTest("command2");
		
		// Both commands share one manager instance.
		final CommandManagerBQPSK1 commandByCommandIndex = new CommandManagerBQPSK1();
		command1.initialize(commandByCommandIndex );
		command2.initialize(commandByCommandIndex );

		// Both sends are queued before anything is read. The 100 ms sleep lets the sender thread
		// write both.
		sender.send(new DonneesAvecCommande(command1, "ABCDEF".getBytes(), false));
		sender.send(new DonneesAvecCommande(command2, "GHIJ".getBytes(), false));
		
		// on redonne la main, pour que l'envoi se fasse
		Thread.sleep(100);
		
		// on verifie que CR arrive bien avant ABCDEF
		int charRx = connexion2.read();
		// Expected stream: CR, data, CR for each send. For "ABCDEF" that is 8 bytes: '\r' A B C D
		// E F '\r'.
		assertEquals("le caractere doit être CR", '\r', charRx);
		
		// on verifie les A
		charRx = connexion2.read();
		assertEquals("le caractere doit être 'A'", 'A', charRx);

		// on verifie les B
		charRx = connexion2.read();
		assertEquals("le caractere doit être 'B'", 'B', charRx);

		// on verifie les C
		charRx = connexion2.read();
		assertEquals("le caractere doit être 'C'", 'C', charRx);

		// on verifie les D
		charRx = connexion2.read();
		assertEquals("le caractere doit être 'D'", 'D', charRx);

		// on verifie les E
		charRx = connexion2.read();
		assertEquals("le caractere doit être 'E'", 'E', charRx);

		// on verifie les F
		charRx = connexion2.read();
		assertEquals("le caractere doit être 'F'", 'F', charRx);

		// on vérifie que cette fois, le Mock a ajouté un CR à la fin!
		charRx = connexion2.read();
		assertEquals("le caractere doit être CR", '\r', charRx);
		
		
		// un CR optionnel peut précéder la data suivante
		charRx = connexion2.read();
		// The CR before the second data is optional, so both "\rGHIJ" and "GHIJ" after the first
		// trailing CR are accepted.
		if(charRx == '\r')
			// on a vu un CR, no problem, on avale
			charRx = connexion2.read();
		
		// on verifie les G
		assertEquals("le caractere doit être 'G'", 'G', charRx);
		
		// on verifie les H
		charRx = connexion2.read();
		assertEquals("le caractere doit être 'H'", 'H', charRx);
		
		// on verifie les I
		charRx = connexion2.read();
		assertEquals("le caractere doit être 'I'", 'I', charRx);
		
		// on verifie les J
		charRx = connexion2.read();
		assertEquals("le caractere doit être 'J'", 'J', charRx);
		
		// on vérifie que cette fois, le Mock a ajouté un CR à la fin!
		charRx = connexion2.read();
		assertEquals("le caractere doit être CR", '\r', charRx);
		
		// After the last trailing CR nothing more may be pending on the reading side.
		assertFalse("il ne doit plus y avoir de caracteres", connexion2.available());
		
		assertTrue(command1.dataHasBeenSent);
		assertTrue(command2.dataHasBeenSent);
		
		// Uses the no-arg constructor, so its name is the running test's name.
		final CmdBQPSK1EnvoiDataPourTest command3 = new CmdBQPSK1EnvoiDataPourTest();
		// on stoppe le sender
		sender.stop(null);
		
		// on redonne la main pour que le sender puisse être arrêté
		try {
			// isStopped() is checked after a pause because the thread needs time to end; isAlive()
			// must then be false.
			Thread.sleep(50);
		} catch (InterruptedException e) {
			// silence is gold
		}

		assertTrue("doit renvoyer état arrêté",sender.isStopped());
		assertFalse("le process doit être arrêté", sender.isAlive());
		
		// A second stop on a stopped sender throws SenderBQPSK1Exception. A send after stop also
		// throws, and the command is never marked as sent.
		try {
			sender.stop(null);
			fail("stop doit faire exception");
		} catch (SenderBQPSK1Exception e) {
			// ok
		}

		try {
			sender.send(new DonneesAvecCommande(command3,new byte[0], false));
			fail("send doit faire exception");
		} catch (SenderBQPSK1Exception e) {
			// ok
		}
		
		assertFalse(command3.dataHasBeenSent);
	}


	/**
	 * ferme la connexion rx et envoi une demande => doit envoyer une erreur fatale
	 * @throws SenderBQPSK1Exception 
	 * @throws ConnexionException 
	 */
	public void testErreurCommunication() throws SenderBQPSK1Exception, ConnexionException {

		// Closing the side the sender writes on makes its next write fail. After that, isStopped,
		// send and stop all throw ConnexionException.
		if(rxSideConnexion.isOpened())
			rxSideConnexion.close();
		// A null command is accepted by DonneesAvecCommande here.
		sender.send(new DonneesAvecCommande(null,"GHIJ".getBytes(), false));

		LOGGER.info("data sent");

		// on redonne la main, pour que l'envoi se fasse
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			// silence is gold
		}
		
		try {
			sender.isStopped();
			fail("is stopped doit envoyé exception");
		} catch (ConnexionException e) {
			// ok
		}

		try {
			sender.send(new DonneesAvecCommande(null,new byte[0], false));
			fail("send doit envoyé exception");
		} catch (ConnexionException e) {
			// ok
		}

		try {
			sender.stop(null);
			fail("stop doit envoyé exception");
		} catch (ConnexionException e) {
			// ok
		}
	}

	/**
	 * The same sender object can be started again after stop(). isStopped() is true right after
	 * stop(), but isAlive() is only checked after a pause.
	 */
	public void testStopRestart() throws SenderBQPSK1Exception, ConnexionException {
		sender.stop(null);
		assertTrue("sender doit être arrêté",sender.isStopped());
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			// silence is gold
		}
		assertFalse("le thread doit être arrêté", sender.isAlive());
		
		sender.start();
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			// silence is gold
		}
		assertFalse("sender doit être lancé",sender.isStopped());
		
		// Must not throw once the sender has been restarted.
		sender.send(new DonneesAvecCommande(null,"GHIJ".getBytes(), false));
		
	}


	/**
	 * on envoie des données en étant stoppé
	 * @throws SenderBQPSK1Exception 
	 * @throws ConnexionException 
	 */
	public void testSendBeforeStart() throws SenderBQPSK1Exception, ConnexionException {
		sender.stop(null);
		LOGGER.info("sender stopped");
		
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			// silence is gold
		}

		assertFalse("le thread doit être arrêté", sender.isAlive());
		
		try {
			// Sending on a stopped sender throws SenderBQPSK1Exception.
			sender.send(new DonneesAvecCommande(null,"GHIJ".getBytes(), false));
			fail("send doit echouer");
		} catch (SenderBQPSK1Exception e) {
			// ok
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void senderFatalError(final Throwable e) {
		// Reports the full trace of the error as the failure message.
		fail(ThrowableExplorer.getTrace(e));
	}
	
	/**
	 * Commande pour le test
	 */
	private class CmdBQPSK1EnvoiDataPourTest extends	CmdBQPSK1EnvoiDataXSK36K {
		
		public boolean dataHasBeenSent;
		private final String name;
		
		public CmdBQPSK1EnvoiDataPourTest() {
			this(TestSenderBQPSK1.this.getName());
		}
		
		public CmdBQPSK1EnvoiDataPourTest(final String name) {
			super();
			this.name = name;
		}
				
		/**
		 * met l'attribut dataHasBeenSent à true 
		 */
		@Override
		public void dataHasBeenSent() {
			dataHasBeenSent = true; 
			LOGGER.info("name: "+name);
		}
	}

}
