/*
 * Buffers events for one session between producers and a polling consumer, with all access to the
 * list synchronized on the list itself. perform queues an event, and getAndClearNotifications
 * hands back a copy of the queue, empties it and wakes any producers blocked on the size limit.
 * invalidateSession does the same and drops the events.
 */
package com.daldetro.session.entity.session;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Pending events for one session. A producer blocks while the queue is over
 * maxWaitingNotificationCount, until a consumer drains it or MAX_WAIT_FOR_CONSUMER_IN_MS has passed.
 */
public class SesSessionInformationPourEventNotification {

  private final static Logger LOGGER =
      Logger.getLogger(SesSessionInformationPourEventNotification.class);

  /**
   * Serves both as the queue and as the monitor for every synchronized block and wait/notifyAll in
   * this class; it is never reassigned, so it is never null.
   */
  private final transient ArrayList<SesEventObject> waitingNotification = new ArrayList<SesEventObject>();
  /**
   * Threshold above which a producer blocks; the event that crosses it is already queued, so with
   * 1000 the 1001st add triggers the wait.
   */
  private int maxWaitingNotificationCount = 1000;
  /**
   * A polling client comes back within NotificationMgrImpl's forced return (10 s by default); past
   * this the producer goes on and the event stays queued.
   */
  private static final long MAX_WAIT_FOR_CONSUMER_IN_MS = 10000;
  private String sessionId;

  public SesSessionInformationPourEventNotification(String sessionId) {
    this.sessionId = sessionId;
  }

  public void perform(SesEventObject notification) {
    addNotification(notification);
  }

  private void addNotification(SesEventObject notification) {

    // The add happens before the size check, so the queue can grow past the limit and a blocked
    // producer's event is already visible to the consumer.
    synchronized (waitingNotification) {
      this.waitingNotification.add(notification);
      if (waitingNotification.size() > maxWaitingNotificationCount) {
        try {
          LOGGER.info("too many waiting notification, wait that they are consummed");
          // wait releases the monitor so getAndClearNotifications can run; there is a single wait
          // rather than a loop, so a wakeup, a timeout or a notifyAll all let the producer return.
          this.waitingNotification.wait(MAX_WAIT_FOR_CONSUMER_IN_MS);
        } catch (InterruptedException e) {
          LOGGER.warn("wait cancelled by an interrupt", e);
          // Restores the interrupt flag after the wait is abandoned; the event stays queued.
          Thread.currentThread().interrupt();
        }
      }
    }
  }

  public boolean isNotificationEnAttente() {
    synchronized (waitingNotification) {
      return !waitingNotification.isEmpty();
    }
  }

  public List<SesEventObject> getAndClearNotifications() {
    List<SesEventObject> resultat;
    synchronized (waitingNotification) {
      // The shallow copy is taken under the lock so the caller gets a stable list while the
      // original is cleared.
      resultat = (List<SesEventObject>) waitingNotification.clone();
      waitingNotification.clear();
      // Wakes every producer blocked in addNotification now that the queue is empty.
      waitingNotification.notifyAll();
    }
    return resultat;
  }

  /**
   * Discards pending events and releases any blocked producers.
   */
  public void invalidateSession() {
    getAndClearNotifications();
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // The hash reads the queue contents, so it changes as events are added or drained.
    result = prime * result + (
        (this.waitingNotification == null) ? 0 : this.waitingNotification.hashCode());
    result = prime * result + this.maxWaitingNotificationCount;
    result = prime * result + ((this.sessionId == null) ? 0 : this.sessionId.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (this.getClass() != obj.getClass()) {
      return false;
    }
    SesSessionInformationPourEventNotification other = (SesSessionInformationPourEventNotification) obj;
    if (this.waitingNotification == null) {
      if (other.waitingNotification != null) {
        return false;
      }
    } else if (!this.waitingNotification.equals(other.waitingNotification)) {
      return false;
    }
    if (this.maxWaitingNotificationCount != other.maxWaitingNotificationCount) {
      return false;
    }
    if (this.sessionId == null) {
      if (other.sessionId != null) {
        return false;
      }
    } else if (!this.sessionId.equals(other.sessionId)) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    Object[] snapshot;
    synchronized (waitingNotification) {
      // The array is copied under the lock so formatting does not race with producers.
      snapshot = waitingNotification.toArray();
    }
    return new StringBuilder(super.toString()).append(", filter list: ")
        .append(", waiting notification: ")
        .append(Arrays.deepToString(snapshot)).toString();
  }

  public int getMaxWaitingNotificationCount() {
    return maxWaitingNotificationCount;
  }

  public String getSessionId() {
    return sessionId;
  }

  public void setMaxWaitingNotificationCount(int listeNotificationEnAttenteSizeToWait) {
    this.maxWaitingNotificationCount = listeNotificationEnAttenteSizeToWait;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }
}
