package com.daldetro.inputmanager.entite.process.parser;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * Ensemble des constantes utilisés dans le traitement du script groovy.
 */
public class ConstanteGroovyScript {
    /**
     * Key used in script lines written as ACTION=<EnumAction name>, for example
     * ACTION=MODIFICATION.
     */
    public static final String ACTION_KEY = "ACTION";

    //-----------------------------------------------------------------------------------------------------------------------------------------//
    //---------- Signatures des méthodes contenu dans le fichier de configuration
    //-----------------------------------------------------------------------------------------------------------------------------------------//
    public static final String GET_TYPE_ACTION = "getTypeAction";
    /**
     * Like getTypeAction above, this and the following strings are used as method names of the
     * configuration script, so each must match the script's spelling and case exactly.
     */
    public static final String GET_CONFIGURABLE_ACTION = "getConfigurableAction";
    public static final String GET_LINKED_EAN_CODE_LIST = "getLinkedEANCodeList";
    public static final String GIME_ACTION_SYSTEM = "gimeActionSystem";
    public static final String CREATE_RESULT_FILE = "createResultFile";
    public static final String GET_CODE_PRODUIT = "getCODE_PRODUIT";
    public static final String GET_FILE_NAME = "getFILE_NAME";
    public static final String GET_ARTICLE_TYPE = "getArticleType";
    public static final String GET_CHAMPS = "getChamps";
    //-----------------------------------------------------------------------------------------------------------------------------------------//
    // Codes d'erreur renvoyés par certaines des méthodes ci-dessus.
    //-----------------------------------------------------------------------------------------------------------------------------------------//
    public static final String NO_ERROR = "TRUE";
    // Liaison entre un code de base produit et un code EAN.
    public static final String LINK_PRODUCT_CODE_TO_EAN = "LINK_PRODUCT_CODE_TO_EAN";
    /**
     * Return codes are plain strings, so a script must return exactly these values to be
     * recognised.
     */
    public static final String REDEFINED_NAME_FILE = "REDEFINED_NAME_FILE";
    public static final String ERROR_BAD_NUMBER_CHARACTER = "ERROR_BAD_NUMBER_CHARACTER";
    /**
     * Ce cas arrive lorsqu'un type EAN est reconnu mais que son préfixe est
     * exclu du fichier de configuration.
     */
    public static final String IGNORED = "IGNORED";


    public enum EnumArguments {
        LIGNE,
    }

    // Une valeur de retour de l'éxécution du script...
    public static final String CONFIGURABLE_ACTION_LINE = "CONFIGURABLE_ACTION_LINE";

    //-----------------------------------------------------------------------------------------------------------------------------------------//
    //---------- Actions configurables possibles sur lignes ayant un contenu et n'ayant pas d'erreur.
    //-----------------------------------------------------------------------------------------------------------------------------------------//
    public static final String CONFIGURABLE_ACTION_HQL_QUERY = "hqlQuery";
    public static final String SHELF_LABEL_IDENTIFIER_LIST = "shelfLabelIdentifierList";
    public static final String SHELF_LABEL_MODE_LIST = "shelfLabelModeList";

    //-----------------------------------------------------------------------------------------------------------------------------------------//
    //---------- Variable spécifique permettant la normalisation d'un fichier.
    //-----------------------------------------------------------------------------------------------------------------------------------------//
    public static final String LIST_KEY_CHAMP = "listKeyChamp";
    /**
     * Script variable whose meaning, an offset or a preTraitement key, is described on
     * FieldMapWithSetLineReturn's setLineReturn field.
     */
    public static final String SET_LINE = "setLine";

    //-----------------------------------------------------------------------------------------------------------------------------------------//
    //---------- Méthodes spéciales permettant la normalisation d'un fichier en entrée et en sortie
    //-----------------------------------------------------------------------------------------------------------------------------------------//
    public static final String PRE_TRAITEMENT = "preTraitement";
    /**
     * preTraitement returns the map whose keys a textual setLine value refers to.
     */
    public static final String POST_TRAITEMENT = "postTraitement";

