/*
 * Deep-copies objects by writing them to XML with XStream and parsing that XML back.
 */
package com.daldetro.commun.technical.io;

import com.thoughtworks.xstream.XStream;

public class CloneUtil {

	/**
	 * @param pObjet to clone
	 * @return deep copy
	 */
	public static Object deepCopy(Object pObjet)throws CloneRuntimeException{
		if (null == pObjet) {
			return null;
		}
		// Any RuntimeException from writing or parsing is rewrapped, and the object's toString
		// goes into the message.
		try {
			return new XStream().fromXML(new XStream().toXML(pObjet));
		} catch (RuntimeException pRuntimeException) {
			throw new CloneRuntimeException("deep copy failed for an unknwown reason for the object " + pObjet, pRuntimeException);
		}
	}

}
