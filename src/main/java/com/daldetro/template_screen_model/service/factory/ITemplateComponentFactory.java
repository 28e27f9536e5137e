/*
 * Declares how the template screen model is built, from the screen set down to single display
 * zones. A screen set holds family sets, family sets hold screens, and each screen has a main
 * display zone whose children form a tree. Screens and containers take a layout either as a ready
 * instance or as a class. Every overload that takes a layout class declares IllegalAccessException
 * and InstantiationException, as does one screen overload without a class. Every zone and
 * container creator takes a name and an AbstractG4ResizingStrategy. The gaps, sizes and drawing
 * flags are passed as plain arguments.
 */
package com.daldetro.template_screen_model.service.factory;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.referenciel.image.EnumImageRenderingType;
import com.daldetro.commun.mixte.referenciel.image.EnumImageResizeType;
import com.daldetro.commun.mixte.transfertobject.image.IImageReference;
import com.daldetro.commun.mixte.transfertobject.image.ImageParameters;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.fontmanager.entite.SesFontDescription;
import com.daldetro.template_screen_model.entity.layout.AbstractG4Layout;
import com.daldetro.template_screen_model.entity.layout.G4BorderLayout;
import com.daldetro.template_screen_model.entity.layout.G4FlowLayout;
import com.daldetro.template_screen_model.entity.layout.G4FreePositionLayout;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4TemplateComponentAlignment;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4TemplateComponentOrientation;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;
import com.daldetro.template_screen_model.entity.resizingstrategies.AbstractG4ResizingStrategy;
import com.daldetro.template_screen_model.entity.screen.TemplateScreen;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenFamilySet;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;
import com.daldetro.template_screen_model.entity.zone.EnumG4DisplayZoneType;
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

import java.util.Map;

public interface ITemplateComponentFactory {

    /**
     * Creates the top of the model, the object the display zone provider starts from when it walks
     * family sets and screens.
     */
    public TemplateScreenSet createTemplateScreenSet();

    /**
     * The family set is identified by shelLabelFamillyId and gets its icon image references keyed
     * by Integer; the key's meaning is not fixed by this signature.
     */
    public TemplateScreenFamilySet createTemplateScreenFamilySet(String shelLabelFamillyId, Map<Integer, IImageReference> iconeImageReferenceMap);

    /**
     * Takes no layout argument, yet declares the same reflective checked exceptions as the
     * class-based overloads, so callers must catch or rethrow them here too.
     */
    public TemplateScreen createTemplateScreen(String name, boolean isSprite, Dimension2D size) throws IllegalAccessException, InstantiationException;

    /**
     * This is the only screen overload that takes an int id. Because the layout is given as a
     * class, the reflective checked exceptions are declared.
     */
    public TemplateScreen createTemplateScreen(int id, String name, boolean isSprite, Dimension2D size, Class<? extends AbstractG4Layout> layoutClass) throws IllegalAccessException, InstantiationException;

    /**
     * Because a layout instance is passed in ready-made, this overload declares no checked
     * exceptions.
     */
    public TemplateScreen createTemplateScreen(String name, boolean isSprite, Dimension2D size, AbstractG4Layout layout);

    /**
     * Same as the previous overload, plus an explicit container minimum size.
     */
    public TemplateScreen createTemplateScreen(String name, boolean isSprite, Dimension2D containerMinSize, Dimension2D size, AbstractG4Layout layout);

    /**
     * Here the caller picks the zone type, the layout instance and the minimum size.
     */
    public TemplateContainerZone createContainer(String name, EnumG4DisplayZoneType type, AbstractG4Layout layout, Dimension2D minSize,
            Dimension2D maxSize, AbstractG4ResizingStrategy resizingStrategy);

    /**
     * The layout is given as a class, so the reflective checked exceptions must be handled. This
     * overload takes no zone type and no minimum size.
     */
    public TemplateContainerZone createContainer(String name, Dimension2D size, Class<? extends AbstractG4Layout> layoutClass, AbstractG4ResizingStrategy resizingStrategy) throws IllegalAccessException, InstantiationException;

    /**
     * Takes a zone that already exists and returns nothing, so its effect can only be seen as
     * changes to the zone that was passed in.
     */
    public void initAbstractTemplateDisplayZone(AbstractTemplateDisplayZone abstractTemplateDisplayZone);

