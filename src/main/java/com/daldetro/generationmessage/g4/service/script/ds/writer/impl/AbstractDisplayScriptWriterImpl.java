package com.daldetro.generationmessage.g4.service.script.ds.writer.impl;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.commun.technical.tools.util.ArraysUtil;
import com.daldetro.commun.technical.tools.util.BooleanBooleanArray;
import com.daldetro.commun.technical.tools.util.TestUtil;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.EnumG4vertex;
import com.daldetro.generationmessage.g4.entity.script.ds.IPlaceStringInstruction;
import com.daldetro.generationmessage.g4.entity.script.ds.MultiPlaceDelta;
import com.daldetro.generationmessage.g4.entity.script.ds.PlaceStringInstructionMoveRel;
import com.daldetro.generationmessage.g4.entity.script.ds.PlaceStringInstructionPlaceGlyph;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptPenMode;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptScaleFactor;
import com.daldetro.generationmessage.g4.service.script.ds.writer.IDisplayScriptAPI;

import java.util.List;

/**
 * Validating base for display-script writers: every public command checks its arguments against
 * the bit widths of its encoding, then hands them to the matching abstract output method. Range
 * checks for coordinates and sizes depend on the state stored by setGlobalParams, which starts as
 * normal screen and cdIndexBits 0 until that command is written.
 */
public abstract class AbstractDisplayScriptWriterImpl implements IDisplayScriptAPI {

	/** Mode large écran, positionné par set_global_params. */
	private boolean largeScreen = false;
	/** Nombre de bits de l'index CD, positionné par set_global_params. */
	private int cdIndexBits = 0;
	
	/**
	 * This function write the version of the display script implementation
	 * version: version number 
	 */
	@Override
	public void version(int versionNumber) {
		//		version 0x0 0..15 
		TestUtil.checkValue("versionNumber", versionNumber, 0L, 15L);
		outputVersion(versionNumber);
	}
	
	/** version: version number . */
	protected abstract void outputVersion(	int versionNumber);

	
	@Override
	public void setCdWidth(int cdWidth) {
		// set_cd_width 0x7 0..15 
		TestUtil.checkValue("cdWidth", cdWidth, 0L, 15L);
		outputSetCdWidth(cdWidth);		
	}
	
	/** set_cd_width: . */
	protected abstract void outputSetCdWidth( int cdWidth);
	
	
	
	@Override
	public void moveRel(Position2D position) {
		moveRel(position.getXPosition() , position.getYPosition() );
	}

	/** Cette fonction déplace la position de la requette à un nouvel ensemble (dx, dy) de coordonnées relatives.*/
	private void moveRel(int positionDx, int positionDy) {
		// Large screen takes signed 8-bit offsets (-128..127); otherwise each offset is a signed
		// 6-bit value (-32..31).
		if (isLargeScreen()) {
			// Mode large  moveRel(dx : sint8, dy : sint8)

			TestUtil.checkValue("dx", positionDx, -128, 127);
			TestUtil.checkValue("dy", positionDy, -128, 127);
		} else {
			// moveRel 0x0 dx : 6 (b0..5) ; dy : 6 (b0..5) 
			TestUtil.checkValue("dx", positionDx, -32, 31);
			TestUtil.checkValue("dy", positionDy, -32, 31);
		}
		outputMoveRel(positionDx, positionDy);
	} 

	/** moveRel: . */
	protected abstract void outputMoveRel( int positionDx, int positionDy);

	
	@Override
	public void moveAbs(Position2D position) {
		moveAbs(position.getXPosition() , position.getYPosition() );
	}

	/** Cette fonction déplace la position d'une demande à un nouvel ensemble (x, y) de coordonnées absolues.*/
	private void moveAbs(int positionX, int positionY) {
		// move_abs 0x8 x : 8 or 10 (b0..7 or b0..b9) ; y : 8 or 10 (b0..7 or b0..b9) 
		if (isLargeScreen()) {
			// UNSIGNED INT10	x:10 (b0..9)	y:10 (b0..b9)
			TestUtil.checkValue("x", positionX, 0, 1023);
			TestUtil.checkValue("y", positionY, 0, 1023);
		} else {
			// UNSIGNED INT8	x:8 (b0..7)	y:8 (b0..7)
			TestUtil.checkValue("x", positionX, 0, 255);
			TestUtil.checkValue("y", positionY, 0, 255);
		}
		outputMoveAbs(positionX, positionY);
	}

