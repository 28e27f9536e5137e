/*
 * Builds the mail data for events that carry an ExceptionDto. gimeContextData reads the DTO from
 * the event and the main-language locale from the mail parameters. It then creates a
 * DataContextForEventWithThrowableByMail and fills it with the server customization, the
 * exception's throwing date, a capitalized functional message line and a full exception text
 * attachment that includes the client info. No long description is set, because that context
 * builds it from the DTO on demand.
 */
package com.daldetro.surveillant.entite.mail.specific;

import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTOWithExceptionDTO;
import com.daldetro.commun.technical.exception.core.ExceptionDtoHelper;
import com.daldetro.commun.technical.exception.dto.ExceptionDto;
import com.daldetro.commun.technical.exception.export.TextExceptionBuilder;
import com.daldetro.surveillant.entite.mail.MailParameter;
import com.daldetro.surveillant.entite.mail.NotifierEventNotifyMail;
import com.daldetro.surveillant.service.SurveillantServiceLocator;

import java.io.IOException;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

public class NotifierIEventTOWithExceptionDTONotifyByMail<T extends IEventTOWithExceptionDTO> extends NotifierEventNotifyMail<T> {

    public NotifierIEventTOWithExceptionDTONotifyByMail(MailParameter mailParameter) {
        super(mailParameter);
    }

    @Override
    public DataContextForEventWithThrowableByMail gimeContextData(T event) throws SurveillantException {
        try {
            // Must not be null: its throwing date is read a few lines below.
            ExceptionDto exceptionDto = event.gimeExceptionDTO();
            Locale locale = getMailParameter().gimeMainLanguageLocale();
            DataContextForEventWithThrowableByMail dataContext = new DataContextForEventWithThrowableByMail(exceptionDto, event.getClientInfoDto(), locale);

            dataContext.setCustomizationDescription(SurveillantServiceLocator.gimeConfigurationMgr().getServerCustomizationDescription());

            //Date
            dataContext.setThrowingDate(exceptionDto.getThrowingDate());

            //Message court
            dataContext.setShortDescription(StringUtils.capitalize(ExceptionDtoHelper.getInstance().gimeFunctionalMessageLine(exceptionDto, locale)));

            //Attachment : exception done
            dataContext.setAttachmentText(TextExceptionBuilder.buildExceptionText(exceptionDto, event.getClientInfoDto(), locale));

            dataContext.setEvent(event);

            return dataContext;
        } catch (ConfigurationException e) {
            // Both checked failures come out as SurveillantException, the only exception
            // gimeContextData declares.
            throw new SurveillantException(e);
        } catch (IOException e) {
            throw new SurveillantException(e);
        }
    }

}
