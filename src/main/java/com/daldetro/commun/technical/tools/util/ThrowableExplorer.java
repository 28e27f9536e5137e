package com.daldetro.commun.technical.tools.util;

import java.io.PrintStream;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Class to manage all Throwable information
 *
 * has to print all context
 */
public class ThrowableExplorer {

    /**
     * Print all information contains in Throwable to a PrintStream
     * 
     * @param out
     *            stream where print is made
     * @param throwable
     *            exception to managed
     * @param maxDepth
     *            maximum of level explored (to avoid break in stack of infinite call)
     */
    public static void print(final PrintStream out, final Throwable throwable, final int maxDepth) {
        out.println(getTrace(throwable, maxDepth));
    }

    /**
     * print exception to System.err
     * 
     * @param throwable
     *            object to print
     */
    public static void print(final Throwable throwable) {
        print(System.err, throwable);
    }

    /**
     * Print all information contains in Throwable to a PrintStream
     * 
     * @param out
     *            stream where print is made
     * @param throwable
     *            exception to managed
     */
    public static void print(final PrintStream out, final Throwable throwable) {
        print(out, throwable, Integer.MAX_VALUE);
    }

    /**
     * Log all information contains in Throwable as an error of the logger
     * 
     * @param pLOG
     *            logger where print is made
     * @param throwable
     *            exception to managed
     */
    public static void print(final Logger pLOG, final Throwable throwable) {
        pLOG.error(getTrace(throwable));
    }

    /**
     * Method to get a string reporting all traces of a throwable
     * 
     * @param throwable
     *            exception not null to save
     * @return string contain all print message
     */
    public static String getTrace(final Throwable throwable) {
        return getTrace(throwable, Integer.MAX_VALUE);
    }

    /**
     * Method to get a string reporting all traces of a throwable
     * 
     * @param throwable
     *            exception not null to save
     * @param maxDepth
     *            maximum of level explored (to avoid break in stack of infinite call)
     * @return string contain all print message
     */
    public static String getTrace(final Throwable throwable, final int maxDepth) {
        return getTrace(throwable, maxDepth, ".*");
    }

    /**
     * Method to get a string reporting all traces of a throwable
     * 
     * @param throwable
     *            exception not null to save
     * @return string contain all print message
     */
    public static String getTrace(final Throwable throwable, final String regexp) {
        return getTrace(throwable, Integer.MAX_VALUE, regexp);
    }

    /**
     * Method to get a string reporting all traces of a throwable. Avoid unuseful information.
     * 
     * @param throwable
     *            exception not null to save
     * @param maxDepth
     *            maximum of level explored (to avoid break in stack of infinite call)
     * @param regexFilter
     *            filter keeping the leading stack trace lines whose class name matches this regex.
     * @return string contain all print message
     */
    public static String getTrace(final Throwable throwable, final int maxDepth, final String regexFilter) {

        final Pattern filterPattern = Pattern.compile(regexFilter);
        final StringBuilder message = new StringBuilder(1000);
        Throwable currentThrowable = throwable;
        int iterationCount = 0;
        // maxDepth counts throwables in the cause chain, not stack frames. It bounds the loop when
        // causes form a cycle.
        while (currentThrowable != null && iterationCount < maxDepth) {
            iterationCount++;
            message.append(currentThrowable.getClass().getName()).append(": ").append(currentThrowable.getMessage()).append('\n');

            // Each throwable is filtered separately. With the default ".*" every frame is kept.
            final String[] stackStringArray = convertToStringArray(currentThrowable.getStackTrace(), filterPattern);
            if (null != stackStringArray) {
                message.append(ThrowableExplorer.formatStackTrace(stackStringArray, "\n"));
            }
            currentThrowable = currentThrowable.getCause();
            if (currentThrowable != null) {
                // The "Caused by: " prefix is added only when another throwable follows, so it
                // joins the next header line.
                message.append("Caused by: ");
            }
        }
        return message.toString();
    }

    /**
     * Converts all stack trace elements into formatted strings.
     * 
     * @param stackTrace
     *            the exception's stackTrace
     * @return
     */
    public static String[] convertToStringArray(final StackTraceElement[] stackTrace) {
        final Pattern filterPattern = Pattern.compile(".*");
        return convertToStringArray(stackTrace, filterPattern);
    }

    /**
     * Creates a new String[] containing stacktrace elements, stopping at the first element whose class name doesn't match the pattern.
     * 
     * @param stackTrace
     * @param filterPattern
     *            pattern the class names of kept stack trace lines match.
     * @return
     */
    private static String[] convertToStringArray(final StackTraceElement[] stackTrace, final Pattern filterPattern) {
        if (stackTrace == null) {
            return null;
        }
        int maxLength;
        // This stops at the first non-matching class name rather than skipping it. Deeper matching
        // frames are dropped too.
        for (maxLength = 0; maxLength < stackTrace.length; maxLength++) {
            if (!filterPattern.matcher(stackTrace[maxLength].getClassName()).matches()) {
                break;
            }
        }
        // The array may have zero length. A null result only comes from a null stack trace.
        final String[] result = new String[maxLength];
        for (int i = 0; i < maxLength; i++) {
            result[i] = formatStackTraceElement(stackTrace[i]);
        }
        return result;
    }

