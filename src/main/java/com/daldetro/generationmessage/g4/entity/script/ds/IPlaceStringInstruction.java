package com.daldetro.generationmessage.g4.entity.script.ds;

/**
 * Interface regroupant les classes pouvant représentée les opérations 
 * utilisable lors d'un PLACE_STRING.
 */
public interface IPlaceStringInstruction {
}
