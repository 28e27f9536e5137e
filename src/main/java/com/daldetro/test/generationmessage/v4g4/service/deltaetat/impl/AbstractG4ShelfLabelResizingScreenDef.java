/*
 * Base test fixture that builds a G4 shelf-label scenario and drives it through the delta-state
 * pipeline. setUp asks the subclass's scenario factory for templates, an article and a label, and
 * stores them in protected fields. The compute methods then either visit the label to get zone
 * values and a screen mapper, feed those into a template-screen visitor to get a
 * G4ShelfLabelState, or call the state and transition services directly. Configuration objects,
 * managers and services are created lazily on first use and cached in fields for the rest of the
 * instance's life. Most compute methods need setUp to have run first.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl;

import allemission.AbstractEmetteurTestCase;
import allemission.ServiceLocator;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumVersionFirmwareEtiquette;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.ConfigurationConstanteException;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.EtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.FamilleTypeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.template.TemplateArticle;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.configuration.entite.configuration.TemplateScreenModelConfiguration;
import com.daldetro.configuration.test.service.configuration.impl.MockConfigurationMgr;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.fontmanager.entite.SesFontDescription;
import com.daldetro.generationmessage.service.CalculDeltaEtatException;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelState;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelTransition;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.TransitionSession;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.ValueToZoneContainerId;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToBarcodeZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToPriceZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToTextZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZone;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.generationmessage.v4g4.service.deltaetat.ComputeG4ShelfLabelStateException;
import com.daldetro.generationmessage.v4g4.service.deltaetat.ComputeG4ShelfLabelTransitionException;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.ComputeG4ShelfLabelStateImpl;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.ComputeG4ShelfLabelTransitionImpl;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.G4ShelfLabelVisitor;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.G4TemplateScreenVisitor;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.TemplateScreenNumScreenMemoryMapper;
import com.daldetro.glyphmanager.service.IG4GlyphMgr;
import com.daldetro.shelf_label.service.IG4ShelfLabelDefinition;
import com.daldetro.symbologymanager.service.ISesSymbologyMgr;
import com.daldetro.template_screen_model.entity.resizingstrategies.AbstractG4ResizingStrategy;
import com.daldetro.template_screen_model.entity.resizingstrategies.TransitionSessionResizing;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.daldetro.template_screen_model.service.impl.G4DeltaEtatDisplayZoneProviderImpl;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.AbstractG4ShelfLabelResizingScenarioFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses supply only the scenario through gimeScenario; everything else is built here from
 * that scenario and from services looked up in the application context.
 */
public abstract class AbstractG4ShelfLabelResizingScreenDef extends AbstractEmetteurTestCase {

    private MockConfigurationMgr configurationMgr;
    private EtiquetteConfigurationTO etiquetteConfigurationTO;
    private TemplateScreenModelConfiguration screenModelConfiguration;

    private IG4GlyphMgr g4GlyphMgr;
    private ISesSymbologyMgr sesSymbologyMgr;
    private IG4ShelfLabelDefinition shelfLabelDefinition;

    /**
     * Cached on first use; the same provider instance is shared by the state service and every
     * label visitor.
     */
    private G4DeltaEtatDisplayZoneProviderImpl deltaEtatDisplayZoneProvider;

    /**
     * Filled by setUp from the scenario and read by the visitors and the screen-model
     * configuration.
     */
    protected TemplateScreenSet templateScreenSet;
    protected TemplateEtiquette templateEtiquette;
    protected Etiquette etiquette;
    protected Article article;
    protected TemplateArticle templateArticle;

    public AbstractG4ShelfLabelResizingScreenDef() {
        super(EnumFamilleFirmwareEtiquette.G4);
    }

    /**
     * Created with the instance, but left without managers until getComputeG4ShelfLabelStateImpl
     * configures it on first use.
     */
    private final ComputeG4ShelfLabelStateImpl computeG4ShelfLabelStateImpl =
        new ComputeG4ShelfLabelStateImpl();

    private ComputeG4ShelfLabelTransitionImpl computeG4ShelfLabelTransitionImpl;

