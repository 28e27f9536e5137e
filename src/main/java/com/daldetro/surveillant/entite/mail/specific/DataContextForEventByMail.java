/*
 * Holds the values for a mail about an acknowledgeable event and hands its dates back as already
 * formatted strings. NotifierEventWithAcknolegeNotifyByMail fills it through the setters. Both
 * date getters format with the locale given at construction and with DATE_FORMAT. The current date
 * is taken once, when the object is built.
 */
package com.daldetro.surveillant.entite.mail.specific;

import com.daldetro.commun.client.assistant.LocaleMgr;
import com.daldetro.commun.mixte.transfertobject.customization.CustomizationDescription;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledge;

import java.util.Date;
import java.util.Locale;

/**
 * Données utiles pour un mail concernant un Event 
 */
public class DataContextForEventByMail {

    /**
     * The pattern given to LocaleMgr.formatDateTime for both the current date and the throwing
     * date.
     */
    public static final String DATE_FORMAT = "EEEEE, d MMM yyyy HH:mm:ss";

    private String longDescription;
    private final Locale locale;
    private String shortDescription;
    private String attachmentText;
    private CustomizationDescription customizationDescription;
    /**
     * Set once in the constructor, so getCurrentDate reports when this context was created, not
     * when the getter is called.
     */
    private final Date currentDate;
    private Date throwingDate;
    private IEventTOWithAcknowledge event;
    
    public DataContextForEventByMail(Locale locale) {
        super();
        this.locale = locale;
        // Everything except locale and currentDate starts as null until its setter is called.
        this.currentDate = new Date();
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getAttachmentText() {
        return attachmentText;
    }

    public void setAttachmentText(String attachmentText) {
        this.attachmentText = attachmentText;
    }

    public CustomizationDescription getCustomizationDescription() {
        return customizationDescription;
    }

    public void setCustomizationDescription(CustomizationDescription customizationDescription) {
        this.customizationDescription = customizationDescription;
    }

    public String getCurrentDate() {
        // Formatted again on each call, but always from the same stored instant.
        return formatDate(currentDate);
    }

    public IEventTOWithAcknowledge getEvent() {
        return event;
    }

    public void setEvent(IEventTOWithAcknowledge event) {
        this.event = event;
    }

    public String getThrowingDate() {
        // A missing throwing date gives an empty string, so a caller can output the result without
        // a null check.
        return this.throwingDate != null ? formatDate(this.throwingDate) : "";
    }

    public void setThrowingDate(Date throwingDate) {
        this.throwingDate = throwingDate;
    }

    /**
     * @param anExceptionDate
     * @return la date formatée
     */
    private String formatDate(Date anExceptionDate) {
        // Every date in this class goes through here with the constructor locale.
        return LocaleMgr.formatDateTime(anExceptionDate, DATE_FORMAT, locale);
    }
}
