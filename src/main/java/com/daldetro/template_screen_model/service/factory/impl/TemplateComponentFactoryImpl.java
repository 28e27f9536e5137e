/*
 * Builds the objects of a template screen model: screen sets, family sets, screens with their main
 * container, containers, price and technical containers, geometric, text, barcode and image zones,
 * and layouts. Each zone builder creates the zone and calls initAbstractTemplateDisplayZone for
 * default rotation, font, reverse video and pens, then sets id, name, sizes and resizing strategy.
 * Containers and their layouts are linked both ways, and each screen is linked back from its main
 * container. Ids come from static synchronized generators that share lastUsedId across every
 * instance: zone ids are the name or a strictly rising millisecond value, and screen ids are
 * seconds.
 */
package com.daldetro.template_screen_model.service.factory.impl;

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
import com.daldetro.template_screen_model.entity.layout.constraints.textconstraints.TemplateTextZoneByLogicalBoundsConstraints;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;
import com.daldetro.template_screen_model.entity.resizingstrategies.AbstractG4ResizingStrategy;
import com.daldetro.template_screen_model.entity.resizingstrategies.NoneG4ResizingStrategy;
import com.daldetro.template_screen_model.entity.scalable.AbstractScalableZone;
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
import com.daldetro.template_screen_model.service.factory.ITemplateComponentFactory;

import java.util.Map;

/**
 * Holds no instance state: the counter and the id flag are static, so every instance of the
 * factory draws from the same id sequence and follows the same useNameAsId setting.
 */
public class TemplateComponentFactoryImpl implements ITemplateComponentFactory 
{
	/** Fonte par défaut */
	private static final SesFontDescription DEFAULT_FONT = new SesFontDescription("Arial", 1, 40);
	/** Définition par défaut de l'encre au premier plan*/
	private static final boolean[][] FOREGROUND_DEFAULT_VALUE = {{false}};
	/** Définition par défaut de l'encre de fond*/
	private static final boolean[][] BACKGROUND_DEFAULT_VALUE = {{true}};
	
	/** Dernier identifiant unique utilisé */
	private static long lastUsedId = 0;
	/** Flag si on se sert du nom comme identifiant ou non*/
	private static boolean useNameAsId = false;
	
	/**
	 * Constructeur par défaut
	 */
	public TemplateComponentFactoryImpl()
	{
	}

	@Override
	public TemplateScreenSet createTemplateScreenSet() {
		// Returns an empty set with nothing added; callers fill it afterwards.
		return new TemplateScreenSet();
	}
	
	@Override
	public TemplateScreenFamilySet createTemplateScreenFamilySet(String shelLabelFamillyId, Map<Integer,IImageReference> romGlyphSet) {
		TemplateScreenFamilySet templateScreenFamilySet = new TemplateScreenFamilySet(shelLabelFamillyId);
		// With a null glyph map the family set keeps whatever glyph set its constructor leaves,
		// instead of having it overwritten with null.
		if (null != romGlyphSet) {
			templateScreenFamilySet.setRomGlyphSet(romGlyphSet);
		}
		
		return templateScreenFamilySet;
		
	}

	@Override
	public TemplateScreen createTemplateScreen(String name, boolean isSprite, Dimension2D size) throws IllegalAccessException, InstantiationException  {
		// Uses a generated seconds id and a free position layout as defaults, then runs the
		// reflective overload below.
		return createTemplateScreen(generateIdInt(),name, isSprite, size, G4FreePositionLayout.class);
	}
	
	@Override
	public TemplateScreen createTemplateScreen(int ident,String name, boolean isSprite, Dimension2D size, Class<? extends AbstractG4Layout> mainContainerLayoutClass) throws IllegalAccessException, InstantiationException {
		
		// Class.newInstance needs an accessible no-argument constructor, otherwise it throws one
		// of the two declared exceptions before any container or screen is built.
		AbstractG4Layout layout = mainContainerLayoutClass.newInstance();
		
		// Passing size as both min and max fixes the main container at the screen size, and
		// NoneG4ResizingStrategy is used for it.
		TemplateContainerZone mainContainer = createContainer(name + "_ScreenMainContainer", EnumG4DisplayZoneType.CONTAINER, layout , size, size, new NoneG4ResizingStrategy());
		layout.setTemplateDisplayZone(mainContainer);
		
		// The caller's ident is used as given; generateIdInt is not consulted, so nothing here
		// stops two screens from sharing an id.
		TemplateScreen templateScreen = new TemplateScreen(ident,name, isSprite, size, mainContainer);
		// Completes the two-way link so the container can reach its screen; the screen only
		// receives the container through its constructor.
		mainContainer.setTemplateScreen(templateScreen);
		return templateScreen;
	}
	
