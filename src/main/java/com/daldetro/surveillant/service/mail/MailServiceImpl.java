/*
 * Builds and sends MIME messages through JavaMail, using SMTP settings held in a Properties object
 * that configure loads from a file or the add methods fill key by key. Each sendMail overload ends
 * in the array-based variant, directly or through another overload. That variant creates a session
 * with an authenticator, sets addresses and headers, assembles a multipart body from the text part
 * and attachments, and passes it to Transport.send. The smtpType chosen at construction selects
 * the property-key prefix and the credential keys tried first.
 */
package com.daldetro.surveillant.service.mail;

import com.daldetro.commun.technical.tools.util.PropertiesFile;
import com.daldetro.surveillant.entite.mail.EnumSmtpKey;
import com.daldetro.surveillant.entite.mail.EnumSmtpType;
import com.daldetro.surveillant.entite.mail.Mail;
import com.daldetro.surveillant.entite.mail.attachment.Attachment;

import java.io.IOException;
import java.security.Provider;
import java.security.Security;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class MailServiceImpl implements IMailService{
	
	/**
	 * Chooses the key prefix in addSmtpProperty and the first credential keys the authenticator
	 * tries.
	 */
	private final EnumSmtpType smtpType;
	
	/**
	 * When null at send time, the authenticator fills it from properties and keeps it for later
	 * sends.
	 */
	private String user;
	
	private String password;
	
	private Properties properties = new Properties();
	
	private String smtpPropertiesFilePath;
	
	/**
	 * No properties file is set, so configure leaves properties unchanged.
	 */
	public MailServiceImpl() {
		
		this(EnumSmtpType.SMTP);
		
	}
	
	/**
	 * 
	 * @param smtpType SMTP type
	 * @param smtpPropertiesFilePath properties file read by configure()
	 */
	public MailServiceImpl(EnumSmtpType smtpType,String smtpPropertiesFilePath){

		this.smtpType = smtpType;
		
		this.smtpPropertiesFilePath = smtpPropertiesFilePath;
	
	}

	@Override
	public void configure() throws IOException{
	
		if (smtpPropertiesFilePath!=null) {
			
			// Replaces the whole Properties object, discarding values added earlier with the add
			// methods.
			properties = PropertiesFile.toProperties(smtpPropertiesFilePath);
			
		}

	}
	
	/** 
	 * 
	 * @param smtpPropertiesFilePath properties file read by configure()
	 * 
	 * Default SMTP type is used
	 */
	public MailServiceImpl(String smtpPropertiesFilePath) throws IOException{
		
		this(EnumSmtpType.SMTP,smtpPropertiesFilePath);

	}
	
	/**
	 * 
	 * @param smtpType SMTP type
	 */
	public MailServiceImpl(EnumSmtpType smtpType){

		this.smtpType = smtpType;
	
	}
	
	public MailServiceImpl(EnumSmtpType smtpType,String user,String password){
		
		this(smtpType);
		
		this.user=user;
		
		this.password=password;
		

	}
	
	public void AddSmtpProperty(EnumSmtpKey smptKey,String value){
		
		// The key depends on the SMTP type, so one enum constant maps to a different key for each
		// type.
		properties.put(smptKey.getKey(smtpType),value);
		
	}
	
	public void addSmtpProperty(String smptKey,String value){
		
		// La clé est préfixée si elle ne contient pas déjà le préfixe du type SMTP.
		if (smptKey.contains(smtpType.getSmptPropertyPrefix())) {
			// The test looks for the prefix anywhere in the key, not only at its start.
			properties.put(smptKey,value);
		}
		else {
		properties.put(smtpType.getSmptPropertyPrefix()+smptKey,value);
		}
		
	}
	
	public void addProvider(Provider provider){
		
		// java.security.Security registers the provider for the whole JVM, not only for this
		// service.
		Security.addProvider(provider);
		
	}

	public void sendMail(String from,
				String destinataire,
				String copie,
				String bcc,
				String replyTo,
				String subject,
				String content, 
				String contentType,
				Attachment...attachments) throws MessagingException{
		
		// Each single address becomes a one-element array; a null cc, bcc or replyTo becomes null
		// so the core method skips that header.
		sendMail(from, new String[] {destinataire}, copie == null?null: new String[] {copie} , bcc == null? null: new String[] {bcc},replyTo == null ? null : new String[]{replyTo}, subject, content,contentType ,null, attachments);
		
	}
	
	public void sendMail(String from,
			String destinataire,
			String copie,
			String bcc,
			String replyTo,
			String subject,
			String content, 
			Attachment...attachments) throws MessagingException{
	
		// A null content type makes the core method send the content as UTF-8 plain text.
		sendMail(from, destinataire, copie, bcc, replyTo, subject, content, null, attachments);
	
	}
				
	public void sendMail(Mail mail) throws MessagingException {
		
		mail.interpretAndEmptyDataContext();
	
		// Each list becomes an array, a null list giving null; getAttachmentList must not return
		// null because toArray is called on it.
		sendMail(mail.getFrom(), toStringArray(mail.getToList()), toStringArray(mail.getCcList()), toStringArray(mail.getBccList()), toStringArray(mail.getReplyToList()), mail.getSubject(), mail.getContent(), mail.getContentType(), mail.getHeaderProperties() , mail.getAttachmentList().toArray(new Attachment[mail.getAttachmentList().size()]));
	
	}
	
	public void sendMail(String from,String destinataire,String copie,String subject,String content,
		Attachment...attachments)
		throws MessagingException{
	    
		// The recipient doubles as reply-to, and no Bcc is set.
		sendMail(from, destinataire, copie, null, destinataire, subject, content, attachments);
	    
	}
	
	public void sendMail(String from,String destinataire,String subject,String content,
			Attachment...attachments)
			throws MessagingException{
	    
			// Replies go to the sender here, while the five-argument overload sends them to the
			// recipient.
			sendMail(from, destinataire, null, null, from, subject, content, attachments);
	    
	}

	@Override
	public void sendMail(String from, String[] destinataire, String[] copie, String[] bccList, String[] replyToList, String subject, String content, String contentType , Properties headerProperties , Attachment... attachmentList) throws MessagingException {
		
		// getInstance creates a new session on each call, using the current properties and
		// this instance's authenticator.
		Session session = Session.getInstance(properties,new Authenticator(){

		    @Override
		    protected PasswordAuthentication getPasswordAuthentication(){
		    	
		    	// Credentials from a constructor or setter take precedence; otherwise the key for
		    	// this service's SMTP type is tried, then each type in enum order until one is
		    	// found. Values found are stored in the fields, so later sessions reuse them even
		    	// if properties change.
		    	if (user==null){
		    		
		    		user=properties.getProperty(EnumSmtpKey.USER.getKey(smtpType));
		    		
		    		if (user==null){
		    			
		    			for (EnumSmtpType currentSmtpType:EnumSmtpType.values()){
			    			user=properties.getProperty(EnumSmtpKey.USER.getKey(currentSmtpType));
		    			
		    			if (user!=null){
		    				break;
		    			}
		    		}
		    		}
		    	}
		    	// The password is looked up in the same order, independently of the user, so the
		    	// two may come from keys of different SMTP types.
		    	if (password==null){
		    		password=properties.getProperty(EnumSmtpKey.PASSWORD.getKey(smtpType));
		    		if (password==null){
		    			for (EnumSmtpType currentSmtpType:EnumSmtpType.values()){
		    			password=properties.getProperty(EnumSmtpKey.PASSWORD.getKey(currentSmtpType));
		    			if (password!=null){
		    				break;
		    			}
		    		}
		    		}
		    	}
		    	
		        return new PasswordAuthentication(user,password);
		    }
		
		});


		MimeMessage message=new MimeMessage(session);
		if (null!=from) {
			message.setFrom(new InternetAddress(from));
		}
		if (subject!=null){
			message.setSubject(subject);
		}
		// The To header is always set, so destinataire must not be null, since toInternetAddresses
		// reads its length.
		message.setRecipients(Message.RecipientType.TO,
	        toInternetAddresses(destinataire));
		if(copie!=null){
			message.setRecipients(Message.RecipientType.CC,
		        toInternetAddresses(copie));
		}
		if(bccList!=null){
			message.setRecipients(Message.RecipientType.BCC,
					toInternetAddresses(bccList));	
		}
		if(replyToList!=null){
			message.setReplyTo(toInternetAddresses(replyToList));
		}

		// The body is multipart even for plain text, with the text part first and attachments
		// after it.
		MimeMultipart multipart=new MimeMultipart();

		if (content!=null){

			MimeBodyPart messageBodyPart=new MimeBodyPart();

			if (contentType==null) {
				messageBodyPart.setContent(content,"text/plain; charset=UTF-8");
			}
			else {
			messageBodyPart.setContent(content,contentType);
			}
			multipart.addBodyPart(messageBodyPart);
			
		}
		
		if (headerProperties != null) {
			
			// addHeader adds each value beside any existing header of the same name instead of
			// replacing it.
			for (Object key:headerProperties.keySet()) {
				
				message.addHeader(key.toString(), headerProperties.get(key).toString());
				
			}
			
		}
		
		// Calling with no attachments yields an empty array, so no attachment parts are added; an
		// explicit null array would fail here.
		for (Attachment attachment:attachmentList){

			MimeBodyPart messageBodyPart=new MimeBodyPart();

			messageBodyPart.setFileName(attachment.getFileName());
			
			messageBodyPart.setDescription(attachment.getFileDescription());

			messageBodyPart.setContent(attachment.getFileContent(),attachment.getMimeType());

			multipart.addBodyPart(messageBodyPart);

		}

		message.setContent(multipart);

		// The sent date is the local time at the moment of sending.
		message.setSentDate(new Date());

		// Transport.send connects with the session's properties and authenticator, sends and
		// closes; a failure surfaces as MessagingException.
		Transport.send(message);
		
	}

	/**
	 * Conversion de chaînes en adresses electroniques
	 * @param adressesAsString tableau d'adresses
	 * @return InternetAdress[]
	 * @throws AddressException
	 */
	private Address[] toInternetAddresses(String[] adressesAsString) throws AddressException{
		
		// Each string is parsed by InternetAddress; a malformed one throws AddressException before
		// anything is sent.
		InternetAddress[] addresses=new InternetAddress[adressesAsString.length];
		
		for (int i=0;i<adressesAsString.length;i++){
			addresses[i]=new InternetAddress(adressesAsString[i]);
		}
		
		return addresses;
		
	}
	
	private String[] toStringArray(List<String> list) {
		
		// A null list maps to null, so the core method skips that header.
		if (list == null) {
			return null;
		}
		
		return list.toArray(new String[list.size()]);
		
	}
	
	/** 
	 * @return the user
	 */
	public String getUser() {
		return user;
	}

	/** 
	 * @param user the user to set
	 */
	public void setUser(String user) {
		this.user = user;
	}

	/** 
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password=password;
	}

	public String getSmtpPropertiesFilePath() {
		return smtpPropertiesFilePath;
	}

	public void setSmtpPropertiesFilePath(String smtpPropertiesFilePath) {
		this.smtpPropertiesFilePath = smtpPropertiesFilePath;
	}

	
	
}
