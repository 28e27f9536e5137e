/*
 * Builds one aligned text line from a title and an optional value. format prefixes one tab per
 * element level. addIndentations adds the title indent, the title, padding up to the margin
 * column, and then the value. nbTabsBetweenTitleAndText computes that padding by rounding the gap
 * up to whole tabs. Continuation lines of a multi-line value are re-indented so that they start
 * under the value column.
 */
package com.daldetro.commun.technical.exception.format;

import com.daldetro.commun.technical.exception.core.ExceptionStackElement;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * Permet de transformer un titre et du texte en une chaine formatée qui prend en compte les indentations.
 * 
 */
public final class ExceptionLineFormatHelper {
    private final static String LINE_RETURN = "\r\n";

    private static String addIndentations(String title, String text,
        int level, final ExceptionLineFormat format) {
        final String indent = StringUtils.repeat("\t", format.getNbTabsTitleIndent());
        final StringBuilder builder = new StringBuilder(indent).append(title);

        if (text != null) {
            // The title indent tabs are already in front, so they are subtracted from the padding.
            // With margin 4, tab length 4, indent 1 and a 5-character title: 16-5=11 columns,
            // which rounds up to 3 tabs, minus 1 gives 2 tabs. A result of zero or less falls back
            // to a single space.
            final int nbTabsNeeded =
                nbTabsBetweenTitleAndText(title.length(), format) -
                format.getNbTabsTitleIndent();
            if (nbTabsNeeded >= 1) {
                builder.append(StringUtils.repeat("\t", nbTabsNeeded));
            } else {
                builder.append(" ");
            }

            if (text.contains(LINE_RETURN)) {
                // replaceAll takes a regex, but the pattern has no special characters and so
                // matches CRLF literally. Each CRLF is followed by margin plus level tabs. A bare
                // LF is left as is.
                final String str =
                    text.replaceAll(LINE_RETURN,
                        LINE_RETURN + StringUtils.repeat("\t", format.getNbTabsMargin()
                            + level));
                builder.append(str);
            } else {
                builder.append(text);
            }
        }
        return builder.toString();
    }

    private static int nbTabsBetweenTitleAndText(int lengthTitle,
        ExceptionLineFormat fmt) {
        // Margin 3 and tab length 4 give a 12-column target. A 5-character title leaves 7 columns,
        // so 7/4 is 1 with a remainder, giving 2 tabs. A title of 12 or more characters gets 0
        // tabs.
        final int remainingSpaces = fmt.getNbTabsMargin() * fmt.getTabLength() - lengthTitle;

        int nbTabs = 0;
        if (lengthTitle < fmt.getNbTabsMargin() * fmt.getTabLength()) {
            if (remainingSpaces % fmt.getTabLength() == 0) {
                nbTabs = remainingSpaces / fmt.getTabLength();
            } else {
                nbTabs = remainingSpaces / fmt.getTabLength() + 1;
            }
        }
        return nbTabs;
    }

    public static String format(ExceptionStackElement elem,
                                final ExceptionLineFormat format) {
        // A null element gives an empty string, with no line return even when endsWithReturn is
        // set.
        if (elem == null) {
            return "";
        }

        // The level tabs come before the title indent that addIndentations adds.
        String result =
            StringUtils.repeat("\t", elem.getLevel()) + addIndentations(elem.getTitle(), elem.getValue(), elem.getLevel(), format);

        if (format.endsWithReturn) {
            result += LINE_RETURN;
        }

        return result;
    }

    public static String format(String title, String value, final ExceptionLineFormat fmt) {
        return format(new ExceptionStackElement(title, value), fmt);
    }
}
