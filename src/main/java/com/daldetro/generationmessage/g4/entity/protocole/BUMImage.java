package com.daldetro.generationmessage.g4.entity.protocole;

import com.daldetro.glyphmanager.entite.G4Glyph;
import com.daldetro.glyphmanager.entite.G4Image;

/**
 * An image to index in a BUM batch, with the type of index range it goes to. Its family id keeps
 * apart, in separate index ranges, the images of different types and the glyphs of different
 * fonts. Two BUM images are equal when their images and types are equal.
 */
public class BUMImage {

	private G4Image image;
	private final EnumImageType type;

	public BUMImage(G4Image image, EnumImageType type) {
		this.image = image;
		this.type = type;
	}

	public G4Image getImage() {
		return image;
	}

	/**
	 * Replaces the image, for instance by its compressed form; the hash code changes with it.
	 */
	public void setImage(G4Image image) {
		this.image = image;
	}

	public EnumImageType getType() {
		return type;
	}

	/**
	 * @return the type name, followed for a glyph by its font
	 */
	public String getFamilyId() {
		if (image instanceof G4Glyph && null != ((G4Glyph) image).getFont()) {
			return type.name() + " " + ((G4Glyph) image).getFont().toStringNoAttribute();
		}
		return type.name();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((image == null) ? 0 : image.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		BUMImage other = (BUMImage) obj;
		return type == other.type && (image == null ? other.image == null : image.equals(other.image));
	}

	@Override
	public String toString() {
		return type + " " + (image == null ? null : image.gimeExtraInformation());
	}
}
