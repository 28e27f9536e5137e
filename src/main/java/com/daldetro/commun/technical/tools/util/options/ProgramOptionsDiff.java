/*
 * Compares two ProgramOptions objects by option name. getOptionsModified lists names present in
 * both whose values differ, and getNewOptions lists names present in its first argument but not
 * its second. echoDiff runs both checks, calling getNewOptions in each direction, and prints the
 * results to standard output. The class holds no state; every method only reads the maps returned
 * by getOptions and the lookups isPresent and getOption.
 */
package com.daldetro.commun.technical.tools.util.options;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProgramOptionsDiff
{
    public List<String> getOptionsModified(ProgramOptions programOptionsA, ProgramOptions programOptionsB)
    {
        List<String> result = new ArrayList<String>();

        // Only names from the first map are walked, so an option that exists only in B can never
        // appear in the result.
        for (Map.Entry<String, Object> option : programOptionsA.getOptions().entrySet())
        {
            String optionName = option.getKey();

            Object optionValue = option.getValue();

            if (programOptionsB.isPresent(optionName))
            {
                Object optionValueFromB = programOptionsB.getOption(optionName);
                // A null value in A is never reported as modified, even when B holds a non-null
                // value. Because equals is called on A's value, a null from B does count as a
                // change: with x=1 in A and x=null in B, x is listed.
                if (optionValue != null)
                {
                    if (!optionValue.equals(optionValueFromB))
                    {
                        result.add(optionName);
                    }
                }
            }
        }

        return result;
    }

    public List<String> getNewOptions(ProgramOptions programOptionsA, ProgramOptions programOptionsB)
    {
        List<String> result = new ArrayList<String>();

        for (Map.Entry<String, Object> option : programOptionsA.getOptions().entrySet())
        {
            String optionName = option.getKey();

            // The direction matters: getNewOptions(A, B) gives names found only in A, and swapping
            // the arguments gives names found only in B.
            if (!programOptionsB.isPresent(optionName))
            {
                result.add(optionName);
            }
        }

        return result;
    }

    public void echoDiff(ProgramOptions firstOption, String firstOptionName, ProgramOptions secondOption,
                    String secondOptionName)
    {
        // This covers only names present in both objects; names present on one side only are
        // handled by the two getNewOptions passes below.
        List<String> modifiedOptions = getOptionsModified(firstOption, secondOption);

        if (modifiedOptions.isEmpty())
        {
            System.out.println("no options have been modified");
        }
        else
        {
            System.out.println("options modified between " + firstOptionName + " and " + secondOptionName);
            for (String optionName : modifiedOptions)
            {
                // Each line shows the value from firstOption first, then the value from
                // secondOption labelled as the new one.
                System.out.println("\tIn " + firstOptionName + ", option '" + optionName + "':\t"
                                + firstOption.getOption(optionName) + ", new:\t" + secondOption.getOption(optionName));
            }
        }

        // This list holds names found in firstOption and missing from secondOption, so their
        // values are read from firstOption.
        List<String> newOptionsForFirst = getNewOptions(firstOption, secondOption);
        if (!newOptionsForFirst.isEmpty())
        {
            System.out.println("options which are present in " + secondOptionName + " and not in " + firstOptionName);
            for (String optionName : newOptionsForFirst)
            {
                System.out.println("\t" + optionName + ":\t" + firstOption.getOption(optionName));
            }
        }

        // The arguments are swapped here, so this list holds names found only in secondOption,
        // with their values read from secondOption.
        List<String> newOptionsForSecond = getNewOptions(secondOption, firstOption);
        if (!newOptionsForSecond.isEmpty())
        {
            System.out.println("options which are present in " + firstOptionName + " and not in " + secondOptionName);
            for (String optionName : newOptionsForSecond)
            {
                System.out.println("\t" + optionName + ":\t" + secondOption.getOption(optionName));
            }
        }
    }
}
