package com.daldetro.generationmessage.g4.service.factorization;

import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.commun.technical.tools.util.ArraysUtil;
import com.daldetro.commun.technical.tools.util.MathUtil;
import com.daldetro.generationmessage.g4.assistant.G4FactorizationHelper;
import com.daldetro.generationmessage.g4.entity.factorization.AbstractG4DOConverter;
import com.daldetro.generationmessage.g4.entity.factorization.ConstantFactorization;
import com.daldetro.generationmessage.g4.entity.factorization.EnumDisplayScriptStrategy;
import com.daldetro.generationmessage.g4.entity.factorization.EnumDisplayScriptTypeInStrategy;
import com.daldetro.generationmessage.g4.entity.factorization.G4DOConverterBarCodeByPlaceGlyph;
import com.daldetro.generationmessage.g4.entity.factorization.G4DOConverterBox;
import com.daldetro.generationmessage.g4.entity.factorization.G4DOConverterDrawingOrderContainer;
import com.daldetro.generationmessage.g4.entity.factorization.G4DOConverterGlyphCollectionByPlaceGlyphInDisplayScript;
import com.daldetro.generationmessage.g4.entity.factorization.G4DOConverterGlyphCollectionNumericByPlaceGlyph;
import com.daldetro.generationmessage.g4.entity.factorization.G4DOConverterGlyphCollectionTextByPlaceString;
import com.daldetro.generationmessage.g4.entity.factorization.G4DOConverterImageByPlaceGlyph;
import com.daldetro.generationmessage.g4.entity.factorization.G4DOConverterLineByPlaceGlyph;
import com.daldetro.generationmessage.g4.entity.factorization.G4DOConverterRectangleByPlaceGlyph;
import com.daldetro.generationmessage.g4.entity.factorization.G4DOConverterScreenTransitionFrame;
import com.daldetro.generationmessage.g4.entity.factorization.G4DOConverterScreenTransitionSprite;
import com.daldetro.generationmessage.g4.entity.factorization.G4DOConverterShelLabelTransition;
import com.daldetro.generationmessage.g4.entity.factorization.G4FactorizationContext;
import com.daldetro.generationmessage.g4.entity.factorization.G4FactorizationException;
import com.daldetro.generationmessage.g4.entity.factorization.IG4DrawingOrderConverter;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.IG4ScriptOrder;
import com.daldetro.generationmessage.g4.entity.protocole.BUMBatch;
import com.daldetro.generationmessage.g4.entity.protocole.BUMBatchScript;
import com.daldetro.generationmessage.g4.entity.protocole.BUMCompactData;
import com.daldetro.generationmessage.g4.entity.protocole.BUMShelfLabel;
import com.daldetro.generationmessage.g4.service.IIndexedG4ImageMgr;
import com.daldetro.generationmessage.g4.service.factorization.impl.DrawingOrderIsAppropriateToStrategyVisitor;
import com.daldetro.generationmessage.g4.service.factorization.impl.DrawingOrderVisitorMakeScriptOrderList;
import com.daldetro.generationmessage.g4.service.impl.IndexedG4ImageMgrImpl;
import com.daldetro.generationmessage.g4.service.protocole.ICommandBUMFactory;
import com.daldetro.generationmessage.g4.service.protocole.impl.CommandBUMFactoryImpl;
import com.daldetro.generationmessage.g4.service.script.IScript;
import com.daldetro.generationmessage.g4.service.script.ScriptException;
import com.daldetro.generationmessage.g4.service.script.ds.writer.IBinaryDisplayScriptWriter;
import com.daldetro.generationmessage.g4.service.script.ds.writer.IScriptDisplayScriptWriter;
import com.daldetro.generationmessage.g4.service.script.ds.writer.impl.BinaryDisplayScriptWriterImpl;
import com.daldetro.generationmessage.g4.service.script.ds.writer.impl.ScriptDisplayScriptWriterImpl;
import com.daldetro.generationmessage.g4.service.script.impl.ScriptImpl;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4DrawingOrderType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelTransition;
import com.daldetro.shelf_label.service.IG4ShelfLabelDefinition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Object dedicated to the factorization.
 * 
 **/
