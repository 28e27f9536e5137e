/*
 * Configures an XStream instance so configuration and template XML can be read and written with
 * short element names instead of fully qualified class names. initXStreamAlias must run on the
 * instance before any toXML or fromXML call, since aliases, omitted fields and converters only
 * affect later work on that instance. Besides the short aliases, several package-qualified names
 * are mapped onto current classes so XML carrying those names still resolves. Some fields are
 * dropped, and the pattern fields of TemplateChamp and TemplateLabel are renamed and given a
 * custom converter.
 */
package com.daldetro.commun.mixte.assistant;

import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;
import com.daldetro.commun.mixte.transfertobject.configuration.ConfigurationHistorise;
import com.daldetro.commun.mixte.transfertobject.configuration.ConfigurationHistoriseDescription;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisablePluCodeCleTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisablePluCodeMsiTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisablePluTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisableTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisableUpcTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.PoidsVariableTO;
import com.daldetro.commun.mixte.transfertobject.configuration.data.clean.AutoCleanConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dayrepeat.DayRepeatConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.EtiquetteInitialisationConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.ModeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.PictoModeConfigTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.config.BipperRawConfiguration;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.fsk.EmetteurFSKConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.mixte.BufferEmetteurQpskFsk36KAnd38K8ConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.mixte.EnumTransmissionMode;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk.BufferEmetteurQPSKConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk.UnEmetteurQPSKConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.EtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.bimode.ConfigurationLCDAllTO;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.ConfigurationAccessImageInputManagerMultiFile;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.ConfigurationAccessInputManagerMultiFile;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.ConfigurationInputManager;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.EnumGroovyCorrigerType;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.EnumTemplateLine;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.TemplateLine;
import com.daldetro.commun.mixte.transfertobject.configuration.option.OptionConfiguration;
import com.daldetro.commun.mixte.transfertobject.configuration.template.ListTemplateChampTauxChangeConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.impl.TransmissionSystemConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.valuelist.FieldValueList;
import com.daldetro.commun.mixte.transfertobject.configuration.valuelist.FieldValueListConfiguration;
import com.daldetro.commun.mixte.transfertobject.impression.TemplateLabel;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.commun.mixte.transfertobject.version.ProgramVersion;
import com.thoughtworks.xstream.XStream;

public class XStreamCommunMixteHelper {

