/*
 * Exercises G4ShelfLabelTransition.addToScreenTransitionMap, checking which frame and sprite
 * transitions one label transition accepts and how many map entries result. Each test builds its
 * own transition, adds transitions one at a time, and after each step checks either that the add
 * succeeded or that it threw ComputeG4ShelfLabelTransitionException, then checks the map size.
 * Taken together the tests fix the rule: on one id, a CREATE and a DELETE may be combined in
 * either order without growing the map, while a MODIFY can neither join nor be joined by another
 * operation. Frames and sprites with equal ids are kept apart.
 */
package com.daldetro.generationmessage.v4g4.entity.deltaetat;

import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.generationmessage.v4g4.service.deltaetat.ComputeG4ShelfLabelTransitionException;
import com.daldetro.testunitaire.AbstractTestCase;

public class TestG4ShelfLabelTransition extends AbstractTestCase {

   /**
    * Failure message for an add that should succeed but threw; every catch block guarding an
    * expected success uses it.
    */
   private static final String NO_EXCEPTION_IS_EXPECTED
      = "no exception is expected";
   /**
    * Failure message for an add that should have been rejected, passed to fail() right after the
    * call inside the try, so it is reached only when the add returns normally.
    */
   private static final String COMPUTE_G4_SHELF_LABEL_TRANSITION_EXCEPTION_IS_EXPECTED
      = "ComputeG4ShelfLabelTransitionException is expected";

   /**
   * Ajout d'une transition (Frame ou Sprites) associées à une etiquette.
   * 
   * L'ajout d'une transition ne peut être faite sous le type :
   *  - "opération", qui correspond à un type d'opération déjà présent 
   *     OU
   *  - identifiant de la zone, qui correspond à un identifiant de zone déjà présent pour un type d'opération déjà existant
   *  - identifiant de frame/sprite, qui correspond à un identifiant de frame/sprite déjà présent pour un identifiant de zone et un type d'opération déjà existant
   */
  public void testAddToScreenTransitionMap() {

    // A fresh label identity and transition per test keep one test's entries out of another test's
    // size counts.
    IdentiteEtiquette identiteEtiquette = new IdentiteEtiquette();

    G4ShelfLabelTransition transition1 =
          new G4ShelfLabelTransition("G4_Family_BigScreen_RGBW_V1", identiteEtiquette);

    //Frame/Sprites avec mode
    G4ScreenTransitionFrame screenTransitionFrameCreation0 = new G4ScreenTransitionFrame(0, EnumG4ScreenTransitionOperation.CREATE, null, null);
    G4ScreenTransitionFrame screenTransitionFrameSuppression1 = new G4ScreenTransitionFrame(1, EnumG4ScreenTransitionOperation.DELETE, null, null);
    G4ScreenTransitionFrame screenTransitionFrameModification2 = new G4ScreenTransitionFrame(2, EnumG4ScreenTransitionOperation.MODIFY, null, null);

    // These sprites reuse ids 0 to 2 from the frames above; the expected size of 6 means they do
    // not collide with the frames of equal id.
    G4ScreenTransitionSprite screenTransitionSpriteCreation0 = new G4ScreenTransitionSprite(0, EnumG4ScreenTransitionOperation.CREATE, null, null);
    G4ScreenTransitionSprite screenTransitionSpriteSuppression1 = new G4ScreenTransitionSprite(1, EnumG4ScreenTransitionOperation.DELETE, null, null);
    G4ScreenTransitionSprite screenTransitionSpriteModification2 = new G4ScreenTransitionSprite(2, EnumG4ScreenTransitionOperation.MODIFY, null, null);


    // Each add is wrapped so that a ComputeG4ShelfLabelTransitionException becomes a test failure
    // with a fixed message instead of escaping the method.
    try {
      transition1.addToScreenTransitionMap(screenTransitionFrameCreation0);
    } catch (ComputeG4ShelfLabelTransitionException e) {
      fail(NO_EXCEPTION_IS_EXPECTED);
    }
    try {
      transition1.addToScreenTransitionMap(screenTransitionFrameSuppression1);
    } catch (ComputeG4ShelfLabelTransitionException e) {
      fail(NO_EXCEPTION_IS_EXPECTED);
    }
    try {
      transition1.addToScreenTransitionMap(screenTransitionFrameModification2);
    } catch (ComputeG4ShelfLabelTransitionException e) {
      fail(NO_EXCEPTION_IS_EXPECTED);
    }

    try {
      transition1.addToScreenTransitionMap(screenTransitionSpriteCreation0);
    } catch (ComputeG4ShelfLabelTransitionException e) {
      fail(NO_EXCEPTION_IS_EXPECTED);
    }
    try {
      transition1.addToScreenTransitionMap(screenTransitionSpriteSuppression1);
    } catch (ComputeG4ShelfLabelTransitionException e) {
      fail(NO_EXCEPTION_IS_EXPECTED);
    }
    try {
      transition1.addToScreenTransitionMap(screenTransitionSpriteModification2);
    } catch (ComputeG4ShelfLabelTransitionException e) {
      fail(NO_EXCEPTION_IS_EXPECTED);
    }

    // Six distinct kind and id pairs, three frames and three sprites, so every add opens its own
    // entry: 3 + 3 = 6.
    assertEquals("expected ScreenTransitionMap size is 6 but it is "
        + transition1.getScreenTransitionMap().size(), 6, transition1.getScreenTransitionMap().size());

  }

