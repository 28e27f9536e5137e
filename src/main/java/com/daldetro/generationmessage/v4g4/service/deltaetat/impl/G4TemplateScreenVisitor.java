/*
 * Builds drawing information for the screens of a template screen model by walking it as a
 * visitor, entering only the family set whose shelf label family id matches this visitor's label.
 * On each TemplateScreen it clears the shared transition resizing map and hands the screen to the
 * screen treatment. On each display zone it pushes a new DisplayZoneDrawingInformations onto a
 * stack and passes the zone to the treatment chosen by its class. On the way back out, endVisit
 * asks that same treatment for the zone's size factor while the entry is still on top, then pops
 * it; for a screen, it asks the screen treatment to compute absolute positions and rotation. The
 * stack, resizing map, label state, layout manager and warning list are single instances passed to
 * every treatment, so start and end calls must nest in matching pairs.
 */
package com.daldetro.generationmessage.v4g4.service.deltaetat.impl;

import com.daldetro.commun.technical.framework.pattern.visitor.IVisitable;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitor;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelState;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.TransitionSession;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.DisplayZoneDrawingInformations;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl.ValuesToZoneContainer;
import com.daldetro.generationmessage.v4g4.service.deltaetat.G4DeltaEtatRuntimeException;
import com.daldetro.generationmessage.v4g4.service.deltaetat.G4TemplateScreenVisitorException;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.templatescreendrawinginformationstreatment.AbstractDrawingInformationsTreatment;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.templatescreendrawinginformationstreatment.TemplateBarcodeZoneDrawingInformationsTreatment;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.templatescreendrawinginformationstreatment.TemplateCircleZoneDrawingInformationsTreatment;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.templatescreendrawinginformationstreatment.TemplateContainerZoneDrawingInformationsTreatment;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.templatescreendrawinginformationstreatment.TemplateDynamicImageZoneDrawingInformationsTreatment;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.templatescreendrawinginformationstreatment.TemplateEllipseZoneDrawingInformationsTreatment;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.templatescreendrawinginformationstreatment.TemplateLineZoneDrawingInformationsTreatment;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.templatescreendrawinginformationstreatment.TemplatePriceContainerZoneDrawingInformationsTreatment;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.templatescreendrawinginformationstreatment.TemplateRectangleZoneDrawingInformationsTreatment;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.templatescreendrawinginformationstreatment.TemplateScreenDrawingInformationsTreatment;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.templatescreendrawinginformationstreatment.TemplateStaticImageZoneDrawingInformationsTreatment;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.templatescreendrawinginformationstreatment.TemplateTechnicalContainerDrawingInformationsTreatment;
import com.daldetro.generationmessage.v4g4.service.deltaetat.impl.templatescreendrawinginformationstreatment.TemplateTextZoneDrawingInformationsTreatment;
import com.daldetro.glyphmanager.service.IG4GlyphMgr;
import com.daldetro.shelf_label.service.IG4ShelfLabelDefinition;
import com.daldetro.symbologymanager.service.ISesSymbologyMgr;
import com.daldetro.template_screen_model.entity.resizingstrategies.TransitionSessionResizing;
import com.daldetro.template_screen_model.entity.screen.TemplateScreen;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenFamilySet;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;
import com.daldetro.template_screen_model.entity.zone.barcode.TemplateBarcodeZone;
import com.daldetro.template_screen_model.entity.zone.container.TemplateContainerZone;
import com.daldetro.template_screen_model.entity.zone.container.TemplatePriceContainerZone;
import com.daldetro.template_screen_model.entity.zone.container.TemplateTechnicalContainer;
import com.daldetro.template_screen_model.entity.zone.geometric.TemplateCircleZone;
import com.daldetro.template_screen_model.entity.zone.geometric.TemplateEllipseZone;
import com.daldetro.template_screen_model.entity.zone.geometric.TemplateLineZone;
import com.daldetro.template_screen_model.entity.zone.geometric.TemplateRectangleZone;
import com.daldetro.template_screen_model.entity.zone.image.TemplateDynamicImageZone;
import com.daldetro.template_screen_model.entity.zone.image.TemplateStaticImageZone;
import com.daldetro.template_screen_model.entity.zone.text.TemplateTextZone;
import com.daldetro.template_screen_model.service.layout.IG4LayoutMgr;
import com.daldetro.template_screen_model.service.layout.impl.G4LayoutMgr;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Spring calls afterPropertiesSet on an InitializingBean once its properties are set, which is
 * where the required services are checked; a visitor created with new outside Spring gets that
 * check only if a caller invokes the method itself.
 */
