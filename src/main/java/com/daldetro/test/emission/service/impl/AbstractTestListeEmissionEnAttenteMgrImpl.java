/*
 * Abstract JUnit base that exercises the awaiting-emission list group manager, taken from the
 * Spring contexts loaded in setUp, for the firmware family given to the constructor. setUp loads
 * the contexts, recreates the runtime directory and initialises the manager. It then registers
 * this instance both as the manager's listener and as a listener on the mock event bus. tearDown
 * leaves the transaction and stops the services again. Manager and bus callbacks only raise
 * boolean flags, which tests clear with effaceFlagEvenement and check through the assert helpers
 * after waiting for asynchronous bus delivery. All four tests work inside joined emission
 * transactions.
 */
package com.daldetro.test.emission.service.impl;

import allemission.AbstractEmetteurTestCase;
import allemission.ServiceLocator;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.emission.EmissionTO;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventEmissionEnAttenteMiseAJour;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventEmissionPasseEnAttente;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventEmissionPlusEnAttente;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.entite.bean.AbstractEmissionMessage;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emission.service.IListeEmissionEnAttenteMgrListener;
import com.daldetro.emission.service.impl.AwaitingEmissionListGroupMgr;
import com.daldetro.emissionpersistence.IEmissionTransactionMgr;
import com.daldetro.emissionpersistence.IEmissonPersistenceMgr;
import com.daldetro.test.emission.entite.HelperTestEmission;
import com.daldetro.testunitaire.mock.MockSimpleBusEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import junit.framework.Assert;

import org.apache.log4j.Logger;

/**
 * Being abstract, it runs only through a subclass that passes the firmware family to the
 * constructor.
 */