	@Override
	public TemplateScreen createTemplateScreen(String name,boolean isSprite, Dimension2D size, AbstractG4Layout mainContainerLayout) {
		// A 0x0 minimum lets the main container shrink below the screen size, unlike the
		// Class-based overload where min equals max.
		return createTemplateScreen(name,isSprite,new Dimension2D(0,0), size, mainContainerLayout);
	}
	
	@Override
	public TemplateScreen createTemplateScreen(String name,boolean isSprite, Dimension2D containerMinSize, Dimension2D size, AbstractG4Layout mainContainerLayout) {
	
		TemplateContainerZone mainContainer = createContainer(name + "_ScreenMainContainer", EnumG4DisplayZoneType.CONTAINER, mainContainerLayout , containerMinSize, size, new NoneG4ResizingStrategy());
		mainContainerLayout.setTemplateDisplayZone(mainContainer);
		
		// The id is drawn after the container's, so the container's millisecond id comes first;
		// for example a container id of 5000 ms with the clock still at 5000 leaves generateIdInt
		// at 6000 ms, returning 6.
		int generatedId = generateIdInt();
		
		TemplateScreen templateScreen = new TemplateScreen(generatedId,name, isSprite, size, mainContainer);
		mainContainer.setTemplateScreen(templateScreen);
		return templateScreen;
	}
	
	@Override
	public TemplateContainerZone createContainer(String name, EnumG4DisplayZoneType zoneType, AbstractG4Layout layout, Dimension2D minSize, Dimension2D maxSize, AbstractG4ResizingStrategy resizingStrategy) {
		
		// The private overload assigns id, name, max size, resizing strategy and defaults; type,
		// layout and min size are added just after.
		TemplateContainerZone container = createContainer(name, maxSize, resizingStrategy);
		container.setZoneType(zoneType);
		container.setLayout(layout);
		container.setMinSize(minSize);
		// The layout must point back at its container; a layout built by createG4FlowLayout or
		// createG4BorderLayout only gets this link here.
		layout.setTemplateDisplayZone(container);
		return container;
	}
	
	@Override
	public TemplateContainerZone createContainer( String name, Dimension2D maxSize,Class<? extends AbstractG4Layout> layoutClass,AbstractG4ResizingStrategy resizingStrategy) throws IllegalAccessException, InstantiationException {
		
		TemplateContainerZone container = createContainer(name, maxSize, resizingStrategy);
		// Unlike the overload above, the zone type is always CONTAINER and the minimum always 0x0,
		// whatever the caller wants.
		container.setZoneType(EnumG4DisplayZoneType.CONTAINER);
		container.setMinSize(new Dimension2D(0,0));
		
		// Reflective creation can throw before the layout exists, in which case the half-built
		// container is simply dropped.
		AbstractG4Layout layout = layoutClass.newInstance();
		layout.setTemplateDisplayZone(container);
		container.setLayout(layout);
		
		return container;
	}

	/**
	 * Shared core of the container builders; it leaves zone type, layout and min size unset, so
	 * each caller must supply them before the container is laid out.
	 */
	private TemplateContainerZone createContainer( String name, Dimension2D maxSize,AbstractG4ResizingStrategy resizingStrategy ) {
	
		TemplateContainerZone container = new TemplateContainerZone(generateId(name), name, maxSize);
		container.setResizingStrategy(resizingStrategy);
		
		initAbstractTemplateDisplayZone(container);
		
		return container;
	}
	
	@Override
	public TemplatePriceContainerZone createPriceContainer(String name, Dimension2D maxSize, AbstractTemplateDisplayZone integerDisplayZone, AbstractTemplateDisplayZone decimalDisplayZone, AbstractG4ResizingStrategy resizingStrategy) {
		
		// Only a zone with integer and decimal parts is built here; zone type, layout and min size
		// are assigned only by the Class-based overloads further down.
		TemplatePriceContainerZone priceContainer = new TemplatePriceContainerZone( generateId(name), name, maxSize, integerDisplayZone, decimalDisplayZone);
		priceContainer.setResizingStrategy(resizingStrategy);		
		initAbstractTemplateDisplayZone(priceContainer);
		return priceContainer;
	}
	
