/*
 * Exposes an IBusEventAsyncMgr as a module named BusEvent: listener registration is delegated
 * directly, while fire and fireAsync run between getWritableToken and releaseWritableToken
 * inherited from ModuleWithRunnable. On the move from start to standby it polls the target until
 * no asynchronous events remain, then hands over to the parent. The target must be set before any
 * delegating call, which afterPropertiesSet checks.
 */
package com.daldetro.modules.service.busevent.impl;

import com.daldetro.commun.mixte.service.event.IBusEventAsync;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.modules.entite.module.impl.ModuleActionResult;
import com.daldetro.modules.entite.module.impl.ModuleWithRunnable;
import com.daldetro.modules.service.busevent.IBusEventAsyncMgr;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class BusEventModuleFacade extends ModuleWithRunnable implements IBusEventAsync, InitializingBean {
    private IBusEventAsyncMgr target;
    private long sleepTimeToWaitNoMoreAsyncEvent = 500;

    public BusEventModuleFacade() {
        super("BusEvent");
    }

    @Override
    protected long getSubEstimatedTimeForTranslation() {
        // Adds a fixed 1000 ms and the largest listener preference to the parent's estimate; with
        // a preference of 200 ms the estimate grows by 1200.
        return 1000 + target.getMaxPreferedTimeBeforeExecuteEvents() + super.getSubEstimatedTimeForTranslation();
    }

    @Override
    public void addListener(IBusEventListener listener) {
        target.addListener(listener);
    }

    @Override
    public void removeListener(IBusEventListener listener) {
        target.removeListener(listener);
    }

    @Override
    public void fire(SesEventObject event) {
        // The token is taken before the try, so releaseWritableToken runs only once it has been
        // obtained.
        getWritableToken();
        try {
            target.fire(event);
        } finally {
            releaseWritableToken();
        }
    }

    @Override
    public void fireAsync(SesEventObject event) {
        getWritableToken();
        try {
            target.fireAsync(event);
        } finally {
            releaseWritableToken();
        }
    }

    @Override
    public ModuleActionResult duringStartToStandby(boolean forced) {
        // wait the treatment of last events
        while (target.isAsyncEvents()) {
            // Polls every sleepTimeToWaitNoMoreAsyncEvent ms; an interrupt ends the wait with a
            // FAILED result and skips the parent's transition.
            try {
                logger.debug("sleep " + sleepTimeToWaitNoMoreAsyncEvent + "ms to wait that event are managed");
                Thread.sleep(sleepTimeToWaitNoMoreAsyncEvent);
            } catch (InterruptedException e) {
                return new ModuleActionResult(this, ModuleActionResult.ActionResult.FAILED, e);
            }
        }
        return super.duringStartToStandby(forced);
    }

    public void afterPropertiesSet() {
        // Spring calls this after the properties are set; a zero sleep would make the standby loop
        // spin and a negative one would make Thread.sleep throw, while every delegating method
        // needs target.
        Assert.isTrue(sleepTimeToWaitNoMoreAsyncEvent > 0, "sleepTimeToWaitNoMoreAsyncEvent must be greater than 0");
        Assert.notNull(target, "this is a facade implementation then a target is mandadory");
    }

    public IBusEventAsyncMgr getTarget() {
        return target;
    }

    public long getSleepTimeToWaitNoMoreAsyncEvent() {
        return sleepTimeToWaitNoMoreAsyncEvent;
    }

    public void setTarget(IBusEventAsyncMgr target) {
        this.target = target;
    }

    public void setSleepTimeToWaitNoMoreAsyncEvent(long sleepTimeToWaitNoMoreAsyncEvent) {
        this.sleepTimeToWaitNoMoreAsyncEvent = sleepTimeToWaitNoMoreAsyncEvent;
    }
}
