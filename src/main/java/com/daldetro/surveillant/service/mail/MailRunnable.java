/*
 * Queues outgoing mails received as bus events, saves each one through the persisted-mail DAO, and
 * sends them in periodic batches while enforcing storage and per-period send quotas. perform hands
 * each event to addMail, which may evict a lower-priority mail when the queue is full. process,
 * run periodically by the base class, uses checkMailList to purge expired mails and to reset or
 * enforce the quota window, then sends through the IMailService. start must run before events
 * arrive or process runs, because it reads the configuration, obtains the mail service and loads
 * the stored queue into mailList. Queue changes and the quota counters are guarded by
 * synchronizing on this instance.
 */
package com.daldetro.surveillant.service.mail;

import com.daldetro.commun.client.assistant.LocaleMgr;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.technical.spring.hibernate.DAOException;
import com.daldetro.commun.technical.thread.ProcessException;
import com.daldetro.commun.technical.thread.impl.AbstractRunnableEternal;
import com.daldetro.commun.technical.tools.util.PropertiesFile;
import com.daldetro.surveillant.entite.evenement.EventSendMail;
import com.daldetro.surveillant.entite.evenement.EventSendMailException;
import com.daldetro.surveillant.entite.evenement.EventSendMailExceptionOver;
import com.daldetro.surveillant.entite.mail.EnumConfigurationMail;
import com.daldetro.surveillant.entite.mail.EnumMailPriority;
import com.daldetro.surveillant.entite.mail.Mail;
import com.daldetro.surveillant.entite.mail.PersistedMail;
import com.daldetro.surveillant.service.SurveillantServiceLocator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.mail.MessagingException;

import org.apache.log4j.Logger;

public class MailRunnable extends AbstractRunnableEternal implements IBusEventListener {

    protected final transient Logger logger = Logger.getLogger(getClass());

    /**
     * In-memory copy of the queue, loaded from the DAO in start and kept in step with it by
     * addMail, removeMail and checkMailList; null until start runs.
     */
    private List<PersistedMail> mailList = null;

    /**
     * Set after a failed send and cleared after a successful one, so only the first failure in a
     * run is logged and announced with EventSendMailException, and recovery is announced once with
     * EventSendMailExceptionOver.
     */
    private boolean serviceInError = false;

    /**
     * Once the queue reaches this size, addMail evicts a lower-priority mail before adding the new
     * one.
     */
    private int maxStoredMailCount;

    // Possible de sauvé plus de mail si c'est des messages important.
    private int maxImportantStoredMailCount;

    /**
     * When the count sent in the current window reaches this, checkMailList drops every non-HIGH
     * mail and warns its recipients.
     */
    private int maxSentMailCountPerTimeUnit;

    // Pour les messages importants, on peut dépasser la capacité d'envoi de mail paramétrée.
    private int maxImportantSentMailCountPerTimeUnit;

    /**
     * Window length in minutes, since checkMailList subtracts it from the current time with
     * Calendar.MINUTE.
     */
    private int timeUnit;

    /**
     * Read by gimeProperty; replaced by the file's contents when a path is set, otherwise values
     * given through setProperties or the defaults apply.
     */
    private Properties properties = new Properties();

    private String configurationPropertiesFilePath;

    /**
     * Mails sent since currentStart; reset to zero when the window expires.
     */
    private int currentSentMailCountPerTimeUnit = 0;

    /**
     * Start of the current quota window; replaced by the current time once it is older than
     * timeUnit minutes.
     */
    private Date currentStart = new Date();

    /**
     * Addresses already warned in the current window, so warnRecipient sends each address at most
     * one warning per window; cleared together with the counter.
     */
    private final Set<String> personWarnedSet = new HashSet<>();

    private IMailService mailService;

    /**
     * When false, start only logs a warning and the thread is not started.
     */
    private boolean mailActivate = true;

    private static final int DEFAULT_MAX_STORED_MAIL_COUNT = 50;

    private static final int DEFAULT_MAX_IMPORTANT_STORED_MAIL_COUNT = 100; // <-> x2

