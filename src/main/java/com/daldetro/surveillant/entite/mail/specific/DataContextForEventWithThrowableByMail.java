/*
 * Holds the values for a mail about an event that carries an ExceptionDto. It differs from the
 * acknowledge variant: the long description is not stored but rebuilt on each call from the
 * exception, in a language the caller picks. The throwing date can also be formatted in a
 * caller-chosen language. The current date always uses the locale fixed at construction.
 * NotifierIEventTOWithExceptionDTONotifyByMail creates it and fills the other values through
 * setters.
 */
package com.daldetro.surveillant.entite.mail.specific;

import com.daldetro.commun.client.assistant.LocaleMgr;
import com.daldetro.commun.mixte.transfertobject.customization.CustomizationDescription;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithExceptionDTO;
import com.daldetro.commun.technical.exception.dto.ExceptionDto;
import com.daldetro.commun.technical.exception.export.TextExceptionBuilder;
import com.daldetro.commun.technical.exception.globaldata.ClientInfoDto;

import java.util.Date;
import java.util.Locale;

/**
 * Données utiles pour un mail concernant une Exceptio 
 */
public class DataContextForEventWithThrowableByMail {

    /**
     * The only source for getLongDescription, fixed at construction.
     */
    private final ExceptionDto exceptionDto;
    public static final String DATE_FORMAT = "EEEEE, d MMM yyyy HH:mm:ss";

    private final Locale locale;
    private String shortDescription;
    private String attachmentText;
    private CustomizationDescription customizationDescription;
    private final Date currentDate;

    private Date throwingDate;
    private IEventTOWithExceptionDTO event;
    
    /**
     * Only the locale and the exception DTO are kept from the arguments.
     */
    public DataContextForEventWithThrowableByMail(ExceptionDto exceptionDto, ClientInfoDto ClientInfoDto, Locale locale) {
        super();
        this.locale = locale;
        this.exceptionDto = exceptionDto;
        
        // Captured once, so getCurrentDate gives the creation time of this context.
        this.currentDate = new Date();
    }

    public String getLongDescription(String language) {
        // The Locale is built from the language code argument, not from the constructor locale, so
        // one context can render the trace in several languages; a null language makes the Locale
        // constructor throw.
        Locale locale = new Locale(language);
        // Recomputed on every call, with no caching.
        return TextExceptionBuilder.buildFunctionalTrace(this.exceptionDto, locale);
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
        return formatDate(currentDate);
    }

    public IEventTOWithExceptionDTO getEvent() {
        return event;
    }

    public void setEvent(IEventTOWithExceptionDTO event) {
        this.event = event;
    }

    public String getThrowingDate(String language) {
        // An unset throwing date gives an empty string. If the date is set, the language decides
        // the locale, as in getLongDescription.
        return this.throwingDate != null ? formatDate(this.throwingDate, language) : "";
    }

    public void setThrowingDate(Date throwingDate) {
        this.throwingDate = throwingDate;
    }

    /**
     * @param anExceptionDate date de l'exception dans la locale de configuration.
     * @return la date juste formatée.
     */
    private String formatDate(Date anExceptionDate) {
        // Used only by getCurrentDate, so the current date always follows the constructor locale.
        return formatDate(anExceptionDate, this.locale);
    }

    /**
     * @param anExceptionDate date de l'exception, formatée dans la locale donnée.
     * @return la date juste formatée.
     */
    private String formatDate(Date anExceptionDate, Locale locale) {
        return LocaleMgr.formatDateTime(anExceptionDate, DATE_FORMAT, locale);
    }

    /**
     * @param anExceptionDate date de l'exception, formatée dans la langue donnée.
     * @param language
     * @return la date juste formatée.
     */
    private String formatDate(Date anExceptionDate, String language) {
    	// The same as the Locale overload, with the Locale built from a bare language code such as
    	// "fr".
    	return LocaleMgr.formatDateTime(anExceptionDate, DATE_FORMAT, new Locale(language));
    }

}