	/** move_abs: . */
	protected abstract void outputMoveAbs(int positionX, int positionY);

	
	/**
	 * Spécifie le décalage de l'index des glyphes utilisé par la fonction “place_glyph”.
	 * @param glyphOffset décalage de l'index des glyphes toujours rapporté à l'index 0. 
	 */
	@Override
	public void setGlyphOffSet(int glyphOffset ) {
		// The offset is an 8-bit field (0..255).
		TestUtil.checkValue("glyph_offset", glyphOffset, 0, 255);		
		outputSetGlyphOffSet(glyphOffset);
	}

	/** set_glyph_offset: . */
	protected abstract void outputSetGlyphOffSet(int glyphOffset);

	
	
	@Override
	public void placeGlyph(int glyphIndex, String comment) {
		// The glyph index is an 8-bit field (0..255), unlike the 7-bit glyphs inside placeString.
		TestUtil.checkValue("glyphIndex", glyphIndex, 0, 255);
		// place_glyph 0xa0 glyph_index : 8 (b0..7) 
		outputPlaceGlyph(glyphIndex, comment);
	} 

	/** place_glyph. */
	protected abstract void outputPlaceGlyph( int glyphIndex, String comment);


	/** place_glyph_cd, uniquement valide quand cdIndexBits vaut 0. */
	@Override
	public void placeGlyphCd(String comment) {
		// The form without an index is only accepted after set_global_params with cd_index_bits 0,
		// including the default state before any set_global_params.
		switch(getCdIndexBits()){
		case 0:
			outputPlaceGlyphCd(comment);
			break;
		default:
			throw new IllegalArgumentException("Bad cdIndexBits value (=" + getCdIndexBits() + ") must be 0");
		}
		
	}

	/** place_glyph_cd cdIndexBits:0. */
	protected abstract void outputPlaceGlyphCd(String comment);

	@Override
	public void placeGlyphCd(int cdIndex) {
		// The index width follows the stored cdIndexBits: 1 allows a 4-bit index (0..15), 2 allows
		// an 8-bit index (0..255). Any other value, including the default 0, is rejected before
		// output.
		switch(getCdIndexBits()){

		case 1:
			// cdIndex:4
			TestUtil.checkValue("cdIndex", cdIndex, 0, 15);
			break;
		case 2:
			// cdIndex:8
			TestUtil.checkValue("cdIndex", cdIndex, 0, 255);
			break;
		default:
			throw new IllegalArgumentException("Bad cdIndexBits value (=" + getCdIndexBits() + ") must be 1 or 2");

		}
		outputPlaceGlyphCd(cdIndex);
	} 

	/** place_glyph_cd cdIndexBits:1 or 2. */
	protected abstract void outputPlaceGlyphCd( int cdIndex);

	@Override
	public void placeStringUnicast(String comment) {
	    // No argument is checked; the comment goes straight to the output.
	    outputPlaceStringUnicast(comment);
	}

	/** place_string_unicast . */
    protected abstract void outputPlaceStringUnicast(String comment);


    
    @Override
    public void fillBox(Position2D position, Dimension2D dimension) {
		fillBox(position.getXPosition() , position.getYPosition(), dimension.getWidth(), dimension.getHeight() );
	}

	/** Cette fonction remplit une zone rectangulaire.*/
    private void fillBox(int positionX, int positionY, int width, int height) {
		int max = 255;
		if (isLargeScreen()) {
			max = 1023;
		}
		// Only this command wraps a range failure so the message carries the whole box, for
		// example "Object x:10 y:300 width:5 height:5", with the original exception as cause.
		try {
			TestUtil.checkValue("x", positionX, 0, max);
			TestUtil.checkValue("y", positionY, 0, max);
			// Sizes start at 1 and may reach max + 1, so a box can cover the whole axis: 1..256 on
			// a normal screen, 1..1024 on a large one. A zero size is rejected.
			TestUtil.checkValue("width", width, 1, max + 1);
			TestUtil.checkValue("height", height, 1, max + 1);
		} catch (IllegalArgumentException e){
			throw new IllegalArgumentException("Object x:" + positionX + " y:" + positionY + " width:" + width + " height:" + height, e);
		}
		
		outputFillBox(positionX, positionY, width, height);
	} 

    /** fill_box . */
    protected abstract void outputFillBox(int positionX, int positionY, int width, int height);

    @Override
    public void usePen(int penId) {
		// use_pen 0x21 pen_id : 4 (b0..3) 
		TestUtil.checkValue("penId", penId, 0, 15);
		outputUsePen(penId);
	}

