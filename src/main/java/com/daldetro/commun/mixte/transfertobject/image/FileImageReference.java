package com.daldetro.commun.mixte.transfertobject.image;

import java.io.Serializable;

/**
 * Reference d'une image par le nom de son fichier, relatif au repertoire de travail ou absolu.
 */
public class FileImageReference extends ImageReferenceAdapter implements Serializable {
    private static final long serialVersionUID = 1L;

    private String fileName;

    public FileImageReference() {
    }

    public FileImageReference( String fileName ) {
        this.fileName = fileName;
    }

    /**
     * @return the fileName
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @param fileName the fileName to set
     */
    public void setFileName( String fileName ) {
        this.fileName = fileName;
    }

    @Override
    public int hashCode() {
        return ( fileName == null ) ? 0 : fileName.hashCode();
    }

    @Override
    public boolean equals( Object obj ) {
        if ( this == obj ) {
            return true;
        }
        if ( obj == null || getClass() != obj.getClass() ) {
            return false;
        }
        FileImageReference other = (FileImageReference) obj;
        return ( fileName == null ) ? other.fileName == null : fileName.equals( other.fileName );
    }

    @Override
    public String toString() {
        return "file: " + fileName;
    }
}