    protected List<SesFontDescription> listFonts;
    protected List<AbstractG4ResizingStrategy> listResizingStrategies;
    /**
     * Only computeStateWithoutEtiquetteVisit assigns this, from the screen visitor it ran, so
     * tests can inspect resizing sessions after that call.
     */
    protected Map<String, TransitionSessionResizing> transitionSessionResizingMap;

    public void setListFonts(final List<SesFontDescription> listFonts) {
        this.listFonts = listFonts;
    }

    public void setListResizingStrategies(final List<AbstractG4ResizingStrategy> listResizingStrategies) {
        this.listResizingStrategies = listResizingStrategies;
    }

    @Override
    protected void setUp() throws Exception {
        // The runtime directory is emptied and then recreated before the parent setup runs, so
        // files from earlier tests are not left there.
        FileUtil.deleteAll("runtime", 10, 1000l);
        FileUtil.mkdirsOrDeleteIfFile("runtime");
        super.setUp();

        // The factory must build the templates before the label, because createEtiquette takes the
        // template etiquette and the article produced by the earlier steps.
        final AbstractG4ShelfLabelResizingScenarioFactory scenario = gimeScenario();

        scenario.createTemplateEtiquetteAndTemplateScreenModel();
        setTemplateScreenSet(scenario.getTemplateScreenSet());
        setTemplateEtiquette(scenario.getTemplateEtiquette());

        setArticle(scenario.createArticle());
        setTemplateArticle(getArticle().getTemplateArticle());

        setEtiquette(scenario.createEtiquette(getTemplateEtiquette(), getArticle()));
    }

    protected abstract AbstractG4ShelfLabelResizingScenarioFactory gimeScenario();

    /**
     * Each call runs a new label visitor, so repeated calls do not share visitor state.
     */
    public ValuesToZoneContainer computeValuesToZone() throws VisitorException {
        final G4ShelfLabelVisitor etiquetteVisitor = gimeEtiquetteVisitor();
        etiquette.accept(etiquetteVisitor);
        return etiquetteVisitor.getValuesToZoneContainer();
    }

    /**
     * Visits the label again with a fresh visitor rather than reusing the result of
     * computeValuesToZone.
     */
    public TemplateScreenNumScreenMemoryMapper computeMapper() throws VisitorException {
        final G4ShelfLabelVisitor etiquetteVisitor = gimeEtiquetteVisitor();
        etiquette.accept(etiquetteVisitor);
        return etiquetteVisitor.getMapper();
    }

    /**
     * Skips the label visit: zone values and the mapper come straight from the scenario factory,
     * so the screen pass can be tested on its own input.
     */
    public G4ShelfLabelState computeStateWithoutEtiquetteVisit() throws VisitorException, ContextException {
        final ValuesToZoneContainer valuesToZone = gimeScenario().createValuesToZoneContainer();
        final TemplateScreenNumScreenMemoryMapper mapper = gimeScenario().createMapper();

        final G4TemplateScreenVisitor templateScreenVisitor = gimeScreenVisitor(valuesToZone, mapper);

        templateScreenSet.accept(templateScreenVisitor);
        // Kept only on this path; computeStateFromEtiquette leaves the map as it was.
        transitionSessionResizingMap = templateScreenVisitor.getTransitionSessionMap();

        return templateScreenVisitor.getShelfLabelState();
    }

    /**
     * Runs the full two-pass path: the label visitor produces zone values and the mapper, then the
     * screen visitor turns them into the state.
     */
    public G4ShelfLabelState computeStateFromEtiquette() throws VisitorException, ContextException {

        final G4ShelfLabelVisitor etiquetteVisitor = gimeEtiquetteVisitor();
        etiquette.accept(etiquetteVisitor);
        final ValuesToZoneContainer valuesToZone = etiquetteVisitor.getValuesToZoneContainer();
        final TemplateScreenNumScreenMemoryMapper mapper = etiquetteVisitor.getMapper();

        final G4TemplateScreenVisitor templateScreenVisitor = gimeScreenVisitor(valuesToZone, mapper);

        templateScreenSet.accept(templateScreenVisitor);

        return templateScreenVisitor.getShelfLabelState();
    }

