/*
 * Declares a visitor over segment definitions, reached through each definition's accept method,
 * which picks the overload by the static type of this. Leaves get one visit call. Composites get
 * beginVisit, then their children's accept calls, then endVisit, as the display zone does. An
 * implementor therefore sees a depth-first walk with a call before and after each composite's
 * children. A new segment type needs new overloads here and an implementation in every visitor.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.dotmatrix.DefinitionSegmentLCDCodeABarreGraphique;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.dotmatrix.DefinitionSegmentLCDConteneurFlow;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.dotmatrix.DefinitionSegmentLCDConteneurPlaceur;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.dotmatrix.DefinitionSegmentLCDConteneurSizer;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.dotmatrix.DefinitionSegmentLCDEcran;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.dotmatrix.DefinitionSegmentLCDImageGraphique;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.dotmatrix.DefinitionSegmentLCDNumeriqueTGraphique;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.dotmatrix.DefinitionSegmentLCDNumeriqueZGraphique;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.dotmatrix.DefinitionSegmentLCDTexteGraphique;

public interface IDefinitionSegmentLCDVisitor
{

	/**
	 * Begin/end pairs for the two digit definition types.
	 */
	void beginVisit(DefinitionSegmentDigitLCDTO definition);

	void endVisit(DefinitionSegmentDigitLCDTO definition);

	void beginVisit(DefinitionSegmentDigitLCDV2TO definition);

	void endVisit(DefinitionSegmentDigitLCDV2TO definition);

	void beginVisit(DefinitionSegmentGroupePictogrammeTO definition);

	void endVisit(DefinitionSegmentGroupePictogrammeTO definition);

	/**
	 * The physical segment's accept calls only this method, once, since it has no children.
	 */
	void visit(DefinitionSegmentPhysiqueTO definition);

	/**
	 * The display zone calls these before and after it passes the visitor to each digit in list
	 * order.
	 */
	void beginVisit(DefinitionSegmentZoneAffichageTO definition);

	void endVisit(DefinitionSegmentZoneAffichageTO definition);

	/**
	 * The overloads for the dotmatrix graphical definitions follow the same split between single
	 * visit calls and begin/end pairs.
	 */
	void visit(DefinitionSegmentLCDCodeABarreGraphique definition);

	void beginVisit(DefinitionSegmentLCDConteneurFlow definition);

	void endVisit(DefinitionSegmentLCDConteneurFlow definition);

	void beginVisit(DefinitionSegmentLCDConteneurPlaceur definition);

	void endVisit(DefinitionSegmentLCDConteneurPlaceur definition);

	void beginVisit(DefinitionSegmentLCDEcran definition);

	void endVisit(DefinitionSegmentLCDEcran definition);

	void visit(DefinitionSegmentLCDImageGraphique definition);

	void visit(DefinitionSegmentLCDTexteGraphique definition);

	void beginVisit(DefinitionSegmentLCDNumeriqueZGraphique definition);

	void endVisit(DefinitionSegmentLCDNumeriqueZGraphique definition);

	void visit(DefinitionSegmentLCDNumeriqueTGraphique definition);

	/**
	 * Begin/end pair for the dotmatrix sizer definition.
	 */
	void beginVisit(DefinitionSegmentLCDConteneurSizer definitionSegmentLCDConteneurSizer);

	void endVisit(DefinitionSegmentLCDConteneurSizer definitionSegmentLCDConteneurSizer);

}
