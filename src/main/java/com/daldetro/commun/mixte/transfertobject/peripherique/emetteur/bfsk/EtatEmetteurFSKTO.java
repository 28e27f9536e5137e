/*
 * Holds a status snapshot of a transmitter unit of model FSK_38K4 as public flags and counters
 * that callers set directly, then condenses it. isStateOk looks only at inErrorState, while
 * gimeStateSummary reduces the antenna group and transmitter flags to a StateSummary of counts. A
 * new instance starts busy, not in error, unable to connect and without either status. Every other
 * flag starts false through Java defaults, so summarising a new instance reports no fault.
 */
package com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bfsk;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.IEtatEmetteurTO;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.StateSummary;

import java.io.Serializable;

public class EtatEmetteurFSKTO implements IEtatEmetteurTO, Serializable {

    private static final long serialVersionUID = 7857820016129620434L;


    /**
     * Callers write these fields directly and nothing validates how they combine; only the
     * antenna, transmitter, internal error and inErrorState flags affect the summary.
     */
    public boolean busy;
    public boolean canConnect;
    public boolean inErrorState;
    public boolean haveStatus1;
    public boolean haveStatus2;
    public boolean statusErrorInternalError;
    public boolean statusErrorMemoryFull;
    public boolean statusErrorCalTransmitter1;
    public boolean statusErrorCalTransmitter2;
    public boolean statusErrorCalTransmitter3;
    public boolean statusErrorCalTransmitter4;
    public boolean transmitter1StatusOk;
    public boolean transmitter1On;
    public boolean transmitter2StatusOk;
    public boolean transmitter2On;
    public boolean transmitter3StatusOk;
    public boolean transmitter3On;
    public boolean transmitter4StatusOk;
    public boolean transmitter4On;
    public boolean antennaGroup1HighCurrent;
    public boolean antennaGroup1LowCurrent;
    public boolean antennaGroup2HighCurrent;
    public boolean antennaGroup2LowCurrent;
    public int version;
    public int type;
    /**
     * This field is final and initialised here, so every instance reports FSK_38K4 through both
     * gimeTransmitterModel and getTransmitterModel.
     */
    private final EnumTransmitterModel transmitterModel = EnumTransmitterModel.FSK_38K4;

    public EtatEmetteurFSKTO() {
        this.busy = true;
        this.inErrorState = false;
        this.canConnect = false;
        this.haveStatus1 = false;
        this.haveStatus2 = false;
    }

    /**
     * The result depends only on inErrorState. Busy, the internal error flag and the
     * per-transmitter flags are ignored, so this can return true while gimeStateSummary still
     * counts faulty loops or transmitters.
     */
    @Override
    public boolean isStateOk() {
        return !this.inErrorState;
    }

    @Override
    public String toString() {
        // Uses the platform line separator to put each name=value pair on its own line; the final
        // version entry gets no trailing separator.
        String carriageReturn = System.getProperty("line.separator");
        StringBuilder sb = new StringBuilder();
        sb.append("inErrorState or busy=").append(this.inErrorState).append(carriageReturn);
        sb.append("canConnect=").append(this.canConnect).append(carriageReturn);
        sb.append("haveStatus1=").append(this.haveStatus1).append(carriageReturn);
        sb.append("haveStatus2=").append(this.haveStatus2).append(carriageReturn);

        sb.append("statusErrorInternalError=").append(this.statusErrorInternalError).append(carriageReturn);
        sb.append("statusErrorMemoryFull=").append(this.statusErrorMemoryFull).append(carriageReturn);
        sb.append("statusErrorCalTransmitter1=").append(this.statusErrorCalTransmitter1).append(carriageReturn);
        sb.append("statusErrorCalTransmitter2=").append(this.statusErrorCalTransmitter2).append(carriageReturn);
        sb.append("statusErrorCalTransmitter3=").append(this.statusErrorCalTransmitter3).append(carriageReturn);
        sb.append("statusErrorCalTransmitter4=").append(this.statusErrorCalTransmitter4).append(carriageReturn);

        sb.append("transmitter1StatusOk=").append(this.transmitter1StatusOk).append(carriageReturn);
        sb.append("transmitter1On=").append(this.transmitter1On).append(carriageReturn);
        sb.append("transmitter2StatusOk=").append(this.transmitter2StatusOk).append(carriageReturn);
        sb.append("transmitter2On=").append(this.transmitter2On).append(carriageReturn);
        sb.append("transmitter3StatusOk=").append(this.transmitter3StatusOk).append(carriageReturn);
        sb.append("transmitter3On=").append(this.transmitter3On).append(carriageReturn);
        sb.append("transmitter4StatusOk=").append(this.transmitter4StatusOk).append(carriageReturn);
        sb.append("transmitter4On=").append(this.transmitter4On).append(carriageReturn);

        sb.append("antennaGroup1HighCurrent=").append(this.antennaGroup1HighCurrent).append(carriageReturn);
        sb.append("antennaGroup1LowCurrent=").append(this.antennaGroup1LowCurrent).append(carriageReturn);
        sb.append("antennaGroup2HighCurrent=").append(this.antennaGroup2HighCurrent).append(carriageReturn);
        sb.append("antennaGroup2LowCurrent=").append(this.antennaGroup2LowCurrent).append(carriageReturn);
        sb.append("type=").append(this.type).append(carriageReturn);
        sb.append("version=").append(this.version);

        return sb.toString();

    }

    @Override
    public EnumTransmitterModel gimeTransmitterModel() {
        return this.getTransmitterModel();
    }

    /**
     * @return the transmitterModel
     */
    public EnumTransmitterModel getTransmitterModel() {
        return transmitterModel;
    }


    /**
     * Each antenna group counts at most once, even with both its high and low current flags set,
     * so boucleKOCount ranges from 0 to 2.
     */
    @Override
    public StateSummary gimeStateSummary() {
        //Compte le nombre de boucle en erreur
        int boucleKOCount = 0;
        if (this.antennaGroup1HighCurrent || this.antennaGroup1LowCurrent) {
            boucleKOCount++;
        }
        if (this.antennaGroup2HighCurrent || this.antennaGroup2LowCurrent) {
            boucleKOCount++;
        }

        //Compte le nombre d'emetteur en erreur
        int emetteurKOCount = 0;
        // A transmitter counts only when it is on and not OK, and an off transmitter is ignored
        // whatever its status. Example: transmitter1 on and not OK, transmitter2 off and not OK,
        // and transmitter3 on and OK give emetteurKOCount 1, within a range of 0 to 4.
        if (!this.transmitter1StatusOk && this.transmitter1On) {
            emetteurKOCount++;
        }
        if (!this.transmitter2StatusOk && this.transmitter2On) {
            emetteurKOCount++;
        }
        if (!this.transmitter3StatusOk && this.transmitter3On) {
            emetteurKOCount++;
        }
        if (!this.transmitter4StatusOk && this.transmitter4On) {
            emetteurKOCount++;
        }
        // The hardware problem flag is true when either the internal error bit or inErrorState is
        // set, and the disconnection count is passed as 0, so summaries from this class never
        // report disconnections.
        return new StateSummary(this.statusErrorInternalError || this.inErrorState,
                boucleKOCount,
                emetteurKOCount,
                0);
    }
}
