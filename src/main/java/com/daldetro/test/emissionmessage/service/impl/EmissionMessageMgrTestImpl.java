/*
 * Test variant of the emission message manager that runs either the real sending loop or, when
 * runTheSendingThread is false, a standby loop that only waits for a stop. run publishes the
 * running state through stoppedState under startAndStopServiceMutex and fires start and stop
 * events around service. On exit it releases the transmitter if held and stops the supplier's
 * sending service. The two list getters read the supplier's sending and sent emissions inside a
 * joined transaction.
 */
package com.daldetro.test.emissionmessage.service.impl;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionmessage.service.impl.EmissionMessageMgrImpl;
import com.daldetro.transmissionsystem.service.TransmissionSystemException;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * infrastructure de test de {@link EmissionMessageMgrImpl}
 */
public class EmissionMessageMgrTestImpl extends EmissionMessageMgrImpl {

	/**
	 * Defaults to true; it must be set before the thread enters service, which reads it once at
	 * entry.
	 */
	private boolean runTheSendingThread = true;

	/**
	 * obtient la liste des émissions en cours d'envoi
	 */
	public List<AbstractEmission> gimeSendingEmissionList() throws EmissionException {
		logger.info( "start gimeSendingEmissionList" );
		// Joining before the try and leaving in finally keeps the transaction balanced even if the
		// supplier throws.
		transactionMgr.joindreTransactionCourante();
		List<AbstractEmission> emissionList;
		try {
			emissionList = emissionSupplier.gimeSendingEmissionList();
		} finally {
			transactionMgr.quitterTransactionCourante();
		}
		logger.info( "end gimeSendingEmissionList" );
		return emissionList;
	}

	/**
	 * obtient la liste des émissions qui ont été envoyées.
	 */
	public List<AbstractEmission> gimeSentEmissionList() throws EmissionException {
		logger.info( "start gimeSentEmissionList" );
		transactionMgr.joindreTransactionCourante();
		List<AbstractEmission> emissionList;
		try {
			emissionList = emissionSupplier.gimeSentEmissionList();
		} finally {
			transactionMgr.quitterTransactionCourante();
		}
		logger.info( "end gimeSentEmissionList" );
		return emissionList;
	}

	@Override
	public void run() {
		try {
			// Clearing stoppedState and notifying under the mutex wakes any caller waiting for the
			// service to start.
			synchronized( startAndStopServiceMutex ) {
				stoppedState = false;
				startAndStopServiceMutex.notifyAll();
			} // synchronized

			fireDemarrageEmissionMessage();

			try {
				service();

			} catch( Exception ex ) {
				// Checked failures from service are rethrown unchecked because run cannot declare
				// them; the finally blocks still run.
				throw new RuntimeException( ex );

			} finally {
				logger.info( "end service" );

				// si était utilisé par l'émission, on s'en sert plus
				if( transmissionAdapter.estUtilisePourEmission() ) {
					try {
						transmissionAdapter.terminerUtilisationPourEmission();

					} catch( TransmissionSystemException ex ) {
						logger.warn( "error while stopping transmitter manager usage for transmission", ex );

					} catch( ConnexionException e ) {
						logger.warn( "error while stopping transmitter manager usage for transmission", e );
					}
				} // if

				logger.info( "stopSendingEmissionService" );
				// arreter le service
				this.emissionSupplier.stopSendingEmissionService();
			}
		} finally {
			logger.info( "ask background emission message service to stop" );
			// avertit que le programme est terminé

			synchronized( startAndStopServiceMutex ) {
				// Set in the outer finally, so stoppedState becomes true even when service or the
				// cleanup throws; waiters are then woken.
				stoppedState = true;
				startAndStopServiceMutex.notifyAll();
			} // synchronized

			fireArretEmissionMessage( null );

			logger.info( "background emission message service stopped" );
		}
	}

	@Override
	public void service() throws EmissionException, ConnexionException, TransmissionSystemException {
		if( runTheSendingThread ) {
			super.service();
		} else {
			// Start waiters are notified once here, since no sending work follows in standby mode.
			synchronized( startAndStopServiceMutex ) {
				startAndStopServiceMutex.notifyAll();
			}

			// boucle principale. n'arrêtera que si un arrêt est commandé
			while( !stoppedState ) {
				synchronized( standbyMutex ) {
					// Waits until stoppedState turns true; each wakeup rechecks the flag, and an
					// interrupt is logged and the wait resumes.
					while( !stoppedState ) {
	                    try {
	                        // toujours attendre la synchronisation
	                        if( logger.isDebugEnabled() ) {
	                            logger.debug( "standbyMutex wait" );
	                        }
	                        standbyMutex.wait();
	                    } catch( InterruptedException e ) {
	                        logger.warn( "error", e );
	                    }
	                } // while
	            } // synchronized
	        } // while
		}
	}

    public Logger getLogger() {
        return logger;
    }

    public void setRunTheSendingThread( boolean pRunTheSendingThread ) {
        this.runTheSendingThread = pRunTheSendingThread;
    }

}
