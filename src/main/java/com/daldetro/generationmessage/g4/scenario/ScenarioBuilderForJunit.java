/*
 * Builds G4 labels for JUnit tests from one label template that all calls share. Static
 * initialisers create a single EtiquetteBuilder, seven article fields and a TemplateArticle. They
 * then bind the fields to named LCD segments: a main and a secondary price, each with comma and
 * currency segments, plus stock, barcode, text and static image. The seven-argument buildEtiquette
 * fills a new Article from that template, sets the long address on the shared builder and builds
 * the label; the shorter overloads pass null for the values they lack. Static getters expose the
 * shared template objects, and main prints a default template screen set as XML.
 */
package com.daldetro.generationmessage.g4.scenario;

import com.daldetro.assistant.XStreamEmetteurHelper;
import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.article.UnknownFieldException;
import com.daldetro.commun.mixte.transfertobject.image.FileImageReference;
import com.daldetro.commun.mixte.transfertobject.template.ExtendedPattern;
import com.daldetro.commun.mixte.transfertobject.template.TemplateArticle;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.configuration.entite.configuration.TemplateScreenModelConfiguration;
import com.daldetro.core.entite.etiquette.EnumEtiquetteState;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.template.TemplateAlternance;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.entite.template.TemplatePage;
import com.daldetro.generationmessage.g4.service.HelperTestG4Factorization;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.daldetro.template_screen_model.test.entite.scenario.TemplateScreenBuilderForJunit;
import com.daldetro.tools.testunitaire.EtiquetteBuilder;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;
import java.util.List;

public class ScenarioBuilderForJunit {

    /**
     * This one builder is reused by every buildEtiquette call; its template is configured once in
     * the static blocks, and buildEtiquette only sets its long address before each build.
     */
    private static final EtiquetteBuilder ETIQUETTE_BUILDER;
    /**
     * Taken from the builder right after it is created; getTemplateEtiquette returns this same
     * object, not a copy.
     */
    public static final TemplateEtiquette TEMPLATE_ETIQUETTE;

    static {
        // Java runs static blocks and static field initialisers in declaration order, so this
        // builder exists before the second static block below configures it.
        ETIQUETTE_BUILDER = new EtiquetteBuilder(true);
        TEMPLATE_ETIQUETTE = ETIQUETTE_BUILDER.getTemplateEtiquette();
    }

    private static final TemplateArticle TEMPLATE_ARTICLE = new TemplateArticle();

    private static final TemplateChamp CHAMP_EAN = new TemplateChamp("EAN");
    /**
     * Only the EAN, label and two price fields get a pattern in the static block; this field,
     * STOCK_ZONE and PICTO_ZONE get none.
     */
    private static final TemplateChamp CHAMP_BAR_CODE = new TemplateChamp("CHAMP_BAR_CODE");
    private static final TemplateChamp CHAMP_LIBELLE = new TemplateChamp("CHAMP_LIBELLE");
    private static final TemplateChamp CHAMP_PRIX_PRINCIPAL = new TemplateChamp("CHAMP_PRIX_PRINCIPAL");
    private static final TemplateChamp CHAMP_PRIX_SECONDAIRE = new TemplateChamp("CHAMP_PRIX_SECONDAIRE");
    private static final TemplateChamp STOCK_ZONE = new TemplateChamp("STOCK_ZONE");
    /**
     * Its key "STATIC_IMAGE_ZONE" is the same string used as the segment name it is bound to
     * below.
     */
    private static final TemplateChamp PICTO_ZONE = new TemplateChamp("STATIC_IMAGE_ZONE");

    /**
     * Both price zones use these fixed values, whereas in DirtyScenarioBuilder the caller picks
     * them.
     */
    private static final String PRICE_ZONE_DECIMAL_SEPARATOR = ",";
    private static final String PRICE_ZONE_MONEY_SIGN = "\u20AC";


    /**
     * The order in which fields are added here is the order handed to TEMPLATE_ARTICLE;
     * getTemplateChampList returns a copy of this list.
     */
    private static final List<TemplateChamp> TEMPLATE_CHAMP_LIST = new ArrayList<TemplateChamp>();


