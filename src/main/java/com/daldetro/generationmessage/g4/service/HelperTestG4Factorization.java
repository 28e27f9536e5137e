/*
 * Builds fixtures for tests of G4 message factorization and emission: shelf-label transitions
 * whose screens carry glyph lists, shapes, a bitmap and a barcode, before/after label pairs
 * wrapped into emission objects, random strings, and counts of display-script instructions in
 * batch text. The static initializer loads the Spring contexts, takes the glyph manager from them,
 * builds the shared transitions, gives the factorization service mock transmission-time services,
 * and then calls initialize to set up configuration and the message creator. Every glyph, bitmap
 * and barcode builder goes through the static g4GlyphMgr, so that field must be set before any
 * transition is built. Glyph codes come from one shared counter that cycles through single digits.
 */
package com.daldetro.generationmessage.g4.service;

import allemission.ServiceLocator;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumVersionFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.etiquette.g4.EnumG4DisplayType;
import com.daldetro.commun.mixte.referenciel.etiquette.g4.EnumG4RGBWBaseColor;
import com.daldetro.commun.mixte.referenciel.etiquette.g4.IG4DisplayBaseColor;
import com.daldetro.commun.mixte.referenciel.image.EnumImageRenderingType;
import com.daldetro.commun.mixte.referenciel.image.EnumImageResizeType;
import com.daldetro.commun.mixte.transfertobject.article.UnknownFieldException;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.EtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.FamilleTypeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.etiquette.GroupeTechniqueV4TO;
import com.daldetro.commun.mixte.transfertobject.etiquette.IdentiteEtiquetteG4TO;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.commun.technical.tools.util.Pair;
import com.daldetro.configuration.entite.configuration.TemplateScreenModelConfiguration;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.emission.entite.bean.ContrainteEmission;
import com.daldetro.emission.entite.bean.EmissionImageG4;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.fontmanager.entite.SesFontDescription;
import com.daldetro.fontmanager.service.SesFontNotFoundException;
import com.daldetro.generationmessage.g4.entity.protocole.BUMBatch;
import com.daldetro.generationmessage.g4.entity.protocole.BUMBatchScript;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptInstruction;
import com.daldetro.generationmessage.g4.scenario.ScenarioBuilderForJunit;
import com.daldetro.generationmessage.g4.service.factorization.impl.G4FactorizationEmissionServiceImpl;
import com.daldetro.generationmessage.service.CalculDeltaEtatException;
import com.daldetro.generationmessage.service.ICreateurMsg;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.AbstractG4ScreenTransition;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4ScreenTransitionOperation;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ScreenTransitionFrame;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelTransition;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.AbstractG4GlyphListDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.DrawingOrderContainer;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4BarCodeDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4BoxDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4ImageDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4LineDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4NumericGlyphListDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4RectangleDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4TextGlyphListDrawingOrder;
import com.daldetro.generationmessage.v4g4.service.deltaetat.ComputeG4ShelfLabelTransitionException;
import com.daldetro.generationmessage.v4g4.service.deltaetat.IComputeG4ShelfLabelTransition;
import com.daldetro.glyphmanager.entite.EnumGeneratedImageType;
import com.daldetro.glyphmanager.entite.G4Barcode;
import com.daldetro.glyphmanager.entite.G4Bitmap;
import com.daldetro.glyphmanager.entite.G4Glyph;
import com.daldetro.glyphmanager.entite.G4GlyphCollection;
import com.daldetro.glyphmanager.service.G4GlyphCannotLoadImageException;
import com.daldetro.glyphmanager.service.IG4GlyphMgr;
import com.daldetro.glyphmanager.test.entite.MockG4DisplayConfiguration;
import com.daldetro.peripherique.emetteur.mock.service.impl.EmetteurTransmissionTimeSrvMock;
import com.daldetro.peripherique.emetteur.service.IEmetteurTransmissionTimeSrv;
import com.daldetro.shelf_label.entite.screen.IG4DisplayConfiguration;
import com.daldetro.symbologymanager.entite.SesSymbologyParameters;
import com.daldetro.symbologymanager.service.SymbologyTechnicalException;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;

