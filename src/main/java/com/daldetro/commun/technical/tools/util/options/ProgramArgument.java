package com.daldetro.commun.technical.tools.util.options;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Splits a main() argument array into options. Each option is keyed by its name without the prefix
 * and holds, in order, the arguments that follow it up to the next option.
 */
public class ProgramArgument
{
    /**
     * Values keep their order from args. An option given with no parameters maps to an empty list,
     * so isPresent(option) is true but isPresent(option, 0) is false.
     */
    private final transient Map<String, List<Object>> arguments;

    private final String argumentPrefix;

    /**
     * The same array reference passed to the constructor, returned as is by getNativeArgument.
     */
    private final String[] nativeArgument;

    /**
     * Constructor allows to create an object which contains program arguments.
     * The input parameter "args" can respect following scheme:<br>
     * {"-i", "c:/dir/input.txt", "-l", "c:/dir/log.tmp", "other.txt"}.<br>
     * The result will be 2 options with the necessary count of parameters: 1
     * for -i option and 2 for -l option.
     * <p>
     * Each option string must start by the given prefix.
     * 
     * @param args
     *            program's arguments as text
     * @param prefix
     *            all option must start with this string. Often used prefixes
     *            are "-", "--" or "/"
     * @throws ProgramOptionException
     *             exception which can happen if an option starts with a bad
     *             prefix
     */
    public ProgramArgument(final String[] args, final String prefix) throws ProgramOptionException
    {
        this.nativeArgument = args;
        this.arguments = new HashMap<String, List<Object>>();
        this.argumentPrefix = prefix;
        initOptions(args);
    }

    /**
     * This method iterate on the native parameters and store it in the options
     * map. each element of the map contains the option as String and its
     * arguments as a list. Each parameter of the option are the
     * objets corresponding to the options's values.
     * 
     * @param args
     *            user parameters as sent to the java main()
     * @throws ProgramOptionException
     *             parameters error exception
     * @see ProgramArgument#ProgramArgument(String[], String)
     */
    private void initOptions(final String[] args) throws ProgramOptionException
    {
        int i = 0;
        // iterate on each program arguments
        while (i < args.length)
        {
            String key = args[i];
            // The first argument must be an option. A leading value such as a file name is
            // rejected, not dropped.
            if (!key.startsWith(argumentPrefix))
            {
                throw new ProgramOptionException("the option " + key + " didn't starts with " + argumentPrefix);
            }
            key = key.substring(argumentPrefix.length());

            // a repeated option replaces the parameters of the previous one
            arguments.put(key, new ArrayList<Object>());

            // all following arguments up to the next option belong to this key
            for (++i; i < args.length; ++i)
            {
                // Any argument starting with the prefix ends the list. With prefix "-", a value
                // like "-5" is read as a new option named "5".
                if (args[i].startsWith(argumentPrefix))
                {
                    break;
                }

                addInOptions(key, args[i]);
            }
        }
    }

    /**
     * initOptions has always put a list for the key before this runs, so the creation branch is
     * only a fallback.
     */
    private void addInOptions(final String option, final Object value)
    {
        List<Object> list = arguments.get(option);
        if (null == list)
        {
            list = new ArrayList<Object>();
            arguments.put(option, list);
        }

        list.add(value);
    }

    /**
     * method which check if the option has well a Object at the given index and
     * returns the object as string.
     * 
     * @param option
     *            key of options which point to an object list
     * @param index
     *            index of Object in the object list
     * @return string value of the object
     * @throws ProgramOptionException
     *             if the option is not present or if the param 'index' is not
     *             valid
     */
    public String getString(final String option, final int index) throws ProgramOptionException
    {
        List<Object> value = arguments.get(option);
        if (null == value)
        {
            throw new ProgramOptionException("option " + option + " is not present");
        }
        if (index >= value.size())
        {
            throw new ProgramOptionException("the arguments " + index + " is not present for the option '" + option + "'");
        }

        return value.get(index).toString();
    }

    /**
     * Method which read in the options list, the given option and put it in a
     * boolean type
     * 
     * @param option
     *            program parameter
     * @param defaultValue
     *            value to return if the parameter is not present
     * @return the boolean value of the option if the parameter is not present,
     *         return the given defaultValue
     */
    public Boolean getBoolean(final String option, final Boolean defaultValue)
    {
        // if null return by the map it's mean the option is not present --> default value
        List<Object> value = arguments.get(option);
        if (null == value || value.isEmpty())
        {
            return defaultValue;
        }

        // Only the first parameter is read. Boolean.valueOf gives true only for "true" in any
        // case; any other text gives false.
        return Boolean.valueOf(value.get(0).toString());
    }

    /**
     * Check if a given option is present in the option map of this object
     * 
     * @param option
     *            program parameters without starting '-'
     * @return true if well present. False else.
     */
    public boolean isPresent(final String option)
    {
        return (arguments.containsKey(option));
    }

    /**
     * Check if a given option is present with a parameter at the given index
     * 
     * @param option
     *            program parameters without starting '-'
     * @param index
     *            index of the parameter of the option
     * @return true if well present. False else.
     */
    public boolean isPresent(final String option, final int index)
    {
        final List<Object> list = arguments.get(option);
        if (null == list)
        {
            return false;
        }
        // Indexes count from 0, so index 1 needs at least two parameters.
        return list.size() > index;
    }

    /**
     * A live view of the internal map: removing an entry through it removes the option from this
     * object.
     */
    public Set<Map.Entry<String, List<Object>>> getOptionsAndArgs()
    {
        return arguments.entrySet();
    }

    /**
     * Option names only, without prefix, as a live key view of the map.
     */
    public Set<String> getArguments()
    {
        return arguments.keySet();
    }

    /**
     * Returns defaultValue when the option is absent or has fewer than index + 1 parameters.
     */
    public String getString(final String option, final int index, final String defaultValue) throws ProgramOptionException
    {
        if (isPresent(option, index))
        {
            return getString(option, index);
        }
        else
        {
            return defaultValue;
        }
    }

    /**
     * Method which check if every options given by the user list are in an
     * options list given by the developer
     * 
     * @param optionsList
     *            option list to scan with option by user
     * @return a string list with every option present in 'arguments' but not
     *         present in given optionsList
     */
    public List<String> getOptionsUnknown(final List<String> optionsList)
    {
        // Names are compared exactly and case-sensitively, without prefix. The result follows
        // HashMap iteration order, which is unspecified.
        final List<String> optionsUnrecognised = new ArrayList<String>();

        for (String option : arguments.keySet())
        {
            boolean isPresent = false;
            for (String optionPara : optionsList)
            {
                if (optionPara.equals(option))
                {
                    isPresent = true;
                }
            }

            if (!isPresent)
            {
                optionsUnrecognised.add(option);
            }
        }

        return optionsUnrecognised;
    }

    public String getArgumentPrefix()
    {
        return argumentPrefix;
    }

    public String[] getNativeArgument()
    {
        return nativeArgument;
    }

}
