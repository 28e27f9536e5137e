/*
 * Holds the program's known options (name to description) and commands (name to command), builds a
 * sorted usage text from them, and reports which given names match none of them. The maps are
 * stored as passed, not copied. So addOption and addCommand write into the caller's maps, and
 * getCommands exposes the live map. AbstractSesMain adds its default options and commands after
 * construction, then validates arguments.
 */
package com.daldetro.modules.entite.main;

import com.daldetro.commun.mixte.service.program.command.IProgramCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * program option and command.
 * 
 * 
 */
public class ProgramOptionAndCommand
{
	/**
	 * program commands.
	 */
	private final Map<String,IProgramCommand> commands;
	
	/**
	 * program options.
	 */
	private final Map<String,String> options;
	
	/**
	 * possible arguments prefix of option.
	 */
	private final String optionPrefix;
	
	/**
	 * Constructor.
	 * 
	 * @param optionPrefix prefix
	 * @param options options available
	 * @param commands commands available
	 */
	public ProgramOptionAndCommand(final String optionPrefix, final Map<String,String> options, final Map<String,IProgramCommand> commands){
		// The prefix is used only when building the usage text; names in the maps are stored
		// without it.
		this.optionPrefix = optionPrefix;
		this.commands = commands;
		this.options = options;
	}
	
	/**
	 * Get usage description.
	 * 
	 * @return usage description.
	 */
    public String getUsage(){
    	// Each section is written only when its map is non-empty, so with no options and no
    	// commands the result is an empty string. With prefix "-", an option line reads
    	// "\n\t-ignoreFlag\t" plus its description.
    	final StringBuilder strBuilder = new StringBuilder();
        if( !this.options.isEmpty())
        {
        	strBuilder.append("options are");
        	final List<String> optionsKeyList = orderSetKeyList(this.options.keySet());
            for (final String key : optionsKeyList){
            	strBuilder.append("\n\t").append(this.optionPrefix).append(key)
            		.append('\t').append(this.options.get(key));
            }
        }
        if( !this.commands.isEmpty())
        {
        	strBuilder.append("\ncommands are");
        	final List<String> commandsKeyList = orderSetKeyList(this.commands.keySet());
        	for (final String key : commandsKeyList)
            {
            	strBuilder.append("\n\t").append(this.optionPrefix).append(key)
            		.append('\t').append(this.commands.get(key).getUsage());
            	// A command's own options follow it, one tab deeper, in that map's iteration order
            	// rather than sorted.
            	final Map<String,String> commandOptions = this.commands.get(key).getOptions();
            	if( !commandOptions.isEmpty())
        		{
                	strBuilder.append("\n\t\tcommand options are");
        			for (final Entry<String,String> eOption : commandOptions.entrySet()){
        				strBuilder.append("\n\t\t").append(this.optionPrefix).append(eOption.getKey());
        				strBuilder.append('\t').append(eOption.getValue());
        			}
        		}
            }
        }
        return strBuilder.toString();
    }
    
    /**
     * Copies the keys and sorts them in natural String order, so help, version and versionLong
     * come out in that order.
     */
    private List<String> orderSetKeyList(final Set<String> keySet){
    	final List<String> outList = new ArrayList<String>();
                for (final String key : keySet)
        {
                    outList.add(key);
        }
       	Collections.sort(outList);
    	return outList;
    }
    
    /**
	 * Add an option with its description.
	 * 
	 * @param option option identifier ( not prefixed)
	 * @param desc description
	 */
	public void addOption(final String option, final String desc){
		this.options.put(option,desc);
	}
    
	/**
	 * add a command with related name.
	 * 
	 * @param name command name
	 * @param command command to add
	 */
	public void addCommand(final String name, final IProgramCommand command){
		this.commands.put(name,command);
	}
	
	/**
	 * 
	 * @return commands by command name
	 */
	public Map<String,IProgramCommand> getCommands(){
		return this.commands;
	}
	
	/**
	 * A name is unknown only if it is not a command, not a program option, and not an option of
	 * any command. The result keeps the input's iteration order.
	 */
	public Set<String>getUnknown(final Set<String> optionsToTest){
		final Set<String> unknown= new LinkedHashSet<String>();
		for(final String option :optionsToTest){
			if( ! (this.commands.containsKey(option) || this.options.containsKey(option))){
				boolean optionIsPresentInCommandOption=false;
				for(final IProgramCommand command :this.commands.values()){
					// An option of any command counts as known, even when that command itself is
					// not given.
					if(command.getOptions().containsKey(option)){
						optionIsPresentInCommandOption=true;
							break;
					}
				}
				if(!optionIsPresentInCommandOption){
					unknown.add(option);
				}
			}
		}
		return unknown;
	}
}