public class G4TemplateScreenVisitor implements IVisitor, InitializingBean
{
    // Le status de l'étiquette associée au visiteur
    protected final G4ShelfLabelState shelfLabelState;

    /** Stack qui contient les drawing informations à chaque élément du Screen Model */
    protected final transient Deque<DisplayZoneDrawingInformations> displayZoneDrawingInformationsStack;

    /**
     * Ce champ contient les ids des screens et les objects de transitions automatiques et manuels ayant pour target screens
     */
    private final Map<String, TransitionSessionResizing> transitionSessionResizingMap = new LinkedHashMap<>();

    /**
     * Ce conteneur fournit à chaque compute layout si il y a tout de la correspondance entre un nom de zone et une valeur.
     */
    protected final transient ValuesToZoneContainer valuesToZoneContainer;

    /**
     * Always a G4LayoutMgr created by the constructor, never injected, and the same instance is
     * passed to every treatment.
     */
    protected final transient IG4LayoutMgr g4LayoutMgr;

    /**
     * Pour obtenir la bonne séquence de glyph dans le cas d'une zone de type TEXT uniquement
     */
    protected IG4GlyphMgr g4GlyphMgr;

    /**
     * Service utilisé par le layout pour calculer les factors
     */
    protected ISesSymbologyMgr sesSymbologyMgr;

    /**
     * Service utilisé par le layout pour calculer les factors
     */
    protected IG4ShelfLabelDefinition shelfLabelDefinition;

    /**
     * Screen-level treatment, used both when a screen visit starts and for the absolute position
     * computation when it ends; it is the only treatment built with the
     * TemplateScreenNumScreenMemoryMapper.
     */
    private final TemplateScreenDrawingInformationsTreatment     templateScreenDrawingInformationsTreatment;
    /**
     * Chosen for any TemplateTechnicalContainer, which gimeDelegateDrawingInformationsTreatment
     * tests before the price container and generic container branches.
     */
    private final TemplateTechnicalContainerDrawingInformationsTreatment     templateTechnicalContainerDrawingInformationsTreatment;

    /**
     * Generic container treatment, reached only by a TemplateContainerZone that matched neither
     * the technical container nor the price container test before it.
     */
    private final TemplateContainerZoneDrawingInformationsTreatment     templateContainerZoneDrawingInformationsTreatment;
    /**
     * Text zone treatment; like every zone treatment it receives the glyph manager, the symbology
     * manager and the label definition from the constructor arguments.
     */
    private final TemplateTextZoneDrawingInformationsTreatment            templateTextZoneDrawingInformationsTreatment;

    /**
     * Each of these treatments is built once and reused for every zone of its class met during the
     * whole visit, across all screens of the family, so any state one of them keeps spans all of
     * those zones.
     */
    private final TemplateBarcodeZoneDrawingInformationsTreatment         templateBarcodeZoneDrawingInformationsTreatment;
    private final TemplateStaticImageZoneDrawingInformationsTreatment      templateStaticImageZoneDrawingInformationsTreatment;
    private final TemplateDynamicImageZoneDrawingInformationsTreatment     templateDynamicImageZoneDrawingInformationsTreatment;
    private final TemplateLineZoneDrawingInformationsTreatment             templateLineZoneDrawingInformationsTreatment;
    private final TemplateCircleZoneDrawingInformationsTreatment           templateCircleZoneDrawingInformationsTreatment;
    private final TemplateRectangleZoneDrawingInformationsTreatment        templateRectangleZoneDrawingInformationsTreatment;
    private final TemplateEllipseZoneDrawingInformationsTreatment          templateEllipseZoneDrawingInformationsTreatment;

    /**
     * Price container treatment, selected before the generic container branch so that a
     * TemplatePriceContainerZone is handled here.
     */
    private final TemplatePriceContainerZoneDrawingInformationsTreatment     templatePriceContainerZoneDrawingInformationsTreatment;