    static {

        CHAMP_EAN.setExtendedPattern(new ExtendedPattern("\\d{13}"));

        CHAMP_LIBELLE.setExtendedPattern(new ExtendedPattern(".*"));

        // This is the same price pattern as in DirtyScenarioBuilder: optional spaces, up to five
        // digits, a dot and two decimals, as in "125.72".
        CHAMP_PRIX_PRINCIPAL.setExtendedPattern(new ExtendedPattern("(\\ )*(\\d{1,5})\\.\\d{2,2}"));

        CHAMP_PRIX_SECONDAIRE.setExtendedPattern(new ExtendedPattern("(\\ )*(\\d{1,5})\\.\\d{2,2}"));

        TEMPLATE_CHAMP_LIST.add(CHAMP_EAN);
        TEMPLATE_CHAMP_LIST.add(CHAMP_LIBELLE);
        TEMPLATE_CHAMP_LIST.add(CHAMP_PRIX_PRINCIPAL);
        TEMPLATE_CHAMP_LIST.add(CHAMP_PRIX_SECONDAIRE);
        TEMPLATE_CHAMP_LIST.add(CHAMP_BAR_CODE);
        TEMPLATE_CHAMP_LIST.add(STOCK_ZONE);
        TEMPLATE_CHAMP_LIST.add(PICTO_ZONE);

        // Set once the list holds all seven fields; buildEtiquette stores a value under each of
        // those seven keys on articles made from this template.
        TEMPLATE_ARTICLE.setTemplateChampListe(TEMPLATE_CHAMP_LIST);


        // Each price zone gets a value segment bound to its field, plus constant comma and
        // currency segments whose value is the sixth argument.
        ETIQUETTE_BUILDER.addTemplateSegmentLCD(0, 0, 0, 0, null, null, null, null, "MAIN_PRICE_ZONE", new ExtendedPattern(".*"), CHAMP_PRIX_PRINCIPAL).setLongueurMax(40);
        ETIQUETTE_BUILDER.addTemplateSegmentLCD(0, 0, 0, 0, null, PRICE_ZONE_DECIMAL_SEPARATOR, null, null, "MAIN_PRICE_ZONE_COMMA", 0);
        ETIQUETTE_BUILDER.addTemplateSegmentLCD(0, 0, 0, 0, null, PRICE_ZONE_MONEY_SIGN, null, null, "MAIN_PRICE_ZONE_EURO", 0);

        ETIQUETTE_BUILDER.addTemplateSegmentLCD(0, 0, 0, 0, null, null, null, null, "SECONDARY_PRICE_ZONE", new ExtendedPattern(".*"), CHAMP_PRIX_SECONDAIRE).setLongueurMax(40);
        ETIQUETTE_BUILDER.addTemplateSegmentLCD(0, 0, 0, 0, null, PRICE_ZONE_DECIMAL_SEPARATOR, null, null, "SECONDARY_PRICE_ZONE_COMMA", 0);
        ETIQUETTE_BUILDER.addTemplateSegmentLCD(0, 0, 0, 0, null, PRICE_ZONE_MONEY_SIGN, null, null, "SECONDARY_PRICE_ZONE_EURO", 0);

        ETIQUETTE_BUILDER.addTemplateSegmentLCD(0, 0, 0, 0, null, null, null, null, "STOCK", new ExtendedPattern(".*"), STOCK_ZONE).setLongueurMax(40);

        // ".+" needs at least one character; when the bar code is hidden, buildEtiquette writes
        // "0" into this field, and this segment is given setEstAffichableSiValeurVautZero(false).
        ETIQUETTE_BUILDER.addTemplateSegmentLCD(0, 0, 0, 0, null, null, null, null, "ZONE_BARCODE", new ExtendedPattern(".+"), CHAMP_BAR_CODE).setEstAffichableSiValeurVautZero(false);
        ETIQUETTE_BUILDER.addTemplateSegmentLCD(0, 0, 0, 0, null, null, null, null, "TEXT_ZONE", new ExtendedPattern(".*"), CHAMP_LIBELLE).setLongueurMax(40);
        // ".+" does not match the empty string that buildEtiquette stores when showStaticImage is
        // false, and it does match "IMAGE" when the flag is true.
        ETIQUETTE_BUILDER.addTemplateSegmentLCD(0, 0, 0, 0, null, null, null, null, "STATIC_IMAGE_ZONE", new ExtendedPattern(".+"), PICTO_ZONE);

        // Needs a first page, LCD and alternance to exist at this point (get(0) or next() throws
        // otherwise); both G4 screen numbers are set to 1.
        final TemplateAlternance templateAlternance = ETIQUETTE_BUILDER.getTemplateBuild().getListeTemplatePage().get(0).getListeTemplateLCD().iterator().next().getListeTemplateAlternance().get(0);
        templateAlternance.setNumScreenMemoryG4(1);
        templateAlternance.setIdTemplateScreenG4(1);

        // Appends an empty second page, so the page configured above stays at index 0.
        ETIQUETTE_BUILDER.getTemplateBuild().getListeTemplatePage().add(new TemplatePage());
        ETIQUETTE_BUILDER.getTemplateBuild().setIdentifiantTypeEtiquette("G4_Family_Medium_BW_V1");
    }

    public Etiquette buildEtiquette(String ean, String prixPrincipal, String labelText, boolean showStaticImage) throws UnknownFieldException {
        return buildEtiquette(ean, prixPrincipal, labelText, showStaticImage, false);
    }

