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
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.configuration.entite.configuration.TemplateScreenModelConfiguration;
import com.daldetro.configuration.test.service.configuration.impl.MockConfigurationMgr;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.template.TemplateEtiquette;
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
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.daldetro.template_screen_model.service.impl.G4DeltaEtatDisplayZoneProviderImpl;
import com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.scenario.AbstractG4ShelfLabelScenarioFactory;

import java.util.ArrayList;
import java.util.Set;

/**
 * Base class for testing the G4 shelf label generation.
 */
public abstract class AbstractG4ShelfLabelTestDef extends AbstractEmetteurTestCase {

    /**
     * the configuration manager create for all test
     */
    private MockConfigurationMgr configurationMgr;

    /**
     * the etiquette configuration TO
     */
    private EtiquetteConfigurationTO etiquetteConfigurationTO;

    /**
     * the G4ScreenModelConfiguratio created for all test
     */
    private TemplateScreenModelConfiguration screenModelConfiguration;

    /**
     * the glyph manager
     */
    private IG4GlyphMgr g4GlyphMgr;

    /**
     * the symbology manager
     */
    private ISesSymbologyMgr sesSymbologyMgr;

    /**
     * the shelf label definition
     */
    private IG4ShelfLabelDefinition shelfLabelDefinition;

    /**
     * the delta etat display zone provider
     */
    private G4DeltaEtatDisplayZoneProviderImpl deltaEtatDisplayZoneProvider;

    /**
     * the templateScreenSet used for all test
     */
    protected TemplateScreenSet templateScreenSet;

    /**
     * the templateEtiquette used for all test
     */
    protected TemplateEtiquette templateEtiquette;

    /**
     * the etiquette used for all test
     */
    protected Etiquette etiquette;

    /**
     * the article used for all test
     */
    protected Article article;

    /**
     * the templateArticle used for all test
     */
    protected TemplateArticle templateArticle;

    /**
     * Creates the test case for the G4 firmware family.
     */
    public AbstractG4ShelfLabelTestDef() {
        super( EnumFamilleFirmwareEtiquette.G4 );
    }

    /**
     * the compute G4 shelf label state implementation
     */
    private final ComputeG4ShelfLabelStateImpl computeG4ShelfLabelStateImpl = new ComputeG4ShelfLabelStateImpl();

    /**
     * the compute G4 shelf label transition implementation
     */
    private ComputeG4ShelfLabelTransitionImpl computeG4ShelfLabelTransitionImpl;

    /* (non-Javadoc)
     * @see junit.framework.TestCase#setUp()
     */
    @Override
    protected void setUp()
        throws Exception {
        // The base test case is set up first; the scenario factory and the fields below are only
        // built after it.
        super.setUp();

        // This factory is used for the whole set-up. computeStateWithoutEtiquetteVisit calls
        // gimeScenario() again, so its data matches this set-up only if the subclass returns the
        // same instance each time.
        AbstractG4ShelfLabelScenarioFactory scenario = gimeScenario();

        // The template etiquette and screen set are read from the factory only after this call.
        scenario.createTemplateEtiquetteAndTemplateScreenModel();

        setTemplateScreenSet( scenario.getTemplateScreenSet() );
        setTemplateEtiquette( scenario.getTemplateEtiquette() );

        setArticle( scenario.createArticle() );
        // The template article comes from the article, so the article has to be set first and be
        // non-null.
        setTemplateArticle( getArticle().getTemplateArticle() );

        // Uses the template etiquette and article set just above, so this step has to stay last.
        setEtiquette( scenario.createEtiquette( getTemplateEtiquette(), getArticle() ) );

    }

    /**
     * Create a scenario.
     * @return the scenario
     */
    protected abstract AbstractG4ShelfLabelScenarioFactory gimeScenario();