    /**
   * Ajout d'une transition Frame associées à une etiquette.
   * 
   * L'ajout d'une transition ne peut être faite sous le type :
   *  - "opération", qui correspond à un type d'opération déjà présent 
   *  - identifiant de la zone, qui correspond à un identifiant de zone déjà présent pour un type d'opération déjà existant
   *  - identifiant de frame, qui correspond à un identifiant de frame déjà présent pour un identifiant de zone et un type d'opération déjà existant
   * 
   * On ne controle pas la ressource associé à une opération.
   *  
   */
  public void testAddTransitionFrameToScreenTransitionMap() {

    IdentiteEtiquette identiteEtiquette = new IdentiteEtiquette();

    G4ShelfLabelTransition transition1 =
          new G4ShelfLabelTransition("G4_Family_BigScreen_RGBW_V1", identiteEtiquette);


    // All three operations on the same id 0, to check which combinations may share one id.
    G4ScreenTransitionFrame screenTransitionFrameCreation0 = new G4ScreenTransitionFrame(0, EnumG4ScreenTransitionOperation.CREATE, null, null);
    G4ScreenTransitionFrame screenTransitionFrameSuppression0 = new G4ScreenTransitionFrame(0, EnumG4ScreenTransitionOperation.DELETE, null, null);
    G4ScreenTransitionFrame screenTransitionFrameModification0 = new G4ScreenTransitionFrame(0, EnumG4ScreenTransitionOperation.MODIFY, null, null);

    try {
      transition1.addToScreenTransitionMap(screenTransitionFrameCreation0);
    } catch (ComputeG4ShelfLabelTransitionException e) {
      fail(NO_EXCEPTION_IS_EXPECTED);
    }
    // The first operation on an unused id adds one entry.
    assertEquals("expected ScreenTransitionMap size is 1 but it is "
        + transition1.getScreenTransitionMap().size(), 1, transition1.getScreenTransitionMap().size());


    // DELETE on id 0, which already holds a CREATE, is accepted.
    try {
      transition1.addToScreenTransitionMap(screenTransitionFrameSuppression0);
    } catch (ComputeG4ShelfLabelTransitionException e) {
      fail(NO_EXCEPTION_IS_EXPECTED);
    }
    // Size stays 1, so the DELETE is attached to the existing id 0 entry instead of adding a
    // second one.
    assertEquals("expected ScreenTransitionMap size is 1 but it is "
        + transition1.getScreenTransitionMap().size(), 1, transition1.getScreenTransitionMap().size());


    // MODIFY on id 0, which already holds CREATE and DELETE, must be rejected.
    try {
      transition1.addToScreenTransitionMap(screenTransitionFrameModification0);
      fail(COMPUTE_G4_SHELF_LABEL_TRANSITION_EXCEPTION_IS_EXPECTED);
    } catch (ComputeG4ShelfLabelTransitionException e) {
    }
    // The rejected MODIFY leaves the count unchanged, so a failed add does not grow the map.
    assertEquals("expected ScreenTransitionMap size is 1 but it is "
        + transition1.getScreenTransitionMap().size(), 1, transition1.getScreenTransitionMap().size());


     // Id 1 repeats the pairing in the opposite order, DELETE first and then CREATE.
     G4ScreenTransitionFrame screenTransitionFrameCreation1 = new G4ScreenTransitionFrame(1, EnumG4ScreenTransitionOperation.CREATE, null, null);
     G4ScreenTransitionFrame screenTransitionFrameSuppression1 = new G4ScreenTransitionFrame(1, EnumG4ScreenTransitionOperation.DELETE, null, null);
     G4ScreenTransitionFrame screenTransitionFrameModification1 = new G4ScreenTransitionFrame(1, EnumG4ScreenTransitionOperation.MODIFY, null, null);
 
    try {
       transition1.addToScreenTransitionMap(screenTransitionFrameSuppression1);
    } catch (ComputeG4ShelfLabelTransitionException e) {
       fail(NO_EXCEPTION_IS_EXPECTED);
    }
    // DELETE on the unused id 1 opens a second entry, so the size goes from 1 to 2.
    assertEquals("expected ScreenTransitionMap size is 2 but it is "
       + transition1.getScreenTransitionMap().size(), 2, transition1.getScreenTransitionMap().size());
 
 
    try {
       transition1.addToScreenTransitionMap(screenTransitionFrameCreation1);
    } catch (ComputeG4ShelfLabelTransitionException e) {
       fail(NO_EXCEPTION_IS_EXPECTED);
    }
    // CREATE after DELETE joins the id 1 entry and the size stays 2, so CREATE and DELETE combine
    // whichever comes first.
    assertEquals("expected ScreenTransitionMap size is 2 but it is "
       + transition1.getScreenTransitionMap().size(), 2, transition1.getScreenTransitionMap().size());


    // MODIFY is refused again on an id that already holds the CREATE and DELETE pair.
    try {
       transition1.addToScreenTransitionMap(screenTransitionFrameModification1);
       fail(COMPUTE_G4_SHELF_LABEL_TRANSITION_EXCEPTION_IS_EXPECTED);
    } catch (ComputeG4ShelfLabelTransitionException e) {
    }
    // The same size check as elsewhere, only without a custom message.
    assertEquals(2, transition1.getScreenTransitionMap().size());


    // Id 2 starts with MODIFY to check the exclusion in the other direction.
    G4ScreenTransitionFrame screenTransitionFrameCreation2 = new G4ScreenTransitionFrame(2, EnumG4ScreenTransitionOperation.CREATE, null, null);
    G4ScreenTransitionFrame screenTransitionFrameSuppression2 = new G4ScreenTransitionFrame(2, EnumG4ScreenTransitionOperation.DELETE, null, null);
    G4ScreenTransitionFrame screenTransitionFrameModification2 = new G4ScreenTransitionFrame(2, EnumG4ScreenTransitionOperation.MODIFY, null, null);
  

    try {
      transition1.addToScreenTransitionMap(screenTransitionFrameModification2);
    } catch (ComputeG4ShelfLabelTransitionException e) {
      fail(NO_EXCEPTION_IS_EXPECTED);
    }
    // MODIFY on an unused id is accepted and opens a third entry.
    assertEquals(3, transition1.getScreenTransitionMap().size());


    // CREATE on an id that already holds MODIFY is refused.
    try {
      transition1.addToScreenTransitionMap(screenTransitionFrameCreation2);
      fail(COMPUTE_G4_SHELF_LABEL_TRANSITION_EXCEPTION_IS_EXPECTED);
    } catch (ComputeG4ShelfLabelTransitionException e) {
    }
    assertEquals("expected ScreenTransitionMap size is 3 but it is "
        + transition1.getScreenTransitionMap().size(), 3, transition1.getScreenTransitionMap().size());


    // DELETE is refused as well, so once an id holds MODIFY no other operation can be added to it,
    // and the size stays 3.
    try {
      transition1.addToScreenTransitionMap(screenTransitionFrameSuppression2);
      fail(COMPUTE_G4_SHELF_LABEL_TRANSITION_EXCEPTION_IS_EXPECTED);
    } catch (ComputeG4ShelfLabelTransitionException e) {
    }
    assertEquals("expected ScreenTransitionMap size is 3 but it is "
        + transition1.getScreenTransitionMap().size(), 3, transition1.getScreenTransitionMap().size());


  }

