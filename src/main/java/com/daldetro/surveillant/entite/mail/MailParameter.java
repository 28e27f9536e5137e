/*
 * MailParameter holds the settings of one mail kind and turns them into a Mail through toMail. The
 * address properties are the shared state. toMail and gimeMainLanguage load them from
 * groupAddressPropertiesFileName when they are empty, and that load also extends or replaces the
 * four recipient groups and may override the sender. The groups then resolve addresses and
 * languages against those properties. The subject, content and attachments are translated with
 * MailHelper for the languages found among the recipients. gimeLanguageList reads the properties
 * as they stand, so calling it before any load sees only the configured groups.
 */
package com.daldetro.surveillant.entite.mail;

import com.daldetro.commun.technical.tools.util.BeanUtil;
import com.daldetro.commun.technical.tools.util.PropertiesFile;
import com.daldetro.surveillant.entite.mail.attachment.Attachment;
import com.daldetro.surveillant.entite.mail.attachment.TextAttachment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

public class MailParameter {

	/**
	 * With MERGE_WITH_XML_PARAMETRIZATION the file's groups are added to the configured ones. Any
	 * other value makes the groups call replaceGroupFromProperties instead.
	 */
	private EnumMailPropertiesMergeMode propertiesAddMode = EnumMailPropertiesMergeMode.MERGE_WITH_XML_PARAMETRIZATION;
	private String defaultLanguage = "EN";
	private String defaultMailSubjectKey = "Surveillant.Mail.Subject.Generic";
	private String defaultMailContentKey = "Surveillant.Mail.Content.Generic";
	/**
	 * 24 * 60 gives 1440 minutes. This class only stores the value, and NotifierEventNotifyMail
	 * copies it onto the EventSendMail it fires.
	 */
	private int mailValidityDurationInMinutes = 24 * 60; /* Valid one day */
	private List<Attachment> attachmentList = new ArrayList<Attachment>();

	private String type;
	private String from;
	private MailAddressGroup toAddressGroup = new MailAddressGroup(EnumRecipientType.TO);
	private MailAddressGroup ccAddressGroup = new MailAddressGroup(EnumRecipientType.CC);
	private MailAddressGroup bccAddressGroup = new MailAddressGroup(EnumRecipientType.BCC);
	private MailAddressGroup replyToAddressGroup = new MailAddressGroup(EnumRecipientType.REPLY_TO);
	private String subject;
	private String contentType = "text/plain";
	private String content;
	private EnumMailPriority priority = EnumMailPriority.NORMAL;
	private MailHeaderPropertiesContainer headerProperties = new MailHeaderPropertiesContainer();
	private String groupAddressPropertiesFileName;
	/**
	 * An empty instance counts as not loaded yet. A file that yields no entries is therefore read
	 * again on every toMail or gimeMainLanguage call.
	 */
	private Properties addressProperties = new Properties();

	public Mail toMail(final Object dataContext) throws IOException {

		// The load has to come first, because it changes the groups and possibly the sender read
		// on the next lines.
		if (addressProperties.isEmpty()) {
			loadAddressesFromFile();
		}

		Mail mail = new Mail(from, subject, content, toAddressGroup.gimeMailAddressList(addressProperties));
		mail.setDataContext(dataContext);
		mail.setCcList(ccAddressGroup.gimeMailAddressList(addressProperties));
		mail.setBccList(bccAddressGroup.gimeMailAddressList(addressProperties));
		mail.setReplyToList(replyToAddressGroup.gimeMailAddressList(addressProperties));
		mail.setPriority(priority);
		mail.setHeaderProperties(headerProperties.getProperties());

		// gimeLanguageList falls back to defaultLanguage, so get(0) always finds an element. The
		// first recipient language becomes the main one.
		List<String> languageList = gimeLanguageList();
		String mainLanguage = languageList.get(0);

		// A result equal to its input is treated as no translation found. For example, a subject
		// "Disk full" with no entry keeps its text, so the subject becomes the translation of
		// defaultMailSubjectKey instead.
		mail.setSubject(MailHelper.translate(subject, mainLanguage, dataContext));
		if (mail.getSubject().equals(subject)) {
			mail.setSubject(MailHelper.translate(defaultMailSubjectKey, mainLanguage, dataContext));
		}

		// The same test picks the content key, but only against the main language. The chosen key
		// is then used for every language below.
		String contentKey;
		if (content.equals(MailHelper.translate(content, mainLanguage, dataContext))) {
			contentKey = defaultMailContentKey;
		} else {
			contentKey = content;
		}

		// The LinkedHashSet drops identical translations and keeps recipient language order. With
		// languages FR, EN and DE, where DE returns the same text as EN, the content holds two
		// blocks.
		Set<String> contentTranslationSet = new LinkedHashSet<String>();
		for (String language : languageList) {
			contentTranslationSet.add(MailHelper.translate(contentKey, language, dataContext));
		}

		StringBuilder contentSB = new StringBuilder();
		Iterator<String> translationIterator = contentTranslationSet.iterator();
		while (translationIterator.hasNext()) {
			contentSB.append(translationIterator.next());
			// The separator goes only between blocks, never after the last one.
			if (translationIterator.hasNext()) {
				contentSB.append("\r\n\r\n***********************************************\r\n\r\n");
			}
		}
		mail.setContent(contentSB.toString());

		for (Attachment mailParameterAttachment : attachmentList) {

			// Translated values are set on the object returned by copyBean, not on the configured
			// attachment. Adding it before the setters still works, because the list holds the
			// same reference.
			Attachment attachment = BeanUtil.copyBean(mailParameterAttachment);
			mail.getAttachmentList().add(attachment);
			attachment.setFileDescription(MailHelper.translate(attachment.getFileDescription(), mainLanguage, dataContext));

			// Only text attachments get their content translated, through its toString form. Other
			// attachments keep their content as configured.
			if (attachment instanceof TextAttachment) {
				attachment.setFileContent(MailHelper.translate(attachment.getFileContent().toString(), mainLanguage, dataContext));
			}
		}

		return mail;
	}

