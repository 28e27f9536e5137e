package com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.config;

/**
 * Configuration bipper donnee telle qu'elle est envoyee au portable : le texte brut de la memoire
 * de la balise.
 */
public class BipperRawConfiguration implements IBipperRawConfiguration {

	private static final long serialVersionUID = 0L;

	private String rawContent;

	public String getRawContent() {
		return rawContent;
	}

	public void setRawContent(String rawContent) {
		this.rawContent = rawContent;
	}

	@Override
	public String toString() {
		return rawContent;
	}

	@Override
	public int hashCode() {
		return (rawContent == null) ? 0 : rawContent.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		BipperRawConfiguration other = (BipperRawConfiguration) obj;
		return (rawContent == null) ? other.rawContent == null : rawContent.equals(other.rawContent);
	}
}