    /**
     * The caller's list is kept here and the same list object is passed to every treatment's
     * constructor.
     */
    private final transient List<CreateurMessageWarning> createurMessageWarning;

    /**
     * Constructeur
     * @param shelfLabelFamilyId identifiant de la famille d'étiquette cible
     * @param identiteEtiquette identifiant de l'étiqette cible
     * @param valuesToZoneContainer données fourni par la fabrique de génération lors de la génération des drawing order
     * @param templateScreenNumScreenMemoryMapper Permet de lier le XML screen model et le numéro associé à l'ecran en se basant sur l'ordre de déclaration dans la famille d'étiquette
     * @param transitionSession session de transiions pour les transition manuelle
     * @param createurMessageWarning message d'alerte fourni par la fabrique de génération lors de la génération des drawing order
     */
    public G4TemplateScreenVisitor(String shelfLabelFamilyId, IdentiteEtiquette identiteEtiquette,
                                   ValuesToZoneContainer valuesToZoneContainer,
                                   TemplateScreenNumScreenMemoryMapper templateScreenNumScreenMemoryMapper,
                                   IG4GlyphMgr g4GlyphMgr,
                                   ISesSymbologyMgr sesSymbologyMgr,
                                   IG4ShelfLabelDefinition shelfLabelDefinition,
                                   TransitionSession transitionSession,
                                   List<CreateurMessageWarning> createurMessageWarning)
    {
        // Stored so the getters and afterPropertiesSet can see the services; the treatments below
        // are given the constructor arguments directly, not these fields.
        this.valuesToZoneContainer = valuesToZoneContainer;
        this.g4GlyphMgr = g4GlyphMgr;
        this.sesSymbologyMgr = sesSymbologyMgr;
        this.shelfLabelDefinition = shelfLabelDefinition;

        // Created from the family id and label identity;
        // isTheSameSheldLabelFamilyIdThanTheShelfLabel later reads the family id back through this
        // state to filter family sets.
        this.shelfLabelState = new G4ShelfLabelState(shelfLabelFamilyId, identiteEtiquette);

        // One ArrayDeque for the whole visit, handed to every treatment below, so at any moment it
        // holds one entry per display zone whose startVisit has run and whose endVisit has not yet
        // popped it.
        this.displayZoneDrawingInformationsStack = new ArrayDeque<>();

        // Created here rather than injected, which is why the afterPropertiesSet check on it
        // cannot fail.
        this.g4LayoutMgr = new G4LayoutMgr();

        this.createurMessageWarning = createurMessageWarning;

        // Same arguments as the zone treatments, plus the screen memory mapper, which no other
        // treatment receives.
        this.templateScreenDrawingInformationsTreatment =  new TemplateScreenDrawingInformationsTreatment(valuesToZoneContainer,
                                                                                                          templateScreenNumScreenMemoryMapper,
                                                                                                          shelfLabelState,
                                                                                                          displayZoneDrawingInformationsStack,
                                                                                                          g4LayoutMgr,
                                                                                                          g4GlyphMgr,
                                                                                                          sesSymbologyMgr,
                                                                                                          shelfLabelDefinition,
                                                                                                          transitionSession,
                                                                                                          transitionSessionResizingMap,
                                                                                                          createurMessageWarning);

        // From here on, every zone treatment gets an identical argument list: the values
        // container, the label state, the shared stack, the layout manager, the three services,
        // the transition session, the shared resizing map and the warning list.
        this.templateTechnicalContainerDrawingInformationsTreatment =  new TemplateTechnicalContainerDrawingInformationsTreatment(valuesToZoneContainer,
                                                                                                                              shelfLabelState,
                                                                                                                              displayZoneDrawingInformationsStack,
                                                                                                                              g4LayoutMgr,
                                                                                                                              g4GlyphMgr,
                                                                                                                              sesSymbologyMgr,
                                                                                                                              shelfLabelDefinition,
                                                                                                                              transitionSession,
                                                                                                                              transitionSessionResizingMap,
                                                                                                                              createurMessageWarning);

        this.templateContainerZoneDrawingInformationsTreatment =  new TemplateContainerZoneDrawingInformationsTreatment(valuesToZoneContainer,
                                                                                                                        shelfLabelState,
                                                                                                                        displayZoneDrawingInformationsStack,
                                                                                                                        g4LayoutMgr,
                                                                                                                        g4GlyphMgr,
                                                                                                                        sesSymbologyMgr,
                                                                                                                        shelfLabelDefinition,
                                                                                                                        transitionSession,
                                                                                                                        transitionSessionResizingMap,
                                                                                                                        createurMessageWarning);

        this.templateTextZoneDrawingInformationsTreatment =  new TemplateTextZoneDrawingInformationsTreatment(valuesToZoneContainer,
                                                                                                              shelfLabelState,
                                                                                                              displayZoneDrawingInformationsStack,
                                                                                                              g4LayoutMgr,
                                                                                                              g4GlyphMgr,
                                                                                                              sesSymbologyMgr,
                                                                                                              shelfLabelDefinition,
                                                                                                              transitionSession,
                                                                                                              transitionSessionResizingMap,
                                                                                                              createurMessageWarning);

        this.templateBarcodeZoneDrawingInformationsTreatment =  new TemplateBarcodeZoneDrawingInformationsTreatment(valuesToZoneContainer,
                                                                shelfLabelState,
                                                                displayZoneDrawingInformationsStack,
                                                                g4LayoutMgr,
                                                                g4GlyphMgr,
                                                                sesSymbologyMgr,
                                                                shelfLabelDefinition,
                                                                transitionSession,
                                                                transitionSessionResizingMap,
                                                                createurMessageWarning);


        this.templateStaticImageZoneDrawingInformationsTreatment =  new TemplateStaticImageZoneDrawingInformationsTreatment(valuesToZoneContainer,
                                                                    shelfLabelState,
                                                                    displayZoneDrawingInformationsStack,
                                                                    g4LayoutMgr,
                                                                    g4GlyphMgr,
                                                                    sesSymbologyMgr,
                                                                    shelfLabelDefinition,
                                                                    transitionSession,
                                                                    transitionSessionResizingMap,
                                                                    createurMessageWarning);

        this.templateDynamicImageZoneDrawingInformationsTreatment =  new TemplateDynamicImageZoneDrawingInformationsTreatment(valuesToZoneContainer,
                                                                         shelfLabelState,
                                                                         displayZoneDrawingInformationsStack,
                                                                         g4LayoutMgr,
                                                                         g4GlyphMgr,
                                                                         sesSymbologyMgr,
                                                                         shelfLabelDefinition,
                                                                         transitionSession,
                                                                         transitionSessionResizingMap,
                                                                         createurMessageWarning);

        this.templateLineZoneDrawingInformationsTreatment =  new TemplateLineZoneDrawingInformationsTreatment(valuesToZoneContainer,
                                                             shelfLabelState,
                                                             displayZoneDrawingInformationsStack,
                                                             g4LayoutMgr,
                                                             g4GlyphMgr,
                                                             sesSymbologyMgr,
                                                             shelfLabelDefinition,
                                                             transitionSession,
                                                             transitionSessionResizingMap,
                                                             createurMessageWarning);


        this.templateCircleZoneDrawingInformationsTreatment =  new TemplateCircleZoneDrawingInformationsTreatment(valuesToZoneContainer,
                                                               shelfLabelState,
                                                               displayZoneDrawingInformationsStack,
                                                               g4LayoutMgr,
                                                               g4GlyphMgr,
                                                               sesSymbologyMgr,
                                                               shelfLabelDefinition,
                                                               transitionSession,
                                                               transitionSessionResizingMap,
                                                               createurMessageWarning);

        this.templateRectangleZoneDrawingInformationsTreatment =  new TemplateRectangleZoneDrawingInformationsTreatment(valuesToZoneContainer,
                                                                  shelfLabelState,
                                                                  displayZoneDrawingInformationsStack,
                                                                  g4LayoutMgr,
                                                                  g4GlyphMgr,
                                                                  sesSymbologyMgr,
                                                                  shelfLabelDefinition,
                                                                  transitionSession,
                                                                  transitionSessionResizingMap,
                                                                  createurMessageWarning);

        this.templateEllipseZoneDrawingInformationsTreatment =  new TemplateEllipseZoneDrawingInformationsTreatment(valuesToZoneContainer,
                                                                shelfLabelState,
                                                                displayZoneDrawingInformationsStack,
                                                                g4LayoutMgr,
                                                                g4GlyphMgr,
                                                                sesSymbologyMgr,
                                                                shelfLabelDefinition,
                                                                transitionSession,
                                                                transitionSessionResizingMap,
                                                                createurMessageWarning);

        this.templatePriceContainerZoneDrawingInformationsTreatment =  new TemplatePriceContainerZoneDrawingInformationsTreatment(valuesToZoneContainer,
                                                                       shelfLabelState,
                                                                       displayZoneDrawingInformationsStack,
                                                                       g4LayoutMgr,
                                                                       g4GlyphMgr,
                                                                       sesSymbologyMgr,
                                                                       shelfLabelDefinition,
                                                                       transitionSession,
                                                                       transitionSessionResizingMap,
                                                                          createurMessageWarning);

    }

