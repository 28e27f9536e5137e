/*
 * Refers to an image by URL. Both hashCode and equals work on toExternalForm, so references that
 * are equal also hash alike.
 */
package com.daldetro.commun.mixte.transfertobject.image;

import java.io.Serializable;
import java.net.URL;

/**
 * Reference d'une image par son URL. L'egalite compare le texte des URL, sans resolution de nom.
 */
public class URLImageReference extends ImageReferenceAdapter implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Set only by the constructor and may be null.
     */
    private URL url;

    public URLImageReference( URL url ) {
        this.url = url;
    }

    /**
     * @return the url
     */
    public URL getURL() {
        return url;
    }

    @Override
    public int hashCode() {
        return ( url == null ) ? 0 : url.toExternalForm().hashCode();
    }

    @Override
    public boolean equals( Object obj ) {
        if ( this == obj ) {
            return true;
        }
        if ( obj == null || getClass() != obj.getClass() ) {
            return false;
        }
        URLImageReference other = (URLImageReference) obj;
        if ( url == null ) {
            return other.url == null;
        }
        // The null check on the other URL avoids a NullPointerException when only that side is
        // null.
        return other.url != null && url.toExternalForm().equals( other.url.toExternalForm() );
    }

    @Override
    public String toString() {
        return "url: " + url;
    }
}
