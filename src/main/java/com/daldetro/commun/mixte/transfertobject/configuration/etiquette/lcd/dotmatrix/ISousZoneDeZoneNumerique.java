/*
 * Marker interface with no members of its own; it limits which segments a numeric zone accepts as
 * separator or currency sub-zones.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.dotmatrix;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionSegmentLCD;

@Deprecated
public interface ISousZoneDeZoneNumerique extends IDefinitionSegmentLCD {

}