    /**
     * The boolean result tells the caller whether to go on into the element; here false can come
     * from a family set of another shelf label family, or from the screen or zone treatment.
     */
    @Override
    public boolean startVisit(IVisitable visitable) throws G4TemplateScreenVisitorException
    {
        // Type tests are made in this order; anything that is not a screen set, a family set or a
        // screen falls through to the display zone branch.
        if (visitable instanceof TemplateScreenSet)
        {
            // A screen set is always entered; filtering by shelf label family happens one level
            // down.
            return true;
        }
        else if (visitable instanceof TemplateScreenFamilySet)
        {
            // Seule la famille d'étiquette du visiteur est visitée
            return isTheSameSheldLabelFamilyIdThanTheShelfLabel((TemplateScreenFamilySet) visitable);
        }
        else if (visitable instanceof TemplateScreen)
        {
            // Nettoyage du champ
            transitionSessionResizingMap.clear();
            // Cleared before the screen treatment runs, because that treatment holds this same map
            // instance; without the clear, entries gathered for an earlier screen would still be
            // present. Example: visiting screen A and then screen B, B starts with an empty map,
            // and getTransitionSessionMap afterwards shows only what was added from B's start
            // onward.
            return templateScreenDrawingInformationsTreatment.generateScreenDrawingInformationsAndShouldIContinueVisit(visitable);
        }
        else // Les autres élements
        {
            // Any other visitable is taken to be a display zone; one that is not an
            // AbstractTemplateDisplayZone makes this cast throw ClassCastException rather than the
            // declared G4TemplateScreenVisitorException.
            return generateDrawingOrderAndShouldIContinueVisit((AbstractTemplateDisplayZone) visitable);
        }

    }

