/*
 * Builds fixed Etiquette objects with the test-tools EtiquetteBuilder, plus an Article that holds
 * the field values the labels display. getArticle turns a map into an Article with five fields.
 * Each getEtiquette method then takes a fresh builder from getDefaultEtiquetteBuilder, adds
 * segment definitions, some reading PV, PKL, ECO or IKL from that Article, and ends with
 * getBuild(article, EnumEtiquetteState.STANDARD). Some methods build two versions of one layout
 * that differ by a few segments, such as getEtiquetteDepartScenario2 and
 * getEtiquetteFinaleScenario2. The class holds only constants and one shared instance, so calls do
 * not affect each other.
 */
package com.daldetro.generationmessage.v2.service.deltaetat.impl;

import com.daldetro.commun.mixte.referenciel.template.EnumModeAffichagePage;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.UnknownFieldException;
import com.daldetro.commun.mixte.transfertobject.template.ExtendedPattern;
import com.daldetro.commun.mixte.transfertobject.template.TemplateArticle;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.core.entite.etiquette.EnumEtiquetteState;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.template.EnumTypeOperation;
import com.daldetro.core.entite.template.EnumTypeSegmentEtiquette;
import com.daldetro.core.entite.template.EnumTypeValeur;
import com.daldetro.core.entite.template.TemplateSegmentLCD;
import com.daldetro.core.entite.template.TypePage;
import com.daldetro.tools.testunitaire.EtiquetteBuilder;

import java.util.Map;

/**
 * Final with a private constructor and an INSTANCE created when the class loads, so getInstance is
 * the only way to reach the instance methods. There are no mutable fields, so the shared instance
 * carries nothing from one test to the next.
 */
public final class EtatPhysiqueEtiquetteV2PourTestFactory {

    /**
     * Store code and long address that getDefaultEtiquetteBuilder puts on every builder.
     * getEtiquetteFullEAN and getEtiquetteEANEtBatterie call setAdresseLongue again afterwards
     * with their adresseLongue argument.
     */
    public static final String DEFAULT_STORE_CODE = "123";
    public static final String DEFAULT_SHELF_LABEL_ADDRESS = "999999";
    /**
     * Same text as the BITMAP_7_SEGMENTS value written as a literal in
     * getEtiquetteInconnue(Article). DELETED_BITMAP_VALUE below matches the literal in
     * getEtiquetteSupprimee. Changing a constant or its literal alone breaks that match for any
     * test that compares against the constant.
     */
    public static final String UNKNOWN_BITMAP_VALUE = "Incon";
    public static final String DELETED_BITMAP_VALUE = "Supp";
    /**
     * Field names used both by the template built in getArticle and by every getValueChamp and
     * getTemplateChamp call in the fixtures, so renaming one here keeps both sides together.
     * ETAT_ARTICLE has no constant and is spelled out in getArticle and
     * getEtiquetteInconnue(Article), so those spellings must be kept in step by hand.
     */
    public static final String CHAMP_PV = "PV";
    public static final String CHAMP_IKL = "IKL";
    public static final String CHAMP_PKL = "PKL";
    public static final String CHAMP_ECO = "ECO";
    private static final EtatPhysiqueEtiquetteV2PourTestFactory INSTANCE = new EtatPhysiqueEtiquetteV2PourTestFactory();

    public static final String TYPE_ETIQUETTE = "V3STDb";

    private EtatPhysiqueEtiquetteV2PourTestFactory() {}

    /**
     * Returns the single instance. The label builders are instance methods, while getArticle is
     * static and works without it.
     */
    public static EtatPhysiqueEtiquetteV2PourTestFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Builds an Article whose template has exactly five fields (IKL, PKL, ECO, PV, ETAT_ARTICLE)
     * and copies the matching map entries into it. Other keys in mapValues are ignored. A missing
     * key makes Map.get return null, and that null is what setValueChamp receives. For example, a
     * map holding only PV passes null for the other four fields.
     */
    public static Article getArticle(Map<String, String> mapValues) throws UnknownFieldException {
        // Creation de l'article correspondant
        TemplateArticle templateArticle = new TemplateArticle();
        // All five fields are added to the template before newInstance is called, and each
        // setValueChamp below names one of them. A field set on the article must first be
        // registered here.
        templateArticle.addTemplateChamp(new TemplateChamp(CHAMP_IKL));
        templateArticle.addTemplateChamp(new TemplateChamp(CHAMP_PKL));
        templateArticle.addTemplateChamp(new TemplateChamp(CHAMP_ECO));
        templateArticle.addTemplateChamp(new TemplateChamp(CHAMP_PV));
        templateArticle.addTemplateChamp(new TemplateChamp("ETAT_ARTICLE"));
        Article article = templateArticle.newInstance();
        article.setValueChamp("ETAT_ARTICLE", mapValues.get("ETAT_ARTICLE"));
        article.setValueChamp(CHAMP_PV, mapValues.get(CHAMP_PV));
        article.setValueChamp(CHAMP_IKL, mapValues.get(CHAMP_IKL));
        article.setValueChamp(CHAMP_PKL, mapValues.get(CHAMP_PKL));
        article.setValueChamp(CHAMP_ECO, mapValues.get(CHAMP_ECO));

        return article;
    }

    /**
     * Lays out three numeric memories: PP on A0 from PV, PS0 on A1 from PKL and PS1 on A2 from
     * ECO. Each memory has picto companions whose memory id appends X, V or M to the memory id,
     * and whose bitmap id appends the same letter and a digit to A0, A1 or A2. PS0 gets five
     * pictos, three of them under PS0X, and PS1 gets four. A root FLC picto is added on S3.
     * Numeric segments pass 6 as the last argument and plain pictos pass 1.
     */
    public Etiquette getEtiquetteScenario1(String adresseLongue, Article article) throws UnknownFieldException {
        // Every fixture starts from a new builder, so segments added by one call never reach a
        // label built by another.
        EtiquetteBuilder builder = getDefaultEtiquetteBuilder();

        // Values are read once and passed as segment values. The IKL value is also used by the
        // kg/lb pair below, together with the IKL template field.
        String champPV = article.getValueChamp(CHAMP_PV);
        String champIKL = article.getValueChamp(CHAMP_IKL);
        String champPKL = article.getValueChamp(CHAMP_PKL);
        String champECO = article.getValueChamp(CHAMP_ECO);

        // 0: Prix de Vente
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE, champPV, "PP", EnumTypeSegmentEtiquette.NUMERIQUE, "A0", 6);

