/*
 * Wraps another ISurveillantGeneral and forwards each interface call to it while holding one
 * private lock. Event processing, lifecycle changes, status queries and surveilleur updates
 * therefore never overlap through this wrapper. setSurveillantGeneral must inject the delegate
 * before any forwarding method is used.
 */
package com.daldetro.surveillant.service;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.modules.entite.module.impl.ModuleActionResult;
import com.daldetro.modules.entite.module.impl.ModuleStatus;
import com.daldetro.surveillant.ISurveillantGeneral;
import com.daldetro.surveillant.entite.surveilleur.ISurveilleur;

import java.util.List;
import java.util.Set;

public class SurveillantGeneralFacade implements ISurveillantGeneral {

    /**
     * Null until setSurveillantGeneral runs; any forwarding call made before then throws
     * NullPointerException.
     */
    private ISurveillantGeneral surveillantGeneral;

    /**
     * Being private, this lock cannot be taken by outside code, so only this class's own methods
     * contend for it.
     */
    private final Object mutex = new Object();

    @Override
    public void perform(final List<SesEventObject> seobs) {
        synchronized (mutex) {
            // A long perform keeps the lock for its whole run, so getStatus, stop and the other
            // calls wait until it returns.
            surveillantGeneral.perform(seobs);
        }
    }

    @Override
    public boolean isDirty() {
        synchronized (mutex) {
            return surveillantGeneral.isDirty();
        }
    }

    @Override
    public ModuleActionResult standby() {
        synchronized (mutex) {
            return surveillantGeneral.standby();
        }
    }

    @Override
    public ModuleActionResult stop() {
        synchronized (mutex) {
            return surveillantGeneral.stop();
        }
    }

    @Override
    public ModuleActionResult start() {
        synchronized (mutex) {
            return surveillantGeneral.start();
        }
    }

    @Override
    public ModuleActionResult forceStop() {
        synchronized (mutex) {
            return surveillantGeneral.forceStop();
        }
    }

    @Override
    public ModuleActionResult forceStart() {
        synchronized (mutex) {
            return surveillantGeneral.forceStart();
        }
    }

    @Override
    public ModuleActionResult forceStandby() {
        synchronized (mutex) {
            return surveillantGeneral.forceStandby();
        }
    }

    @Override
    public ModuleActionResult reload() {
        synchronized (mutex) {
            return surveillantGeneral.reload();
        }
    }

    @Override
    public ModuleStatus getStatus() {
        synchronized (mutex) {
            return surveillantGeneral.getStatus();
        }
    }

    @Override
    public long getEstimatedTranslation() {
        synchronized (mutex) {
            return surveillantGeneral.getEstimatedTranslation();
        }
    }

    @Override
    public void setSurveilleurs(final Set<ISurveilleur> surveilleurs) {
        // Replacing the surveilleurs cannot interleave with a perform running through this
        // wrapper, since both take the same lock.
        synchronized (mutex) {
            surveillantGeneral.setSurveilleurs(surveilleurs);
        }
    }

    public ISurveillantGeneral getSurveillantGeneral() {
        synchronized (mutex) {
            // Reading under the same lock guarantees a thread sees the delegate last stored by
            // setSurveillantGeneral on another thread.
            return surveillantGeneral;
        }
    }

    public void setSurveillantGeneral(final ISurveillantGeneral surveillantGeneral) {
        synchronized (mutex) {
            // Swapping the delegate waits until any forwarded call already in progress has
            // returned.
            this.surveillantGeneral = surveillantGeneral;
        }
    }

}
