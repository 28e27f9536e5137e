/*
 * Label state whose hasChangedFlags is true only when none of the four inherited flags is
 * negative.
 */
package com.daldetro.generationmessage.v2.entite.deltaetat;

import com.daldetro.generationmessage.v2.entite.protocole.EnumTemporisationV2;

public class DeltaEtatEtiquetteV2 extends EtatEtiquetteV2 {

	public static final EnumTemporisationV2 DEFAULT_TEMPO = EnumTemporisationV2.Tempo9s;
	
	public boolean hasChangedFlags()
	{
		return (getFlagCal() >= 0 && getFlagAfficheur2() >= 0 && getFlagAfficheur3() >= 0 && getFlagGeneraux() >= 0);
	}
	
}
