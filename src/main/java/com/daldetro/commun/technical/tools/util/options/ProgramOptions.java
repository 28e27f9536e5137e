package com.daldetro.commun.technical.tools.util.options;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Named option values of a program, each name holding one value (null allowed).
 */
public class ProgramOptions implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final Map<String, Object> options = new HashMap<String, Object>();

    /**
     * The map itself, not a copy.
     */
    public Map<String, Object> getOptions()
    {
        return options;
    }

    /**
     * Sets the value of the option, replacing the one it held.
     */
    public void addOption(final String optionName, final Object value)
    {
        options.put(optionName, value);
    }

    /**
     * The value of the option, null when it is absent.
     */
    public Object getOption(final String optionName)
    {
        return options.get(optionName);
    }

    /**
     * True when the option is held, even with a null value.
     */
    public boolean isPresent(final String optionName)
    {
        return options.containsKey(optionName);
    }
}