    /**
     * Structure configurant l'action sur l'article.
     */
    public static class ConfigurableAction {

        private final EnumConfigurableActionId configurableActionId;

        /**
         * A TreeMap keeps parameters sorted by name, so toString lists them alphabetically.
         * Setting an existing name replaces its value, and a null name throws
         * NullPointerException.
         */
        private final Map<String,Object> parametersMap = new TreeMap<>();

        public ConfigurableAction(final EnumConfigurableActionId configurableActionId) {
            this.configurableActionId = configurableActionId;

        }

        /**
         * @return the configurableActionId
         */
        public EnumConfigurableActionId getConfigurableActionId() {
            return this.configurableActionId;
        }

        /**
         * Returns null both for an unknown name and for a name set to null.
         */
        public Object getParameter(final String parameterName) {
            return this.parametersMap.get(parameterName);
        }

        public void setParameter(final String parameterName, final Object parameterValue) {
            this.parametersMap.put(parameterName, parameterValue);
        }

        @Override
        public String toString() {
            final StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("configurableActionId=").append(this.configurableActionId);
            stringBuilder.append("\n");
            stringBuilder.append("parameters:");
            stringBuilder.append("\n");
            for (Map.Entry<String, Object> entry : this.parametersMap.entrySet()){
                stringBuilder.append(entry.getKey()).append('=').append(entry.getValue());
                stringBuilder.append('\n');
            }

            return stringBuilder.toString();
        }


    }

    /**
     * These names match the configurable actions listed in the EnumAction comment.
     */
    public enum EnumConfigurableActionId {
        REFRESH_ON_ARTICLE_SELECTION,
        REFRESH_ON_SHELF_LABEL_SELECTION,
    }

    /**
     * Actions autorisés
     *
     * Les actions de base (non configurable) sont par exemple :
     *  <li>CREATION</li>
     *  <li>SUPPRESSION</li>
     *  <li>MODIFICATION</li>
     *  <li>MISE_A_JOUR_DU_CODE_INTERNE</li>
     *  <li>SUPPRESSION_SUR_CODE_INTERNE</li>
     *
     * Les actions spéciales (configurable) sont :
     * <li/>REFRESH_ON_ARTICLE_SELECTION
     * <li/>REFRESH_ON_SHELF_LABEL_SELECTION
     *
     */
    public enum EnumAction {
        /**
         * Corresponds à une modification de l'article. Peut avoir une conséquence sur le produit.<br/>
         * Syntaxe {@value ConstanteGroovyScript#ACTION_KEY}=MODIFICATION
         */
        MODIFICATION(true, false),

        /**
         * Corresponds à une création de l'article. Peut avoir une conséquence sur le produit.<br/>
         * Syntaxe {@value ConstanteGroovyScript#ACTION_KEY}=CREATION
         */
        CREATION(true, false),

        /**
         * Corresponds à une suppression de l'article.<br/>
         * Syntaxe {@value ConstanteGroovyScript#ACTION_KEY}=SUPPRESSION
         */
        SUPPRESSION(true, false),

        /**
         * Corresponds à une émission de l'article.<br/>
         * Syntaxe {@value ConstanteGroovyScript#ACTION_KEY}=EMISSION
         */
        EMISSION(false, false),

        /**
         * Permet de saisir l'emplacement et le nombre d'étiquettes lieu.<br/>
         * Syntaxe {@value ConstanteGroovyScript#ACTION_KEY}=CREATION_ETIQUETTE
         */
        CREATION_ETIQUETTE(true, false),

        /**
         * Permet d'éditer les étiquettes lies à l'article sans validation d'aucun dialogue.<br/>
         * Syntaxe {@value ConstanteGroovyScript#ACTION_KEY}=IMPRESSION_IMMEDIATE
         */
        IMPRESSION_IMMEDIATE(false, false),

        /**
         * Permet d'éditer les étiquettes lies à l'article sans validation d'aucun dialogue, à la condition que le champ IMP_ETIQ
         * soit à true<br/>
         * Syntaxe {@value ConstanteGroovyScript#ACTION_KEY}=IMPRESSION_IMMEDIATE_FILTRE_ETIQUETTE
         */
        IMPRESSION_IMMEDIATE_FILTRE_ETIQUETTE(false, false),

