package com.daldetro.commun.mixte.referenciel.option.configuration;

import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.commun.technical.tools.util.PropertiesFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * The option to define the shelf label pages that can't be switched to.
 */
public class OptionEventSwitchLabelPage extends PropertiesFile {

    /**
     * Logger.
     */
    private static final Logger logger = Logger.getLogger(OptionEventSwitchLabelPage.class);

    /**
     * Singleton instance.
     */
    private static OptionEventSwitchLabelPage instance;
    
    /**
     * The Constant FILE_PATH.
     */
    public static final String FILE_PATH = "cfg" + File.separator + "option" + File.separator + "optionEventSwitchLabelPage.properties";

    /**
     * The three sets are static, so each construction replaces them for every instance. They hold
     * 1-based page numbers parsed from the option file.
     */
    private static Set<Integer> switchLabelPageToX3DisabledSet;
    private static Set<Integer> switchLabelPageToX4DisabledSet;
    private static Set<Integer> switchLabelPageToG4DisabledSet;

    private static final String LIST_SWITCH_LABEL_PAGE_TO_X3_DISABLED = "listSwitchLabelPageToX3Disabled";
    private static final String LIST_SWITCH_LABEL_PAGE_TO_X4_DISABLED = "listSwitchLabelPageToX4Disabled";
    private static final String LIST_SWITCH_LABEL_PAGE_TO_G4_DISABLED = "listSwitchLabelPageToG4Disabled";

    /**
     * Constructor reading the option file; on failure all disabled sets are left empty.
     */
    public OptionEventSwitchLabelPage() {
        String resource = FileUtil.getAbsolutePathOfRelativePath(FILE_PATH);
        try {
            super.read(resource);
            initializeAllParameters();
        } catch (IOException e) {
            logger.error("Unable to read resource " + resource, e);
            // After a read failure every set is empty, so every isDisabled check returns false and
            // all switches stay allowed.
            switchLabelPageToX3DisabledSet = new HashSet<Integer>();
            switchLabelPageToX4DisabledSet = new HashSet<Integer>();
            switchLabelPageToG4DisabledSet = new HashSet<Integer>();
        }
    }

    /**
     * The instance is built on the first call. Later calls return it without rereading the file.
     */
    public static OptionEventSwitchLabelPage getInstance() {
        if (instance == null)
        	instance = new OptionEventSwitchLabelPage();
        return instance;
    }

    private void initializeAllParameters() {
        switchLabelPageToX3DisabledSet = createDisabledSwitchLabelPageSet(LIST_SWITCH_LABEL_PAGE_TO_X3_DISABLED);
        switchLabelPageToX4DisabledSet = createDisabledSwitchLabelPageSet(LIST_SWITCH_LABEL_PAGE_TO_X4_DISABLED);
        switchLabelPageToG4DisabledSet = createDisabledSwitchLabelPageSet(LIST_SWITCH_LABEL_PAGE_TO_G4_DISABLED);
    }

    /**
     * A missing key gives an empty set. Entries that do not parse as integers are logged and
     * skipped. Entries are trimmed before parsing, so "1,x, 3" yields {1, 3}: only "x" is
     * dropped.
     */
    private Set<Integer> createDisabledSwitchLabelPageSet(String parameter) {
        Set<Integer> returnList = new HashSet<Integer>();
        String value = super.getValue(parameter);
        if (null != value) {
            List<String> disabledSwitchLabelPageList = tokenize(value, ",");
            for (String disabledSwitchLabelPage : disabledSwitchLabelPageList) {
                try {
                    returnList.add(Integer.parseInt(disabledSwitchLabelPage.trim()));
                } catch (NumberFormatException e) {
                    logger.warn("Can't parse the string value: " + disabledSwitchLabelPage + " to integer", e);
                }
            }
        }
        return returnList;
    }

    /**
     * StringTokenizer skips empty tokens, so "1,,2" and ",1,2," both give ["1", "2"]. Tokens keep
     * their surrounding spaces.
     */
    private static List<String> tokenize(String str, String delim) {
        List<String> tokens = new ArrayList<String>();
        StringTokenizer stringTokenizer = new StringTokenizer(str, delim);
        while (stringTokenizer.hasMoreElements()) {
            tokens.add(stringTokenizer.nextToken());
        }
        return tokens;
    }

    /**
     * Checks if switching to this shelf label page is disabled.
     * 
     * @param shelfLabelPageIndex the index of the page to switch to. (0-index)
     * @return true if switching is disabled.
     */
    public boolean isDisabledToSwitchToThisX3ShelfLabelPage(int shelfLabelPageIndex) {
        // The sets hold 1-based page numbers, so index 0 matches a configured value of 1.
        return switchLabelPageToX3DisabledSet.contains(shelfLabelPageIndex + 1);
    }

    /**
     * Checks if switching to this shelf label page is disabled.
     * 
     * @param shelfLabelPageIndex the index of the page to switch to. (0-index)
     * @return true if switching is disabled.
     */
    public boolean isDisabledToSwitchToThisX4ShelfLabelPage(int shelfLabelPageIndex) {
        return switchLabelPageToX4DisabledSet.contains(shelfLabelPageIndex + 1);
    }

    /**
     * Checks if switching to this shelf label page is disabled.
     * 
     * @param shelfLabelPageIndex the index of the page to switch to. (0-index)
     * @return true if switching is disabled.
     */
    public boolean isDisabledToSwitchToThisG4ShelfLabelPage(int shelfLabelPageIndex) {
        return switchLabelPageToG4DisabledSet.contains(shelfLabelPageIndex + 1);
    }
}