	@Override
	public TemplatePriceContainerZone createPriceContainer(String name, Dimension2D maxSize, AbstractTemplateDisplayZone integerDisplayZone, AbstractG4ResizingStrategy resizingStrategy) {
		
		// Same as the overload above but with only an integer display zone.
		TemplatePriceContainerZone priceContainer = new TemplatePriceContainerZone( generateId(name), name, maxSize, integerDisplayZone );
		priceContainer.setResizingStrategy(resizingStrategy);
		initAbstractTemplateDisplayZone(priceContainer);		
		
		return priceContainer;
	}
	
	@Override
	public void initAbstractTemplateDisplayZone(AbstractTemplateDisplayZone templateDisplayZone) {
		templateDisplayZone.setRotation(0F);
		templateDisplayZone.setDefaultFont(getDefaultFont());
		templateDisplayZone.setReverseVideo(false);
		// Each call builds fresh combination objects, so zones do not share one pen instance even
		// though the matrices behind them are the shared static arrays.
		templateDisplayZone.setBackgroundPenDefinition(getDefaultBackgroundPenDefinition());
		templateDisplayZone.setForegroundPenDefinition(getDefaultForegroundPenDefinition());
	}
	
	@Override
	public TemplateRectangleZone createTemplateRectangleZone(String name, Dimension2D dimension,int thickness, boolean filled, AbstractG4ResizingStrategy resizingStrategy) {

		TemplateRectangleZone templateRectangleZone = new TemplateRectangleZone();
		initAbstractTemplateDisplayZone(templateRectangleZone);
		templateRectangleZone.setId(generateId(name));
		templateRectangleZone.setName(name);
		templateRectangleZone.setDimension(dimension);
		templateRectangleZone.setThickness(thickness);
		templateRectangleZone.setFilled(filled);
		// Min and max are both the given dimension, so a rectangle zone keeps a fixed size
		// whatever the layout wants.
		templateRectangleZone.setMaxSize(dimension);
		templateRectangleZone.setMinSize(dimension);
		templateRectangleZone.setResizingStrategy(resizingStrategy);
		
		return templateRectangleZone;
	}
	
	@Override
	public TemplateRectangleZone createTemplateRectangleZone(String name, Dimension2D dimension,AbstractG4ResizingStrategy resizingStrategy) {
		
		// Default outline of thickness 1, not filled.
		return createTemplateRectangleZone(name, dimension, 1, false, resizingStrategy);
		
	}

	@Override
	public TemplateLineZone createTemplateLineZone(String name,Position2D startPosition, Position2D endPosition,AbstractG4ResizingStrategy resizingStrategy ) {
		// Default thickness 1, not filled.
		return createTemplateLineZone(name, startPosition, endPosition,1, false, resizingStrategy);
	}
	
	@Override
	public TemplateLineZone createTemplateLineZone(String name,Position2D startPosition, Position2D endPosition, int thickness, boolean filled,AbstractG4ResizingStrategy resizingStrategy ) {
		
		
		TemplateLineZone templateLineZone = new TemplateLineZone();
		initAbstractTemplateDisplayZone(templateLineZone);
		templateLineZone.setResizingStrategy(resizingStrategy);
		templateLineZone.setId(generateId(name));
		templateLineZone.setName(name);
		templateLineZone.setStartPosition(startPosition);
		templateLineZone.setEndPosition(endPosition);
		templateLineZone.setThickness(thickness);
		templateLineZone.setFilled(filled);
		// The maximum is a Dimension2D built from the two end points; the minimum is 0x0 whatever
		// the points are.
		templateLineZone.setMaxSize(getLineZoneMaxSize(startPosition,endPosition));
		templateLineZone.setMinSize(getLineZoneMinize(startPosition,endPosition));
		
		return templateLineZone;
		
	}
	
	@Override
	public TemplateCircleZone createTemplateCircleZone(String name, int size, AbstractG4ResizingStrategy resizingStrategy) {
		
		// Default thickness 1, not filled.
		return createTemplateCircleZone(name, size, 1, false, resizingStrategy);
		
	}
	