	/** use_pen . */
	protected abstract void outputUsePen(int penId);


	
	@Override
	public void setFrame( int frameIndex) {
		// setFrame 0x22 frame_index : 4 (b0..3) 
		TestUtil.checkValue("frameIndex", frameIndex, 0, 15);
		outputSetFrame(frameIndex);
	} 

	/** setFrame . */
	protected abstract void outputSetFrame( int frameIndex );

	@Override
	public void setSprite( int spriteIndex ) {
		// set_sprite 0x23 sprite_index : 4 (b0..3) 
		TestUtil.checkValue("spriteIndex", spriteIndex, 0, 15);
		outputSetSprite(spriteIndex);
	}

	/** set_sprite . */
	protected abstract void outputSetSprite( int spriteIndex); 

	
	@Override
	public void setGlobalParams(
			int baseMove,
			EnumG4vertex placeVertex ,
			EnumG4vertex relVertex ,
			boolean relDir ,
			int pCdIndexBits ,
			boolean largeScreenEn
			) {
		// The enum values must already lie in 0..3, otherwise the private overload rejects them.
		int placeVertexId = placeVertex.getValue();
		int relVertexId = relVertex.getValue();
		int relDirInt = 0;
		if (relDir)
			relDirInt = 1;
		int largeScreenEnInt =0;
		if (largeScreenEn)
			largeScreenEnInt = 1;
		setGlobalParams(baseMove,
				placeVertexId,
				relVertexId,
				relDirInt,
				pCdIndexBits,
				largeScreenEnInt);
	}
	/** set_global_params:. */
	private void setGlobalParams(
			int baseMove,
			int placeVertex ,
			int relVertex ,
			int relDir ,
			int pCdIndexBits ,
			int largeScreenEn
			) {
		//set_global_params 0x24 base_move : (sign)+4 (b0..3) ; place_vertex : 2 (b0..1) ; rel_vertex : 2 (b0..1) ; rel_dir : 1 (b0) ; cd_index_bits : 2 (b0..1) ; large_screen_en : 1 (b0)
		TestUtil.checkValue("baseMove", baseMove, -8, 7);
		TestUtil.checkValue("placeVertex", placeVertex, 0, 3);
		TestUtil.checkValue("relVertex", relVertex, 0, 3);
		TestUtil.checkValue("relDir", relDir, 0, 1);
		// Accepts 3, but both placeGlyphCd overloads then reject every call, since they handle
		// only 0, 1 and 2.
		TestUtil.checkValue("cdIndexBits", pCdIndexBits, 0, 3);
		TestUtil.checkValue("largeScreenEn", largeScreenEn, 0, 1);

		// on sauvegarde le cdIndexBits;
		setCdIndexBits(pCdIndexBits);
		setLargeScreen((largeScreenEn == 1));

		outputSetGlobalParams(baseMove, placeVertex, relVertex, relDir, pCdIndexBits, largeScreenEn);		
	}


	/** set_global_params:. */
	protected abstract void outputSetGlobalParams(
			int baseMove,
			int placeVertex ,
			int relVertex ,
			int relDir ,
			int pCdIndexBits ,
			int largeScreenEn);

			
	@Override
	public void setPenMode( 
			EnumDisplayScriptPenMode compositeMode ,
			boolean persisteDisabled) {
		int persisteDisabledInt= 0;
		if (persisteDisabled ) {
			persisteDisabledInt = 1;
		}
		setPenMode(compositeMode, persisteDisabledInt);
	} 

	/** Set_pen_mode */
	public void setPenMode( 
			EnumDisplayScriptPenMode compositeMode ,
			int persisteDisabled) {
		//set_pen_mode 0x25 composite_mode : 1 (b0) ; persiste_disabled : 1 (b0) ; reserved : 6 (b0..5) 
		TestUtil.checkValue("persisteDisabled", persisteDisabled, 0, 1);
		outputSetPenMode(compositeMode, persisteDisabled);
	} 

	/** set_pen_mode */
	protected abstract void outputSetPenMode( 
			EnumDisplayScriptPenMode compositeMode ,
			int persisteDisabled);


	
	/** set_pen */
	private void checkGenericPenArgument (
			int penId ,
			int width ,
			int height ,
			BooleanBooleanArray pixels ,
			boolean longPen
			) throws IllegalArgumentException {

		int max = 15;

		// Long pens allow sizes 1..64 and short pens 1..16; the pen id stays 4 bits (0..15) in
		// both cases.
		if (longPen) {
			max = 63;
		}


		//set_pen 0x26 pen_id : 4 (b0..3) ; padding:4 ; width : 4 (b0..3) ; height : 4 (b0..3) ; pixels : (width * height) | buffer  
		TestUtil.checkValue("penId", penId, 0, 15);
		TestUtil.checkValue("width", width, 1, max+1);
		TestUtil.checkValue("height", height, 1, max+1);

		// The pixel buffer must hold exactly one value per pixel, for example 32 values for an 8 x
		// 4 pen.
		if (ArraysUtil.size(pixels.getValues()) !=  width * height) {
			throw new IllegalArgumentException("pixels array length (=" + pixels.getValues().length + ")" + " is different from width * height (width=" + width + " & height=" + height + ")");
		}
	} 