public abstract class AbstractTestListeEmissionEnAttenteMgrImpl extends AbstractEmetteurTestCase 
		implements IListeEmissionEnAttenteMgrListener, IBusEventListener
{
	private static final Logger LOGGER = Logger.getLogger(AbstractTestListeEmissionEnAttenteMgrImpl.class);

	/**
	 * Manager under test; assigned in setUp and stopped in tearDown, while each test calls
	 * startService itself.
	 */
	private AwaitingEmissionListGroupMgr listeEmissionEnAttenteMgr;
	private final HelperTestEmission helper = HelperTestEmission.getInstance();

	/**
	 * Set by performListeAttenteEnCoursNonVide, the manager listener callback; the other three
	 * flags are set from bus events via perform.
	 */
	private boolean flagListeAttenteEnCoursNonVide;
	private boolean flagAjoutEmission;
	private boolean flagMiseAJourEmission;
	private boolean flagSuppressionEmission;
	private IEmissionTransactionMgr transactionMgr;
	private IEmissonPersistenceMgr emissonPersistenceMgr;
	/**
	 * Bus mock from the service locator; cleared in setUp before this instance is added, and
	 * waitAsyncFired is called on it before every flag check.
	 */
	private MockSimpleBusEvent mockBusEvent;
	
	public AbstractTestListeEmissionEnAttenteMgrImpl(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette)
	{
		super(familleFirmwareEtiquette);
	}

	@Override
	protected void setUp() throws Exception
	{
		super.setUp();
		
		// The context files are registered before any lookup below; the placeholder file appears
		// twice, once with a leading slash and once without.
		ServiceLocator.addXMLApplicationContext(new String[] 
         {"/test/ctx/test-emetteur-placeholder.xml",
          "/ctx/glyphmanager/application-context-glyphmanager.xml",
          "/ctx/commun/application-context-commun.xml",
          "/ctx/shelf_label/application-context-g4_shelf_label-manager.xml",
          "/ctx/symbologymanager/application-context-symbology-manager.xml",
		  "test/ctx/test-emetteur-placeholder.xml",
		  "test/ctx/test-extern-mock-services.xml",
		  "test/ctx/test-liste-emission-en-attente.xml",
		  "test/ctx/test-emission-persistance-joafip.xml",
		  "ctx/emetteur/emission-persistance-dao-context.xml",
		  "test/ctx/emission-context-mock.xml",
 		  "ctx/emetteur/emission-list-manager.xml",
 		  "com/daldetro/commun/mixte/transfertobject/configuration/etiquette/test-type-etiquette-v2-context.xml"});
		
		// The runtime directory is deleted and recreated before any service starts, so each test
		// begins with it freshly made.
		FileUtil.deleteAll("runtime", 10, 1000);
		FileUtil.mkdirsOrDeleteIfFile("runtime");

		listeEmissionEnAttenteMgr = ServiceLocator.gimeAwaitingEmissionListGroupMgr();
		mockBusEvent					= ServiceLocator.gimeBusEventMgr();

		IEtiquetteConfigurationTO etiquetteConfiguration = ServiceLocator.gimeEtiquetteConfigurationTO();
		// The manager is initialised with the label configuration before this instance registers
		// as its listener; startService is left to each test.
		listeEmissionEnAttenteMgr.initialize(etiquetteConfiguration);
		listeEmissionEnAttenteMgr.addListener(this);
		
		// clear comes before addListener so the mock starts each test without leftovers from a
		// previous one.
		mockBusEvent.clear();
		mockBusEvent.addListener(this);
		
		emissonPersistenceMgr	= ServiceLocator.gimeEmissonPersistenceMgr();
		// The persistence service is started with false as its argument after the list manager is
		// set up; tearDown stops it again.
		emissonPersistenceMgr.demarrerService(false);
		
		transactionMgr								= ServiceLocator.gimeEmissionTransactionMgr();
	}

	@Override
	protected void tearDown() throws Exception
	{
		try
		{
			// Tests normally leave the transaction themselves; any Throwable here is swallowed so
			// the services below are still stopped.
			transactionMgr.quitterTransactionCourante();
		}
		catch(Throwable e)
		{
			
		}
		
		// Shutdown order: list manager, persistence, bus, then the base class.
		listeEmissionEnAttenteMgr.stopService();
		
		emissonPersistenceMgr.arreterService();
		mockBusEvent.stop();
		
		super.tearDown();
	}
	
	
	/**
	 * Checks that lockAcces is exclusive between threads. Timeline: thread1 locks at about 0 ms
	 * and releases at 2000 ms; thread2 asks at 1000 ms, must get the lock only at about 2000 ms
	 * and releases at 4000 ms; the main thread checks at about 5000 ms.
	 */
	public void testVerrou() throws EmissionException
	{
		transactionMgr.joindreTransactionCourante();
		
		listeEmissionEnAttenteMgr.startService();
		
		final ThreadCommandForTest thread1 = new ThreadCommandForTest("Thread-envoiCommande1");
		final ThreadCommandForTest thread2 = new ThreadCommandForTest("Thread-envoiCommande2");
		
		// Shared by both worker threads; every add is done under mutex because LinkedList is not
		// synchronized.
		final List<String> listOperation = new LinkedList<String>();
		final Object mutex = new Object();
		
		thread1.execute(
			new ICommandForTestThread()
			{
				public void execute()
				{
					synchronized (mutex) 
					{
						enregistreOperation(listOperation, "1AppelVerouiller");
					}

					listeEmissionEnAttenteMgr.lockAcces();
					
					synchronized (mutex) 
					{
						enregistreOperation(listOperation, "1AVerouille");
					}
					
					try
					{
						Thread.sleep(2000);
					}
					catch(InterruptedException e)
					{
						LOGGER.warn("ne devrait pas être interrompu");
					}
					
					synchronized (mutex) 
					{
						enregistreOperation(listOperation, "1AppelLiberer");
					}
					
					// No entry is recorded after this unlock, which is why the expected order has
					// no release entry for thread1.
					listeEmissionEnAttenteMgr.unlockAcces();
					
					thread1.stop();
				}
			});
		
		try
		{
			// Gives thread1 a 1000 ms head start so it already holds the lock, placing
			// 2AppelVerouiller between 1AVerouille and 1AppelLiberer.
			Thread.sleep(1000);
		}
		catch(InterruptedException e)
		{
		
		}
		
		thread2.execute
				(new ICommandForTestThread()
				{
					public void execute()
					{
						synchronized (mutex) 
						{
							enregistreOperation(listOperation, "2AppelVerouiller");
						}
						
						// The asserted order needs this call to wait until thread1 unlocks at
						// about 2000 ms, so 2AVerouille comes after 1AppelLiberer.
						listeEmissionEnAttenteMgr.lockAcces();
						
						synchronized (mutex) 
						{
							enregistreOperation(listOperation, "2AVerouille");
						}
						
						try
						{
							Thread.sleep(2000);
						}
						catch(InterruptedException e)
						{
						}
						
						synchronized (mutex) 
						{
							enregistreOperation(listOperation, "2AppelLiberer");
						}
						
						listeEmissionEnAttenteMgr.unlockAcces();
						
						synchronized (mutex) 
						{
							enregistreOperation(listOperation, "2ALibere");
						}
						
						thread2.stop();
					}
				});
		
		try
		{
			// 4000 ms from about 1000 ms ends near 5000 ms, about 1000 ms after thread2 finishes
			// its 2000 ms hold.
			Thread.sleep(4000);
		}
		catch(InterruptedException e)
		{
		
		}
		
		assertFalse("thread1 doit être terminé", thread1.isAlive());
		assertFalse("thread2 doit être terminé", thread2.isAlive());
		
		// Exactly seven entries are expected in this order; a missing entry or an eighth one
		// fails.
		Iterator<String> iterator = listOperation.iterator();
		assertTrue("doit avoir 1er element", iterator.hasNext());
		assertEquals("", "1AppelVerouiller", iterator.next());

		assertTrue("doit avoir 2ieme element", iterator.hasNext());
		assertEquals("", "1AVerouille", iterator.next());

		assertTrue("doit avoir 3ieme element", iterator.hasNext());
		assertEquals("", "2AppelVerouiller", iterator.next());
		
		assertTrue("doit avoir 4ieme element", iterator.hasNext());
		assertEquals("", "1AppelLiberer", iterator.next());
		
		assertTrue("doit avoir 5ieme element", iterator.hasNext());
		assertEquals("", "2AVerouille", iterator.next());

		assertTrue("doit avoir 6ieme element", iterator.hasNext());
		assertEquals("", "2AppelLiberer", iterator.next());

		assertTrue("doit avoir 7ieme element", iterator.hasNext());
		assertEquals("", "2ALibere", iterator.next());
		
		assertFalse("doit pas avoir 8ieme element", iterator.hasNext());
		
		transactionMgr.quitterTransactionCourante();
	}
	
	/**
	 * Logs and appends; the callers hold mutex around it.
	 */
	private void enregistreOperation(List<String> listOperation, String message)
	{
		LOGGER.debug(message);
		listOperation.add(message);
	}
	
	/**
	 * Checks after the bus has delivered pending asynchronous events; unlike the other helpers it
	 * does not look at flagAjoutEmission.
	 */
	private void assertAjout()
	{
		mockBusEvent.waitAsyncFired();

		assertFalse("doit pas avoir evenement liste plus vide", flagListeAttenteEnCoursNonVide);
		
		assertFalse("doit pas avoir émission supprimé", flagSuppressionEmission);
		assertFalse("doit pas avoir émission mise à jour", flagMiseAJourEmission);		
	}
	
	/**
	 * Every flag must still be false, as after a removal that found nothing.
	 */
	private void assertPasEvenemet()
	{
		mockBusEvent.waitAsyncFired();

		assertFalse("doit pas avoir evenement liste plus vide", flagListeAttenteEnCoursNonVide);
		assertFalse("doit pas avoir emission ajouté", flagAjoutEmission);
		assertFalse("doit pas avoir émission supprimé", flagSuppressionEmission);
		assertFalse("doit pas avoir émission mise à jour", flagMiseAJourEmission);		
	}
	
	/**
	 * Only the removal flag may be set.
	 */
	private void assertSuppression()
	{
		mockBusEvent.waitAsyncFired();

		assertFalse("doit pas avoir evenement liste plus vide", flagListeAttenteEnCoursNonVide);
		assertFalse("doit pas avoir emission ajouté", flagAjoutEmission);
		assertTrue("doit avoir émission supprimé", flagSuppressionEmission);
		assertFalse("doit pas avoir émission mise à jour", flagMiseAJourEmission);
	}
	
	/**
	 * Must be called before each checked operation, since the callbacks only ever set flags and
	 * old values would otherwise carry over.
	 */
	private void effaceFlagEvenement()
	{
		flagListeAttenteEnCoursNonVide 	= false;
		flagAjoutEmission				= false;
		flagMiseAJourEmission			= false;
		flagSuppressionEmission			= false;		
	}
	
	/**
	 * Adds 0a, then 0b and 0c as sending emissions, restarting the service between steps, and
	 * expects removals to return 0a, 0b, 0c and finally null; this order also checks that entries
	 * added before a restart are still returned after it.
	 */
	public void testAjoutEnCours() throws CloneNotSupportedException, EmissionException, InterruptedException
	{
		listeEmissionEnAttenteMgr.startService();
		
		// Cleared so the assertion after the add only sees a callback raised by this add.
		flagListeAttenteEnCoursNonVide 	= false;

		transactionMgr.joindreTransactionCourante();
		
		listeEmissionEnAttenteMgr.addOrReplaceEmission(helper.getEmissionPrio0a(familleFirmwareEtiquette));
		
		transactionMgr.quitterTransactionCourante();
		
		// Fixed 1000 ms wait for the callback before the flag is checked.
		Thread.sleep(1000);
		
		assertTrue("doit avoir evenement liste plus vide", flagListeAttenteEnCoursNonVide);

		transactionMgr.joindreTransactionCourante();
		
		List<AbstractEmission> sendingEmissionList	  = new ArrayList<AbstractEmission>();
		sendingEmissionList.add(helper.getEmissionPrio0b(familleFirmwareEtiquette));
		sendingEmissionList.add(helper.getEmissionPrio0c(familleFirmwareEtiquette));

		this.effaceFlagEvenement();

		listeEmissionEnAttenteMgr.stopService();
		listeEmissionEnAttenteMgr.startService();
		
		// Sending emissions go in through a different entry point; assertAjout checks that they
		// raise no removal, update or non-empty callback.
		listeEmissionEnAttenteMgr.addSendingEmission(sendingEmissionList);
		
		assertAjout();

		transactionMgr.quitterTransactionCourante();
		
		listeEmissionEnAttenteMgr.stopService();
		listeEmissionEnAttenteMgr.startService();
		
		transactionMgr.joindreTransactionCourante();
		
		this.effaceFlagEvenement();

		AbstractEmissionMessage emission = listeEmissionEnAttenteMgr.removeMostPrioritaryEmission(familleFirmwareEtiquette);

		try 
		{
			// Short wait before the check; assertSuppression also waits for asynchronous bus
			// delivery.
			Thread.sleep(30);
		} 
		catch (InterruptedException e) 
		{
			LOGGER.warn("",e);
		}
		
		assertSuppression();
		
		assertEquals("doit être émission 0a", helper.getEmissionPrio0a(familleFirmwareEtiquette), emission);

		transactionMgr.quitterTransactionCourante();
		transactionMgr.joindreTransactionCourante();
		
		this.effaceFlagEvenement();

		emission = listeEmissionEnAttenteMgr.removeMostPrioritaryEmission(familleFirmwareEtiquette);

		try 
		{
			Thread.sleep(30);
		} 
		catch (InterruptedException e) 
		{
			LOGGER.warn("",e);
		}
		
		assertSuppression();
		
		assertEquals("doit être émission 0b", helper.getEmissionPrio0b(familleFirmwareEtiquette), emission);

		transactionMgr.quitterTransactionCourante();
		transactionMgr.joindreTransactionCourante();

		this.effaceFlagEvenement();

		emission = listeEmissionEnAttenteMgr.removeMostPrioritaryEmission(familleFirmwareEtiquette);
		
		// No extra sleep here; the check relies on waitAsyncFired alone.
		assertSuppression();

		assertEquals("doit être émission 0c", helper.getEmissionPrio0c(familleFirmwareEtiquette), emission);

		transactionMgr.quitterTransactionCourante();
		transactionMgr.joindreTransactionCourante();

		this.effaceFlagEvenement();

		// The list is now empty: the call returns null and no event of any kind may follow.
		emission = listeEmissionEnAttenteMgr.removeMostPrioritaryEmission(familleFirmwareEtiquette);

		assertPasEvenemet();
		assertNull("doit plus avoir d'émission", emission);

		transactionMgr.quitterTransactionCourante();
	}

	
	/**
	 * Passes as long as draining and adding three emissions throw no exception; no state is
	 * asserted.
	 */
	public void testNotifierEmissionEnvoye() throws EmissionException
	{
		transactionMgr.joindreTransactionCourante();
		
		listeEmissionEnAttenteMgr.startService();
		
		viderListeMgr();

		AbstractEmissionMessage emission0a = (AbstractEmissionMessage) helper.getEmissionPrio0a(familleFirmwareEtiquette);
		AbstractEmissionMessage emission0b = (AbstractEmissionMessage) helper.getEmissionPrio0b(familleFirmwareEtiquette);
		AbstractEmissionMessage emission0c = (AbstractEmissionMessage) helper.getEmissionPrio0c(familleFirmwareEtiquette);
		
		listeEmissionEnAttenteMgr.addOrReplaceEmission(emission0a);
		listeEmissionEnAttenteMgr.addOrReplaceEmission(emission0b);
		listeEmissionEnAttenteMgr.addOrReplaceEmission(emission0c);
		
		transactionMgr.quitterTransactionCourante();
	}
	
	/**
	 * Drains the manager on its own thread until a removal returns null, keeping each distinct
	 * emission and the duration of every call, the final null-returning one included;
	 * testLotMiseAJour reads both collections after the thread ends.
	 */
	private class RetirerPourTestLotMiseAJour implements Runnable
	{
		/**
		 * A set, so an emission returned twice is counted once in the size check.
		 */
		private final Set<AbstractEmissionMessage>	listEmission		= new HashSet<AbstractEmissionMessage>();
		private final List<Long>					listeTempsRetirer	= new LinkedList<Long>();

		public void run()
		{
			boolean fin = false;

			while (!fin)
			{
				AbstractEmissionMessage emission	= null;
				long					startTime	= System.currentTimeMillis();

				try
				{
					emission = listeEmissionEnAttenteMgr.removeMostPrioritaryEmission(familleFirmwareEtiquette);
				}
				catch (EmissionException e)
				{
					// A failure is logged and leaves emission null, which ends the loop just like
					// an empty list.
					LOGGER.fatal("fatal pour retirer emission en atente", e);
				}

				if (emission != null)
				{
					listEmission.add(emission);
					fin = false;
				}
				else
				{
					fin = true;
				}

				long endTime = System.currentTimeMillis();
				// Recorded for every call, so N emissions give N+1 durations; the two emissions in
				// testLotMiseAJour give the three it checks.
				listeTempsRetirer.add(endTime - startTime);
			}

		}
	}
	
	/**
	 * Removes until null so a test starts from an empty list; a daemon timer is armed for 5000 ms
	 * and cancelled once the loop ends, so its failing task runs only if draining takes longer.
	 */
	private void viderListeMgr() throws EmissionException
	{
		Timer timer = new Timer("TestListeEmissionEnAttenteMgr Timer", true);
		TimerTask timerTask = new TimerTask()
		{	
			@Override
			public void run() 
			{
				Assert.fail("blocage de retirer emission la plus prioritaire");
			}
		};
		
		timer.schedule(timerTask, 5000);
		
		AbstractEmissionMessage emission;
		do
		{
			emission = listeEmissionEnAttenteMgr.removeMostPrioritaryEmission(familleFirmwareEtiquette);
		}
		while (emission != null);
		
		timer.cancel();
	}
	
	/**
	 * Checks that a removal from the empty list waits while an update session is open and returns
	 * null promptly once it is closed. Timeline: the worker starts near 0 ms, 0b is added at about
	 * 250 ms, 0a at about 500 ms followed by the close, and the worker must have ended by about
	 * 750 ms.
	 */
	public void testLotMiseAJour() throws EmissionException
	{
		transactionMgr.joindreTransactionCourante();
		
		AbstractEmissionMessage emission0a = (AbstractEmissionMessage) helper.getEmissionPrio0a(familleFirmwareEtiquette);
		AbstractEmissionMessage emission0b = (AbstractEmissionMessage) helper.getEmissionPrio0b(familleFirmwareEtiquette);

		listeEmissionEnAttenteMgr.startService();
		this.viderListeMgr();
		
		// Opened after draining and before the worker starts, so the worker's first call meets an
		// empty list inside the session.
		listeEmissionEnAttenteMgr.ouvrirSessionDeMiseAJour();
		
		RetirerPourTestLotMiseAJour retirerPourTestLotMiseAJour = new RetirerPourTestLotMiseAJour();
		
		Thread thread = new Thread(retirerPourTestLotMiseAJour);
		thread.setName("Thread-retirerPourTestLotMiseAJour");
		thread.start();
		
		sleep250();
		
		listeEmissionEnAttenteMgr.addOrReplaceEmission(emission0b);
		
		sleep250();
		listeEmissionEnAttenteMgr.addOrReplaceEmission(emission0a);
		
		// Closing straight after the second add is what lets the worker's third call return null.
		listeEmissionEnAttenteMgr.fermerSessionDeMiseAJour();

		sleep250();
		
		assertFalse("la récupération des émissions doit être finie", thread.isAlive());
		
		for (Iterator iterator = retirerPourTestLotMiseAJour.listEmission.iterator(); iterator.hasNext();)
		{
			AbstractEmissionMessage emission = (AbstractEmissionMessage) iterator.next();
			LOGGER.info(emission);
		}
		
		assertEquals("doit avoir récupéré 2 émissions", 2, retirerPourTestLotMiseAJour.listEmission.size());
		assertTrue("doit avoir retité émission 0a", retirerPourTestLotMiseAJour.listEmission.contains(emission0a));
		assertTrue("doit avoir retité émission 0b", retirerPourTestLotMiseAJour.listEmission.contains(emission0b));
		
		for (Iterator iterator = retirerPourTestLotMiseAJour.listeTempsRetirer.iterator();  iterator.hasNext();)
		{
			long duree = ((Long) iterator.next());
			LOGGER.info(duree);
		}
		
		Iterator<Long> iteratorDuree = retirerPourTestLotMiseAJour.listeTempsRetirer.iterator();
		assertTrue("doit avoir 1ere durée", iteratorDuree.hasNext());
		// The first and second calls each wait about 250 ms for an add; 500 ms is the limit.
		assertTrue("normalement la durée est autour de 250mS", iteratorDuree.next() < 500);

		assertTrue("doit avoir 2ieme durée", iteratorDuree.hasNext());
		assertTrue("normalement la durée est autour de 250mS", iteratorDuree.next() < 500);

		assertTrue("doit avoir 3ieme durée", iteratorDuree.hasNext());
		// The third call runs after the close and must return null in under 100 ms.
		assertTrue("normalement la durée est autour de 0mS", iteratorDuree.next() < 100);

		transactionMgr.quitterTransactionCourante();
	}
	
	/**
	 * Interruption is ignored; the wait is then shorter than 250 ms.
	 */
	private void sleep250() 
	{
		try
		{
			Thread.sleep(250);
		}
		catch (InterruptedException e)
		{
			
		}
	}
	
	/**
	 * Manager listener callback; it only records that it was called.
	 */
	public void performListeAttenteEnCoursNonVide() 
	{ 
		flagListeAttenteEnCoursNonVide = true;
	}

	/**
	 * Exact class comparison, so subclasses of the three event types are not supported.
	 */
	public boolean supports(Class<? extends SesEventObject> clazz)
	{
		boolean supports;
		
		if (clazz == EventEmissionPasseEnAttente.class)
		{
			supports = true;
		}
		else if (clazz == EventEmissionEnAttenteMiseAJour.class)
		{
			supports = true;
		}
		else if (clazz == EventEmissionPlusEnAttente.class)
		{
			supports = true;
		}
		else
		{
			supports = false;
		}
		
		return supports;
	}

	/**
	 * Dispatches the same three classes as supports; the EmissionTO handed to each handler is not
	 * used.
	 */
	public void perform(SesEventObject event)
	{
		Class<? extends SesEventObject> eventClass = event.getClass();
		if (eventClass == EventEmissionPasseEnAttente.class)
		{
			EventEmissionPasseEnAttente eventEnCour = (EventEmissionPasseEnAttente) event;
			ajoutEmission(eventEnCour.getEmissionTO());
		}
		else if (eventClass == EventEmissionEnAttenteMiseAJour.class)
		{
			EventEmissionEnAttenteMiseAJour eventEnCour = (EventEmissionEnAttenteMiseAJour) event;
			miseAJourEmission(eventEnCour.getEmissionTO());
		}
		else if (eventClass == EventEmissionPlusEnAttente.class)
		{
			EventEmissionPlusEnAttente eventEnCour = (EventEmissionPlusEnAttente) event;
			suppressionEmission(eventEnCour.getEmissionTO());
		}
	}
	
	public void ajoutEmission(EmissionTO emission)
	{
		flagAjoutEmission = true;
		
	}
	
	public void miseAJourEmission(EmissionTO emission) 
	{ 
		flagMiseAJourEmission = true;

	}

	public void suppressionEmission(EmissionTO emission) 
	{ 
		flagSuppressionEmission = true;
		
	}
}