    /**
     * Order matters where a class gets several aliases: every alias is accepted when reading, but
     * the one registered last for a class is the name used when writing it.
     */
    public static void initXStreamAlias(XStream xStream) {
        xStream.alias("ProgramVersion", ProgramVersion.class);
        // ALIAS INPUTMANAGER
        xStream.alias("com.daldetro.inputmanager.entite.process.ConfigurationInputManager", ConfigurationInputManager.class);
        xStream.alias("ConfigurationInputManager", ConfigurationInputManager.class);
        xStream.alias("com.daldetro.inputmanager.entite.process.parser.EnumGroovyCorrigerType", EnumGroovyCorrigerType.class);
        xStream.alias("EnumGroovyCorrigerType", EnumGroovyCorrigerType.class);
        xStream.alias("com.daldetro.inputmanager.entite.process.parser.EnumTemplateLine", EnumTemplateLine.class);
        xStream.alias("EnumTemplateLine", EnumTemplateLine.class);
        xStream.alias("com.daldetro.inputmanager.entite.process.TemplateLine", TemplateLine.class);
        xStream.alias("TemplateLine", TemplateLine.class);
        // These aliases define the element names in the stored XML, so renaming one changes the
        // written format, and XML that uses the previous name no longer resolves to the class.
        xStream.alias("EtiquetteConfigurationTO", EtiquetteConfigurationTO.class);
        xStream.alias("ConfigurationLCDAllTO", ConfigurationLCDAllTO.class);
        xStream.alias("ConfigurationHistorise", ConfigurationHistorise.class);
        xStream.alias("ConfigurationHistoriseDescription", ConfigurationHistoriseDescription.class);

        // ConfigurationType is nested inside AbstractConfiguration; without this alias it would be
        // written under its qualified nested-class name.
        xStream.alias("ConfigurationType", AbstractConfiguration.ConfigurationType.class);
        xStream.alias("AutoCleanConfigurationTO", AutoCleanConfigurationTO.class);

        xStream.alias("DayRepeatConfigurationTO", DayRepeatConfigurationTO.class);
        xStream.alias("DPConfigurationTO", DPConfigurationTO.class);
        xStream.alias("CodeArticleUtilisablePluCodeCleTO", CodeArticleUtilisablePluCodeCleTO.class);

        xStream.alias("CodeArticleUtilisableTO", CodeArticleUtilisableTO.class);
        xStream.alias("CodeArticleUtilisablePluCodeMsiTO", CodeArticleUtilisablePluCodeMsiTO.class);
        xStream.alias("ModeEtiquetteTO", ModeEtiquetteTO.class);
        xStream.alias("BipperRawConfiguration", BipperRawConfiguration.class);
        xStream.alias("PictoModeConfigTO", PictoModeConfigTO.class);
        xStream.alias("PoidsVariableTO", PoidsVariableTO.class);
        xStream.alias("CodeArticleUtilisablePluTO", CodeArticleUtilisablePluTO.class);
        xStream.alias("CodeArticleUtilisableUpcTO", CodeArticleUtilisableUpcTO.class);
        
        xStream.alias("EmetteurFSKConfigurationTO", EmetteurFSKConfigurationTO.class);
        xStream.alias("BufferEmetteurQpskFsk36KAnd38K8ConfigurationTO", BufferEmetteurQpskFsk36KAnd38K8ConfigurationTO.class);
        xStream.alias("BufferEmetteurQPSKConfigurationTO", BufferEmetteurQPSKConfigurationTO.class);
        xStream.alias("UnEmetteurQPSKConfigurationTO", UnEmetteurQPSKConfigurationTO.class);

        xStream.alias("BufferEmetteurQPSKConfigurationTO", BufferEmetteurQPSKConfigurationTO.class);
        xStream.alias("BufferEmetteurQPSKConfigurationTO", BufferEmetteurQPSKConfigurationTO.class);
        xStream.alias("BufferEmetteurQpskFsk36KAnd38K8ConfigurationTO", BufferEmetteurQpskFsk36KAnd38K8ConfigurationTO.class);
        xStream.alias("EnumTransmissionMode", EnumTransmissionMode.class);
        xStream.alias("EmetteurFSKConfigurationTO", EmetteurFSKConfigurationTO.class);
        xStream.alias("EtiquetteConfigurationTO", EtiquetteConfigurationTO.class);
        xStream.alias("ConfigurationAccessInputManagerMultiFile", ConfigurationAccessInputManagerMultiFile.class);
        xStream.alias("ConfigurationAccessImageInputManagerMultiFile", ConfigurationAccessImageInputManagerMultiFile.class);
        xStream.alias("OptionConfiguration", OptionConfiguration.class);
        xStream.alias("ListTemplateChampTauxChangeConfigurationTO", ListTemplateChampTauxChangeConfigurationTO.class);
        xStream.alias("TransmissionSystemConfigurationTO", TransmissionSystemConfigurationTO.class);
        xStream.alias("FieldValueListConfiguration", FieldValueListConfiguration.class);
        xStream.alias("FieldValueList", FieldValueList.class);

        // TemplateLabel goes through TemplateLabelConverter, which accepts only that exact class
        // and fills in a missing alignment when reading.
        xStream.registerConverter(new TemplateLabelConverter(xStream));
        // typeVersion of ProgramVersion is neither written nor read, and an element of that name
        // in incoming XML is skipped instead of causing an error.
        xStream.omitField(ProgramVersion.class, "typeVersion");
        // Transition
        xStream.alias("com.daldetro.commun.mixte.transfertobject.configuration.etiquette.v4.EtiquetteConfigurationV4TO", EtiquetteConfigurationTO.class);
        xStream.alias("com.daldetro.commun.mixte.transfertobject.configuration.etiquette.v2.EtiquetteConfigurationV2TO", EtiquetteConfigurationTO.class);
        xStream.alias("com.daldetro.commun.mixte.transfertobject.configuration.dp.EtiquetteV2InitialisationConfigurationTO", EtiquetteInitialisationConfigurationTO.class);
        xStream.alias("com.daldetro.commun.mixte.transfertobject.configuration.dp.EtiquetteV4InitialisationConfigurationTO", EtiquetteInitialisationConfigurationTO.class);
        // Because it is registered after the two qualified names above, this short alias is the
        // name used when writing EtiquetteInitialisationConfigurationTO.
        xStream.alias("EtiquetteInitialisationConfigurationTO", EtiquetteInitialisationConfigurationTO.class);

        // Both LCD names resolve to ConfigurationLCDAllTO on reading.
        xStream.alias("com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.v4.ConfigurationLCDV4TO", ConfigurationLCDAllTO.class);
        xStream.alias("com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.v2.ConfigurationLCDV2TO", ConfigurationLCDAllTO.class);

        // Omitted fields are left out of the output and ignored in the input, so XML that still
        // contains uri or the three dureeCadenceAffichage fields loads without an unknown-element
        // error.
        xStream.omitField(BufferEmetteurQPSKConfigurationTO.class, "uri");
        xStream.omitField(EmetteurFSKConfigurationTO.class, "uri");
        xStream.omitField(EtiquetteConfigurationTO.class, "dureeCadenceAffichageClignotement");
        xStream.omitField(EtiquetteConfigurationTO.class, "dureeCadenceAffichageScrolling");
        xStream.omitField(EtiquetteConfigurationTO.class, "dureeCadenceAffichageTemporisationPictogrammeInformationRecente");

        // The Java field extendedPattern of TemplateChamp appears as element pattern, and its
        // value goes through ExtendedPatternConverter instead of the default mapping; aliasField
        // and registerLocalConverter both take the Java field name, not the XML name.
        xStream.aliasField("pattern", TemplateChamp.class, "extendedPattern");
        xStream.registerLocalConverter(TemplateChamp.class, "extendedPattern", new ExtendedPatternConverter(xStream));
        
        // Same for TemplateLabel under the element name patternCondition; this local converter
        // still applies because TemplateLabelConverter delegates to ReflectionConverter, which
        // looks up local converters field by field.
        xStream.aliasField("patternCondition", TemplateLabel.class, "extendedPattern");
        xStream.registerLocalConverter(TemplateLabel.class, "extendedPattern", new ExtendedPatternConverter(xStream));
    }
}
