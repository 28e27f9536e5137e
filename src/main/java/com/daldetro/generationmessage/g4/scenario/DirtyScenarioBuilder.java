/*
 * Builds one G4 label (Etiquette) for tests from an EAN, a main price and a label text, and hands
 * out the default template screen sets made by DirtyTemplateScreenBuilder. The shorter
 * buildEtiquette overloads fill in defaults and delegate to the seven-argument one. That method
 * declares three article fields with regex patterns, fills an Article, binds those fields to named
 * LCD segments of an EtiquetteBuilder and asks the builder for the finished label. Each call of
 * that method creates its own EtiquetteBuilder and TemplateArticle. The main method prints the
 * relative-path screen set as XML through XStream, using a custom FileImageReference converter.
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
import com.daldetro.generationmessage.g4.assistant.G4FactorizationHelper;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.daldetro.template_screen_model.test.entite.scenario.DirtyTemplateScreenBuilder;
import com.daldetro.tools.testunitaire.EtiquetteBuilder;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class DirtyScenarioBuilder {

    /**
     * Delegates with showBarCode false, so no ZONE_BARCODE segment is added; the currency sign and
     * decimal separator then come from the five-argument overload.
     */
    public Etiquette buildEtiquette(String ean, String prixPrincipal, String labelText, boolean showStaticImage) throws UnknownFieldException {
        return buildEtiquette(ean, prixPrincipal, labelText, showStaticImage, false);
    }


    /**
     * priceZoneMoneySign and priceZoneDecimalSeparator become the sixth argument of the
     * PRICE_ZONE_EURO and PRICE_ZONE_COMMA segments, and showStaticImage becomes "1" or "0" on
     * STATIC_IMAGE_ZONE.
     */
    public Etiquette buildEtiquette(String ean, String prixPrincipal, String labelText, boolean showStaticImage,
                                    boolean showBarCode, String priceZoneMoneySign, String priceZoneDecimalSeparator) throws UnknownFieldException {
        final EtiquetteBuilder etiquetteBuilder = new EtiquetteBuilder(true);

        final TemplateArticle templateArticle = new TemplateArticle();
        final TemplateChamp templateChampEan = new TemplateChamp("EAN");
        // \d{13} accepts exactly thirteen digits, which is why the value stored in this field
        // below is cut to 13 characters.
        templateChampEan.setExtendedPattern(new ExtendedPattern("\\d{13}"));
        templateArticle.addTemplateChamp(templateChampEan);

        final TemplateChamp templateChampLabel = new TemplateChamp("LIBELLE");
        templateChampLabel.setExtendedPattern(new ExtendedPattern(".*"));
        templateArticle.addTemplateChamp(templateChampLabel);

        final TemplateChamp templateChampPrix = new TemplateChamp("PRIXPRINCIPAL");
        // Matched against the whole value, this accepts optional leading spaces, one to five
        // digits, a dot and exactly two decimals: "123.56" and "  99.00" match, while "123,56" and
        // "123.5" do not.
        templateChampPrix.setExtendedPattern(new ExtendedPattern("(\\ )*(\\d{1,5})\\.\\d{2,2}"));
        templateArticle.addTemplateChamp(templateChampPrix);

        Article article = templateArticle.newInstance();
        // The code article takes the helper's padded EAN as it comes, without the 13-character cut
        // that is applied to the EAN field below.
        article.setCodeArticle(new CodeArticle(EnumTypeCodeArticle.EAN, G4FactorizationHelper.padWithChar(ean, "0", 13)));


        // the EAN field only accepts 13 digits
        String eanPadded = G4FactorizationHelper.padWithChar(ean, "0", 13);
        // Drops anything past the thirteenth character of the padded value; shorter results are
        // kept exactly as the helper returned them.
        if (eanPadded.length() > 13) {
            eanPadded = eanPadded.substring(0, 13);
        }
        article.setValueChamp("EAN", eanPadded);
        article.setValueChamp("LIBELLE", labelText);
        article.setValueChamp("PRIXPRINCIPAL", prixPrincipal);

        // Each value segment is bound to its TemplateChamp so the builder can take its value from
        // the article; the price and text segments also get setLongueurMax(40).
        etiquetteBuilder.addTemplateSegmentLCD(0, 0, 0, 0, null, null, null, null, "PRICE_ZONE", new ExtendedPattern(".*"), templateChampPrix).setLongueurMax(40);
        // Without the flag no barcode segment exists at all, rather than an empty one.
        if (showBarCode) {
            etiquetteBuilder.addTemplateSegmentLCD(0, 0, 0, 0, null, null, null, null, "ZONE_BARCODE", new ExtendedPattern(".*"), templateChampEan);
        }
        etiquetteBuilder.addTemplateSegmentLCD(0, 0, 0, 0, null, null, null, null, "TEXT_ZONE", new ExtendedPattern(".*"), templateChampLabel).setLongueurMax(40);
        // Constant segments take their value from the sixth argument instead of from an article
        // field; here it is "1" or "0" for the static image.
        etiquetteBuilder.addTemplateSegmentLCD(0, 0, 0, 0, null, showStaticImage ? "1" : "0", null, null, "STATIC_IMAGE_ZONE", 0);

        etiquetteBuilder.addTemplateSegmentLCD(0, 0, 0, 0, null, priceZoneDecimalSeparator, null, null, "PRICE_ZONE_COMMA", 0);
        etiquetteBuilder.addTemplateSegmentLCD(0, 0, 0, 0, null, priceZoneMoneySign, null, null, "PRICE_ZONE_EURO", 0);

        // Reaches the first alternance of the first LCD on the first page, so the builder must
        // hold at least one of each by now, otherwise get(0) or next() throws; both G4 screen
        // numbers are then fixed to 1.
        final TemplateAlternance templateAlternance = etiquetteBuilder.getTemplateBuild().getListeTemplatePage().get(0).getListeTemplateLCD().iterator().next().getListeTemplateAlternance().get(0);
        templateAlternance.setNumScreenMemoryG4(1);
        templateAlternance.setIdTemplateScreenG4(1);

        etiquetteBuilder.getTemplateBuild().setIdentifiantTypeEtiquette("G4_Family_BigScreen_RGBW_V1");

        // The long address is "0" followed by the raw, unpadded EAN: "1234567890123" gives
        // "01234567890123".
        etiquetteBuilder.setAdresseLongue("0" + ean);
        return etiquetteBuilder.getBuild(article, EnumEtiquetteState.STANDARD);
    }


    public Etiquette buildEtiquette(String ean, String prixPrincipal, String labelText, boolean showStaticImage, boolean showBarCode) throws UnknownFieldException {
        return buildEtiquette(ean, prixPrincipal, labelText, showStaticImage, showBarCode, "\u20AC", ",");
    }

    public TemplateScreenSet buildDefaultTemplateScreenSet() {
        // Passes false for the relative-image-path flag; the next method passes true.
        return DirtyTemplateScreenBuilder.buildDefaultTemplateScreenSet(false);
    }

    public TemplateScreenSet buildDefaultTemplateScreenSetWithRelativeImagePaths() {
        return DirtyTemplateScreenBuilder.buildDefaultTemplateScreenSet(true);
    }



    /**
     * Writes to standard output the XML of a TemplateScreenModelConfiguration that wraps the
     * relative-path screen set.
     */
    public static void main(String[] args) throws Exception {
        final XStream xstream = XStreamEmetteurHelper.buildXStream();
        xstream.registerConverter(new Converter() {
            @Override
            public void marshal(Object o, HierarchicalStreamWriter writer, MarshallingContext context) {
                FileImageReference fileImageReference = (FileImageReference) o;
                // replaceFirst takes a regex, but "test/" has no special characters, so this drops
                // the first literal "test/": "img/test/a.png" becomes "img/a.png", and a name
                // without it is written unchanged.
                String fileName = fileImageReference.getFileName().replaceFirst("test/", "");
                writer.startNode("fileName");
                writer.setValue(fileName);
                writer.endNode();
            }

            @Override
            public Object unmarshal(HierarchicalStreamReader hierarchicalStreamReader, UnmarshallingContext context) {
                FileImageReference fileImageReference = new FileImageReference();
                // Expects the single child node that marshal writes and takes its text as the file
                // name; the "test/" removed on writing is not added back.
                hierarchicalStreamReader.moveDown();
                fileImageReference.setFileName(hierarchicalStreamReader.getValue());
                hierarchicalStreamReader.moveUp();
                return fileImageReference;
            }

            @Override
            public boolean canConvert(Class type) {
                // Requires an exact class match, so subclasses of FileImageReference are not
                // handled by this converter.
                return type == FileImageReference.class;
            }
        });

        System.out.println(xstream.toXML(new TemplateScreenModelConfiguration(new DirtyScenarioBuilder().buildDefaultTemplateScreenSetWithRelativeImagePaths())));
    }

}