    /**
     * Compute the map of values to zone from the etiquette 
     * @return the map of values to zone from the etiquette 
     * @throws VisitorException in case of exception
     */
    public ValuesToZoneContainer computeValuesToZone()
        throws VisitorException {

        // Each call builds a fresh visitor and visits the etiquette again. computeValuesToZone and
        // computeMapper never share a visit.
        G4ShelfLabelVisitor etiquetteVisitor = gimeEtiquetteVisitor();

        // The visit has to run before the container is read from the visitor.
        etiquette.accept( etiquetteVisitor );

        return etiquetteVisitor.getValuesToZoneContainer();
    }

    /**
     * Compute the G4ShelfLabel memory mapper from etiquette
     * @return the G4ShelfLabel memory mapper
     * @throws VisitorException in case of exception
     */
    public TemplateScreenNumScreenMemoryMapper computeMapper()
        throws VisitorException {

        G4ShelfLabelVisitor etiquetteVisitor = gimeEtiquetteVisitor();

        etiquette.accept( etiquetteVisitor );

        return etiquetteVisitor.getMapper();
    }

    /**
     * Compute the shelf label state from the values to zone container and mapper given by the scenario.
     * @return the shelf label state
     * @throws VisitorException in case of visitor exception
     * @throws ContextException in case of context exception
     */
    public G4ShelfLabelState computeStateWithoutEtiquetteVisit()
        throws VisitorException, ContextException {

        // values to zone container and memory mapper taken from the scenario
        ValuesToZoneContainer valuesToZone = gimeScenario().createValuesToZoneContainer();

        // The values container and the mapper come from the scenario, not from an etiquette visit,
        // so the etiquette is never visited here.
        TemplateScreenNumScreenMemoryMapper mapper = gimeScenario().createMapper();

        G4TemplateScreenVisitor templateScreenVisitor = gimeScreenVisitor( valuesToZone, mapper );

        // Only the template screen set is visited. The state is read from this visitor after the
        // visit.
        templateScreenSet.accept( templateScreenVisitor );

        return templateScreenVisitor.getShelfLabelState();
    }

    /**
     * Compute the shelf label state by visiting the etiquette then the template screen set.
     * @return the shelf label state
     * @throws VisitorException in case of visitor exception
     * @throws ContextException in case of context exception
     */
    public G4ShelfLabelState computeStateFromEtiquette()
        throws VisitorException, ContextException {
        G4ShelfLabelVisitor etiquetteVisitor = gimeEtiquetteVisitor();

        // The etiquette is visited first. The container and mapper read below come from this
        // single visit, so they describe the same etiquette.
        etiquette.accept( etiquetteVisitor );

        // creation of G4TemplateScreenVisitor (values to zone container and memory mapper)
        ValuesToZoneContainer valuesToZone = etiquetteVisitor.getValuesToZoneContainer();

        TemplateScreenNumScreenMemoryMapper mapper = etiquetteVisitor.getMapper();

        // run visitor
        G4TemplateScreenVisitor templateScreenVisitor = gimeScreenVisitor( valuesToZone, mapper );

        templateScreenSet.accept( templateScreenVisitor );

        // return result
        return templateScreenVisitor.getShelfLabelState();
    }

    /**
     * Compute the shelf label state of the etiquette with the state implementation.
     * @return the shelf label state
     * @throws ComputeG4ShelfLabelStateException
     * @throws ConfigurationException
     * @throws ContextException 
     */
    public G4ShelfLabelState computeG4ShelfLabelStateImpl()
        throws ComputeG4ShelfLabelStateException, ConfigurationException, ContextException {
        // A fresh empty list is passed on each call, so nothing builds up across calls through it.
        return getComputeG4ShelfLabelStateImpl().computeState( etiquette, new ArrayList<>() );
    }

