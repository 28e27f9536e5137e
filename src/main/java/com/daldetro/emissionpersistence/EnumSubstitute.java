/*
 * Represents an enum constant by two strings, its class name and its constant name. Ordering sorts
 * by class name, then by constant name. equals uses that ordering, and hashCode combines the same
 * two fields, so equal objects hash equally.
 */
package com.daldetro.emissionpersistence;

public class EnumSubstitute implements Comparable<EnumSubstitute> {
	private final String enumClassName;
	private final String enumName;
	
	public EnumSubstitute(String enumClassName,String enumName) {
		super();
		this.enumClassName=enumClassName;
		this.enumName=enumName;
	}

	public String getEnumClassName() {
		return enumClassName;
	}
	
	public String getEnumName() {
		return enumName;
	}
	
	@Override
	public int compareTo(EnumSubstitute other) {
		// Class names decide first: ("a.B","X") sorts before ("a.C","A"), and the constant name
		// only breaks ties.
		int compareTo=this.enumClassName.compareTo(other.enumClassName);
		if (compareTo==0) {
			compareTo=this.enumName.compareTo(other.enumName);
		}
		return compareTo;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((enumClassName == null) ? 0 : enumClassName.hashCode());
		result = prime * result
				+ ((enumName == null) ? 0 : enumName.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		EnumSubstitute other = (EnumSubstitute) obj;
		return (compareTo(other)==0);
	}
	
}
