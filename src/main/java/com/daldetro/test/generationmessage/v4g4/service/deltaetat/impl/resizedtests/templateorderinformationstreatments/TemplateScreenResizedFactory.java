package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl.resizedtests.templateorderinformationstreatments;

import com.daldetro.commun.mixte.referenciel.image.EnumImageRenderingType;
import com.daldetro.commun.mixte.referenciel.image.EnumImageResizeType;
import com.daldetro.commun.mixte.transfertobject.image.FileImageReference;
import com.daldetro.commun.mixte.transfertobject.image.ImageParameters;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.fontmanager.entite.SesFontDescription;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4TemplateComponentOrigin;
import com.daldetro.template_screen_model.entity.layout.constraints.G4FreePositionLayoutConstraints;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;
import com.daldetro.template_screen_model.entity.resizingstrategies.AbstractG4ResizingStrategy;
import com.daldetro.template_screen_model.entity.resizingstrategies.AuthorizedFontsG4ResizingStrategy;
import com.daldetro.template_screen_model.entity.resizingstrategies.DefaultG4ResizingStrategy;
import com.daldetro.template_screen_model.entity.resizingstrategies.NoneG4ResizingStrategy;
import com.daldetro.template_screen_model.entity.screen.TemplateScreenSet;
import com.daldetro.template_screen_model.entity.zone.AbstractTemplateDisplayZone;
import com.daldetro.template_screen_model.entity.zone.container.TemplateContainerZone;
import com.daldetro.template_screen_model.entity.zone.container.TemplatePriceContainerZone;
import com.daldetro.template_screen_model.entity.zone.image.TemplateDynamicImageZone;
import com.daldetro.template_screen_model.entity.zone.image.TemplateStaticImageZone;
import com.daldetro.template_screen_model.entity.zone.text.TemplateTextZone;
import com.daldetro.template_screen_model.service.factory.ITemplateComponentFactory;
import com.daldetro.template_screen_model.service.factory.impl.TemplateComponentFactoryImpl;
import com.daldetro.template_screen_model.test.builder.TemplateScreenModelAssembler;

import java.awt.Font;
import java.util.Arrays;
import java.util.List;

/**
 * Abstract Class which create {@link TemplateDisplayZone} used in the resized
 * test
 */
public abstract class TemplateScreenResizedFactory {

	/**
	 * Component Factory
	 */
	public final ITemplateComponentFactory factory = new TemplateComponentFactoryImpl();

	/**
	 * Assembler which assemble the component created by {@link #factory}
	 */
	public final TemplateScreenModelAssembler assembler = new TemplateScreenModelAssembler();

	/**
	 * Authorized Fonts size
	 */
	private static final List<Integer> LIST_SIZE_FONT = Arrays.asList(5, 9, 10, 15, 20, 30, 40, 50);

	/**
	 * Id of the G4Family used for the {@link TemplateScreen} of this test
	 */
	public static final String SHELF_LABEL_FAMULLY_ID = "G4_Family_Medium_RGBW_V1";

	/** Modele de stratégie de redimensionnement n'autorisant pas de changement de
	 * la taille d'une {@link TemplateDisplayZone}
	 */
	public static NoneG4ResizingStrategy noneG4ResizingStrategy = new NoneG4ResizingStrategy();

	/**
	 * Modele de stratégie de redimensionnement par défaut autorisant de n'importe
	 * size d'une {@link TemplateDisplayZone}
	 */
	public static DefaultG4ResizingStrategy defaultG4ResizingStrategy = new DefaultG4ResizingStrategy();

	/**
	 * Modele de stratégie de redimensionnement n'autorisant que certains size
	 * d'une {@link TemplateDisplayZone}
	 */
	public static AuthorizedFontsG4ResizingStrategy authorizedFontsG4ResizingStrategy = new AuthorizedFontsG4ResizingStrategy(
			LIST_SIZE_FONT);