	/** set_pen */
	@Override
	public void writePen(
			int penId ,
			Dimension2D dimension ,
			BooleanBooleanArray pixels ) {
		writePen(penId,  dimension.getWidth(),  dimension.getHeight(),  pixels );			
	}

	/** set_pen */
	private void writePen(
			int penId ,
			int width ,
			int height ,
			BooleanBooleanArray pixels 
			) {
		// writePen always uses the long limits; writePenShort uses the short ones.
		boolean longPen = true;
		checkGenericPenArgument(penId, width, height, pixels, longPen);
		outputWritePen(penId, width, height, pixels);
	} 

	/** set_pen */
	protected abstract void outputWritePen(
			int penId ,
			int width ,
			int height ,
			BooleanBooleanArray pixels );

	

	@Override
	public void writePenShort(
			int penId ,
			Dimension2D dimension ,
			BooleanBooleanArray pixels ) {
		writePenShort(penId,  dimension.getWidth(),  dimension.getHeight(),  pixels );			
	}


	
	/** set_pen court : largeur et hauteur limitées à 16. */
	private void writePenShort (
			int penId ,
			int width ,
			int height ,
			BooleanBooleanArray pixels 
			) {
		boolean longPen = false;
		checkGenericPenArgument(penId, width, height, pixels, longPen);
		outputWritePenShort(penId, width, height, pixels);
	} 


	/** set_pen */
	protected abstract void outputWritePenShort(
			int penId ,
			int width ,
			int height ,
			BooleanBooleanArray pixels );

	

	
    @Override
    public void freeFrame ( 
			int frameIndex) {

		// Frame 0 is accepted by setFrame but cannot be freed; only 1..15 are allowed here, as for
		// fillFrame, copyFrame, copyBlock and copyExBlock.
		TestUtil.checkValue("frameIndex", frameIndex, 1, 15);
		
		outputFreeFrame(frameIndex);
	} 

	/** free_frame . */
	protected abstract void outputFreeFrame(int frameIndex);


	
	@Override
	public void initSprite ( 
			int spriteIndex , 
			Dimension2D size) {
		initSprite( spriteIndex , 
				size.getWidth(), 
				size.getHeight());
	}

	/** init_sprite:. */
	private void initSprite ( 
			int spriteIndex , 
			int xSize ,
			int ySize ) {

		int max = 255;
		
		if (isLargeScreen()) {
			max = 1023;
		}

		// Sprite 0 is accepted by setSprite but cannot be initialised or freed; only 1..15 are
		// allowed here and in freeSprite.
		TestUtil.checkValue("spriteIndex", spriteIndex, 1, 15);
		// Same size rule as boxes: 1..256 on a normal screen, 1..1024 on a large one.
		TestUtil.checkValue("xSize",  xSize, 1, max+1);
		TestUtil.checkValue("ySize",  ySize, 1, max+1);
		
		outputInitSprite(spriteIndex, xSize, ySize);
	} 

	/** init_sprite:. */
	protected abstract void outputInitSprite ( 
			int spriteIndex , 
			int xSize ,
			int ySize );


	@Override
	public void freeSprite ( 
			int spriteIndex) {
		TestUtil.checkValue("spriteIndex", spriteIndex, 1, 15);
		
		outputFreeSprite(spriteIndex);
	} 

	/** free_sprite: . */
	protected abstract void outputFreeSprite(int spriteIndex);


	
	/** line avec des objets position pour gagner en lisibilité. */
	@Override
	public void line ( 
			int width, 
			Position2D position0,
			Position2D position1) {
		line ( width, 
				position0.getXPosition(),			
				position0.getYPosition(),			
				position1.getXPosition(),			
				position1.getYPosition()
				);
	}
	
