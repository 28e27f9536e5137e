package com.daldetro.surveillant.entite.mail;

import com.daldetro.commun.technical.tools.util.StringUtil;
import com.daldetro.surveillant.entite.mail.attachment.Attachment;
import com.daldetro.surveillant.entite.mail.attachment.TextAttachment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * A mail to send: sender, recipients, subject, content, headers and attachments. The data context
 * fills the "$[property]" markers of the texts; it is emptied once they are interpreted, so that
 * the mail can be stored on disk.
 */
public class Mail {

	private String from;
	private List<String> toList = new ArrayList<String>();
	private List<String> ccList = new ArrayList<String>();
	private List<String> bccList = new ArrayList<String>();
	private List<String> replyToList = new ArrayList<String>();
	private String subject;
	private String content;
	/** null: plain text in UTF-8 */
	private String contentType;
	private EnumMailPriority priority = EnumMailPriority.NORMAL;
	/** kept as a map, which a stored mail reads back on any Java version */
	private Map<String, String> headerProperties = new HashMap<String, String>();
	private List<Attachment> attachmentList = new ArrayList<Attachment>();
	private transient Object dataContext;

	public Mail() {
		super();
	}

	public Mail(String from, String subject, String content, List<String> toList) {
		this.from = from;
		this.subject = subject;
		this.content = content;
		this.toList = toList;
	}

	/**
	 * Replaces the markers of the subject, the content and the text attachments by the values of
	 * the data context, then forgets the context. Without a context nothing changes.
	 */
	public void interpretAndEmptyDataContext() {
		if (dataContext != null) {
			subject = StringUtil.interpretsSpecialString(subject, dataContext);
			content = StringUtil.interpretsSpecialString(content, dataContext);
			for (Attachment attachment : attachmentList) {
				attachment.setFileDescription(StringUtil.interpretsSpecialString(attachment.getFileDescription(), dataContext));
				if (attachment instanceof TextAttachment && attachment.getFileContent() != null) {
					attachment.setFileContent(StringUtil.interpretsSpecialString(attachment.getFileContent().toString(), dataContext));
				}
			}
			dataContext = null;
		}
	}

	public void addTo(String address) {
		toList.add(address);
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public List<String> getToList() {
		return toList;
	}

	public List<String> getCcList() {
		return ccList;
	}

	public void setCcList(List<String> ccList) {
		this.ccList = ccList;
	}

	public List<String> getBccList() {
		return bccList;
	}

	public void setBccList(List<String> bccList) {
		this.bccList = bccList;
	}

	public List<String> getReplyToList() {
		return replyToList;
	}

	public void setReplyToList(List<String> replyToList) {
		this.replyToList = replyToList;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentType() {
		return contentType;
	}

	public void setPriority(EnumMailPriority priority) {
		this.priority = priority;
	}

	public Properties getHeaderProperties() {
		final Properties properties = new Properties();
		properties.putAll(headerProperties);
		return properties;
	}

	public void setHeaderProperties(Properties headerProperties) {
		this.headerProperties = new HashMap<String, String>();
		for (String key : headerProperties.stringPropertyNames()) {
			this.headerProperties.put(key, headerProperties.getProperty(key));
		}
	}

	public List<Attachment> getAttachmentList() {
		return attachmentList;
	}

	public void setDataContext(Object dataContext) {
		this.dataContext = dataContext;
	}

	@Override
	public String toString() {
		return "from: " + from + " to: " + toList + " subject: " + subject + " priority: " + priority;
	}
}
