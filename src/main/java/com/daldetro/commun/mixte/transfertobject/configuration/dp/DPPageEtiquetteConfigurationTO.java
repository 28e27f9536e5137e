package com.daldetro.commun.mixte.transfertobject.configuration.dp;

import com.daldetro.commun.mixte.transfertobject.configuration.ConfigurationDifferenceCritiqueException;
import com.daldetro.commun.mixte.transfertobject.configuration.IConfigurationComparable;

import java.io.Serializable;

/**
 * TO responsible for the description of a page in DP.
 * <br> a page is identified by 
 * <ul>
 * <li> a page number </li>
 * <li> a phrase or word identifier of the content in the DP internal file </li>
 * </ul>
 */
public class DPPageEtiquetteConfigurationTO implements Serializable , Comparable , IConfigurationComparable {

	private static final long serialVersionUID = 7920281264205712030L;
	
	/** page number */ 
	private final int page;
	
	/** page description */
	private final String description;
	
	/**
	 * default constructor
	 * @param page
	 * @param description
	 */
	public DPPageEtiquetteConfigurationTO(final int page , final String description) {
		super();
		this.page = page;
		this.description = description;
	}
	
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the page
	 */
	public int getPage() {
		return page;
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(final Object object) {
		// Orders by page number only and ignores the description. A null argument throws
		// NullPointerException, and an argument of another type throws ClassCastException.
		return page - ((DPPageEtiquetteConfigurationTO) object).page;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
    @Override
	public boolean equals(final Object obj) {
            // Two pages are equal when their page numbers match, whatever their descriptions. A
            // null or non-page argument is not equal.
            if (!(obj instanceof DPPageEtiquetteConfigurationTO)) {
                return false;
            }
            return compareTo(obj) == 0;
    }

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
    @Override
	public int hashCode() {
            return page;
    }

	/* (non-Javadoc)
	 * @see com.daldetro.commun.mixte.transfertobject.configuration.IConfigurationComparable#compareConfiguration(com.daldetro.commun.mixte.transfertobject.configuration.IConfigurationComparable)
	 */
	@Override
	public boolean compareConfiguration(final IConfigurationComparable objectToCommpare) throws ConfigurationDifferenceCritiqueException {
            // A difference is reported as false. This method itself never throws
            // ConfigurationDifferenceCritiqueException.
            return equals(objectToCommpare);
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString(){
		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("page number=") ;
		stringBuilder.append(this.page);
		// There is no separator before this label, e.g. page 3 with description "x" prints "page
		// number=3description=x".
		stringBuilder.append("description=");
		stringBuilder.append(this.description);
		return stringBuilder.toString();
	}
    
}