	@Override
	public TemplateCircleZone createTemplateCircleZone(String name, int size,int thickness, boolean filled, AbstractG4ResizingStrategy resizingStrategy) {

		// The constructor gets a default foreground pen, which initAbstractTemplateDisplayZone on
		// the next line replaces with another default one.
		TemplateCircleZone templateCircleZone = new TemplateCircleZone( generateId(name),name ,getDefaultForegroundPenDefinition(), size);
		initAbstractTemplateDisplayZone(templateCircleZone);
		templateCircleZone.setResizingStrategy(resizingStrategy);
		templateCircleZone.setThickness(thickness);
		templateCircleZone.setFilled(filled);
		templateCircleZone.setHeight(size);
		templateCircleZone.setWidth(size);
		// Min and max are the same square, for example size 20 gives 20x20 for both, so the circle
		// cannot be resized.
		templateCircleZone.setMaxSize(getCircleZoneMaxSize(size));
		templateCircleZone.setMinSize(getCircleZoneMinize(size));
		
		return templateCircleZone;
	}
	
	@Override
	public TemplateEllipseZone createTemplateEllipseZone(String name, int height, int width, AbstractG4ResizingStrategy resizingStrategy) {
		
		// Default thickness 1, not filled.
		return createTemplateEllipseZone(name, height, width, 1, false, resizingStrategy);
		
	}
	
	@Override
	public TemplateEllipseZone createTemplateEllipseZone(String name, int height, int width, int thickness, boolean filled, AbstractG4ResizingStrategy resizingStrategy) {
		
		TemplateEllipseZone templateEllipseZone = new TemplateEllipseZone(generateId(name),name, getDefaultForegroundPenDefinition(), height, width);
		initAbstractTemplateDisplayZone(templateEllipseZone);
		templateEllipseZone.setResizingStrategy(resizingStrategy);
		templateEllipseZone.setThickness(thickness);
		templateEllipseZone.setFilled(filled);
		// The maximum is built width first, so height 30 and width 50 give a 50x30 box; the
		// minimum comes from the no-argument Dimension2D constructor and ignores both arguments.
		templateEllipseZone.setMaxSize(getEllipseZoneMaxSize(height, width));
		templateEllipseZone.setMinSize(getEllipseZoneMinize(height, width));
		
		return templateEllipseZone;
	}

	@Override
	public TemplateTextZone createTemplateTextZone(String name, int maxChar,SesFontDescription font ,AbstractG4ResizingStrategy resizingStrategy) {
		
		TemplateTextZone templateTextZone = new TemplateTextZone();
		initAbstractTemplateDisplayZone(templateTextZone);
		templateTextZone.setResizingStrategy(resizingStrategy);
		templateTextZone.setId(generateId(name));
		templateTextZone.setName(name);
		templateTextZone.setMaxChar(maxChar);
		templateTextZone.setFont(font);
		// The maximum is maxChar font sizes wide and one font size high: 10 characters at size 40
		// give 400x40.
		templateTextZone.setMaxSize(getTemplateTextZoneMaxSize(font,maxChar));
		templateTextZone.setMinSize(new Dimension2D(0,0));
		templateTextZone.setResizingStrategy(resizingStrategy);
		// Every text zone built here is constrained by its logical bounds.
		templateTextZone.setTextZoneConstraints(new TemplateTextZoneByLogicalBoundsConstraints());
		
		return templateTextZone;
	}

	@Override
	public TemplateTextZone createTemplateTextZone(String name, int maxChar,SesFontDescription font, Dimension2D maxSize,AbstractG4ResizingStrategy resizingStrategy) {
		
		
		// The caller's maxSize is used as given, with no check that maxChar characters of this
		// font fit in it.
		TemplateTextZone templateTextZone = new TemplateTextZone();
		initAbstractTemplateDisplayZone(templateTextZone);
		templateTextZone.setId(generateId(name));
		templateTextZone.setName(name);
		templateTextZone.setMaxChar(maxChar);
		templateTextZone.setFont(font);
		templateTextZone.setMaxSize(maxSize);
		templateTextZone.setMinSize(new Dimension2D(0,0));
		templateTextZone.setResizingStrategy(resizingStrategy);
		templateTextZone.setTextZoneConstraints(new TemplateTextZoneByLogicalBoundsConstraints());
		
		
		return templateTextZone;
	}

