package com.daldetro.peripherique.dp.protocol.v2;

/**
 * Singleton de logging des echanges de donnees entre la borne et le handheld.
 */
public class IOLoggerHandheld {
    /**
     * Fixed logger names let the log configuration send requests and responses to separate
     * outputs.
     */
    private static final org.apache.log4j.Logger LOG_HANDHELD_QUERY = org.apache.log4j.Logger.getLogger(
            "PORTABLE_REQUETE");
    private static final org.apache.log4j.Logger LOG_RESPONSE_QUERY = org.apache.log4j.Logger.getLogger(
            "PORTABLE_REPONSE");

    private static IOLoggerHandheld instance = new IOLoggerHandheld();

    /**
     * Getter de l'instance du singleton.
     *
     * @return singleton.
     */
    public static IOLoggerHandheld getInstance() {
        return instance;
    }

    /**
     * IO LOGGER
     */

    public boolean isLogReponseEnabled() {
        // Lets callers skip building a large message when INFO is off for this logger.
        return LOG_RESPONSE_QUERY.isInfoEnabled();
    }

    public void logReponse(final String msg) {
        // RX marks received data and TX marks sent data. The message starts on its own line after
        // the prefix.
        LOG_RESPONSE_QUERY.info("RX\n" + msg);
    }

    public boolean isLogRequeteEnabled() {
        return LOG_HANDHELD_QUERY.isInfoEnabled();
    }

    public void logRequete(final String msg) {
        LOG_HANDHELD_QUERY.info("TX\n" + msg);
    }
}
