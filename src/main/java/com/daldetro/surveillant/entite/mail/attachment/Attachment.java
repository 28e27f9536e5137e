package com.daldetro.surveillant.entite.mail.attachment;

/**
 * File joined to a mail: its name, its description, its content and the MIME type of the content.
 * The content is handed as is to the mail body part.
 */
public class Attachment {

	private String fileName;
	private String fileDescription;
	private Object fileContent;
	private String mimeType;

	public Attachment(String fileName, String fileDescription, Object fileContent, String mimeType) {
		this.fileName = fileName;
		this.fileDescription = fileDescription;
		this.fileContent = fileContent;
		this.mimeType = mimeType;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileDescription() {
		return fileDescription;
	}

	public void setFileDescription(String fileDescription) {
		this.fileDescription = fileDescription;
	}

	public Object getFileContent() {
		return fileContent;
	}

	public void setFileContent(Object fileContent) {
		this.fileContent = fileContent;
	}

	public String getMimeType() {
		return mimeType;
	}

	@Override
	public String toString() {
		return fileName + " (" + mimeType + ")";
	}
}
