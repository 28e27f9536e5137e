/*
 * Reduces a sequence of display script orders to the settings in effect after its last order, then
 * rebuilds a short preamble from them. generateCorrespondingScriptOrderList first flattens
 * container orders one level. It then walks the orders in sequence and updates fields held by the
 * instance, so repeated calls on the same object build on earlier state. createScriptOrderList
 * always emits the version and global params. It emits every other setting only when present and
 * different from its default. The setters let a caller seed that state before generation, and the
 * getters read it back afterwards.
 */
package com.daldetro.generationmessage.g4.service.factorization;

import com.daldetro.generationmessage.g4.entity.factorization.G4FactorizationContext;
import com.daldetro.generationmessage.g4.entity.factorization.G4FactorizationException;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderComment;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderContainer;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderFillFrame;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderInitSprite;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderMoveAbs;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderSetCdWidth;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderSetFrame;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderSetGlobalParams;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderSetGlyphOffset;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderSetPenMode;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderSetRotate;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderSetSprite;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderUsePen;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.G4ScriptOrderVersion;
import com.daldetro.generationmessage.g4.entity.factorization.script.order.IG4ScriptOrder;

import java.util.ArrayList;
import java.util.List;

public class G4DisplayScriptContext
{
   private G4ScriptOrderVersion          version        = null;
   private G4ScriptOrderSetGlobalParams  globalParams   = null;
   /**
    * A width of 16 is the default; createScriptOrderList omits a width of 16, so changing this
    * value means changing that check too.
    */
   private G4ScriptOrderSetCdWidth       cdWidth        = new G4ScriptOrderSetCdWidth(16);

   /**
    * Sprite and frame are exclusive: selecting one nulls the other, so at most one is emitted.
    */
   private G4ScriptOrderSetSprite        sprite         = null;
   private G4ScriptOrderSetFrame         frame          = null;

   /**
    * Default values here match the values createScriptOrderList skips, so an untouched setting
    * produces no order.
    */
   private G4ScriptOrderSetGlyphOffset   glyphOffset    = new G4ScriptOrderSetGlyphOffset(0);

   private G4ScriptOrderSetRotate        rotate         = new G4ScriptOrderSetRotate(G4FactorizationContext.DEFAULT_DEGREE);
   private G4ScriptOrderUsePen           usePen         = new G4ScriptOrderUsePen(15);
   private G4ScriptOrderSetPenMode       setPenMode     = new G4ScriptOrderSetPenMode(G4FactorizationContext.DEFAULT_PEN_MODE);

   /**
    * Cleared whenever the target sprite or frame changes, because a position belongs to the
    * previous target.
    */
   private G4ScriptOrderMoveAbs          moveAbs  = null;
   /**
    * Held only until a drawing order follows, so only a comment with no drawing after it is
    * emitted.
    */
   private G4ScriptOrderComment          comment  = null;

