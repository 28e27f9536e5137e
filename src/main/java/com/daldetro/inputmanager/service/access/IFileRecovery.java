package com.daldetro.inputmanager.service.access;

import com.daldetro.inputmanager.entite.access.InputManagerAccessFileException;
import com.daldetro.inputmanager.entite.access.PropertiesAccessInputManager;

/**
 * One way of retrieving files. treatFile is called repeatedly until it returns false, so each call
 * handles at most one file. The properties are set before any call to treatFile.
 */
public interface IFileRecovery 
{

	/**
	 * @param propertiesAccessInputManager
	 *            Properties
	 */
	public void setPropertiesAccessInputManager(PropertiesAccessInputManager propertiesAccessInputManager);

	/**
	 * Traitement d'un fichier.
	 * 
	 * @return true si il y a eu un fichier de traite, false si il n'y avait aucun fichier
	 * @throws InterruptedException
	 *             Ne doit etre levee que par le mecanisme de deferred integration, lorsque le thread de deferred demande a etre arrete.
	 * @throws InputManagerAccessFileException
	 *             Exception durant le traitement
	 */
	public boolean treatFile() throws InterruptedException, InputManagerAccessFileException;
}