    private static final int DEFAULT_MAX_SENT_MAIL_COUNT_PER_TIME_UNIT = 25;

    private static final int DEFAULT_MAX_IMPORTANT_SENT_MAIL_COUNT_PER_TIME_UNIT = 20; // <-> x4/5

    private static final int DEFAULT_TIME_UNIT = 360;// <-> 6 heures

    /**
     * 300000 * 3 = 900000, given to the base class as the pause between two process runs and used
     * as the fallback for the configured check interval.
     */
    private static final long DEFAULT_TIME_BETWEEN_TWO_CHECK = 300000 * 3;

    public MailRunnable() {

	super(DEFAULT_TIME_BETWEEN_TWO_CHECK);

	setName("Mail Runnable");

    }

    /**
     * Gestion des evenement de demande d'envoi de mail
     */
    @Override
    public void perform(SesEventObject event) {

	// supports accepts only EventSendMail and its subclasses, so this cast holds for events
	// admitted through it.
	EventSendMail sendMailEvent = (EventSendMail) event;

	try {
	    addMail(sendMailEvent);

	} catch (DAOException e) {

	    // DAO failures are rethrown unchecked because perform declares no checked exceptions.
	    throw new RuntimeException(e);

	}

    }

    @Override
    protected void process() throws Exception {

	// Purging and quota checks run before sending, so expired mails are not sent and an elapsed
	// window resets the counter first.
	checkMailList();

	synchronized (this) {
	// Example: with the default limit of 20 and 30 queued mails, 20 are sent and the other 10 wait
	// for a new window.
	for (int index = 0; index < mailList.size() && currentSentMailCountPerTimeUnit < maxImportantSentMailCountPerTimeUnit; index++) {

	    boolean mailSent = false;

	    PersistedMail persistedMail = mailList.get(index);

	    Mail mail = persistedMail.getMail();

	    try {

		mailService.sendMail(mail);
		mailSent = true;

	    } catch (MessagingException exception) {

		if (!serviceInError) {

		    logger.warn(exception);

		    busEvent.fireAsync(new EventSendMailException(this, exception, mail));

		}

	    }

	    if (mailSent) {

		removeMail(persistedMail);
		// Removal shifts later mails down one place, so the index steps back to visit the mail now
		// at this position.
		index--;
		currentSentMailCountPerTimeUnit++;

		// Checking again after each send applies the quotas as soon as the count reaches a limit,
		// in the middle of the batch.
		checkMailList();

		if (serviceInError) {

		    busEvent.fireAsync(new EventSendMailExceptionOver(this));

		}

		serviceInError = false;
	    }

	    else {
		// A failed mail stays queued and the loop moves on to the next one.
		serviceInError = true;
	    }

	}
	}
    }

    @Override
    public boolean supports(Class<? extends SesEventObject> clazz) {
	return EventSendMail.class.isAssignableFrom(clazz);
    }

    @Override
    protected long currentEstimatedRemainigExecutionTime() {
	return 0;
    }

    private void addMail(EventSendMail eventSendMail) throws DAOException {

	synchronized (this) {
	    eventSendMail.getMail().interpretAndEmptyDataContext();

	    PersistedMail persistedMail = new PersistedMail(eventSendMail.getMail(), eventSendMail.getMailValidityDurationInMinutes(),
		    eventSendMail.getStorePriority());
	    persistedMail.setLanguageList(eventSendMail.getLanguageList());
	    // Suppression d'un mail moins important s'il n'y a plus de place.
	    if (mailList.size() >= maxStoredMailCount) {

		// On supprime le mail le moins important.
		PersistedMail mailToRemove = gimeFirstLessImportantMail();

		// Si seuls des mails importants restent, on les garde tant que la limite des mails importants n'est pas atteinte.
		if (mailToRemove.getStorePriority().equals(EnumMailPriority.HIGH) && mailList.size() < maxImportantStoredMailCount) {

		    logger.warn("Too many mails to send. But only important mails. No mail removed ");

		}

		else {

		    // The evicted mail is dropped with only this log line; its recipients are not warned.
		    removeMail(mailToRemove);

		    logger.warn("Too many mail to send. Mail not sent: " + mailToRemove);

		}
	    }

	    // Appended at the end; process walks the list from the front.
	    mailList.add(persistedMail);

	    SurveillantServiceLocator.gimePersistedMailDAO().save(persistedMail);

	}
    }