import java.awt.Font;

import org.springframework.util.StringUtils;

/**
 * Holds only static state and static factory methods, so every test that uses it shares the same
 * services, transitions and glyph counter.
 */
public class HelperTestG4Factorization
{
  /**
   * Font for every generated glyph collection and glyph: bold, size 40, so newGlyph gives each
   * glyph a width of 40.
   */
  public final static SesFontDescription DEFAULT_FONT = new SesFontDescription("Arial",Font.BOLD,40);

  /**
   * Shared transitions built once by the static initializer; for example shelfLabelTransition3N4T
   * holds one screen with a numeric list of 3 glyph codes and one text list of 4, and
   * shelfLabelTransition20N20T20T10T has one numeric list of 20 and text lists of 20, 20 and 10.
   */
  public  static G4ShelfLabelTransition shelfLabelTransition3N4T;
  public  static G4ShelfLabelTransition shelfLabelTransition4N4T;
  public  static G4ShelfLabelTransition shelfLabelTransition3N5T;
  public  static G4ShelfLabelTransition shelfLabelTransition5N6T;
  public  static G4ShelfLabelTransition shelfLabelTransition30N30T;
  public  static G4ShelfLabelTransition shelfLabelTransition20N20T;
  public  static G4ShelfLabelTransition shelfLabelTransition10N10T;
  public  static G4ShelfLabelTransition shelfLabelTransition20N20T20T10T;

  /**
   * Taken from the service locator and given mock slow and fast transmission-time services in the
   * static initializer.
   */
  private static G4FactorizationEmissionServiceImpl factorizationService;

  /**
   * Set and initialised by initialize, not by the static initializer itself.
   */
  private static ICreateurMsg createurMsg;

