/*
 * Holds a serializable snapshot of server monitoring state, filled and read through plain getters
 * and setters. It covers emitter and backup status, remaining transmission time, events awaiting
 * acknowledgement, information messages, current and last input integrations, sticker and label
 * counters, emission system information and license status. Each setter simply replaces its field,
 * so no call order is required. equals and hashCode cover the same subset of fields, and toString
 * prints a smaller one for logging.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant;

import com.daldetro.commun.mixte.transfertobject.emissionfacade.EmissionSystemStateInformationTO;
import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.ListEvent;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.inputmanager.EventTOInputManagerIntegration;
import com.daldetro.commun.mixte.transfertobject.surveillant.message.InformationMessageTO;
import com.daldetro.commun.mixte.transfertobject.surveillant.message.SetInformationMessage;
import com.daldetro.commun.serveur.service.security.EnumLicenseStatus;

import java.io.Serializable;
import java.util.Date;

public class ServerState implements Serializable {

    private static final long serialVersionUID = 1L;
    private Date date;
    /**
     * Both statuses start at UNKNOWN rather than null, so a fresh instance reports UNKNOWN until a
     * setter runs. The setters still accept null, which equals and hashCode handle.
     */
    private EventConstante.Status emetteurStatus = EventConstante.Status.UNKNOWN;
    private EventConstante.Status backupStatus = EventConstante.Status.UNKNOWN;
    /**
     * Représente le temps restant avant la fin de la transmission.
     */
    private long transmissionRemainingTime = 0;
    /**
     * Created eagerly so a fresh instance returns a non-empty reference. A setter can still
     * replace it with null, which equals and hashCode tolerate.
     */
    private ListEvent<IEventTOWithAcknowledge> eventsWithAcknowledge = new ListEvent<>();

    /**
     * Takes no part in equals, hashCode or toString, so two states that differ only in their
     * messages compare equal.
     */
    private SetInformationMessage<InformationMessageTO> informationMessageList = new SetInformationMessage<>();

    private EventTOInputManagerIntegration currentIntegration;
    private EventTOInputManagerIntegration lastIntegration;
    /**
     * Both counters are plain ints defaulting to 0, and both take part in equals and hashCode.
     */
    private int countOfStickerToPrint;
    private int shelfLabelUnderTransmissionCount;
    private EmissionSystemStateInformationTO emissionSystemStateInfo;
    /**
     * Defaults to null and, like the message set, takes no part in equals, hashCode or toString.
     */
    private EnumLicenseStatus licenseStatus;

    public Date getDate() {
        return date;
    }

    public EventConstante.Status getEmetteurStatus() {
        return emetteurStatus;
    }

    public long getTransmissionRemainingTime() {
        return this.transmissionRemainingTime;
    }

    /**
     * Returns the field itself, so a caller that changes the list changes this state, and its hash
     * code, in place.
     */
    public ListEvent<IEventTOWithAcknowledge> getEventsWithAcknowledge() {
        return eventsWithAcknowledge;
    }

    public int getShelfLabelUnderTransmissionCount() {
        return shelfLabelUnderTransmissionCount;
    }

    public EventTOInputManagerIntegration getCurrentIntegration() {
        return currentIntegration;
    }

    public EventTOInputManagerIntegration getLastIntegration() {
        return lastIntegration;
    }

    public int getCountOfStickerToPrint() {
        return countOfStickerToPrint;
    }

    public EventConstante.Status getBackupStatus() {
        return backupStatus;
    }

    public EmissionSystemStateInformationTO getEmissionSystemStateInfo() {
        return this.emissionSystemStateInfo;
    }

    public EnumLicenseStatus getLicenseStatus() {
        return licenseStatus;
    }

    public SetInformationMessage<InformationMessageTO> getInformationMessageList() {
        return informationMessageList;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setBackupStatus(EventConstante.Status saveStatus) {
        this.backupStatus = saveStatus;
    }

    public void setEmetteurStatus(EventConstante.Status emetteurStatus) {
        this.emetteurStatus = emetteurStatus;
    }

    public void setLicenseStatus(EnumLicenseStatus licenseStatus) {
        this.licenseStatus = licenseStatus;
    }

    public void setTransmissionRemainingTime(long tempsEmissionRestant) {
        this.transmissionRemainingTime = tempsEmissionRestant;
    }

    public void setEventsWithAcknowledge(ListEvent<IEventTOWithAcknowledge> eventsWithAcknowledge) {
        this.eventsWithAcknowledge = eventsWithAcknowledge;
    }

    public void setCurrentIntegration(EventTOInputManagerIntegration currentIntegration) {
        this.currentIntegration = currentIntegration;
    }

    public void setLastIntegration(EventTOInputManagerIntegration lastIntegration) {
        this.lastIntegration = lastIntegration;
    }

    public void setCountOfStickerToPrint(int countOfStickerToPrint) {
        this.countOfStickerToPrint = countOfStickerToPrint;
    }

    public void setShelfLabelUnderTransmissionCount(int labelUnderTransmissionCount) {
        this.shelfLabelUnderTransmissionCount = labelUnderTransmissionCount;
    }

    public void setEmissionSystemStateInfo(EmissionSystemStateInformationTO emissionSystemStateInfo) {
        this.emissionSystemStateInfo = emissionSystemStateInfo;
    }

    public void setInformationMessageList(SetInformationMessage<InformationMessageTO> messageList) {
        this.informationMessageList = messageList;
    }

    /**
     * Starts at 1 and multiplies by 31 before adding each field's hash, in a fixed order; a null
     * field adds 0. The enum statuses use Enum.hashCode, which is identity based and can differ
     * between JVM runs, so this value should not be stored or compared across processes.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((backupStatus == null) ? 0 : backupStatus.hashCode());
        result = prime * result + countOfStickerToPrint;
        result = prime * result + ((currentIntegration == null) ? 0 : currentIntegration.hashCode());
        result = prime * result + ((date == null) ? 0 : date.hashCode());
        result = prime * result + ((emetteurStatus == null) ? 0 : emetteurStatus.hashCode());
        result = prime * result + ((eventsWithAcknowledge == null) ? 0 : eventsWithAcknowledge.hashCode());
        result = prime * result + shelfLabelUnderTransmissionCount;
        result = prime * result + ((lastIntegration == null) ? 0 : lastIntegration.hashCode());
        result = prime * result + ((emissionSystemStateInfo == null) ? 0 : emissionSystemStateInfo.hashCode());
        // Folds the long into an int by XORing its high and low 32 bits, the same formula as
        // Long.hashCode. Example: 0 gives 0, and 1L << 32 gives 0x100000001, which casts to 1.
        result = prime * result + (int) (transmissionRemainingTime ^ (transmissionRemainingTime >>> 32));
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
        // Requires the exact same class, so subclasses never compare equal to a ServerState.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ServerState other = (ServerState) obj;
        // Each reference field uses the same null-safe test: both null matches, one null fails,
        // and otherwise the field's equals decides.
        if (this.backupStatus == null) {
            if (other.backupStatus != null) {
                return false;
            }
        } else if (!backupStatus.equals(other.backupStatus)) {
            return false;
        }
        if (countOfStickerToPrint != other.countOfStickerToPrint) {
            return false;
        }

        if (currentIntegration == null) {
            if (other.currentIntegration != null) {
                return false;
            }
        } else if (!currentIntegration.equals(other.currentIntegration)) {
            return false;
        }

        if (date == null) {
            if (other.date != null) {
                return false;
            }
        } else if (!date.equals(other.date)) {
            return false;
        }

        if (emetteurStatus == null) {
            if (other.emetteurStatus != null) {
                return false;
            }
        } else if (!emetteurStatus.equals(other.emetteurStatus)) {
            return false;
        }
        if (eventsWithAcknowledge == null) {
            if (other.eventsWithAcknowledge != null) {
                return false;
            }
        } else if (!eventsWithAcknowledge.equals(other.eventsWithAcknowledge)) {
            return false;
        }
        if (shelfLabelUnderTransmissionCount != other.shelfLabelUnderTransmissionCount) {
            return false;
        }
        if (lastIntegration == null) {
            if (other.lastIntegration != null) {
                return false;
            }
        } else if (!lastIntegration.equals(other.lastIntegration)) {
            return false;
        }
        // This field is compared by reference, so two states match here only when they share the
        // same EmissionSystemStateInformationTO instance.
        if (this.emissionSystemStateInfo != other.emissionSystemStateInfo) {
            return false;
        }
        if (transmissionRemainingTime != other.transmissionRemainingTime) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        // Builds "name=value;" pairs for date, both statuses, remaining time, emission info, the
        // two counters and the last and current integrations, then ends with a newline and a
        // closing brace. Events, messages and license status are left out.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("date=").append(this.date).append(";");
        stringBuilder.append("emetteurStatus=").append(this.emetteurStatus).append(";");
        stringBuilder.append("backupStatus=").append(this.backupStatus).append(";");
        stringBuilder.append("transmissionRemainingTime=").append(this.transmissionRemainingTime).append(";");
        stringBuilder.append("emissionSystemStateInfo=").append(this.emissionSystemStateInfo).append(";");

        stringBuilder.append("shelfLabelUnderTransmissionCount=").append(this.shelfLabelUnderTransmissionCount).append(";");
        stringBuilder.append("countOfStickerToPrint=").append(this.countOfStickerToPrint).append(";");

        stringBuilder.append("lastIntegration=").append(lastIntegration).append(";");
        stringBuilder.append("currentIntegration=").append(currentIntegration).append(";");

        stringBuilder.append("\n}");

        return stringBuilder.toString();
    }
}
