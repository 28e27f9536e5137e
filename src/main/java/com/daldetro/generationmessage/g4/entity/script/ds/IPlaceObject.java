package com.daldetro.generationmessage.g4.entity.script.ds;

/**
 * Interface regroupant tous les types de classes pouvant représenter une opération 
 * PLACE_GLYPH ou PLACE_GLYPH_CD.
 */
public interface IPlaceObject {

}
