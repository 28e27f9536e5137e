/*
 * Manages server sessions by delegating storage to an injected IMainSessionMgr and adding a single
 * printer client on top. The printer client is the session whose client id equals printerClientId,
 * which afterPropertiesSet loads from a file and which becomePrinterClient or a reissued token
 * later overwrites, writing the file before the field. presentPrintingClientToken hands each
 * session a client id that no listed session already holds. Every lookup by session id goes
 * through findSessionInformation, which turns an unknown id into SessionInvalideException.
 */
package com.daldetro.session.service.session.impl;

import com.daldetro.commun.mixte.referenciel.session.AcegiHelper;
import com.daldetro.commun.mixte.service.IAuthentifieBusinessDelegate;
import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.session.SessionInvalideException;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.io.FileReadingUtil;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.commun.technical.security.acegi.GrantedAuthorityHelper;
import com.daldetro.commun.technical.tools.util.KeyTimer;
import com.daldetro.session.dao.session.IMainSessionMgr;
import com.daldetro.session.entity.session.SesSessionInformation;
import com.daldetro.session.entity.session.SesSessionInformationPourEventNotification;
import com.daldetro.session.service.session.ISessionMgr;
import com.daldetro.session.service.session.UnableToBecomePrintingClientException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Implémentation du gestionnaire de session.
 * 
 * 
 */
public class SessionMgr implements ISessionMgr, InitializingBean
{

	/**
	 * The path is resolved once, when the class loads, and is shared by reading and writing.
	 */
	private static final String PRINTER_TOKEN_PATH = FileUtil.getAbsolutePathOfRelativePath("./cfg/option/optionPrinterClient.properties");

	protected final transient Logger logger = Logger.getLogger(getClass());

	/**
	 * Stays null until the file is read or a token is saved; while null, no session is treated as
	 * the printer client.
	 */
	private String printerClientId = null;

	/**
	 * L'ensemble des sessions sur le serveur (y compris autres application sur ce serveur).
	 * 
	 */
	private IMainSessionMgr sessionRegistry;

	/**
	 * {@inheritDoc}
	 */
	public List<SesSessionInformation> listerSessions()
			throws SesTechnicalException
	{
		List<SesSessionInformation> listeSessionInformation = new ArrayList<SesSessionInformation>();
		SesSessionInformation[] sessionInformationListePourCePrincipal = sessionRegistry.listerSessions();
		if (null != sessionInformationListePourCePrincipal)
		{
			// Arrays.asList gives a fixed-size view of the array, so callers cannot add to or
			// remove from the list; a null array yields an empty list instead.
			listeSessionInformation = Arrays.asList(sessionInformationListePourCePrincipal);
		}
		logger.debug("get all sessions, sessions count: "
				+ listeSessionInformation.size());
		return listeSessionInformation;
	}

	/**
	 * {@inheritDoc}
	 */
	public void invalidateSession(String sessionId)
			throws SessionInvalideException, SesTechnicalException
	{
		logger.info("invalidateSession(" + sessionId + ")");
		sessionRegistry.removeSessionInformation(sessionId);
	}

	/**
	 * {@inheritDoc}
	 */
	public SesSessionInformationPourEventNotification getSessionInformationPourNotification(String sessionId)
	{
		logger.info("getSessionInformationPourNotification(" + sessionId + ")");
		return sessionRegistry.getSessionInformationPourNotification(sessionId);
	}

	/**
	 * {@inheritDoc}
	 */
	public SesSessionInformation setSessionToStore(String sessionId)
			throws SessionInvalideException
	{
		SesSessionInformation session = findSessionInformation(sessionId);
		logger.info("Set default authorities on session: " + session);
		// A new information object is built from the old one with the store marker and the default
		// store roles, then swapped into the registry in place of the old one.
		SesSessionInformation newSession = new SesSessionInformation(session, "[STORE]", GrantedAuthorityHelper.getGrantedAuthorityFromStringAuthority(IAuthentifieBusinessDelegate.DEFAULT_STORE_ROLES));
		sessionRegistry.replaceSessionInformation(newSession);
		return newSession;
	}

