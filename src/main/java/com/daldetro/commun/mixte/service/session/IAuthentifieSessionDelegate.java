package com.daldetro.commun.mixte.service.session;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.authentification.token.SessionAuthenticationToken;
import com.daldetro.commun.mixte.transfertobject.session.SessionInformationTO;

import java.util.List;

import org.acegisecurity.annotation.Secured;

/**
 * The Interface IAuthentifieSessionDelegate.
 */
public interface IAuthentifieSessionDelegate {

    /**
     * List all the currently connected users account and their sessions id.
     * 
     * @return the list
     * @throws SesTechnicalException
     *             the secondary exception
     */
    @Secured({ "ROLE_ADMINISTRATEUR" })
    List<SessionInformationTO> listerSessions() throws SesTechnicalException;

    /**
     * Become printer client.
     * 
     * @throws SesTechnicalException
     *             the secondary exception
     */
    @Secured({ "ROLE_ADMINISTRATEUR" })
    void becomePrinterClient() throws SesTechnicalException;

    /**
     * Present printing client token. {use only once per running instance of
     * client!}.
     * 
     * @return the string
     * @throws SesTechnicalException
     *             the secondary exception
     */
    String presentPrintingClientToken(String aToken) throws SesTechnicalException;

    /**
     * Invalidate the session whose id is passed in parameter same as
     * logout() method. {Post condition: Account without session.}.
     * 
     * @param sessionId
     *            Identifier of the session to invalidate.
     * @throws SessionInvalideException
     *             session invalide exception
     * @throws SesTechnicalException
     *             the secondary exception
     */
    @Secured({ "ROLE_ADMINISTRATEUR" })
    void invalidateSession(String sessionId) throws SessionInvalideException, SesTechnicalException;

    /**
     * Ends the current account session. {Post condition: Account
     * without session.}.
     * 
     * @throws SessionInvalideException
     *             session invalide exception
     * @throws SesTechnicalException
     *             the secondary exception
     */
    @Secured({})
    void logout() throws SessionInvalideException, SesTechnicalException;

    /**
     * User logout.
     *
     * @return the session authentication token
     * @throws SessionInvalideException
     *             the session invalide exception
     */
    @Secured({})
    SessionAuthenticationToken userLogout() throws SessionInvalideException;

    /**
     * set Template sticker key of specifics sessions.
     * 
     * @throws SesTechnicalException
     *             the secondary exception
     */
    @Secured({})
    void setTemplateStickerKey(String aKey) throws SesTechnicalException;
}