   public List<IG4ScriptOrder> generateCorrespondingScriptOrderList(List<IG4ScriptOrder> initialScriptOrderList) throws G4FactorizationException
   {
      // Flattening goes one level deep; a container nested inside a container stays whole and
      // reaches the CONTAINER case below.
      List<IG4ScriptOrder> initialScriptOrderListWithoutContainer = gimeInitialScriptOrderListWithoutContainer(initialScriptOrderList);

      for (IG4ScriptOrder scriptOrder : initialScriptOrderListWithoutContainer)
      {
         // A later order of the same type overwrites an earlier one; for example USE_PEN 3
         // followed by USE_PEN 7 leaves pen 7.
         switch (scriptOrder.getType())
         {
            case VERSION:
               version = (G4ScriptOrderVersion) scriptOrder;
               break;
            case SET_GLOBAL_PARAMS:
               globalParams = (G4ScriptOrderSetGlobalParams) scriptOrder;
               break;
            case SET_CD_WIDTH:
               cdWidth = (G4ScriptOrderSetCdWidth) scriptOrder;
               break;
            case SET_GLYPH_OFFSET:
               glyphOffset = (G4ScriptOrderSetGlyphOffset) scriptOrder;
               break;
            case SET_ROTATE:
               rotate = (G4ScriptOrderSetRotate) scriptOrder;
               break;
            case MOVE_ABS:
               moveAbs = (G4ScriptOrderMoveAbs) scriptOrder;
               break;
            case USE_PEN:
               usePen = (G4ScriptOrderUsePen) scriptOrder;
               break;
            case SET_PEN_MODE:
               setPenMode = (G4ScriptOrderSetPenMode) scriptOrder;
               break;
            // These orders change none of the tracked settings.
            case FILL_BOX:
            case FREE_FRAME:
            case FREE_SPRITE:
               // nothing to do
               break;
            case FILL_FRAME:
            case SET_FRAME:
            case SET_SPRITE:
            case INIT_SPRITE:
               // The outer cases admit only these four types, so the default branch here is
               // reached only if the two case lists drift apart.
               switch (scriptOrder.getType())
               {
                  case FILL_FRAME:
                     // Filling a frame is treated as selecting it; for example FILL_FRAME 4 is
                     // recorded as SET_FRAME 4.
                     frame = new G4ScriptOrderSetFrame(((G4ScriptOrderFillFrame) scriptOrder).getFrameNumber());
                     sprite = null;
                     break;
                  case SET_FRAME:
                     frame = (G4ScriptOrderSetFrame) scriptOrder;
                     sprite = null;
                     break;
                  case SET_SPRITE:
                     sprite = (G4ScriptOrderSetSprite) scriptOrder;
                     frame = null;
                     break;
                  case INIT_SPRITE:
                     sprite = new G4ScriptOrderSetSprite(((G4ScriptOrderInitSprite) scriptOrder).getIndex());
                     frame = null;
                     break;
                  default:
                     throw new G4FactorizationException("This Script order type should not be treated here: " + scriptOrder.getType().name());
               }
               // Runs for all four target changes, so a move made before the switch is never
               // replayed onto the new target.
               moveAbs = null;
               break;
            case COMMENT:
               comment = (G4ScriptOrderComment) scriptOrder;
               break;

            case PLACE_GLYPH_CD:
            case PLACE_STRING_UNICAST:
            case LINE:
            case PLACE_GLYPH:
            case RECTANGLE:
            case CONTAINER:
               // Drawing orders consume a pending comment rather than changing any setting.
               comment = null;
               break;

            // Any type not listed aborts generation, so a new order type must be added to one of
            // the cases above.
            default:
               throw new G4FactorizationException("Unknown This Script order type: " + scriptOrder.getType().name());
         }
      }

      return createScriptOrderList();
   }

   private List<IG4ScriptOrder> createScriptOrderList()
   {
      List<IG4ScriptOrder> scriptOrderList = new ArrayList<>();
      // Version and global params are added even when null, for example when no such order was
      // seen and no setter was called.
      scriptOrderList.add(version);

      if (sprite != null)
         scriptOrderList.add(sprite);
      // Frame 1 counts as the default and is dropped; for example, SET_SPRITE then SET_FRAME 1
      // clears the sprite and emits neither.
      if (frame != null && frame.getFrameNumber() != 1)
         scriptOrderList.add(frame);

      scriptOrderList.add(globalParams);

      if (moveAbs != null)
         scriptOrderList.add(moveAbs);

      if (comment != null)
         scriptOrderList.add(comment);

      // A width of 16 is omitted and a width of 20 is emitted; the same default test applies to
      // offset, rotation, pen and pen mode below.
      if (cdWidth != null && cdWidth.getWidth() != 16)
         scriptOrderList.add(cdWidth);

      if (glyphOffset != null && glyphOffset.getGlyphOffset() != 0)
         scriptOrderList.add(glyphOffset);
      if (rotate != null && rotate.getDegree() != G4FactorizationContext.DEFAULT_DEGREE)
         scriptOrderList.add(rotate);
      if (usePen != null && usePen.getPenId() != 15)
         scriptOrderList.add(usePen);

      if (setPenMode != null && setPenMode.getPenMode() != G4FactorizationContext.DEFAULT_PEN_MODE)
         scriptOrderList.add(setPenMode);
      
      return scriptOrderList;
   }

