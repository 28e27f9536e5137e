/*
 * Holds the mutable state used while turning one shelf label's drawing orders into display-script
 * orders: the current label and screen transitions, the pen, pen mode, rotation and layout values
 * last emitted, and the images this context indexed. changeShelfLabelTransition must run before
 * the methods that read the label's family, and it resets the values through newDisplayScript. The
 * convert methods compare a requested value with the stored one, emit an order only when it
 * differs, then store it, so their output depends on call order. Images are regenerated through a
 * lazily fetched glyph manager before indexing, and images first indexed here are remembered so
 * their ids can be listed or removed.
 */
package com.daldetro.generationmessage.g4.entity.factorization;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.fontmanager.service.SesFontNotFoundException;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.AbstractG4ScriptOrder;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderSetGlobalParams;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderSetPenMode;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderSetRotate;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderUsePen;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.IG4ScriptOrder;
import com.daldetro.generationmessage.g4.entity.protocole.BUMImage;
import com.daldetro.generationmessage.g4.entity.protocole.EnumImageType;
import com.daldetro.generationmessage.g4.entity.protocole.IndexedG4Image;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptPenMode;
import com.daldetro.generationmessage.g4.service.IIndexedG4ImageMgr;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.AbstractG4ScreenTransition;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4DrawingOrderType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelTransition;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IGenericDrawingOrder;
import com.daldetro.glyphmanager.entite.AbstractG4GeometricShape;
import com.daldetro.glyphmanager.entite.EnumGeneratedImageType;
import com.daldetro.glyphmanager.entite.G4Barcode;
import com.daldetro.glyphmanager.entite.G4Bitmap;
import com.daldetro.glyphmanager.entite.G4Glyph;
import com.daldetro.glyphmanager.entite.G4Image;
import com.daldetro.glyphmanager.service.G4GlyphCannotLoadImageException;
import com.daldetro.glyphmanager.service.IG4GlyphMgr;
import com.daldetro.shelf_label.entite.screen.IG4DisplayConfiguration;
import com.daldetro.shelf_label.service.IG4ShelfLabelDefinition;
import com.daldetro.symbologymanager.service.SymbologyTechnicalException;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class G4FactorizationContext {
    /**
     * Used only to find the display configuration for the current label's family; it can be
     * replaced through setShelfLabelDefinition.
     */
    private IG4ShelfLabelDefinition shelfLabelDefinition;
    /**
     * Null until changeShelfLabelTransition is called; the family-id, identity and global-params
     * methods dereference it.
     */
    private G4ShelfLabelTransition shelfLabelTransition;
    
    private final IIndexedG4ImageMgr indexedG4ImageMgr;
    /** Keep track of new indexed gliph.*/
    private final Set<BUMImage> imageAddedSet = new HashSet<BUMImage>();
    /** The screen that is currently managed.*/
    private AbstractG4ScreenTransition screenTransition;
    
    private IG4GlyphMgr glyphMgr;
    
    private final Map<G4Image, G4Image> cachedImageMap= new HashMap<G4Image, G4Image>();

    /**
     * Reset to DEFAULT_FRAME by newDisplayScript and otherwise changed only through setFrame.
     */
    private int frame;
    /**
     * Guards convertSetFillFrameSpriteToSetGlobalParamScriptOrderList so the global-params order
     * is emitted at most once per display script.
     */
    private boolean setGlobalParamAdded;
    
    // Default values
    public static final int DEFAULT_PEN_ID = 15;
    /**
     * newDisplayScript applies these defaults, so a requested value equal to its default produces
     * no order. For example, a first request for pen 15 or rotation 0 emits nothing.
     */
    public static final int DEFAULT_CD_WIDTH = 16;
    public static final Float DEFAULT_DEGREE = 0f;
    public static final int DEFAULT_GLYPH_OFFSET = 0;
    public static final EnumDisplayScriptPenMode DEFAULT_PEN_MODE = EnumDisplayScriptPenMode.ZERO_IS_ALPHA;
    public static final int DEFAULT_FRAME = 1;
    public static final float DEFAULT_GLYPH_SCALE = 1f;
    // End default value

    // Factorization values
    private Integer glyphOffset;
    /**
     * These boxed values stay null after the constructor until newDisplayScript fills them;
     * getGlyphOffset and getCompactdataWidth unbox them, so they throw if called before that.
     */
    private Float rotation;
    private Integer compactdataWidth;
    private Integer penId;
    private EnumDisplayScriptPenMode penMode;
    // End factorization values
    
    private final Map<EnumG4DrawingOrderType, IG4DrawingOrderConverter> drawingOrderConverterMap;

    /**
     * Only stored and returned here; the converters decide how it is used.
     */
    private final EnumDisplayScriptStrategy displayScriptStrategy;

    /**
     * Does not set a shelf label transition or the default values, so changeShelfLabelTransition
     * is needed before use.
     */
    public G4FactorizationContext(EnumDisplayScriptStrategy displayScriptStrategy, Map<EnumG4DrawingOrderType, IG4DrawingOrderConverter> drawingOrderConverterMap, IIndexedG4ImageMgr indexedG4ImageMgr, IG4ShelfLabelDefinition shelfLabelDefinition) {
        this.drawingOrderConverterMap = drawingOrderConverterMap;
        this.indexedG4ImageMgr = indexedG4ImageMgr;
        this.displayScriptStrategy = displayScriptStrategy;
        this.shelfLabelDefinition = shelfLabelDefinition;
    }

    public AbstractG4ScreenTransition getScreenTransition() {
        return screenTransition;
    }

    /**
     * Only replaces the reference; unlike changeShelfLabelTransition it resets no state.
     */
    public void changeScreenTransition(AbstractG4ScreenTransition pScreenTransition) {
        this.screenTransition = pScreenTransition;
    }

    public void setShelfLabelDefinition(IG4ShelfLabelDefinition shelfLabelDefinition) {
        this.shelfLabelDefinition = shelfLabelDefinition;
    }
    public String gimeShelfLabelFamilyId(){
            return shelfLabelTransition.getShelfLabelFamillyId();
    }
    public IdentiteEtiquette gimeIdentiteEtiquette() {
        return shelfLabelTransition.getIdentiteEtiquette();
    }
    /**
     * Returns null when the display configuration has no pen for this subpixel combination;
     * convertPenChangeToScriptOrderList turns that null into an exception.
     */
    public Integer gimeCorrespondingPendId(G4SubpixelCombination penDefinition) throws G4FactorizationException {
        IG4DisplayConfiguration displayConfiguration = gimeDisplayConfiguration();
        return displayConfiguration.getDefaultPenWithSubpixels().get(penDefinition);
    }
    public IG4DisplayConfiguration gimeDisplayConfiguration() throws G4FactorizationException {
        // The family id comes from the current shelf label transition, so the configuration
        // follows whichever label was set last.
        IG4DisplayConfiguration displayConfiguration = shelfLabelDefinition.gimeG4DisplayConfiguration(gimeShelfLabelFamilyId());
        if (displayConfiguration == null) {
            throw new G4FactorizationException("No DisplayConfiguration corresponding to the shelf label family: "+ gimeShelfLabelFamilyId() + " found");
        }
        return displayConfiguration;
    }

    public int getGlyphOffset() {
        return glyphOffset;
    }

    public void setGlyphOffset(int glyphOffset) {
        this.glyphOffset = glyphOffset;
    }

    public int getCompactdataWidth() {
        return compactdataWidth;
    }

    public void setCompactdataWidth(int compactdataWidth) {
        this.compactdataWidth = compactdataWidth;
    }

    /**
     * Membership is checked before indexing, so only images the manager did not already hold are
     * recorded for later listing or removal.
     */
    public IndexedG4Image indexImage(BUMImage bumImage) throws G4FactorizationException {
        if (!indexedG4ImageMgr.contains(bumImage)) {
            imageAddedSet.add(bumImage);
        }
        // The passed BUMImage is changed in place to hold the regenerated image before it goes to
        // the manager.
        bumImage.setImage(generateImage(bumImage.getImage()));
        return indexedG4ImageMgr.indexImage(bumImage);
    }
    public IndexedG4Image indexImage(G4Image image, EnumImageType type) throws G4FactorizationException {
        return indexImage(new BUMImage(image, type));
    }
    /**
     * Removes from the manager what this context added for the current label; the tracking set
     * itself is kept until the next changeShelfLabelTransition.
     */
    public void removeNewIndexedImage() {
        indexedG4ImageMgr.removeAll(imageAddedSet);
    }

    public Set<Integer> gimeIndexIdSet(){
        Set<Integer> imageIdSet = new HashSet<Integer>();
        for (BUMImage bumImage : imageAddedSet){
            // Each recorded image is passed to the manager's indexImage again, and the glyph id it
            // returns is collected.
            imageIdSet.add(indexedG4ImageMgr.indexImage(bumImage).getGlyhId());
        }
        return imageIdSet;
    }
    
    /**
     * Regenerate the image as it will be displayed on the shelf label
     */
    public G4Image generateImage(G4Image pImage) throws G4FactorizationException{
        // The image's runtime type picks the regeneration call, and the first matching branch
        // wins. A null image matches no branch and reaches the else, where getClass() throws
        // NullPointerException.
        G4Image imageToReturn = null;
        try {
            if (pImage instanceof G4Barcode){
                imageToReturn  = getGlyphMgr().regenerateBarCode(EnumGeneratedImageType.COMPRESSED, (G4Barcode) pImage);
            }
            else if (pImage instanceof G4Glyph){
                imageToReturn = getGlyphMgr().regenerateGlyph(EnumGeneratedImageType.COMPRESSED, (G4Glyph) pImage);
            }
            else if (pImage instanceof G4Bitmap){
                // Bitmaps are the only branch that also needs the display configuration, so they
                // additionally fail when the label family has none.
                imageToReturn = getGlyphMgr().regenerateImage(EnumGeneratedImageType.COMPRESSED, (G4Bitmap) pImage, gimeDisplayConfiguration());
            }
            else if (pImage instanceof AbstractG4GeometricShape){
                imageToReturn = getGlyphMgr().regenerateShape(EnumGeneratedImageType.COMPRESSED, (AbstractG4GeometricShape) pImage);
            }
            else{
                throw new G4FactorizationException("No method to generate an object of class: "+ pImage.getClass());
            }
        } catch (SymbologyTechnicalException e) {
            throw new G4FactorizationException(e);
        } catch (SesFontNotFoundException e) {
            throw new G4FactorizationException(e);
        } catch (G4GlyphCannotLoadImageException e) {
            throw new G4FactorizationException(e);
        }
        return imageToReturn;
    }
    /**
     * Looks the manager up by name from the Spring-backed context on first use and caches it in
     * the field; a lookup failure is wrapped and nothing is cached, so the next call tries again.
     */
    private IG4GlyphMgr getGlyphMgr() throws G4FactorizationException{
        if (glyphMgr == null){
            try {
                glyphMgr = (IG4GlyphMgr) ContextFactory.getInstance().getRessource("IG4GlyphMgr");
            } catch (ContextException e) {
                throw new G4FactorizationException(e);
            }
        }
        return glyphMgr;
    }

    public G4ShelfLabelTransition getShelfLabelTransition() {
        return shelfLabelTransition;
    }

    /**
     * Switching labels clears the image tracking and the cache, then restores the default values,
     * so no pen or rotation state carries over from the previous label.
     */
    public void changeShelfLabelTransition(G4ShelfLabelTransition pShelfLabelTransition) {
        this.shelfLabelTransition = pShelfLabelTransition;
        imageAddedSet.clear();
        cachedImageMap.clear();
        newDisplayScript();
    }
    
    /**
     * Resets only the emitted-state values and the global-params flag; the tracked images are
     * kept, so several scripts for the same label share them.
     */
    public void newDisplayScript(){
        penId = DEFAULT_PEN_ID;
        rotation = DEFAULT_DEGREE;
        compactdataWidth = DEFAULT_CD_WIDTH;
        glyphOffset= DEFAULT_GLYPH_OFFSET;
        penMode = DEFAULT_PEN_MODE;
        frame = DEFAULT_FRAME;
        setGlobalParamAdded = false;
    }
    
    public Map<EnumG4DrawingOrderType, IG4DrawingOrderConverter> getDrawingOrderConverterMap() {
        return drawingOrderConverterMap;
    }
    public IG4DrawingOrderConverter getDrawingOrderConverter(IGenericDrawingOrder drawingOrder) throws G4FactorizationException {
        // Converters are keyed by the order's type, so at most one converter per type is reachable
        // here.
        IG4DrawingOrderConverter drawingOrderConverter = drawingOrderConverterMap.get(drawingOrder.getType());
        if (drawingOrderConverter == null){
            throw new G4FactorizationException("No strategy found for this drawing order type: " + drawingOrder.getType() + ". Check the constructor of G4FactorizationStrategy: missing addDrawingOrderConverter()");
        }
        return drawingOrderConverter;
    }

    public EnumDisplayScriptStrategy getDisplayScriptStrategy() {
        return displayScriptStrategy;
    }

    public G4Image generateImageLine(Position2D startPosition, Position2D endPosition, int thickness) throws G4FactorizationException {
        // Lines and rectangles are drawn directly by the glyph manager in compressed form, without
        // the regeneration step used by indexImage.
        return getGlyphMgr().drawLine(EnumGeneratedImageType.COMPRESSED, startPosition, endPosition, thickness, 1, 1);
    }

    public G4Image generateImageRectangle(Dimension2D size, int thickness) throws G4FactorizationException {
        return getGlyphMgr().drawRectangle(EnumGeneratedImageType.COMPRESSED, size, thickness, false, 1, 1);
    }

    public List<IG4ScriptOrder> convertRotationToScripOrderList(float newRotation) throws G4FactorizationException {
        List<IG4ScriptOrder> scriptOrderList = new ArrayList<IG4ScriptOrder>();
        // The stored Float is unboxed for the comparison. Starting from 0, a request for 90 emits
        // SetRotate(90) and stores it; a second request for 90 emits nothing. NaN never equals
        // itself, so it emits every time.
        if (newRotation != rotation){
            rotation = newRotation;
            scriptOrderList.add(new G4ScriptOrderSetRotate(rotation));
        }
        return scriptOrderList;
    }
    public List<IG4ScriptOrder> convertPenModeToScripOrderList(EnumDisplayScriptPenMode newPenMode) throws G4FactorizationException {
        List<IG4ScriptOrder> scriptOrderList = new ArrayList<IG4ScriptOrder>();
        // Enum constants are compared by identity; a null mode differs from any stored mode and is
        // emitted.
        if (newPenMode != penMode){
            penMode = newPenMode;
            scriptOrderList.add(new G4ScriptOrderSetPenMode(penMode));
        }
        return scriptOrderList;
    }
    public List<AbstractG4ScriptOrder> convertPenChangeToScriptOrderList(IDrawingOrder drawingOrder) throws G4FactorizationException {
        return convertPenChangeToScriptOrderList(drawingOrder.getPenDefinition());
    }
    public List<AbstractG4ScriptOrder> convertPenChangeToScriptOrderList(G4SubpixelCombination newPenDefinition) throws G4FactorizationException {
        List<AbstractG4ScriptOrder> orderList = new ArrayList<AbstractG4ScriptOrder>();
        // Resolution goes through the display configuration, so it fails with an exception when
        // the label's family has none.
        Integer newPenId = gimeCorrespondingPendId(newPenDefinition);
        if (newPenId == null) {
            throw new G4FactorizationException("No penId corresponding to the penDefinition: "+ newPenDefinition + " found. Current pen map: \n" + gimeDisplayConfiguration().getDefaultPenWithSubpixels());
        }
        // equals is used because both values are boxed Integers. If the configuration maps the
        // combination to 15 right after a reset, no UsePen order is emitted, since 15 is already
        // current.
        if (!newPenId.equals(penId)) {
            penId=newPenId;
            orderList.add(new G4ScriptOrderUsePen(penId));
        }
        return orderList;
    }

    public List<IG4ScriptOrder> convertSetFillFrameSpriteToSetGlobalParamScriptOrderList() throws G4FactorizationException {
        List<IG4ScriptOrder> scriptOrderList = new ArrayList<IG4ScriptOrder>();
        if (!setGlobalParamAdded) {
            // Width and height are maximized independently over all of the label's screens, so
            // screens of 200x100 and 150x120 give 200x120. An empty set leaves 0x0.
            Dimension2D maxScreenDimension = new Dimension2D(0, 0);
            for (AbstractG4ScreenTransition aScreenTransition : shelfLabelTransition.gimeScreenTransitionSet()) {
                if (aScreenTransition.getSize().getWidth() > maxScreenDimension.getWidth()){
                    maxScreenDimension.setWidth(aScreenTransition.getSize().getWidth());
                }
                if (aScreenTransition.getSize().getHeight() > maxScreenDimension.getHeight()){
                    maxScreenDimension.setHeight(aScreenTransition.getSize().getHeight());
                }
            }
            scriptOrderList.add(new G4ScriptOrderSetGlobalParams(maxScreenDimension));
            setGlobalParamAdded = true;
        }
        return scriptOrderList;
    }

    public int getFrame() {
        return frame;
    }

    /**
     * The Integer is unboxed into the int field, so a null argument throws NullPointerException.
     */
    public void setFrame(Integer frame) {
        this.frame = frame;
    }
}