    /**
     * Compute the transition between two shelf label states.
     * @param sourceShelfLabelState the source state
     * @param destShelfLabelState the destination state
     * @param sourceIsFictive whether the source state is fictive
     * @return the shelf label transition
     * @throws ComputeG4ShelfLabelStateException
     * @throws ConfigurationException
     * @throws ComputeG4ShelfLabelTransitionException 
     * @throws ContextException 
     */
    public G4ShelfLabelTransition computeG4ShelfLabelTransition( G4ShelfLabelState sourceShelfLabelState,
                                                                 G4ShelfLabelState destShelfLabelState,
                                                                 boolean sourceIsFictive )
        throws ComputeG4ShelfLabelStateException, ConfigurationException, ComputeG4ShelfLabelTransitionException,
        ContextException {
        // Goes through the cached transition implementation, which shares the state implementation
        // with computeG4ShelfLabelStateImpl().
        return gimeComputeG4ShelfLabelTransitionImpl().computeShelfLabelTransition( sourceShelfLabelState,
                                                                                    destShelfLabelState, sourceIsFictive,
                                                                                    new ArrayList<>() );
    }

    /**
     * Compute the transition between two shelf labels.
     * @param sourceShelfLabel the source shelf label
     * @param destShelfLabel the destination shelf label
     * @return the shelf label transition
     * @throws ComputeG4ShelfLabelStateException
     * @throws ConfigurationException
     * @throws CalculDeltaEtatException 
     * @throws ContextException 
     */
    public G4ShelfLabelTransition computeG4ShelfLabelTransition( Etiquette sourceShelfLabel, Etiquette destShelfLabel )
        throws ComputeG4ShelfLabelStateException, ConfigurationException, CalculDeltaEtatException, ContextException {
        return gimeComputeG4ShelfLabelTransitionImpl().computeG4ShelfLabelTransition( sourceShelfLabel, destShelfLabel,
                                                                                      new ArrayList<>() );
    }

    /**
     * @return the computeShelfLabelTransitionImpl
     * @throws ContextException 
     */
    private ComputeG4ShelfLabelTransitionImpl gimeComputeG4ShelfLabelTransitionImpl()
        throws ComputeG4ShelfLabelStateException, ConfigurationException, ContextException {
        // Created once per test instance. It is wired to the same state implementation used by
        // computeG4ShelfLabelStateImpl(), so both paths compute states with one configuration.
        if ( null == computeG4ShelfLabelTransitionImpl) {
            computeG4ShelfLabelTransitionImpl = new ComputeG4ShelfLabelTransitionImpl();

            computeG4ShelfLabelTransitionImpl.setComputeShelfLabelState( getComputeG4ShelfLabelStateImpl() );
            
        }
        return computeG4ShelfLabelTransitionImpl;
    }

    /**
     * Returns the Compute Shelf Label state implementation.
     * 
     * @return the Compute Shelf Label state implementation
     * @throws ConfigurationException 
     * @throws ComputeG4ShelfLabelStateException 
     * @throws ContextException 
     */
    protected ComputeG4ShelfLabelStateImpl getComputeG4ShelfLabelStateImpl()
        throws ComputeG4ShelfLabelStateException, ConfigurationException, ContextException {
        // A null configuration manager marks the state implementation as not yet initialised. Once
        // it is set, none of the set-up below runs again.
        if ( null == computeG4ShelfLabelStateImpl.getConfigurationMgr() ) {
            // The configuration manager is set before initialiser() runs.
            computeG4ShelfLabelStateImpl.setConfigurationMgr( gimeConfigurationMgr() );
            // The first call also builds the configuration manager. Its screen model configuration
            // captures the template screen set current at that moment, so this must run after
            // setUp.
            computeG4ShelfLabelStateImpl.initialiser( gimeEtiquetteConfigurationTO(), true );

            // The collaborators are set only on this first call. Changing them later through this
            // class has no effect on the cached implementation.
            computeG4ShelfLabelStateImpl.setShelfLabelDefinition( getShelfLabelDefinition() );
            computeG4ShelfLabelStateImpl.setG4GlyphMgr( gimeG4GlyphMgr() );
            computeG4ShelfLabelStateImpl.setSesSymbologyMgr( gimeSesSymbologyMgr() );

            computeG4ShelfLabelStateImpl.setDeltaEtatDisplayZoneProvider( gimeDeltaEtatDisplayZoneProvider() );

        }

        return computeG4ShelfLabelStateImpl;
    }