    /**
     * Returns null when all four texts are null and both flags are false; the ean alone does not
     * count as something to display, and null values for some fields are passed to setValueChamp
     * as they are.
     */
    public Etiquette buildEtiquette(String ean, String prixPrincipal, String prixSecondary, String labelText, String stock, boolean showStaticImage,
                                    boolean showBarCode) throws UnknownFieldException {
        // nothing to display
        if (prixPrincipal == null && prixSecondary == null && labelText == null && stock == null && !showBarCode && !showStaticImage) {
            return null;
        }
        Article article = TEMPLATE_ARTICLE.newInstance();
        article.setCodeArticle(new CodeArticle(EnumTypeCodeArticle.EAN, ean));
        article.setValueChamp(CHAMP_EAN.getCle(), ean);
        article.setValueChamp(CHAMP_LIBELLE.getCle(), labelText);
        article.setValueChamp(CHAMP_PRIX_PRINCIPAL.getCle(), prixPrincipal);
        article.setValueChamp(CHAMP_PRIX_SECONDAIRE.getCle(), prixSecondary);
        article.setValueChamp(STOCK_ZONE.getCle(), stock);
        // When shown, the bar code is the EAN padded with "0" to 13 by the helper; when hidden,
        // the field holds "0" rather than an empty string.
        article.setValueChamp(CHAMP_BAR_CODE.getCle(), showBarCode ? HelperTestG4Factorization.pad(ean, 13, "0") : "0");
        article.setValueChamp(PICTO_ZONE.getCle(), showStaticImage ? "IMAGE" : "");
        // The address is set on the shared builder just before getBuild, so the build uses the
        // address of this call; unlike DirtyScenarioBuilder, it is the padded EAN with no leading
        // "0" added.
        ETIQUETTE_BUILDER.setAdresseLongue(HelperTestG4Factorization.pad(ean, 13, "0"));
        return ETIQUETTE_BUILDER.getBuild(article, EnumEtiquetteState.STANDARD);
    }

    public Etiquette buildEtiquette(String ean, String prixPrincipal, String labelText, boolean showStaticImage, boolean showBarCode) throws UnknownFieldException {
        // Passes null for the secondary price and the stock.
        return buildEtiquette(ean, prixPrincipal, null, labelText, null, showStaticImage, showBarCode);
    }

    public Etiquette buildEtiquette(String ean, String prixPrincipal, String prixSecondary, String labelText, boolean showStaticImage, boolean showBarCode) throws UnknownFieldException {
        // Passes null only for the stock.
        return buildEtiquette(ean, prixPrincipal, prixSecondary, labelText, null, showStaticImage, showBarCode);
    }

    public TemplateScreenSet buildDefaultTemplateScreenSet() throws IllegalAccessException, InstantiationException {
        // Each call makes a new TemplateScreenBuilderForJunit; the checked exceptions declared
        // here can only come from this call.
        return new TemplateScreenBuilderForJunit().buildDefaultTemplateScreenSet(false);
    }

    public TemplateScreenSet buildDefaultTemplateScreenSetWithRelativeImagePaths() throws IllegalAccessException, InstantiationException {
        return new TemplateScreenBuilderForJunit().buildDefaultTemplateScreenSet(true);
    }


    public static void main(String[] args) {
        final XStream xstream = XStreamEmetteurHelper.buildXStream();
        xstream.registerConverter(new Converter() {
            @Override
            public void marshal(Object o, HierarchicalStreamWriter writer, MarshallingContext context) {
                FileImageReference fileImageReference = (FileImageReference) o;
                // replaceFirst removes the first "test" anywhere in the name, not only as a
                // prefix: "img/test/a.png" becomes "img//a.png".
                String fileName = fileImageReference.getFileName().replaceFirst("test", "");
                writer.startNode("fileName");
                writer.setValue(fileName);
                writer.endNode();
            }

            @Override
            public Object unmarshal(HierarchicalStreamReader hierarchicalStreamReader, UnmarshallingContext context) {
                FileImageReference fileImageReference = new FileImageReference();
                hierarchicalStreamReader.moveDown();
                fileImageReference.setFileName(hierarchicalStreamReader.getValue());
                hierarchicalStreamReader.moveUp();
                return fileImageReference;
            }

            @Override
            public boolean canConvert(Class aClass) {
                return aClass == FileImageReference.class;
            }
        });

        // Prints the screen set that DirtyScenarioBuilder builds without relative image paths, not
        // one from TemplateScreenBuilderForJunit.
        System.out.println(xstream.toXML(new TemplateScreenModelConfiguration(new DirtyScenarioBuilder().buildDefaultTemplateScreenSet())));
    }

    /**
     * Returns the shared instance that buildEtiquette creates its articles from, not a copy.
     */
    public static TemplateArticle getTemplateArticle() {
        return TEMPLATE_ARTICLE;
    }

    /**
     * Returns a new ArrayList, so adding or removing entries leaves the shared list unchanged; the
     * TemplateChamp objects in it are still the shared ones.
     */
    public static List<TemplateChamp> getTemplateChampList() {
        return new ArrayList<TemplateChamp>(TEMPLATE_CHAMP_LIST);
    }

    public static TemplateEtiquette getTemplateEtiquette() {
        return TEMPLATE_ETIQUETTE;
    }
}