    /**
     * Contrôle si l'identiant de la famille d'étiquette sur laquelle le visiteur a été initialisé est le même que celle ayant
     * comme information d'entrée le TemplateScreenFamilySet
     * @param templateScreenFamilySet template screen family set
     */
    private boolean isTheSameSheldLabelFamilyIdThanTheShelfLabel(TemplateScreenFamilySet templateScreenFamilySet)
    {
        // If the family set's id is null, the equals call below throws NullPointerException,
        // whereas a null id on the label state side only yields false.
        String templateScreenFamilySetShelfLabelFamilyId =templateScreenFamilySet.getShelLabelFamillyId();
        String shelfLabelFamilyId = shelfLabelState.getScreenListDrawingInformations().getShelfLabelFamilyId();
        // Exact, case-sensitive String comparison: ids "ABC" and "abc" count as different
        // families, so such a family set is not entered.
        return templateScreenFamilySetShelfLabelFamilyId.equals(shelfLabelFamilyId);

    }



    /**
     * Cette méthode :
     * <br>
     * <br>
     * 1/ génère les informations de dessins associées à l'élément du Screen Model ayant comme information d'entrée displayZone
     * <br>
     * <br>
     * 2/ les empile puis délègue leur initialisation au traitement associé à la classe de displayZone
     * <br>
     * <br>
     *
     * @param displayZone élément du Screen Model interprété
     * @return TRUE pour continuer la visite. displayZone n'est pas exclu par les éventuelles règles de gestion.
     * @throws G4TemplateScreenVisitorException Exception global en cas d'un erreur pendant la génération d'un drawing order (null pointer,...)
     */
    private boolean generateDrawingOrderAndShouldIContinueVisit(AbstractTemplateDisplayZone displayZone) throws G4TemplateScreenVisitorException
    {

        // Seeded only with the zone's id, name, zone type and maximum size; the rest is left to
        // the treatment, which receives this object below.
        DisplayZoneDrawingInformations zoneDrawingInformations = new DisplayZoneDrawingInformations(displayZone.getId(),displayZone.getName(),displayZone.getZoneType(),
                                                                                                    displayZone.getMaxSize());

        // Pushed before the treatment runs and left on the stack while the zone's children are
        // visited, so each child's entry sits above its parent's. Example: for a container holding
        // a text zone, the stack holds the container and then the text entry during the text
        // zone's visit, and only the container entry again after the text zone's endVisit.
        this.displayZoneDrawingInformationsStack.push(zoneDrawingInformations);

        // endVisit repeats this same lookup, so a zone's start and end are always handled by the
        // same treatment instance.
        AbstractDrawingInformationsTreatment templateScreenElementDrawingInformationsTreatment = gimeDelegateDrawingInformationsTreatment(displayZone);

        // The push above happens whether the treatment returns true or false, so the entry stays
        // on the stack until endVisit for this zone pops it.
        boolean continueVisit = templateScreenElementDrawingInformationsTreatment.initDisplayZoneDrawingInformationsIfIsShown(displayZone, zoneDrawingInformations);

        return continueVisit;

    }