    /**
     * 
     * @param stackTraceElement
     *            The element to format.
     * @return The stacktrace element formatted.
     */
    public static String formatStackTraceElement(final StackTraceElement stackTraceElement) {
        if (stackTraceElement == null) {
            return null;
        }
        return ThrowableExplorer.formatStackTraceLine(stackTraceElement.getClassName(), stackTraceElement.getMethodName(), stackTraceElement.getFileName(),
                stackTraceElement.getLineNumber());
    }

    /**
     * 
     * @param stackStringArray
     *            The source string array.
     * @param lineReturn
     *            The line return String. It Depends on the use of the String. For Log : "\n". For HTML page : "<br/>".
     * @return The stack trace in a string.
     */
    public static String formatStackTrace(final String[] stackStringArray, final String lineReturn) {
        if (stackStringArray == null) {
            return null;
        }
        final StringBuilder builder = new StringBuilder();
        for (final String element : stackStringArray) {
            builder.append("\t");
            builder.append(element);
            builder.append(lineReturn);
        }
        return builder.toString();
    }

    /**
     * Format the Stackline
     * 
     * @param className
     *            the class name
     * @param methodName
     *            the method name
     * @param fileName
     *            the file name
     * @param lineNumber
     *            the line number
     * @return the formatted stackline
     */
    public static String formatStackTraceLine(final String className, final String methodName, final String fileName, final int lineNumber) {
        final StringBuilder builder = new StringBuilder();
        builder.append("at ");
        builder.append(className);
        builder.append('.').append(methodName);
        // A null file name is printed as "null", and unknown line numbers are printed as negative
        // values.
        builder.append('(').append(fileName);
        builder.append(':').append(lineNumber);
        builder.append(")");
        return builder.toString();
    }

    /**
     * Get stack trace into string form.
     * 
     * @param stacks
     *            tab received with getStackTraces() method
     * @param tabCount
     *            number of tab for prefix
     * @return string printing all stacks
     */
    public static String getTrace(final StackTraceElement[] stacks, final int tabCount) {
        // A negative tabCount makes this constructor throw NegativeArraySizeException.
        final StringBuilder tabStr = new StringBuilder(tabCount);
        for (int i = 0; i < tabCount; i++) {
            tabStr.append('\t');
        }

        final StringBuilder message = new StringBuilder(1000);
        if (null == stacks) {
            message.append("no stack");
        } else {
            for (final StackTraceElement stack : stacks) {
                message.append(tabStr).append(stack).append("\n");
            }
        }
        return message.toString();
    }

    /**
     * Get information about all Thread.
     * 
     * It can be time consuming, so call it with care and consciousness.
     * 
     * @return information of all thread in mutli-line string
     */
    public static String getStackAllThread() {
        final StringBuilder allInfo = new StringBuilder(20000);
        // This is a snapshot taken thread by thread, so the stacks are not captured at one common
        // instant.
        final Map<Thread, StackTraceElement[]> allStackTrace = Thread.getAllStackTraces();
        final Set<Map.Entry<Thread, StackTraceElement[]>> mapEntry = allStackTrace.entrySet();
        for (final Map.Entry<Thread, StackTraceElement[]> entry : mapEntry) {
            final Thread thread = entry.getKey();
            allInfo.append(thread.getName()).append(" with ID=").append(thread.getId()).append(" with state ").append(thread.getState()).append(" with priority ")
                    .append(thread.getPriority());
            allInfo.append('\n').append(getTrace(entry.getValue(), 1));
            allInfo.append('\n');
        }
        return allInfo.toString();
    }

    /**
     * Check if the exception occurred due to a particular exception class
     * 
     * @param throwable
     *            the exception to analyse
     * @param particularExceptionClass
     *            the particular exception class
     * @return true if the exception was due to the particular exception class, false otherwise
     */
    public static boolean isCausedByAParticularException(final Throwable throwable, final Class<? extends Throwable> particularExceptionClass) {
        return null != getCausedByAParticularException(throwable, particularExceptionClass);
    }

    /**
     * Get the particular exception if exists in cause chain
     * 
     * @param throwable
     *            the exception to analyse
     * @param particularExceptionClass
     *            the particular exception class
     * @return the particular exception if was due to the particular exception class, null otherwise
     */
    public static Throwable getCausedByAParticularException(final Throwable throwable, final Class<? extends Throwable> particularExceptionClass) {
        // The first match in cause order is returned, starting with the throwable itself.
        // Subclasses of the class also match.
        for (Throwable currentThrowable = throwable; null != currentThrowable; currentThrowable = currentThrowable.getCause()) {
            if (particularExceptionClass.isInstance(currentThrowable)) {
                return currentThrowable;
            }
        }
        return null;
    }

    /**
     * Check if an exception occurs due to a particular exception with a message
     * 
     * @param throwable
     *            top-level exception
     * @param stringToSearchInMessage
     *            string present in particular exception message
     * @return true if the exception was due to the particular exception, false otherwise
     * 
     */
    public static boolean isCausedByAParticularException(final Throwable throwable, final String stringToSearchInMessage) {
        for (Throwable currentThrowable = throwable; currentThrowable != null; currentThrowable = currentThrowable.getCause()) {
            // This is a plain substring test on each message in the chain. Throwables with a null
            // message are skipped.
            if (null != currentThrowable.getMessage() && -1 != currentThrowable.getMessage().lastIndexOf(stringToSearchInMessage)) {
                return true;
            }
        }
        return false;
    }

    public static String stackTrace() {
        // The trace starts with the frame of this method itself.
        return getTrace(new Exception("stack trace"));
    }

}