	/**
	 * Replaces addressProperties with the file's entries. The groups then use type to pick their
	 * entries from those properties.
	 */
	private void loadAddressesFromFile() throws IOException {

		addressProperties = PropertiesFile.toProperties(groupAddressPropertiesFileName);

		if (propertiesAddMode == EnumMailPropertiesMergeMode.MERGE_WITH_XML_PARAMETRIZATION) {
			toAddressGroup.addGroupFromProperties(type, addressProperties);
			ccAddressGroup.addGroupFromProperties(type, addressProperties);
			bccAddressGroup.addGroupFromProperties(type, addressProperties);
			replyToAddressGroup.addGroupFromProperties(type, addressProperties);
		} else {
			toAddressGroup.replaceGroupFromProperties(type, addressProperties);
			ccAddressGroup.replaceGroupFromProperties(type, addressProperties);
			bccAddressGroup.replaceGroupFromProperties(type, addressProperties);
			replyToAddressGroup.replaceGroupFromProperties(type, addressProperties);
		}

		// The sender is overridden only by a non-empty FROM entry. Otherwise the configured from
		// value stays.
		if (addressProperties.containsKey("FROM") && !addressProperties.getProperty("FROM").isEmpty()) {
			from = addressProperties.getProperty("FROM");
		}
	}

	/**
	 * Builds the union of the languages of the TO, CC and REPLY_TO groups, in that order, with
	 * duplicates dropped. BCC recipients never add a language. With no language found, the list
	 * holds defaultLanguage alone, "EN" unless changed.
	 */
	public List<String> gimeLanguageList() {
		Set<String> languageSet = new LinkedHashSet<String>();
		languageSet.addAll(toAddressGroup.gimeLanguageSet(addressProperties));
		languageSet.addAll(ccAddressGroup.gimeLanguageSet(addressProperties));
		languageSet.addAll(replyToAddressGroup.gimeLanguageSet(addressProperties));

		if (languageSet.isEmpty()) {
			languageSet.add(defaultLanguage);
		}

		return new ArrayList<String>(languageSet);
	}

	/**
	 * Unlike gimeLanguageList, this loads the address file first, so the result matches the main
	 * language that toMail uses.
	 */
	public String gimeMainLanguage() throws IOException {
		if (addressProperties.isEmpty()) {
			loadAddressesFromFile();
		}
		return gimeLanguageList().get(0);
	}

