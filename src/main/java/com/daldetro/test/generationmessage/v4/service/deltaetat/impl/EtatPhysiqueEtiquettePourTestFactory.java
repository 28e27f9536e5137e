package com.daldetro.test.generationmessage.v4.service.deltaetat.impl;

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
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.entite.template.TemplateSegmentLCD;
import com.daldetro.core.entite.template.TypePage;
import com.daldetro.peripherique.etiquette.v4.v4a.ContrainteFirmwareV4A;
import com.daldetro.tools.testunitaire.EtiquetteBuilder;

import java.util.Map;

/**
 * Permet de générer des instances pour jeu de test de l'objet {@link Etiquette}.
 */
@SuppressWarnings("UnusedReturnValue")
public class EtatPhysiqueEtiquettePourTestFactory {
    /**
     * Valeur de bitmap qui apparait dans les messages quand l'information LCD signale une étiquette supprimée.
     */
    public static final String DELETED_BITMAP_VALUE = "11000000000000000000000000000000011";

    /**
     * Valeur de {@link #DELETED_BITMAP_VALUE} convertie de 35 bits en 40 bits.
     */
    public static final String DELETED_BITMAP_VALUE_WITH_EXTRA0 = new ContrainteFirmwareV4A().convert35BitsTo40Bits(DELETED_BITMAP_VALUE);

    /**
     * Valeur de bitmap qui apparait dans les messages quand l'information LCD signale une étiquette inconnue.
     */
    public static final String UNKNOWN_BITMAP_VALUE = "10000000000000000000000000000000001";
    /**
     * Valeur de {@link #UNKNOWN_BITMAP_VALUE} convertie de 35 bits en 40 bits.
     */
    public static final String UNKNOW_BITMAP_VALUE_WITH_EXTRA0 = new ContrainteFirmwareV4A().convert35BitsTo40Bits(UNKNOWN_BITMAP_VALUE);

    /**
     * These values are applied by both getDefaultEtiquetteBuilder variants.
     */
    public static final String DEFAULT_STORE_CODE = "123";
    public static final String DEFAULT_SHELF_LABEL_ADDRESS = "999999";

    /**
     * These constants name the article fields declared by getArticle. Several methods also use the
     * same names as string literals.
     */
    public static final String CHAMP_PV = "PV";
    public static final String CHAMP_IKL = "IKL";
    public static final String CHAMP_PKL = "PKL";
    public static final String CHAMP_ECO = "ECO";

    /**
     * The class has no instance fields, and every method starts from a new builder. Calls
     * therefore share nothing through this instance.
     */
    private static final EtatPhysiqueEtiquettePourTestFactory INSTANCE = new EtatPhysiqueEtiquettePourTestFactory();

    /**
     *
     * @return l'instance
     */
    static public EtatPhysiqueEtiquettePourTestFactory getInstance(){
        return INSTANCE;
    }

    /**
     * Etiquette sur deux pages avec alternances, pictos, coefficients, compteurs MCPT0 à MCPT2
     * et soustraction M0 - M1 dans M12.
     * Page 0 : sequence 0, duree Long.MAX_VALUE.
     * Page 1 : sequence 1, duree 5555.
     *
     * @return l'etiquette view ci-dessus
     */
    public Etiquette getEtiquetteState3(){
        // This builder is created directly instead of through getDefaultEtiquetteBuilder.
        // DEFAULT_STORE_CODE and DEFAULT_SHELF_LABEL_ADDRESS are therefore not applied to this
        // etiquette.
        EtiquetteBuilder etiquetteBuilder=new EtiquetteBuilder(true);
        etiquetteBuilder.addTemplateSegmentLCD(1,0,2,0,EnumTypeValeur.NUMERIQUE,null,null,EnumTypeSegmentEtiquette.NUMERIQUE,"A0",6);

        // mem0 and mem1 are kept as references because the operations below take the segment
        // objects, not the memory names.
        TemplateSegmentLCD mem0=etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,EnumTypeValeur.NUMERIQUE,"1254","M0",EnumTypeSegmentEtiquette.NUMERIQUE,"A0",6);