    /**
     * Thickness and filled are explicit here. The overload below leaves them out, so their values
     * there depend on the implementation.
     */
    public TemplateRectangleZone createTemplateRectangleZone(String name, Dimension2D size, int thickness, boolean filled, AbstractG4ResizingStrategy resizingStrategy);

    /**
     * Shortest rectangle form: only a name, a Dimension2D size and the resizing strategy.
     */
    public TemplateRectangleZone createTemplateRectangleZone(String name, Dimension2D size, AbstractG4ResizingStrategy resizingStrategy);

    /**
     * A line is placed by two Position2D values instead of being sized by a Dimension2D.
     */
    public TemplateLineZone createTemplateLineZone(String name, Position2D position, Position2D position2, AbstractG4ResizingStrategy resizingStrategy);

    /**
     * Adds thickness and filled, in the same order as the rectangle, circle and ellipse overloads.
     */
    public TemplateLineZone createTemplateLineZone(String name, Position2D position, Position2D position2, int thickness, boolean filled, AbstractG4ResizingStrategy resizingStrategy);

    /**
     * Circles take a single size and ellipses take two, height and width. Neither takes a
     * Dimension2D.
     */
    public TemplateCircleZone createTemplateCircleZone(String name, int size, AbstractG4ResizingStrategy resizingStrategy);

    /**
     * Circle form of the overloads that take thickness and filled, with the single int size first.
     */
    public TemplateCircleZone createTemplateCircleZone(String name, int size, int thickness, boolean filled, AbstractG4ResizingStrategy resizingStrategy);

    /**
     * Height comes before width. Both are int, so passing them the wrong way round still compiles
     * and silently swaps the axes, for example 40 and 100 giving a wide ellipse instead of a tall
     * one.
     */
    public TemplateEllipseZone createTemplateEllipseZone(String name, int height, int width, AbstractG4ResizingStrategy resizingStrategy);

    /**
     * Keeps the height-then-width order of the shorter ellipse overload, followed by thickness and
     * filled.
     */
    public TemplateEllipseZone createTemplateEllipseZone(String name, int height, int width, int thickness, boolean filled, AbstractG4ResizingStrategy resizingStrategy);

    /**
     * The text overloads differ in whether maxChar, a size or a foreground pen definition is
     * supplied.
     */
    public TemplateTextZone createTemplateTextZone(String name, int maxChar, SesFontDescription sesFontDescription, AbstractG4ResizingStrategy resizingStrategy);

    /**
     * Same as the maxChar overload, with an explicit Dimension2D size added before the resizing
     * strategy.
     */
    public TemplateTextZone createTemplateTextZone(String name, int maxChar, SesFontDescription sesFontDescription, Dimension2D size, AbstractG4ResizingStrategy resizingStrategy);

    /**
     * Takes no maxChar. A foreground pen definition and a size are passed instead.
     */
    public TemplateTextZone createTemplateTextZone(String name, SesFontDescription fontDescription, G4SubpixelCombination foregroundPenDefinition, Dimension2D size, AbstractG4ResizingStrategy resizingStrategy);

    /**
     * The longer overload adds a foreground pen definition and a minimum size.
     */
    public TemplateBarcodeZone createBarcodeZone(String name, EnumTypeCodeArticle enumTypeCodeArticle, boolean humanReadable, SesFontDescription fontDescription, Dimension2D size, AbstractG4ResizingStrategy resizingStrategy);

    /**
     * Here size comes before minSize. Both are Dimension2D, so swapping them still compiles and
     * passes the values in the wrong roles.
     */
    public TemplateBarcodeZone createBarcodeZone(String name, EnumTypeCodeArticle enumTypeCodeArticle, boolean humanReadable, SesFontDescription fontDescription, G4SubpixelCombination foregroundPenDefinition,
            Dimension2D size, Dimension2D minSize, AbstractG4ResizingStrategy resizingStrategy);

    /**
     * Static and dynamic image zones share three overload shapes. The first takes image parameters
     * and a size. The second adds a minimum size and a foreground pen definition. The third
     * replaces the parameters with an image reference plus explicit rendering and resize types.
     */
    public TemplateStaticImageZone createTemplateStaticImageZone(String name, ImageParameters imageParameters, Dimension2D size, AbstractG4ResizingStrategy resizingStrategy);

    /**
     * In this form size comes before minSize, and imageParameters moves after the pen definition,
     * whereas the shorter overload puts it right after the name.
     */
    public TemplateStaticImageZone createTemplateStaticImageZone(String name, Dimension2D size, Dimension2D minSize, G4SubpixelCombination foregroundPenDefinition,
            ImageParameters imageParameters, AbstractG4ResizingStrategy resizingStrategy);