	/**
	 * Recherche les informations de session pour le sessionId.
	 * @param sessionId
	 * @return les informations de la session
	 * @throws SessionInvalideException La session n'existe pas.
	 */
	private SesSessionInformation findSessionInformation(String sessionId) throws SessionInvalideException {
		logger.info("findSessionInformation: " + sessionId);
		SesSessionInformation session = sessionRegistry
				.getSessionInformation(sessionId);
		if (null == session)
		{
			// Every public method that looks up a session through here fails this way when the id
			// is unknown.
			throw new SessionInvalideException("Session " + sessionId
					+ " is not in session registry");
		}
		return session;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setTemplateStickerKey(String sessionId, String templateStickerKey)
			throws SessionInvalideException {
		logger.info("set template sticker key: " + templateStickerKey + " on session: " + sessionId);
		SesSessionInformation session = findSessionInformation(sessionId);
		session.setTemplateStickerKey(templateStickerKey);
		// The change is made on the fetched object and then written back with replace, so the
		// registry holds the updated key.
		sessionRegistry.replaceSessionInformation(session);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getTemplateStickerKey(String sessionId)
			throws SessionInvalideException {
		logger.info("get template sticker key on session: " + sessionId);
		SesSessionInformation session = findSessionInformation(sessionId);
		if (null == session)
		{
			throw new SessionInvalideException("Session " + sessionId
					+ " is not in session registry");
		}
		String templateStickerKey = session.getTemplateStickerKey();
		// A missing key is only logged as a warning; null is returned rather than thrown.
		if (null == templateStickerKey) {
			logger.warn("session " + session + " has a null template sticker key...");
		} else if (logger.isDebugEnabled()) {
			logger.debug("templateSticker key for session id: " + sessionId + " is "
					+ templateStickerKey);
		}
		return templateStickerKey;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * Validation du module
	 */
	public void afterPropertiesSet() throws Exception
	{
		Assert.notNull(sessionRegistry, "sessionRegistry is required");
		// The registry check runs before the token file is read, so a missing registry fails
		// first.
		initPrinterClientId();
	}

	/**
	 * Read id printer client stored in file. Set it if it exist, or let null
	 * otherwise.
	 * 
	 * @throws SesTechnicalException
	 */
	private void initPrinterClientId() throws SesTechnicalException
	{
		String clientId = null;
		try
		{
			// The whole file becomes the client id, decoded with the platform default charset,
			// which matches how persistClientId encodes it.
			clientId = new String(FileReadingUtil.getInstance().readFile(getPrinterClientIdPath()));
		}
		catch (FileNotFoundException e)
		{
			// A missing file is expected on the first start and leaves printerClientId null.
			String message = "File containing printer client token not found. If it is not the first time that the server is running, there can be a problem.";
			logger.info(message);
		}
		catch (IOException e)
		{
			String message = "Can't read file containing the printer client token";
			// Other read errors are logged only, so startup goes on with no printer client.
			logger.error(message, e);
		}
		catch (IllegalArgumentException e)
		{
			// Unlike the read errors, this exception aborts initialisation.
			throw new SesTechnicalException(e);
		}
		printerClientId = clientId;
	}

	public IMainSessionMgr getSessionRegistry()
	{
		return sessionRegistry;
	}

	public void setSessionRegistry(IMainSessionMgr sessionRegistry)
	{
		this.sessionRegistry = sessionRegistry;
	}

	/**
	 * Returns the id of printer client.
	 */
	public String getPrinterClientId() throws SesTechnicalException
	{
		// Takes the first matching session in registry order; null when none matches, including
		// whenever printerClientId is still null.
		for (SesSessionInformation session : listerSessions())
		{
			if (isPrinterClient(session))
			{
				logger.info("getPrinterClientId() found for clientId :" + session.getClientId());
				return session.getClientId();
			}
		}
		return null;
	}

	private boolean isPrinterClient(SesSessionInformation session)
	{
		// equals against a null printerClientId is false, so no session matches before a token
		// exists; nor does a session that has presented no token yet.
		return null != session.getClientId() && session.getClientId().equals(printerClientId);
	}

	/**
	 * {@inheritDoc}
	 */
	public void becomePrinterClient(String sessionId)
			throws SesTechnicalException
	{
		// Only a session that has already been given a client id, through
		// presentPrintingClientToken, can become printer client.
		String clientId = findSessionInformation(sessionId).getClientId();
		if (null == clientId)
		{
			throw new SessionInvalideException("Session " + sessionId + " has no client id");
		}
		savePrintingClientToken(clientId);
		String message = "Session : " + sessionId + " became printer client with clientId: " + clientId;
		logger.info(message);
	}

	/**
	 * {@inheritDoc}
	 */
	public String presentPrintingClientToken(String sessionId, String token)
			throws SesTechnicalException
	{
		String returnToken;
		if ("".equals(token))
		{
			// An empty token means the session has none yet, so a fresh one is generated.
			returnToken = createNewUniqueToken();
		}
		else if (isClientIdAlreadyOwned(token))
		{
			// The token is held by a listed session, possibly the caller's own, so a new one is
			// issued. If it was the printer id, the printer role moves to it: with printerClientId
			// "42", presenting "42" yields a new key K, and the file and field become K, so the
			// session still holding "42" stops being the printer client.
			returnToken = createNewUniqueToken();
			if (token.equals(printerClientId))
			{
				savePrintingClientToken(returnToken);
			}
		}
		else
		{
			// An unused token is kept, so a client keeps its id across sessions.
			returnToken = token;
		}
		// The session is looked up only after the token is chosen, so an unknown session id throws
		// after the printer token may already have been rewritten.
		findSessionInformation(sessionId).setClientId(returnToken);
		return returnToken;
	}

	private boolean isClientIdAlreadyOwned(String token)
			throws SesTechnicalException
	{
		for (SesSessionInformation session : listerSessions())
		{
			// Calling equals on the token means sessions with a null client id never match.
			if (token.equals(session.getClientId()))
			{
				return true;
			}
		}
		return false;
	}

	private String createNewUniqueToken()
	{
		// Uniqueness rests on KeyTimer giving a new key on each call; the key is rendered as a
		// decimal string.
		return Long.toString(KeyTimer.getInstance().getNextKey());
	}

	private void savePrintingClientToken(String printingClientToken)
			throws SesTechnicalException
	{
		// The file is written first, so if writing throws, the in-memory printer id keeps its old
		// value.
		persistClientId(printingClientToken);
		printerClientId = printingClientToken;
	}

	/**
	 * Persist client id in file.
	 * 
	 * @param tokenToPersist
	 * @throws SesTechnicalException
	 */
	public void persistClientId(String tokenToPersist)
			throws SesTechnicalException
	{
		try
		{
			// getBytes uses the platform default charset, the same one initPrinterClientId decodes
			// with.
			FileUtil.writeInto(tokenToPersist.getBytes(), getPrinterClientIdPath());
		}
		catch (IOException e)
		{
			String message = "Cannot save the printing client token in file.";
			logger.error(message);
			// The IOException is kept as the cause, and the error is reported with the
			// printing-client error code.
			throw new UnableToBecomePrintingClientException(message, e);
		}

	}

	public static String getPrinterClientIdPath()
	{
		return PRINTER_TOKEN_PATH;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getClientId() throws SesTechnicalException
	{
		String clientId = null;
		try
		{
			// Reads the current session id through AcegiHelper and looks up that session's client
			// id.
			clientId = sessionRegistry.getSessionInformation(AcegiHelper.gimeCurrentSessionId()).getClientId();
			logger.info("getClientId(). SessionId: " + AcegiHelper.gimeCurrentSessionId() + ". ClientId: " + clientId);
		}
		catch (IllegalStateException e)
		{
			// If that lookup throws IllegalStateException, the printer client's id is returned
			// instead, which may be null.
			clientId = getPrinterClientId();
		}
		return clientId;
	}

	/**
	 * {@inheritDoc}
	 */
	public SesSessionInformation getSessionInformationFromClientId(String clientId)
		throws SessionInvalideException
	{
		// Sessions are scanned in registry order, and the first whose client id equals the
		// argument is returned.
		for (SesSessionInformation currentSession : sessionRegistry.listerSessions())
		{
			String currentSessionClientId = currentSession.getClientId();
			// Sessions without a client id are passed over.
			if (null != currentSessionClientId && currentSessionClientId.equals(clientId))
			{
				return currentSession;
			}
		}
		logger.error("clientId: " + clientId + " was not found in session registry");
		// Not finding the id throws the unchecked SesRuntimeException, not the declared
		// SessionInvalideException.
		throw new SesRuntimeException(EnumError.SESSION_RUNTIME);
	}
}