    /**
     * Returns the etiquette visitor.
     * 
     * @return the etiquette visitor
     */
    protected G4ShelfLabelVisitor gimeEtiquetteVisitor() {
        // A new visitor is built on each call, with its own TransitionSession and list. The
        // etiquette configuration, screen model configuration and display zone provider are the
        // cached instances, shared with the state implementation.
        return new G4ShelfLabelVisitor( gimeEtiquetteConfigurationTO(), gimeScreenModelConfiguration(), true, false,
                                        gimeDeltaEtatDisplayZoneProvider(), new TransitionSession(),
                                        new ArrayList<>() );
    }

    /**
     * Returns the delta etat display zone provider.
     * 
     * @return the delta etat display zone provider
     */
    private G4DeltaEtatDisplayZoneProviderImpl gimeDeltaEtatDisplayZoneProvider() {
        // Created on first use and then shared by every etiquette visitor and the state
        // implementation of this test instance.
        if ( null == deltaEtatDisplayZoneProvider) {
            deltaEtatDisplayZoneProvider = new G4DeltaEtatDisplayZoneProviderImpl();
        }
        return deltaEtatDisplayZoneProvider;
    }

    /**
     * Returns the screen visitor.
     * 
     * @param valuesToZone the values to zone container
     * @param mapper the mapper
     * @return the screen visitor
     * @throws ContextException 
     */
    private G4TemplateScreenVisitor gimeScreenVisitor( ValuesToZoneContainer valuesToZone,
                                                       TemplateScreenNumScreenMemoryMapper mapper )
        throws ContextException {
        // Reads the templateEtiquette and etiquette fields, so setUp must have run. Each screen
        // visitor gets its own TransitionSession and list.
        return new G4TemplateScreenVisitor( templateEtiquette.getIdentifiantTypeEtiquette(),
                                            etiquette.getIdentiteEtiquette(), valuesToZone, mapper, gimeG4GlyphMgr(),
                                            gimeSesSymbologyMgr(), getShelfLabelDefinition(), new TransitionSession(),
                                            new ArrayList<>() );
    }

    /**
     * Returns the g4 glyph manager.
     * 
     * @return the g4 glyph manager
     * @throws ContextException 
     */
    private IG4GlyphMgr gimeG4GlyphMgr()
        throws ContextException {
        // Looked up from the ServiceLocator on first use, then cached for this test instance.
        if ( null == g4GlyphMgr) {
            g4GlyphMgr = ServiceLocator.gimeG4GlyphMgr();
        }
        return g4GlyphMgr;
    }

    /**
     * Returns the IG4ShelfLabelDefinition.
     * 
     * @return the shelf label definition
     * @throws ContextException 
     */
    private IG4ShelfLabelDefinition getShelfLabelDefinition() throws ContextException {
        // Looked up from the ServiceLocator on first use, then cached. The same instance goes to
        // the state implementation and to every screen visitor.
        if ( null == shelfLabelDefinition) {
            shelfLabelDefinition = ServiceLocator.gimeShelfLabelDefinition();
        }
        return shelfLabelDefinition;
    }

    /**
     * Returns the symbology manager.
     * 
     * @return the symbology manager
     * @throws ContextException 
     */
    private ISesSymbologyMgr gimeSesSymbologyMgr() throws ContextException {
        // Looked up from the context on first use, then cached, as the glyph manager is.
        if ( null == sesSymbologyMgr) {
            sesSymbologyMgr = (ISesSymbologyMgr) ContextFactory.getInstance().getRessource( "ISesSymbologyMgr" );
        }
        return sesSymbologyMgr;
    }

    /**
     * Initializes the configuration manager if not yet created.
     * @throws ConfigurationException 
     */
    private void initConfiguration()
        throws ConfigurationException {
        // Both configurations are registered once, when the manager is created. A manager supplied
        // through setConfigurationMgr is used as given and is not filled here.
        if ( null == configurationMgr) {
            configurationMgr = new MockConfigurationMgr();
            configurationMgr.modifierConfiguration( gimeEtiquetteConfigurationTO() );
            // gimeScreenModelConfiguration() captures templateScreenSet on its first call. If that
            // happens before setUp, the registered configuration holds a null screen set.
            configurationMgr.modifierConfiguration( gimeScreenModelConfiguration() );
        }
    }