    /**
     * Mirrors startVisit in reverse: a screen finalises positions and rotation, sets and family
     * sets return false, and a display zone computes its size factor and then unwinds the stack by
     * one entry.
     */
    @Override
    public boolean endVisit(IVisitable visitable) throws G4TemplateScreenVisitorException
    {
        if (visitable instanceof TemplateScreen)
        {
            // Called once the screen's children have been ended, so with properly nested calls,
            // every zone entry pushed for this screen has already been popped.
            return templateScreenDrawingInformationsTreatment.computeAbsolutePositionsAndRotationAndShouldIContinueVisit(visitable);
        }
        else if ((visitable instanceof TemplateScreenSet) || (visitable instanceof TemplateScreenFamilySet) )
        {
            // Sets and family sets need no work on exit and always return false.
            return false;
        }
        else
        {
            // Relies on the same assumption as startVisit: anything else reaching here must be an
            // AbstractTemplateDisplayZone, or the cast throws ClassCastException.
            AbstractTemplateDisplayZone displayZone = (AbstractTemplateDisplayZone) visitable;
            AbstractDrawingInformationsTreatment drawingInformationsTreatment = gimeDelegateDrawingInformationsTreatment(displayZone);

            // peek rather than pop, so the entry stays on the stack during the computation; on an
            // empty stack, peek returns null and that null is what the treatment receives.
            DisplayZoneDrawingInformations zoneDrawingInformations = this.displayZoneDrawingInformationsStack.peek();


            // The treatment's answer, held as retryVisit, is returned unchanged by endVisit; how
            // the caller reacts to it is decided outside this class.
            boolean retryVisit = drawingInformationsTreatment.computeSizeFactorAndShouldIResizeCurrentDrawingOrder(displayZone,  zoneDrawingInformations );

            // Popped only after the size factor computation, leaving the parent zone's entry on
            // top for the parent's own endVisit; on an empty stack, ArrayDeque.pop throws
            // NoSuchElementException.
            this.displayZoneDrawingInformationsStack.pop();

            return retryVisit;
        }

    }

