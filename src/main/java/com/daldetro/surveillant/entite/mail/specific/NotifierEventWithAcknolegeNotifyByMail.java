/*
 * Builds the mail data for events that carry message keys and an acknowledge state, then fills the
 * event's arguments into the finished mail. gimeContextData takes the main-language locale from
 * the mail parameters and fills a DataContextForEventByMail with the server customization, the
 * translated short message, the event start date, a long-description marker and a plain-text
 * attachment. enhanceMail runs on the subject and content once they exist and treats both as
 * format strings.
 */
package com.daldetro.surveillant.entite.mail.specific;

import com.daldetro.commun.client.assistant.LocaleMgr;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithAcknowledgeAndMessageKeys;
import com.daldetro.commun.technical.exception.export.TextExceptionBuilder;
import com.daldetro.surveillant.entite.mail.Mail;
import com.daldetro.surveillant.entite.mail.MailParameter;
import com.daldetro.surveillant.entite.mail.NotifierEventNotifyMail;
import com.daldetro.surveillant.service.SurveillantServiceLocator;

import java.io.IOException;
import java.util.Locale;

/**
 * Match between mail and {@link IEventTOWithAcknowledgeAndMessageKeys}
 *
 * @param <T>
 */
public class NotifierEventWithAcknolegeNotifyByMail<T extends IEventTOWithAcknowledgeAndMessageKeys> extends NotifierEventNotifyMail<T> {

    public NotifierEventWithAcknolegeNotifyByMail(MailParameter mailParameter) {
        super(mailParameter);
    }

    @Override
    public DataContextForEventByMail gimeContextData(T event) throws SurveillantException {
        try {
            // This one locale is used for the context's date formatting, the short-message
            // translation and the attachment text.
            Locale locale = getMailParameter().gimeMainLanguageLocale();
            DataContextForEventByMail dataContext = new DataContextForEventByMail(locale);

            dataContext.setCustomizationDescription(SurveillantServiceLocator.gimeConfigurationMgr().getServerCustomizationDescription());

            //Message court
            dataContext.setShortDescription(LocaleMgr.getTranslation(event.gimeShortMessageKey(), locale));

            //Date
            dataContext.setThrowingDate(event.getDebut());

            //Exception long détaillé
            dataContext.setLongDescription("[translation-key=" + event.gimeLongMessageKey() + "]");

            //Attachment : exception done
            dataContext.setAttachmentText(TextExceptionBuilder.buidInformationText(null, locale, event.gimeShortMessage()));

            dataContext.setEvent(event);

            return dataContext;
        } catch (ConfigurationException e) {
            // ConfigurationException and IOException raised while building the context are both
            // wrapped, so callers only handle SurveillantException.
            throw new SurveillantException(e);
        } catch (IOException e) {
            throw new SurveillantException(e);
        }
    }

    @Override
    public void enhanceMail(Mail mail, T event) {
        // The subject is used as a format pattern. For example, "Stock %s below %d" with args
        // ["A", 5] gives "Stock A below 5". A literal percent must be written as %%, missing
        // arguments make String.format throw, and extra arguments are ignored.
        mail.setSubject(String.format(mail.getSubject(), event.getArgs().toArray()));
        // Content follows the same rules as the subject, with the same argument list.
        mail.setContent(String.format(mail.getContent(), event.getArgs().toArray()));
    }
}
