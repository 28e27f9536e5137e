/*
 * Event signalling that a sticker was sent to the printer, carrying the Sticker and the
 * PrintInformation that describes where the print came from. The constructor passes fixed numeric
 * codes to SesEventObject and stores both payloads, which setters can replace later. Equality and
 * hashing extend the superclass versions with both payload fields, so two notifications match only
 * when the superclass comparison agrees and sticker and origin are each equal or both null.
 */
package com.daldetro.commun.mixte.transfertobject.notification;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.impression.PrintInformation;
import com.daldetro.commun.mixte.transfertobject.impression.Sticker;

/**
 * Notification pour signaler qu'un sticker a été envoyé à l'imprimante
 */
public class ImpressionNotification extends SesEventObject {

    private static final long serialVersionUID = -3788623495271641022L;
    private Sticker sticker;
    private PrintInformation printOriginInformation;


    public ImpressionNotification(Object source, Sticker sticker, PrintInformation printOriginInformation) {
        super(source, 54, 15, 3);
        this.sticker = sticker;
        // Goes through the setter rather than assigning the field directly, so any logic added to
        // setPrintOriginInformation also applies at construction.
        this.setPrintOriginInformation(printOriginInformation);
    }

    public Sticker getSticker() {
        return sticker;
    }


    public PrintInformation getPrintOriginInformation() {
        return printOriginInformation;
    }

    /**
     * Both setters change fields used by hashCode and equals, so changing a notification already
     * stored in a hash-based collection prevents it from being found again.
     */
    public void setSticker(Sticker sticker) {
        this.sticker = sticker;
    }


    public void setPrintOriginInformation(PrintInformation printOriginInformation) {
        this.printOriginInformation = printOriginInformation;
    }


    /**
     * Starts from the superclass hash and folds in each field with the multiplier 31, with a null
     * field contributing 0; any field added to equals must be added here too.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((printOriginInformation == null) ? 0 : printOriginInformation.hashCode());
        result = prime * result + ((sticker == null) ? 0 : sticker.hashCode());
        return result;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // The superclass comparison runs before the class check, so its result gates everything
        // that follows; the exact class test then rejects subclasses of ImpressionNotification.
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        ImpressionNotification other = (ImpressionNotification) obj;
        if (printOriginInformation == null) {
            if (other.printOriginInformation != null)
                return false;
        } else if (!printOriginInformation.equals(other.printOriginInformation))
            return false;
        if (sticker == null) {
            if (other.sticker != null)
                return false;
        } else if (!sticker.equals(other.sticker))
            return false;
        return true;
    }
}