  /**
   * Ajout d'une transition Sprite associées à une etiquette.
   * 
   * L'ajout d'une transition ne peut être faite sous le type :
   *  - "opération", qui correspond à un type d'opération déjà présent 
   *  - identifiant de la zone, qui correspond à un identifiant de zone déjà présent pour un type d'opération déjà existant
   *  - identifiant de sprite, qui correspond à un identifiant de sprite déjà présent pour un identifiant de zone et un type d'opération déjà existant
   * 
   * On ne controle pas la ressource associé à une opération.
   *  
   */
  public void testAddTransitionSpriteToScreenTransitionMap() {

    // Follows the frame test step by step with sprites and expects the same successes, rejections
    // and sizes, so the combination rule holds for both kinds.
    IdentiteEtiquette identiteEtiquette = new IdentiteEtiquette();

    G4ShelfLabelTransition transition1 =
          new G4ShelfLabelTransition("G4_Family_BigScreen_RGBW_V1", identiteEtiquette);


    G4ScreenTransitionSprite screenTransitionSpriteCreation0 = new G4ScreenTransitionSprite(0, EnumG4ScreenTransitionOperation.CREATE, null, null);
    G4ScreenTransitionSprite screenTransitionSpriteSuppression0 = new G4ScreenTransitionSprite(0, EnumG4ScreenTransitionOperation.DELETE, null, null);
    G4ScreenTransitionSprite screenTransitionSpriteModification0 = new G4ScreenTransitionSprite(0, EnumG4ScreenTransitionOperation.MODIFY, null, null);

    try {
      transition1.addToScreenTransitionMap(screenTransitionSpriteCreation0);
    } catch (ComputeG4ShelfLabelTransitionException e) {
      fail(NO_EXCEPTION_IS_EXPECTED);
    }
    assertEquals("expected ScreenTransitionMap size is 1 but it is "
        + transition1.getScreenTransitionMap().size(), 1, transition1.getScreenTransitionMap().size());


    // DELETE after CREATE on sprite id 0 is accepted and, per the next size check, joins the
    // existing entry.
    try {
      transition1.addToScreenTransitionMap(screenTransitionSpriteSuppression0);
    } catch (ComputeG4ShelfLabelTransitionException e) {
      fail(NO_EXCEPTION_IS_EXPECTED);
    }
    assertEquals("expected ScreenTransitionMap size is 1 but it is "
        + transition1.getScreenTransitionMap().size(), 1, transition1.getScreenTransitionMap().size());


    // A third operation, MODIFY, on the same sprite id is refused and the map keeps one entry.
    try {
      transition1.addToScreenTransitionMap(screenTransitionSpriteModification0);
      fail(COMPUTE_G4_SHELF_LABEL_TRANSITION_EXCEPTION_IS_EXPECTED);
    } catch (ComputeG4ShelfLabelTransitionException e) {
    }
    assertEquals("expected ScreenTransitionMap size is 1 but it is "
        + transition1.getScreenTransitionMap().size(), 1, transition1.getScreenTransitionMap().size());


    G4ScreenTransitionSprite screenTransitionSpriteCreation1 = new G4ScreenTransitionSprite(1, EnumG4ScreenTransitionOperation.CREATE, null, null);
    G4ScreenTransitionSprite screenTransitionSpriteSuppression1 = new G4ScreenTransitionSprite(1, EnumG4ScreenTransitionOperation.DELETE, null, null);
    G4ScreenTransitionSprite screenTransitionSpriteModification1 = new G4ScreenTransitionSprite(1, EnumG4ScreenTransitionOperation.MODIFY, null, null);

    // Sprite id 1 starts with DELETE, which opens a second entry.
    try {
      transition1.addToScreenTransitionMap(screenTransitionSpriteSuppression1);
    } catch (ComputeG4ShelfLabelTransitionException e) {
      fail(NO_EXCEPTION_IS_EXPECTED);
    }
    assertEquals("expected ScreenTransitionMap size is 2 but it is "
        + transition1.getScreenTransitionMap().size(), 2, transition1.getScreenTransitionMap().size());


    // CREATE then joins that id 1 entry, and the size stays 2.
    try {
      transition1.addToScreenTransitionMap(screenTransitionSpriteCreation1);
    } catch (ComputeG4ShelfLabelTransitionException e) {
      fail(NO_EXCEPTION_IS_EXPECTED);
    }
    assertEquals("expected ScreenTransitionMap size is 2 but it is "
        + transition1.getScreenTransitionMap().size(), 2, transition1.getScreenTransitionMap().size());


    // MODIFY on the id 1 pair is refused.
    try {
      transition1.addToScreenTransitionMap(screenTransitionSpriteModification1);
      fail(COMPUTE_G4_SHELF_LABEL_TRANSITION_EXCEPTION_IS_EXPECTED);
    } catch (ComputeG4ShelfLabelTransitionException e) {
    }
    assertEquals("expected ScreenTransitionMap size is 2 but it is "
        + transition1.getScreenTransitionMap().size(), 2, transition1.getScreenTransitionMap().size());


    G4ScreenTransitionSprite screenTransitionSpriteCreation2 = new G4ScreenTransitionSprite(2, EnumG4ScreenTransitionOperation.CREATE, null, null);
    G4ScreenTransitionSprite screenTransitionSpriteSuppression2 = new G4ScreenTransitionSprite(2, EnumG4ScreenTransitionOperation.DELETE, null, null);
    G4ScreenTransitionSprite screenTransitionSpriteModification2 = new G4ScreenTransitionSprite(2, EnumG4ScreenTransitionOperation.MODIFY, null, null);

    // MODIFY on the unused sprite id 2 opens a third entry.
    try {
      transition1.addToScreenTransitionMap(screenTransitionSpriteModification2);
    } catch (ComputeG4ShelfLabelTransitionException e) {
      fail(NO_EXCEPTION_IS_EXPECTED);
    }
    assertEquals("expected ScreenTransitionMap size is 3 but it is "
        + transition1.getScreenTransitionMap().size(), 3, transition1.getScreenTransitionMap().size());


    // CREATE on an id that holds MODIFY is refused, and the size stays 3.
    try {
      transition1.addToScreenTransitionMap(screenTransitionSpriteCreation2);
      fail(COMPUTE_G4_SHELF_LABEL_TRANSITION_EXCEPTION_IS_EXPECTED);
    } catch (ComputeG4ShelfLabelTransitionException e) {
    }
    assertEquals("expected ScreenTransitionMap size is 3 but it is "
        + transition1.getScreenTransitionMap().size(), 3, transition1.getScreenTransitionMap().size());


    // DELETE on the same id is refused too.
    try {
      transition1.addToScreenTransitionMap(screenTransitionSpriteSuppression2);
      fail(COMPUTE_G4_SHELF_LABEL_TRANSITION_EXCEPTION_IS_EXPECTED);
    } catch (ComputeG4ShelfLabelTransitionException e) {
    }
    assertEquals("expected ScreenTransitionMap size is 3 but it is "
        + transition1.getScreenTransitionMap().size(), 3, transition1.getScreenTransitionMap().size());


  }



}