        /**
         * Ajoute la ligne au set de ligne à imprimer<br/>
         * Syntaxe {@value ConstanteGroovyScript#ACTION_KEY}=IMPRESSION_DIFFERE
         */
        IMPRESSION_DIFFERE(false, false),

        /**
         * Utilisé pour mettre à jour partiellement un produit.<br/>
         * Syntaxe {@value ConstanteGroovyScript#ACTION_KEY}= MODIFICATION_PARTIELLE
         */
        MODIFICATION_PARTIELLE(true, false),

        /**
         * Modifie l'article et le produit historique par rapport à son code EAN. Utilisé pour la
         * mise à jour la composante d'un coffret.<br/>
         * Syntaxe {@value ConstanteGroovyScript#ACTION_KEY}=MISE_A_JOUR_SUR_CODE_INTERNE
         */
        MISE_A_JOUR_SUR_CODE_INTERNE(true, true),

        /**
         * Modifie uniquement le produit historique par rapport à son code EAN.
         * Utilisé pour l'accim métier.<br/>
         * Syntaxe {@value ConstanteGroovyScript#ACTION_KEY}=MISE_A_JOUR_DU_CODE_INTERNE
         */
        MISE_A_JOUR_DU_CODE_INTERNE(true, true),

        /**
         * Supprime le produit historique en fonction de son code EAN. Quand il est utilisé, il: <br/>
         * <li/>Supprime le produit historique des coffrets où il est élément constitutif, rien n'est fait sur les
         * articles des coffrets afférents.
         * <li/>Remet à 0 le produitParent des articles.
         * <li/>Supprime le produit s'il n'a plus d'article de référence.
         * <br/>
         * Syntaxe {@value ConstanteGroovyScript#ACTION_KEY}=SUPPRESSION_SUR_CODE_INTERNE
         */
        SUPPRESSION_SUR_CODE_INTERNE(true, true),

        /**
         * Action configurable permettant de récupérer la liste des ieles de l'article.<br/>
         * Syntaxe {@value ConstanteGroovyScript#ACTION_KEY}= CONFIGURABLE_ACTION
         */
        CONFIGURABLE_ACTION(false, false);

        /**
         * True for actions that change the article itself. EMISSION, the IMPRESSION_* actions and
         * CONFIGURABLE_ACTION are the only ones with both flags false.
         */
        private final boolean articleModification;

        /**
         * Only the three *_CODE_INTERNE actions set this, and all three also set
         * articleModification.
         */
        private final boolean productModificationInArticle;

        /**
         * The second argument is stored as productModificationInArticle and read through
         * isProductModification.
         */
        private EnumAction(final boolean articleModification, final boolean productModification) {
            this.articleModification = articleModification;
            this.productModificationInArticle = productModification;
        }

        public boolean isArticleModification() {
            return this.articleModification;
        }

        public boolean isProductModification() {
            return this.productModificationInArticle;
        }

        /**
         * A null or empty collection gives false, and a null element throws NullPointerException.
         * For example, [EMISSION, CREATION] gives true and [EMISSION, IMPRESSION_DIFFERE] gives
         * false.
         */
        public static boolean hasArticleModification(final Collection<EnumAction> enumActionList) {
            if (enumActionList == null) {
                return false;
            }
            for (EnumAction currentEnumAction : enumActionList) {
                if (currentEnumAction.isArticleModification()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Same null and empty rules as hasArticleModification. For example, [CREATION] gives false
         * and [CREATION, MISE_A_JOUR_DU_CODE_INTERNE] gives true.
         */
        public static boolean hasProductModification(final Collection<EnumAction> enumActionList) {
            if (enumActionList == null) {
                return false;
            }
            for (EnumAction currentEnumAction : enumActionList) {
                if (currentEnumAction.isProductModification()) {
                    return true;
                }
            }
            return false;
        }

    }

}
