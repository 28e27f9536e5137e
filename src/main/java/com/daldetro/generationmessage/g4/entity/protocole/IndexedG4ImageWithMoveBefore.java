/*
 * Pairs an indexed G4 image with an (x, y) move to apply before it is drawn. The move is built
 * once in the constructor.
 */
package com.daldetro.generationmessage.g4.entity.protocole;

import com.daldetro.commun.technical.graphics2d.Position2D;

/**
 * Contient une image indéxée pour le G4, avec le déplacement à appliquer avant
 */
public class IndexedG4ImageWithMoveBefore {
    private final Position2D move;
    private final IndexedG4Image indexedImage;

    public IndexedG4ImageWithMoveBefore(IndexedG4Image indexedImage) {
        // With no move given, the offset is (0, 0).
        this(indexedImage, 0, 0);
    }

    public IndexedG4ImageWithMoveBefore(IndexedG4Image indexedImage, int xMove, int yMove) {
        this.indexedImage = indexedImage;
        this.move = new Position2D(xMove, yMove);
    }

    public Position2D getMove() {
        return move;
    }

    public IndexedG4Image getIndexedImage() {
        return indexedImage;
    }
}