    /**
     * Removes from both the in-memory list and the store; every caller holds the lock on this
     * instance.
     */
    private void removeMail(PersistedMail persistedMail) throws DAOException {

	mailList.remove(persistedMail);

	SurveillantServiceLocator.gimePersistedMailDAO().delete(persistedMail);

    }

    @Override
    public void start() throws ProcessException {

	if (mailActivate) {

	    try {

		// Configuration is read before the service and queue are set up, and each call to start
		// reads it again.
		configureMail();

		// A service injected through setMailService is kept and not configured here; otherwise one
		// is fetched from the locator and configured.
		if (mailService == null) {

		    mailService = SurveillantServiceLocator.gimeMailService();

		    mailService.configure();
		}

		// Mails saved by earlier runs are loaded back into the queue.
		mailList = SurveillantServiceLocator.gimePersistedMailDAO().loadAll();

	    } catch (DAOException e) {

		throw new ProcessException(e);

	    } catch (IOException ex) {
		throw new ProcessException(ex);
	    }

	    // Reached only when configuration and loading succeeded, so the loop never starts with a
	    // null mailList.
	    super.start();
	} else {
	    logger.warn("The option mailModule is not activated.");
	}
    }

    private void configureMail() throws IOException {

	// The file must be loaded into properties before the two readers below use it.
	importFileConfigureMailProperties();

	// Part 1: Intervalle entre deux vérifications d'envoie de mail
	configureMailCheckTimeInterval();

	// Part 2: Other parameters
	initializeAllParameters();

    }

    private void initializeAllParameters() {

	maxStoredMailCount = gimeProperty(EnumConfigurationMail.MAX_STORED_MAIL_COUNT, DEFAULT_MAX_STORED_MAIL_COUNT);
	maxImportantStoredMailCount = gimeProperty(EnumConfigurationMail.MAX_IMPORTANT_STORED_MAIL_COUNT, DEFAULT_MAX_IMPORTANT_STORED_MAIL_COUNT);
	maxSentMailCountPerTimeUnit = gimeProperty(EnumConfigurationMail.MAX_SENT_MAIL_COUNT_PER_TIME_UNIT,
		DEFAULT_MAX_SENT_MAIL_COUNT_PER_TIME_UNIT);
	maxImportantSentMailCountPerTimeUnit = gimeProperty(EnumConfigurationMail.MAX_IMPORTANT_SENT_MAIL_COUNT_PER_TIME_UNIT,
		DEFAULT_MAX_IMPORTANT_SENT_MAIL_COUNT_PER_TIME_UNIT);
	timeUnit = gimeProperty(EnumConfigurationMail.TIME_UNIT, DEFAULT_TIME_UNIT);

    }

    private int gimeProperty(EnumConfigurationMail enumConfigurationMail, int defaultValue) {

	// A missing key uses the default; a present but non-numeric value makes parseInt throw
	// NumberFormatException, which propagates out of start.
	return Integer.parseInt(properties.getProperty(enumConfigurationMail.getKey(), String.valueOf(defaultValue)));

    }

    private void configureMailCheckTimeInterval() {

	long timeBetweenTwoCheck = Long.parseLong(properties.getProperty(EnumConfigurationMail.MAIL_TO_SEND_CHECK_INTERVAL.getKey(),
		String.valueOf(DEFAULT_TIME_BETWEEN_TWO_CHECK)));

	// The new interval replaces the pause used by the base class.
	setSleepBetweenTwoProcess(timeBetweenTwoCheck);

	notifyWaitBetweenTwoProcess();

    }

    public int getMaxStoredMailCount() {
	return maxStoredMailCount;
    }