public class G4FactorizationStrategy {

  // ************************************************************************
  // Attributes
  // ************************************************************************
  
  /** Logger */
  private transient final Logger logger = Logger.getLogger(this.getClass());
  
  // ************************************************************************
  // Composition
  // ************************************************************************
  
  /** BUM Batch maximum transmission time (ms) */
  private long bumBatchMaxTransmissionTime = ConstantFactorization.BUM_BATCH_MAX_DURATION_IN_MILLISEC;

  /** Generator of BUM commands */
  private ICommandBUMFactory commandBUMFactory;

  /** Generate BUM command */
  private BUMBatch bumBatch = new BUMBatch();

  /** G4 drawing order converter map */
  private final Map<EnumG4DrawingOrderType, IG4DrawingOrderConverter> drawingOrderConverterMap = new HashMap<EnumG4DrawingOrderType, IG4DrawingOrderConverter>();

  /** Factorization context map (display-script grouping strategy)*/
  private final Map<EnumDisplayScriptStrategy, G4FactorizationContext> factorizationContextMap = new LinkedHashMap<EnumDisplayScriptStrategy, G4FactorizationContext>();
  
  /** Idexed G4 image manager */
  private IIndexedG4ImageMgr indexedG4ImageMgr;

  /** Flag indicator for high filed */
  private boolean isHighField;

  /** Control script (created only once) */
  private byte[] generatedControlScript;
  
  /** Display script grouping type.*/
  private final EnumDisplayScriptTypeInStrategy displayScriptGroupingType;
  
  // ************************************************************************
  // Constructor
  // ************************************************************************
  
