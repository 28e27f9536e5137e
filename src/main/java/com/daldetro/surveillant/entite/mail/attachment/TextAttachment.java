/*
 * A plain-text attachment whose MIME type is fixed to text/plain with UTF-8 charset.
 */
package com.daldetro.surveillant.entite.mail.attachment;

public class TextAttachment extends Attachment {
	
	public TextAttachment(String fileName, String fileDescription, String fileContent) {
		super(fileName, fileDescription, fileContent, "text/plain; charset=UTF-8");
	}

	public TextAttachment() {
		// All three values start as null, so they must be filled in before the attachment is used.
		this(null, null, null);
	}
}