    /**
     * Up to the pen definition, the argument order matches the overload above, and the two image
     * enums come just before the resizing strategy.
     */
    public TemplateStaticImageZone createTemplateStaticImageZone(String name, Dimension2D size, Dimension2D minSize, G4SubpixelCombination foregroundPenDefinition,
            IImageReference imageReference, EnumImageRenderingType enumImageRenderingType, EnumImageResizeType enumImageResizeType, AbstractG4ResizingStrategy resizingStrategy);

    /**
     * Same argument shape as the short static image overload, but it returns a dynamic image zone.
     */
    public TemplateDynamicImageZone createTemplateDynamicImageZone(String name, ImageParameters imageParameters, Dimension2D size, AbstractG4ResizingStrategy resizingStrategy);

    /**
     * Argument order matches the static image overload with size, minSize, pen definition and
     * image parameters, so both kinds of image zone are called the same way.
     */
    public TemplateDynamicImageZone createTemplateDynamicImageZone(String name, Dimension2D size, Dimension2D minSize, G4SubpixelCombination foregroundPenDefinition,
            ImageParameters imageParameters, AbstractG4ResizingStrategy resizingStrategy);

    /**
     * Dynamic image form of the overload that takes an image reference, with the rendering and
     * resize types passed separately.
     */
    public TemplateDynamicImageZone createTemplateDynamicImageZone(String name, Dimension2D size, Dimension2D minSize, G4SubpixelCombination foregroundPenDefinition,
            IImageReference imageReference, EnumImageRenderingType enumImageRenderingType, EnumImageResizeType enumImageResizeType, AbstractG4ResizingStrategy resizingStrategy);

    /**
     * Orientation and alignment are enum constants. The two int gaps follow in
     * horizontal-then-vertical order.
     */
    public G4FlowLayout createG4FlowLayout(EnumG4TemplateComponentOrientation orientation, EnumG4TemplateComponentAlignment alignment, int hGap, int vGap);

    /**
     * Only the two gaps can be set; this layout takes no orientation and no alignment.
     */
    public G4BorderLayout createG4BorderLayout(int hGap, int vGap);

    /**
     * Takes a horizontal and a vertical gap instead of a Dimension2D.
     */
    public G4FreePositionLayout createG4FreePositionLayout(int horizontalGap, int verticalGap);

    /**
     * Takes a size and a resizing strategy but no layout and no zone type, unlike the
     * createContainer overloads.
     */
    public TemplateTechnicalContainer createTemplateTechnicalContainer(String name, Dimension2D size, AbstractG4ResizingStrategy resizingStrategy);

    /**
     * Price container overloads come with or without a decimal display zone. They take either a layout
     * class, which brings the reflective checked exceptions, or no layout argument at all.
     */
    public TemplatePriceContainerZone createPriceContainer(String name, Dimension2D size, Class<? extends AbstractG4Layout> layoutClass, AbstractTemplateDisplayZone integerDisplayZone,
            AbstractTemplateDisplayZone decimalDisplayZone, AbstractG4ResizingStrategy resizingStrategy) throws IllegalAccessException, InstantiationException;

    /**
     * Leaves out the decimal zone but still takes a layout class, so the reflective checked
     * exceptions are still declared.
     */
    public TemplatePriceContainerZone createPriceContainer(String name, Dimension2D size, Class<? extends AbstractG4Layout> layoutClass, AbstractTemplateDisplayZone integerDisplayZone, AbstractG4ResizingStrategy resizingStrategy)
                        throws IllegalAccessException, InstantiationException;

    /**
     * Takes no layout argument, so it declares no checked exceptions. The integer and decimal
     * parts are passed in as zones that are already built.
     */
    public TemplatePriceContainerZone createPriceContainer(String name, Dimension2D size, AbstractTemplateDisplayZone integerDisplayZone, AbstractTemplateDisplayZone decimalDisplayZone, AbstractG4ResizingStrategy resizingStrategy);

    /**
     * Shortest price container form: only an integer zone, with no layout and no checked
     * exceptions.
     */
    public TemplatePriceContainerZone createPriceContainer(String name, Dimension2D size, AbstractTemplateDisplayZone integerDisplayZone, AbstractG4ResizingStrategy resizingStrategy);
}
