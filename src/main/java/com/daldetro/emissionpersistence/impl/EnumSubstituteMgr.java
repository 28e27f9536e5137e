package com.daldetro.emissionpersistence.impl;

import com.daldetro.emissionpersistence.EnumSubstitute;

import java.util.Map;
import java.util.TreeMap;

import net.sf.joafip.store.service.objectio.ObjectIOException;
import net.sf.joafip.store.service.objectio.manager.ISubstituteObjectManager;

/**
 * Special object manager for serialization of object. <br>
 * Enum cannot be serialized at TreeMap key level particularly. <br>
 * So this default management replace the enum by its container substitute.
 * 
 */
public class EnumSubstituteMgr implements ISubstituteObjectManager {
	// substitute to original enum value
	private final Map<EnumSubstitute, Enum> enumMap = new TreeMap<EnumSubstitute, Enum>(); 

	/**
	 * The enum value is replaced by its class name and constant name, and the value is remembered
	 * so the pair can be mapped back.
	 */
	@Override
	public Object substituteObject(final Object originalObject)
			throws ObjectIOException {
		// A value that is not an enum throws ClassCastException here.
		final Enum enumObject = (Enum) originalObject;
		// The declaring class names the enum type itself, also for a constant with its own body.
		final String enumClassName = enumObject.getDeclaringClass().getName(); 
		final String enumName = enumObject.name(); 

		final EnumSubstitute enumSubstitute = new EnumSubstitute(
				enumClassName, enumName);
		enumMap.put(enumSubstitute, enumObject);

		return enumSubstitute;
	}

	@Override
	public Object originalObject(final Object substitutedObject)
			throws ObjectIOException {
		// A pair that this instance did not produce, such as one read back after a restart, is
		// resolved from the enum class name and constant name that it holds.
		Enum enumObject = enumMap.get(substitutedObject);
		if (enumObject == null) {
			final EnumSubstitute enumSubstitute = (EnumSubstitute) substitutedObject;
			try {
				enumObject = Enum.valueOf((Class<Enum>) Class.forName(enumSubstitute.getEnumClassName()),
						enumSubstitute.getEnumName());
			} catch (ClassNotFoundException exception) {
				throw new ObjectIOException("enum class not found: " + enumSubstitute.getEnumClassName());
			}
		}
		return enumObject;
	}
}