  /**
   * @param pDisplayScriptGroupingType Display script grouping type
   * @param drawingOrderConverterList G4 drawing order converter list
   */
  public G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy pDisplayScriptGroupingType, AbstractG4DOConverter...drawingOrderConverterList) {
    // Installs the default converters first. The converter map is keyed by drawing-order type, so
    // a passed converter replaces the default for its type instead of being added beside it.
    this(pDisplayScriptGroupingType);
    
    // Converters
    for (AbstractG4DOConverter drawingOrderConverter : drawingOrderConverterList) {
      this.addDrawingOrderConverter(drawingOrderConverter);
    }
  }
  
  /**
   * @param pDisplayScriptGroupingType Display script grouping type
   */
  public G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy pDisplayScriptGroupingType) {
    this.displayScriptGroupingType = pDisplayScriptGroupingType;
    
    // Holds one converter per drawing-order type. If two of these report the same type, the later
    // one wins.
    this.addDrawingOrderConverter(new G4DOConverterLineByPlaceGlyph());
    this.addDrawingOrderConverter(new G4DOConverterGlyphCollectionByPlaceGlyphInDisplayScript());
    this.addDrawingOrderConverter(new G4DOConverterRectangleByPlaceGlyph());
    this.addDrawingOrderConverter(new G4DOConverterBox());
    this.addDrawingOrderConverter(new G4DOConverterGlyphCollectionNumericByPlaceGlyph());
    this.addDrawingOrderConverter(new G4DOConverterGlyphCollectionTextByPlaceString());
    this.addDrawingOrderConverter(new G4DOConverterImageByPlaceGlyph());
    this.addDrawingOrderConverter(new G4DOConverterBarCodeByPlaceGlyph());
    this.addDrawingOrderConverter(new G4DOConverterScreenTransitionFrame());
    this.addDrawingOrderConverter(new G4DOConverterScreenTransitionSprite());
    this.addDrawingOrderConverter(new G4DOConverterShelLabelTransition());
    this.addDrawingOrderConverter(new G4DOConverterDrawingOrderContainer());
  }

  // ************************************************************************
  // Methods
  // ************************************************************************

  /**
   * Initialise the data components, before a new BUM batch creation.
   * 
   * @param isHighField Is high filed context
   * @param shelfLabelDefinition Shelf label definition
   * @param bumBatchMaxTransmissionTime BUM Batch maximum transmission time (ms), 0 keeps the current value
   */
  public void initialize(boolean isHighField, IG4ShelfLabelDefinition shelfLabelDefinition, long bumBatchMaxTransmissionTime) {
    // Must run before any transition is added. Until then the image manager is null and the
    // context map is empty.
    this.isHighField = isHighField;
    
    // Indexed image manager
    this.indexedG4ImageMgr = new IndexedG4ImageMgrImpl();
    
    // Zero keeps the previous value, which may come from an earlier initialize call rather than
    // the default constant.
    if (bumBatchMaxTransmissionTime != 0) {
      this.bumBatchMaxTransmissionTime = bumBatchMaxTransmissionTime;
    }

    //----- Factorization context ----------------
    this.factorizationContextMap.clear();
    // The LinkedHashMap keeps the order of the strategy set. The first strategy in that order is
    // the one that may emit the control script. All contexts share the same converter map and the
    // same indexed image manager.
    for (EnumDisplayScriptStrategy displayScriptStrategy : this.displayScriptGroupingType.getDisplayScriptStrategySet()) {
      this.factorizationContextMap.put(
          displayScriptStrategy,
          new G4FactorizationContext(displayScriptStrategy, this.drawingOrderConverterMap, this.indexedG4ImageMgr, shelfLabelDefinition));
    }
    
    //----- BUM batch ---------------------------
    this.bumBatch = new BUMBatch();
    // Forces the control script to be read from file again on next use.
    this.generatedControlScript = null;
  }
  
  /**
   * Try to add a new shelf-label transition to the strategy drawing-order list container.
   * 
   * @param shelfLabelTransition New shelf-label transition to factorize
   * @return True if the shelf-label transition has been correctly added, false otherwise
   * @throws G4FactorizationException Factorization exception
   */
  public boolean tryToAddShelfLabelTransitionToDrawingOrderList(G4ShelfLabelTransition shelfLabelTransition) throws G4FactorizationException {
    try {
      //----- BUM shelf label ---------------------
      String shelfLabelAddress = shelfLabelTransition.getIdentiteEtiquette().getAdresseLongue();
      // Uses the platform default charset to turn the address into bytes.
      BUMShelfLabel bumShelfLabel = new BUMShelfLabel(shelfLabelAddress.getBytes());
      
      //----- Factorization strategy --------------
      if (this.isUnappropriatedStrategy(shelfLabelTransition)) {
        return false;
      }
      
      //----- Classic transition : generated script of every stategy ------
      // => loop on every factorization strategy
      int batchScriptIndex = -1;
      // The batch scripts of this transition, each with the one it was merged into (null when
      // added), so that a refused transition is taken out of the batch again
      List<BUMBatchScript[]> batchScriptList = new ArrayList<BUMBatchScript[]>();
      
      // Variables : first strategy loop flag, current strategy, generated drawing-order list
      boolean isFirstStrategy = true;
      for (EnumDisplayScriptStrategy displayScriptStrategy : this.factorizationContextMap.keySet()) {
        if (this.logger.isDebugEnabled()) {
          this.logger.debug("Display-script grouping strategy: " + displayScriptStrategy.name());
        }
        
        G4FactorizationContext factorizationContext = this.factorizationContextMap.get(displayScriptStrategy);
        
        // Construction de la liste d'image, en convertissant les drawing-order de l'ordre G4 en script-order
        List<IG4ScriptOrder> firstGeneratedScriptOrderList = this.convertToScriptOrderList(isFirstStrategy, displayScriptStrategy, shelfLabelTransition);
        
        //----- Split when too big compact-data ---------
        List<List<IG4ScriptOrder>> scriptOrderListContainer = this.splitScriptOrderListIfTooBigCompactData(shelfLabelAddress, firstGeneratedScriptOrderList, factorizationContext);
        
        // Loop on the sub display-script cut by the algorithm
        for (int scriptOrderListIndex=0; scriptOrderListIndex<=scriptOrderListContainer.size()-1; scriptOrderListIndex++) {
          List<IG4ScriptOrder> scriptOrderList = scriptOrderListContainer.get(scriptOrderListIndex);
          
          //----- Suppression des ordres de dessin sans intérêt -----
          this.removeNonSignificantDisplayScriptOrder(scriptOrderList);
          
          if (this.logger.isDebugEnabled()) {
            this.logger.debug("Display-script grouping strategy: " + displayScriptStrategy.name() + " Shelf label: " + shelfLabelTransition.getIdentiteEtiquette().donnerIdentifiant() + ". Insertion index: " + batchScriptIndex);
            G4FactorizationHelper.displayScriptOrderList(scriptOrderList);
          }
          
          // Generation de la control-script uniquement sur la première stratégie, à la première itération.
          boolean generateControlScript = false;
          // A transition gets at most one control script: only on the first strategy and on its
          // first sub-script.
          if (isFirstStrategy && shelfLabelTransition.isControlScript() && scriptOrderListIndex==0) {
            generateControlScript = true;
          }
          
          //----- Création du batch-script associé  -----
          BUMBatchScript bumBatchScript = this.generateBatchScript(generateControlScript, scriptOrderList, bumShelfLabel);
          
          //----- Une nouvelle image indexée a été créée : on test la synchro ---------
          if (this.indexedG4ImageMgr.hasTooManyIndexedImages()) {
            this.removeNewIndexedImageFromContexts();
            this.removeBatchScripts(batchScriptList);
            return false;
          }
          
          //----- Cherche un batch-script mergeable avec bumBatchScript --------------
          BUMBatchScript comptatibleBatchScript = this.gimeMergeableBatchScript(batchScriptIndex+1, bumBatchScript);
          if (comptatibleBatchScript == null) {
            if (this.logger.isDebugEnabled()) {  this.logger.debug("No compatible batch-script found"); }
            this.bumBatch.addBatchScript(batchScriptIndex+1, bumBatchScript);
          }
          else {
            if (this.logger.isDebugEnabled()) {  this.logger.debug("Compatible batch-script found: " + comptatibleBatchScript); }
            this.mergeBatchScript(comptatibleBatchScript, bumBatchScript);
          }
          batchScriptList.add(new BUMBatchScript[] {bumBatchScript, comptatibleBatchScript});
          
          // After a merge, mergeBatchScript has copied the target's index into bumBatchScript. The
          // next search therefore continues after the position actually used.
          batchScriptIndex = bumBatchScript.getIndex();
        }
        
        isFirstStrategy = false;
      }
      
      //----- Vérifie la longueur de la trame à transmettre ----------------------
      List<byte[]> generatedBUMBatch = this.getCommandBUMFactory().generateBUMCommand(this.isHighField, this.bumBatch, this.indexedG4ImageMgr.gimeIndexedImageList());
      // Exceeding the size derived from the transmission time refuses the label and rolls back its
      // new indexed images and its batch scripts.
      if (ArraysUtil.size(generatedBUMBatch) > this.gimeBumBatchMaxSize()) {
        this.removeNewIndexedImageFromContexts();
        this.removeBatchScripts(batchScriptList);
        return false;
      }
      // Generated bytes are stored only when the label is accepted.
      this.bumBatch.setGeneratedByteCodeList(generatedBUMBatch);
      return true;
    }
    catch (Exception e) {
      // Every exception is wrapped here, including a G4FactorizationException raised inside the
      // try block, which gets wrapped a second time.
      this.logger.error("Error occurred during factorization", e);
      throw new G4FactorizationException(e);
    }
  }
  

  // ************************************************************************
  // Methods : others
  // ************************************************************************
  
  /**
   * Remove the non-significant script orders at the end of the list.
   * 
   * @param scriptOrderList Script order list
   */
  public void removeNonSignificantDisplayScriptOrder(List<IG4ScriptOrder> scriptOrderList) {
    // Trims from the end only, stopping at the first order whose type is significant. An empty
    // list is left as is, and a list made only of such orders ends up empty.
    while (!scriptOrderList.isEmpty() && ConstantFactorization.NON_SIGNIFICANT_DS_ORDER_WHEN_AT_END.contains(scriptOrderList.get(scriptOrderList.size()-1).getType())) {
      scriptOrderList.remove(scriptOrderList.size()-1);
    }
  }
  
  /**
   * @param generateControlStript Generate control script ?
   * @param scriptOrderList Script order list
   * @param bumShelfLabel BUM shelf label
   * @return Generated BUM batch script
   * @throws G4FactorizationException Factorization exception
   * @throws ScriptException Script exception
   */
  public BUMBatchScript generateBatchScript(boolean generateControlStript, List<IG4ScriptOrder> scriptOrderList, BUMShelfLabel bumShelfLabel) throws G4FactorizationException, ScriptException {
    // The second argument is false when no order remains after trimming.
    BUMBatchScript bumBatchScript = new BUMBatchScript(this.bumBatch, !scriptOrderList.isEmpty(), generateControlStript);

    //----- Binary display script writer -----
    IBinaryDisplayScriptWriter displayScriptWriter = new BinaryDisplayScriptWriterImpl();
    IScriptDisplayScriptWriter scriptDisplayScriptWriter = new ScriptDisplayScriptWriterImpl();
    
    //----- Ajout des ordres de dessins -----
    BUMCompactData compactData = new BUMCompactData(bumBatchScript.getCompactDataContainer(), bumShelfLabel);
    Set<Integer> imageIdSetForDisplayScript = new HashSet<Integer>();
    
    // Each order is written to the compact data, the binary writer and the text writer in the same
    // pass, so all three stay in list order.
    for (IG4ScriptOrder scriptOrder : scriptOrderList) {
      scriptOrder.addToBUMCompactData(compactData);
      scriptOrder.addToScript(displayScriptWriter);
      scriptOrder.addToScript(scriptDisplayScriptWriter);
      imageIdSetForDisplayScript.addAll(scriptOrder.gimeIndexIdSet());
    }
    bumBatchScript.getCompactDataContainer().addCompactData(compactData, true);
    
    //----- Compute associated display-script for G4 emission -----
    bumBatchScript.getDisplayScript().setGeneratedByteCode(MathUtil.toHexString(displayScriptWriter.generateBinary().getData()).getBytes());
    bumBatchScript.getDisplayScript().setScript(scriptDisplayScriptWriter.generateScript());
    bumBatchScript.setImageIdSetForDisplayScript(imageIdSetForDisplayScript);
    
    // Control-script
    if (generateControlStript) {
      // The control script is read once and then reused until initialize clears it.
      bumBatchScript.getControlScript().setGeneratedByteCode(this.getGeneratedControlScript());
    }
    
    return bumBatchScript;
  }
  
  /**
   * A display script can be merged with another one only if they are equal and together use fewer than 256 indexed images.
   * 
   * @param batchScript BUM batch script
   * @param batchScriptToAdd BUM batch script to add
   * @return True if they can be merged, false otherwise
   */
  public final boolean canMergeDisplayScrit(BUMBatchScript batchScript, BUMBatchScript batchScriptToAdd) {
    // Equality is checked first. Then the union of both image id sets must stay under 256. For
    // example, 200 and 100 ids with 60 in common give 240, so they can merge.
    if (!batchScript.equals(batchScriptToAdd)) {
      return false;
    }
    
    // On doit limiter le nombre d'image indexées à 256
    Set<Integer> imageIdSet = new HashSet<Integer>();
    imageIdSet.addAll(batchScript.getCompactDataContainer().gimeImageIdSet());
    imageIdSet.addAll(batchScriptToAdd.getCompactDataContainer().gimeImageIdSet());
    
    return imageIdSet.size()<ConstantFactorization.MAX_NUMBER_OF_DIFF_IMG_BY_DS;
  }
  
  /**
   * @param bacthScriptIndex BUM Batch script index
   * @param bumBatchScript BUM Batch script to add
   * @return Compatible BUM batch script
   */
  public BUMBatchScript gimeMergeableBatchScript(int bacthScriptIndex, BUMBatchScript bumBatchScript) {
    // Returns the first mergeable script from the given position to the end of the batch. Returns
    // null when there is none or when the start index is past the last position.
    for (int index=bacthScriptIndex; index<=this.bumBatch.getBatchListContainer().size()-1; index++) {
      for (BUMBatchScript compatibleBumBatchScript : this.bumBatch.getBatchListContainer().get(index)) {
        if (this.canMergeDisplayScrit(compatibleBumBatchScript, bumBatchScript)) {
          return compatibleBumBatchScript;
        }
      }
    }
    
    return null;
  }
  
  /**
   * @param compatibleBatchScript Compatible BUM Batch script to be merged
   * @param bumBatchScript BUM Batch script to add
   */
  public void mergeBatchScript(BUMBatchScript compatibleBatchScript, BUMBatchScript bumBatchScript) {
    // Only the compact data is merged into the existing script, and the added script takes over
    // its index.
    compatibleBatchScript.getCompactDataContainer().merge(bumBatchScript.getCompactDataContainer());
    bumBatchScript.setIndex(compatibleBatchScript.getIndex());
  }
  
  /**
   * Takes the batch scripts of a refused shelf-label transition out of the batch again: an added
   * one leaves its list, the compact data of a merged one leave the batch script it was merged into.
   * 
   * @param batchScriptList BUM batch scripts, each with the one it was merged into (null when added)
   */
  private void removeBatchScripts(List<BUMBatchScript[]> batchScriptList) {
    for (BUMBatchScript[] batchScript : batchScriptList) {
      if (batchScript[1] == null) {
        this.bumBatch.getBatchListContainer().get(batchScript[0].getIndex()).removeIf(added -> added == batchScript[0]);
      }
      else {
        batchScript[1].getCompactDataContainer().unmerge(batchScript[0].getCompactDataContainer());
      }
    }
  }
  
  // ************************************************************************
  // Methods : accessors
  // ************************************************************************

  /**
   * @return bumBatch.
   */
  public BUMBatch getBumBatch() {
    return this.bumBatch;
  }

  public final void addDrawingOrderConverter(IG4DrawingOrderConverter drawingOrderConverter) {
    // A later converter for the same type replaces the earlier one.
    this.drawingOrderConverterMap.put(drawingOrderConverter.getDrawingOrderType(), drawingOrderConverter);
  }

  /**
   * Generate the script-order list, from the Shelf-label transition drawing-order list.
   * 
   * @param isFirstStrategy Is first strategy execution ?
   * @param displayScriptStrategy Display-script strategy
   * @param shelfLabelTransition Shelf-label transistion (to convert in script-order list)
   * @return Script-order list
   * @throws VisitorException Visitor exception
   */
  public List<IG4ScriptOrder> convertToScriptOrderList(boolean isFirstStrategy, EnumDisplayScriptStrategy displayScriptStrategy, G4ShelfLabelTransition shelfLabelTransition) throws VisitorException {
    // The context is looked up by strategy, so the strategy must be one of the keys set by
    // initialize.
    DrawingOrderVisitorMakeScriptOrderList visitor = new DrawingOrderVisitorMakeScriptOrderList(isFirstStrategy, this.factorizationContextMap.get(displayScriptStrategy));
    shelfLabelTransition.accept(visitor);
    return visitor.getScriptOrderList();
  }

  /**
   * Remove the new indexed image of factorization context.
   */
  public void removeNewIndexedImageFromContexts() {
    for (G4FactorizationContext factorizationContext : this.factorizationContextMap.values()) {
      factorizationContext.removeNewIndexedImage();
    }
  }

  /**
   * Every display-script strategy needs to be appropriate for the shelf-label transition.
   * 
   * @param shelfLabelTransition Shelf-label transition to test
   * @return True if inappropriate, false otherwise.
   * @throws G4FactorizationException Factorization exception
   */
  public boolean isUnappropriatedStrategy(G4ShelfLabelTransition shelfLabelTransition) throws G4FactorizationException {
    // Returns true at the first strategy that rejects the transition. With no contexts, as before
    // initialize, it returns false.
    for (EnumDisplayScriptStrategy displayScriptStrategy : this.factorizationContextMap.keySet()) {
      DrawingOrderIsAppropriateToStrategyVisitor visitor = new DrawingOrderIsAppropriateToStrategyVisitor(this.factorizationContextMap.get(displayScriptStrategy));
      try {
        shelfLabelTransition.accept(visitor);
        if (!visitor.isStrategyAppropriated()) {
          return true;
        }
      }
      catch (VisitorException e) {
        throw new G4FactorizationException(e);
      }
    }
    
    return false;
  }
  
  public Map<EnumDisplayScriptStrategy, G4FactorizationContext> getFactorizationContextMap() {
    return this.factorizationContextMap;
  }

  /**
   * Split the script-order list into several sub display-scripts when the compact-data becomes too big.
   * 
   * @param shelfLabelAddress Shelf label address
   * @param initialScriptOrderList Initial script order list to split
   * @param factorizationContext Factorization context
   * @return Splited script order list.
   * @throws G4FactorizationException Factorization exception
   */
  private List<List<IG4ScriptOrder>> splitScriptOrderListIfTooBigCompactData(String shelfLabelAddress, List<IG4ScriptOrder> initialScriptOrderList, G4FactorizationContext factorizationContext) throws G4FactorizationException {
    List<List<IG4ScriptOrder>> scriptOrderContainerList = new ArrayList<List<IG4ScriptOrder>>();
    
    List<IG4ScriptOrder> currentScriptOrderList = new ArrayList<IG4ScriptOrder>();
    // The first sub-list is always present. With an empty input, a single empty list is returned,
    // and the caller still builds one batch script for it.
    scriptOrderContainerList.add(currentScriptOrderList);
    
    int compactDataSize = 0;
    int scriptOrderIndex = -1;
    for (IG4ScriptOrder scriptOrder : initialScriptOrderList) {
      scriptOrderIndex++;
      
      if (scriptOrder.gimeCompactDataSizeInBits() != 0) {
        // Ajoute la taille de l'ordre
        compactDataSize += scriptOrder.gimeCompactDataSizeInBits();
      }
      
      // Taille du compact-data (adresse comprise), arrondie au multiple de 8 suivant, sans l'adresse
      int sizeBitFin = shelfLabelAddress.length() + compactDataSize;
      int sizeBitDebut = MathUtil.computeNextModulo8(sizeBitFin + 1) ;
      int sizeBits = sizeBitDebut - shelfLabelAddress.length();
      
      // A sub-list is allowed 100 bits of compact data, measured after rounding.
      if (sizeBits <= 100) {
        currentScriptOrderList.add(scriptOrder);
      }
      // Trop gros : on découpe !
      else {
        if (this.logger.isDebugEnabled()) {
          this.logger.debug("Shelf label: " + shelfLabelAddress + ", too many compact-data ( size = " + compactDataSize + "). Split of display-script");
        }
        
        // Nouveau display-script dans le contexte de factorisation
        factorizationContext.newDisplayScript();
        
        // Nouvelle liste d'ordres, construite à partir des ordres déjà traités
        G4DisplayScriptContext displayScriptContext = new G4DisplayScriptContext();
        // The new sub-list starts with orders rebuilt from every order already processed,
        // including those in earlier sub-lists, so each sub-script can be rendered on its own. If
        // the very first order is already too big, the prefix is empty and the first sub-list
        // stays empty.
        currentScriptOrderList = displayScriptContext.generateCorrespondingScriptOrderList(initialScriptOrderList.subList(0, scriptOrderIndex));
        scriptOrderContainerList.add(currentScriptOrderList);
        // The counter restarts at this order's own size. An order above the limit by itself still
        // gets a sub-list, and that sub-list is not split further.
        compactDataSize = scriptOrder.gimeCompactDataSizeInBits();
        currentScriptOrderList.add(scriptOrder);
      }
    }
    
    if (this.logger.isDebugEnabled()) {
      this.logger.debug("Shelf label: " + shelfLabelAddress + ". sub-display-script count: " + scriptOrderContainerList.size());
    }
    
    return scriptOrderContainerList;
  }

  /**
   * @return Get the general control script
   * @throws G4FactorizationException Factorization exception
   * @throws ScriptException Script exception
   */
  public byte[] getGeneratedControlScript() throws G4FactorizationException, ScriptException {
    try {
      if (this.generatedControlScript == null) {      
        // Control Script
        IScript script = new ScriptImpl();
        // The relative path is resolved against the process working directory.
        this.generatedControlScript = script.generateControlScriptHexadecimalFromFile("cfg/emission/control-script.txt");
      }  
      return this.generatedControlScript;
    }
    catch (ScriptException e) {
      throw new G4FactorizationException(e);
    }
  }
  
  /**
   * @param pIsHighField Set the high field context
   */
  public void setHighField(boolean pIsHighField) {
    this.isHighField = pIsHighField;
  }
  
  /**
   * @return maximum size of the BUM batch, considering the current context
   */
  public long gimeBumBatchMaxSize() {
    if (this.isHighField) {
      // The allowed size is the transmission time multiplied by a per-mode factor. For 1000 ms,
      // high field gives 11250 and low field gives 1406 (1406.25 truncated). High field allows 8
      // times more.
      return (long) (this.bumBatchMaxTransmissionTime * 11.25);
    }
    else {
      return (long) (this.bumBatchMaxTransmissionTime * 1.40625);
    }
  }
  
  @Override
  public String toString() {
    StringBuilder message = new StringBuilder("Display script grouping strategy: " + this.displayScriptGroupingType + "\nDrawing order converter: ");
    
    for (IG4DrawingOrderConverter drawingOrderConverter : this.drawingOrderConverterMap.values()) {
      if (drawingOrderConverter.getDrawingOrderType().equals(EnumG4DrawingOrderType.NUMERIC_GLYPH_COLLECTION) ||
          drawingOrderConverter.getDrawingOrderType().equals(EnumG4DrawingOrderType.TEXT_GLYPH_COLLECTION)) {
        // Only the numeric and text glyph-collection converters are listed. The "G4DOConverter"
        // prefix is cut from the class name, so a shorter class name would throw.
        message.append(drawingOrderConverter.getClass().getSimpleName().substring("G4DOConverter".length())+ " - ");
      }
    }
    
    // Drops the last two characters of the trailing " - ". When no glyph converter is listed, the
    // end of the header text is cut instead. Before initialize, the image manager prints as null.
    return message.substring(0, message.length()-2)
         + "\n\n" +"BUM Batch:\n" + this.getBumBatch()
         + "\n\n" +"Indexed glyphs: " + this.indexedG4ImageMgr;
  }
  
  public EnumDisplayScriptTypeInStrategy getDisplayScriptGroupingType() {
    return this.displayScriptGroupingType;
  }

  public IIndexedG4ImageMgr getIndexedG4ImageMgr() {
    return this.indexedG4ImageMgr;
  }

  public Map<EnumG4DrawingOrderType, IG4DrawingOrderConverter> getDrawingOrderConverterMap() {
    return this.drawingOrderConverterMap;
  }

  public ICommandBUMFactory getCommandBUMFactory() {
    // The factory is resolved once from the Spring context. Any failure falls back to a direct
    // instance, and either result is kept for later calls.
    if (this.commandBUMFactory == null) {
      try {
        this.commandBUMFactory = (ICommandBUMFactory)ContextFactory.getInstance().getRessource("ICommandBUMFactory");
      }
      catch (Exception e) {
        this.commandBUMFactory = new CommandBUMFactoryImpl();
      }
    }
    
    return this.commandBUMFactory;
  }

  public long gimeEmissionTimeInMillisecond() {
    // The emission time depends on the current high-field flag, which setHighField can change
    // after initialize.
    return this.bumBatch.gimeEmissionTimeInMillisecond(this.isHighField);
  }

  public long gimeEmissionLength() {
    return this.bumBatch.gimeBUMBatchSize();
  }

  public IG4DrawingOrderConverter gimeDrawingOrderConverter(EnumG4DrawingOrderType drawingOrderType) {
    return this.drawingOrderConverterMap.get(drawingOrderType);
  }
}