    /** line. */
    private void line ( 
			int width, 
			int positionX0,			
			int positionY0,			
			int positionX1,			
			int positionY1 ) {

		int max = 255;
		if (isLargeScreen()) {
			max = 1023;
		}


		// Unlike box sizes, a line width of 0 is accepted.
		TestUtil.checkValue("width", width, 0, 15);

		// Both end points must lie in 0..max; the line may run in any direction.
		TestUtil.checkValue("x0", positionX0, 0, max);
		TestUtil.checkValue("y0", positionY0, 0, max);
		TestUtil.checkValue("x1", positionX1, 0, max);
		TestUtil.checkValue("y1", positionY1, 0, max);
		outputLine( width, positionX0, positionY0, positionX1, positionY1);
	} 

    /** line. */
    protected abstract void outputLine (
			int width, 
			int positionX0,			
			int positionY0,			
			int positionX1,			
			int positionY1);

	
	@Override
	public void lineMode(int width) {
//		# line_mode			0x39	width : 4 (b0..3) 
		TestUtil.checkValue("width", width, 0, 15);		
		outputLineMode( width);
	}
	
	/** lineMode:. */
	protected abstract void outputLineMode( int width);

	
	
	/** rectangle avec des objets Position pour gagner en lisibilité. */
	@Override
	public void rectangle ( 
			int lineWidth, 
			Position2D position,
			Dimension2D dimension) {
		rectangle ( lineWidth, 
				position.getXPosition(),			
				position.getYPosition(),			
				dimension.getWidth(),			
				dimension.getHeight()
				);
	}
	
	/** rectangle. */
	private void  rectangle ( 
			int lineWidth, 
			int positionX,			
			int positionY,			
			int width,			
			int height ) {

		int max = 255;
		
		if (isLargeScreen()) {
			max = 1023;
		}

		// The border width may be 0; the rectangle size follows the box rule of 1..max + 1.
		TestUtil.checkValue("lineWidth", lineWidth, 0, 15);

		TestUtil.checkValue("x", positionX, 0, max);
		TestUtil.checkValue("y", positionY, 0, max);
		TestUtil.checkValue("width", width, 1, max + 1);
		TestUtil.checkValue("height", height, 1, max + 1);

		outputRectangle (lineWidth, positionX, positionY, width, height);
	} 


	/** rectangle. */
	protected abstract void outputRectangle (
			int lineWidth, 
			int positionX,			
			int positionY,			
			int width,			
			int height );



	
	
	@Override
	public void fillFrame(int frame) {
		//fill_frame 0x3a frame : 4 (b0..3)   
		TestUtil.checkValue("frame", frame, 1, 15);		
		outputFillFrame(frame);
	}
	
	/** fillFrame. */
	protected abstract void outputFillFrame(int frame);

	

	
	
	
	
	
	
	
	
	
	
	
	@Override
	public void copyFrame(int srcFrame) {
//	# copy_frame        0x3b	src_frame : 4 (b0..3)  
		TestUtil.checkValue("srcFrame", srcFrame, 1, 15);		
		outputCopyFrame(srcFrame);
	}

		/** copyFrame. */
	protected abstract void outputCopyFrame( int srcFrame);

	
	
	
	
	
	
	
	
	
	
	
	/** copyBlock avec des objets Position pour gagner en lisibilité. */
	@Override
	public void copyBlock( 
			int srcFrame, 
			Position2D position,
			Dimension2D dimension) {
		copyBlock ( srcFrame, 
				position.getXPosition(),			
				position.getYPosition(),			
				dimension.getWidth(),			
				dimension.getHeight()
				);
	}
	/** copyBlock. */
	private void copyBlock( 
			int srcFrame, 
			int srcX,			
			int srcY,			
			int srcWidth,			
			int srcHeight ){

		int max = 255;
		
		if (isLargeScreen()) {
			max = 1023;
		}

		TestUtil.checkValue("srcFrame", srcFrame, 1, 15);
		TestUtil.checkValue("srcX", srcX, 0, max);
		TestUtil.checkValue("srcY", srcY, 0, max);
		TestUtil.checkValue("srcWidth", srcWidth,1, max + 1);
		TestUtil.checkValue("srcHeight", srcHeight, 1, max + 1);

		outputCopyBlock(srcFrame, srcX, srcY , srcWidth, srcHeight);
	} 

	/** copyBlock. */
	protected abstract void outputCopyBlock(
			int srcFrame, 
			int srcX,			
			int srcY,			
			int srcWidth,			
			int srcHeight );


	
	/** invertBlock avec des objets Position pour gagner en lisibilité. */
	@Override
	public void invertBlock( 
			Position2D position,
			Dimension2D dimension) {
		invertBlock( 
				position.getXPosition(),			
				position.getYPosition(),			
				dimension.getWidth(),			
				dimension.getHeight()
				);
	}
	

