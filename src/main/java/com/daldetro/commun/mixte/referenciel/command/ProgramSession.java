package com.daldetro.commun.mixte.referenciel.command;

import com.daldetro.commun.technical.framework.pattern.session.AbstractSession;
import com.daldetro.commun.technical.framework.pattern.session.SessionRuntimeException;
import com.daldetro.commun.technical.tools.util.options.ProgramArgument;

import java.util.List;

/**
 * session implementee par chaque program 
 * 
 */
public class ProgramSession extends AbstractSession {
	/** <b>Parametres</b> : 
	 * <br>- <b>Key</b> : PROGRAM_OPTIONS
	 * <br>- <b>class</b> : ProgramArgument
	 */
	public final static String PROGRAM_OPTIONS = "PROGRAM_OPTIONS";
	
	/** <b>Parametres</b> : 
	 * <br>- <b>Key</b> : COMMAND_OPTIONS
	 * <br>- <b>class</b> : List
	 */
	public static final String COMMAND_OPTIONS = "COMMAND_OPTIONS";
	
	/** <b>Parametres</b> : 
	 * <br>- <b>Key</b> : DO_SYSTEM_EXIT
	 * <br>- <b>class</b> : String true or false
	 */
	public static final String DO_SYSTEM_EXIT = "DO_SYSTEM_EXIT";
	
	
	/**
	 * either System.exit must be called directly, or this parameter is used to know whether the exit code must be returned. 
	 * @return does application must call System.exit directly or return exit code .
	 */
	public boolean doSystemExit(){
		// A missing parameter defaults to "true". Any other text except "true" (case ignored)
		// gives false.
		return Boolean.parseBoolean(this.<String>getParameter(DO_SYSTEM_EXIT,"true"));
	}

	
	public ProgramArgument getProgramOptions(){
		return this.<ProgramArgument>getParameter(PROGRAM_OPTIONS);
	}
	
	/**
	 * The parameter under key must be a List. An absent list, or an index at or past its size,
	 * returns defaultValue.
	 */
	@SuppressWarnings("unchecked")
	public Object getParameter(String key,int indexArgument, Object defaultValue){
		List<Object> options = (List<Object>) getParameter(key, null);
		if(null==options) return defaultValue;
		if(options.size()<=indexArgument) return defaultValue;
		return options.get(indexArgument); 
	}
	
	public Object getParameterFromCommandArgs(int indexArgument, Object defaultValue){
		return getParameter(COMMAND_OPTIONS, indexArgument, defaultValue);
	}

	/**
	 * This is the strict variant: it throws SessionRuntimeException instead of returning a default
	 * when COMMAND_OPTIONS is absent or too short.
	 */
	@SuppressWarnings("unchecked")
	public Object getParameterFromCommandArgs(int indexArgument){
		List<Object> options = (List<Object>) getParameter(COMMAND_OPTIONS, null);
		if(null==options) throw new SessionRuntimeException("no parameter for parameter key : "+COMMAND_OPTIONS);
		if(options.size()<=indexArgument) throw new SessionRuntimeException("index arguments is "+indexArgument+" but options count is only "+options.size());
		return options.get(indexArgument);
	}

}
