package com.daldetro.shelf_label.entite.alphabet;

import java.io.Serializable;

/**
 * Letter to display
 */
public interface IG4AlphabetLetter extends Serializable {

}
