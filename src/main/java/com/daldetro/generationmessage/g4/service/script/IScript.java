package com.daldetro.generationmessage.g4.service.script;

import java.io.InputStream;

/**
 * Builds gateway byte code from a control or display script. Each of the two kinds comes in
 * hexadecimal and binary form, and the script can be read from a file name, a text or an input
 * stream, giving twelve methods. The hexadecimal variants are documented as returning the byte
 * code as a string, yet all methods return byte[]. Callers must pick the method matching both the
 * script kind and the output form, since the signatures do not tell them apart beyond the name.
 * Every failure is reported as a ScriptException.
 */
public interface IScript {
	
	/**
	 * Generate an Hexadecimal control script for a given script text file. 
	 * 
	 * @param fileName the file name
	 * @return the byte code to load into the gateway as string
	 * @throws ScriptException If an error occur.
	 */
	public byte[] generateControlScriptHexadecimalFromFile(String fileName) throws ScriptException;

	/**
	 * Generate a binary control script for a given script text file. 
	 * 
	 * @param fileName
	 *           the file name
	 * @return the byte code to load into the gateway
	 * @throws ScriptException
	 *            If an error occur.
	 */
	public byte[] generateControlScriptBinaryFromFile(String fileName) throws ScriptException;

	/**
	 * Generate an Hexadecimal display script for a given script text file. 
	 * 
	 * @param fileName the file name
	 * @return the byte code to load into the gateway as string
	 * @throws ScriptException If an error occur.
	 */
	public byte[] generateDisplayScriptHexadecimalFromFile(String fileName) throws ScriptException;

	/**
	 * Generate a binary display script for a given script text file. 
	 * 
	 * @param fileName
	 *           the file name
	 * @return the byte code to load into the gateway
	 * @throws ScriptException
	 *            If an error occur.
	 */
	public byte[] generateDisplayScriptBinaryFromFile(String fileName) throws ScriptException;

	/**
	 * Generate an Hexadecimal control script for a given script text. 
	 * 
	 * @param script the script as text
	 * @return the byte code to load into the gateway as string
	 * @throws ScriptException If an error occur.
	 */
	public byte[] generateControlScriptHexadecimal(String script) throws ScriptException;
	
	/**
	 * Generate a binary control script for a given script text. 
	 * 
	 * @param script the script as text
	 * @return the byte code to load into the gateway
	 * @throws ScriptException If an error occur.
	 */
	public byte[] generateControlScriptBinary(String script) throws ScriptException;
	
	/**
	 * Generate an Hexadecimal display script for a given text script. 
	 * 
	 * @param script the script as text
	 * @return the byte code to load into the gateway as string
	 * @throws ScriptException If an error occur.
	 */
	public byte[] generateDisplayScriptHexadecimal(String script) throws ScriptException;
	
	/**
	 * Generate a binary display script for a given text script. 
	 * 
	 * @param script the script as text
	 * @return the byte code to load into the gateway
	 * @throws ScriptException If an error occur.
	 */
	public byte[] generateDisplayScriptBinary(String script) throws ScriptException;
	
	/**
	 * Generate an Hexadecimal control script for a given script input stream. 
	 * 
	 * @param input the script input  stream
	 * @return the byte code to load into the gateway as string
	 * @throws ScriptException If an error occur.
	 */
	public byte[] generateControlScriptHexadecimal(InputStream input) throws ScriptException;
	
	/**
	 * Generate a binary control script for a given input stream. 
	 * 
	 * @param input the script input stream
	 * @return the byte code to load into the gateway
	 * @throws ScriptException If an error occur.
	 */
	public byte[] generateControlScriptBinary(InputStream input) throws ScriptException;
	
	
	/**
	 * Generate an Hexadecimal display script for a given script input stream . 
	 * 
	 * @param input the script input stream
	 * @return the byte code to load into the gateway as string
	 * @throws ScriptException If an error occur.
	 */
	public byte[] generateDisplayScriptHexadecimal(InputStream input) throws ScriptException;
	
	/**
	 * Generate a binary display script for a given input stream. 
	 * 
	 * @param input the script input stream
	 * @return the byte code to load into the gateway
	 * @throws ScriptException If an error occur.
	 */
	public byte[]  generateDisplayScriptBinary(InputStream input) throws ScriptException;

}
