package com.daldetro.core.service.etiquette.impl;

import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.mixte.service.etiquette.EtiquetteException;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.serveur.transfertobject.event.exception.EventThrowable;
import com.daldetro.core.entite.etiquette.RefreshByArticleShelfLabelFilterParameter;
import com.daldetro.core.entite.etiquette.event.EventRefreshOnArticleSelection;
import com.daldetro.core.entite.etiquette.event.EventRefreshOnShelfLabelSelection;
import com.daldetro.core.service.etiquette.IRefreshApi;
import com.daldetro.modules.entite.module.impl.AbstractEventModule;
import com.daldetro.modules.entite.module.impl.ModuleActionResult;

import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/** <i>Module</i> de rafraichissement des étiquettes.
 */
public class RefreshApiModule extends AbstractEventModule implements InitializingBean, IBusEventListener, Runnable
{
	private IRefreshApi refreshApi;
	
	private final Deque<SesEventObject> eventQue = new LinkedList<SesEventObject>();
	private boolean started;

	// ------------------------------------------------------------------
	/** En cas de changement d'état de la réference au flux d'événement dans le module parent.
	 * 	<p>S'enregistre comme <i>listener</i> sur le flux d'événements<br>
	 *     et déclenche le <i>thread</i> de surveillance.</p>
	 */
	@Override protected ModuleActionResult duringStopToStandby(boolean forced)
	{
		// The stop flag is cleared and started is set before the thread starts. Without this order
		// the worker would exit at once, or its first refresh would be cut short by a stop raised
		// at an earlier standby.
		this.getBusEvent().addListener(this);
		refreshApi.clearStopAsSoonAsPossible();
		started = true;
		Thread thread = new Thread(this, "RefreshApiModule-Thread");
		// Daemon, so this thread does not keep the JVM alive. Otherwise it ends only when started
		// becomes false.
		thread.setDaemon(true);
		thread.start();
		return super.duringStopToStandby(forced);
	}
	
	@Override protected ModuleActionResult duringStartToStandby(boolean forced)
	{
		// ATTENDRE LA FIN DU RAFRAICHISSEMENT !!!
		synchronized (eventQue)
		{
			// Entering this block waits for any refresh the worker is running, because the worker
			// holds the lock throughout. The stop flag then cuts short later runs, and notifyAll
			// wakes an idle worker so it sees started false and exits; queued events are left
			// unprocessed.
			refreshApi.stopAsSoonAsPossible();
			started = false;
			eventQue.notifyAll(); // pour activer le thread
		}
		return super.duringStartToStandby(forced);
	}

	// ------------------------------------------------------------------
	/** Indique le temps moyen consommé pour la traduction de l'événement asynchrone.
	 *  @return en millième de seconde (mS)
	 */
	@Override protected long getSubEstimatedTimeForTranslation()
	{
		return 10000; // 10 SECONDES !!!
	}
	
	// ------------------------------------------------------------------
	/** Vérifie que les 'beans' nécessaires ont été initialisés */
	@Override
	public void afterPropertiesSet() throws Exception
	{
		super.afterPropertiesSet();
		Assert.notNull(refreshApi, "refreshApi is required");
	}
	
	public void setRefreshApi(IRefreshApi refreshApi)
	{
		this.refreshApi = refreshApi;
	}

