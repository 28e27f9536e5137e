/*
 * Supports resize tests: setUp empties and recreates the runtime directory, loads the application
 * context and takes the glyph, symbology and font managers from it. createVisitorDestination runs
 * one visitor with source values and one with destination values over the first screen of a
 * family. It then computes the shelf label transition between the two visitor states and hands
 * back the destination visitor. The check methods walk that visitor's drawing information trees
 * and compare each display zone's size with its max size according to its
 * TransitionSessionResizing entry. setUp must run before any visitor is built, because the
 * visitors receive the managers it fills.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments;

import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.fontmanager.service.ISesFontMgr;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.AbstractG4ScreenTransition;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumScreenType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelTransition;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.ScreenMemoryIdentifier;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.TransitionSession;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.DisplayZoneDrawingInformations;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.ScreenDrawingInformations;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.ComputeG4ShelfLabelTransitionImpl;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.G4TemplateScreenVisitor;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.TemplateScreenNumScreenMemoryMapper;
import com.daldetro.glyphmanager.service.IG4GlyphMgr;
import com.daldetro.shelf_label.service.IG4ShelfLabelDefinition;
import com.daldetro.shelf_label.service.impl.G4ShelfLabelDefinitionImpl;
import com.daldetro.symbologymanager.service.ISesSymbologyMgr;
import com.daldetro.template_screen_model.entity.resizingstrategies.TransitionSessionResizing;
import com.daldetro.template_screen_model.entity.screen.TemplateScreen;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenFamilySet;
import com.daldetro.testunitaire.AbstractTestCase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public abstract class AbstractTemplateScreenElementDrawingInformationsTreatmentDef extends AbstractTestCase
{
    private static final Logger LOGGER = Logger.getLogger(AbstractTemplateScreenElementDrawingInformationsTreatmentDef.class);

    /**
     * Filled by setUp from the context, except shelfLabelDefinition, which is built directly;
     * these fields stay null until setUp has run, and every visitor built here receives them.
     */
    private IG4GlyphMgr glyphMgr;
    private ISesSymbologyMgr sesSymbologyMgr;
    private IG4ShelfLabelDefinition shelfLabelDefinition;
    /**
     * A single calculator per test instance, reused by every call to createVisitorDestination.
     */
    private final ComputeG4ShelfLabelTransitionImpl computeG4ShelfLabelTransition = new ComputeG4ShelfLabelTransitionImpl();
    protected ISesFontMgr fontMgr;

    /**
     * Constructeur.
     */
    public AbstractTemplateScreenElementDrawingInformationsTreatmentDef() throws Exception
    {
        super();
    }

    @Override
    protected void setUp() throws Exception
    {
        // Clears the runtime directory left by an earlier run before the context is loaded, so
        // each test starts without old files.
        FileUtil.deleteAll("runtime", 10, 1000L);
        // Makes sure runtime exists as a directory, replacing a plain file of that name if there
        // is one.
        FileUtil.mkdirsOrDeleteIfFile("runtime");

        super.setUp();
        // The context must be loaded before the getRessource lookups below, which read beans from
        // it.
        ContextFactory.getInstance().setXMLApplicationContext("ctx/commun/application-context-commun.xml",
                "ctx/glyphmanager/application-context-glyphmanager.xml",
                "ctx/symbologymanager/application-context-symbology-manager.xml",
                "test/ctx/glyphmanager/test-glyphmanager.xml");
        this.glyphMgr = (IG4GlyphMgr) ContextFactory.getInstance().getRessource("IG4GlyphMgr");
        this.sesSymbologyMgr = (ISesSymbologyMgr) ContextFactory.getInstance().getRessource("ISesSymbologyMgr");
        this.shelfLabelDefinition = new G4ShelfLabelDefinitionImpl();
        this.fontMgr = (ISesFontMgr) ContextFactory.getInstance().getRessource("ISesFontMgr");
    }

    /**
     * Both visitors use the same family id and template, but each gets its own IdentiteEtiquette
     * and TransitionSession, so the two passes keep separate state. Throws a RuntimeException when
     * the computed transition holds no screen transition. Otherwise it returns the destination
     * visitor, whose state the check methods read.
     */
    protected G4TemplateScreenVisitor createVisitorDestination(TemplateScreenFamilySet family,
                                                               ValuesToZoneContainer valueToZoneDest,
                                                               ValuesToZoneContainer valueToZoneSource) throws Exception
    {
        String g4FamilyId = gimeFamilyId(family);
        // Only the first screen of the family's screen set is used; an empty set makes next()
        // throw NoSuchElementException.
        TemplateScreen template = family.gimeScreenSet().iterator().next();
        // preparation of all Drawing informations and values to zones for source message
        G4TemplateScreenVisitor visitorSource = createG4TemplateScreenVisitor(valueToZoneSource,
                g4FamilyId,
                template);
        template.accept(visitorSource);

        // preparation of all Drawing informations and values to zones for destination message
        G4TemplateScreenVisitor visitorDest = createG4TemplateScreenVisitor(valueToZoneDest, g4FamilyId, template);
        template.accept(visitorDest);
        // The source state comes first and the destination state second, so the transition runs
        // from source values to destination values.
        G4ShelfLabelTransition transition = computeG4ShelfLabelTransition.computeShelfLabelTransition(
                visitorSource.getShelfLabelState(), visitorDest.getShelfLabelState(),
                true, new ArrayList<>());
        Set<AbstractG4ScreenTransition> screenTransitionSet = transition.gimeScreenTransitionSet();

        if (screenTransitionSet.isEmpty())
        {
            throw new RuntimeException("no screen transition");
        }

        return visitorDest;
    }

    /**
     * Every screen in the destination map must have a non-null main zone that passes the recursive
     * size checks. The size factor check reads the whole resizing map, not the current screen, so
     * it repeats once per screen entry.
     */
    protected void checkOrderDrawingInformationsGeneratedWithScreenTransition(G4TemplateScreenVisitor visitorDest)
    {
        Map<String, TransitionSessionResizing> transitionSessionResizingMap = visitorDest.getTransitionSessionMap();
        final Map<Integer, List<ScreenDrawingInformations>> drawingInformationsMap =
                gimeScreenDrawingInformationsMap(visitorDest);
        assertNotNull(drawingInformationsMap);
        for (List<ScreenDrawingInformations> listScreenDrawingInformations : drawingInformationsMap.values())
        {
            LOGGER.info(listScreenDrawingInformations.toString());
            for (ScreenDrawingInformations screenDrawingInformations : listScreenDrawingInformations)
            {
                assertNotNull(screenDrawingInformations);

                DisplayZoneDrawingInformations mainDisplayZoneDrawingInformations =
                        screenDrawingInformations.getMainDisplayZoneDrawingInformations();

                checkNotNullDisplayZoneDrawingInformations(mainDisplayZoneDrawingInformations);

                // check on size of all display zone and its children
                checkDisplayZoneAndItsChildrenZonesMaxSize(
                        transitionSessionResizingMap,
                        mainDisplayZoneDrawingInformations);

                // Runs inside the inner loop, so an empty screen list skips it for that screen.
                checkSizeFactor(transitionSessionResizingMap);
            }
        }
    }

    /**
     * Searches screens in the map's iteration order and returns the first zone found with the
     * given id, or null when no screen holds one. Each main zone is asserted non-null before it is
     * searched.
     */
    protected DisplayZoneDrawingInformations getDisplayZone(G4TemplateScreenVisitor visitorDest, String id)
    {
        final Map<Integer, List<ScreenDrawingInformations>> drawingInformationsMap =
                gimeScreenDrawingInformationsMap(visitorDest);
        assertNotNull(drawingInformationsMap);
        for (List<ScreenDrawingInformations> listScreenDrawingInformations : drawingInformationsMap.values())
        {
            LOGGER.info(listScreenDrawingInformations.toString());
            for (ScreenDrawingInformations screenDrawingInformations : listScreenDrawingInformations)
            {
                assertNotNull(screenDrawingInformations);

                DisplayZoneDrawingInformations mainDisplayZoneDrawingInformations =
                        screenDrawingInformations.getMainDisplayZoneDrawingInformations();

                checkNotNullDisplayZoneDrawingInformations(mainDisplayZoneDrawingInformations);

                DisplayZoneDrawingInformations displayZone =
                        getDisplayZone(id, mainDisplayZoneDrawingInformations);

                if (null == displayZone)
                {
                    displayZone = getDisplayZone(id, mainDisplayZoneDrawingInformations);
                }
                else
                {
                    return displayZone;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search over the given zone's descendants, in child order. Only leaf zones are
     * compared with the id, so neither the given zone nor any container with children can match.
     * Example: with root children A (children B and C) and D, searching "C" descends into A, skips
     * B and returns C, while searching "A" returns null. The id must not be null, since id.equals
     * is called on it.
     */
    protected DisplayZoneDrawingInformations getDisplayZone(String id,
                                                            final DisplayZoneDrawingInformations displayZoneDrawingInformations)
    {
        for (DisplayZoneDrawingInformations childDisplayZoneDrawingInformations : displayZoneDrawingInformations
                .getChildren())
        {
            if (childDisplayZoneDrawingInformations.getChildren().size() > 0)
            {
                DisplayZoneDrawingInformations displayZone =
                        getDisplayZone(id, childDisplayZoneDrawingInformations);
                if (null == displayZone)
                {
                    getDisplayZone(id, childDisplayZoneDrawingInformations);
                }
                else
                {
                    return displayZone;
                }
            }
            else
            {
                if (id.equals(childDisplayZoneDrawingInformations.getId()))
                {
                    return childDisplayZoneDrawingInformations;
                }
            }
        }
        return null;
    }

    /**
     * Drawing informations grouped per screen under an integer key, read from the visitor's shelf
     * label state.
     */
    protected Map<Integer, List<ScreenDrawingInformations>> gimeScreenDrawingInformationsMap(G4TemplateScreenVisitor visitorDest)
    {
        return visitorDest.getShelfLabelState().getScreenListDrawingInformations().getScreenDrawingInformationsMap();
    }

    /**
     * The container passed in is used whatever its role, so createVisitorDestination calls this
     * once with source values and once with destination values.
     */
    protected G4TemplateScreenVisitor createG4TemplateScreenVisitor(ValuesToZoneContainer valueToZoneSource,
                                                                    String g4FamilyId,
                                                                    TemplateScreen template)
    {
        return new G4TemplateScreenVisitor(g4FamilyId, new IdentiteEtiquette(), valueToZoneSource,
                gimeMapper(template),
                glyphMgr, sesSymbologyMgr, shelfLabelDefinition, new TransitionSession(), new ArrayList<>());
    }

    /**
     * Protected so a subclass can take the family id from elsewhere.
     */
    protected String gimeFamilyId(TemplateScreenFamilySet family) throws Exception
    {
        return family.getShelLabelFamillyId();
    }

    /**
     * Fails with the constant message when the zone is null; the null test inside the message
     * stops building the message from throwing a NullPointerException.
     */
    protected void checkNotNullDisplayZoneDrawingInformations(final DisplayZoneDrawingInformations displayZoneDrawingInformations)
    {
        assertNotNull((null == displayZoneDrawingInformations ? "" : displayZoneDrawingInformations.getName())
                        + ConstantFactory.NO_DISPLAY_ZONE_DRAWING_INFORMATIONS_ERROR_MESSAGE,
                displayZoneDrawingInformations);
    }

    /**
     * Every resizing entry's size factor must lie between 0 and 1, both included; for example 0.5
     * passes, and 1.2 fails the second assertion.
     */
    protected void checkSizeFactor(Map<String, TransitionSessionResizing> transitionSessionResizingMap)
    {
        // check size factor for all transition session resizing
        for (Map.Entry<String, TransitionSessionResizing> transitionSessionResizing :
                transitionSessionResizingMap.entrySet())
        {
            assertTrue(0 <= transitionSessionResizing.getValue().getSizeFactor());
            assertTrue(1 >= transitionSessionResizing.getValue().getSizeFactor());
        }
    }

    /**
     * Each visited zone's id must have an entry in the map, or the dereference below throws a
     * NullPointerException. A non-auto zone with children must exceed its max size in some
     * dimension. Otherwise, a shown zone must fit within its max size. A zone that is not shown
     * must report exactly 10 resizing iterations. Example: a non-auto container of 400 by 250 with
     * a max of 400 by 200 passes, because its height is over the max.
     */
    protected void checkDisplayZoneAndItsChildrenZonesMaxSize(
            final Map<String, TransitionSessionResizing> transitionSessionResizingMap,
            final DisplayZoneDrawingInformations displayZoneDrawingInformations)
    {
        assertNotNull(displayZoneDrawingInformations);

        // get transition resizing for current display zone
        TransitionSessionResizing transitionSessionResizing =
                transitionSessionResizingMap.get(displayZoneDrawingInformations.getId());

        // if not autoResizingStrategy and children present
        if (!transitionSessionResizing.isAutoResizingStrategy() && 0 != displayZoneDrawingInformations.getChildren()
                .size())
        {
            checkDrawingInformationIfNotUsedAutoResize(displayZoneDrawingInformations);
        }
        // otherwise, if the zone is shown
        else if (transitionSessionResizing.isShownZone())
        {
            checkDrawingInformationIfUsedAutoResize(displayZoneDrawingInformations);
        }
        // This check is independent of the branches above, so it applies whatever the strategy.
        if (transitionSessionResizing.isNotShownZone())
        {
            assertTrue(10 == transitionSessionResizing.getNumberIterationOfResizing());
        }
        for (DisplayZoneDrawingInformations childDisplayZoneDrawingInformations : displayZoneDrawingInformations
                .getChildren())
        {
            // Recursion only enters children that have children of their own, so leaf zones are
            // never size-checked by this method.
            if (0 < childDisplayZoneDrawingInformations.getChildren().size())
            {
                checkDisplayZoneAndItsChildrenZonesMaxSize(transitionSessionResizingMap,
                        childDisplayZoneDrawingInformations);
            }
        }
    }

    /**
     * Both dimensions must be at most the max, and equality passes: 300 by 200 against a max of
     * 300 by 300 passes, and 301 wide fails the width assertion.
     */
    protected void checkDrawingInformationIfUsedAutoResize(final DisplayZoneDrawingInformations displayZoneDrawingInformations)
    {
        boolean drawingInformationWidthSmallerThanMaxWidth =
                displayZoneDrawingInformations.getSize().width <= displayZoneDrawingInformations.getMaxSize().width;
        assertTrue(
                displayZoneDrawingInformations.getName() + ConstantFactory.WIDTH_IS_GREATER_THAN_ITS_MAX_WIDTH_ERROR_MESSAGE,
                drawingInformationWidthSmallerThanMaxWidth);
        boolean drawingInformationHeightSmallerThanMaxHeight =
                displayZoneDrawingInformations.getSize().height <= displayZoneDrawingInformations.getMaxSize().height;
        assertTrue(
                displayZoneDrawingInformations.getName() + ConstantFactory.HEIGHT_IS_GREATER_THAN_ITS_MAX_HEIGHT_ERROR_MESSAGE,
                drawingInformationHeightSmallerThanMaxHeight);
    }

    /**
     * Passes when at least one dimension is strictly over the max: 400 by 100 against 300 by 300
     * passes, while 300 by 300 against itself fails.
     */
    protected void checkDrawingInformationIfNotUsedAutoResize(final DisplayZoneDrawingInformations displayZoneDrawingInformations)
    {
        boolean drawingInformationWidthGreaterThanMaxSize =
                displayZoneDrawingInformations.getSize().width > displayZoneDrawingInformations.getMaxSize().width;
        boolean drawingInformationHeightGreaterThanMaxSize =
                displayZoneDrawingInformations.getSize().height > displayZoneDrawingInformations.getMaxSize().height;

        assertTrue(displayZoneDrawingInformations.getName() + " : " +
                        ConstantFactory.WIDTH_IS_LESSER_THAN_ITS_MAX_WIDTH_ERROR_MESSAGE +
                        " or " + ConstantFactory.HEIGHT_IS_LESSER_THAN_ITS_MAX_HEIGHT_ERROR_MESSAGE,
                drawingInformationWidthGreaterThanMaxSize ||
                        drawingInformationHeightGreaterThanMaxSize);
    }

    /**
     * Maps the single template to screen memory 1 of type FRAME, so every visitor sees just that
     * one screen.
     */
    private TemplateScreenNumScreenMemoryMapper gimeMapper(TemplateScreen template)
    {
        TemplateScreenNumScreenMemoryMapper mapper = new TemplateScreenNumScreenMemoryMapper();
        mapper.add(template, new ScreenMemoryIdentifier(1, EnumScreenType.FRAME));
        return mapper;
    }
}