	/** invertBlock. */
	private void invertBlock( 
			int positionX, 
			int positionY,			
			int width,			
			int height ) {

		int max = 255;
		
		if (isLargeScreen()) {
			max = 1023;
		}

		TestUtil.checkValue("x", positionX, 0, max);
		TestUtil.checkValue("y", positionY, 0, max);
		TestUtil.checkValue("width", width,1, max + 1);
		TestUtil.checkValue("height", height, 1, max + 1);
		outputInvertBlock(positionX, positionY, width, height);
	} 
	/** invertBlock. */
	protected abstract void outputInvertBlock( int positionX, int positionY, int width, int height );

	
	
	
	/** copy_ex_block avec des objets Position pour gagner en lisibilité. */
	@Override
	public void copyExBlock( 
			int srcFrame, 
			Position2D position,
			Dimension2D dimension) {
		copyExBlock( 
				srcFrame,
				position.getXPosition(),			
				position.getYPosition(),			
				dimension.getWidth(),			
				dimension.getHeight()
				);
	}

	/** copyExBlock. */
	private void copyExBlock( 
			int srcFrame, 
			int exX, 
			int exY, 
			int exWidth, 
			int exHeight	){

		int max = 255;
		
		if (isLargeScreen()) {
			max = 1023;
		}

		TestUtil.checkValue("srcFrame", srcFrame, 1, 15);
		TestUtil.checkValue("exX", exX, 0, max);
		TestUtil.checkValue("exY", exY, 0, max);
		TestUtil.checkValue("exWidth", exWidth,1, max + 1);
		TestUtil.checkValue("exHeight", exHeight, 1, max + 1);
		outputCopyExBlock(srcFrame, exX, exY, exWidth,exHeight);
	} 

	/** copyExBlock. */
	protected abstract void outputCopyExBlock( 
			int srcFrame, 
			int exX, 
			int exY, 
			int exWidth, 
			int exHeight	);

	
	
	/** setMultiPlace. */
	@Override
	public void  setMultiPlace(
			int num ,
			int backgroundPen ,
			List<MultiPlaceDelta> multiPlaceDeltaList	){
		// num and backgroundPen are 4-bit fields (0..15).
		TestUtil.checkValue("num", num, 0, 15);
		TestUtil.checkValue("backgroundPen", backgroundPen, 0, 15);
		
		int min = -8;		
		int max = 7;
		
		if (isLargeScreen()) {
			min = -32;		
			max = 31;
			
		}

		int index=0;
		
		// Each delta must fit -8..7 on a normal screen or -32..31 on a large one. The list length
		// is not compared with num here.
		for (MultiPlaceDelta delta:multiPlaceDeltaList) {
			TestUtil.checkValue("delta [num:" + index + "] - dX", delta.getDx(), min, max);		

			TestUtil.checkValue("delta [num:" + index + "] - dY", delta.getDy(), min, max);		

			
			index++;
		}
		/** 
set_multi_place		0xe0	num + 1 : 4 (b0..3) ; background_pen : 4 (b0..3) ; pens_dx_dy : (sint6 sint6 + 1)*num | buffer  
		*/
		outputSetMultiPlace(  num, backgroundPen, multiPlaceDeltaList);
	} 
	

	/** setMultiPlace. */
	protected abstract void outputSetMultiPlace( 
			int num,
			int backgroundPen, 
			List<MultiPlaceDelta> multiPlaceDeltaList);

	
	/** setRotate. */
	@Override
	public void setRotate(
			int rotation ,
			boolean relativeRotationEnabled ,
			boolean persisteDisabled 
			) {
		int relativeRotationEnabledInt = 0;
		
		if (relativeRotationEnabled) {
			relativeRotationEnabledInt = 1;
		}
		
		int persisteDisabledInt = 0;
		
		if (persisteDisabled) {
			persisteDisabledInt = 1;
		}
		
		setRotate(
				 rotation ,
				 relativeRotationEnabledInt,
				 persisteDisabledInt 
				 );
	}		

	/** setRotate. */
	public void setRotate(
			int rotation ,
			int relativeRotationEnabled ,
			int persisteDisabled 
			) {
		
		/** Déclaration du raccourci set_rotate*/
		//set_rotate 0xe1 rotation : 2 (b0..1) ; relative_rotation_enabled : 1 (b0) ; persiste_disabled : 1 (b0) ; reserved : 4 (b0..3)  
		
		TestUtil.checkValue("rotation", rotation, 0, 3);
		TestUtil.checkValue("relativeRotationEnabled", relativeRotationEnabled, 0, 1);
		TestUtil.checkValue("persisteDisabled", persisteDisabled, 0, 1);
		outputSetRotate( 
				 rotation ,
				 relativeRotationEnabled,
				 persisteDisabled );
	}	
	
	
	/** setRotate. */
	protected abstract void outputSetRotate(
			int rotation ,
			int relativeRotationEnabled ,
			int persisteDisabled 
			);

	

