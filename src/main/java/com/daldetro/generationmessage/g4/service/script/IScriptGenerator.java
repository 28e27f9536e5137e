package com.daldetro.generationmessage.g4.service.script;

/**
 * Produces script text, the form the IScript methods accept.
 */
public interface IScriptGenerator {
	
	/**
	 * Generate the script and return it into string.
	 * 
	 * @return the script as string.
	 * @throws ScriptException If an error occur.
	 */
	public String generateScript() throws ScriptException;

}