  public static IG4GlyphMgr g4GlyphMgr;
  /**
   * Any failure here is rethrown as a RuntimeException, so the class fails to initialise and every
   * later use of it in the same JVM fails too.
   */
  static
  {
    try
    {
      // These contexts must be loaded before the glyph manager is looked up and before any
      // transition is built, because the builders below call g4GlyphMgr.
      ContextFactory.getInstance().addXMLApplicationContext(
              "/ctx/glyphmanager/application-context-glyphmanager.xml",
              "/test/ctx/glyphmanager/test-glyphmanager.xml",
              "/ctx/commun/application-context-commun.xml",
              "/ctx/shelf_label/application-context-g4_shelf_label-manager.xml",
              "/ctx/symbologymanager/application-context-symbology-manager.xml"
      );
      g4GlyphMgr =
              (IG4GlyphMgr) ContextFactory.getInstance().getRessource("IG4GlyphMgr");
      // Shelf labels 3N4T and 4N4T share the address "11111"; the others each get their own
      // address.
      shelfLabelTransition3N4T = newShelfLabelTransition("11111",
                                                         newScreenTransition(newIntergerArray(3),newIntergerArray(4)));
      shelfLabelTransition4N4T = newShelfLabelTransition("11111",
                                                         newScreenTransition(newIntergerArray(4),newIntergerArray(4)));
      shelfLabelTransition3N5T = newShelfLabelTransition("22222",
                                                         newScreenTransition(newIntergerArray(3),newIntergerArray(5)));
      shelfLabelTransition5N6T = newShelfLabelTransition("55555",
                                                         newScreenTransition(newIntergerArray(5),newIntergerArray(6)));
      shelfLabelTransition30N30T = newShelfLabelTransition("3030",
                                                         newScreenTransition(newIntergerArray(30),newIntergerArray(30)));
      shelfLabelTransition20N20T = newShelfLabelTransition("2020",
                                                         newScreenTransition(newIntergerArray(20),newIntergerArray(20)));
      shelfLabelTransition10N10T = newShelfLabelTransition("1010",
                                                         newScreenTransition(newIntergerArray(10),newIntergerArray(10)));
      shelfLabelTransition20N20T20T10T = newShelfLabelTransition("1011",
                                                         newScreenTransition(newIntergerArray(20),newIntergerArray(20),newIntergerArray(20),newIntergerArray(10)));


      // Both transmission-time services of the factorization service are replaced by mocks, unlike
      // the message creator, which initialize wires to the transmission system manager.
      factorizationService = ServiceLocator.gimeFactorizationEmissionService();
      factorizationService.setModeSlowTransmissionTime(new EmetteurTransmissionTimeSrvMock());
      factorizationService.setModeFastTransmissionTime(new EmetteurTransmissionTimeSrvMock());

      ServiceLocator.gimeComputeG4ShelfLabelTransition().initialiser(new EtiquetteConfigurationTO(), true);
      ServiceLocator.gimeConfigurationMgr().modifierConfiguration(new EtiquetteConfigurationTO());
      ServiceLocator.gimeConfigurationMgr().modifierConfiguration(new TemplateScreenModelConfiguration(
              new ScenarioBuilderForJunit().buildDefaultTemplateScreenSet()));

      // Repeats the configuration steps above and also creates the message creator, so tests can
      // call initialize again later to restore the same state.
      initialize();

    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  /**
   * Resets the label-transition computation and the configuration manager to a fresh label
   * configuration and the default template screen set, then fetches the G4 message creator and
   * initialises it with the slow and fast transmission-time services for QPSK_FSK_36K. Checked
   * exceptions are wrapped in RuntimeException.
   */
  public static void initialize()
  {
    try
    {
      ServiceLocator.gimeComputeG4ShelfLabelTransition().initialiser(new EtiquetteConfigurationTO(), true);
      ServiceLocator.gimeConfigurationMgr().modifierConfiguration(new EtiquetteConfigurationTO());
      ServiceLocator.gimeConfigurationMgr().modifierConfiguration(new TemplateScreenModelConfiguration(
              new ScenarioBuilderForJunit().buildDefaultTemplateScreenSet()));

      createurMsg = ServiceLocator.gimeCreateurMsgG4();
      IEmetteurTransmissionTimeSrv modeSlowEmetteurTransmissionTimeSrv = ServiceLocator.gimeTransmissionSystemMgr().getModeSlowTransmissionTimeSrv(EnumTransmissionType.QPSK_FSK_36K);
      IEmetteurTransmissionTimeSrv modeFastEmetteurTransmissionTimeSrv = ServiceLocator.gimeTransmissionSystemMgr().getModeFastTransmissionTimeSrv(EnumTransmissionType.QPSK_FSK_36K);
      createurMsg.initialiser(modeSlowEmetteurTransmissionTimeSrv, modeFastEmetteurTransmissionTimeSrv);

    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  /**
   * Joins the decimal text of each code into one string, so {3, 0, 7} becomes "307"; codes from
   * nextGlyphId are 0 to 9 and each becomes exactly one character, while a code like 12 would give
   * two.
   */
  public static AbstractG4GlyphListDrawingOrder newGlyphCollectionDrawingOrder(boolean isText,Integer... glyphCodeList) throws SesFontNotFoundException
  {
    StringBuilder text = new StringBuilder("");
    for(Integer integer : glyphCodeList)
    {
      text.append(integer.toString());
    }
    return newGlyphCollectionDrawingOrder(isText, text.toString());
  }

  public static AbstractG4GlyphListDrawingOrder newGlyphCollectionDrawingOrder(boolean isText,String text) throws SesFontNotFoundException
  {
    // The collection is generated with the default font and the MISSING_IMAGE image type; a true
    // isText gives a text glyph-list order and false a numeric one, both placed at (0, 0).
    G4GlyphCollection glyphCollection = g4GlyphMgr.generateGlyphCollection(DEFAULT_FONT,
            EnumGeneratedImageType.MISSING_IMAGE, text,1,1);
    if (isText)
    {
      return new G4TextGlyphListDrawingOrder(glyphCollection, new Position2D(0, 0));
    }
    return new G4NumericGlyphListDrawingOrder(glyphCollection, new Position2D(0, 0));

  }

  /**
   * Maps the low four bits of color onto a 2x2 grid; bits above bit 3 are ignored.
   */
  public static  G4SubpixelCombination newSubpixelCombination(int color)
  {
    boolean [][] booleanColor = new boolean[2][2];
    boolean [] arrayRetour = new boolean[4];

    for (int i=0;i<arrayRetour.length; i++)
    {
      // Bit i of color sets entry i; for color 5 (binary 0101) the array is true, false, true,
      // false.
      arrayRetour[i] =  (color & 1 << i) == 1 << i;
    }

    for (int x=0;x <= 1; x++)
      for (int y=0;y <= 1; y++)
      {
        // Row-major fill: entry x * 2 + y goes to [x][y], so color 5 sets [0][0] and [1][0], color
        // 1 sets only [0][0], and color 7 sets [0][0], [0][1] and [1][0].
        booleanColor[x][y] = arrayRetour[x * 2 + y];
      }

    return new G4SubpixelCombination(booleanColor);
  }

  public static G4Glyph newGlyph(int glyphCode)
  {
    G4Glyph glyph = new G4Glyph(glyphCode,DEFAULT_FONT);
    // Width is taken from the font size, 40 for DEFAULT_FONT.
    glyph.setWidth(glyph.getFont().getSize());
    return glyph;
  }

  /**
   * Wraps the given screen transitions in a G4 shelf-label transition whose identity uses adresse
   * as both short and long address, with serial "123", technical group '3','1' and G4 family on
   * G4a firmware.
   */
  public static G4ShelfLabelTransition newShelfLabelTransition(String adresse, AbstractG4ScreenTransition... screenTransitions) throws ComputeG4ShelfLabelTransitionException
  {
    GroupeTechniqueV4TO groupeTechniqueV4TO = new GroupeTechniqueV4TO('3', '1');
    IdentiteEtiquette identiteEtiquette = new IdentiteEtiquette(new IdentiteEtiquetteG4TO(adresse, "123",
            groupeTechniqueV4TO, new FamilleTypeEtiquetteTO("G4", EnumVersionFirmwareEtiquette.G4a, EnumFamilleFirmwareEtiquette.G4)));
    identiteEtiquette.setAdresseCourte(adresse);
    identiteEtiquette.setAdresseLongue(adresse);
    // The same label type identifier is set on emissions by newEmission, so transitions and
    // emissions refer to one label type.
    G4ShelfLabelTransition shelfLabelTransition = new G4ShelfLabelTransition("G4_Family_BigScreen_RGBW_V1", identiteEtiquette);
    // Marks the transition for control script generation before any screen transition is added.
    shelfLabelTransition.setControlScript(true);

    for(AbstractG4ScreenTransition screenTransition : screenTransitions)
    {
      // Screen transitions are added in argument order.
      shelfLabelTransition.addToScreenTransitionMap(screenTransition);
    }
    return shelfLabelTransition;
  }

  /**
   * Same as the overload below with the image and barcode orders included.
   */
  public static  AbstractG4ScreenTransition newScreenTransition(Integer []numericGlphCollection,Integer []... textGlphCollections) throws SymbologyTechnicalException, SesFontNotFoundException
  {
    return newScreenTransition(true,numericGlphCollection,textGlphCollections);
  }

  /**
   * Builds a CREATE frame with id 1, size 10x20 and subpixel colour 1, then fills its
   * drawing-order container: the numeric glyph list, a box and a rectangle at (10,10) sized 10x10
   * with colour 5, one text glyph list per extra array, a line from (10,10) to (20,20) with colour
   * 7 and, when withImageBarCode is true, a bitmap and an EAN barcode.
   */
  public static  AbstractG4ScreenTransition newScreenTransition(boolean withImageBarCode,Integer []numericGlphCollection,Integer []... textGlphCollections) throws SymbologyTechnicalException, SesFontNotFoundException
  {
    try
    {
    AbstractG4ScreenTransition screenTransition = new G4ScreenTransitionFrame(1,
            EnumG4ScreenTransitionOperation.CREATE,new Dimension2D(10,20),  newSubpixelCombination(1));
    DrawingOrderContainer drawingOrderContainer = new DrawingOrderContainer();
    // The container is attached to the transition first and filled afterwards, so the orders below
    // land in the transition in the order they are added.
    screenTransition.setDrawingOrderContainer(drawingOrderContainer);
    drawingOrderContainer.addDrawingOrder(newGlyphCollectionDrawingOrder(false, numericGlphCollection));
    drawingOrderContainer.addDrawingOrder(new G4BoxDrawingOrder(new Position2D(10,10), new Dimension2D(10,10), newSubpixelCombination(5),0f));
    drawingOrderContainer.addDrawingOrder(new G4RectangleDrawingOrder(new Position2D(10,10), new Dimension2D(10,10), 1, newSubpixelCombination(5),0f));
    for (Integer []textGlphCollection : textGlphCollections)
    {
    drawingOrderContainer.addDrawingOrder(newGlyphCollectionDrawingOrder(true, textGlphCollection));
    }
    drawingOrderContainer.addDrawingOrder(new G4LineDrawingOrder(new Position2D(10,10),new Position2D(20,20),10,newSubpixelCombination(7),new Dimension2D()));
    if (withImageBarCode)
    {
    drawingOrderContainer.addDrawingOrder(newImageDrawingOrder());
    SesSymbologyParameters sesSymbologyParameters = new SesSymbologyParameters();
    // Caps the barcode at 121 wide and 21 high.
    sesSymbologyParameters.setHeightMax(21);
    sesSymbologyParameters.setWidthMax(121);

    // Generates a compressed EAN barcode for the fixed value "0123456789123" at scale 1 by 1.
    G4Barcode barCode = g4GlyphMgr.generateBarcode(EnumGeneratedImageType.COMPRESSED, "0123456789123",
            EnumTypeCodeArticle.EAN, sesSymbologyParameters,1,1);
    drawingOrderContainer.addDrawingOrder(new G4BarCodeDrawingOrder(barCode));
    }
    return screenTransition;
    }
    catch (G4GlyphCannotLoadImageException e)
    {
      // Image loading failures are reported as the symbology exception this method declares, so
      // callers only handle the two declared exception types.
      throw new SymbologyTechnicalException(e);
    }

  }

  /**
   * Builds a bitmap drawing order from the test image, rendered as a logo into 20x20 with its
   * ratio kept, for a mock RGBW display whose 2x2 base colours are red and green over white and
   * blue.
   */
  public static G4ImageDrawingOrder newImageDrawingOrder() throws G4GlyphCannotLoadImageException
  {
    IG4DisplayConfiguration displayConfiguration = new MockG4DisplayConfiguration(EnumG4DisplayType.TYPE_RGBW, new IG4DisplayBaseColor[][]{{EnumG4RGBWBaseColor.RED,EnumG4RGBWBaseColor.GREEN},
                                                  {EnumG4RGBWBaseColor.WHITE,EnumG4RGBWBaseColor.BLUE}});

    G4Bitmap bitmap = g4GlyphMgr.generateBitmap("test/images/casquettes.png",
            EnumGeneratedImageType.MISSING_IMAGE, EnumImageRenderingType.LOGO, EnumImageResizeType.KEEP_RATIO, new Dimension2D(20, 20),displayConfiguration);
    return new G4ImageDrawingOrder(bitmap);
  }

  public static IG4GlyphMgr getG4GlyphMgr()
  {
   return g4GlyphMgr;
  }

  /**
   * Each entry takes the next value of the shared glyph counter, so consecutive arrays continue
   * the cycle; newIntergerArray(3) right after a reset gives 1, 2, 3.
   */
  public static Integer[] newIntergerArray(int size)
  {
    Integer []tab = new Integer[size];
    for (int i=0;i<=tab.length - 1;i++)
    {
      tab[i] = nextGlyphId();
    }
 return tab;
  }

  public static G4FactorizationEmissionServiceImpl getFactorizationService()
  {
    return factorizationService;
  }

  /**
   * Returns a before/after pair of labels with the same EAN; each state pair supplies its first
   * value to the first label and its second to the second, and a null pair leaves that field null
   * in both.
   */
  public static Pair<Etiquette,Etiquette> newShelfLabelState(String eanValue,
                                                             Pair<String,String> libelleState,
                                                             Pair<String,String> stockState,
                                                             Pair<String,String> priceState,
                                                             Pair<String,String> secondaryPriceState,
                                                             boolean showBarCode,boolean showImage) throws UnknownFieldException
  {
    ScenarioBuilderForJunit scenarioBuilder = new ScenarioBuilderForJunit();
    // The first label is always built with its two display flags false; only the second label gets
    // showImage and showBarCode, in that argument order.
    return new Pair<Etiquette, Etiquette>(scenarioBuilder.buildEtiquette(eanValue,(priceState == null)?null:priceState.e1,
            (secondaryPriceState == null)?null:secondaryPriceState.e1,(libelleState == null)?null:libelleState.e1,
            (stockState == null)?null:stockState.e1,false,false),
            scenarioBuilder.buildEtiquette(eanValue,(priceState == null)?null:priceState.e2,
                            (secondaryPriceState == null)?null:secondaryPriceState.e2,(libelleState == null)?null:libelleState.e2,
                            (stockState == null)?null:stockState.e2,showImage,showBarCode));
  }

  /**
   * Unlike the overload above, all three state pairs must be non-null, since their values are read
   * without a null check.
   */
  public static Pair<Etiquette,Etiquette> newShelfLabelState(String eanValue,Pair<String,String> libelleState,Pair<String,String> priceState,Pair<String,String> secondaryPriceState,boolean showBarCode) throws UnknownFieldException
  {
    ScenarioBuilderForJunit scenarioBuilder = new ScenarioBuilderForJunit();
    // When the price, label text and secondary price all have no first value, there is no previous
    // label and the pair starts with null, which gives a label with only a new state.
    if ((priceState.e1 == null) && (libelleState.e1 == null) && (secondaryPriceState.e1 == null))
    {
      return new Pair<Etiquette, Etiquette>(null, scenarioBuilder.buildEtiquette(eanValue, priceState.e2, secondaryPriceState.e2, libelleState.e2,false,false));
    }
    // The second label is built with its first display flag true and its second flag set from
    // showBarCode.
    return new Pair<Etiquette, Etiquette>(scenarioBuilder.buildEtiquette(eanValue,priceState.e1,secondaryPriceState.e1,libelleState.e1,false,false),
            scenarioBuilder.buildEtiquette(eanValue,priceState.e2,secondaryPriceState.e2,libelleState.e2,true,showBarCode));
  }

  /**
   * Builds one label with no stock value; longAddress is passed where the state builders pass the
   * EAN.
   */
  public static Etiquette newShelfLabelG4(String longAddress,String priceValue,String secondaryPriceValue,String textValue,boolean showImage,boolean showBarCode) throws UnknownFieldException
  {
    ScenarioBuilderForJunit scenarioBuilder = new ScenarioBuilderForJunit();
    return scenarioBuilder.buildEtiquette(longAddress,priceValue,secondaryPriceValue,textValue,null,showImage,showBarCode);
  }

  /**
   * Builds one label with no secondary price, through the six-argument builder that takes no stock
   * value.
   */
  public static Etiquette newShelfLabelG4(String longAddress,String priceValue,String textValue,boolean showImage,boolean showBarCode) throws UnknownFieldException
  {
    ScenarioBuilderForJunit scenarioBuilder = new ScenarioBuilderForJunit();
    return scenarioBuilder.buildEtiquette(longAddress,priceValue,null,textValue,showImage,showBarCode);
  }


  /**
   * Delegates with showBarCode true.
   */
  public static EmissionImageG4 newEmission(String eanValue,
                                            Pair<String,String> libelleState,
                                            Pair<String,String> priceState,
                                            Pair<String,String> secondaryPriceState) throws UnknownFieldException, ComputeG4ShelfLabelTransitionException, ContextException, CalculDeltaEtatException, EmissionException
  {
    return newEmission(eanValue,libelleState,priceState,secondaryPriceState,true);
  }

  /**
   * Delegates with no stock and no secondary price, barcode hidden and image shown in the new
   * state.
   */
  public static EmissionImageG4 newEmission(String eanValue,
                                            Pair<String,String> libelleState,
                                            Pair<String,String> priceState) throws UnknownFieldException, ComputeG4ShelfLabelTransitionException, ContextException, CalculDeltaEtatException, EmissionException
  {
    return newEmission(eanValue,libelleState,null,priceState,null,false,true);
  }

  /**
   * Builds the before/after label pair and wraps it in an emission with an empty constraint and
   * the same label type identifier used by newShelfLabelTransition.
   */
  public static EmissionImageG4 newEmission(String eanValue,
              Pair<String,String> libelleState,
              Pair<String,String> stockState,
              Pair<String,String> priceState,
              Pair<String,String> secondaryPriceState,boolean showBarCode,boolean showImage) throws UnknownFieldException, ComputeG4ShelfLabelTransitionException, ContextException, CalculDeltaEtatException, EmissionException
  {

    Pair<Etiquette,Etiquette> newShelfLabelState = newShelfLabelState(eanValue, libelleState,stockState, priceState, secondaryPriceState,showBarCode,showImage);
    EmissionImageG4 emissionImageG4 = new EmissionImageG4(newShelfLabelState.e1,newShelfLabelState.e2);
    emissionImageG4.setContrainteEmission(new ContrainteEmission());
    emissionImageG4.setIdentiantTypeEtiquette("G4_Family_BigScreen_RGBW_V1");
    return emissionImageG4;
  }

  /**
   * Same as the seven-argument overload with no stock and the image always shown in the new state.
   */
  public static EmissionImageG4 newEmission(String eanValue,
            Pair<String,String> libelleState,
            Pair<String,String> priceState,
            Pair<String,String> secondaryPriceState,boolean showBarCode) throws UnknownFieldException, ComputeG4ShelfLabelTransitionException, ContextException, CalculDeltaEtatException, EmissionException
  {

    Pair<Etiquette,Etiquette> newShelfLabelState = newShelfLabelState(eanValue, libelleState,null, priceState, secondaryPriceState,showBarCode,true);
    EmissionImageG4 emissionImageG4 = new EmissionImageG4(newShelfLabelState.e1,newShelfLabelState.e2);
    emissionImageG4.setContrainteEmission(new ContrainteEmission());
    emissionImageG4.setIdentiantTypeEtiquette("G4_Family_BigScreen_RGBW_V1");
    return emissionImageG4;
  }


  /**
   * Returns the service locator's transition computer, which the static initializer and initialize
   * have already initialised with a fresh label configuration.
   */
  public static IComputeG4ShelfLabelTransition gimeComputeG4ShelfLabelTransition() throws ContextException
  {
    return ServiceLocator.gimeComputeG4ShelfLabelTransition();
  }




     /**
      * Java runs static initializers in source order, so this initializer runs after the static
      * block above and sets the counter back to 0 after the shared transitions have consumed glyph
      * codes.
      */
     private static int glyphId = 0;


    /**
     * Synchronized so concurrent tests never read the same intermediate value of the shared
     * counter.
     */
    private static synchronized  int nextGlyphId()
    {
      glyphId++;
    // The counter returns 1 to 9 and then 0, and starts again at 1, so every code is a single
    // decimal digit.
    if (glyphId == 10) glyphId = 0;
    return  glyphId;
    }

    /**
     * Length is drawn from 1 to maxSize inclusive, so the result is never empty when maxSize is at
     * least 1.
     */
    public static String randomString(int maxSize)
    {
        StringBuilder text = new StringBuilder();
        int textSize =  random(1,maxSize);

        for (int index=1; index<=textSize;index++)
        {
            // Each character is drawn from codes 63 to 122 inclusive, which includes letters and
            // some punctuation but no digits or spaces.
            char asciiChar = (char) random(63,122);
            text.append(asciiChar);
        }
        return text.toString();
    }

    /**
     * Same character range as randomString, with exactly textSize characters; zero gives an empty
     * string.
     */
    public static String randomStringConstantSize( int textSize)
    {
        StringBuilder text = new StringBuilder();

        for (int index=1; index<=textSize;index++)
        {
            char asciiChar = (char) random(63,122);
            text.append(asciiChar);
        }
        return text.toString();
    }


    /**
     * Equal bounds fix the length at maxSize.
     */
    public static String randomNumberString(int maxSize)
    {
        return randomNumberString(maxSize,maxSize);
    }
    /**
     * Builds a string of random digits whose length is drawn from minSize to maxSize, with at most
     * one dot replacing the digit at a 1-based position.
     */
    public static String randomNumberString(int minSize, int maxSize)
    {
        StringBuilder text = new StringBuilder();
        int textSize = random(minSize,maxSize);

        // The dot position is drawn from 2 to maxSize - 3; with maxSize 6 it is 2 or 3, so a
        // length-6 result looks like "4.5912" or "45.912".
        int dotPosistion = random(2,maxSize - 3);

        for (int index=1; index<=textSize;index++)
        {
            // When the drawn dot position is beyond the drawn length, no index matches and the
            // string has no dot.
            if (dotPosistion == index)
            {
                text.append(".");

            }
            else
            {
                int number = random(9);
                text.append(number);
            }
        }
        return text.toString();
    }


    /**
     * Appends paddingChar until the length reaches at least finalSize; a text already that long is
     * returned unchanged, and a multi-character padding can overshoot finalSize.
     */
    public static String pad(String text,int finalSize,String paddingChar)
    {
        StringBuilder newString = new StringBuilder(text);
        while (newString.length() < finalSize)
            {
            newString.append(paddingChar);
            }
        return newString.toString();
    }


    /**
     * Returns an integer from min to max, both inclusive.
     */
    public static int random(int min, int max)
    {
        // Math.random() is in [0, 1), so the product lies below max + 1 - min and truncation gives
        // 0 to max - min; for random(1, 3) this is 0 to 2, shifted to 1 to 3.
        return (int) (Math.random() * ((max + 1) - min)) + min;
    }


    /**
     * Digits for randomNumberString come from here with max 9, giving 0 to 9.
     */
    public static int random(int max)
    {
        return random(0,max);
    }

    /**
     * Counts how often the enum constant's name occurs in the batch's toString text, so the result
     * depends on that text naming each instruction.
     */
    public static int countDisplayScriptInstruction(EnumDisplayScriptInstruction dsInstruction,BUMBatch bumBatch)
    {
      return StringUtils.countOccurrencesOf(bumBatch.toString(), dsInstruction.name());


    }

  /**
   * Same count on a batch script's text.
   */
  public static int countDisplayScriptInstruction(EnumDisplayScriptInstruction dsInstruction,BUMBatchScript bumBatch)
  {
    return StringUtils.countOccurrencesOf(bumBatch.toString(), dsInstruction.name());
  }

  /**
   * Takes the instruction as raw text, so any substring can be counted.
   */
  public static int countDisplayScriptInstruction(String dsInstruction,BUMBatchScript bumBatch)
  {
    return StringUtils.countOccurrencesOf(bumBatch.toString(), dsInstruction);
  }


}