    public void setMaxStoredMailCount(int maxStoredMailCount) {
	this.maxStoredMailCount = maxStoredMailCount;
    }

    /**
     * 
     * @return try to return the less important mail
     */
    public PersistedMail gimeFirstLessImportantMail() {

	// Priorities are tried from lowest upward, and within one priority the mail nearest the front
	// of the list wins; null is returned when no mail matches, for example on an empty list.
	for (EnumMailPriority mailPriority : EnumMailPriority.gimeListByIncreasingPriority()) {

	    for (PersistedMail persistedMail : mailList) {

		if (mailPriority.equals(persistedMail.getStorePriority())) {

		    return persistedMail;
		}

	    }

	}

	return null;

    }

    private void checkMailList() throws DAOException, MessagingException {

	synchronized (this) {
	    Iterator<PersistedMail> persistedMailIterator = mailList.iterator();

	    PersistedMail persistedMail;

	    while (persistedMailIterator.hasNext()) {

		persistedMail = persistedMailIterator.next();

		if (!persistedMail.isNotOutOfDate()) {

		    // Removing through the iterator avoids the ConcurrentModificationException that
		    // mailList.remove inside removeMail would cause during this loop.
		    persistedMailIterator.remove();
		    SurveillantServiceLocator.gimePersistedMailDAO().delete(persistedMail);

		    logger.warn("Mail removed because too old " + persistedMail);

		}

	    }

	    // Début de la période courante le plus ancien encore valide.
	    Calendar lastValidDate = Calendar.getInstance();

	    // Example: with timeUnit 360 at 18:00 the limit is 12:00, so a window that started at
	    // 11:59 is reset.
	    lastValidDate.add(Calendar.MINUTE, -timeUnit);

	    if (currentStart.before(lastValidDate.getTime())) {

		currentStart = new Date();

		// Réinitialisation des valeurs.
		currentSentMailCountPerTimeUnit = 0;
		personWarnedSet.clear();

	    }

	    // List of mail stored cumulative
	    List<PersistedMail> mailToRemoveList = new ArrayList<>();

	    // A mail can land here twice when both limits are reached; personWarnedSet in
	    // warnRecipient still limits each address to one warning.
	    List<PersistedMail> mailToWarnList = new ArrayList<>();

	    if (currentSentMailCountPerTimeUnit >= maxSentMailCountPerTimeUnit) {

		// On ne supprime que ce qui n'est pas important et on les ajoutes à la liste des entités à prévenir.
		for (PersistedMail persistedMail2 : mailList) {

		    // HIGH mails are kept to be sent in a later window.
		    if (!persistedMail2.getStorePriority().equals(EnumMailPriority.HIGH)) {

			mailToRemoveList.add(persistedMail2);
			mailToWarnList.add(persistedMail2);
		    }

		}

	    }

	    // Cas où on a vraiment dépassé le maximum d'envoi:
	    // On garde les messages importants
	    // mais on prévient toutes les entitités concernés.
	    if (currentSentMailCountPerTimeUnit >= maxImportantSentMailCountPerTimeUnit) {

		for (PersistedMail persistedMail2 : mailList) {

		    mailToWarnList.add(persistedMail2);
		}
	    }

	    // Removal happens after the loops because mailList cannot be changed while it is being
	    // iterated.
	    for (PersistedMail persistedMailToRemove : mailToRemoveList) {

		removeMail(persistedMailToRemove);
	    }

	    for (PersistedMail persistedMailToWarn : mailToWarnList) {

		// Mails removed above are still warned because they were collected first; warning mails go
		// straight to mailService and do not count towards currentSentMailCountPerTimeUnit.
		warnRecipient(persistedMailToWarn);
	    }

	}

    }

