/*
 * Tests the G4 factorization emission service by feeding it shelf-label transitions or emission
 * images, then inspecting the BUMBatch of the strategy the service reports as best. The common
 * path is: pick the strategy list, call startBatch, add items one at a time, then read
 * gimeBestStrategy and count display scripts, compact data, control scripts or header lines. The
 * service comes from HelperTestG4Factorization or ServiceLocator and is not rebuilt by this class,
 * so most tests call startBatch before adding. Two tests overwrite static limits in
 * ConstantFactorization so that pruning and the time limit trigger sooner, then write the original
 * values back.
 */
package com.daldetro.generationmessage.g4.service.factorization;

import allemission.AbstractEmetteurTestCase;
import allemission.ServiceLocator;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.transfertobject.article.UnknownFieldException;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.commun.technical.tools.util.Pair;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.emission.entite.bean.EmissionImageG4;
import com.daldetro.emission.entite.bean.EmissionMessageG4;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.fontmanager.service.SesFontNotFoundException;
import com.daldetro.generationmessage.g4.entity.factorization.ConstantFactorization;
import com.daldetro.generationmessage.g4.entity.factorization.EnumDisplayScriptTypeInStrategy;
import com.daldetro.generationmessage.g4.entity.factorization.G4DOConverterGlyphCollectionNumericByPlaceGlyph;
import com.daldetro.generationmessage.g4.entity.factorization.G4DOConverterGlyphCollectionNumericByPlaceString;
import com.daldetro.generationmessage.g4.entity.factorization.G4DOConverterGlyphCollectionTextByPlaceGlyph;
import com.daldetro.generationmessage.g4.entity.factorization.G4DOConverterGlyphCollectionTextByPlaceString;
import com.daldetro.generationmessage.g4.entity.factorization.G4FactorizationException;
import com.daldetro.generationmessage.g4.entity.protocole.BUMBatch;
import com.daldetro.generationmessage.g4.entity.protocole.BUMBatchScript;
import com.daldetro.generationmessage.g4.entity.protocole.BUMShelfLabel;
import com.daldetro.generationmessage.g4.service.HelperTestG4Factorization;
import com.daldetro.generationmessage.g4.service.factorization.impl.G4FactorizationEmissionServiceImpl;
import com.daldetro.generationmessage.service.CalculDeltaEtatException;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4ScreenTransitionOperation;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ScreenTransitionFrame;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelTransition;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.AbstractG4GlyphListDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.DrawingOrderContainer;
import com.daldetro.generationmessage.v4g4.service.deltaetat.ComputeG4ShelfLabelTransitionException;
import com.daldetro.symbologymanager.service.SymbologyTechnicalException;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * JUnit 3 style test case: every public method whose name starts with test runs on its own, and
 * all of them use the inherited assert methods. The script-count tests go through
 * checkGimeEmissionMessage with a strategy built on the spot. The remaining tests use the service
 * from ServiceLocator with its default strategy list or the
 * STRATEGY_SEPARATE_PLACE_STRING_PLACE_STRING constant.
 */
public class TestG4FactorizationEmissionServiceImpl extends AbstractEmetteurTestCase
{

	/********************************************************************************************************************
	 * Mise en place des tests
	 ********************************************************************************************************************
	 ********************************************************************************************************************
	 * @see junit.framework.TestCase#setUp()
	 ***************************************************************************/
	public TestG4FactorizationEmissionServiceImpl()
	{
		// Fixes the firmware family of the base test case to G4, matching the G4 service and
		// strategies exercised below.
		super(EnumFamilleFirmwareEtiquette.G4);
	}

	@Override
	protected void setUp() throws Exception
	{
		// Only delegates, so each test starts from the base test case's setup with nothing added
		// here.
		super.setUp();
	}

	/**
	 * Assure le calcul correcte d'un message de g√©n√©ration
	 **/
	private void checkGimeEmissionMessage(int batchScriptCount, G4FactorizationStrategy myMasterStrategy, G4ShelfLabelTransition... shelfLabelTransition)
			throws EmissionException, G4FactorizationException, ContextException
	{

		// On r√©cup√®re notre service d'√©mission
		HelperTestG4Factorization.getFactorizationService().changeDefaultStrategyList(myMasterStrategy);
		// The strategy was just made the service's only default strategy on the previous line, and
		// is initialised with the shelf-label definition from the service locator before the batch
		// opens and any transition reaches it.
		myMasterStrategy.initialize(true, ServiceLocator.gimeShelfLabelDefinition(), 0L);

		// A fresh batch is opened on every call, so transitions from an earlier call cannot add to
		// the script count expected by this one.
		HelperTestG4Factorization.getFactorizationService().startBatch(900000L);

		// On ajoute les √©tiffes au batch

		for (G4ShelfLabelTransition currentShelfLabelTransition : shelfLabelTransition)
		{
			// The boolean result is ignored here, so a refused transition does not fail the test
			// by itself; only the script count and compact-data checks below decide the outcome.
			HelperTestG4Factorization.getFactorizationService().tryToAddInStrategies(currentShelfLabelTransition);
		}

		// On g√©n√®re le message associ√© aux Etiquettes
		EmissionMessageG4 emissionMessage = HelperTestG4Factorization.getFactorizationService().gimeEmissionMessage();
		// The batch checked is the one held by the best strategy after the message was generated,
		// not one taken from the message itself.
		BUMBatch bumBatch = HelperTestG4Factorization.getFactorizationService().gimeBestStrategy().getBumBatch();

		// On v√©rifie que batch script est correcte
		assertEquals("Le nombre de batch script (display scripts) n'est pas celui attendu. batch: \n" + bumBatch, batchScriptCount, bumBatch.gimeNumberOfBatchScript());
		// The null check on the message comes after the count check, which reads only the
		// strategy's batch, so a wrong count is reported first.
		assertNotNull("Emission message should not be null", emissionMessage);

		// On assure que toutes les image header ont au moins un ou plusieurs compact-data
		Iterator<List<BUMBatchScript>> batchListContainerIterator = bumBatch.getBatchListContainer().iterator();
		while (batchListContainerIterator.hasNext())
		{
			Iterator<BUMBatchScript> batchScriptIterator = batchListContainerIterator.next().iterator();
			while (batchScriptIterator.hasNext())
			{
				BUMBatchScript batchScript = batchScriptIterator.next();
				// Every script, even one built for a transition with no screen content, must carry
				// at least one compact-data block.
				assertTrue("There should be at leat one compact-data", batchScript.getCompactDataContainer().countCompactData() > 0);
			}
		}
	}