	/** setScale. */
	@Override
	public void setScale(
			EnumDisplayScriptScaleFactor scaleFactor ,
			boolean persisteDisabled 
			) {
		int persisteDisabledInt = 0;
		
		if (persisteDisabled) {
			persisteDisabledInt = 1;
		}
		
		setScale( 
				scaleFactor.getScaleFator() ,
				persisteDisabledInt );
	}

	/** setScale. */
	public void setScale(
			int scaleFactor ,
			int persisteDisabled 
			) {
		//		set_scale 0xe2 scale_factor : 2 (b0..1) ; persiste_disabled : 1 (b0) ; reserved : 5 (b0..4)  
		if ((scaleFactor < 0) || (scaleFactor > 3)) {
			throw new IllegalArgumentException("scaleFactor should be between 0and 3 (scaleFactor=" + scaleFactor + ")");
		}
		
		TestUtil.checkValue("persisteDisabled", persisteDisabled, 0, 1);
		outputSetScale( 
				 scaleFactor ,
				 persisteDisabled );
	}

	/** setScale. */
	protected abstract void outputSetScale(
			int scaleFactor ,
			int persisteDisabled 
			) ;
	

	/** placeString. */
	@Override
	public void placeString( List<IPlaceStringInstruction>  instructionsList) {
//		#	place_string      	0xe3	instrs : (sint6 | uint7  + 1)*size | buffer     
		int index=0;
		
		// Any element that is not a PlaceStringInstructionMoveRel is cast to
		// PlaceStringInstructionPlaceGlyph, so another IPlaceStringInstruction type fails with a
		// ClassCastException. The index in the messages is the zero-based position in the list.
		for (IPlaceStringInstruction instruction:instructionsList) {
			if ( instruction instanceof  PlaceStringInstructionMoveRel) {
				// Moves are limited to -31..31, not the full 6-bit -32..31.
				TestUtil.checkValue("instruction MoveRel [num:" + index + "]", ((PlaceStringInstructionMoveRel)instruction).getRange(), -31L, 31L);
				
			} else {
				// cas PlaceStringInstructionPlaceGlyph
				TestUtil.checkValue("instruction PlaceGlyph [num:" + index + "]", ((PlaceStringInstructionPlaceGlyph)instruction).getGlyphIndex(), 0L, 127L);
			}
			index++;
		}

		
		outputPlaceString(  instructionsList) ;		
	}

	/** placeString. */
	protected abstract void outputPlaceString(List<IPlaceStringInstruction> instructionsList);


	/** placeSequenceLd. SÉQUENCES ET DISPOSITIONS VARIABLES </br>
	 * 
N’importe quelle commande utiliserait deux paramètres d’une taille d’un octet afin de déterminer  la quantité et l’index du premier glyphe LD.
Place_ld_seq { LD_index:1B LD_count:1B}
	 */
	@Override
	public void placeSequenceLd(
			int localDataIndex,
			int digitCount		)
	{
		//				place_ld_seq	0xe4	LD_index : 8 ( b0..7) ; LD_count: 8 ( b0..7)     
		TestUtil.checkValue("localDataIndex", localDataIndex, 0L, 255L);		
		// A count of 0 is accepted.
		TestUtil.checkValue("digitCount", digitCount, 0L, 255L);
		outputPlaceSequenceLd(localDataIndex, digitCount) ;
	}

	
	/** placeSequenceLd. */
	protected abstract void outputPlaceSequenceLd(
			int localDataIndex,
			int digitCount		);

	
	
	/** placeSequenceLengthLD.
place_ld_seq_len	0xe5	LD_high_index : 8 ( b0..7) ; LD_low_index: 8 ( b0..7)  

  Utilisé quand la séquence de glyphes LD à dimension variable débute sur les chiffres les « plus significatifs ». La longueur de la séquence de glyphes LD doit être stockée dans LD.
LD00 (1 byte)          Number of following digits

	*/
	@Override
	public void placeSequenceLengthLD(
			int localDataIndex,
			int localDataLengthIndex		)
	{
		//				place_ld_seq_len	0xe5	LD_index : 8 ( b0..7) ;  LD_length_index: 8 ( b0..7)     
		TestUtil.checkValue("localDataIndex", localDataIndex, 0L, 255L);		
		TestUtil.checkValue("localDataLengthIndex", localDataLengthIndex, 0L, 255L);
		outputPlaceSequenceLengthLd(localDataIndex, localDataLengthIndex) ;
	}