    /**
     * Retourne le traitement des drawinginformations en fonction de la classe de l'élément du Screen Model interprété
     * @param displayZone élément du sreen model interprété
     */
    private AbstractDrawingInformationsTreatment gimeDelegateDrawingInformationsTreatment(AbstractTemplateDisplayZone displayZone)
    {
        // The first matching instanceof wins, so the technical and price container tests come
        // before TemplateContainerZone; reordering these branches would change the treatment given
        // to any zone that is an instance of more than one tested class.
        if (displayZone instanceof TemplateTechnicalContainer)
        {
            return templateTechnicalContainerDrawingInformationsTreatment;
        }
        else if (displayZone instanceof TemplatePriceContainerZone)
        {
            return templatePriceContainerZoneDrawingInformationsTreatment;
        }
        else if (displayZone instanceof TemplateContainerZone)
        {
            return templateContainerZoneDrawingInformationsTreatment;
        }
        else if (displayZone instanceof TemplateTextZone)
        {
            return templateTextZoneDrawingInformationsTreatment;
        }
        else if (displayZone instanceof TemplateBarcodeZone)
        {
            return templateBarcodeZoneDrawingInformationsTreatment;
        }
        else if (displayZone instanceof TemplateStaticImageZone)
        {
            return templateStaticImageZoneDrawingInformationsTreatment;
        }
        else if (displayZone instanceof TemplateDynamicImageZone)
        {
            return templateDynamicImageZoneDrawingInformationsTreatment;
        }
        else if (displayZone instanceof TemplateLineZone)
        {
            return templateLineZoneDrawingInformationsTreatment;
        }
        else if (displayZone instanceof TemplateCircleZone)
        {
            return templateCircleZoneDrawingInformationsTreatment;
        }
        else if (displayZone instanceof TemplateRectangleZone)
        {
            return templateRectangleZoneDrawingInformationsTreatment;
        }
        else if (displayZone instanceof TemplateEllipseZone)
        {
            return templateEllipseZoneDrawingInformationsTreatment;
        }
        else
        {
            // An unknown zone class raises G4DeltaEtatRuntimeException, which is unchecked and
            // passes out of startVisit or endVisit as it is, not as the declared
            // G4TemplateScreenVisitorException.
            throw new G4DeltaEtatRuntimeException("unexcepected class " + displayZone + ". This class is not defined in the Template Screen Model");
        }
    }



    /**
     * Vérifie que les services nécessaires à la géneration des drawing order sont renseignés
     */
    @Override
    public void afterPropertiesSet() throws Exception
    {
        // g4LayoutMgr is final and set in the constructor, so this check always passes; the next
        // three throw IllegalArgumentException when a constructor argument was null and no setter
        // has supplied a value since.
        Assert.notNull(g4LayoutMgr, "g4LayoutMgr is required");
        Assert.notNull(g4GlyphMgr, "g4GlyphMgr is required");
        Assert.notNull(sesSymbologyMgr, "sesSymbologyMgr is required");
        Assert.notNull(shelfLabelDefinition, "shelfLabelDefinition is required");
    }

    /**
     * The same state object the treatments were given, so after the visit it reflects what the
     * visit left in it.
     */
    public G4ShelfLabelState getShelfLabelState()
    {
        return shelfLabelState;
    }

    /**
     * These getters return the current fields, which a setter may have replaced after
     * construction, so they can differ from the services the treatments were built with.
     */
    public IG4GlyphMgr getG4GlyphMgr()
    {
        return g4GlyphMgr;
    }

    public ISesSymbologyMgr getSesSymbologyMgr()
    {
        return sesSymbologyMgr;
    }

    public IG4ShelfLabelDefinition getShelfLabelDefinition()
    {
        return shelfLabelDefinition;
    }

    /**
     * Retourne la map contenant les ids des screens et les objects de transitions automatiques et manuels ayant pour target screens
     * @return  map contenant les ids des screens et les objects de transitions automatiques et manuels ayant pour target screens
     */
    public Map<String, TransitionSessionResizing> getTransitionSessionMap()
    {
        // Returns the live map rather than a copy; since each screen's start clears it, after a
        // full visit it holds what was added for the last screen visited, and changes made through
        // it are visible to the treatments sharing the instance.
        return transitionSessionResizingMap;
    }

    /**
     * Replaces only this visitor's field; the treatments were built with the constructor's
     * service, and this setter does not pass them the new one.
     */
    public void setG4GlyphMgr(IG4GlyphMgr g4GlyphMgr)
    {
        this.g4GlyphMgr = g4GlyphMgr;
    }

    /**
     * As with setG4GlyphMgr, only this visitor's field changes; the treatments keep what they were
     * constructed with.
     */
    public void setSesSymbologyMgr(ISesSymbologyMgr sesSymbologyMgr)
    {
        this.sesSymbologyMgr = sesSymbologyMgr;
    }

    /**
     * Same rule: only the field read by the getter and afterPropertiesSet changes, not what the
     * treatments received.
     */
    public void setShelfLabelDefinition(IG4ShelfLabelDefinition shelfLabelDefinition)
    {
        this.shelfLabelDefinition = shelfLabelDefinition;
    }

}
