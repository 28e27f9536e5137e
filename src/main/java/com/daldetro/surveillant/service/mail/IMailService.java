package com.daldetro.surveillant.service.mail;

import com.daldetro.surveillant.entite.mail.Mail;
import com.daldetro.surveillant.entite.mail.attachment.Attachment;

import java.io.IOException;
import java.util.Properties;

import javax.mail.MessagingException;

/**
 * Contract used by MailRunnable. Every send either completes or throws MessagingException.
 * MailRunnable calls configure() once, right after obtaining the service and before any send.
 */
public interface IMailService {
	
	/**
	 * 
	 * Envoi un mail
	 * @param from expediteur format a@a.a
	 * @param destinataire format a@a.a
	 * @param copie format a@a.a
	 * @param subject sujet
	 * @param content contenu
	 * @throws MessagingException
	 */
	public void sendMail(String from, String destinataire, String copie, String bcc, String replyTo, String subject, String content,String contentType,
			Attachment...attachments) throws MessagingException;
	
	/**
	 * Same as the variant above, but without a content type.
	 */
	public void sendMail(String from, String destinataire, String copie, String bcc,String replyTo, String subject, String content,
			Attachment...attachments) throws MessagingException;
	
	public void sendMail(Mail mail) throws MessagingException;
	/**
	 * 
	 * Envoi un mail
	 * @param from expediteur format a@a.a
	 * @param destinataire format a@a.a
	 * @param copie format a@a.a
	 * @param subject sujet
	 * @param content contenu
	 * @throws MessagingException
	 */
	public void sendMail(String from,String destinataire,String copie,String subject,String content,Attachment...attachments)
		throws MessagingException;

	/**
	 * Envoi d'un mail
	 * @param from expediteur format a@a.a
	 * @param destinataire format a@a.a
	 * @param subject sujet
	 * @param content contenu
	 * @throws MessagingException
	 */
	public void sendMail(String from,String destinataire,String subject,String content,Attachment...attachments)
		throws MessagingException;
	
	/**
	 * Array-based variant that the other overloads end in. Null copy, bcc or reply-to arrays are
	 * skipped, and each headerProperties entry becomes an extra message header.
	 */
	public void sendMail(String from, String[] destinataire, String[] copieList, String[] bcc, String[] replyToList,
			String subject, String content, String contentType, Properties headerProperties, Attachment... attachmentList) throws MessagingException;
	/**
	 * An IOException here makes MailRunnable.start() fail with a ProcessException.
	 */
	public void configure() throws IOException;
}