    /**
     * Warns each To and Cc address of the mail that has not yet been warned in this window; Bcc
     * addresses are not included.
     */
    private void warnRecipient(PersistedMail persistedMail) throws MessagingException {

	// Envoi d'un mail pour prévenir l'expediteur de la limite dépassé

	Set<String> personToWarnSet = new HashSet<>();

	personToWarnSet.addAll(persistedMail.getMail().getToList());

	personToWarnSet.addAll(persistedMail.getMail().getCcList());

	personToWarnSet.removeAll(personWarnedSet); // Pas de double avec les mêmes personnes à prévenir.

	personWarnedSet.addAll(personToWarnSet); // Pour les prochains mails à purger.

	String mainLanguage = "";

	if (!persistedMail.getLanguageList().isEmpty()) {

	    mainLanguage = persistedMail.getLanguageList().get(0);

	}

	// The first language gives the subject; the body then holds one translated paragraph per
	// language, each followed by a separator, and then the fixed English text.
	String subject = LocaleMgr.getTranslation("Surveillant.Mail.Content.Too.Many.Mail.Subject", mainLanguage);

	StringBuilder stringBuilder = new StringBuilder();

	for (String language : persistedMail.getLanguageList()) {

	    stringBuilder.append(LocaleMgr.getTranslation("Surveillant.Mail.Content.Too.Many.Mail.Sent", language))
		    .append("\r\n\r\n***********************************************\r\n\r\n");
	}

	String mailContent = "Sending mail is stopped because the maximum number of mails sent in the defined time unit in file "
		+ configurationPropertiesFilePath + " is reached";

	stringBuilder.append(mailContent);

	// Each warning reuses the original sender and header properties and is sent at once, outside
	// the queue.
	for (String mailAddress : personToWarnSet) {

	    Mail warningMail = new Mail();

	    warningMail.addTo(mailAddress);

	    warningMail.setFrom(persistedMail.getMail().getFrom());

	    warningMail.setHeaderProperties(persistedMail.getMail().getHeaderProperties());

	    warningMail.setSubject(subject);

	    warningMail.setContent(stringBuilder.toString());

	    // A MessagingException here stops the remaining warnings and propagates out of
	    // checkMailList.
	    mailService.sendMail(warningMail);
	}

    }

    /**
     * initialize properties by file
     * 
     * @throws IOException
     */
    private void importFileConfigureMailProperties() throws IOException {
	if (configurationPropertiesFilePath != null) {

	    // setProperties ignores null, so a null result keeps the previous properties.
	    setProperties(PropertiesFile.toProperties(configurationPropertiesFilePath));

	}

    }

    public int getMaxImportantStoredMailCount() {
	return maxImportantStoredMailCount;
    }

    public void setMaxImportantStoredMailCount(int maxImportantStoredMailCount) {
	this.maxImportantStoredMailCount = maxImportantStoredMailCount;
    }

    public int getMaxSentMailCountPerTimeUnit() {
	return maxSentMailCountPerTimeUnit;
    }

    public void setMaxSentMailCountPerTimeUnit(int maxSentMailCountPerTimeUnit) {
	this.maxSentMailCountPerTimeUnit = maxSentMailCountPerTimeUnit;
    }

    public int getTimeUnit() {
	return timeUnit;
    }

    public void setTimeUnit(int timeUnit) {
	this.timeUnit = timeUnit;
    }

    public int getMaxImportantSentMailCountPerTimeUnit() {
	return maxImportantSentMailCountPerTimeUnit;
    }

    public void setMaxImportantSentMailCountPerTimeUnit(int maxImportantSentMailCountPerTimeUnit) {
	this.maxImportantSentMailCountPerTimeUnit = maxImportantSentMailCountPerTimeUnit;
    }

    public void setMailService(IMailService mailService) {
	this.mailService = mailService;
    }

    public void setMailActivate(boolean mailActivate) {
	this.mailActivate = mailActivate;
    }

    public int countMailToSend() {

	return mailList.size();
    }

    public List<PersistedMail> getMailList() {
	return mailList;
    }

    public void setConfigurationPropertiesFilePath(String configurationPropertiesFilePath) {
	this.configurationPropertiesFilePath = configurationPropertiesFilePath;
    }

    public void setProperties(Properties properties) {
	// A null argument leaves the current properties in place.
	if (null != properties) {
	    this.properties = properties;
	}
    }

    public Properties getProperties() {
	return properties;
    }
}