	/**
	 * Font used por {@link TemplateTextZone}
	 */
	public static final SesFontDescription DEFAULT_FONT = new SesFontDescription("Arial", Font.BOLD, 1800);
	/**
	 * Font used por integral Text {@link TemplateTextZone}
	 */
	public static final SesFontDescription FONT_PRICE_INTEGRAL_PART = new SesFontDescription("Arial", Font.BOLD, 1000);
	/**
	 * Font used por descimal Text {@link TemplateTextZone}
	 */
	public static final SesFontDescription FONT_PRICE_DECIMAL_PART = new SesFontDescription("Arial", Font.PLAIN, 800);
	/**
	 * Max dimension of the {@link TemplateDisplayZone}
	 */
	public final Dimension2D MAX_SIZE = new Dimension2D(200, 200);
	/**
	 * Null max dimension of the {@link TemplateDisplayZone}
	 */
	public final Dimension2D NULL_MAX_SIZE = new Dimension2D(0, 0);
	/**
	 * MAx dimension of the {@link TemplateDisplayZone} which resized to large size
	 */
	public final Dimension2D BIG_MAX_SIZE = new Dimension2D(2000, 2000);
	/**
	 * MAx dimension of the integral {@link TemplateTextZone} of the
	 * {@link TemplatePriceContainerZone} which resized to large size
	 */
	public final Dimension2D MAX_SIZE_INTEGRAL_ZONE = new Dimension2D(2000, 2000);
	/**
	 * MAx dimension of the decimal {@link TemplateTextZone} of the
	 * {@link TemplatePriceContainerZone} which resized to large size
	 */
	public final Dimension2D MAX_SIZE_DECIMAL_ZONE = new Dimension2D(2000, 2000);
	/**
	 * Max char of the {@link TemplateTextZone}
	 */
	public static final int MAX_CHAR = 30;
	/**
	 * size of the font used for the {@link TemplateTextZone}
	 */
	public static final int SIZE = 1000;
	/**
	 * Start Position of the {@link TemplateLineZone}
	 */
	public static final Position2D START_POSITION = new Position2D(0, 0);
	/**
	 * End Position of the {@link TemplateLineZone}
	 */
	public static final Position2D END_POSITION = new Position2D(2000, 2000);
	/**
	 * Path of the logo used for the {@link TemplateImageZone}
	 */
	private static final String LOGO_PATH = "test/images/promotion.png";

	/**
	 * Function which build the specific {@link TemplateScreenSet} for each
	 * {@link TemplateDisplayZone}
	 * 
	 * @return the {@link TemplateScreenSet} generated
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	abstract public TemplateScreenSet buildTemplateScreenSet() throws IllegalAccessException, InstantiationException;

	/**
	 * Function helper which added a {@link TemplateDisplayZone} and a
	 * {@link TemplateContainerZone} to the Main one. Then the
	 * {@link TemplateDisplayZone} is added as a child in the
	 * {@link TemplateContainerZone}
	 * 
	 * @param mainDisplayZone
	 * @param displayZone
	 * @param container
	 */
	protected void addContainerZoneAndItChildToMainDisplayZone(TemplateContainerZone mainDisplayZone,
			AbstractTemplateDisplayZone displayZone, TemplateContainerZone container) {
		// Restores the main zone as the insertion point. Without it, a second call would start
		// from whatever zone the previous call left in the context.
		assembler.getContext().setTemplateZone(mainDisplayZone);
		// The container must be added before the display zone, because this method's contract
		// places the display zone inside the container. Swapping these two lines breaks that
		// nesting.
		assembler.addTemplateDisplayZone(container, new G4FreePositionLayoutConstraints());
		// Default free-position constraints, with no explicit origin or offset.
		assembler.addTemplateDisplayZone(displayZone, new G4FreePositionLayoutConstraints());
	}