	// ------------------------------------------------------------------
	/** <i>Thread</i> de lecture des événements. */
	public void run()
	{
		while (started)
		{
			synchronized (eventQue)
			{
				// A loop rather than an if, so a wakeup with nothing queued goes back to waiting.
				while (started && eventQue.isEmpty())
				{
					try  { eventQue.wait(); }
					catch (InterruptedException e)
					{
						// TODO EXCEPTION FAIRE REMONTER
						logger.warn("refresh by article thread stopped", e);
						// On interrupt, any run is stopped and started is cleared, so both the
						// wait loop and the outer loop exit.
						refreshApi.stopAsSoonAsPossible();
						started = false;
					}
				}
				// Rechecked after waking, because standby may have cleared started while events
				// were still queued.
				if (started)
				{
					// The event is polled and its refresh is run while the eventQue lock is held.
					// Events are therefore handled one at a time in arrival order, and perform()
					// or a standby transition waits on the lock until the running refresh ends.
					SesEventObject event = eventQue.pollFirst();
					try
					{
						switch (event.getEventType())
						{
							case 101: // rafraichissement sur sélection d'articles
								performRefreshOnArticleSelection((EventRefreshOnArticleSelection)event);
								break;
							case 102: // rafraichissement sur sélection d'étiquettes
								performRefreshOnShelfLabelSelection((EventRefreshOnShelfLabelSelection)event);
								break;
							default:
								firePerformThrowable(new EtiquetteException("not managed event type " + event.getEventType()));
								break;
						}
					}
					// ATTENTION PAS DE CONSTRUCTION DE LISTE POUR "RETARDER" LA LEVEE D'UN VERROU
					catch (Throwable e)
					{
						// Throwable is caught so that one failing event, even an Error, does not
						// end the worker. The failure is reported as an EventThrowable and the
						// next event is taken.
						firePerformThrowable(e);
					}
				}
			}
		}
	}

	private void performRefreshOnArticleSelection(EventRefreshOnArticleSelection event) throws EtiquetteException
	{
		synchronized (this)
		{
			final String hibernateQuery = event.getHibernateQuery();
			RefreshByArticleShelfLabelFilterParameter shelfLabelFilterParameter = event.getShelfLabelFilterParameter();
			
			refreshApi.refreshOnArticleSelection(hibernateQuery, shelfLabelFilterParameter);
		}
	}
	
	private void performRefreshOnShelfLabelSelection(EventRefreshOnShelfLabelSelection event) throws EtiquetteException
	{
		final String hibernateQuery = event.getHibernateQuery();
		List<String> listKeyChamp = event.getListKeyChamp();

		refreshApi.refreshOnShelfLabelSelection(hibernateQuery, listKeyChamp);
	}

	// ------------------------------------------------------------------
	/** Déclenche l'entreprise de la levée d'<i>exception</i>.
	 * 	@param e <i>throwable</i> à remonter.
	 */
	private void firePerformThrowable(Throwable e)
	{
		logger.error("refresh by article module internal error", e);
		
		fireEvent(new EventThrowable(this, e));
	}

	// ------------------------------------------------------------------
	/** Traite les événements de <i>refresh</i>. */
	@Override public void perform(SesEventObject sesEvent) throws RuntimeException
	{
		try
		{
			switch (sesEvent.getEventType())
			{
				case 101: // rafraichissement sur sélection d'articles
					synchronized (eventQue)
					{
						// Only queued here; the refresh itself runs on the worker thread.
						eventQue.addLast(sesEvent);
						eventQue.notifyAll();
					}
					break;
				case 102: // rafraichissement sur sélection d'étiquettes
					synchronized (eventQue)
					{
						eventQue.addLast(sesEvent);
						eventQue.notifyAll();
					}
					break;
				default:
					// Other types are logged and dropped, not reported as errors.
					logger.warn("event not managed type=" + sesEvent.getEventType() + " event=" + sesEvent);
					break;
			}
		}
		// TOUTE EXCEPTION DEVIENT UNE EXCEPTION bus-event (ATTENTION TOUTEFOIS AUX CAS SURVENANT TRES SOUVENT !)
		catch (Exception e)
		{
			logger.error("exception during process of event: " + sesEvent, e);

			firePerformThrowable(e);
			
			throw new SesRuntimeException(e); // RUNTIME-EXCEPTION
		}
	}
	
	/** @return vrai si le type d'événement asynchrone est supporté */
	@Override public boolean supports(Class<? extends SesEventObject> clazz)
	{
		return EventRefreshOnArticleSelection.class.equals(clazz)
			|| EventRefreshOnShelfLabelSelection.class.equals(clazz)
		;
	}
}