   /**
    * Replaces each container by its own orders in place, keeping the overall order of the
    * sequence.
    */
   private List<IG4ScriptOrder> gimeInitialScriptOrderListWithoutContainer(List<IG4ScriptOrder> initialScriptOrderList)
   {
      List<IG4ScriptOrder> initialScriptOrderListWithoutContainer = new ArrayList<>();

      for (IG4ScriptOrder scriptOrder : initialScriptOrderList)
      {
         switch (scriptOrder.getType())
         {
            case CONTAINER:
               initialScriptOrderListWithoutContainer.addAll(((G4ScriptOrderContainer) scriptOrder).getOrderList());
               break;
            default:
               initialScriptOrderListWithoutContainer.add(scriptOrder);
               break;
         }
      }

      return initialScriptOrderListWithoutContainer;
   }

   /**
    * Getters return the held order objects themselves, so they reflect the state after the most
    * recent generation.
    */
   public G4ScriptOrderVersion getVersion()
   {
      return version;
   }

   public G4ScriptOrderSetGlobalParams getGlobalParams()
   {
      return globalParams;
   }

   public G4ScriptOrderSetCdWidth getCdWidth()
   {
      return cdWidth;
   }


   public G4ScriptOrderSetSprite getSprite()
   {
      return sprite;
   }


   public G4ScriptOrderSetFrame getFrame()
   {
      return frame;
   }


   public G4ScriptOrderSetGlyphOffset getGlyphOffset()
   {
      return glyphOffset;
   }

   public G4ScriptOrderSetRotate getRotate()
   {
      return rotate;
   }

   public G4ScriptOrderUsePen getUsePen()
   {
      return usePen;
   }

   public G4ScriptOrderSetPenMode getSetPenMode()
   {
      return setPenMode;
   }

   public G4ScriptOrderMoveAbs getMoveAbs()
   {
      return moveAbs;
   }
   
   public G4ScriptOrderComment getComment()
   {
      return comment;
   }
   
   /**
    * Setting a value before generation seeds the state; it survives unless an order of the same
    * type in the input overrides it.
    */
   public void setVersion(G4ScriptOrderVersion version)
   {
      this.version = version;
   }

   public void setGlobalParams(G4ScriptOrderSetGlobalParams globalParams)
   {
      this.globalParams = globalParams;
   }

   public void setCdWidth(G4ScriptOrderSetCdWidth cdWidth)
   {
      this.cdWidth = cdWidth;
   }

   public void setSprite(G4ScriptOrderSetSprite sprite)
   {
      this.sprite = sprite;
   }

   public void setFrame(G4ScriptOrderSetFrame frame)
   {
      this.frame = frame;
   }

   public void setGlyphOffset(G4ScriptOrderSetGlyphOffset glyphOffset)
   {
      this.glyphOffset = glyphOffset;
   }

   public void setRotate(G4ScriptOrderSetRotate rotate)
   {
      this.rotate = rotate;
   }

   public void setUsePen(G4ScriptOrderUsePen usePen)
   {
      this.usePen = usePen;
   }

   public void setSetPenMode(G4ScriptOrderSetPenMode setPenMode)
   {
      this.setPenMode = setPenMode;
   }

   public void setMoveAbs(G4ScriptOrderMoveAbs moveAbs)
   {
      this.moveAbs = moveAbs;
   }

   public void setComment(G4ScriptOrderComment comment)
   {
      this.comment = comment;
   }


}