	/**
	 * 
	 * Teste la g√©n√©ration d'un message simple √† un seul √©tiffe:<br>
	 * - 1 image header, 1 compact-data
	 * 
	 * 
	 **/
	public void testGimeEmissionMessageOneScript() throws EmissionException, G4FactorizationException, SymbologyTechnicalException, ContextException
	{
		// One script - same starting, ending
		checkGimeEmissionMessage(1, new G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy.GROUP_NUMERIC_TEXT, new G4DOConverterGlyphCollectionNumericByPlaceGlyph(),
				new G4DOConverterGlyphCollectionTextByPlaceGlyph()), HelperTestG4Factorization.shelfLabelTransition3N4T, HelperTestG4Factorization.shelfLabelTransition3N4T);

		// Two script
		checkGimeEmissionMessage(2, new G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy.GROUP_NUMERIC_TEXT, new G4DOConverterGlyphCollectionNumericByPlaceGlyph(),
				new G4DOConverterGlyphCollectionTextByPlaceGlyph()), HelperTestG4Factorization.shelfLabelTransition3N4T, HelperTestG4Factorization.shelfLabelTransition3N5T);
		// With place-glyph converters for both numeric and text, a 3N4T label paired with either
		// 3N5T or 5N6T is expected to need two scripts. An identical pair shares a single script.
		checkGimeEmissionMessage(2, new G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy.GROUP_NUMERIC_TEXT, new G4DOConverterGlyphCollectionNumericByPlaceGlyph(),
				new G4DOConverterGlyphCollectionTextByPlaceGlyph()), HelperTestG4Factorization.shelfLabelTransition3N4T, HelperTestG4Factorization.shelfLabelTransition5N6T);

		// The text converter switches to place-string from here on. Compared with the glyph/glyph
		// case, the 3N4T plus 3N5T pair now fits in one script, while 4N4T and 5N6T still need
		// two.
		checkGimeEmissionMessage(1, new G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy.GROUP_NUMERIC_TEXT, new G4DOConverterGlyphCollectionNumericByPlaceGlyph(),
				new G4DOConverterGlyphCollectionTextByPlaceString()), HelperTestG4Factorization.shelfLabelTransition3N4T, HelperTestG4Factorization.shelfLabelTransition3N4T);
		checkGimeEmissionMessage(1, new G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy.GROUP_NUMERIC_TEXT, new G4DOConverterGlyphCollectionNumericByPlaceGlyph(),
				new G4DOConverterGlyphCollectionTextByPlaceString()), HelperTestG4Factorization.shelfLabelTransition3N4T, HelperTestG4Factorization.shelfLabelTransition3N5T);
		checkGimeEmissionMessage(2, new G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy.GROUP_NUMERIC_TEXT, new G4DOConverterGlyphCollectionNumericByPlaceGlyph(),
				new G4DOConverterGlyphCollectionTextByPlaceString()), HelperTestG4Factorization.shelfLabelTransition3N4T, HelperTestG4Factorization.shelfLabelTransition4N4T);
		checkGimeEmissionMessage(2, new G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy.GROUP_NUMERIC_TEXT, new G4DOConverterGlyphCollectionNumericByPlaceGlyph(),
				new G4DOConverterGlyphCollectionTextByPlaceString()), HelperTestG4Factorization.shelfLabelTransition3N4T, HelperTestG4Factorization.shelfLabelTransition5N6T);

		// With place-string on both sides, every pair below fits in one script, including 3N4T
		// with 5N6T, which needed two with either place-glyph converter.
		checkGimeEmissionMessage(1, new G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy.GROUP_NUMERIC_TEXT, new G4DOConverterGlyphCollectionNumericByPlaceString(),
				new G4DOConverterGlyphCollectionTextByPlaceString()), HelperTestG4Factorization.shelfLabelTransition3N4T, HelperTestG4Factorization.shelfLabelTransition3N4T);
		checkGimeEmissionMessage(1, new G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy.GROUP_NUMERIC_TEXT, new G4DOConverterGlyphCollectionNumericByPlaceString(),
				new G4DOConverterGlyphCollectionTextByPlaceString()), HelperTestG4Factorization.shelfLabelTransition3N4T, HelperTestG4Factorization.shelfLabelTransition3N5T);
		checkGimeEmissionMessage(1, new G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy.GROUP_NUMERIC_TEXT, new G4DOConverterGlyphCollectionNumericByPlaceString(),
				new G4DOConverterGlyphCollectionTextByPlaceString()), HelperTestG4Factorization.shelfLabelTransition3N4T, HelperTestG4Factorization.shelfLabelTransition5N6T);

		// three script
		checkGimeEmissionMessage(3, new G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy.GROUP_NUMERIC_TEXT, new G4DOConverterGlyphCollectionNumericByPlaceGlyph(),
				new G4DOConverterGlyphCollectionTextByPlaceGlyph()), HelperTestG4Factorization.shelfLabelTransition3N4T, HelperTestG4Factorization.shelfLabelTransition5N6T,
				HelperTestG4Factorization.shelfLabelTransition5N6T, HelperTestG4Factorization.shelfLabelTransition5N6T, HelperTestG4Factorization.shelfLabelTransition3N4T,
				HelperTestG4Factorization.shelfLabelTransition5N6T, HelperTestG4Factorization.shelfLabelTransition5N6T, HelperTestG4Factorization.shelfLabelTransition4N4T);
		// Unlike the call above, the list ends without the 4N4T transition, and two scripts are
		// expected.
		checkGimeEmissionMessage(2, new G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy.GROUP_NUMERIC_TEXT, new G4DOConverterGlyphCollectionNumericByPlaceGlyph(),
				new G4DOConverterGlyphCollectionTextByPlaceString()), HelperTestG4Factorization.shelfLabelTransition3N4T, HelperTestG4Factorization.shelfLabelTransition5N6T,
				HelperTestG4Factorization.shelfLabelTransition5N6T, HelperTestG4Factorization.shelfLabelTransition5N6T, HelperTestG4Factorization.shelfLabelTransition3N4T,
				HelperTestG4Factorization.shelfLabelTransition5N6T, HelperTestG4Factorization.shelfLabelTransition5N6T);
		// The same eight transitions that gave three scripts with place-glyph converters give a
		// single script when both converters place strings.
		checkGimeEmissionMessage(1, new G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy.GROUP_NUMERIC_TEXT, new G4DOConverterGlyphCollectionNumericByPlaceString(),
				new G4DOConverterGlyphCollectionTextByPlaceString()), HelperTestG4Factorization.shelfLabelTransition3N4T, HelperTestG4Factorization.shelfLabelTransition5N6T,
				HelperTestG4Factorization.shelfLabelTransition5N6T, HelperTestG4Factorization.shelfLabelTransition5N6T, HelperTestG4Factorization.shelfLabelTransition3N4T,
				HelperTestG4Factorization.shelfLabelTransition5N6T, HelperTestG4Factorization.shelfLabelTransition5N6T, HelperTestG4Factorization.shelfLabelTransition4N4T);

	}

	/**
	 * 
	 * Teste la g√©n√©ration d'un message simple √† un seul √©tiffe:<br>
	 * - 1 image header, 1 compact-data
	 * 
	 * 
	 **/
	public void testGimeEmissionMessageTwoScript() throws EmissionException, G4FactorizationException, SymbologyTechnicalException, ContextException
	{
		// Two script - same starting, ending
		checkGimeEmissionMessage(2, new G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy.SEPARATE_NUMERIC_TEXT, new G4DOConverterGlyphCollectionNumericByPlaceGlyph(),
				new G4DOConverterGlyphCollectionTextByPlaceGlyph()), HelperTestG4Factorization.shelfLabelTransition3N4T, HelperTestG4Factorization.shelfLabelTransition3N4T);

		// Three script
		checkGimeEmissionMessage(3, new G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy.SEPARATE_NUMERIC_TEXT, new G4DOConverterGlyphCollectionNumericByPlaceGlyph(),
				new G4DOConverterGlyphCollectionTextByPlaceGlyph()), HelperTestG4Factorization.shelfLabelTransition3N4T, HelperTestG4Factorization.shelfLabelTransition3N5T);
		// Four script
		checkGimeEmissionMessage(4, new G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy.SEPARATE_NUMERIC_TEXT, new G4DOConverterGlyphCollectionNumericByPlaceGlyph(),
				new G4DOConverterGlyphCollectionTextByPlaceGlyph()), HelperTestG4Factorization.shelfLabelTransition3N4T, HelperTestG4Factorization.shelfLabelTransition5N6T);

		// SEPARATE_NUMERIC_TEXT counts run one above the GROUP_NUMERIC_TEXT counts for place-glyph
		// numeric with place-string text. Identical labels give 2 instead of 1, and 3N5T gives 2
		// instead of 1.
		checkGimeEmissionMessage(2, new G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy.SEPARATE_NUMERIC_TEXT, new G4DOConverterGlyphCollectionNumericByPlaceGlyph(),
				new G4DOConverterGlyphCollectionTextByPlaceString()), HelperTestG4Factorization.shelfLabelTransition3N4T, HelperTestG4Factorization.shelfLabelTransition3N4T);
		checkGimeEmissionMessage(2, new G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy.SEPARATE_NUMERIC_TEXT, new G4DOConverterGlyphCollectionNumericByPlaceGlyph(),
				new G4DOConverterGlyphCollectionTextByPlaceString()), HelperTestG4Factorization.shelfLabelTransition3N4T, HelperTestG4Factorization.shelfLabelTransition3N5T);

		// Here 4N4T and 5N6T each give 3 instead of the 2 they gave in grouped mode.
		checkGimeEmissionMessage(3, new G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy.SEPARATE_NUMERIC_TEXT, new G4DOConverterGlyphCollectionNumericByPlaceGlyph(),
				new G4DOConverterGlyphCollectionTextByPlaceString()), HelperTestG4Factorization.shelfLabelTransition3N4T, HelperTestG4Factorization.shelfLabelTransition4N4T);
		checkGimeEmissionMessage(3, new G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy.SEPARATE_NUMERIC_TEXT, new G4DOConverterGlyphCollectionNumericByPlaceGlyph(),
				new G4DOConverterGlyphCollectionTextByPlaceString()), HelperTestG4Factorization.shelfLabelTransition3N4T, HelperTestG4Factorization.shelfLabelTransition5N6T);

		// With place-string on both sides, every pair costs exactly two scripts in separate mode,
		// one more than the single script of grouped mode.
		checkGimeEmissionMessage(2, new G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy.SEPARATE_NUMERIC_TEXT, new G4DOConverterGlyphCollectionNumericByPlaceString(),
				new G4DOConverterGlyphCollectionTextByPlaceString()), HelperTestG4Factorization.shelfLabelTransition3N4T, HelperTestG4Factorization.shelfLabelTransition3N4T);
		// The 3N5T pair also gives two scripts here, the same as the identical pair above.
		checkGimeEmissionMessage(2, new G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy.SEPARATE_NUMERIC_TEXT, new G4DOConverterGlyphCollectionNumericByPlaceString(),
				new G4DOConverterGlyphCollectionTextByPlaceString()), HelperTestG4Factorization.shelfLabelTransition3N4T, HelperTestG4Factorization.shelfLabelTransition3N5T);
		// The 5N6T pair gives two scripts as well, so with place-string on both sides the pair
		// makes no difference to the count in separate mode.
		checkGimeEmissionMessage(2, new G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy.SEPARATE_NUMERIC_TEXT, new G4DOConverterGlyphCollectionNumericByPlaceString(),
				new G4DOConverterGlyphCollectionTextByPlaceString()), HelperTestG4Factorization.shelfLabelTransition3N4T, HelperTestG4Factorization.shelfLabelTransition5N6T);

		// Five script
		checkGimeEmissionMessage(5, new G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy.SEPARATE_NUMERIC_TEXT, new G4DOConverterGlyphCollectionNumericByPlaceGlyph(),
				new G4DOConverterGlyphCollectionTextByPlaceGlyph()), HelperTestG4Factorization.shelfLabelTransition3N4T, HelperTestG4Factorization.shelfLabelTransition5N6T,
				HelperTestG4Factorization.shelfLabelTransition5N6T, HelperTestG4Factorization.shelfLabelTransition5N6T, HelperTestG4Factorization.shelfLabelTransition3N4T,
				HelperTestG4Factorization.shelfLabelTransition5N6T, HelperTestG4Factorization.shelfLabelTransition5N6T, HelperTestG4Factorization.shelfLabelTransition4N4T);
		// Three script
		checkGimeEmissionMessage(3, new G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy.SEPARATE_NUMERIC_TEXT, new G4DOConverterGlyphCollectionNumericByPlaceGlyph(),
				new G4DOConverterGlyphCollectionTextByPlaceString()), HelperTestG4Factorization.shelfLabelTransition3N4T, HelperTestG4Factorization.shelfLabelTransition5N6T,
				HelperTestG4Factorization.shelfLabelTransition5N6T, HelperTestG4Factorization.shelfLabelTransition5N6T, HelperTestG4Factorization.shelfLabelTransition3N4T,
				HelperTestG4Factorization.shelfLabelTransition5N6T, HelperTestG4Factorization.shelfLabelTransition5N6T);
		// Two script
		checkGimeEmissionMessage(2, new G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy.SEPARATE_NUMERIC_TEXT, new G4DOConverterGlyphCollectionNumericByPlaceString(),
				new G4DOConverterGlyphCollectionTextByPlaceString()), HelperTestG4Factorization.shelfLabelTransition3N4T, HelperTestG4Factorization.shelfLabelTransition5N6T,
				HelperTestG4Factorization.shelfLabelTransition5N6T, HelperTestG4Factorization.shelfLabelTransition5N6T, HelperTestG4Factorization.shelfLabelTransition3N4T,
				HelperTestG4Factorization.shelfLabelTransition5N6T, HelperTestG4Factorization.shelfLabelTransition5N6T, HelperTestG4Factorization.shelfLabelTransition4N4T);

	}

	/**
	 * A single transition can already need more than one script, and for these inputs the grouped
	 * and separate modes give the same count.
	 */
	public void testGimeEmissionMessageMoreThanOneScript() throws EmissionException, G4FactorizationException, SymbologyTechnicalException, ContextException,
			SesFontNotFoundException, ComputeG4ShelfLabelTransitionException
	{
		// Two script â€šÃ¹Ã? car comportement attendu de la part du service
		// d'Ã©mission
		checkGimeEmissionMessage(2, new G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy.GROUP_NUMERIC_TEXT, new G4DOConverterGlyphCollectionNumericByPlaceString(),
				new G4DOConverterGlyphCollectionTextByPlaceString()), HelperTestG4Factorization.shelfLabelTransition30N30T);
		// The same single 30N30T transition gives two scripts in separate mode as well, so
		// splitting numeric and text does not add a script here.
		checkGimeEmissionMessage(2, new G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy.SEPARATE_NUMERIC_TEXT, new G4DOConverterGlyphCollectionNumericByPlaceString(),
				new G4DOConverterGlyphCollectionTextByPlaceString()), HelperTestG4Factorization.shelfLabelTransition30N30T);

		// Three script â€šÃ¹Ã? car comportement attendu de la part du service
		// d'Ã©mission
		checkGimeEmissionMessage(3, new G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy.GROUP_NUMERIC_TEXT, new G4DOConverterGlyphCollectionNumericByPlaceString(),
				new G4DOConverterGlyphCollectionTextByPlaceString()), HelperTestG4Factorization.shelfLabelTransition20N20T20T10T);
		// The 20N20T20T10T transition gives three scripts in both modes.
		checkGimeEmissionMessage(3, new G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy.SEPARATE_NUMERIC_TEXT, new G4DOConverterGlyphCollectionNumericByPlaceString(),
				new G4DOConverterGlyphCollectionTextByPlaceString()), HelperTestG4Factorization.shelfLabelTransition20N20T20T10T);

		// Test with multiple text on a displayscript
		G4ShelfLabelTransition[] shelfLabelTransitionArray = new G4ShelfLabelTransition[10];
		// The loop runs for cp 0 to 9, making ten transitions with addresses "0000" to "0009".
		// Only the argument of the first text array changes, from 10 to 19; the numeric array
		// argument stays at 30 and the other two text arrays at 10.
		for (int cp = 0; cp <= 9; cp++)
		{
			// Each transition gets one numeric array and three text arrays, so a script carries
			// several texts.
			shelfLabelTransitionArray[cp] = HelperTestG4Factorization.newShelfLabelTransition("000" + cp, HelperTestG4Factorization.newScreenTransition(false,
					HelperTestG4Factorization.newIntergerArray(30), new Integer[][]
					{ HelperTestG4Factorization.newIntergerArray(10 + cp), HelperTestG4Factorization.newIntergerArray(10), HelperTestG4Factorization.newIntergerArray(10) }));
		}

		// Ten transitions that differ in their first text are expected to fit in six scripts.
		checkGimeEmissionMessage(6, new G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy.GROUP_NUMERIC_TEXT, new G4DOConverterGlyphCollectionNumericByPlaceString(),
				new G4DOConverterGlyphCollectionTextByPlaceString()), shelfLabelTransitionArray);

		// The array is rebuilt at twenty entries. For cp of 10 and above, the address "000" + cp
		// has five characters, for example "00010".
		shelfLabelTransitionArray = new G4ShelfLabelTransition[20];
		for (int cp = 0; cp <= 19; cp++)
		{
			// Same construction as the first loop, with the first text argument now running from
			// 10 to 29.
			shelfLabelTransitionArray[cp] = HelperTestG4Factorization.newShelfLabelTransition("000" + cp, HelperTestG4Factorization.newScreenTransition(false,
					HelperTestG4Factorization.newIntergerArray(30), new Integer[][]
					{ HelperTestG4Factorization.newIntergerArray(10 + cp), HelperTestG4Factorization.newIntergerArray(10), HelperTestG4Factorization.newIntergerArray(10) }));
		}

		// Doubling the number of transitions to twenty still gives six scripts, the same as for
		// ten.
		checkGimeEmissionMessage(6, new G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy.GROUP_NUMERIC_TEXT, new G4DOConverterGlyphCollectionNumericByPlaceString(),
				new G4DOConverterGlyphCollectionTextByPlaceString()), shelfLabelTransitionArray);

	}

	/**
	 * Teste la gÃ©nÃ©ration d'un message simple sans elements Ã  afficher Ã  un seul Ã©tiffe:<br>
	 * - 1 image header, 1 compact-data
	 * 
	 * 
	 **/
	public void testGimeEmissionMessageNoComptactData() throws Exception
	{

		// A one-numeric, one-text transition is built only to get a valid transition object. Its
		// screen content is removed on the next line.
		G4ShelfLabelTransition emptyShelfLabelTransition = HelperTestG4Factorization.newShelfLabelTransition("3030", HelperTestG4Factorization.newScreenTransition(
				HelperTestG4Factorization.newIntergerArray(30), new Integer[][]
				{ HelperTestG4Factorization.newIntergerArray(30) }));

		// retire l'ensemble des screen transition.
		emptyShelfLabelTransition.getScreenTransitionMap().clear();

		// Even with an empty screen transition map, one script is expected, and
		// checkGimeEmissionMessage also requires that script to hold compact data.
		checkGimeEmissionMessage(1, new G4FactorizationStrategy(EnumDisplayScriptTypeInStrategy.GROUP_NUMERIC_TEXT, new G4DOConverterGlyphCollectionNumericByPlaceString(),
				new G4DOConverterGlyphCollectionTextByPlaceString()), emptyShelfLabelTransition);
	}

	/**
	 * Checks that the service keeps several strategies alive until the configured number of shelf
	 * labels is reached, then keeps only one.
	 */
	public void testKeepBestStrategyOnly() throws EmissionException, G4FactorizationException, SymbologyTechnicalException, ContextException, UnknownFieldException,
			ComputeG4ShelfLabelTransitionException, CalculDeltaEtatException
	{
		// The constant is a mutable static shared by every test, so its value is saved here and
		// written back in the finally block.
		int originalShelfLabelCountConstant = ConstantFactorization.SHELF_LABEL_COUNT_BEFORE_KEEPING_BEST_STRATEGY;

		// We fix it at a dummy value to speed up testing
		ConstantFactorization.SHELF_LABEL_COUNT_BEFORE_KEEPING_BEST_STRATEGY = 100;

		// Everything that depends on the lowered constant runs inside the try, so the finally
		// block restores it on any exit.
		try
		{
		// HelperTestG4Factorization is initialised before the service is fetched, so the test
		// starts from the helper's setup rather than from whatever state earlier tests left
		// behind.
		HelperTestG4Factorization.initialize();
		G4FactorizationEmissionServiceImpl factorizationService = ServiceLocator.gimeFactorizationEmissionService();

		// startBatch is called before any image is added, so duplicate checks and strategy pruning
		// start from an empty batch.
		factorizationService.startBatch(900000L);

		// Creating some dummy shelf labels
		for (int cp = 0; cp <= ConstantFactorization.SHELF_LABEL_COUNT_BEFORE_KEEPING_BEST_STRATEGY + 10; cp++)
		{
			// Addresses run from "10000000" to "10000110", all distinct, so no image is refused as
			// a repeat of one already in the batch. Every image uses the same pairs.
			EmissionImageG4 emission = HelperTestG4Factorization
					.newEmission(String.valueOf(10000000 + cp), new Pair<String, String>("56", "98"), null, new Pair<String, String>("565", "5498"), null, false, false);
			// The loop condition reads the constant again on every pass. With 100 it runs for cp 0
			// to 110, adding 111 images.
			factorizationService.tryToAddEmissionImage(emission);
			// The check is made after each add. At cp 99, after 100 images, more than one strategy
			// must still be alive.
			if (cp < ConstantFactorization.SHELF_LABEL_COUNT_BEFORE_KEEPING_BEST_STRATEGY)
			{
				assertTrue("There should be more than one alive strategy (" + cp + ") < " + ConstantFactorization.SHELF_LABEL_COUNT_BEFORE_KEEPING_BEST_STRATEGY, factorizationService
						.getAliveStrategyList().size() > 1);
			}
		}

		// No check is made at cp 100 or later, so pruning may happen anywhere from the 101st to
		// the 111th image; by the end exactly one strategy must remain.
		assertEquals("There should be only one alive strategy", 1, factorizationService.getAliveStrategyList().size());
		}
		finally
		{
			// The constant is restored in a finally block, so a failing assertion still leaves the
			// shared value intact.
			ConstantFactorization.SHELF_LABEL_COUNT_BEFORE_KEEPING_BEST_STRATEGY = originalShelfLabelCountConstant;
		}

	}

	/**
	 * Checks that the service starts refusing emission images once the configured maximum
	 * factorization duration has passed, before the strategy-pruning count is reached.
	 */
	public void testEndOfFactorizationIfTooLong() throws EmissionException, G4FactorizationException, SymbologyTechnicalException, ContextException, UnknownFieldException,
			ComputeG4ShelfLabelTransitionException, CalculDeltaEtatException
	{
		// The original limit is kept so it can be written back before the assertion.
		long factorisationInitialMaxDuration = ConstantFactorization.MAXIMUM_FACTORIZATION_DURATION_IN_MILLISECONDS;

		// We fix it at a dummy value to speed up testing
		ConstantFactorization.MAXIMUM_FACTORIZATION_DURATION_IN_MILLISECONDS = 1000;

		// HelperTestG4Factorization is initialised first, as in testKeepBestStrategyOnly, before
		// the service is fetched.
		HelperTestG4Factorization.initialize();
		G4FactorizationEmissionServiceImpl factorizationService = ServiceLocator.gimeFactorizationEmissionService();

		// startBatch is called before the loop, so the loop adds to a fresh batch.
		factorizationService.startBatch(900000L);

		// Creating some dummy shelf labels
		int cp = 0;
		// The loop stops at the first refused image or after cp passes 10000. cp only grows on
		// success, so it ends equal to the number of accepted images, or 10001 if none was
		// refused.
		while (cp <= 10000 && factorizationService.tryToAddEmissionImage(HelperTestG4Factorization.newEmission(String.valueOf(10000000 + cp), new Pair<String, String>("56", "98"),
				null, new Pair<String, String>("565", "5498"), null, false, false)))
		{
			cp++;
		}

		// Restore original constant value
		ConstantFactorization.MAXIMUM_FACTORIZATION_DURATION_IN_MILLISECONDS = factorisationInitialMaxDuration;
		// The limit was restored on the previous line, before this assertion, so a failure leaves
		// the shared constant intact. The test passes only if fewer images were accepted than
		// SHELF_LABEL_COUNT_BEFORE_KEEPING_BEST_STRATEGY, which testKeepBestStrategyOnly restores
		// in its finally block.
		assertTrue("The factorization should have already stopped", cp < ConstantFactorization.SHELF_LABEL_COUNT_BEFORE_KEEPING_BEST_STRATEGY);
	}

	/**
	 * Builds a single emission with a long text and checks that in every display script of the
	 * best strategy, the first placement keyword comes after a MOVE_ABS.
	 */
	public void testDisplayScriptCut() throws Exception
	{
		// HelperTestG4Factorization is initialised before the service is fetched.
		HelperTestG4Factorization.initialize();

		G4FactorizationEmissionServiceImpl factorizationService = ServiceLocator.gimeFactorizationEmissionService();
		// The named strategy constant replaces the default list, so only that strategy competes
		// and becomes the best.
		factorizationService.changeDefaultStrategyList(G4FactorizationEmissionServiceImpl.STRATEGY_SEPARATE_PLACE_STRING_PLACE_STRING);
		factorizationService.startBatch(900000L);

		// Creating some dummy shelf labels
		for (int cp = 0; cp <= 0; cp++)
		{
			// The loop runs once with cp 0, giving address "10000000". The first element of the
			// numeric pair is an empty string rather than null.
			EmissionImageG4 emission = HelperTestG4Factorization.newEmission(String.valueOf(10000000 + cp), new Pair<String, String>("ds", "qsdsqduyiouerzuyerpouaerlghazfgABCDEAFJHIGKLMNOPQRSTUVW"),
					new Pair<String, String>("", "12345.10032"));

			// If the image is refused, the loop ends, and the assertions below then inspect the
			// best strategy without it.
			if (!factorizationService.tryToAddEmissionImage(emission))
			{
				break;
			}
		}

		G4FactorizationStrategy aliveBestStrategy = factorizationService.gimeBestStrategy();
		boolean foundPlaceStringWithoutMoveAbsBefore = false;

		Iterator<List<BUMBatchScript>> batchListIterator = aliveBestStrategy.getBumBatch().getBatchListContainer().iterator();
		while (batchListIterator.hasNext())
		{
			Iterator<BUMBatchScript> batchScriptIterator = batchListIterator.next().iterator();
			while (batchScriptIterator.hasNext())
			{
				BUMBatchScript currentBatchScript = batchScriptIterator.next();
				String scriptAsString = currentBatchScript.getDisplayScript().getScript();
				// indexOf finds only the first occurrence, so the check covers the first MOVE_ABS
				// and the first placement in each script.
				int indexOfMoveAbs = scriptAsString.indexOf("MOVE_ABS");
				int indexOfPlaceString = scriptAsString.indexOf("PLACE_STRING_UNICAST");
				if (indexOfPlaceString == -1)
				{
					// PLACE_GLYPH is searched only when the script has no PLACE_STRING_UNICAST at
					// all.
					indexOfPlaceString = scriptAsString.indexOf("PLACE_GLYPH");
				}

				// Only the first MOVE_ABS and the first placement in each script are compared.
				// MOVE_ABS at 0 with PLACE_STRING_UNICAST at 20 gives false; MOVE_ABS at 30 with
				// the placement at 20 gives true. A script with neither keyword gives false.
				boolean computedFoundPlaceStringWithoutMoveAbsBefore = indexOfPlaceString != -1 && (indexOfMoveAbs == -1 || indexOfMoveAbs > indexOfPlaceString);

				// The results are ORed over all scripts, so a single script that breaks the rule
				// fails the whole test.
				foundPlaceStringWithoutMoveAbsBefore = foundPlaceStringWithoutMoveAbsBefore || computedFoundPlaceStringWithoutMoveAbsBefore;
			}

		}

		assertFalse("There should not be any PLACE_STRING_UNICAST without MOVE_ABS before", foundPlaceStringWithoutMoveAbsBefore);

	}

	/**
	 * Checks that adding one emission whose pairs have null first elements gives exactly one
	 * script carrying a control script in the best strategy's batch.
	 */
	public void testOneControlScriptSent() throws Exception
	{
		// Test creation, is a shelf label created ?
		HelperTestG4Factorization.initialize();

		G4FactorizationEmissionServiceImpl factorizationService = ServiceLocator.gimeFactorizationEmissionService();
		// The same single separate place-string strategy as in testDisplayScriptCut is used, so
		// the batch counted belongs to that strategy.
		factorizationService.changeDefaultStrategyList(G4FactorizationEmissionServiceImpl.STRATEGY_SEPARATE_PLACE_STRING_PLACE_STRING);
		factorizationService.startBatch(900000L);

		// Creating some dummy shelf labels
		for (int cp = 0; cp <= 0; cp++)
		{
			// Address "10000000" again. Both pairs have a null first element, and the text
			// contains a tab character.
			EmissionImageG4 emission = HelperTestG4Factorization.newEmission(String.valueOf(10000000 + cp), new Pair<String, String>(null, "qsdsqduyiouerzuy\terpouaerlghazfg"),
					new Pair<String, String>(null, "12345.10032"));

			if (!factorizationService.tryToAddEmissionImage(emission))
			{
				break;
			}
		}

		G4FactorizationStrategy aliveBestStrategy = factorizationService.gimeBestStrategy();

		// Counts scripts rather than control scripts, since each script either has a control
		// script or does not.
		int nbControlScript = 0;
		Iterator<List<BUMBatchScript>> batchListIterator = aliveBestStrategy.getBumBatch().getBatchListContainer().iterator();
		while (batchListIterator.hasNext())
		{
			Iterator<BUMBatchScript> batchScriptIterator = batchListIterator.next().iterator();
			while (batchScriptIterator.hasNext())
			{
				BUMBatchScript currentBatchScript = batchScriptIterator.next();

				// Only the presence of a control script is counted, not its content.
				if (currentBatchScript.hasControlScript())
				{
					nbControlScript++;
				}

			}

		}

		// Exactly one script in the whole batch may carry a control script.
		assertEquals("The number of control script is wrong", 1, nbControlScript);
	}

	/**
	 * Checks that a shelf label is refused when it is already in the current batch and accepted
	 * again once a new batch starts.
	 */
	public void testAddTwoSameShelfLabel() throws Exception
	{
		G4FactorizationEmissionServiceImpl factorizationService = ServiceLocator.gimeFactorizationEmissionService();
		// No startBatch is called first, so this add goes into whatever batch the shared service
		// already holds.
		assertTrue(factorizationService.tryToAddEmissionImage(new EmissionImageG4(null, newEtiquette("1"))));
		// A second image for label "1" in the same batch must be refused.
		assertFalse("Cannot add twice the same shelf label", factorizationService.tryToAddEmissionImage(new EmissionImageG4(null, newEtiquette("1"))));

		// Starting a new batch clears the record of labels added, so label "1" can be added again.
		factorizationService.startBatch(900000L);
		// The same label is accepted again in the new batch.
		assertTrue(factorizationService.tryToAddEmissionImage(new EmissionImageG4(null, newEtiquette("1"))));

	}

	/**
	 * Checks display and control script counts for one address across two batches, fetching the
	 * best strategy's batch afresh for each count.
	 */
	public void testCountBatchScriptStrategyOnly() throws Exception
	{
		G4FactorizationEmissionServiceImpl factorizationService = ServiceLocator.gimeFactorizationEmissionService();
		// A fresh batch is started before the first image is added.
		factorizationService.startBatch(900000L);

		// add first time
		BUMShelfLabel newBumShelfLabel = new BUMShelfLabel("0100000000000");
		// The address comes from a BUMShelfLabel built from "0100000000000", so the image and the
		// later count lookups use the same address string.
		EmissionImageG4 emission = HelperTestG4Factorization.newEmission(newBumShelfLabel.getAddressAsString(), new Pair<String, String>("56", "98"), null, new Pair<String, String>(
				"565", "5498"), null, false, false);
		factorizationService.tryToAddEmissionImage(emission);
		// Each count is given a new BUMShelfLabel built from the address string, so the test
		// relies on matching by address rather than by instance. The first add in a batch gives
		// one display script and no control script.
		assertEquals("There should be one display script", 1, factorizationService.gimeBestStrategy().getBumBatch().countDisplayScriptForShelfLabel(
				new BUMShelfLabel(newBumShelfLabel.getAddressAsString())));
		// No control script is expected for the first image, whose pairs both have non-null first
		// elements.
		assertEquals("There should be no control script", 0, factorizationService.gimeBestStrategy().getBumBatch().countControlScriptForShelfLabel(
				new BUMShelfLabel(newBumShelfLabel.getAddressAsString())));

		// Add to a new batch
		factorizationService.startBatch(900000L);

		// Add second time a similar one
		emission = HelperTestG4Factorization.newEmission(newBumShelfLabel.getAddressAsString(), new Pair<String, String>(null, "98"), null, new Pair<String, String>(null, "5498"), null,
				false, false);
		// The second image for the same address, now in a new batch, has null first elements in
		// both pairs.
		factorizationService.tryToAddEmissionImage(emission);
		// After the second add there is still one display script for the address, and there is now
		// one control script.
		assertEquals("There should be one display script", 1, factorizationService.gimeBestStrategy().getBumBatch().countDisplayScriptForShelfLabel(
				new BUMShelfLabel(newBumShelfLabel.getAddressAsString())));
		// Exactly one control script is expected for the address after the second image.
		assertEquals("There should be one control script", 1, factorizationService.gimeBestStrategy().getBumBatch().countControlScriptForShelfLabel(
				new BUMShelfLabel(newBumShelfLabel.getAddressAsString())));

		// Same thing again
		assertEquals("There should be no display script", 1, factorizationService.gimeBestStrategy().getBumBatch().countDisplayScriptForShelfLabel(
				new BUMShelfLabel(newBumShelfLabel.getAddressAsString())));
		// Repeats the two counts without adding anything, so reading them does not change the
		// batch: both are still 1.
		assertEquals("There should be no control script", 1, factorizationService.gimeBestStrategy().getBumBatch().countControlScriptForShelfLabel(
				new BUMShelfLabel(newBumShelfLabel.getAddressAsString())));

	}

	/**
	 * 
	 * Assure que l'algorithme genere un message simple sans trop de bet
	 * 
	 * 
	 **/
	public void testGeneratedByteCode() throws Exception
	{
		// Builds 27 transitions of varying content and checks how many distinct header lines and
		// compact-data lines the best strategy's readable message contains.
		G4FactorizationEmissionServiceImpl factorizationService = ServiceLocator.gimeFactorizationEmissionService();
		// The named strategy constant replaces the default list before the batch opens.
		factorizationService.changeDefaultStrategyList(G4FactorizationEmissionServiceImpl.STRATEGY_SEPARATE_PLACE_STRING_PLACE_STRING);
		factorizationService.startBatch(900000L);

		// Creating some dummy shelf labels
		G4ShelfLabelTransition shelfLabelTransition1 = newTransition("11111111111111", false, false);
		// Five fixed transitions cover the combinations of the two flags; the fourth and fifth use
		// the same flags with different addresses.
		G4ShelfLabelTransition shelfLabelTransition2 = newTransition("22222222222222", true, true);
		G4ShelfLabelTransition shelfLabelTransition3 = newTransition("33333333333333", false, true);
		G4ShelfLabelTransition shelfLabelTransition4 = newTransition("44444444444444", true, false);
		G4ShelfLabelTransition shelfLabelTransition5 = newTransition("55555555555555", true, false);
		// Each transition must be accepted, so a refusal fails the test here rather than changing
		// the counts below.
		assertTrue(factorizationService.tryToAddInStrategies(shelfLabelTransition1));
		assertTrue(factorizationService.tryToAddInStrategies(shelfLabelTransition2));
		assertTrue(factorizationService.tryToAddInStrategies(shelfLabelTransition3));
		assertTrue(factorizationService.tryToAddInStrategies(shelfLabelTransition4));
		assertTrue(factorizationService.tryToAddInStrategies(shelfLabelTransition5));

		// newTransitionList(20) returns 22 transitions, for cp 0 to 21. With the five fixed ones,
		// 27 transitions reach the strategy. Its cp 11 entry has address "11111111111111", the
		// same as shelfLabelTransition1, and is still expected to be accepted.
		Iterator<G4ShelfLabelTransition> shelfLabelTransitionIterator = newTransitionList(20).iterator();
		while (shelfLabelTransitionIterator.hasNext())
		{
			G4ShelfLabelTransition transition = shelfLabelTransitionIterator.next();
			assertTrue(factorizationService.tryToAddInStrategies(transition));
		}

		G4FactorizationStrategy aliveBestStrategy = factorizationService.gimeBestStrategy();

		BUMBatch bumBatch = aliveBestStrategy.getBumBatch();

		// The readable form of the whole batch is parsed line by line below. The line prefixes are
		// the only format this test depends on.
		String humanReadableMessage = bumBatch.gimeHumanReadableMessage();

		Set<String> imageHeaders = new HashSet<String>();
		Set<String> compactdatas = new HashSet<String>();
		// StringTokenizer skips empty lines, so consecutive line breaks add no tokens.
		StringTokenizer tokenizer = new StringTokenizer(humanReadableMessage, "\n");
		while (tokenizer.hasMoreElements())
		{
			String token = tokenizer.nextToken();
			// A line starting with "DE" must be at least five characters long, or substring throws
			// StringIndexOutOfBoundsException. Lines starting with "DFFFE:" never match here,
			// since their second character is F.
			if (token.startsWith("DE"))
			{
				// Only the first five characters identify a header, so repeated headers with
				// different tails count once.
				imageHeaders.add(token.substring(0, 5));
			}
			// Only compact-data lines of exactly nine characters are counted; longer or shorter
			// ones are ignored.
			if (token.startsWith("DFFFE:") && token.length() == 9)
			{
				// The seventh character alone is kept. For example, "DFFFE:x12" adds "x", so
				// compact-data lines sharing that character count once.
				compactdatas.add(token.substring(6, 7));
			}
		}

		// The sets hold distinct values, so these are counts of different headers and different
		// compact-data characters, not of lines.
		assertEquals(6, imageHeaders.size());
		// Sixteen distinct compact-data characters are expected across the parsed lines.
		assertEquals(16, compactdatas.size());

	}

	/**
	 * Returns numberOfTransition + 2 transitions. Each one is built by newTransition with neither
	 * optional order, then gets extra text glyph orders whose number grows with its position.
	 */
	private List<G4ShelfLabelTransition> newTransitionList(int numberOfTransition) throws SesFontNotFoundException, ComputeG4ShelfLabelTransitionException
	{
		List<G4ShelfLabelTransition> shelfLabelTransitionList = new ArrayList<G4ShelfLabelTransition>();

		// The bound is inclusive and adds one, so 20 gives cp 0 to 21. Addresses are
		// "111111111111" followed by cp, from "1111111111110" to "11111111111121".
		for (int cp = 0; cp <= numberOfTransition + 1; cp++)
		{
			G4ShelfLabelTransition transition = newTransition("111111111111" + cp, false, false);
			shelfLabelTransitionList.add(transition);

			// newTransition adds exactly one frame, so the first element of the screen transition
			// set is that frame, and its container already holds the "TR" order.
			DrawingOrderContainer doContainer = transition.gimeScreenTransitionSet().iterator().next().getDrawingOrderContainer();
			// cp + 2 extra "BD" text orders are added, from 2 for cp 0 up to 23 for cp 21.
			for (int cptext = 0; cptext <= cp + 1; cptext++)
			{
				doContainer.addDrawingOrder(HelperTestG4Factorization.newGlyphCollectionDrawingOrder(true, "BD"));

			}

		}
		// The caller receives the transitions in creation order, which is also the order
		// testGeneratedByteCode adds them in.
		return shelfLabelTransitionList;
	}

	/**
	 * Builds a shelf-label transition for the given address with one CREATE frame holding a "TR"
	 * text order, plus an optional "12" numeric order and an optional "BD" text order.
	 */
	private G4ShelfLabelTransition newTransition(String address, boolean addNumericGlyphCollection, boolean addTextGlyphCollection) throws SesFontNotFoundException,
			ComputeG4ShelfLabelTransitionException
	{
		// The identity carries the address and store code "123"; only the address differs between
		// transitions built here.
		IdentiteEtiquette identiteEtiquette1 = new IdentiteEtiquette();
		identiteEtiquette1.setAdresseLongue(address);
		identiteEtiquette1.setCodeMagasin("123");

		// The frame is at index 0, uses CREATE, has a 600 by 600 dimension, and uses a one-by-one
		// subpixel combination set to false.
		G4ScreenTransitionFrame frame1 = new G4ScreenTransitionFrame(0, EnumG4ScreenTransitionOperation.CREATE, new Dimension2D(600, 600), new G4SubpixelCombination(
				new boolean[][]
				{
					{
						false
					}
				}));
		DrawingOrderContainer doContainer1 = new DrawingOrderContainer();
		// The first argument true is used for the orders this method names text, and false for the
		// numeric one.
		AbstractG4GlyphListDrawingOrder textDrawingOrder1 = HelperTestG4Factorization.newGlyphCollectionDrawingOrder(true, "TR");
		doContainer1.addDrawingOrder(textDrawingOrder1);

		frame1.setDrawingOrderContainer(doContainer1);

		// The numeric order is added after the container is attached to the frame, so it follows
		// the "TR" order in the container.
		if (addNumericGlyphCollection)
		{
			AbstractG4GlyphListDrawingOrder numericDrawingOrder1 = HelperTestG4Factorization.newGlyphCollectionDrawingOrder(false, "12");
			doContainer1.addDrawingOrder(numericDrawingOrder1);
		}

		// When both flags are set, the container ends up with three orders in the order "TR",
		// "12", "BD".
		if (addTextGlyphCollection)
		{
			AbstractG4GlyphListDrawingOrder textDrawingOrder = HelperTestG4Factorization.newGlyphCollectionDrawingOrder(true, "BD");

			doContainer1.addDrawingOrder(textDrawingOrder);
		}

		// The transition takes the given family string and the identity built above.
		G4ShelfLabelTransition shelfLabelTransition1 = new G4ShelfLabelTransition("G4_Family_BigScreen_RGBW_V1", identiteEtiquette1);
		// Exactly one frame is added, which newTransitionList relies on when it takes the first
		// screen transition.
		shelfLabelTransition1.addToScreenTransitionMap(frame1);
		return shelfLabelTransition1;
	}

}
