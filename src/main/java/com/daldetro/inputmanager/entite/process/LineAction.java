/*
 * Collects ConfigurableAction entries in insertion order, duplicates included, in a list it
 * creates itself; add appends one entry and returns the list's result.
 */
package com.daldetro.inputmanager.entite.process;

import com.daldetro.inputmanager.entite.process.parser.ConstanteGroovyScript;

import java.util.ArrayList;
import java.util.List;

public class LineAction {

	private final List<ConstanteGroovyScript.ConfigurableAction> actionList = new ArrayList<>();

	public boolean add(ConstanteGroovyScript.ConfigurableAction configurableAction) {
		return actionList.add(configurableAction);
	}	
}
