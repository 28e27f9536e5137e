/*
 * Builds and configures XStream instances for XML conversion of the mail types. buildXStream
 * creates a fresh instance and passes it through this class's alias registration and that of each
 * other module helper. initXStreamAlias can also be called alone to add only the mail and
 * attachment aliases to an existing instance.
 */
package com.daldetro.surveillant.assistant;

import com.daldetro.assistant.XStreamEmetteurHelper;
import com.daldetro.assistant.XStreamInputManagerHelper;
import com.daldetro.commun.assistant.XStreamCommunHelper;
import com.daldetro.core.assistant.XStreamCoreHelper;
import com.daldetro.lot.assistant.XStreamLotHelper;
import com.daldetro.modules.assistant.XStreamModulesManagerHelper;
import com.daldetro.surveillant.entite.mail.EnumMailPriority;
import com.daldetro.surveillant.entite.mail.Mail;
import com.daldetro.surveillant.entite.mail.PersistedMail;
import com.daldetro.surveillant.entite.mail.attachment.Attachment;
import com.daldetro.surveillant.entite.mail.attachment.TextAttachment;
import com.daldetro.taskmanager.assistant.XStreamTaskManagerHelper;
import com.thoughtworks.xstream.XStream;

public final class XStreamSurveillantHelper {

	/**
	 * Private constructor, because the class only offers static methods.
	 */
	private XStreamSurveillantHelper() {
		super();
	}

	/**
	 * Each call returns a new instance, so a caller that needs repeated conversions keeps one, as
	 * the event DAO does in a field.
	 */
	public static XStream buildXStream() {
		final XStream xstream = new XStream();
		initXStreamAlias(xstream);
		XStreamCommunHelper.initXStreamAlias(xstream);
		XStreamCoreHelper.initXStreamAlias(xstream);
		XStreamEmetteurHelper.initXStreamAlias(xstream);
		XStreamInputManagerHelper.initXStreamAlias(xstream);
		XStreamLotHelper.initXStreamAlias(xstream);
		XStreamModulesManagerHelper.initXStreamAlias(xstream);
		XStreamTaskManagerHelper.initXStreamAlias(xstream);
		return xstream;
	}

	/**
	 * Maps each mail-related name to a class, covering the mail types, the priority enum and the
	 * two attachment types.
	 */
	public static void initXStreamAlias(final XStream xstream) {
		xstream.alias("com.daldetro.surveillant.entite.mail.PersistedMail", PersistedMail.class);
		xstream.alias("com.daldetro.surveillant.entite.mail.Mail", Mail.class);
		xstream.alias("com.daldetro.surveillant.entite.mail.attachment.Attachment",
				Attachment.class);
		xstream.alias("com.daldetro.surveillant.entite.mail.attachment.Attachment",
				TextAttachment.class);
		xstream.alias("com.daldetro.surveillant.entite.mail.EnumMailPriority", EnumMailPriority.class);
	}

}