	@Override
	public TemplateTextZone createTemplateTextZone(String name, SesFontDescription font, G4SubpixelCombination foregroundPenDefinition, Dimension2D maxSize,AbstractG4ResizingStrategy resizingStrategy) {
		
		TemplateTextZone templateTextZone = new TemplateTextZone();
		initAbstractTemplateDisplayZone(templateTextZone);
		templateTextZone.setId(generateId(name));
		templateTextZone.setName(name);
		// maxChar is derived from the width: width 400 with font size 40 gives 400 / (40 / 4) = 40
		// characters; any font size below 4 makes the divisor zero and throws ArithmeticException.
		templateTextZone.setMaxChar(getTemplateTextZoneMaxChar(font,maxSize));
		templateTextZone.setFont(font);
		// Must follow initAbstractTemplateDisplayZone, which would otherwise reset the caller's
		// pen to the default.
		templateTextZone.setForegroundPenDefinition(foregroundPenDefinition);
		templateTextZone.setMaxSize(maxSize);
		templateTextZone.setMinSize(new Dimension2D(0,0));
		templateTextZone.setResizingStrategy(resizingStrategy);
		templateTextZone.setTextZoneConstraints(new TemplateTextZoneByLogicalBoundsConstraints());
		
		return templateTextZone;
	}
	
	@Override
	public TemplateBarcodeZone createBarcodeZone(String name, EnumTypeCodeArticle typeCodeArticle, boolean humanReadable,SesFontDescription humanReadableFont, Dimension2D maxSize,AbstractG4ResizingStrategy resizingStrategy) {
		
		// Uses the default foreground pen and a 0x0 minimum.
		return createBarcodeZone(name, typeCodeArticle, humanReadable, humanReadableFont, getDefaultForegroundPenDefinition(), maxSize, new Dimension2D(0,0), resizingStrategy);
	}
	
	@Override
	public TemplateBarcodeZone createBarcodeZone(String name, EnumTypeCodeArticle typeCodeArticle, boolean humanReadable,SesFontDescription humanReadableFont, G4SubpixelCombination foregroundPenDefinition,Dimension2D maxSize,Dimension2D minSize,AbstractG4ResizingStrategy resizingStrategy) {
		
	
		TemplateBarcodeZone templateBarcodeZone = new TemplateBarcodeZone();
		initAbstractTemplateDisplayZone(templateBarcodeZone);
		templateBarcodeZone.setResizingStrategy(resizingStrategy);
		templateBarcodeZone.setId(generateId(name));
		templateBarcodeZone.setName(name);
		templateBarcodeZone.setMaxSize(maxSize);
		templateBarcodeZone.setMinSize(minSize);
		templateBarcodeZone.setTypeCodeArticle(typeCodeArticle);
		templateBarcodeZone.setHumanReadable(humanReadable);
		templateBarcodeZone.setHumanReadableFont(humanReadableFont);
		// Set after initAbstractTemplateDisplayZone so the caller's pen replaces the default.
		templateBarcodeZone.setForegroundPenDefinition(foregroundPenDefinition);
				
		return templateBarcodeZone;
		
	}
	
	@Override
	public TemplateStaticImageZone createTemplateStaticImageZone(String name, ImageParameters imageParameters, Dimension2D maxSize,AbstractG4ResizingStrategy resizingStrategy) {

		// Uses a 0x0 minimum and the default foreground pen.
		return createTemplateStaticImageZone(name, maxSize, new Dimension2D(0,0), getDefaultForegroundPenDefinition(), imageParameters, resizingStrategy);
	}	
	
	@Override
	public TemplateStaticImageZone createTemplateStaticImageZone(String name,  Dimension2D maxSize, Dimension2D minSize, G4SubpixelCombination foregroundPenDefinition,ImageParameters imageParameters,AbstractG4ResizingStrategy resizingStrategy) {
		
		// The constructor receives the caller's pen, but initAbstractTemplateDisplayZone on the
		// next line overwrites it with the default.
		TemplateStaticImageZone templateStaticImageZone = new TemplateStaticImageZone( generateId(name),name ,imageParameters, foregroundPenDefinition, maxSize);
		initAbstractTemplateDisplayZone(templateStaticImageZone);
		templateStaticImageZone.setResizingStrategy(resizingStrategy);
		templateStaticImageZone.setMinSize(minSize);
		// Puts back the caller's pen that initAbstractTemplateDisplayZone replaced.
		templateStaticImageZone.setForegroundPenDefinition(foregroundPenDefinition);
		templateStaticImageZone.setImageParameters(imageParameters);
		
		return templateStaticImageZone;
	}
	
