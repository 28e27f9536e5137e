package com.daldetro.template_screen_model.entity.pen;

import com.daldetro.commun.technical.tools.util.BooleanBooleanArray;

/**
 * <p>
 * Classe représentant une forme contenant des pixels combinés avec le texte.
 * </p>
 * 
 * 
 */
public class G4SubpixelCombination extends BooleanBooleanArray {

    private static final long serialVersionUID = 1L;

    /**
     * <p>
     * Constructeur paramétré.
     * </p>
     * 
     * @param pForm
     *            la forme
     */
    public G4SubpixelCombination(boolean[][] pForm) {
        // The boolean grid goes straight to BooleanBooleanArray; this class adds no state of its
        // own.
        super(pForm);
    }

}
