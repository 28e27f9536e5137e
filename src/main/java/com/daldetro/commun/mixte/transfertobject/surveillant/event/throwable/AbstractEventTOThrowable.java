/*
 * Carries a monitored exception as an event: the constructors turn a Throwable into an
 * ExceptionDto, wrap it with the user who acknowledges it, and store that wrapper as XML in the
 * inherited texte field through refreshText. Readers go through
 * gimeExceptionDTOWithAcknowledgeUser, which parses the wrapper back from texte when only the text
 * is present, as after the no-argument constructor, and then keeps it. Each change to the wrapper
 * must be followed by refreshText so that texte and the cached object stay the same.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.throwable;

import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOWithText;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.ExceptionDTOWithAcknowledgeUser;
import com.daldetro.commun.serveur.transfertobject.event.exception.EventThrowable;
import com.daldetro.commun.technical.exception.core.ExceptionDtoFactory;
import com.daldetro.commun.technical.exception.dto.ExceptionDto;
import com.thoughtworks.xstream.XStream;

import java.util.Date;

public abstract class AbstractEventTOThrowable extends EventTOWithText
{

    private static final long                      serialVersionUID              = 1L;
    /** Représente l'exception supervisée */
    private ExceptionDTOWithAcknowledgeUser        exceptionDtoWithAcknowledgeUser;

    public AbstractEventTOThrowable()
    {

    }

    public AbstractEventTOThrowable(final Integer eventType, final Integer domain, final Integer action,
            final EventThrowable event)
    {
        super(eventType, domain, action, event);

        final ExceptionDto exceptionDto = ExceptionDtoFactory.createDtoFromException(event.getThrowable());
        this.exceptionDtoWithAcknowledgeUser = new ExceptionDTOWithAcknowledgeUser(exceptionDto);
        // Must run after the wrapper is assigned: refreshText serializes this field, and called
        // earlier it would write the XML of null into texte.
        refreshText();
    }

    public AbstractEventTOThrowable(final int eventType, final Date debut, final Throwable throwable)
    {
        // Unlike the constructor above, the event type arrives as an int and the other values
        // passed up are fixed in this line.
        super(Integer.valueOf(eventType), Integer.valueOf(14), Integer.valueOf(3), debut, null);
        final ExceptionDto exceptionDto = ExceptionDtoFactory.createDtoFromException(throwable);
        this.exceptionDtoWithAcknowledgeUser = new ExceptionDTOWithAcknowledgeUser(exceptionDto);
        refreshText();
    }

    /**
     * @return the exceptionDto
     */
    public ExceptionDto gimeExceptionDTO()
    {
        return gimeExceptionDTOWithAcknowledgeUser().getExceptionDto();
    }

    public String getUserWhichAcknowledge()
    {
        return gimeExceptionDTOWithAcknowledgeUser().getAcknowlegeUser();
    }

    /**
     * Reconstruit l'exception depuis le texte XML si elle n'est pas encore chargée
     */
    private ExceptionDTOWithAcknowledgeUser gimeExceptionDTOWithAcknowledgeUser()
    {
        // Null after the no-argument constructor; the XML in texte is then parsed once and kept,
        // so later calls skip the parse.
        if (this.exceptionDtoWithAcknowledgeUser == null)
        {

            final XStream xStream = createReadingXStream();
            this.exceptionDtoWithAcknowledgeUser = (ExceptionDTOWithAcknowledgeUser) xStream.fromXML(getTexte());
        }
        return this.exceptionDtoWithAcknowledgeUser;
    }

    /**
     * Construit un XStream limité aux types standards et aux types de l'application pour relire le texte XML
     */
    private static XStream createReadingXStream()
    {
        final XStream xStream = new XStream();
        // The default security accepts only standard types. The wildcard adds every class under
        // com.daldetro and its subpackages, which covers the acknowledge wrapper being read back.
        XStream.setupDefaultSecurity(xStream);
        xStream.allowTypesByWildcard(new String[] { "com.daldetro.**" });
        return xStream;
    }

    public void setAcknowledgeUser(final String userWhichAcknowledge)
    {
        // Loading the wrapper first means refreshText never serializes a null field, and rewriting
        // texte keeps the stored XML in step with the new user.
        gimeExceptionDTOWithAcknowledgeUser().setAcknowlegeUser(userWhichAcknowledge);
        refreshText();
    }

    /**
     * Force le rafraichissement du texte associé
     */
    private void refreshText()
    {
        final XStream xStream = new XStream();
        this.texte = xStream.toXML(this.exceptionDtoWithAcknowledgeUser);
    }

    @Override
    public String toString()
    {
        // Goes through gimeExceptionDTO, so printing can trigger the XML parse of texte.
        return "id: " + this.getId() + " type: " + this.getEventType() + " domain: " + getDomain() + " action: "
                + getAction() + " begin: " + getDebut() + " end: " + getFin() + " ExeptionDTO: " + gimeExceptionDTO();
    }
}
