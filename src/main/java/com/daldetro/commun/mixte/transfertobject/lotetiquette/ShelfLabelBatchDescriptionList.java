/*
 * Specialises SesList for shelf label batch descriptions, inheriting its default cap and flag
 * unchanged.
 */
package com.daldetro.commun.mixte.transfertobject.lotetiquette;

import com.daldetro.commun.mixte.transfertobject.list.SesList;

import java.io.Serializable;

public class ShelfLabelBatchDescriptionList extends SesList<ShelfLabelBatchDescription> implements Serializable {

    /** serialVersionUID */
    private static final long serialVersionUID = -7956953832686917914L;

}