    /**
     * Goes through the state service itself instead of the visitors, with an empty list as the
     * last argument.
     */
    public G4ShelfLabelState computeG4ShelfLabelStateImpl()
        throws ComputeG4ShelfLabelStateException, ConfigurationException, ContextException {
        return getComputeG4ShelfLabelStateImpl().computeState(etiquette, new ArrayList<>());
    }

    /**
     * Builds a transition from two already computed states; the flag is passed through unchanged
     * to the service.
     */
    public G4ShelfLabelTransition computeG4ShelfLabelTransition(final G4ShelfLabelState sourceShelfLabelState,
                                                                final G4ShelfLabelState destShelfLabelState,
                                                                final boolean sourceIsFictive)
        throws ComputeG4ShelfLabelStateException, ConfigurationException, ComputeG4ShelfLabelTransitionException,
               ContextException {
        return gimeComputeG4ShelfLabelTransitionImpl()
                   .computeShelfLabelTransition(sourceShelfLabelState, destShelfLabelState, sourceIsFictive,
                                                new ArrayList<>());
    }

    /**
     * Lets the transition service compute both states from the two labels itself, rather than
     * taking precomputed states.
     */
    public G4ShelfLabelTransition computeG4ShelfLabelTransition(final Etiquette sourceShelfLabel,
                                                                final Etiquette destShelfLabel)
        throws ComputeG4ShelfLabelStateException, ConfigurationException, CalculDeltaEtatException,
               ContextException {
        return gimeComputeG4ShelfLabelTransitionImpl()
                   .computeG4ShelfLabelTransition(sourceShelfLabel, destShelfLabel, new ArrayList<>());
    }

    /**
     * Created once and wired to the same configured state service, so states and transitions are
     * computed with the same configuration and managers.
     */
    private ComputeG4ShelfLabelTransitionImpl gimeComputeG4ShelfLabelTransitionImpl()
        throws ComputeG4ShelfLabelStateException, ConfigurationException, ContextException {
        if (null == computeG4ShelfLabelTransitionImpl) {
            computeG4ShelfLabelTransitionImpl = new ComputeG4ShelfLabelTransitionImpl();
            computeG4ShelfLabelTransitionImpl.setComputeShelfLabelState(getComputeG4ShelfLabelStateImpl());
        }
        return computeG4ShelfLabelTransitionImpl;
    }

    /**
     * A null configuration manager marks the service as not yet configured. The manager is set
     * before the remaining steps, so if a later step throws, the next call sees a manager and
     * skips the rest of the setup.
     */
    protected ComputeG4ShelfLabelStateImpl getComputeG4ShelfLabelStateImpl()
        throws ComputeG4ShelfLabelStateException, ConfigurationException, ContextException {
        if (null == computeG4ShelfLabelStateImpl.getConfigurationMgr()) {
            computeG4ShelfLabelStateImpl.setConfigurationMgr(gimeConfigurationMgr());
            computeG4ShelfLabelStateImpl.initialiser(gimeEtiquetteConfigurationTO(), true);
            computeG4ShelfLabelStateImpl.setShelfLabelDefinition(getShelfLabelDefinition());
            computeG4ShelfLabelStateImpl.setG4GlyphMgr(gimeG4GlyphMgr());
            computeG4ShelfLabelStateImpl.setSesSymbologyMgr(gimeSesSymbologyMgr());
            computeG4ShelfLabelStateImpl.setDeltaEtatDisplayZoneProvider(gimeDeltaEtatDisplayZoneProvider());
        }
        return computeG4ShelfLabelStateImpl;
    }

    /**
     * Every visitor gets a new TransitionSession and an empty list, so two visits never share
     * session data. The shared display-zone provider and configurations come from the lazy
     * getters.
     */
    protected G4ShelfLabelVisitor gimeEtiquetteVisitor() {
        return new G4ShelfLabelVisitor(gimeEtiquetteConfigurationTO(), gimeScreenModelConfiguration(),
                                       true, false, gimeDeltaEtatDisplayZoneProvider(), new TransitionSession(), new ArrayList<>());
    }