	/** placeSequenceLengthLd. */
	protected abstract void outputPlaceSequenceLengthLd(
			int localDataIndex,
			int localDataLengthIndex		);


	
	
	
	/** placeGlyphLd. */
	@Override
	public void placeGlyphLd(
			int localDataIndex			)
	{
		//				place_glyph_ld	0xe6	LD_index : 8 ( b0..7)       
		TestUtil.checkValue("localDataIndex", localDataIndex, 0L, 255L);		
		outputPlaceGlyphLd(localDataIndex) ;
	}

	
	/** placeGlyphLd. */
	protected abstract void outputPlaceGlyphLd(
			int localDataIndex		);

		
	
	
	/** conditionalLd.
	
If condition if_test
Conditions multiples
Les conditions if_test agissent sur la valeur de lecture, son invertion est un bit qui doit être le plus significatif
Actualisation: Condition if_test
Se termine avec la balise else_ld :
if_test 0xe7 LD_index : 8 ( b0..7) ; test:3 ( b0..2) ; invert: 1 ( b0 ) ; compare_value_size: 1 ( b0) ; compare_value: 4 or 8 valeur courante si sysf è ( b0..3 ou b0..7)
 
 
 



const	0x00	Traite si la val_cond est sinon
greater_than	0x01	Traite si la val_cond > sinon
greater_equal	0x02	Traite si la val_cond >= sinon
less_than	0x03	Traite si la val_cond < sinon
less_equal	0x04	Traite si la val_cond <= sinon
even	0x05	Traite si la val_cond est paire sinon
equal	0x06	Traite si la val_cond = sinon
is_set	0x07	Traite si val_cond_msb =
(flag)	

val_cond = (val & inv) - compare_value

Note : L’index LD_index de la valeur doit être un octet de LD.
	 * 
	 * 
	 */
	@Override
	public void conditionalLd(
			int localDataIndex,
			int test, 
			int valueLen, 
			int compareValue)
	{
//		if_test  		0xe7	LD_index : 8 ( b0..7) ; test:3 ( b0..2) ; invert: 1 ( b0) ; compare_value_size: 1 ( b0) ; compare_value: 4 or 8 valeur courante si sysf è ( b0..3 ou b0..7)  
		
		TestUtil.checkValue("localDataIndex", localDataIndex, 0L, 255L);		
		TestUtil.checkValue("test", test, 0L, 7L);
		TestUtil.checkValue("valueLen", valueLen, 0L, 1L);
		
		// compareValue is only range-checked for tests 2 to 7; for test 0 or 1 any int reaches the
		// output unchanged. For the other tests, valueLen 0 limits it to 4 bits (0..15) and
		// valueLen 1 to 8 bits (0..255).
		if (test > 1) {
			switch(valueLen){
			case 0:
				TestUtil.checkValue("compareValue", compareValue, 0L, 15L);
				break;
			case 1:
				TestUtil.checkValue("compareValue", compareValue, 0L, 255L);
				break;
			default:
				throw new IllegalArgumentException("Bad valueLen value (=" + valueLen + ")");
			}
		}
		outputConditionalLd(localDataIndex, test, valueLen, compareValue);
		
	}


	
	/** conditionalLd. */
	protected abstract void outputConditionalLd(
			int localDataIndex,
			int test, 
			int valueLen, 
			int compareValue);

	

	
	
	/** elseLd. */
	@Override
	public void elseLd(){
		/**
		 * else_ld	0xe8 
		 */
		outputElseLd();
	}


	/** elseLd. */
	protected abstract void outputElseLd();


	
	
	
	/** endConditionalLd. */
	@Override
	public void endConditionalLd(){
		/**
		 * end_cond_ld	0xe9 
		 */
		outputEndConditionalLd();
	}


	/** endConditionalLd. */
	protected abstract void outputEndConditionalLd();



	
	/**
	 * Reflects the last accepted set_global_params unless a subclass overrides it or calls the
	 * setter.
	 */
	protected boolean isLargeScreen() {
		return largeScreen;
	}

	protected void setLargeScreen(boolean largeScreen) {
		this.largeScreen = largeScreen;
	}

	/**
	 * Read by both placeGlyphCd overloads to pick which one is allowed.
	 */
	protected int getCdIndexBits() {
		return cdIndexBits;
	}
	
	protected void setCdIndexBits(int cdIndexBits) {
		this.cdIndexBits = cdIndexBits;
	}


}