    /**
     * gime the configuration manager for all test case
     * @return the configuration manager
     * @throws ConfigurationException 
     */
    public MockConfigurationMgr gimeConfigurationMgr()
        throws ConfigurationException {
        // initConfiguration() checks for null again, so calling it directly is also harmless.
        if ( null == configurationMgr) {
            initConfiguration();
        }
        return configurationMgr;
    }

    /**
     * set the configuration manager for all test case
     * @param configurationMgr the {@link MockConfigurationMgr} to set
     */
    public void setConfigurationMgr( MockConfigurationMgr configurationMgr ) {
        this.configurationMgr = configurationMgr;
    }

    /**
     * gime the etiquette configuration for all test case
     * @return the etiquette configuration for all test case
     */
    public EtiquetteConfigurationTO gimeEtiquetteConfigurationTO() {
        // Built once and then returned from the cache. A TO supplied through
        // setEtiquetteConfigurationTO stops this default from being built.
        if ( null == etiquetteConfigurationTO) {
            try {
                etiquetteConfigurationTO = new EtiquetteConfigurationTO();
                // Registers a single family named "G4", with version and firmware family both
                // INCONNU.
                FamilleTypeEtiquetteTO familleTypeEtiquette = new FamilleTypeEtiquetteTO( "G4",
                                                                                          EnumVersionFirmwareEtiquette.INCONNU,
                                                                                          EnumFamilleFirmwareEtiquette.INCONNU );
                etiquetteConfigurationTO.ajouterFamilleEtiquette( familleTypeEtiquette );
            } catch ( ConfigurationConstanteException e ) {
                // ignored
            }
        }
        return etiquetteConfigurationTO;
    }

    /**
     * This method compare those two maps of values to zone element
     * @param expectedvaluesToZonesMap the expected map
     * @param valuesToZonesMap the actual map
     */
    protected void compareValuesToZonesMap( ValuesToZoneContainer expectedvaluesToZonesMap,
                                            ValuesToZoneContainer valuesToZonesMap ) {

        // for each expected elements, test it against the corresponding map element
        Set<ValueToZoneContainerId> expectedKeySet = expectedvaluesToZonesMap.keySet();
        // Only the keys of the expected container are checked. Extra entries in the actual
        // container do not fail the test.
        for ( ValueToZoneContainerId id : expectedKeySet ) {
            ValuesToZone expectedValueToZone = expectedvaluesToZonesMap.gimeValuesToZone( id );

            // find the element in map
            ValuesToZone actualValueToZone = valuesToZonesMap.gimeValuesToZone( id );

            // A key present in the expected container but absent from the actual one fails here.
            assertNotNull( actualValueToZone );

            // compare value
            compareValueToZoneClasses( expectedValueToZone, actualValueToZone );

        }

    }