        // The PP picto companions here are X on A0X0, V on A0V1 and M on A0M2.
        // getEtiquetteScenario3 places the M picto on A0M0 instead.
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PPX", EnumTypeSegmentEtiquette.ETAT_PICTO, "A0X0", 1); // POU
        // The basket-number picto is typed NUMERO_PICTO with segment type
        // NUMERO_PICTO_DANS_GROUPE. The other pictos in this method are PICTO with ETAT_PICTO.
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERO_PICTO, "1", "PPV", EnumTypeSegmentEtiquette.NUMERO_PICTO_DANS_GROUPE, "A0V1", 1); // N° DE PANIER
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PPM", EnumTypeSegmentEtiquette.ETAT_PICTO, "A0M2", 1);                   // /%

        // 1: Calcul du prix au kilo
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE, champPKL, "PS0", EnumTypeSegmentEtiquette.NUMERIQUE, "A1", 6);
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS0X", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1X0", 1);                   // POU
        // Two pictos share memory PS0X and both take the IKL field value. They differ only by
        // bitmap (A1X2 or A1X3) and by the ExtendedPattern, "K" or "L", passed with the IKL
        // template field. That TemplateChamp is fetched from the article's own template, so the
        // article must carry an IKL field, as one from getArticle does.
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, champIKL, "PS0X", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1X2",
            new ExtendedPattern("K"), article.getTemplateArticle()
            .getTemplateChamp(CHAMP_IKL)
        );       // kg
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, champIKL, "PS0X", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1X3",
            new ExtendedPattern("L"), article.getTemplateArticle()
            .getTemplateChamp(CHAMP_IKL)
        );        // lb
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS0V", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1V1", 1);                   // N° DE PANIER
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS0M", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1M1", 1);                   // /%

        // 2: ECO
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE, champECO, "PS1", EnumTypeSegmentEtiquette.NUMERIQUE, "A2", 6);
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS1X", EnumTypeSegmentEtiquette.ETAT_PICTO, "A2X0", 1);                   // POU
        // The ECO block has four pictos: X on A2X0 and A2X1, V on A2V1 and M on A2M0.
        // getEtiquetteScenario3 keeps only the one on A2X0.
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS1X", EnumTypeSegmentEtiquette.ETAT_PICTO, "A2X1", 1);                   // kg
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS1V", EnumTypeSegmentEtiquette.ETAT_PICTO, "A2V1", 1);                   // N° DE PANIER
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS1M", EnumTypeSegmentEtiquette.ETAT_PICTO, "A2M0", 1);

        // addTemplateSegmentLCDRoot takes none of the four leading integers and adds a blinking
        // picto on S3 under memory id FLC. getEtiquetteScenario3 uses S2 for the same segment, and
        // getEtiquetteFleche adds either one from its flags.
        builder.addTemplateSegmentLCDRoot(EnumTypeValeur.PICTO, "1", "FLC", EnumTypeSegmentEtiquette.ETAT_PICTO_CLIGNOTANT, "S3");

        // Every fixture ends this way. The article whose values were read above is the one passed
        // to getBuild, with state STANDARD.
        return builder.getBuild(article, EnumEtiquetteState.STANDARD);
    }

    /**
     * Starting layout with no IKL pair and no root segment. PP comes from PV with a V picto typed
     * NUMERO_PICTO and an M picto on A0M1. PS0 comes from PKL with X, V and M pictos, and PS1
     * comes from ECO with a single X picto on A2X0. getEtiquetteFinaleScenario2 builds the same
     * three memories with some pictos changed.
     */
    public Etiquette getEtiquetteDepartScenario2(String adresseLongue, Article article) throws UnknownFieldException {
        EtiquetteBuilder builder = getDefaultEtiquetteBuilder();

        String champPV = article.getValueChamp(CHAMP_PV);
        String champPKL = article.getValueChamp(CHAMP_PKL);
        String champECO = article.getValueChamp(CHAMP_ECO);

        // 0: Prix de Vente
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE, champPV, "PP", EnumTypeSegmentEtiquette.NUMERIQUE, "A0", 6);

        // Here PPV is a NUMERO_PICTO in its group. getEtiquetteFinaleScenario2 types the same PPV
        // segment as PICTO with ETAT_PICTO, which is one of the differences between the two
        // states.
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERO_PICTO, "1", "PPV", EnumTypeSegmentEtiquette.NUMERO_PICTO_DANS_GROUPE, "A0V1", 1); // N° DE PANIER
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PPM", EnumTypeSegmentEtiquette.ETAT_PICTO, "A0M1", 1);                   // /%

        // 1: Calcul du prix au kilo
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE, champPKL, "PS0", EnumTypeSegmentEtiquette.NUMERIQUE, "A1", 6);
        // The PS0 pictos are identical in both Scenario2 states: X on A1X1, V on A1V0 and M on
        // A1M1.
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS0X", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1X1", 1);                   // kg
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS0V", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1V0", 1);                   // N° DE PANIER
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS0M", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1M1", 1);                   // /%

        // 2: ECO
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE, champECO, "PS1", EnumTypeSegmentEtiquette.NUMERIQUE, "A2", 6);
        // The only ECO picto in this state. The final state replaces it with A2X1 and adds PS1M on
        // A2M1 and PS1V on A2V0.
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS1X", EnumTypeSegmentEtiquette.ETAT_PICTO, "A2X0", 1);                   // POU

        return builder.getBuild(article, EnumEtiquetteState.STANDARD);
    }

    /**
     * End state that pairs with getEtiquetteDepartScenario2. The PP, PS0 and PS1 values are the
     * same. PPV becomes an ETAT_PICTO and a PPX picto is added on A0X0. The ECO pictos move to
     * A2X1, A2M1 and A2V0. Neither state adds a root FLC segment.
     */
    public Etiquette getEtiquetteFinaleScenario2(String adresseLongue, Article article) throws UnknownFieldException {
        EtiquetteBuilder builder = getDefaultEtiquetteBuilder();

        String champPV = article.getValueChamp(CHAMP_PV);
        String champPKL = article.getValueChamp(CHAMP_PKL);
        String champECO = article.getValueChamp(CHAMP_ECO);

        // 0: Prix de Vente
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE, champPV, "PP", EnumTypeSegmentEtiquette.NUMERIQUE, "A0", 6);

        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PPV", EnumTypeSegmentEtiquette.ETAT_PICTO, "A0V1", 1); // N° DE PANIER
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PPM", EnumTypeSegmentEtiquette.ETAT_PICTO, "A0M1", 1); // /%
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PPX", EnumTypeSegmentEtiquette.ETAT_PICTO, "A0X0", 1); // EUR

        // 1: Calcul du prix au kilo
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE, champPKL, "PS0", EnumTypeSegmentEtiquette.NUMERIQUE, "A1", 6);
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS0X", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1X1", 1);                   // kg
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS0V", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1V0", 1);                   // N° DE PANIER
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS0M", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1M1", 1);                   // /%

        // 2: ECO
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE, champECO, "PS1", EnumTypeSegmentEtiquette.NUMERIQUE, "A2", 6);
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS1X", EnumTypeSegmentEtiquette.ETAT_PICTO, "A2X1", 1);                   // kG
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS1M", EnumTypeSegmentEtiquette.ETAT_PICTO, "A2M1", 1);                   // /%
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS1V", EnumTypeSegmentEtiquette.ETAT_PICTO, "A2V0", 1);

        return builder.getBuild(article, EnumEtiquetteState.STANDARD);
    }

    /**
     * Uses the same memories as getEtiquetteScenario1, with four differences. The PP M picto sits
     * on A0M0 instead of A0M2. The IKL pair occupies A1X0 and A1X1, with no constant X picto
     * beside it. PS1 keeps only its X picto on A2X0. The root FLC picto is on S2 instead of S3.
     */
    public Etiquette getEtiquetteScenario3(String adresseLongue, Article article) throws UnknownFieldException {
        EtiquetteBuilder builder = getDefaultEtiquetteBuilder();

        String champPV = article.getValueChamp(CHAMP_PV);
        String champIKL = article.getValueChamp(CHAMP_IKL);
        String champPKL = article.getValueChamp(CHAMP_PKL);
        String champECO = article.getValueChamp(CHAMP_ECO);

        // 0: Prix de Vente
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE, champPV, "PP", EnumTypeSegmentEtiquette.NUMERIQUE, "A0", 6);

        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PPX", EnumTypeSegmentEtiquette.ETAT_PICTO, "A0X0", 1); // EUR
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERO_PICTO, "1", "PPV", EnumTypeSegmentEtiquette.NUMERO_PICTO_DANS_GROUPE, "A0V1", 1); // N° DE PANIER
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PPM", EnumTypeSegmentEtiquette.ETAT_PICTO, "A0M0", 1); // / %

        // 1: Calcul du prix au kilo
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE, champPKL, "PS0", EnumTypeSegmentEtiquette.NUMERIQUE, "A1", 6);
        // The same K/L pair as in getEtiquetteScenario1, but on A1X0 and A1X1. Both still take the
        // IKL field value and the IKL template field from the article.
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, champIKL, "PS0X", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1X0",
            new ExtendedPattern("K"),      article.getTemplateArticle()
            .getTemplateChamp(CHAMP_IKL)
        );    // kg
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, champIKL, "PS0X", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1X1",
            new ExtendedPattern("L"),      article.getTemplateArticle()
            .getTemplateChamp(CHAMP_IKL)
        );    // lb
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS0V", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1V1", 1); // N° DE PANIER
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS0M", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1M1", 1); // /%

        // 2: ECO
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE, champECO, "PS1", EnumTypeSegmentEtiquette.NUMERIQUE, "A2", 6);
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS1X", EnumTypeSegmentEtiquette.ETAT_PICTO, "A2X0", 1);

        // Root FLC picto on S2, where getEtiquetteScenario1 and getEtiquetteFinCalculDelta1 use
        // S3.
        builder.addTemplateSegmentLCDRoot(EnumTypeValeur.PICTO, "1", "FLC", EnumTypeSegmentEtiquette.ETAT_PICTO_CLIGNOTANT, "S2");

        return builder.getBuild(article, EnumEtiquetteState.STANDARD);
    }

    /**
     * All three bitmaps, A0, A1 and A2, take the ADRESSE_LONGUE value type in direct mode, with no
     * memory id and no value. The builder-wide default mode is sequence and the default page is 0.
     * No article field is read.
     */
    public Etiquette getEtiquetteFullEAN(String adresseLongue, Article article) throws UnknownFieldException {
        EtiquetteBuilder builder = getDefaultEtiquetteBuilder();

        // setModeAffichagePage is chained on the segment that addTemplateSegmentLCD returns, so it
        // sets that one segment. setDefaultModeAffichagePage further down is the setting made on
        // the builder.
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.ADRESSE_LONGUE, null, null, EnumTypeSegmentEtiquette.BITMAP_7_SEGMENTS, "A0", 0)
            .setModeAffichagePage(EnumModeAffichagePage.modeAffichageDirect);
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.ADRESSE_LONGUE, null, null, EnumTypeSegmentEtiquette.BITMAP_7_SEGMENTS, "A1", 0)
            .setModeAffichagePage(EnumModeAffichagePage.modeAffichageDirect);
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.ADRESSE_LONGUE, null, null, EnumTypeSegmentEtiquette.BITMAP_7_SEGMENTS, "A2", 0)
            .setModeAffichagePage(EnumModeAffichagePage.modeAffichageDirect);

        builder.setDefaultModeAffichagePage(EnumModeAffichagePage.modeAffichageSequence);

        // Runs after getDefaultEtiquetteBuilder has set DEFAULT_SHELF_LABEL_ADDRESS, so the
        // caller's adresseLongue is the last address set on this builder before getBuild.
        builder.setAdresseLongue(adresseLongue);
        builder.setDefaultPage(0);

        return builder.getBuild(article, EnumEtiquetteState.STANDARD);
    }

    /**
     * Same as getEtiquetteFullEAN for A0, the display modes, the address and the default page. A1
     * and A2 take the ETAT_PILE value type instead of the address.
     */
    public Etiquette getEtiquetteEANEtBatterie(String adresseLongue, Article article) throws UnknownFieldException {
        EtiquetteBuilder builder = getDefaultEtiquetteBuilder();

        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.ADRESSE_LONGUE, null, null, EnumTypeSegmentEtiquette.BITMAP_7_SEGMENTS, "A0", 0)
            .setModeAffichagePage(EnumModeAffichagePage.modeAffichageDirect);
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.ETAT_PILE, null, null, EnumTypeSegmentEtiquette.BITMAP_7_SEGMENTS, "A1", 0)
            .setModeAffichagePage(EnumModeAffichagePage.modeAffichageDirect);
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.ETAT_PILE, null, null, EnumTypeSegmentEtiquette.BITMAP_7_SEGMENTS, "A2", 0)
            .setModeAffichagePage(EnumModeAffichagePage.modeAffichageDirect);

        builder.setDefaultModeAffichagePage(EnumModeAffichagePage.modeAffichageSequence);

        builder.setAdresseLongue(adresseLongue);
        builder.setDefaultPage(0);

        return builder.getBuild(article, EnumEtiquetteState.STANDARD);
    }

    /**
     * Three direct-mode segments: A0 is BITMAP_7_SEGMENTS with a null value, and A1 and A2 take
     * ETAT_PILE. Unlike getEtiquetteEANEtBatterie, it sets no default display mode, no default
     * page and no address, so the builder keeps DEFAULT_SHELF_LABEL_ADDRESS.
     */
    public Etiquette getEtiquetteInconnue(String adresseLongue, Article article) throws UnknownFieldException {
        EtiquetteBuilder builder = getDefaultEtiquetteBuilder();

        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.BITMAP_7_SEGMENTS, null, null, EnumTypeSegmentEtiquette.BITMAP_7_SEGMENTS, "A0", 0)
            .setModeAffichagePage(EnumModeAffichagePage.modeAffichageDirect);
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.ETAT_PILE, null, null, EnumTypeSegmentEtiquette.BITMAP_7_SEGMENTS, "A1", 0)
            .setModeAffichagePage(EnumModeAffichagePage.modeAffichageDirect);
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.ETAT_PILE, null, null, EnumTypeSegmentEtiquette.BITMAP_7_SEGMENTS, "A2", 0)
            .setModeAffichagePage(EnumModeAffichagePage.modeAffichageDirect);


        return builder.getBuild(article, EnumEtiquetteState.STANDARD);
    }

    /**
     * PP has a V picto (number in group) and an M picto on A0M2. PS0 has X on A1X0, V on A1V1 and
     * M on A1M1. The ECO value sits in PS1 with one X picto on A2X0, and there is no root segment.
     * getEtiquetteFinCalculDelta1 uses the same PS0 part, and getEtiquetteMemoireEtFlags uses the
     * same PP and PS0 parts.
     */
    public Etiquette getEtiquetteDepartCalculDelta1(String adresseLongue, Article article) throws UnknownFieldException {
        EtiquetteBuilder builder = getDefaultEtiquetteBuilder();

        String champPV = article.getValueChamp(CHAMP_PV);
        String champPKL = article.getValueChamp(CHAMP_PKL);
        String champECO = article.getValueChamp(CHAMP_ECO);

        // 0: Prix de Vente
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE, champPV, "PP", EnumTypeSegmentEtiquette.NUMERIQUE, "A0", 6);
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERO_PICTO, "1", "PPV", EnumTypeSegmentEtiquette.NUMERO_PICTO_DANS_GROUPE, "A0V1", 1); // N° DE PANIER
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PPM", EnumTypeSegmentEtiquette.ETAT_PICTO, "A0M2", 1);                   // /%

        // 1: Calcul du prix au kilo
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE, champPKL, "PS0", EnumTypeSegmentEtiquette.NUMERIQUE, "A1", 6);
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS0X", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1X0", 1);                   // kg
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS0V", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1V1", 1);                   // N° DE PANIER
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS0M", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1M1", 1);                   // /%

        // 2: ECO
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE, champECO, "PS1", EnumTypeSegmentEtiquette.NUMERIQUE, "A2", 6);
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS1X", EnumTypeSegmentEtiquette.ETAT_PICTO, "A2X0", 1);                   // POU

        return builder.getBuild(article, EnumEtiquetteState.STANDARD);
    }

    /**
     * Compared with getEtiquetteDepartCalculDelta1, this adds a PPX picto on A0X0 and moves the
     * ECO value from PS1 to PS3 with three pictos. It also adds a root FLC picto on S3. PS0 is
     * unchanged.
     */
    public Etiquette getEtiquetteFinCalculDelta1(String adresseLongue, Article article) throws UnknownFieldException {
        EtiquetteBuilder builder = getDefaultEtiquetteBuilder();

        String champPV = article.getValueChamp(CHAMP_PV);
        String champPKL = article.getValueChamp(CHAMP_PKL);
        String champECO = article.getValueChamp(CHAMP_ECO);

        // 0: Prix de Vente
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE, champPV, "PP", EnumTypeSegmentEtiquette.NUMERIQUE, "A0", 6);

        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PPX", EnumTypeSegmentEtiquette.ETAT_PICTO, "A0X0", 1); // EUR
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERO_PICTO, "1", "PPV", EnumTypeSegmentEtiquette.NUMERO_PICTO_DANS_GROUPE, "A0V1", 1); // N° DE PANIER
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PPM", EnumTypeSegmentEtiquette.ETAT_PICTO, "A0M2", 1); // /%

        // 1: Calcul du prix au kilo
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE, champPKL, "PS0", EnumTypeSegmentEtiquette.NUMERIQUE, "A1", 6);
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS0X", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1X0", 1); // kg
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS0V", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1V1", 1); // N° DE PANIER
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS0M", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1M1", 1); // /%

        // 2: ECO
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE, champECO, "PS3", EnumTypeSegmentEtiquette.NUMERIQUE, "A2", 6);
        // The ECO value is held in PS3 here, with pictos on A2X1, A2V1 and A2M0. The starting
        // state keeps ECO in PS1 with one picto on A2X0.
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS3X", EnumTypeSegmentEtiquette.ETAT_PICTO, "A2X1", 1);                   // kG
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS3V", EnumTypeSegmentEtiquette.ETAT_PICTO, "A2V1", 1);                   // N° DE PANIER
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS3M", EnumTypeSegmentEtiquette.ETAT_PICTO, "A2M0", 1);

        builder.addTemplateSegmentLCDRoot(EnumTypeValeur.PICTO, "1", "FLC", EnumTypeSegmentEtiquette.ETAT_PICTO_CLIGNOTANT, "S3");

        return builder.getBuild(article, EnumEtiquetteState.STANDARD);
    }

    /**
     * PP and its three pictos sit on A0 as usual. PKL and ECO go into PS2 and PS3, which get no
     * bitmap. PS0 and PS1 exist only as links to those two memories. A root FLC picto is added on
     * S3.
     */
    public Etiquette getEtiquetteCopieMemoirePourEtat(String adresseLongue, Article article) throws UnknownFieldException {
        EtiquetteBuilder builder = getDefaultEtiquetteBuilder();

        String champPV = article.getValueChamp(CHAMP_PV);
        String champPKL = article.getValueChamp(CHAMP_PKL);
        String champECO = article.getValueChamp(CHAMP_ECO);

        //0: Prix de Vente
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE, champPV, "PP", EnumTypeSegmentEtiquette.NUMERIQUE, "A0", 6);

        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PPX", EnumTypeSegmentEtiquette.ETAT_PICTO, "A0X0", 1); // EUR
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERO_PICTO, "1", "PPV", EnumTypeSegmentEtiquette.NUMERO_PICTO_DANS_GROUPE, "A0V1", 1); // N° DE PANIER
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PPM", EnumTypeSegmentEtiquette.ETAT_PICTO, "A0M2", 1); // /%

        // 1: Calcul du prix au kilo
        builder.addTemplateSegmentLCD(EnumTypeValeur.NUMERIQUE, champPKL, "PS2");
        // This addTemplateSegmentLCD overload takes only value type, value and memory id. PS2,
        // with the PKL field, and PS3 below, with the ECO field, are filled together with their X,
        // V and M pictos, all with literal values and no bitmap or segment type.
        builder.addTemplateSegmentLCD(EnumTypeValeur.PICTO, "1", "PS2X");
        builder.addTemplateSegmentLCD(EnumTypeValeur.PICTO, "2", "PS2V");
        builder.addTemplateSegmentLCD(EnumTypeValeur.PICTO, "8", "PS2M");


        builder.addTemplateSegmentLCD(EnumTypeValeur.NUMERIQUE, champECO, "PS3");
        builder.addTemplateSegmentLCD(EnumTypeValeur.PICTO, "2", "PS3X");
        builder.addTemplateSegmentLCD(EnumTypeValeur.PICTO, "2", "PS3V");
        builder.addTemplateSegmentLCD(EnumTypeValeur.PICTO, "4", "PS3M");

        // PS0 and PS1 get no value type, value or bitmap of their own. Their only content is the
        // link made by setIdMemoireIntermediaire: PS0 to PS2 and PS1 to PS3.
        builder.addTemplateSegmentLCD(0, 0, 0, 0, null, null, "PS0", EnumTypeSegmentEtiquette.NUMERIQUE, null, 6) // Calcul du prix au KL
            .setIdMemoireIntermediaire("PS2");
        builder.addTemplateSegmentLCD(0, 0, 0, 0, null, null, "PS1", EnumTypeSegmentEtiquette.NUMERIQUE, null, 6) // ECO
            .setIdMemoireIntermediaire("PS3");


        builder.addTemplateSegmentLCDRoot(EnumTypeValeur.PICTO, "1", "FLC", EnumTypeSegmentEtiquette.ETAT_PICTO_CLIGNOTANT, "S3");

        return builder.getBuild(article, EnumEtiquetteState.STANDARD);
    }

    /**
     * Seven NUMERIQUE memories with no value or bitmap, each defined only by its
     * setIdMemoireIntermediaire link. The links are CF0 to CF3, CF1 to CF2, PS3 to CF3, PS2 to
     * CF2, PS1 to CF1, PS0 to CF0 and PP to CF0. Links therefore chain, for example PP to CF0 to
     * CF3. CF0, CF2 and CF3 are each the target of two links. The CF memories pass 7 as the last
     * argument where the others pass 6, and no article field is read.
     */
    public Etiquette getEtiquetteMultiplesCopiesMemoire(Article article) throws UnknownFieldException {
        EtiquetteBuilder builder = getDefaultEtiquetteBuilder();

        builder.addTemplateSegmentLCD(0, 0, 0, 0, null, null, "CF0", EnumTypeSegmentEtiquette.NUMERIQUE, null, 7)
            .setIdMemoireIntermediaire("CF3");
        builder.addTemplateSegmentLCD(0, 0, 0, 0, null, null, "CF1", EnumTypeSegmentEtiquette.NUMERIQUE, null, 7)
            .setIdMemoireIntermediaire("CF2");

        builder.addTemplateSegmentLCD(0, 0, 0, 0, null, null, "PS3", EnumTypeSegmentEtiquette.NUMERIQUE, null, 6)
            .setIdMemoireIntermediaire("CF3");
        builder.addTemplateSegmentLCD(0, 0, 0, 0, null, null, "PS2", EnumTypeSegmentEtiquette.NUMERIQUE, null, 6)
            .setIdMemoireIntermediaire("CF2");

        builder.addTemplateSegmentLCD(0, 0, 0, 0, null, null, "PS1", EnumTypeSegmentEtiquette.NUMERIQUE, null, 6)
            .setIdMemoireIntermediaire("CF1");

        builder.addTemplateSegmentLCD(0, 0, 0, 0, null, null, "PS0", EnumTypeSegmentEtiquette.NUMERIQUE, null, 6)
            .setIdMemoireIntermediaire("CF0");

        builder.addTemplateSegmentLCD(0, 0, 0, 0, null, null, "PP", EnumTypeSegmentEtiquette.NUMERIQUE, null, 6)
            .setIdMemoireIntermediaire("CF0");


        return builder.getBuild(article, EnumEtiquetteState.STANDARD);
    }

    /**
     * Same as getEtiquetteDepartCalculDelta1 for PP and PS0. The ECO value sits in PS3 instead of
     * PS1, with its X picto on A2X0.
     */
    public Etiquette getEtiquetteMemoireEtFlags(Article article) throws UnknownFieldException {
        EtiquetteBuilder builder = getDefaultEtiquetteBuilder();

        String champPV = article.getValueChamp(CHAMP_PV);
        String champPKL = article.getValueChamp(CHAMP_PKL);
        String champECO = article.getValueChamp(CHAMP_ECO);

        // 0: Prix de Vente
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE, champPV, "PP", EnumTypeSegmentEtiquette.NUMERIQUE, "A0", 6);

        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERO_PICTO, "1", "PPV", EnumTypeSegmentEtiquette.NUMERO_PICTO_DANS_GROUPE, "A0V1", 1); // N° DE PANIER
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PPM", EnumTypeSegmentEtiquette.ETAT_PICTO, "A0M2", 1); // /%

        // 1: Calcul du prix au kilo
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE, champPKL, "PS0", EnumTypeSegmentEtiquette.NUMERIQUE, "A1", 6);
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS0X", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1X0", 1);                   // POU
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS0V", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1V1", 1);                   // N° DE PANIER
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS0M", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1M1", 1);                   // /%

        // 2: ECO
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE, champECO, "PS3", EnumTypeSegmentEtiquette.NUMERIQUE, "A2", 6);
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS3X", EnumTypeSegmentEtiquette.ETAT_PICTO, "A2X0", 1);                   // POU

        return builder.getBuild(article, EnumEtiquetteState.STANDARD);
    }

    /**
     * Builds a label with no memory segments and up to two root FLC pictos: flecheBasse adds one
     * on S3 and flecheHaute one on S2. For example, true/false gives S3 only, as in
     * getEtiquetteScenario1, and false/true gives S2 only, as in getEtiquetteScenario3.
     * false/false gives the bare default label, and true/true adds both under the same FLC id. It
     * reads no article field and declares no UnknownFieldException.
     */
    public Etiquette getEtiquetteFleche(boolean flecheBasse, boolean flecheHaute, Article article) {
        EtiquetteBuilder builder = getDefaultEtiquetteBuilder();

        if (flecheBasse) {
            builder.addTemplateSegmentLCDRoot(EnumTypeValeur.PICTO, "1", "FLC", EnumTypeSegmentEtiquette.ETAT_PICTO_CLIGNOTANT, "S3");
        }

        if (flecheHaute) {
            builder.addTemplateSegmentLCDRoot(EnumTypeValeur.PICTO, "1", "FLC", EnumTypeSegmentEtiquette.ETAT_PICTO_CLIGNOTANT, "S2");
        }

        return builder.getBuild(article, EnumEtiquetteState.STANDARD);
    }

    /**
     * Three direct-mode BITMAP_7_SEGMENTS segments with the literal texts "Love", "you" and "BABY"
     * on A0, A1 and A2. None has a memory id. The default mode is sequence and the default page is
     * 0. No article field is read.
     */
    public Etiquette getEtiquetteTroisBitmaps(Article article) throws UnknownFieldException {
        EtiquetteBuilder builder = getDefaultEtiquetteBuilder();

        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.BITMAP_7_SEGMENTS, "Love", null, EnumTypeSegmentEtiquette.BITMAP_7_SEGMENTS, "A0", 0)
            .setModeAffichagePage(EnumModeAffichagePage.modeAffichageDirect);
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.BITMAP_7_SEGMENTS, "you", null, EnumTypeSegmentEtiquette.BITMAP_7_SEGMENTS, "A1", 0)
            .setModeAffichagePage(EnumModeAffichagePage.modeAffichageDirect);
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.BITMAP_7_SEGMENTS, "BABY", null, EnumTypeSegmentEtiquette.BITMAP_7_SEGMENTS, "A2", 0)
            .setModeAffichagePage(EnumModeAffichagePage.modeAffichageDirect);

        builder.setDefaultModeAffichagePage(EnumModeAffichagePage.modeAffichageSequence);
        builder.setDefaultPage(0);

        return builder.getBuild(article, EnumEtiquetteState.STANDARD);
    }

    /**
     * Only PV is read. A1 and A2 carry two ALPHA memories, CF0 and CF1, whose values are literal
     * texts rather than article values. Each one is linked to a PS memory.
     */
    public Etiquette getEtiquetteDeuxAlphaNum(Article article) throws UnknownFieldException {
        EtiquetteBuilder builder = getDefaultEtiquetteBuilder();

        String champPV = article.getValueChamp(CHAMP_PV);

        // 0: Prix de Vente
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE, champPV, "PP", EnumTypeSegmentEtiquette.NUMERIQUE, "A0", 6);

        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERO_PICTO, "1", "PPV", EnumTypeSegmentEtiquette.NUMERO_PICTO_DANS_GROUPE, "A0V1", 1); // N° DE PANIER
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PPM", EnumTypeSegmentEtiquette.ETAT_PICTO, "A0M2", 1); // /%

        // 1: calcul
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.ALPHA, "F 23", "CF0", EnumTypeSegmentEtiquette.ALPHANUMERIQUE, "A1", 6)
            .setIdMemoireIntermediaire("PS0");

        // CF1 carries the text "1=1" on A2 and is linked to PS1. This mirrors CF0 just above,
        // which carries "F 23" on A1 and is linked to PS0. Both use ALPHANUMERIQUE segments,
        // unlike the NUMERIQUE PP.
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.ALPHA, "1=1", "CF1", EnumTypeSegmentEtiquette.ALPHANUMERIQUE, "A2", 6)
            .setIdMemoireIntermediaire("PS1");

        return builder.getBuild(article, EnumEtiquetteState.STANDARD);
    }

    /**
     * Page 0 holds the PP, PS0 and PS3 layout read from PV, PKL and ECO. Extra memories with
     * literal values are declared without a bitmap. A second page, index 1, is set to memory
     * display mode and shows Mem6, PS1 and PS2 on A0, A1 and A2.
     */
    public Etiquette getEtiquetteMultiPage(Article article) throws UnknownFieldException {
        EtiquetteBuilder builder = getDefaultEtiquetteBuilder();

        String champPV = article.getValueChamp(CHAMP_PV);
        String champPKL = article.getValueChamp(CHAMP_PKL);
        String champECO = article.getValueChamp(CHAMP_ECO);

        // 0: Prix de Vente
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE, champPV, "PP", EnumTypeSegmentEtiquette.NUMERIQUE, "A0", 6);

        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERO_PICTO, "1", "PPV", EnumTypeSegmentEtiquette.NUMERO_PICTO_DANS_GROUPE, "A0V1", 1); // N° DE PANIER
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PPM", EnumTypeSegmentEtiquette.ETAT_PICTO, "A0M2", 1); // /%

        // 1: Calcul du prix au kilo
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE, champPKL, "PS0", EnumTypeSegmentEtiquette.NUMERIQUE, "A1", 6);
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS0X", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1X0", 1);                   // kg
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS0V", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1V1", 1);                   // N° DE PANIER
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS0M", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1M1", 1);                   // /%

        // 2: ECO
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE, champECO, "PS3", EnumTypeSegmentEtiquette.NUMERIQUE, "A2", 6);
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS3V", EnumTypeSegmentEtiquette.ETAT_PICTO, "A2V1", 1); // N° DE PANIER
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS3X", EnumTypeSegmentEtiquette.ETAT_PICTO, "A2X0", 1); // kG

        // 3: autres memoires sans bitmap
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE, "32", "PS1", EnumTypeSegmentEtiquette.NUMERIQUE, null, 6);
        // PS1 ("32" above), PS2, Mem6 and Mem6V get literal values and a null bitmap, so page 0
        // places them on no bitmap. Mem6, PS1 and PS2 are the memories that page 1 below puts on
        // A0, A1 and A2.
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE, "57", "PS2", EnumTypeSegmentEtiquette.NUMERIQUE, null, 6);
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE, "1122", "Mem6", EnumTypeSegmentEtiquette.NUMERIQUE, null, 6);
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "2", "Mem6V", EnumTypeSegmentEtiquette.ETAT_PICTO, null, 6);

        // Premiere page: contient les memoires de la page de base
        builder.addTemplateSegmentLCD(1, 0, 0, 0, null, null, "Mem6", EnumTypeSegmentEtiquette.NUMERIQUE, "A0", 6)
            .setModeAffichagePage(EnumModeAffichagePage.modeAffichageMemoire);
        // The leading 1 on these three segments matches the page index passed to
        // setModeAffichagePage(1, ...) below. Each segment is in memory display mode and has no
        // value of its own, only a memory id declared above.
        builder.addTemplateSegmentLCD(1, 0, 0, 0, null, null, "PS1", EnumTypeSegmentEtiquette.NUMERIQUE, "A1", 6)
            .setModeAffichagePage(EnumModeAffichagePage.modeAffichageMemoire);
        builder.addTemplateSegmentLCD(1, 0, 0, 0, null, null, "PS2", EnumTypeSegmentEtiquette.NUMERIQUE, "A2", 6)
            .setModeAffichagePage(EnumModeAffichagePage.modeAffichageMemoire);

        // A TypePage is given for page 1, with true and modeAffichageMemoire. This method gives
        // page 0 no TypePage and sets no default page.
        builder.setModeAffichagePage(1, new TypePage(true, EnumModeAffichagePage.modeAffichageMemoire));

        return builder.getBuild(article, EnumEtiquetteState.STANDARD);
    }

    /**
     * Like getEtiquetteMemoireEtFlags, but PS0 is linked to CF0 and PS3 to CF2 through
     * setIdMemoireIntermediaire while they still carry the PKL and ECO values. PS3 also has a V
     * picto on A2V1 besides its X picto on A2X0.
     */
    public Etiquette getEtiquetteCopieMemoireAvecReallocation(Article article) throws UnknownFieldException {
        EtiquetteBuilder builder = getDefaultEtiquetteBuilder();

        String champPV = article.getValueChamp(CHAMP_PV);
        String champPKL = article.getValueChamp(CHAMP_PKL);
        String champECO = article.getValueChamp(CHAMP_ECO);

        // 0: Prix de Vente
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE, champPV, "PP", EnumTypeSegmentEtiquette.NUMERIQUE, "A0", 6);

        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERO_PICTO, "1", "PPV", EnumTypeSegmentEtiquette.NUMERO_PICTO_DANS_GROUPE, "A0V1", 1); // N° DE PANIER
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PPM", EnumTypeSegmentEtiquette.ETAT_PICTO, "A0M2", 1); // /%

        // 1: Calcul du prix au kilo
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE, champPKL, "PS0", EnumTypeSegmentEtiquette.NUMERIQUE, "A1", 6)
            .setIdMemoireIntermediaire("CF0");
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS0X", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1X0", 1); // kg
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS0V", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1V1", 1); // N° DE PANIER
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS0M", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1M1", 1); // /%

        // 2: ECO
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE, champECO, "PS3", EnumTypeSegmentEtiquette.NUMERIQUE, "A2", 6)
            .setIdMemoireIntermediaire("CF2");
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS3V", EnumTypeSegmentEtiquette.ETAT_PICTO, "A2V1", 1); // N° DE PANIER
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS3X", EnumTypeSegmentEtiquette.ETAT_PICTO, "A2X0", 1); // kG

        return builder.getBuild(article, EnumEtiquetteState.STANDARD);
    }

    /**
     * Adds no segment, so the built label has only the store code and address set by
     * getDefaultEtiquetteBuilder.
     */
    public Etiquette getEtiquetteVide(String adresseLongue, Article article) throws UnknownFieldException {
        EtiquetteBuilder builder = getDefaultEtiquetteBuilder();

        return builder.getBuild(article, EnumEtiquetteState.STANDARD);
    }

    /**
     * One direct-mode bitmap on A0 showing the same text as UNKNOWN_BITMAP_VALUE, plus two
     * setInformationLCD calls. The overload that takes an address instead fills A1 and A2 with
     * ETAT_PILE and leaves A0 without a value.
     */
    public Etiquette getEtiquetteInconnue(Article article) throws UnknownFieldException {
        EtiquetteBuilder builder = getDefaultEtiquetteBuilder();

        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.BITMAP_7_SEGMENTS, "Incon", null, EnumTypeSegmentEtiquette.BITMAP_7_SEGMENTS, "A0", 0)
            .setModeAffichagePage(EnumModeAffichagePage.modeAffichageDirect);

        // Links the label information to the ETAT_ARTICLE template field with the pattern
        // "UNKNOWN". The TemplateChamp is looked up in the article's own template, so the article
        // must have been built with ETAT_ARTICLE, as getArticle does.
        builder.setInformationLCD(0, 0, new ExtendedPattern("UNKNOWN"), article.getTemplateArticle()
            .getTemplateChamp("ETAT_ARTICLE")
        );
        // A second setInformationLCD with the same two indices, this time giving the state
        // STANDARD, the same state passed to getBuild.
        builder.setInformationLCD(0, 0, EnumEtiquetteState.STANDARD);

        builder.setDefaultModeAffichagePage(EnumModeAffichagePage.modeAffichageSequence);
        builder.setDefaultPage(0);

        return builder.getBuild(article, EnumEtiquetteState.STANDARD);
    }

    /**
     * One direct-mode bitmap on A0 showing the same text as DELETED_BITMAP_VALUE, with sequence as
     * the default mode and page 0. Unlike getEtiquetteInconnue(Article), it makes no
     * setInformationLCD call.
     */
    public Etiquette getEtiquetteSupprimee(Article article) throws UnknownFieldException {
        EtiquetteBuilder builder = getDefaultEtiquetteBuilder();


        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.BITMAP_7_SEGMENTS, "Supp", null, EnumTypeSegmentEtiquette.BITMAP_7_SEGMENTS, "A0", 0)
            .setModeAffichagePage(EnumModeAffichagePage.modeAffichageDirect);

        builder.setDefaultModeAffichagePage(EnumModeAffichagePage.modeAffichageSequence);
        builder.setDefaultPage(0);

        return builder.getBuild(article, EnumEtiquetteState.STANDARD);
    }

    /**
     * PS0 gets no value of its own. It is declared as an operation on two segments kept from
     * earlier calls: PP, from PV, and CF0, a literal. The PS0 pictos follow the operation.
     */
    public Etiquette getEtiquetteCoefficient(Article article) {
        EtiquetteBuilder builder = getDefaultEtiquetteBuilder();

        String champPV = article.getValueChamp(CHAMP_PV);
        // This value is not read from the article. It becomes the ALPHA value of CF0.
        String champPKL = "8666666";

        // The returned segment objects are kept in mem0 and mem1 because
        // addTemplateSegmentLCDOperation takes segments, not memory ids.
        TemplateSegmentLCD mem0 = builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE, champPV, "PP", EnumTypeSegmentEtiquette.NUMERIQUE, "A0", 6);

        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERO_PICTO, "1", "PPV", EnumTypeSegmentEtiquette.NUMERO_PICTO_DANS_GROUPE, "A0V1", 1); // N° DE PANIER
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PPM", EnumTypeSegmentEtiquette.ETAT_PICTO, "A0M2", 1); // /%
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PPX", EnumTypeSegmentEtiquette.ETAT_PICTO, "A0X0", 1);

        // CF0 is ALPHA on an ALPHANUMERIQUE segment with 7 as the last argument. It is placed on
        // A1, the same bitmap that the PS0 result below uses.
        TemplateSegmentLCD mem1 = builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.ALPHA, champPKL, "CF0", EnumTypeSegmentEtiquette.ALPHANUMERIQUE, "A1", 7);

        // Calcul du prix au kilo = prix de vente X coef
        builder.addTemplateSegmentLCDOperation(0, 0, 0, 0, mem0, EnumTypeOperation.MULTIPLICATION, mem1, "PS0",
            EnumTypeSegmentEtiquette.NUMERIQUE,
            "A1"
        );
        // The PS0 pictos are plain constants with value 1: X on A1X0 and A1X2, V on A1V1 and M on
        // A1M1. Only the PS0 number itself comes from the MULTIPLICATION of mem0 and mem1.
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS0X", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1X0", 1);  // POU
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS0X", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1X2", 1);  // kg
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS0V", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1V1", 1);  // N° DE PANIER
        builder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", "PS0M", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1M1", 1); // /%

        return builder.getBuild(article, EnumEtiquetteState.STANDARD);
    }

    /**
     * Creates a new EtiquetteBuilder(true) on each call and sets the store code and long address
     * from the constants above. Fixtures that call setAdresseLongue again do so afterwards, so
     * their address is the one last set.
     */
    public EtiquetteBuilder getDefaultEtiquetteBuilder() {
        EtiquetteBuilder etiquetteBuilder = new EtiquetteBuilder(true);

        etiquetteBuilder.setCodeMagasin(DEFAULT_STORE_CODE);
        etiquetteBuilder.setAdresseLongue(DEFAULT_SHELF_LABEL_ADDRESS);

        return etiquetteBuilder;
    }

}
