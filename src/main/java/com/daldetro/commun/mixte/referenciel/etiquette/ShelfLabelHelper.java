/*
 * Converts between a two-character technical group code and a GroupeTechniqueV4TO, built from the
 * first and second characters; fromGroupeTechniqueV4 joins getVariante then getComportement back
 * into one string.
 */
package com.daldetro.commun.mixte.referenciel.etiquette;

import com.daldetro.commun.mixte.transfertobject.etiquette.GroupeTechniqueV4TO;

public class ShelfLabelHelper {

    public static GroupeTechniqueV4TO toGroupeTechniqueV4(String technicalGroup) throws IllegalArgumentException {
        if (null == technicalGroup) {
            return null;
        }
        // Null returns null before this check; otherwise "AB" passes, while "A" or "ABC" throw.
        if (technicalGroup.length() != 2) {
            throw new IllegalArgumentException("parameter groupeTechnique '" + technicalGroup
                    + "' has not a good definition, length must be 2. ");
        }

        return new GroupeTechniqueV4TO(technicalGroup.charAt(0), technicalGroup.charAt(1));
    }

    public static String fromGroupeTechniqueV4(GroupeTechniqueV4TO technicalGroup) {
        // The argument is not null-checked here.
        return Character.toString(technicalGroup.getVariante()) + technicalGroup.getComportement();
    }

}