    private G4DeltaEtatDisplayZoneProviderImpl gimeDeltaEtatDisplayZoneProvider() {
        if (null == deltaEtatDisplayZoneProvider) {
            deltaEtatDisplayZoneProvider = new G4DeltaEtatDisplayZoneProviderImpl();
        }
        return deltaEtatDisplayZoneProvider;
    }

    /**
     * Reads templateEtiquette and etiquette, so it fails with a null pointer before setUp has
     * filled them.
     */
    private G4TemplateScreenVisitor gimeScreenVisitor(final ValuesToZoneContainer valuesToZone,
                                                      final TemplateScreenNumScreenMemoryMapper mapper)
        throws ContextException {
        return new G4TemplateScreenVisitor(templateEtiquette.getIdentifiantTypeEtiquette(),
                                           etiquette.getIdentiteEtiquette(), valuesToZone, mapper,
                                           gimeG4GlyphMgr(), gimeSesSymbologyMgr(),
                                           getShelfLabelDefinition(), new TransitionSession(), new ArrayList<>());
    }

    /**
     * Looked up through ServiceLocator on the first call and reused afterwards.
     */
    private IG4GlyphMgr gimeG4GlyphMgr() throws ContextException {
        if (null == g4GlyphMgr) {
            g4GlyphMgr = ServiceLocator.gimeG4GlyphMgr();
        }
        return g4GlyphMgr;
    }

    /**
     * Cached like the glyph manager, and shared by the state service and every screen visitor.
     */
    private IG4ShelfLabelDefinition getShelfLabelDefinition() throws ContextException {
        if (null == shelfLabelDefinition) {
            shelfLabelDefinition = ServiceLocator.gimeShelfLabelDefinition();
        }
        return shelfLabelDefinition;
    }


    /**
     * Looked up from the context once and then cached.
     */
    private ISesSymbologyMgr gimeSesSymbologyMgr() throws ContextException {
        if (null == sesSymbologyMgr) {
            sesSymbologyMgr = (ISesSymbologyMgr) ContextFactory.getInstance().getRessource("ISesSymbologyMgr");
        }
        return sesSymbologyMgr;
    }

    /**
     * Registers both the label configuration and the screen-model configuration in the mock
     * manager. The screen-model configuration is created here too, if needed, and captures
     * whatever templateScreenSet holds at that moment.
     */
    private void initConfiguration() throws ConfigurationException {
        if (null == configurationMgr) {
            configurationMgr = new MockConfigurationMgr();
            configurationMgr.modifierConfiguration(gimeEtiquetteConfigurationTO());
            configurationMgr.modifierConfiguration(gimeScreenModelConfiguration());
        }
    }

    /**
     * If setConfigurationMgr was called first, that manager is returned as is and
     * initConfiguration never registers the configurations.
     */
    public MockConfigurationMgr gimeConfigurationMgr() throws ConfigurationException {
        if (null == configurationMgr) {
            initConfiguration();
        }
        return  configurationMgr;
    }

    public void setConfigurationMgr(final MockConfigurationMgr configurationMgr) {
        this.configurationMgr = configurationMgr;
    }

    /**
     * The configuration holds one label family with unknown version and firmware family. If adding
     * that family throws, the object is already assigned, so it stays cached and is returned
     * without the family.
     */
    public EtiquetteConfigurationTO gimeEtiquetteConfigurationTO() {
        if (null == etiquetteConfigurationTO) {
            try {
                etiquetteConfigurationTO = new EtiquetteConfigurationTO();

                final FamilleTypeEtiquetteTO familleTypeEtiquette =
                    new FamilleTypeEtiquetteTO("G4", EnumVersionFirmwareEtiquette.INCONNU,
                                               EnumFamilleFirmwareEtiquette.INCONNU);

                etiquetteConfigurationTO.ajouterFamilleEtiquette(familleTypeEtiquette);
            } catch (ConfigurationConstanteException e) {
                // ignored
            }
        }
        return etiquetteConfigurationTO;
    }