	/**
	 * Function helper which added a {@link TemplatePriceContainerZone} and two
	 * {@link TemplateTextZone} to the Main one. The two {@link TemplateTextZone}
	 * are added as childs in the {@link TemplatePriceContainerZone}
	 * 
	 * @param mainDisplayZone
	 * @param integralZone
	 * @param decimalZone
	 * @param priceContainer
	 */
	protected void addPriceContainerZoneAndItChildToMainDisplayZone(TemplateContainerZone mainDisplayZone,
			TemplateTextZone integralZone, TemplateTextZone decimalZone, TemplatePriceContainerZone priceContainer) {
		// Same reset as in addContainerZoneAndItChildToMainDisplayZone, so repeated calls do not
		// nest under an earlier price container.
		assembler.getContext().setTemplateZone(mainDisplayZone);
		// The price container goes in first so that both text zones below become its children.
		assembler.addTemplateDisplayZone(priceContainer, new G4FreePositionLayoutConstraints());
		// Default constraints, so the integral part keeps the default free position.
		assembler.addTemplateDisplayZone(integralZone, new G4FreePositionLayoutConstraints());
		// The decimal part is placed at (100, 0) from the top-left origin, beside the integral
		// part. Changing 100 moves it relative to the integral part.
		assembler.addTemplateDisplayZone(decimalZone, new G4FreePositionLayoutConstraints(
				EnumG4TemplateComponentOrigin.ORIGIN_TOP_LEFT, 100, 0));
	}

	/**
	 * Function  which create a {@link TemplateStaticImageZone} 
	 * @param logoName name of the {@link TemplateStaticImageZone}
	 * @param maxSize max size of the {@link TemplateStaticImageZone}
	 * @param resizingStrategy resizing strategy of the {@link TemplateStaticImageZone}
	 * @return the instance of the {@link TemplateStaticImageZone}
	 */
	protected TemplateStaticImageZone createImage(String logoName, Dimension2D maxSize,
			AbstractG4ResizingStrategy resizingStrategy) {
		// Every static image uses the same LOGO_PATH file, rendered as a logo and resized keeping
		// its ratio. Only the name, max size and resizing strategy vary between calls.
		return factory.createTemplateStaticImageZone(logoName,
				new ImageParameters(new FileImageReference(LOGO_PATH), EnumImageRenderingType.LOGO, EnumImageResizeType.KEEP_RATIO), maxSize,
				resizingStrategy);
	}
	/**
	 * Function  which create a {@link TemplateDynamicImageZone} 
	 * @param logoName name of the {@link TemplateDynamicImageZone}
	 * @param maxSize max size of the {@link TemplateDynamicImageZone}
	 * @param resizingStrategy resizing strategy of the {@link TemplateDynamicImageZone}
	 * @return the instance of the {@link TemplateDynamicImageZone}
	 */
	protected TemplateDynamicImageZone createImageDynamic(String logoName, Dimension2D maxSize,
			AbstractG4ResizingStrategy resizingStrategy) {
		// Same image parameters as createImage, so static and dynamic zones differ only in zone
		// type and in the arguments passed.
		return factory.createTemplateDynamicImageZone(logoName,
				new ImageParameters(new FileImageReference(LOGO_PATH), EnumImageRenderingType.LOGO, EnumImageResizeType.KEEP_RATIO), maxSize,
				resizingStrategy);
	}

	/**
	 * Set the background and foreground pen definition to the selected {@link TemplateStaticImageZone}
	 * @param image to edit
	 */
	protected void setNoBackgroundAndWhiteForeground(TemplateStaticImageZone image) {

		// Set the background pen to the selected zone
		image.setBackgroundPenDefinition(null);

		// Set the foreground pen to the selected zone
		image.setForegroundPenDefinition(new G4SubpixelCombination(new boolean[][] { { true } }));
	}
	
	/**
	 * Set the background and foreground pen definition to the selected {@link TemplateDynamicImageZone}
	 * @param image to edit
	 */
	protected void setNoBackgroundAndWhiteForeground(TemplateDynamicImageZone image) {

		// Set the background pen to the selected zone
		image.setBackgroundPenDefinition(null);

		// Set the foreground pen to the selected zone
		image.setForegroundPenDefinition(new G4SubpixelCombination(new boolean[][] { { true } }));
	}

}