	@Override
	public TemplateStaticImageZone createTemplateStaticImageZone(String name,  Dimension2D maxSize, Dimension2D minSize, G4SubpixelCombination foregroundPenDefinition, IImageReference imageReference, EnumImageRenderingType renderingType, EnumImageResizeType resizeType, AbstractG4ResizingStrategy resizingStrategy) {
		
		// Bundles the image reference, rendering type and resize type so the ImageParameters
		// overload does the building.
		ImageParameters imageParameters = new ImageParameters(imageReference,renderingType, resizeType);
		
		return createTemplateStaticImageZone( name,  maxSize,  minSize,  foregroundPenDefinition,  imageParameters,  resizingStrategy);
	}
	
	
	@Override
	public TemplateDynamicImageZone createTemplateDynamicImageZone(String name, ImageParameters imageParameters, Dimension2D maxSize,AbstractG4ResizingStrategy resizingStrategy) {
		
		// Uses a 0x0 minimum and the default foreground pen.
		return createTemplateDynamicImageZone(name, maxSize,new Dimension2D(0,0), getDefaultForegroundPenDefinition(), imageParameters, resizingStrategy);
	}

	@Override
	public TemplateDynamicImageZone createTemplateDynamicImageZone(String name, Dimension2D maxSize, Dimension2D minSize, G4SubpixelCombination foregroundPenDefinition, ImageParameters imageParameters,AbstractG4ResizingStrategy resizingStrategy) {
	
		// As for static images, the pen given here is overwritten by
		// initAbstractTemplateDisplayZone and only restored below.
		TemplateDynamicImageZone templateDynamicImageZone = new TemplateDynamicImageZone(generateId(name),name ,imageParameters, foregroundPenDefinition, maxSize);
		initAbstractTemplateDisplayZone(templateDynamicImageZone);
		templateDynamicImageZone.setResizingStrategy(resizingStrategy);
		templateDynamicImageZone.setMinSize(minSize);
		// Puts back the caller's pen that initAbstractTemplateDisplayZone replaced.
		templateDynamicImageZone.setForegroundPenDefinition(foregroundPenDefinition);
		templateDynamicImageZone.setImageParameters(imageParameters);
		
		return templateDynamicImageZone;
	}
	
	@Override
	public TemplateDynamicImageZone createTemplateDynamicImageZone(String name,  Dimension2D maxSize, Dimension2D minSize, G4SubpixelCombination foregroundPenDefinition, IImageReference imageReference, EnumImageRenderingType renderingType, EnumImageResizeType resizeType, AbstractG4ResizingStrategy resizingStrategy) {
		
		// Bundles the image reference, rendering type and resize type so the ImageParameters
		// overload does the building.
		ImageParameters imageParameters = new ImageParameters(imageReference,renderingType, resizeType);
		
		return createTemplateDynamicImageZone( name,  maxSize,  minSize,  foregroundPenDefinition,  imageParameters,  resizingStrategy);
	}	

	@Override
	public G4FlowLayout createG4FlowLayout(EnumG4TemplateComponentOrientation orientation, EnumG4TemplateComponentAlignment alignment, int horizontalGap, int verticalGap) {
		
		// The layout is returned unattached; it gains its zone only when passed to a container
		// builder that calls setTemplateDisplayZone.
		return new G4FlowLayout(orientation,alignment,horizontalGap,verticalGap);
	}

	@Override
	public G4BorderLayout createG4BorderLayout( int horizontalGap, int verticalGap) {
		
		// Unattached like the flow layout; the link to a zone is made later by the container
		// builder.
		return new G4BorderLayout( horizontalGap, verticalGap);
		
	}

	private int getTemplateTextZoneMaxChar(SesFontDescription font,	Dimension2D maxSize) {
		// Integer division on both steps: each character is taken as a quarter of the font size
		// wide, and a font size under 4 gives a zero divisor.
		return maxSize.getWidth() / (font.getSize() / 4);
	}

