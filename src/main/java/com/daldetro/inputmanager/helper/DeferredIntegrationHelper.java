package com.daldetro.inputmanager.helper;

import java.util.Locale;

/**
 * Shared settings for deferred integration files; whatever writes these files and whatever reads
 * them must use the same extension, date format, locale and separator.
 */
public class DeferredIntegrationHelper {

    /**
     * Extension des fichiers differes
     */
    public static final String DEFERRED_INTEGRATION_FILES_EXTENSION = ".deferred.txt";

    /**
     * date format
     */
    public static final String DEFERRED_INTEGRATION_DATE_FORMAT = "yyyyMMdd-HHmm";

    /**
     * date locale
     */
    public static final Locale DEFERRED_INTEGRATION_DATE_LOCALE = Locale.FRENCH;

    /**
     * caractere separateur de champ des lignes differees
     */
    public static final char DEFERRED_INTEGRATION_LINE_FORMAT_SEPARATOR = ';';

}