	public Locale gimeMainLanguageLocale() throws IOException {
		// The language code becomes a Locale. Locale lowercases it, so "EN" gives a locale whose
		// language is "en".
		return new Locale(gimeMainLanguage());
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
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

	public EnumMailPriority getPriority() {
		return priority;
	}

	public void setPriority(EnumMailPriority priority) {
		this.priority = priority;
	}

	public MailHeaderPropertiesContainer getHeaderProperties() {
		return headerProperties;
	}

	public void setHeaderProperties(MailHeaderPropertiesContainer headerProperties) {
		this.headerProperties = headerProperties;
	}

	/**
	 * This accessor pair and getToAddressGroup/setToAddressGroup read and write the same field.
	 * The same holds for the CC, BCC and reply-to pairs.
	 */
	public MailAddressGroup getToGroupList() {
		return toAddressGroup;
	}

	public void setToGroupList(MailAddressGroup toGroupList) {
		this.toAddressGroup = toGroupList;
	}

	public MailAddressGroup getCcGroupList() {
		return ccAddressGroup;
	}

	public void setCcGroupList(MailAddressGroup ccGroupList) {
		this.ccAddressGroup = ccGroupList;
	}

	public MailAddressGroup getBccGroupList() {
		return bccAddressGroup;
	}

	public void setBccGroupList(MailAddressGroup bccGroupList) {
		this.bccAddressGroup = bccGroupList;
	}

	public MailAddressGroup getReplyToGroupList() {
		return replyToAddressGroup;
	}

	public void setReplyToGroupList(MailAddressGroup replyToGroupList) {
		this.replyToAddressGroup = replyToGroupList;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * This pair and getAddressProperties/setAddressProperties share one field. Setting a non-empty
	 * Properties here stops toMail from loading the file, so the groups are never extended from
	 * it.
	 */
	public Properties getGroupAddresses() {
		return addressProperties;
	}

	public void setGroupAddresses(Properties groupAddresses) {
		this.addressProperties = groupAddresses;
	}

	public String getGroupAddressPropertiesFileName() {
		return groupAddressPropertiesFileName;
	}

	public EnumMailPropertiesMergeMode getPropertiesAddMode() {
		return propertiesAddMode;
	}

	public void setPropertiesAddMode(EnumMailPropertiesMergeMode propertiesAddMode) {
		this.propertiesAddMode = propertiesAddMode;
	}

	public MailAddressGroup getToAddressGroup() {
		return toAddressGroup;
	}

	public void setToAddressGroup(MailAddressGroup toAddressGroup) {
		this.toAddressGroup = toAddressGroup;
	}

	public MailAddressGroup getCcAddressGroup() {
		return ccAddressGroup;
	}

	public void setCcAddressGroup(MailAddressGroup ccAddressGroup) {
		this.ccAddressGroup = ccAddressGroup;
	}

	public MailAddressGroup getBccAddressGroup() {
		return bccAddressGroup;
	}

	public void setBccAddressGroup(MailAddressGroup bccAddressGroup) {
		this.bccAddressGroup = bccAddressGroup;
	}

	public MailAddressGroup getReplyToAddressGroup() {
		return replyToAddressGroup;
	}

	public void setReplyToAddressGroup(MailAddressGroup replyToAddressGroup) {
		this.replyToAddressGroup = replyToAddressGroup;
	}

	public void setGroupAddressPropertiesFileName(String groupAddressPropertiesFileName) {
		this.groupAddressPropertiesFileName = groupAddressPropertiesFileName;
	}

	public String getDefaultMailSubjectKey() {
		return defaultMailSubjectKey;
	}

	public void setDefaultMailSubjectKey(String defaultMailSubjectKey) {
		this.defaultMailSubjectKey = defaultMailSubjectKey;
	}

	public String getDefaultMailContentKey() {
		return defaultMailContentKey;
	}

	public void setDefaultMailContentKey(String defaultMailContentKey) {
		this.defaultMailContentKey = defaultMailContentKey;
	}

	public String getDefaultLanguage() {
		return defaultLanguage;
	}

	public Locale getDefaultLanguageLocale() {
		return new Locale(getDefaultLanguage());
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDefaultLanguage(String defaultLanguage) {
		this.defaultLanguage = defaultLanguage;
	}

	public Properties getAddressProperties() {
		return addressProperties;
	}

	public void setAddressProperties(Properties addressProperties) {
		this.addressProperties = addressProperties;
	}

	public int getMailValidityDurationInMinutes() {
		return mailValidityDurationInMinutes;
	}

	public void setMailValidityDurationInMinutes(int mailValidityDurationInMinutes) {
		this.mailValidityDurationInMinutes = mailValidityDurationInMinutes;
	}

	public List<Attachment> getAttachmentList() {
		return attachmentList;
	}

	public void setAttachmentList(List<Attachment> attachmentList) {
		this.attachmentList = attachmentList;
	}

	/**
	 * Clears the current list in place and leaves the given attachment as its only entry. A list
	 * passed earlier to setAttachmentList is therefore emptied as well.
	 */
	public void setAttachment(Attachment attachement) {
		this.attachmentList.clear();
		this.attachmentList.add(attachement);
	}

}