	private Dimension2D getTemplateTextZoneMaxSize(SesFontDescription font,			int maxChar) {
		// Takes each character as a full font size wide, unlike getTemplateTextZoneMaxChar, which
		// takes a quarter.
		return new Dimension2D(maxChar * font.getSize(), font.getSize());
	}
	
	private Dimension2D getEllipseZoneMinize(int height, int width){
		
		// Both arguments are ignored; the minimum is whatever the no-argument Dimension2D
		// constructor gives.
		return new Dimension2D();
	}
	
	private Dimension2D getEllipseZoneMaxSize(int height, int width){
		
		return new Dimension2D(width,height);
	}
	
	private Dimension2D getCircleZoneMinize(int size){
		
		// Same square as the maximum, so the circle's size is fixed.
		return new Dimension2D(size,size);
	}
	
	private Dimension2D getCircleZoneMaxSize(int size){
		
		return new Dimension2D(size,size);
	}
	private Dimension2D getLineZoneMinize(Position2D startPosition, Position2D endPosition){
		
		// Both positions are ignored; a line's minimum is always 0x0.
		return new Dimension2D(0,0);
	}
	
	private Dimension2D getLineZoneMaxSize(Position2D startPosition, Position2D endPosition){
		
		// Size is derived from the two end points by the Dimension2D constructor.
		return new Dimension2D(startPosition,endPosition);
	}

	@Override
	public TemplateTechnicalContainer createTemplateTechnicalContainer(String name, Dimension2D maxSize, AbstractG4ResizingStrategy resizingStrategy) {
		
		// Zone type and min size are left unset here, unlike the Class-based container builders.
		TemplateTechnicalContainer technicalContainer = new TemplateTechnicalContainer(generateId(name), name, maxSize);
		initAbstractTemplateDisplayZone(technicalContainer);
		technicalContainer.setResizingStrategy(resizingStrategy);
		
		
		// A technical container always gets a free position layout, linked both ways on the next
		// two lines.
		G4FreePositionLayout layout = new G4FreePositionLayout();
		layout.setTemplateDisplayZone(technicalContainer);
		technicalContainer.setLayout(layout);
		
		return technicalContainer;
	}
	
	/**
	 * Méthode qui génère un identifiant : le nom si useNameAsId est actif, sinon un identifiant basé sur l'heure en
	 * millisecondes. Cette méthode est synchronized.
	 * @param name le nom de la zone
	 * @return un nouvel identifiant
	 */
	private static synchronized String generateId(String name) {
		// With the flag on, two zones of the same name receive the same id; with it off, ids are
		// unique because generateId() never repeats a value.
		if (useNameAsId) {
			return name;
		} else {		
			return String.valueOf(generateId());
		}
	}
	/**
	 * Génère un identifiant entier en secondes, en avançant d'au moins une seconde par rapport au dernier identifiant.
	 * @return un nouvel identifiant entier
	 */
	private static synchronized int generateIdInt() {
		long currentId = System.currentTimeMillis();
		// Worked case: lastUsedId 10000 and clock 10400 gives 10400 <= 11000, so 11000 is kept and
		// 11 returned; clock 12500 passes unchanged and returns 12.
		if (currentId <= lastUsedId + 1000) {
			currentId = lastUsedId + 1000;
		}
		lastUsedId = currentId;
		// Since the kept value is at least 1000 ms past lastUsedId, the returned second is always
		// above lastUsedId / 1000 from before the call.
		return (int)(currentId / 1000);
	}
	/**
	 * Méthode qui génère un identifiant à partir de l'heure en millisecondes, strictement croissant.
	 * Cette méthode est synchronized.
	 * @return un nouvel identifiant
	 */
	private static synchronized long generateId() {
		long currentId = System.currentTimeMillis();
		// Two calls in the same millisecond t return t and t + 1; a burst of calls can run ahead
		// of the clock, and later calls continue from that higher value.
		if (currentId <= lastUsedId) {
			currentId = lastUsedId + 1;
		}
		lastUsedId = currentId;
		return currentId;
	}

	/**
	 * Retourne une description de fonte par défaut.
	 * @return une description de fonte par défaut.
	 */
	private static SesFontDescription getDefaultFont() {
		// The same shared instance is returned on every call, with no copy made here.
		return DEFAULT_FONT;
	}
	