    /**
     * Only the expected keys are checked: an entry present only in the actual container is not
     * reported, and an empty expected container passes. Each expected key must have a non-null
     * actual entry.
     */
    protected void compareValuesToZonesMap(final ValuesToZoneContainer expectedvaluesToZonesMap,
                                           final ValuesToZoneContainer valuesToZonesMap) {
        final Set<ValueToZoneContainerId> expectedKeySet = expectedvaluesToZonesMap.keySet();

        for (ValueToZoneContainerId id : expectedKeySet) {
            final ValuesToZone expectedValueToZone = expectedvaluesToZonesMap.gimeValuesToZone(id);
            final ValuesToZone actualValueToZone = valuesToZonesMap.gimeValuesToZone(id);

            assertNotNull(actualValueToZone);

            compareValueToZoneClasses(expectedValueToZone, actualValueToZone);
        }
    }

    /**
     * Classes must be equal, not just compatible. Text zones are then compared on text, barcode
     * zones on item code, and price zones on digit count, decimal part and integer part; any other
     * zone type is checked on its class only.
     */
    protected void compareValueToZoneClasses(final ValuesToZone expectedValueToZone,
                                             final ValuesToZone actualValueToZone) {
        assertEquals(expectedValueToZone.getClass(),
                     actualValueToZone.getClass());

        if (expectedValueToZone instanceof ValuesToTextZone) {
            assertEquals("actual textZone value is different from expended textZone value",
                         ((ValuesToTextZone) expectedValueToZone).getText(),
                         ((ValuesToTextZone) actualValueToZone).getText());
        } else if (expectedValueToZone instanceof ValuesToBarcodeZone) {
            assertEquals("actual itemCode is different from expended itemCode",
                         ((ValuesToBarcodeZone) expectedValueToZone).getItemCode(),
                         ((ValuesToBarcodeZone) actualValueToZone).getItemCode());
        } else if (expectedValueToZone instanceof ValuesToPriceZone) {
            assertEquals("actual price decimal part digit count is different from expended price decimal part digit count",
                         ((ValuesToPriceZone) expectedValueToZone).getDecimalPartDigitCount(),
                         ((ValuesToPriceZone) actualValueToZone).getDecimalPartDigitCount());

            assertEquals("actual price decimal part is different from expended price decimal part",
                         ((ValuesToPriceZone) expectedValueToZone).getPriceDecimalPart(),
                         ((ValuesToPriceZone) actualValueToZone).getPriceDecimalPart());

            assertEquals("actual price integer part is different from integer price decimal part",
                         ((ValuesToPriceZone) expectedValueToZone).getPriceIntegerPart(),
                         ((ValuesToPriceZone) actualValueToZone).getPriceIntegerPart());
        }
    }
    
    public void setEtiquetteConfigurationTO(final EtiquetteConfigurationTO etiquetteConfigurationTO) {
        this.etiquetteConfigurationTO = etiquetteConfigurationTO;
    }

    /**
     * Created on first call with the templateScreenSet current at that time, so it must first be
     * called after setUp. A later call to setTemplateScreenSet does not update the cached
     * configuration.
     */
    public TemplateScreenModelConfiguration gimeScreenModelConfiguration() {
        if (null == screenModelConfiguration) {
            screenModelConfiguration = new TemplateScreenModelConfiguration();
            screenModelConfiguration.setTemplateScreenSet(templateScreenSet);
        }

        return screenModelConfiguration;
    }

    public void setScreenModelConfiguration(final TemplateScreenModelConfiguration screenModelConfiguration) {
        this.screenModelConfiguration = screenModelConfiguration;
    }

    public Etiquette getEtiquette() {
        return etiquette;
    }

    public void setEtiquette(Etiquette etiquette) {
        this.etiquette = etiquette;
    }

    public TemplateScreenSet getTemplateScreenSet() {
        return templateScreenSet;
    }

    public void setTemplateScreenSet(TemplateScreenSet templateScreenSet) {
        this.templateScreenSet = templateScreenSet;
    }

    public TemplateEtiquette getTemplateEtiquette() {
        return templateEtiquette;
    }

    public void setTemplateEtiquette(TemplateEtiquette templateEtiquette) {
        this.templateEtiquette = templateEtiquette;
    }

    public Article getArticle() {
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    public TemplateArticle getTemplateArticle() {
        return templateArticle;
    }

    public void setTemplateArticle(TemplateArticle templateArticle) {
        this.templateArticle = templateArticle;
    }

}
