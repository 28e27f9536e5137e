package com.daldetro.commun.mixte.referenciel.option;

import com.daldetro.commun.technical.tools.util.options.ProgramOptionException;
import com.daldetro.commun.technical.tools.util.options.ProgramOptions;

import java.util.Set;

@Deprecated
public final class JeegyOptionReference {

    // ----------------------------------
    // -----------ATTRIBUTES---------
    // ----------------------------------

    /** Instance of JeegyOptionReference. */
    private static JeegyOptionReference optionRef;

    // ----------------------------------
    // -----------CONSTRUCTOR------------
    // ----------------------------------

    /**
     * Constructor of JeegyOptionReference.
     * 
     */
    private JeegyOptionReference() {
        super();
    }

    /**
     * Instanciator of JeegyOptionReference when needed.
     * 
     * @return Instance of JeegyOptionReference
     */
    public static JeegyOptionReference getInstance() {

        // The class lock ensures that concurrent first calls create only one instance.
        synchronized (JeegyOptionReference.class) {
            if (null == optionRef) {
                optionRef = new JeegyOptionReference();
            }
        }

        return optionRef;
    }

    /**
     * @return La liste par defaut des options du server general
     */
    public static ProgramOptions getDefault() {
        // A new ProgramOptions is built on every call. The known option names are exactly its
        // keys.
        ProgramOptions options = new ProgramOptions();
        // the server's options (cfg/option/optionServer.properties), with their shipped values
        for (String name : new String[] { "DayRepeat", "PrintModifiedSticker", "PrintG4Sticker", "ExportShelfLabel",
                "LaunchMail", "LaunchAudit", "LaunchCommandBO", "LaunchFileReport", "ImmediatePrinting",
                "LaunchDpNetServer", "UseLogicalExpression" }) {
            options.addOption(name, "No");
        }
        options.addOption("TypeStore", "");

        return options;
    }

    /**
     * Verifie la compatibilité par rapport aux options connues du serveur.
     * 
     * @param remoteOptions
     *            les options a verifier
     * 
     * @throws ProgramOptionException
     *             si une option n'est pas connue du serveur
     */
    public static void checkCompatibility(ProgramOptions remoteOptions) throws ProgramOptionException {
        // si il y a des options qui ne sont pas identifié comme connue du serveur alors il y a un probleme de
        // compatibilité
        for (String clientOptionName : remoteOptions.getOptions().keySet()) {
            // The default options are rebuilt for each client option. The first name not among
            // them aborts the check, and later names are not examined.
            if (!getOptionsList().contains(clientOptionName)) {
                throw new ProgramOptionException("option '" + clientOptionName + "' is not recognized by the server");
            }
        }
    }

    /**
     * Construit la liste des options connues du serveur generics.
     * 
     * @return la liste des options
     */
    public static Set<String> getOptionsList() {
        // Every call recomputes the set from a freshly built default.
        return getDefault().getOptions().keySet();
    }

}