    /**
     * This method compare those two values to zone elements
     * @param expectedValueToZone the expected element
     * @param actualValueToZone the actual element
     */
    protected void compareValueToZoneClasses( ValuesToZone expectedValueToZone, ValuesToZone actualValueToZone ) {
        // The classes must match exactly, not as subclasses. This keeps the casts below from
        // failing on the actual element.
        assertEquals( expectedValueToZone.getClass(), actualValueToZone.getClass() );

        // check specific value (text)
        if ( expectedValueToZone instanceof ValuesToTextZone) {
            assertEquals( "actual textZone value is different from expended textZone value",
                          ( (ValuesToTextZone) expectedValueToZone ).getText(),
                          ( (ValuesToTextZone) actualValueToZone ).getText() );

        }
        // check specific value (barcode)
        else if ( expectedValueToZone instanceof ValuesToBarcodeZone) {
            assertEquals( "actual itemCode is different from expended itemCode",
                          ( (ValuesToBarcodeZone) expectedValueToZone ).getItemCode(),
                          ( (ValuesToBarcodeZone) actualValueToZone ).getItemCode() );

        }
        // check specific value (price)
        else if ( expectedValueToZone instanceof ValuesToPriceZone) {
            // A price matches only when its digit count, decimal part and integer part are all
            // equal.
            assertEquals( "actual price decimal part digit count is different from expended price decimal part digit count",
                          ( (ValuesToPriceZone) expectedValueToZone ).getDecimalPartDigitCount(),
                          ( (ValuesToPriceZone) actualValueToZone ).getDecimalPartDigitCount() );
            assertEquals( "actual price decimal part is different from expended price decimal part",
                          ( (ValuesToPriceZone) expectedValueToZone ).getPriceDecimalPart(),
                          ( (ValuesToPriceZone) actualValueToZone ).getPriceDecimalPart() );
            assertEquals( "actual price integer part is different from integer price decimal part",
                          ( (ValuesToPriceZone) expectedValueToZone ).getPriceIntegerPart(),
                          ( (ValuesToPriceZone) actualValueToZone ).getPriceIntegerPart() );
        }

    }

    /**
     * setter set the etiquette configuration
     */
    public void setEtiquetteConfigurationTO( EtiquetteConfigurationTO etiquetteConfigurationTO ) {
        this.etiquetteConfigurationTO = etiquetteConfigurationTO;
    }

    /**
     * Gime the screen model configuration for all test case
     * @return the screen model configuration for all test case
     */
    public TemplateScreenModelConfiguration gimeScreenModelConfiguration() {
        // The screen set is captured on the first call only. A later setTemplateScreenSet does not
        // reach the cached configuration.
        if ( null == screenModelConfiguration) {
            screenModelConfiguration = new TemplateScreenModelConfiguration();
            screenModelConfiguration.setTemplateScreenSet( templateScreenSet );
        }
        return screenModelConfiguration;
    }

    /**
     * set the screenModelConfiguration
     */
    public void setScreenModelConfiguration( TemplateScreenModelConfiguration screenModelConfiguration ) {
        this.screenModelConfiguration = screenModelConfiguration;
    }

    /**
     * Returns the etiquette.
     *
     * @return the etiquette
     */
    public Etiquette getEtiquette() {
        return etiquette;
    }

    /**
     * Sets the etiquette.
     *
     * @param etiquette the etiquette to set
     */
    public void setEtiquette( Etiquette etiquette ) {
        this.etiquette = etiquette;
    }

    /**
     * Returns the templateScreenSet.
     *
     * @return the templateScreenSet
     */
    public TemplateScreenSet getTemplateScreenSet() {
        return templateScreenSet;
    }

    /**
     * Sets the templateScreenSet.
     *
     * @param templateScreenSet the templateScreenSet to set
     */
    public void setTemplateScreenSet( TemplateScreenSet templateScreenSet ) {
        this.templateScreenSet = templateScreenSet;
    }

    /**
     * Returns the templateEtiquette.
     *
     * @return the templateEtiquette
     */
    public TemplateEtiquette getTemplateEtiquette() {
        return templateEtiquette;
    }

    /**
     * Sets the templateEtiquette.
     *
     * @param templateEtiquette the templateEtiquette to set
     */
    public void setTemplateEtiquette( TemplateEtiquette templateEtiquette ) {
        this.templateEtiquette = templateEtiquette;
    }

    /**
     * Returns the article.
     *
     * @return the article
     */
    public Article getArticle() {
        return article;
    }

    /**
     * Sets the article.
     *
     * @param article the article to set
     */
    public void setArticle( Article article ) {
        this.article = article;
    }

    /**
     * Returns the templateArticle.
     *
     * @return the templateArticle
     */
    public TemplateArticle getTemplateArticle() {
        return templateArticle;
    }

    /**
     * Sets the templateArticle.
     *
     * @param templateArticle the templateArticle to set
     */
    public void setTemplateArticle( TemplateArticle templateArticle ) {
        this.templateArticle = templateArticle;
    }
}
