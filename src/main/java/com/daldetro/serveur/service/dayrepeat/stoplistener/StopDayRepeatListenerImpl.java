/*
 * Ends the day repeat when a stop event reaches the bus. perform dispatches on the event's numeric
 * type, and supports filters by event class. The stop branch reads label counters from
 * etiquetteMgr, logs the share of untransmitted labels when some are still in emission, resets the
 * day repeat count to zero and calls finishDayRepeat. Spring injects the three managers, but
 * afterPropertiesSet only requires etiquetteMgr.
 */
package com.daldetro.serveur.service.dayrepeat.stoplistener;

import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTO;
import com.daldetro.configuration.entite.dayrepeat.EventStopEmissionDayRepeat;
import com.daldetro.core.service.etiquette.IEtiquetteMgr;
import com.daldetro.emissionfacade.service.IEmissionManagementFacade;
import com.daldetro.surveillant.service.evenement.ISurveillantMgr;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class StopDayRepeatListenerImpl implements IBusEventListener, InitializingBean {

    protected final transient Logger logger = Logger.getLogger(getClass());
    // Service
    private IEtiquetteMgr etiquetteMgr;
    protected IEmissionManagementFacade emissionManagementFacade;
    protected ISurveillantMgr<EventTO> surveillantMgr;

    /**
     * @see IBusEventListener
     */
    public void perform(final SesEventObject event) {
        // Logged at debug for every event, including types that the switch ignores.
        logger.debug("performEvent: " + event.getEventType());
        try {
            // Dispatch is on the integer type carried by the event, not on its class, so supports
            // and this switch filter independently.
            switch (event.getEventType()) {
                // arrêt du Day Repeat demandé
                case 101:
                    performStopDayRepeat();
                    break;
                default:
                    logger.info("Nothing to do: No event to intercept");
                    break;
            }
        } catch (final Exception e) {
            // Every exception from the stop branch, checked or not, is rethrown as
            // SesRuntimeException with the original as cause, so perform declares no checked
            // exceptions.
            throw new SesRuntimeException(e);
        }
    }

    public void afterPropertiesSet() throws Exception {
        // Only etiquetteMgr is checked here, so the stop branch can rely on it being present.
        Assert.notNull(etiquetteMgr, "etiquetteMgr is required");
    }

    /**
     * execute the reaction of this event:
     * - Delete All Emission and restart system
     *
     * @throws Exception
     */
    private void performStopDayRepeat() throws Exception {

        logger.info("End of Day Repeat: Delete All Emission and restart system");

        // calcul du pourcentage d'étiquettes non transmises: 0% (tout transmis), 100% (rien transmis)
        int numberOfDayRepeatTagTotal = etiquetteMgr.getNombreEtiquetteDayRepeatTotal();
        // Labels sent are those neither in emission nor remaining. Example: total 200, in emission
        // 30, rest 20 gives 200 - 50 = 150 sent.
        int numberOfDayRepeatSent = numberOfDayRepeatTagTotal - (etiquetteMgr.getNombreEtiquetteDayRepeatEnEmission() +
                                                                 etiquetteMgr.getNombreEtiquetteDayRepeatRest());
        int percent = 0;

        // With nothing in emission, no percentage is computed or logged and percent stays 0. The
        // counter is read again here, separately from the read above.
        if (etiquetteMgr.getNombreEtiquetteDayRepeatEnEmission() != 0) {
            // A total of zero would divide by zero, and a negative sent count means the counters
            // disagree, so either case skips the log.
            if (numberOfDayRepeatTagTotal > 0 && numberOfDayRepeatSent >= 0) {
                // Integer division truncates, so the untransmitted share rounds up. Example: total
                // 200, sent 150 gives 100 - 75 = 25; total 3, sent 1 gives 100 - 33 = 67.
                percent = 100 - (numberOfDayRepeatSent * 100) / numberOfDayRepeatTagTotal;
                String percentStr = percent + " %";
                logger.warn("End of Day Repeat: " + percentStr
                            + " of label which have not transmitted: A back up of these labels will be made, and will be copied into DayRepeat");
            }
        }
        //On remet le day Repeat à 0
        etiquetteMgr.setNombreEtiquetteDayRepeat(0);
        // Runs after the counter is reset to zero, whether or not a warning was logged.
        etiquetteMgr.finishDayRepeat();
    }

    /**
     * @see IBusEventListener
     */
    public boolean supports(final Class<? extends SesEventObject> clazz) {
        // True when clazz is EventStopEmissionDayRepeat or one of its supertypes; a subclass of it
        // is not supported.
        return clazz.isAssignableFrom(EventStopEmissionDayRepeat.class);
    }

    public IEtiquetteMgr getEtiquetteMgr() {
        return etiquetteMgr;
    }

    /**
     * Need to be set by Spring
     *
     * @param etiquetteMgr
     */
    public void setEtiquetteMgr(final IEtiquetteMgr etiquetteMgr) {
        this.etiquetteMgr = etiquetteMgr;
    }

    public void setEmissionManagementFacade(final IEmissionManagementFacade emissionManagementFacade) {
        this.emissionManagementFacade = emissionManagementFacade;
    }

    public IEmissionManagementFacade getEmissionManagementFacade() {
        return emissionManagementFacade;
    }

    public ISurveillantMgr<EventTO> getSurveillantMgr() {
        return surveillantMgr;
    }

    public void setSurveillantMgr(ISurveillantMgr<EventTO> surveillantMgr) {
        this.surveillantMgr = surveillantMgr;
    }

}
