/*
 * Computes the full G4 state of a shelf label in two visitor passes. A G4ShelfLabelVisitor walks
 * the Etiquette and yields per-zone values plus a TemplateScreenNumScreenMemoryMapper; a
 * G4TemplateScreenVisitor then walks the configured TemplateScreenSet with them and produces the
 * G4ShelfLabelState. initialiser must be called before either compute method, because it loads the
 * template screen configuration and stores the label configuration and mapping flag that both
 * passes read. That state stays on the instance and is shared by every later call. The page-change
 * variant runs the same passes on a throwaway label built from a copy of the template reduced to
 * the active page.
 */
package com.daldetro.generationmessage.v4g4.service.deltaetat.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumVersionFirmwareEtiquette;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.EtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.FamilleTypeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.etiquette.GroupeTechniqueV4TO;
import com.daldetro.commun.mixte.transfertobject.etiquette.IdentiteEtiquetteG4TO;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.configuration.entite.configuration.TemplateScreenModelConfiguration;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.entite.template.TemplatePage;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelState;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.TransitionSession;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.generationmessage.v4g4.service.deltaetat.ComputeG4ShelfLabelStateException;
import com.daldetro.generationmessage.v4g4.service.deltaetat.IComputeG4ShelfLabelState;
import com.daldetro.glyphmanager.service.IG4GlyphMgr;
import com.daldetro.shelf_label.service.IG4ShelfLabelDefinition;
import com.daldetro.symbologymanager.service.ISesSymbologyMgr;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.daldetro.template_screen_model.service.IG4DeltaEtatDisplayZoneProvider;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class ComputeG4ShelfLabelStateImpl implements IComputeG4ShelfLabelState, InitializingBean {

    // Logger
    protected final transient Logger logger = Logger.getLogger(getClass());
    // Configuration Mgr to load configuration
    private IConfigurationMgr configurationMgr;
    // Configuration of an etiquette
    private EtiquetteConfigurationTO etiquetteConfiguration;
    // Fonctional configuration for template screens
    private TemplateScreenModelConfiguration templateScreenModelConfiguration;
    // Is our mapping unique ?
    private boolean mappingUnique;
    // Symbology manager
    private ISesSymbologyMgr sesSymbologyMgr;
    // Shel label definition to get informations about the concret field of memory (memory segment,
    // offsets, numbers).
    private IG4ShelfLabelDefinition shelfLabelDefinition;
    // The check and generate glyph manager
    private IG4GlyphMgr g4GlyphMgr;
    // The current display zone provider
    private IG4DeltaEtatDisplayZoneProvider deltaEtatDisplayZoneProvider;


    /**
     * Builds the state shown when the label switches to templatePageActif. The first visitor gets
     * true as its fourth argument where computeState passes false, and each visitor gets its own
     * new TransitionSession, so no session data passes between the two passes or between calls.
     * Unlike computeState, a VisitorException from either pass is thrown as is rather than
     * wrapped.
     */
    @Override
    public G4ShelfLabelState computeStatePourChangementDePage(TemplateEtiquette templateEtiquette, TemplatePage templatePageActif, List<CreateurMessageWarning> createurMessageWarning) throws ComputeG4ShelfLabelStateException, VisitorException {
        // A page with zero or one TemplateLCD passes; with two or more the call fails here, before
        // any copy or visit takes place.
        if (templatePageActif.getListeTemplateLCD().size() > 1) {
            throw new ComputeG4ShelfLabelStateException("We can't switch page with more than one TemplateLCD in TemplatePage: " + templatePageActif);
        }
        // create an visitor
        G4ShelfLabelVisitor etiquetteVisit = new G4ShelfLabelVisitor(etiquetteConfiguration, templateScreenModelConfiguration, mappingUnique, true, deltaEtatDisplayZoneProvider, new TransitionSession(), createurMessageWarning);

        // copy of the template holding only the active page
        final TemplateEtiquette templateEtiquetteCopy = templateEtiquette.deepCopy();
        // Clearing works on the deep copy, so the caller's template keeps all its pages. The
        // active page object itself is then added rather than copied, so the throwaway label is
        // built from the caller's page instance.
        templateEtiquetteCopy.getListeTemplatePage().clear();
        templateEtiquetteCopy.getListeTemplatePage().add(templatePageActif);

        // Create etiquette
        final Etiquette etiquette = templateEtiquetteCopy.newInstance(new Article());
        try {
            // The label gets an empty Article and a made-up G4 identity: empty strings for its
            // first two string arguments, a new GroupeTechniqueV4TO, the template's type
            // identifier as family, firmware version fixed to G4a and the firmware family read
            // from the template. That family lookup is the call that can throw
            // ConfigurationException.
            etiquette.setIdentiteEtiquette(new IdentiteEtiquette(new IdentiteEtiquetteG4TO("", "", new GroupeTechniqueV4TO(), new FamilleTypeEtiquetteTO(templateEtiquette.getIdentifiantTypeEtiquette(), EnumVersionFirmwareEtiquette.G4a, templateEtiquette.gimeFamilleFirmwareEtiquette()))));
        } catch (ConfigurationException e) {
            throw new ComputeG4ShelfLabelStateException("We can't switch page : we cannot have the familly of firmware" + templatePageActif);
        }
        // visit the etiquette to convert objects to values
        etiquette.accept(etiquetteVisit);
        // get the values object that has been calculated for zone
        ValuesToZoneContainer valuesToZoneContainer = etiquetteVisit.getValuesToZoneContainer();
        // get the mapping
        TemplateScreenNumScreenMemoryMapper mapper = etiquetteVisit.getMapper();
        // create a visitor
        String shelfLabelFamilyId = templateEtiquette.getIdentifiantTypeEtiquette();
        // The second pass receives the made-up identity set above and the family id read from the
        // original template, plus a TransitionSession separate from the one the first visitor
        // used.
        G4TemplateScreenVisitor templateScreenVisitor = new G4TemplateScreenVisitor(shelfLabelFamilyId, etiquette.getIdentiteEtiquette(), valuesToZoneContainer, mapper, g4GlyphMgr, sesSymbologyMgr, shelfLabelDefinition, new TransitionSession(), createurMessageWarning);
        // visit the template screen set
        TemplateScreenSet templateScreenSet = templateScreenModelConfiguration.getTemplateScreenSet();
        // The visitor collects its result while visiting, so getShelfLabelState is read only after
        // accept returns.
        templateScreenSet.accept(templateScreenVisitor);
        // get the result of the visitor
        return templateScreenVisitor.getShelfLabelState();
    }

    /**
     * Runs the two passes directly on the given label, using its own template type identifier and
     * identity, without copying it. Any VisitorException from either visitor, subclasses included,
     * surfaces as a ComputeG4ShelfLabelStateException with the original kept as its cause.
     */
    @Override
    public G4ShelfLabelState computeState(Etiquette etiquette, List<CreateurMessageWarning> createurMessageWarning) throws ComputeG4ShelfLabelStateException {
        try {
            // create an visitor
            G4ShelfLabelVisitor etiquetteVisit = new G4ShelfLabelVisitor(etiquetteConfiguration, templateScreenModelConfiguration, mappingUnique, false, deltaEtatDisplayZoneProvider, new TransitionSession(), createurMessageWarning);
            // visit the etiquette to convert objects to values
            etiquette.accept(etiquetteVisit);
            // get the values object that has been calculated for zone
            ValuesToZoneContainer valuesToZoneContainer = etiquetteVisit.getValuesToZoneContainer();
            // get the mapping
            TemplateScreenNumScreenMemoryMapper mapper = etiquetteVisit.getMapper();
            // create a visitor
            String shelfLabelFamilyId = etiquette.getTemplateEtiquette().getIdentifiantTypeEtiquette();
            G4TemplateScreenVisitor templateScreenVisitor = new G4TemplateScreenVisitor(shelfLabelFamilyId, etiquette.getIdentiteEtiquette(), valuesToZoneContainer, mapper, g4GlyphMgr, sesSymbologyMgr, shelfLabelDefinition, new TransitionSession(), createurMessageWarning);
            // visit the template screen set
            TemplateScreenSet templateScreenSet = templateScreenModelConfiguration.getTemplateScreenSet();
            templateScreenSet.accept(templateScreenVisitor);
            // get the result of the visitor
            return templateScreenVisitor.getShelfLabelState();
        } catch (VisitorException e) {
            throw new ComputeG4ShelfLabelStateException(e);
        }
    }


    // initialization

    @Override
    public void initialiser(IEtiquetteConfigurationTO pEtiquetteConfiguration, boolean pMappingUnique)
            throws ComputeG4ShelfLabelStateException {
        // loadding template screen model configuration
        try {
            // The screen configuration is reloaded on every initialiser call and replaced before
            // the argument check below. A call rejected with IllegalArgumentException therefore
            // still leaves the new screen configuration in place, while etiquetteConfiguration and
            // mappingUnique keep their old values.
            templateScreenModelConfiguration = configurationMgr.gimeTemplateScreenSetConfiguration();
        } catch (ConfigurationException e) {
            throw new ComputeG4ShelfLabelStateException(e);
        }
        // etiquette configuration
        if (pEtiquetteConfiguration instanceof EtiquetteConfigurationTO) {
            etiquetteConfiguration = (EtiquetteConfigurationTO) pEtiquetteConfiguration;
        } else {
            // Any other IEtiquetteConfigurationTO implementation ends here, and so does null,
            // because instanceof is false for null; the message prints the rejected argument.
            throw new IllegalArgumentException(
                    "etiquetteConfiguration must be instance of EtiquetteConfigurationTO. Configuration argument is: \n" + pEtiquetteConfiguration);
        }
        // mapping unique
        mappingUnique = pMappingUnique;
    }

    /**
     * Spring calls this after injection. A null among these four dependencies makes Assert.notNull
     * throw IllegalArgumentException and stops the bean's creation. deltaEtatDisplayZoneProvider
     * is not part of this check.
     */
    public void afterPropertiesSet() throws Exception {
        Assert.notNull(configurationMgr, "configurationMgr is required");
        Assert.notNull(g4GlyphMgr, "g4GlyphMgr is required");
        Assert.notNull(sesSymbologyMgr, "sesSymbologyMgr is required");
        Assert.notNull(shelfLabelDefinition, "shelfLabelDefinition is required");

    }

    // Getters and setters

    public IConfigurationMgr getConfigurationMgr() {
        return configurationMgr;
    }

    public ISesSymbologyMgr getSesSymbologyMgr() {
        return sesSymbologyMgr;
    }

    public IG4GlyphMgr getG4GlyphMgr() {
        return g4GlyphMgr;
    }

    public IG4ShelfLabelDefinition getShelfLabelDefinition() {
        return shelfLabelDefinition;
    }

    /**
     * configurationMgr is read only in initialiser, to load the template screen configuration.
     */
    public void setConfigurationMgr(IConfigurationMgr configurationMgr) {
        this.configurationMgr = configurationMgr;
    }

    public void setSesSymbologyMgr(ISesSymbologyMgr sesSymbologyMgr) {
        this.sesSymbologyMgr = sesSymbologyMgr;
    }

    /**
     * Passed unchanged to every G4TemplateScreenVisitor, together with the glyph and symbology
     * managers.
     */
    public void setShelfLabelDefinition(IG4ShelfLabelDefinition shelfLabelDefinition) {
        this.shelfLabelDefinition = shelfLabelDefinition;
    }

    public void setG4GlyphMgr(IG4GlyphMgr glyphMgr) {
        this.g4GlyphMgr = glyphMgr;
    }

    /**
     * Has no getter; the provider is handed to each G4ShelfLabelVisitor built by the two compute
     * methods.
     */
    public void setDeltaEtatDisplayZoneProvider(IG4DeltaEtatDisplayZoneProvider deltaEtatDisplayZoneProvider) {
        this.deltaEtatDisplayZoneProvider = deltaEtatDisplayZoneProvider;
    }

}