        TemplateSegmentLCD mem1=etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,EnumTypeValeur.NUMERIQUE,"1234","M1",EnumTypeSegmentEtiquette.NUMERIQUE,"A1",6);

        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,null,"","MX1",EnumTypeSegmentEtiquette.ETAT_PICTO,"A1X2",1);

        // Each pass puts the segments on page i and alternance 1 - i: i = 0 gives page 0,
        // alternance 1, and i = 1 gives page 1, alternance 0. Both pages therefore carry the same
        // M5/MV5/MX5 set, but on opposite alternances.
        for(int i=0;i<=1;i++) {
            int numAlternance=1 - i;
            int numPage=i;
            etiquetteBuilder.addTemplateSegmentLCD(numPage, 0, numAlternance, 0, null, "1534", "M5", EnumTypeSegmentEtiquette.NUMERIQUE, "A0", 6);
            // The four MV5 pictos cover the value cases "1", "0", null and "" on A0V0 to A0V3.
            // Keep all four if the loop is reworked, or one of those inputs is no longer
            // exercised.
            etiquetteBuilder.addTemplateSegmentLCD(numPage, 0, numAlternance, 0, null, "1", "MV5", EnumTypeSegmentEtiquette.ETAT_PICTO, "A0V0", 1);
            etiquetteBuilder.addTemplateSegmentLCD(numPage, 0, numAlternance, 0, null, "0", "MV5", EnumTypeSegmentEtiquette.ETAT_PICTO, "A0V1", 1);
            etiquetteBuilder.addTemplateSegmentLCD(numPage, 0, numAlternance, 0, null, null, "MV5", EnumTypeSegmentEtiquette.ETAT_PICTO, "A0V2", 1);
            etiquetteBuilder.addTemplateSegmentLCD(numPage, 0, numAlternance, 0, null, "", "MV5", EnumTypeSegmentEtiquette.ETAT_PICTO, "A0V3", 1);
            etiquetteBuilder.addTemplateSegmentLCD(numPage, 0, numAlternance, 0, null, "", "MX5", EnumTypeSegmentEtiquette.ETAT_PICTO, "A0X0", 1);
            etiquetteBuilder.addTemplateSegmentLCD(numPage, 0, numAlternance, 0, null, "1", "MX5", EnumTypeSegmentEtiquette.ETAT_PICTO, "A0X1", 1);
            etiquetteBuilder.addTemplateSegmentLCD(numPage, 0, numAlternance, 0, null, "0", "MX5", EnumTypeSegmentEtiquette.ETAT_PICTO, "A0X2", 1);
            etiquetteBuilder.addTemplateSegmentLCD(numPage, 0, numAlternance, 0, null, "0", "MX5", EnumTypeSegmentEtiquette.ETAT_PICTO, "A0X3", 1);
            etiquetteBuilder.addTemplateSegmentLCD(numPage, 0, numAlternance, 0, null, "1", "MX5", EnumTypeSegmentEtiquette.ETAT_PICTO, "A0X4", 1);
            etiquetteBuilder.addTemplateSegmentLCD(numPage, 0, numAlternance, 0, null, "0", "MX5", EnumTypeSegmentEtiquette.ETAT_PICTO, "A0X5", 1);
        }
        etiquetteBuilder.addTemplateSegmentLCD(1, 0, 0, 0, null,"5234", "M9", EnumTypeSegmentEtiquette.NUMERIQUE, "A1",6);
        etiquetteBuilder.addTemplateSegmentLCD(1, 0, 0, 0, null,"2", "MV9", EnumTypeSegmentEtiquette.NUMERO_PICTO_DANS_GROUPE, "A1V",4);
        etiquetteBuilder.addTemplateSegmentLCD(1, 0, 0, 0, null,"1", "MX9", EnumTypeSegmentEtiquette.ETAT_PICTO, "A1X1",1);

        etiquetteBuilder.addTemplateSegmentLCDCoeff("0.544","M4");
        etiquetteBuilder.addTemplateSegmentLCDCoeff("456.544","M13");

        // MCPT0 is placed on alternances 0 and 1 of A5. MCPT1 and MCPT2 each pair with their own
        // picto, A5X0 and A5X1, on alternances 2 and 3.
        etiquetteBuilder.addTemplateSegmentLCD(0, 0, 0, 0, null,"1", "MCPT0", EnumTypeSegmentEtiquette.NUMERIQUE, "A5",2);
        etiquetteBuilder.addTemplateSegmentLCD(0, 0, 1, 0, null,"1", "MCPT0", EnumTypeSegmentEtiquette.NUMERIQUE, "A5",2);
        etiquetteBuilder.addTemplateSegmentLCD(0, 0, 2, 0, null, "10", "MCPT1",EnumTypeSegmentEtiquette.NUMERIQUE, "A5",2);
        etiquetteBuilder.addTemplateSegmentLCD(0, 0, 2, 0, null, "1", "MCPTX1",EnumTypeSegmentEtiquette.ETAT_PICTO,"A5X0" ,1);
        etiquetteBuilder.addTemplateSegmentLCD(0, 0, 3, 0, null,"15", "MCPT2", EnumTypeSegmentEtiquette.NUMERIQUE,"A5" ,2);
        etiquetteBuilder.addTemplateSegmentLCD(0, 0, 3, 0, null, "1", "MCPTX2",EnumTypeSegmentEtiquette.ETAT_PICTO,"A5X1" ,1);

        // The three M12 operations share the same operands: M0 holds 1254 and M1 holds 1234, so
        // the subtraction works on 1254 - 1234 = 20. Only the page, alternance and fourth argument
        // differ between them.
        etiquetteBuilder.addTemplateSegmentLCDOperation(0, 0, 2, 0, mem0, EnumTypeOperation.SOUSTRACTION, mem1, "M12", EnumTypeSegmentEtiquette.NUMERIQUE,"A0");
        etiquetteBuilder.addTemplateSegmentLCDOperation(0, 0, 3, 0, mem0, EnumTypeOperation.SOUSTRACTION, mem1, "M12", EnumTypeSegmentEtiquette.NUMERIQUE,"A0");
        etiquetteBuilder.addTemplateSegmentLCDOperation(1, 0, 1, 1, mem0, EnumTypeOperation.SOUSTRACTION, mem1, "M12", EnumTypeSegmentEtiquette.NUMERIQUE,"A0");

        etiquetteBuilder.setNumSequencePourPage(0,0);
        etiquetteBuilder.setNumSequencePourPage(1,1);
        // Page 0 gets Long.MAX_VALUE as its page change duration, against 5555 for page 1. The two
        // pages can therefore be told apart by duration as well as by sequence number.
        etiquetteBuilder.setDureeChangementDePagePourPage(0,Long.MAX_VALUE);
        etiquetteBuilder.setDureeChangementDePagePourPage(1,5555L);

        return etiquetteBuilder.getBuild();
    }

    /**
     * M0 = 1235, M12 = 4321, M2 = M0 + M12.
     * @return l'etiquette view ci-dessus
     */
    public Etiquette getEtiquetteState1(){
        EtiquetteBuilder etiquetteBuilder=getDefaultEtiquetteBuilder();

        //M0
        TemplateSegmentLCD tLCDEntier=etiquetteBuilder.addTemplateSegmentLCD("1235","M0");

        //M12
        TemplateSegmentLCD tLCDCoeff=etiquetteBuilder.addTemplateSegmentLCD("4321","M12");

        // With the values above, the addition works on 1235 + 4321 = 5556.
        etiquetteBuilder.addTemplateSegmentLCDOperation(tLCDEntier, EnumTypeOperation.ADDITION,tLCDCoeff,"M2");
        return etiquetteBuilder.getBuild();
    }

    /**
     * Prix sur A0 (M0), avec en option les pictos A1V/A1X1 et le picto A1X4.
     *
     * @param addPictoTargetPicto1 ajoute MV0 = 2 sur A1V et MX0 = 1 sur A1X1
     * @param addPictoTargetPicto2 ajoute MX0 = 1 sur A1X4
     * @param priceToM0 valeur de M0
     * @return l'etiquette
     */
    public Etiquette getEtiquetteStateSimple(boolean addPictoTargetPicto1, boolean addPictoTargetPicto2,String priceToM0){
        EtiquetteBuilder etiquetteBuilder=getDefaultEtiquetteBuilder();
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,null,priceToM0,"M0",EnumTypeSegmentEtiquette.NUMERIQUE,"A0",6);
        // Both flags write memory MX0. With both set, MX0 drives A1X1 and A1X4, and A1V gets MV0.
        if(addPictoTargetPicto1) {
            etiquetteBuilder.addTemplateSegmentLCD(0, 0, 0, 0, null, "2", "MV0", EnumTypeSegmentEtiquette.NUMERO_PICTO_DANS_GROUPE, "A1V",1);
            etiquetteBuilder.addTemplateSegmentLCD(0, 0, 0, 0, null, "1", "MX0", EnumTypeSegmentEtiquette.ETAT_PICTO,"A1X1",1);
        }
        if(addPictoTargetPicto2) {
            etiquetteBuilder.addTemplateSegmentLCD(0, 0, 0, 0, null, "1", "MX0", EnumTypeSegmentEtiquette.ETAT_PICTO,"A1X4",1);
        }

        return etiquetteBuilder.getBuild();
    }


    /**
     * Prix 1 (M0) sur A0 en alternances 0 et 1, Prix 2 (M12),
     * M12 = M0 * M1 (coefficient 43.21) et M2 = M0 + M12.
     * @return l'etiquette view ci-dessus
     */
    public Etiquette getEtiquetteState2() {
        EtiquetteBuilder etiquetteBuilder=getDefaultEtiquetteBuilder();

        //Prix 1
        TemplateSegmentLCD tLCD=etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,EnumTypeValeur.NUMERIQUE,"1234","M0",EnumTypeSegmentEtiquette.NUMERIQUE,"A0",6);

        // This second M0 segment, on alternance 1, is not kept in a variable. The operations below
        // refer only to the alternance 0 segment held in tLCD.
        etiquetteBuilder.addTemplateSegmentLCD(0,0,1,0,EnumTypeValeur.NUMERIQUE,"1234","M0",EnumTypeSegmentEtiquette.NUMERIQUE,"A0",6);

        //Prix 2
        TemplateSegmentLCD tLCD12=etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,EnumTypeValeur.NUMERIQUE,"4321","M12",null,null,6);

        //Coeff connection
        TemplateSegmentLCD tLCD1=etiquetteBuilder.addTemplateSegmentLCD(EnumTypeValeur.COEF,"43.21","M1");
        // M12 is also the target of M0 * M1, with operands 1234 and 43.21, which gives 53321.14.
        etiquetteBuilder.addTemplateSegmentLCDOperation(tLCD,EnumTypeOperation.MULTIPLICATION,tLCD1,"M12");
        //Prix 1 + Prix2
        etiquetteBuilder.addTemplateSegmentLCDOperation(tLCD,EnumTypeOperation.ADDITION,tLCD12,"M2");

        return etiquetteBuilder.getBuild();
    }

    /**
     * Pages 0 et 1 :
     *   MA(0) M0 (si useA0)
     *   MA(1) M1
     * Page 1, alternance 1 :
     *   MA(2) M2
     *
     * @param useA0 ajoute M0 sur A0
     * @return l'etiquette view ci-dessus
     */
    public Etiquette getEtiquetteState3(boolean useA0) {
        EtiquetteBuilder etiquetteBuilder=getDefaultEtiquetteBuilder();

        if(useA0) {
            //Prix 1 A0
            etiquetteBuilder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE, "1234", "M0", EnumTypeSegmentEtiquette.NUMERIQUE, "A0", 6);
            // On page 1 the fourth argument is 1, while page 0 passes 0. The same pair of values
            // is used for M1 just below.
            etiquetteBuilder.addTemplateSegmentLCD(1,0,0,1,EnumTypeValeur.NUMERIQUE,"1234","M0",EnumTypeSegmentEtiquette.NUMERIQUE,"A0",6);
        }
        //Prix 2 A1
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,EnumTypeValeur.NUMERIQUE,"4321","M1",EnumTypeSegmentEtiquette.NUMERIQUE,"A1",6);
        etiquetteBuilder.addTemplateSegmentLCD(1,0,0,1,EnumTypeValeur.NUMERIQUE,"4321","M1",EnumTypeSegmentEtiquette.NUMERIQUE,"A1",6);

        //Prix 3 A2
        etiquetteBuilder.addTemplateSegmentLCD(1,0,1,1,EnumTypeValeur.NUMERIQUE,"4322","M2",EnumTypeSegmentEtiquette.NUMERIQUE,"A2",6);

        return etiquetteBuilder.getBuild();
    }

    /**
     * Page 2 en mode page memoire, M0 sur A0.
     * @return l'etiquette
     */
    public Etiquette getEtiquetteStateWithPage2PageMemoire() {
        EtiquetteBuilder etiquetteBuilder=getDefaultEtiquetteBuilder();

        //Prix 1
        etiquetteBuilder.addTemplateSegmentLCD(2,0,0,0,EnumTypeValeur.NUMERIQUE,null,"M0",EnumTypeSegmentEtiquette.NUMERIQUE,"A0",6)
                .setModeAffichagePage(EnumModeAffichagePage.modeAffichageMemoire);
        // The memoire mode is set both on the segment and on page 2 through a TypePage. Pages 0
        // and 1 get no segment here.
        etiquetteBuilder.setModeAffichagePage(2,new TypePage(true, EnumModeAffichagePage.modeAffichageMemoire));

        return etiquetteBuilder.getBuild();
    }


    /**
     * Les champs modifiable sont :
     * PV
     * PKL
     * ECO
     *
     * Page 0 : etat KNOWN, page 1 : etat UNKNOWN, page 2 : etiquette supprimee.
     *
     * @param article l'article fournissant les valeurs
     * @return le builder
     */
    public EtiquetteBuilder getEtiquetteBuilderWithDeleteAndUnknow(Article article) throws UnknownFieldException {
        EtiquetteBuilder etiquetteBuilder=getDefaultEtiquetteBuilder();

        // These literals must stay equal to CHAMP_PV, CHAMP_PKL and CHAMP_ECO, because getArticle
        // declares the fields through the constants. getValueChamp is the call that can raise the
        // declared UnknownFieldException.
        String champPV=article.getValueChamp("PV");
        String champPKL=article.getValueChamp("PKL");
        String champECO=article.getValueChamp("ECO");

        //PV
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,null,champPV,"M0",EnumTypeSegmentEtiquette.NUMERIQUE,"A0",6);
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,null,"1","MX0",EnumTypeSegmentEtiquette.ETAT_PICTO,"A0X0",6);
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,null,"2","MV0",EnumTypeSegmentEtiquette.NUMERO_PICTO_DANS_GROUPE,"A0V",6);

        //PKL
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,null,champPKL,"M1",EnumTypeSegmentEtiquette.NUMERIQUE,"A1",6);
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,null,"1","MX1",EnumTypeSegmentEtiquette.ETAT_PICTO,"A1X0",6);
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,null,"1","MX1",EnumTypeSegmentEtiquette.ETAT_PICTO,"A1X2",6);
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,null,"1","MV1",EnumTypeSegmentEtiquette.ETAT_PICTO,"A1V1",6);

        //ECO
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,null,champECO,"M2",EnumTypeSegmentEtiquette.NUMERIQUE,"A2",6);
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,null,"1","MX2",EnumTypeSegmentEtiquette.ETAT_PICTO,"A2X0",6);
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,null,"1","MX2",EnumTypeSegmentEtiquette.ETAT_PICTO,"A2X2",6);
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,null,"1","MV2",EnumTypeSegmentEtiquette.ETAT_PICTO,"A2V1",6);

        //Known (0)
        etiquetteBuilder.setInformationLCD(0,0,new ExtendedPattern("KNOWN"),article.getTemplateArticle().getTemplateChamp("ETAT_ARTICLE"));
        etiquetteBuilder.setInformationLCD(0,0,EnumEtiquetteState.STANDARD);

        //Unknown (1)
        etiquetteBuilder.addTemplateSegmentLCD(0,1,0,0,EnumTypeValeur.BITMAP_7_SEGMENTS,UNKNOWN_BITMAP_VALUE,null,EnumTypeSegmentEtiquette.BITMAP_7_SEGMENTS,"A0",35)
                .setModeAffichagePage(EnumModeAffichagePage.modeAffichageDirect);
        etiquetteBuilder.setInformationLCD(0,1,new ExtendedPattern("UNKNOWN"),article.getTemplateArticle().getTemplateChamp("ETAT_ARTICLE"));
        etiquetteBuilder.setInformationLCD(0,1,EnumEtiquetteState.STANDARD);

        //Deleted (2)
        etiquetteBuilder.addTemplateSegmentLCD(0,2,0,0,EnumTypeValeur.BITMAP_7_SEGMENTS,DELETED_BITMAP_VALUE,null,EnumTypeSegmentEtiquette.BITMAP_7_SEGMENTS,"A0",35)
                .setModeAffichagePage(EnumModeAffichagePage.modeAffichageDirect);
        etiquetteBuilder.setInformationLCD(0,2,EnumEtiquetteState.DELETED);

        // The builder is returned rather than built so callers can add segments first.
        // getEtiquetteStateWithDeleteAndUnknowAndPictoBitmap relies on this.
        return etiquetteBuilder;
    }

    /**
     * Etiquette de {@link #getEtiquetteBuilderWithDeleteAndUnknow(Article)} avec en plus
     * le picto A0X0 sur l'information LCD 2 et le picto A0X2 sur l'information LCD 1.
     *
     * @return l'etiquette view ci-dessus
     */
    public Etiquette getEtiquetteStateWithDeleteAndUnknowAndPictoBitmap(Article article,EnumEtiquetteState etat) throws UnknownFieldException {
        EtiquetteBuilder etiquetteBuilder=getEtiquetteBuilderWithDeleteAndUnknow(article);
        //Pictos en affichage direct
        etiquetteBuilder.addTemplateSegmentLCD(0,2,0,0,EnumTypeValeur.PICTO,"1",null,EnumTypeSegmentEtiquette.ETAT_PICTO,"A0X0",1)
                .setModeAffichagePage(EnumModeAffichagePage.modeAffichageDirect);
        etiquetteBuilder.addTemplateSegmentLCD(0,1,0,0,EnumTypeValeur.PICTO,"1",null,EnumTypeSegmentEtiquette.ETAT_PICTO,"A0X2",1)
                .setModeAffichagePage(EnumModeAffichagePage.modeAffichageDirect);
        // getBuild(article, etat) receives the state chosen by the caller, while each information
        // LCD keeps the state set in getEtiquetteBuilderWithDeleteAndUnknow.
        return etiquetteBuilder.getBuild(article,etat);
    }

    /**
     * Les champs modifiable sont :
     * PV
     * PKL
     * ECO
     *
     * @return l'etiquette view ci-dessus
     */
    public Etiquette getEtiquetteStateWithDeleteAndUnknow(Article article,EnumEtiquetteState etat) throws UnknownFieldException {
        return getEtiquetteBuilderWithDeleteAndUnknow(article).getBuild(article,etat);
    }

    public static Article getArticle(Map<String,String> mapValues) throws UnknownFieldException {
        // All fields are declared on the template before newInstance creates the article.
        // "ETAT_ARTICLE" is needed by getEtiquetteBuilderWithDeleteAndUnknow and must stay
        // declared.
        TemplateArticle templateArticle=new TemplateArticle();
        templateArticle.addTemplateChamp(new TemplateChamp(CHAMP_IKL));
        templateArticle.addTemplateChamp(new TemplateChamp(CHAMP_PKL));
        templateArticle.addTemplateChamp(new TemplateChamp(CHAMP_ECO));
        templateArticle.addTemplateChamp(new TemplateChamp(CHAMP_PV));
        templateArticle.addTemplateChamp(new TemplateChamp("ETAT_ARTICLE"));

        Article article=templateArticle.newInstance();
        // A key missing from mapValues yields null through Map.get, and that null is passed to
        // setValueChamp as is.
        article.setValueChamp("ETAT_ARTICLE",mapValues.get("ETAT_ARTICLE"));
        article.setValueChamp(CHAMP_PV,mapValues.get(CHAMP_PV));
        article.setValueChamp(CHAMP_IKL,mapValues.get(CHAMP_IKL));
        article.setValueChamp(CHAMP_PKL,mapValues.get(CHAMP_PKL));
        article.setValueChamp(CHAMP_ECO,mapValues.get(CHAMP_ECO));

        return article;
    }

    /**
     * Comportant :
     *  > Alternance 0 et 3 Défini
     *
     * Vue :
     * Alternance 0
     * 		MA(0) M0
     * Alternance 1
     * 		MA(0) M1
     * Alternance 2
     * 		MA(0) M2
     *
     * Alternance 0
     * 		MA(1) M0
     * Alternance 1
     * 		MA(1) M1
     */
    public Etiquette getEtiquetteScenario2AlternanceEt3Defini(){
        EtiquetteBuilder etiquetteBuilder=getDefaultEtiquetteBuilder();

        //Alternance 0
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,EnumTypeValeur.NUMERIQUE,"","M0",EnumTypeSegmentEtiquette.NUMERIQUE,"A0",6);

        //Alternance 1
        etiquetteBuilder.addTemplateSegmentLCD(0,0,1,0,EnumTypeValeur.NUMERIQUE,"","M1",EnumTypeSegmentEtiquette.NUMERIQUE,"A0",6);

        //Alternance 2
        etiquetteBuilder.addTemplateSegmentLCD(0,0,2,0,EnumTypeValeur.NUMERIQUE,"","M2",EnumTypeSegmentEtiquette.NUMERIQUE,"A0",6);

        //Alternance 0
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,EnumTypeValeur.NUMERIQUE,"","M0",EnumTypeSegmentEtiquette.NUMERIQUE,"A1",6);

        //Alternance 1
        etiquetteBuilder.addTemplateSegmentLCD(0,0,1,0,EnumTypeValeur.NUMERIQUE,"","M1",EnumTypeSegmentEtiquette.NUMERIQUE,"A1",6);


        return etiquetteBuilder.getBuild();
    }

    /**
     * Comportant :
     *  > Vue 0, alternance 0 -> 3 Défini
     *
     * Vue :
     * Alternance 0
     *      MA(3) M0
     * Alternance 1
     *      MA(3) M1
     * Alternance 2
     *      MA(3) M2
     * Alternance 3
     *      MA(3) M3
     * Alternance 0
     *      MA(1) M1
     * Alternance 1
     *      MA(1) M2
     * Alternance 2
     *      MA(1) M3
     * Alternance 0
     *      MA(0) M10
     */
    public Etiquette getEtiquetteScenario1SequenceDefini(){
        EtiquetteBuilder etiquetteBuilder=getDefaultEtiquetteBuilder();

        //Alternance 0
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,EnumTypeValeur.NUMERIQUE,"","M0",EnumTypeSegmentEtiquette.NUMERIQUE,"A3",6);

        //Alternance 1
        etiquetteBuilder.addTemplateSegmentLCD(0,0,1,0,EnumTypeValeur.NUMERIQUE,"","M1",EnumTypeSegmentEtiquette.NUMERIQUE,"A3",6);

        //Alternance 2
        etiquetteBuilder.addTemplateSegmentLCD(0,0,2,0,EnumTypeValeur.NUMERIQUE,"","M2",EnumTypeSegmentEtiquette.NUMERIQUE,"A3",6);

        //Alternance 3
        etiquetteBuilder.addTemplateSegmentLCD(0,0,3,0,EnumTypeValeur.NUMERIQUE,"","M3",EnumTypeSegmentEtiquette.NUMERIQUE,"A3",6);

        //Alternance 0
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,EnumTypeValeur.NUMERIQUE,"","M1",EnumTypeSegmentEtiquette.NUMERIQUE,"A1",6);

        //Alternance 1
        etiquetteBuilder.addTemplateSegmentLCD(0,0,1,0,EnumTypeValeur.NUMERIQUE,"","M2",EnumTypeSegmentEtiquette.NUMERIQUE,"A1",6);

        //Alternance 2
        etiquetteBuilder.addTemplateSegmentLCD(0,0,2,0,EnumTypeValeur.NUMERIQUE,"","M3",EnumTypeSegmentEtiquette.NUMERIQUE,"A1",6);

        //Alternance 0
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,EnumTypeValeur.NUMERIQUE,"","M10",EnumTypeSegmentEtiquette.NUMERIQUE,"A0",6);

        return etiquetteBuilder.getBuild();
    }

    /**
     * Valeur du champ PV sur A1 (M1), non affichée si elle vaut 0,
     * avec les pictos A1X0 et A1X1 (MX1) rattachés.
     */
    public Etiquette getEtiquetteScenario1AvecTemplateSegmentLCDNePasAfficherSiVaut0(Article article) throws UnknownFieldException {
        EtiquetteBuilder etiquetteBuilder=getDefaultEtiquetteBuilder();

        // M1 on A1 takes its value from the PV field through the pattern ".{2}". The pictos below
        // are attached to this segment's own list instead of being added to the builder.
        TemplateSegmentLCD tLCD=etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,EnumTypeValeur.NUMERIQUE,null,"M1",EnumTypeSegmentEtiquette.NUMERIQUE,"A1",new ExtendedPattern(".{2}"),article.getTemplateArticle().getTemplateChamp(CHAMP_PV));
        // Display is suppressed when the value is zero. The attached A1X0 and A1X1 pictos are what
        // shows whether they follow that rule.
        tLCD.setEstAffichableSiValeurVautZero(false);

        TemplateSegmentLCD templateSegmentLCD1=etiquetteBuilder.createTemplateSegmentLCD(EnumTypeSegmentEtiquette.ETAT_PICTO,"A1X0","MX1","1");
        TemplateSegmentLCD templateSegmentLCD2=etiquetteBuilder.createTemplateSegmentLCD(EnumTypeSegmentEtiquette.ETAT_PICTO,"A1X1","MX1","1");
        tLCD.getListeTemplateSegmentLCD().add(templateSegmentLCD1);
        tLCD.getListeTemplateSegmentLCD().add(templateSegmentLCD2);

        return etiquetteBuilder.getBuild(article,EnumEtiquetteState.STANDARD);
    }

    /**
     * Branchement conditionnel sur le champ PV (motif "1"), non affichable si la valeur vaut 0,
     * avec les pictos A1X0 et A1X1 (MX1) rattachés.
     */
    public Etiquette getEtiquetteScenarioNePasAfficherValeurAvecUnBranchementConditionnel(Article article) throws UnknownFieldException {
        EtiquetteBuilder etiquetteBuilder=getDefaultEtiquetteBuilder();

        // This conditional segment has no value type, value, memory, segment type or target. Only
        // the pattern "1" on PV and the attached pictos define it.
        TemplateSegmentLCD tLCD=etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,null,null,null,null,null,new ExtendedPattern("1"),article.getTemplateArticle().getTemplateChamp(CHAMP_PV));
        tLCD.setEstAffichableSiValeurVautZero(false);

        TemplateSegmentLCD templateSegmentLCD1=etiquetteBuilder.createTemplateSegmentLCD(EnumTypeSegmentEtiquette.ETAT_PICTO,"A1X0","MX1","1");
        TemplateSegmentLCD templateSegmentLCD2=etiquetteBuilder.createTemplateSegmentLCD(EnumTypeSegmentEtiquette.ETAT_PICTO,"A1X1","MX1","1");
        tLCD.getListeTemplateSegmentLCD().add(templateSegmentLCD1);
        tLCD.getListeTemplateSegmentLCD().add(templateSegmentLCD2);

        return etiquetteBuilder.getBuild(article,EnumEtiquetteState.STANDARD);
    }

    /**
     * Comportant :
     *  > Page 0, alternance 0 sur A3 sans memoire
     *  > Page 1, alternance 1 sur A0 sans memoire
     */
    public Etiquette getEtiquetteScenario2SequenceDefini(){
        EtiquetteBuilder etiquetteBuilder=getDefaultEtiquetteBuilder();

        //Page 0
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,null,null,null,EnumTypeSegmentEtiquette.NUMERIQUE,"A3",6);
        etiquetteBuilder.addTemplateSegmentLCD(0,0,1,0,EnumTypeValeur.NUMERIQUE,"","M1",EnumTypeSegmentEtiquette.NUMERIQUE,"A3",6);
        etiquetteBuilder.addTemplateSegmentLCD(0,0,2,0,EnumTypeValeur.NUMERIQUE,"","M2",EnumTypeSegmentEtiquette.NUMERIQUE,"A3",6);
        etiquetteBuilder.addTemplateSegmentLCD(0,0,3,0,EnumTypeValeur.NUMERIQUE,"","M3",EnumTypeSegmentEtiquette.NUMERIQUE,"A3",6);

        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,EnumTypeValeur.NUMERIQUE,"","M1",EnumTypeSegmentEtiquette.NUMERIQUE,"A1",6);
        etiquetteBuilder.addTemplateSegmentLCD(0,0,1,0,EnumTypeValeur.NUMERIQUE,"","M2",EnumTypeSegmentEtiquette.NUMERIQUE,"A1",6);
        etiquetteBuilder.addTemplateSegmentLCD(0,0,2,0,EnumTypeValeur.NUMERIQUE,"","M3",EnumTypeSegmentEtiquette.NUMERIQUE,"A1",6);

        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,EnumTypeValeur.NUMERIQUE,"","M10",EnumTypeSegmentEtiquette.NUMERIQUE,"A0",6);
        etiquetteBuilder.addTemplateSegmentLCD(0,0,1,0,EnumTypeValeur.NUMERIQUE,"","M11",EnumTypeSegmentEtiquette.NUMERIQUE,"A0",6);

        //Page 1
        etiquetteBuilder.addTemplateSegmentLCD(1,0,0,1,EnumTypeValeur.NUMERIQUE,"","M8",EnumTypeSegmentEtiquette.NUMERIQUE,"A3",6);
        etiquetteBuilder.addTemplateSegmentLCD(1,0,1,1,EnumTypeValeur.NUMERIQUE,"","M8",EnumTypeSegmentEtiquette.NUMERIQUE,"A3",6);
        etiquetteBuilder.addTemplateSegmentLCD(1,0,0,1,EnumTypeValeur.NUMERIQUE,"","M8",EnumTypeSegmentEtiquette.NUMERIQUE,"A0",6);
        etiquetteBuilder.addTemplateSegmentLCD(1,0,1,1,null,null,null,EnumTypeSegmentEtiquette.NUMERIQUE,"A0",0);

        return etiquetteBuilder.getBuild();
    }

    /**
     * Adresse longue affichée sur chaque afficheur, avec la memoire de même indice,
     * en partant du dernier afficheur.
     */
    public Etiquette getEtiquetteScenarioEAN(String[] targetMemoire,String[] targetAfficheur){

        EtiquetteBuilder etiquetteBuilder=getDefaultEtiquetteBuilder();

        // The loop runs from the last display down to the first: for {"A0", "A1"}, A1 is added
        // before A0. targetMemoire must hold at least targetAfficheur.length entries, otherwise
        // indexing throws ArrayIndexOutOfBoundsException. Empty arrays add no segment.
        for(int i=targetAfficheur.length-1;i>=0;i--) {
            String afficheur = targetAfficheur[i];
            etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,EnumTypeValeur.ADRESSE_LONGUE,"1",targetMemoire[i],EnumTypeSegmentEtiquette.NUMERIQUE,afficheur,0);
        }
        return etiquetteBuilder.getBuild();
    }

    /**
     * Scénario avec les champs de l'article :
     * PV sur A0 (M0), PKL sur A1 (M1), ECO sur A2 (M2),
     * IKL pilote les pictos A1X2 ("K") et A1X3 ("L").
     *
     * Les champs modifiable sont :
     * PV
     * PKL
     * ECO
     *
     * @return l'etiquette view ci-dessus
     */
    public Etiquette getEtiquetteScenario1(String adresseLongue, Article article) throws UnknownFieldException {
        // These names must match the CHAMP_* constants used by getArticle, or getValueChamp cannot
        // find the fields.
        String champPV=article.getValueChamp("PV");
        String champIKL=article.getValueChamp("IKL");
        String champPKL=article.getValueChamp("PKL");
        String champECO=article.getValueChamp("ECO");

        EtiquetteBuilder etiquetteBuilder=getDefaultEtiquetteBuilder();

        //PV
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0, EnumTypeValeur.NUMERIQUE,champPV,"M0", EnumTypeSegmentEtiquette.NUMERIQUE,"A0",6);
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,EnumTypeValeur.PICTO, "1","MX0",EnumTypeSegmentEtiquette.ETAT_PICTO, "A0X0",1);
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,EnumTypeValeur.NUMERO_PICTO, "2","MV0",EnumTypeSegmentEtiquette.NUMERO_PICTO_DANS_GROUPE, "A0V",1);

        //PKL
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0, EnumTypeValeur.NUMERIQUE,champPKL,"M1", EnumTypeSegmentEtiquette.NUMERIQUE,"A1",6);

        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,EnumTypeValeur.PICTO, "1","MX1",EnumTypeSegmentEtiquette.ETAT_PICTO, "A1X0",1);
        // The IKL value drives two pictos on memory MX1: A1X2 matches the pattern "K" and A1X3
        // matches "L".
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,EnumTypeValeur.PICTO, champIKL,"MX1",EnumTypeSegmentEtiquette.ETAT_PICTO, "A1X2",new ExtendedPattern("K"),article.getTemplateArticle().getTemplateChamp(CHAMP_IKL));
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,EnumTypeValeur.PICTO, champIKL,"MX1",EnumTypeSegmentEtiquette.ETAT_PICTO, "A1X3",new ExtendedPattern("L"),article.getTemplateArticle().getTemplateChamp(CHAMP_IKL));
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,EnumTypeValeur.PICTO, "1","MV1",EnumTypeSegmentEtiquette.ETAT_PICTO, "A1V1",1);

        //ECO
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0, EnumTypeValeur.NUMERIQUE,champECO,"M2", EnumTypeSegmentEtiquette.NUMERIQUE,"A2",6);
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,EnumTypeValeur.PICTO, "1","MX2",EnumTypeSegmentEtiquette.ETAT_PICTO, "A2X0",1);
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,EnumTypeValeur.PICTO, "1","MX2",EnumTypeSegmentEtiquette.ETAT_PICTO, "A2X1",1);
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,EnumTypeValeur.NUMERO_PICTO, "1","MV2",EnumTypeSegmentEtiquette.ETAT_PICTO, "A2V1",1);

        return etiquetteBuilder.getBuild(article,EnumEtiquetteState.STANDARD);
    }

    /**
     * The default builder passes true and sets the default store code and long address.
     * getDefaultEtiquetteBuilderAlpha differs only in passing false.
     */
    public EtiquetteBuilder getDefaultEtiquetteBuilder(){
        EtiquetteBuilder etiquetteBuilder=new EtiquetteBuilder(true);
        etiquetteBuilder.setCodeMagasin(DEFAULT_STORE_CODE);
        etiquetteBuilder.setAdresseLongue(DEFAULT_SHELF_LABEL_ADDRESS);

        return etiquetteBuilder;
    }

    public EtiquetteBuilder getDefaultEtiquetteBuilderAlpha(){
        EtiquetteBuilder etiquetteBuilder=new EtiquetteBuilder(false);
        etiquetteBuilder.setCodeMagasin(DEFAULT_STORE_CODE);
        etiquetteBuilder.setAdresseLongue(DEFAULT_SHELF_LABEL_ADDRESS);

        return etiquetteBuilder;
    }

    /**
     * Scénario pour la gestion du code alphanumerique.
     * On affiche une valeur alphanumerique sur l'afficheur MA4.
     * On affiche une valeur numerique sur l'afficheur MA1 (M0).
     */
    public Etiquette getEtiquetteScenarioAlpha1(String memoryForMA4,int maxLengthForMemoryForMA4,String valueToMA1,String valueToMA4) {
        EtiquetteBuilder etiquetteBuilder=getDefaultEtiquetteBuilderAlpha();

        //On affiche une valeur numerique sur le afficheur MA1 (M0).
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,EnumTypeValeur.NUMERIQUE,valueToMA1,"M0",EnumTypeSegmentEtiquette.NUMERIQUE,"A1",6);

        //On affiche une valeur alphanumerique sur le afficheur MA4.
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,null,valueToMA4,memoryForMA4,EnumTypeSegmentEtiquette.ALPHANUMERIQUE,"A4",maxLengthForMemoryForMA4);

        return etiquetteBuilder.getBuild();
    }

    /**
     * On Affiche une valeur numeric sur le afficheur MA0
     * @return l'etiquette
     */
    public Etiquette getEtiquetteScenarioNumericToNumeric(String memoryForMA0,int maxLengthForMemoryForMA0,String valueToMA0) {
        EtiquetteBuilder etiquetteBuilder=getDefaultEtiquetteBuilderAlpha();

        //On affiche une valeur numerique sur le afficheur MA0.
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,EnumTypeValeur.NUMERIQUE,valueToMA0,memoryForMA0,EnumTypeSegmentEtiquette.NUMERIQUE,"A0",maxLengthForMemoryForMA0);

        return etiquetteBuilder.getBuild();
    }

    /**
     * Valeur numerique sur un afficheur MA4
     * @return l'etiquette
     */
    public Etiquette getEtiquetteScenarioMemoireNumeriqueToAfficheurAlpha(String memoryForMA4,int maxLengthForMemoryForMA4,String valueToMA4) {
        EtiquetteBuilder etiquetteBuilder=getDefaultEtiquetteBuilderAlpha();

        //On affiche une valeur numerique sur le afficheur MA4.
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,EnumTypeValeur.NUMERIQUE,valueToMA4,memoryForMA4,EnumTypeSegmentEtiquette.NUMERIQUE,"A4",maxLengthForMemoryForMA4);

        return etiquetteBuilder.getBuild();
    }

    /**
     * Scénario pour la gestion du code alphanumerique.
     * On affiche une valeur alpha sur le afficheur MA4.
     */
    public Etiquette getEtiquetteScenarioNumeriqueAvecNumericToAlpha(String memoryForMA4,int maxLengthForMemoryForMA4,String valueToMA4) {
        // This alphanumeric scenario uses the default builder created with true, not
        // getDefaultEtiquetteBuilderAlpha as the other alpha scenarios do.
        EtiquetteBuilder etiquetteBuilder=getDefaultEtiquetteBuilder();

        //On affiche une valeur alphanumerique sur le afficheur MA4.
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,EnumTypeValeur.ALPHA,valueToMA4,memoryForMA4,EnumTypeSegmentEtiquette.ALPHANUMERIQUE,"A4",maxLengthForMemoryForMA4);

        return etiquetteBuilder.getBuild();
    }


    /**
     * Création d'une étiquette comportant une memoire compteur qui alimente tous les picto.
     * @param memoireCompteur la memoire du compteur
     * @return l'etiquette
     */
    public Etiquette getEtiquetteScenarioMemoireCompteurAvecActivationTousPicto(String memoireCompteur){
        EtiquetteBuilder etiquetteBuilder=getDefaultEtiquetteBuilder();
        // This adds ten pictos, A5X0 to A5X9, all on the same counter memory with value "1".
        for(int i=0;i<10;i++) {
            etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,EnumTypeValeur.PICTO,"1", memoireCompteur, EnumTypeSegmentEtiquette.ETAT_PICTO, "A5X" + i,1);
        }
        return etiquetteBuilder.getBuild();
    }

    /**
     * Création d'une étiquette comportant une memoire compteur qui n'active aucun picto.
     * @param memoireCompteur la memoire du compteur.
     * @return l'etiquette.
     */
    public Etiquette getEtiquetteScenarioMemoireCompteurAvecActivationAucunPicto(String memoireCompteur){
        EtiquetteBuilder etiquetteBuilder=getDefaultEtiquetteBuilder();
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0,EnumTypeValeur.PICTO,"0", memoireCompteur, EnumTypeSegmentEtiquette.ETAT_PICTO, "A5X0",1);
        return etiquetteBuilder.getBuild();
    }

    /**
     * Création d'une étiquette comportant une memoire compteur qui n'alimente pas tous les picto,
     * et une valeur sur A0.
     * @param memoireCompteur la memoire du compteur.
     * @param numPictoToSetTo1 numero des picto a mettre a 1.
     * @return l'etiquette.
     */
    public Etiquette getEtiquetteScenarioMemoireCompteurAvecActivationCertainsPictoEtUneAlternancesSurA0(String memoireCompteur, int[] numPictoToSetTo1){
        EtiquetteBuilder etiquetteBuilder=getDefaultEtiquetteBuilder();
        // Each entry becomes target "A5X" + n; for example {0, 3} gives A5X0 and A5X3. A repeated
        // entry adds the segment twice, and an empty array adds none.
        for(int pictoToSetTo1:numPictoToSetTo1) {
            etiquetteBuilder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", memoireCompteur, EnumTypeSegmentEtiquette.ETAT_PICTO, "A5X" + pictoToSetTo1, 1);
        }
        // A0 gets value "1" on M0 with length 0, next to the counter pictos.
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,0, EnumTypeValeur.NUMERIQUE,"1","M0",EnumTypeSegmentEtiquette.NUMERIQUE,"A0",0);

        return etiquetteBuilder.getBuild();
    }

    /**
     * Création d'une étiquette comportant une memoire compteur qui n'alimente pas tous les picto.
     * @param memoireCompteur la memoire du compteur.
     * @param numPictoToSetTo1 numero des picto a mettre a 1.
     * @return l'etiquette.
     */
    public Etiquette getEtiquetteScenarioMemoireCompteurAvecActivationCertainsPicto(String memoireCompteur, int[] numPictoToSetTo1){
        EtiquetteBuilder etiquetteBuilder=getDefaultEtiquetteBuilder();
        for(int pictoToSetTo1:numPictoToSetTo1) {
            etiquetteBuilder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.PICTO, "1", memoireCompteur, EnumTypeSegmentEtiquette.ETAT_PICTO, "A5X" + pictoToSetTo1, 1);
        }
        return etiquetteBuilder.getBuild();
    }

    /**
     * Création d'une étiquette ayant tous les picto en picto système.
     * @return l'etiquette
     */
    public Etiquette getEtiquetteScenarioAllPictoAsSystem(){
        EtiquetteBuilder etiquetteBuilder=getDefaultEtiquetteBuilder();
        // The pictos are added in the order X0, X1, X3, X2. Only X0 (battery) and X3 (recent RX)
        // use the blinking picto type.
        etiquetteBuilder.addTemplateSegmentLCDRoot(EnumTypeValeur.PICTO_SYS_PILE,"1","MX", EnumTypeSegmentEtiquette.ETAT_PICTO_CLIGNOTANT,"X0");
        etiquetteBuilder.addTemplateSegmentLCDRoot(EnumTypeValeur.PICTO_SYS_RX,"1","MX", EnumTypeSegmentEtiquette.ETAT_PICTO,"X1");
        etiquetteBuilder.addTemplateSegmentLCDRoot(EnumTypeValeur.PICTO_SYS_RX_RECENTE,"1","MX", EnumTypeSegmentEtiquette.ETAT_PICTO_CLIGNOTANT,"X3");
        etiquetteBuilder.addTemplateSegmentLCDRoot(EnumTypeValeur.PICTO_SYS_INFO,"1","MX", EnumTypeSegmentEtiquette.ETAT_PICTO,"X2");
        return etiquetteBuilder.getBuild();
    }
    /**
     * Création d'une étiquette ayant les picto X1 et X2 dans le T general.
     */
    public Etiquette getEtiquetteScenarioX1EtX2Picto(String valueX1,String valueX2){
        EtiquetteBuilder etiquetteBuilder=getDefaultEtiquetteBuilder();
        etiquetteBuilder.addTemplateSegmentLCDRoot(EnumTypeValeur.PICTO,valueX1,"MX", EnumTypeSegmentEtiquette.ETAT_PICTO,"X1");
        etiquetteBuilder.addTemplateSegmentLCDRoot(EnumTypeValeur.PICTO,valueX2,"MX", EnumTypeSegmentEtiquette.ETAT_PICTO,"X2");
        return etiquetteBuilder.getBuild();
    }

    /**
     * Création d'une étiquette ayant tous les picto dans le T general.
     */
    public Etiquette getEtiquetteScenarioAllPictoAsGeneral(){
        EtiquetteBuilder etiquetteBuilder=getDefaultEtiquetteBuilder();
        etiquetteBuilder.addTemplateSegmentLCDRoot(EnumTypeValeur.PICTO,"1","MX", EnumTypeSegmentEtiquette.ETAT_PICTO,"X0");
        etiquetteBuilder.addTemplateSegmentLCDRoot(EnumTypeValeur.PICTO,"1","MX", EnumTypeSegmentEtiquette.ETAT_PICTO_CLIGNOTANT,"X1");
        etiquetteBuilder.addTemplateSegmentLCDRoot(EnumTypeValeur.PICTO,"1","MX", EnumTypeSegmentEtiquette.ETAT_PICTO,"X2");
        etiquetteBuilder.addTemplateSegmentLCDRoot(EnumTypeValeur.PICTO,"1","MX", EnumTypeSegmentEtiquette.ETAT_PICTO_CLIGNOTANT,"X3");
        return etiquetteBuilder.getBuild();
    }

    /**
     * Création d'une étiquette ayant juste 4 picto clignotant dans un segment portable.
     */
    public Etiquette getEtiquetteScenarioAllPictoPortableClignotant(){
        EtiquetteBuilder etiquetteBuilder=getDefaultEtiquetteBuilder();
        etiquetteBuilder.addTemplateSegmentLCDRoot(EnumTypeValeur.PICTO_PORTABLE,"1","MX", EnumTypeSegmentEtiquette.ETAT_PICTO_CLIGNOTANT,"X0");
        etiquetteBuilder.addTemplateSegmentLCDRoot(EnumTypeValeur.PICTO_PORTABLE,"1","MX", EnumTypeSegmentEtiquette.ETAT_PICTO_CLIGNOTANT,"X1");
        etiquetteBuilder.addTemplateSegmentLCDRoot(EnumTypeValeur.PICTO_PORTABLE,"1","MX", EnumTypeSegmentEtiquette.ETAT_PICTO_CLIGNOTANT,"X2");
        etiquetteBuilder.addTemplateSegmentLCDRoot(EnumTypeValeur.PICTO_PORTABLE,"1","MX", EnumTypeSegmentEtiquette.ETAT_PICTO_CLIGNOTANT,"X3");
        return etiquetteBuilder.getBuild();
    }

    /**
     * Création d'une étiquette ayant un picto actif sur le segment donné.
     */
    public Etiquette getEtiquetteScenarioPicto(String targetSegment){
        EtiquetteBuilder etiquetteBuilder=getDefaultEtiquetteBuilder();
        etiquetteBuilder.addTemplateSegmentLCDRoot(EnumTypeValeur.PICTO,"1","MX", EnumTypeSegmentEtiquette.ETAT_PICTO,targetSegment);
        return etiquetteBuilder.getBuild();
    }

    /**
     * Création d'une étiquette ayant un picto portable clignotant sur le segment donné.
     */
    public Etiquette getEtiquetteScenarioPictoPortableClignotant(String targetSegment){
        EtiquetteBuilder etiquetteBuilder=getDefaultEtiquetteBuilder();
        etiquetteBuilder.addTemplateSegmentLCDRoot(EnumTypeValeur.PICTO_PORTABLE,"1","MX", EnumTypeSegmentEtiquette.ETAT_PICTO_CLIGNOTANT,targetSegment);
        return etiquetteBuilder.getBuild();
    }

    /**
     * Template de l'etiquette de {@link #getBuilderEtiquettePageMemoire()}.
     *
     * @return le template de l'etiquette
     */
    public TemplateEtiquette getTemplateEtiquettePageMemoire(){
        // The whole etiquette is built only to read its template, so this template matches
        // getEtiquettePageMemoire.
        EtiquetteBuilder etiquetaBuilder=getBuilderEtiquettePageMemoire();
        return etiquetaBuilder.getBuild().getTemplateEtiquette();
    }

    /**
     * Etiquette a 7 pages :
     *
     * Page 0 : A0 M0, A1 M10, A2 M5, A3 sans memoire
     * Page 1 : A0 M14, A1 M10
     * Page 2 : A0 M14, A3 M10
     * Page 3 : A0 M14, A3 M10, A2 adresse longue
     * Page 4 (sequence) : A1 M14 = 10, A2 M10 = 8
     * Page 5 (sequence) : A0 M14 = 10, A3 M10 = 8
     * Page 6 : A0 etat pile, A2 adresse longue, A3 M4
     *
     * @return le builder
     */
    public EtiquetteBuilder getBuilderEtiquettePageMemoire(){
        EtiquetteBuilder etiquetteBuilder=getDefaultEtiquetteBuilder();
        // The default mode is memoire for pages 0 to 3, switched to sequence for pages 4 and 5,
        // and set back at the end for page 6. The position of segment additions relative to these
        // calls therefore matters.
        etiquetteBuilder.setDefaultModeAffichagePage(EnumModeAffichagePage.modeAffichageMemoire);

        //Page 0
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,-1,EnumTypeValeur.NUMERIQUE,null,"M0",EnumTypeSegmentEtiquette.NUMERIQUE,"A0",0);
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,-1,EnumTypeValeur.NUMERIQUE,null,"M10",EnumTypeSegmentEtiquette.NUMERIQUE,"A1",0);
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,-1,EnumTypeValeur.NUMERIQUE,null,"M5",EnumTypeSegmentEtiquette.NUMERIQUE,"A2",0);
        // A3 on page 0 has no memory.
        etiquetteBuilder.addTemplateSegmentLCD(0,0,0,-1,EnumTypeValeur.NUMERIQUE,null,null,EnumTypeSegmentEtiquette.NUMERIQUE,"A3",0);
        etiquetteBuilder.setModeAffichagePage(0,new TypePage(true, EnumModeAffichagePage.modeAffichageDirect));

        //Page 1
        etiquetteBuilder.addTemplateSegmentLCD(1,0,0,-1,EnumTypeValeur.NUMERIQUE,null,"M14",EnumTypeSegmentEtiquette.NUMERIQUE,"A0",0);
        etiquetteBuilder.addTemplateSegmentLCD(1,0,0,-1,EnumTypeValeur.NUMERIQUE,null,"M10",EnumTypeSegmentEtiquette.NUMERIQUE,"A1",0);
        etiquetteBuilder.setModeAffichagePage(1,new TypePage(true, EnumModeAffichagePage.modeAffichageDirect));

        //Page 2
        etiquetteBuilder.addTemplateSegmentLCD(2,0,0,-1,EnumTypeValeur.NUMERIQUE,null,"M14",EnumTypeSegmentEtiquette.NUMERIQUE,"A0",0);
        etiquetteBuilder.addTemplateSegmentLCD(2,0,0,-1,EnumTypeValeur.NUMERIQUE,null,"M10",EnumTypeSegmentEtiquette.NUMERIQUE,"A3",0);
        etiquetteBuilder.setModeAffichagePage(2,new TypePage(true, EnumModeAffichagePage.modeAffichageDirect));

        //Page 3
        etiquetteBuilder.addTemplateSegmentLCD(3,0,0,-1,EnumTypeValeur.NUMERIQUE,null,"M14",EnumTypeSegmentEtiquette.NUMERIQUE,"A0",0);
        etiquetteBuilder.addTemplateSegmentLCD(3,0,0,-1,EnumTypeValeur.NUMERIQUE,null,"M10",EnumTypeSegmentEtiquette.NUMERIQUE,"A3",0);
        // The long address on page 3 carries the value "1" and its own direct mode, while the one
        // on page 6 has a null value.
        etiquetteBuilder.addTemplateSegmentLCD(3,0,0,-1,EnumTypeValeur.ADRESSE_LONGUE,"1",null,EnumTypeSegmentEtiquette.BITMAP_7_SEGMENTS,"A2",0).setModeAffichagePage(EnumModeAffichagePage.modeAffichageDirect);
        etiquetteBuilder.setModeAffichagePage(3,new TypePage(true, EnumModeAffichagePage.modeAffichageDirect));

        //Pages 4 et 5 en mode sequence
        etiquetteBuilder.setDefaultModeAffichagePage(EnumModeAffichagePage.modeAffichageSequence);
        etiquetteBuilder.addTemplateSegmentLCD(4,0,0,0,EnumTypeValeur.NUMERIQUE,"10","M14",EnumTypeSegmentEtiquette.NUMERIQUE,"A1",0);
        etiquetteBuilder.addTemplateSegmentLCD(4,0,0,0,EnumTypeValeur.NUMERIQUE,"8","M10",EnumTypeSegmentEtiquette.NUMERIQUE,"A2",0);
        // Page 4 is the only page given TypePage(false, ...); all other pages here pass true.
        etiquetteBuilder.setModeAffichagePage(4,new TypePage(false, EnumModeAffichagePage.modeAffichageSequence));

        etiquetteBuilder.addTemplateSegmentLCD(5,0,0,1,EnumTypeValeur.NUMERIQUE,"10","M14",EnumTypeSegmentEtiquette.NUMERIQUE,"A0",0);
        etiquetteBuilder.addTemplateSegmentLCD(5,0,0,1,EnumTypeValeur.NUMERIQUE,"8","M10",EnumTypeSegmentEtiquette.NUMERIQUE,"A3",0);
        etiquetteBuilder.setModeAffichagePage(5,new TypePage(true, EnumModeAffichagePage.modeAffichageSequence));

        etiquetteBuilder.setDefaultModeAffichagePage(EnumModeAffichagePage.modeAffichageMemoire);

        //Page 6 : informations LCD
        etiquetteBuilder.addTemplateSegmentLCD(6,0,0,-1,EnumTypeValeur.ETAT_PILE,null,null,EnumTypeSegmentEtiquette.BITMAP_7_SEGMENTS,"A0",0).setModeAffichagePage(EnumModeAffichagePage.modeAffichageDirect);
        etiquetteBuilder.addTemplateSegmentLCD(6,0,0,-1,EnumTypeValeur.ADRESSE_LONGUE,null,null,EnumTypeSegmentEtiquette.BITMAP_7_SEGMENTS,"A2",0).setModeAffichagePage(EnumModeAffichagePage.modeAffichageDirect);
        etiquetteBuilder.addTemplateSegmentLCD(6,0,0,-1,EnumTypeValeur.NUMERIQUE,null,"M4",EnumTypeSegmentEtiquette.NUMERIQUE,"A3",0);
        etiquetteBuilder.setModeAffichagePage(6,new TypePage(true, EnumModeAffichagePage.modeAffichageDirect));

        return etiquetteBuilder;
    }

    /**
     * Etiquette de {@link #getBuilderEtiquettePageMemoire()}.
     *
     * @return l'etiquette
     */
    public Etiquette getEtiquettePageMemoire(){
        EtiquetteBuilder etiquetaBuilder=getBuilderEtiquettePageMemoire();
        return etiquetaBuilder.getBuild();
    }

    /**
     * Picto de la memoire MX0 sur la virgule A0V0, valeur 1535 en M0 sur A0.
     */
    public Etiquette getEtiquetteAffichageVirguleSurMemoireX(){
        EtiquetteBuilder etiquetteBuilder=getDefaultEtiquetteBuilder();

        // An MX memory is placed on a comma target (A0V0) here. setTypeSegment turns the
        // short-form segment into an ETAT_PICTO.
        etiquetteBuilder.addTemplateSegmentLCD("1","MX0","A0V0").setTypeSegment(EnumTypeSegmentEtiquette.ETAT_PICTO);

        etiquetteBuilder.addTemplateSegmentLCD("1535","M0","A0");

        return etiquetteBuilder.getBuild();
    }

    /**
     * Picto de la memoire MV0 sur A0X0, valeur 1535 en M0 sur A0.
     */
    public Etiquette getEtiquetteAffichageNonVirguleSurMemoireV(){
        EtiquetteBuilder etiquetteBuilder=getDefaultEtiquetteBuilder();

        // This is the reverse mismatch: an MV memory on the picto target A0X0.
        etiquetteBuilder.addTemplateSegmentLCD("1","MV0","A0X0").setTypeSegment(EnumTypeSegmentEtiquette.ETAT_PICTO);
        etiquetteBuilder.addTemplateSegmentLCD("1535","M0","A0");

        return etiquetteBuilder.getBuild();
    }

    /**
     * Deux virgules A0V0 et A0V1 actives sur la même memoire MV0.
     */
    public Etiquette getEtiquetteAffichageVirguleIncoherent(){
        EtiquetteBuilder etiquetteBuilder=getDefaultEtiquetteBuilder();

        // Two commas, A0V0 and A0V1, are both set to "1" on the same memory MV0.
        etiquetteBuilder.addTemplateSegmentLCD("1","MV0","A0V0").setTypeSegment(EnumTypeSegmentEtiquette.ETAT_PICTO);
        etiquetteBuilder.addTemplateSegmentLCD("1","MV0","A0V1").setTypeSegment(EnumTypeSegmentEtiquette.ETAT_PICTO);
        etiquetteBuilder.addTemplateSegmentLCD("1535","M0","A0");

        return etiquetteBuilder.getBuild();
    }

    /**
     * Afficheur avec une valeur entière et des pictos sans memoire
     */
    public Etiquette getEtiquetteAffichageMemoireIncoherent(){
        EtiquetteBuilder etiquetteBuilder=getDefaultEtiquetteBuilder();

        // These pictos have a null memory and surround the valued A0 segment on M0.
        etiquetteBuilder.addTemplateSegmentLCD("1",null,"A0X0").setTypeSegment(EnumTypeSegmentEtiquette.ETAT_PICTO);
        etiquetteBuilder.addTemplateSegmentLCD("1535","M0","A0");
        etiquetteBuilder.addTemplateSegmentLCD("1",null,"A0X1").setTypeSegment(EnumTypeSegmentEtiquette.ETAT_PICTO);

        return etiquetteBuilder.getBuild();
    }

    /**
     * Etiquette avec une valeur sur A0 (M0) et une valeur par défaut à 0.
     * @return l'etiquette
     */
    public Etiquette getEtiquetteScenarioTropGrandeValeurPourAfficheurAvecValeurParDefautAZero(String value,boolean estAffichableSiValeurVaut0){
        EtiquetteBuilder etiquetteBuilder=getDefaultEtiquetteBuilder();

        // The value is passed unchanged. The default value "0" and the display flag are what the
        // scenario varies.
        TemplateSegmentLCD template=etiquetteBuilder.addTemplateSegmentLCD(value,"M0","A0");
        template.setValeurParDefaut("0");
        template.setEstAffichableSiValeurVautZero(estAffichableSiValeurVaut0);

        return etiquetteBuilder.getBuild();
    }

    /**
     * Etiquette en page memoire comportant des affichages directs sur A2 et A3.
     * @return l'etiquette
     */
    public Etiquette getEtiquetteAffichageMemoireAvecAffichagesDirects() {
        EtiquetteBuilder etiquetaBuilder=getDefaultEtiquetteBuilder();

        etiquetaBuilder.addTemplateSegmentLCD(0,0,0,-1,EnumTypeValeur.NUMERIQUE,"10","M0",EnumTypeSegmentEtiquette.NUMERIQUE,"A0",0);

        etiquetaBuilder.addTemplateSegmentLCD(0,0,0,-1,EnumTypeValeur.NUMERIQUE,"5","M10",EnumTypeSegmentEtiquette.NUMERIQUE,"A1",0);

        //Affichages directs sans memoire
        etiquetaBuilder.addTemplateSegmentLCD(0,0,0,-1,EnumTypeValeur.NUMERIQUE,"10",null,EnumTypeSegmentEtiquette.NUMERIQUE,"A2",0).setModeAffichagePage(EnumModeAffichagePage.modeAffichageDirect);
        etiquetaBuilder.addTemplateSegmentLCD(0,0,0,-1,EnumTypeValeur.NUMERIQUE,"5",null,EnumTypeSegmentEtiquette.NUMERIQUE,"A3",35).setModeAffichagePage(EnumModeAffichagePage.modeAffichageDirect);
        etiquetaBuilder.setModeAffichagePage(0,new TypePage(true, EnumModeAffichagePage.modeAffichageMemoire));

        return etiquetaBuilder.getBuild();
    }
}
