/*
 * Stand-in for the joafip object file persistence library (net.sf.joafip), which no registry serves:
 * the members that this project calls.
 */
package net.sf.joafip.store.service.objectio.manager;

import net.sf.joafip.store.service.objectio.ObjectIOException;

/**
 * Replaces an object by another one to store, and gives the original back.
 */
public interface ISubstituteObjectManager {
	Object substituteObject(Object originalObject) throws ObjectIOException;

	Object originalObject(Object substitutedObject) throws ObjectIOException;
}