	/**
	 * Retourne une description de la combinaison d'encre pour le premier plan par defaut.
	 * @return une description de la combinaison d'encre pour le premier plan par defaut.
	 */
	private static G4SubpixelCombination getDefaultForegroundPenDefinition() {
		// A new combination object per call, wrapping the shared static array.
		return new G4SubpixelCombination(FOREGROUND_DEFAULT_VALUE);
	}
	/**
	 * Retourne une description de la combinaison d'encre pour le fond par defaut.
	 * @return une description de la combinaison d'encre pour le fond par defaut.
	 */
	private static G4SubpixelCombination getDefaultBackgroundPenDefinition() {
		// A new combination object per call, wrapping the shared static array.
		return new G4SubpixelCombination(BACKGROUND_DEFAULT_VALUE);
	}

	/**
	 * @return the useNameAsId
	 */
	public static boolean isUseNameAsId() {
		// Static, so the value is the same for every factory instance.
		return useNameAsId;
	}

	/**
	 * @param useNameAsId the useNameAsId to set
	 */
	public static void setUseNameAsId(boolean useNameAsId) {
		// Affects every instance and only ids generated after this call.
		TemplateComponentFactoryImpl.useNameAsId = useNameAsId;
	}

	@Override
	public G4FreePositionLayout createG4FreePositionLayout(int horizontalGap, int verticalGap) {
		
		return new G4FreePositionLayout(horizontalGap, verticalGap);
	}
	

	@Override
	public TemplatePriceContainerZone createPriceContainer(String name, Dimension2D maxSize, Class<? extends AbstractG4Layout> layoutClass, AbstractTemplateDisplayZone integerDisplayZone, AbstractTemplateDisplayZone decimalDisplayZone, AbstractG4ResizingStrategy resizingStrategy) throws IllegalAccessException, InstantiationException {

		// Builds the zone through the two-part overload, then adds the type, minimum and layout
		// that overload leaves out.
		TemplatePriceContainerZone priceContainer = createPriceContainer( name,  maxSize, integerDisplayZone, decimalDisplayZone, resizingStrategy);
		priceContainer.setZoneType(EnumG4DisplayZoneType.PRICE_CONTAINER);
		priceContainer.setMinSize(new Dimension2D(0,0));
		
		// The layout is created after the zone, so a failing reflective creation leaves that zone
		// unused and unreturned.
		AbstractG4Layout layout = layoutClass.newInstance();
		layout.setTemplateDisplayZone(priceContainer);
		priceContainer.setLayout(layout);
		
		return priceContainer;
	}
	
	@Override
	public TemplatePriceContainerZone createPriceContainer(String name, Dimension2D maxSize, Class<? extends AbstractG4Layout> layoutClass, AbstractTemplateDisplayZone integerDisplayZone, AbstractG4ResizingStrategy resizingStrategy) throws IllegalAccessException, InstantiationException {

		// Same steps as the overload above, but for a price with only an integer display zone.
		TemplatePriceContainerZone priceContainer = createPriceContainer(name, maxSize, integerDisplayZone, resizingStrategy);
		priceContainer.setZoneType(EnumG4DisplayZoneType.PRICE_CONTAINER);
		priceContainer.setMinSize(new Dimension2D(0,0));
		
		AbstractG4Layout layout = layoutClass.newInstance();
		layout.setTemplateDisplayZone(priceContainer);
		priceContainer.setLayout(layout);
				
		return priceContainer;
	}

	/**
	 * Multiplies both sizes by the zone's scale factor in place; calling it twice multiplies
	 * again, for example max 100x50 at scale 2x3 gives 200x150, then 400x450.
	 */
	public static void updateMaxAndMinSize( AbstractScalableZone scalableZone){
		
		
		int xScale = scalableZone.getScaleFactor().getXScale();
		int yScale = scalableZone.getScaleFactor().getYScale();
		
		Dimension2D oldMaxSize = scalableZone.getMaxSize();
		// Width uses the X scale and height the Y scale; products are int arithmetic, so very
		// large values wrap around.
		scalableZone.setMaxSize(new Dimension2D(oldMaxSize.getWidth() * xScale, oldMaxSize.getHeight() * yScale));
		
		Dimension2D oldMinSize = scalableZone.getMinSize();
		// The minimum is scaled with the same factors, so min and max keep their ratio to each
		// other.
		scalableZone.setMinSize(new Dimension2D(oldMinSize.getWidth() * xScale, oldMinSize.getHeight() * yScale));
		
	}

}
