package com.daldetro.generationmessage.g4.service.factorization.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.service.event.IBusEventAsync;
import com.daldetro.commun.technical.tools.util.MathUtil;
import com.daldetro.commun.technical.tools.util.bitstream.Binary;
import com.daldetro.emission.entite.bean.EmissionImageG4;
import com.daldetro.emission.entite.bean.EmissionMessageG4;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.generationmessage.g4.assistant.ProtocoleG4Helper;
import com.daldetro.generationmessage.g4.entity.factorization.ConstantFactorization;
import com.daldetro.generationmessage.g4.entity.factorization.EnumDisplayScriptTypeInStrategy;
import com.daldetro.generationmessage.g4.entity.factorization.G4DOConverterGlyphCollectionNumericByPlaceGlyph;
import com.daldetro.generationmessage.g4.entity.factorization.G4DOConverterGlyphCollectionNumericByPlaceString;
import com.daldetro.generationmessage.g4.entity.factorization.G4DOConverterGlyphCollectionTextByPlaceGlyph;
import com.daldetro.generationmessage.g4.entity.factorization.G4DOConverterGlyphCollectionTextByPlaceString;
import com.daldetro.generationmessage.g4.entity.factorization.G4FactorizationException;
import com.daldetro.generationmessage.g4.entity.protocole.BUMShelfLabel;
import com.daldetro.generationmessage.g4.entity.protocole.IndexedG4Image;
import com.daldetro.generationmessage.g4.service.factorization.G4FactorizationStrategy;
import com.daldetro.generationmessage.g4.service.factorization.IG4FactorizationEmissionService;
import com.daldetro.generationmessage.g4.service.impl.CreateurMsgG4Impl;
import com.daldetro.generationmessage.g4.service.protocole.ProtocoleG4FactoryException;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelTransition;
import com.daldetro.peripherique.emetteur.service.IEmetteurTransmissionTimeSrv;
import com.daldetro.shelf_label.service.IG4ShelfLabelDefinition;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Builds one emission message per batch by offering each shelf label transition to several
 * factorization strategies side by side, then keeping the one whose BUM batch is smallest. Holds
 * per-batch state, so startBatch must run before images are added, and one instance handles one
 * batch at a time.
 */
public class G4FactorizationEmissionServiceImpl implements IG4FactorizationEmissionService
{
    protected final transient Logger logger = Logger.getLogger(getClass()); 

    protected IBusEventAsync busEvent;
	
	// Glyph RAM available on a shelf label.
	private static final int MAX_GLYPH_RAM_AVAILABLE = 3900;

	// CPU RAM available on a shelf label.
	private static final int MAX_CPU_RAM_AVAILABLE = 1670;
	
	// Factorisation strategies.
	private List<G4FactorizationStrategy> defaultStrategyList = new ArrayList<>(); 
	// Where the current active strategies are put.
	private final List<G4FactorizationStrategy> aliveStrategyList = new ArrayList<>();
    
	/* Émetteur - Temps total de transmission dans le mode 'Slow' du BUMBatch généré. */
	private IEmetteurTransmissionTimeSrv modeSlowTransmissionTime;
	
	/* Émetteur - Temps total de transmission dans le mode 'Fast' du BUMBatch généré. */
	private IEmetteurTransmissionTimeSrv modeFastTransmissionTime;
	
	// Id associated to each emission message.
	private static long currentGeneratorId = 0;
	
	// Emission message which contains a set of Shelf labels.
	private EmissionMessageG4 emissionMessage;
	
	// Number of shelf label to factorize in the current batch.
	private int shelfLabelCount = 0;
	
	// Start of factorization. Used to bound the duration of a batch.
	private long factorizationStartTime;
	
	// Champs EM ou HF de la base.
	private boolean isHighField;
	
	// Definition de la base des etiquettes et leur mode d'utilisation en plage.
	private IG4ShelfLabelDefinition shelfLabelDefinition;
	
	// Transforms emission image into a G4Shelf label transition.
	private CreateurMsgG4Impl createurMessage;
	
	// Set of emission image already added to avoid possible duplicates.
	private final Set<String> addedEmissionImageIdSet = new HashSet<>();
	
	// Map between glyphId and image (shape)
	private final Map<Integer, String> glyphIdImageMap = new HashMap<>();
	
	/**
	 * All numeric by glyph in same group. 
	 */
	public static final G4FactorizationStrategy STRATEGY_GROUP_PLACE_GLYPH_PLACE_GLYPH 
		= new G4FactorizationStrategy(
				EnumDisplayScriptTypeInStrategy.GROUP_NUMERIC_TEXT, 
				new G4DOConverterGlyphCollectionNumericByPlaceGlyph(),
				new G4DOConverterGlyphCollectionTextByPlaceGlyph() );
	
	/**
	 * Division of numeric and text, numeric by glyph.
	 */
	public static final G4FactorizationStrategy STRATEGY_SEPARATE_PLACE_GLYPH_PLACE_STRING 
		= new G4FactorizationStrategy( 
				EnumDisplayScriptTypeInStrategy.SEPARATE_NUMERIC_TEXT, 
				new G4DOConverterGlyphCollectionNumericByPlaceGlyph(), 
				new G4DOConverterGlyphCollectionTextByPlaceString() );
	
	/**
	 * All digit in the same group and numeric by glyph.
	 */
	public static final G4FactorizationStrategy STRATEGY_GROUP_PLACE_GLYPH_PLACE_STRING 
		= new G4FactorizationStrategy( 
				EnumDisplayScriptTypeInStrategy.GROUP_NUMERIC_TEXT, 
				new G4DOConverterGlyphCollectionNumericByPlaceGlyph(), 
				new G4DOConverterGlyphCollectionTextByPlaceString() );
	
	/**
	 * All digit forms a unique group. All forms a unique group.
	 */		
	public static final G4FactorizationStrategy STRATEGY_GROUP_PLACE_STRING_PLACE_STRING 
		= new G4FactorizationStrategy(
				EnumDisplayScriptTypeInStrategy.GROUP_NUMERIC_TEXT, 
				new G4DOConverterGlyphCollectionNumericByPlaceString(), 
				new G4DOConverterGlyphCollectionTextByPlaceString() );
	
	/**
	 * Separation between digit and forms.
	 */
	public static final G4FactorizationStrategy STRATEGY_SEPARATE_PLACE_STRING_PLACE_STRING 
		= new G4FactorizationStrategy( 
				EnumDisplayScriptTypeInStrategy.SEPARATE_NUMERIC_TEXT, 
				new G4DOConverterGlyphCollectionNumericByPlaceString(), 
				new G4DOConverterGlyphCollectionTextByPlaceString() );
	
	/**
	 * Default configuration for factorization.
	 */
	public static final G4FactorizationStrategy[] DEFAULT_FACTORIZATION_STRATEGIES 
		= new G4FactorizationStrategy[] { 
				STRATEGY_GROUP_PLACE_GLYPH_PLACE_GLYPH, 
				STRATEGY_SEPARATE_PLACE_GLYPH_PLACE_STRING,
				STRATEGY_GROUP_PLACE_GLYPH_PLACE_STRING, 
				STRATEGY_GROUP_PLACE_STRING_PLACE_STRING,
				STRATEGY_SEPARATE_PLACE_STRING_PLACE_STRING };
	
	
	/**
	 * Try to add a shelf label transition to all active strategies.
	 * @param transition State transition of a shelf label.
	 * @return True if the emission image has been added the factorization. If added to a strategy.
	 * @throws G4FactorizationException Exception in strategy factorization.
	 */
	public boolean tryToAddInStrategies(G4ShelfLabelTransition transition) throws G4FactorizationException
	{
		boolean shelLabelAdded = false;
		
		// Every alive strategy is offered the transition even after one has accepted it, so all
		// candidates keep building their own batch for the final comparison.
		for (Iterator<G4FactorizationStrategy> iterator = aliveStrategyList.iterator(); iterator.hasNext();)
		{
			G4FactorizationStrategy strategy = iterator.next();

			boolean currentShelfLabelAdded = strategy.tryToAddShelfLabelTransitionToDrawingOrderList(transition);
			if (currentShelfLabelAdded)
			{
				shelLabelAdded = true;
			}
			else
			{
				// Eviction of non adapted strategy for this image.
				if (aliveStrategyList.size() > 1)
				{
					if (logger.isInfoEnabled())
					{
						logger.info("Eviction of strategy: " + strategy.getDisplayScriptGroupingType()
								+ ". Generated BUMBatch size: "
								+ strategy.getBumBatch().gimeBUMBatchSize() + " (Max: " 
								+ strategy.gimeBumBatchMaxSize() 
								+ "). Number of indexed images: " 
								+ strategy.getIndexedG4ImageMgr().gimeIndexedImageList().size() + " (Max: "
								+ 4032 + ")."
								+ " DOConverters: " + strategy.getDrawingOrderConverterMap());
					}
					// A refused strategy is evicted only while others remain, so the last alive
					// strategy is kept even when it refuses. Removal goes through the iterator so
					// the loop can go on over the same list.
					iterator.remove();
				}
			}
		}
		
		return shelLabelAdded;
	}

	@Override
	public boolean tryToAddEmissionImage(EmissionImageG4 emissionImageG4) throws G4FactorizationException
	{
		// Duplicates are detected by final-state id across the whole batch. A repeated image
		// returns false without touching any strategy or counter.
		if (addedEmissionImageIdSet.contains(emissionImageG4.getEtiquetteFinalState().gimeId()))
			// Avoid duplicates.
			return false;
		
		G4ShelfLabelTransition transition = null;
		try
		{
			// Stays false once the batch duration is used up, so later images are refused without
			// being tried.
			boolean shelLabelAdded = false;

			// Calculate elapsed duration since start of factorization, limited
			// per batch.
			if (Calendar.getInstance().getTimeInMillis() - this.factorizationStartTime < ConstantFactorization.MAXIMUM_FACTORIZATION_DURATION_IN_MILLISECONDS)
			{
				if (logger.isInfoEnabled())
					logger.info("\n++++++++++++++++++++++++++++++++++++++++ Try to to add Emission Image G4 to Factorization. Shelf Label address: "
							+ emissionImageG4.getIdentiteEtiquette().getAdresseLongue());

				// Keep only best factorization strategy
				if ((aliveStrategyList.size() > 1)
						&& (shelfLabelCount > ConstantFactorization.SHELF_LABEL_COUNT_BEFORE_KEEPING_BEST_STRATEGY))
					keepBestStrategyOnly();

	
				// Conversion en changement d'état de l'étiquette.
				try
				{
					// The pruning above runs before this conversion. Once more than
					// SHELF_LABEL_COUNT_BEFORE_KEEPING_BEST_STRATEGY labels have been added, only
					// the strategy with the smallest batch so far receives new transitions.
					transition = createurMessage.computeShelfLabelTransition(
							emissionImageG4.getEtiquetteInitialState(),
							emissionImageG4.getEtiquetteFinalState());
				}
				catch (EmissionException e)
				{
					// Wrapped so that the outer catch can add the image and transition to the
					// message. The transition is still null at that point.
					throw new G4FactorizationException(e);
				}

				shelLabelAdded = tryToAddInStrategies(transition);

				if (shelLabelAdded)
				{
					// These updates run only when at least one strategy accepted the transition.
					// The image is stamped with this batch's message id, and its identity joins
					// the emission message.
					shelfLabelCount++;
					emissionImageG4.setEmissionMessageId(gimeEmissionMessageId());
					addedEmissionImageIdSet.add(emissionImageG4.getEtiquetteFinalState().gimeId());
					this.emissionMessage.getIdentiteEtiquetteSet().add(emissionImageG4.getEtiquetteFinalState().getIdentiteEtiquette());
				}

				if (logger.isInfoEnabled())
				{
					if (shelLabelAdded)
					{
						logger.info("\n++++++++++++++++++++++++++++++++++++++++ Try to to add Emission Image G4 to Factorization. Shelf Label address: "
										+ emissionImageG4.getIdentiteEtiquette().getAdresseLongue()
										+ ": SUCCESFULL ++++++++++++++++++++++++++++++++++++++++");
					}
					else
					{
						logger.info("\n++++++++++++++++++++++++++++++++++++++++ Try to to add Emission Image G4 to Factorization. Shelf Label address: "
										+ emissionImageG4.getIdentiteEtiquette().getAdresseLongue()
										+ ": IMPOSSIBLE ++++++++++++++++++++++++++++++++++++++++");
					}
				}


			}
			return shelLabelAdded;	
		}
		catch (G4FactorizationException e)
		{
			// Adds the image and the transition for context. The transition is null when the
			// failure happened before or during its computation.
			throw new G4FactorizationException("Error during factorization\n"
					+ "Emission image G4: " + emissionImageG4
					+ "\nTransition: " + transition,
					e);
		}		
		
	}
	
	@Override
	public EmissionMessageG4 gimeEmissionMessage() throws EmissionException, G4FactorizationException
	{
		// Returns null when no strategy produced a batch.
		G4FactorizationStrategy factorizationStrategy = gimeBestStrategy();
		if (factorizationStrategy == null)
			return null;
		
		List<Message> messageList = new ArrayList<>();
		for (byte[] command : factorizationStrategy.getBumBatch().getGeneratedByteCodeList())
		{
			// Simuler le temps d'emission de la commande.
			modeSlowTransmissionTime.transmissionDurationWithoutWakeUp(command, command.length);
			modeFastTransmissionTime.transmissionDurationWithoutWakeUp(command, command.length);

			messageList.add(new Message(EnumFamilleFirmwareEtiquette.G4, command,
					command.length, 0, 0, 0, false));
		}
		
		// Output many informations for tests and tunnings.
		if (logger.isInfoEnabled())
		{
			logger.info("Result of factorization:\n" + factorizationStrategy.getBumBatch());
		}

		// Returns the same emissionMessage created by startBatch. Calling again replaces its
		// pending message list.
		emissionMessage.setMessageEnAttente(messageList);
	
		return emissionMessage;
	}
	
	public G4FactorizationStrategy gimeBestStrategy() throws G4FactorizationException
	{
		// Returns null when no alive strategy has both a batch container and generated byte code.
		G4FactorizationStrategy bestStrategy = null;
		for (G4FactorizationStrategy factorizationStrategy : aliveStrategyList)
		{
			if (factorizationStrategy.getBumBatch().getBatchListContainer().isEmpty()
					|| factorizationStrategy.getBumBatch().getGeneratedByteCodeList().isEmpty())
			{
				// Skip strategies without generated batch.
				continue;
			}
			// Strict less-than keeps the earlier strategy when sizes are equal, so list order
			// breaks ties.
			if (bestStrategy == null
				|| factorizationStrategy.getBumBatch().gimeBUMBatchSize() < bestStrategy.getBumBatch().gimeBUMBatchSize())
				bestStrategy = factorizationStrategy;
		}
		if (bestStrategy == null)
		{
			logger.error("No best strategy created");
			return null;
		}
		
		if (logger.isInfoEnabled())
		{
			logger.info("Best strategy found: " + bestStrategy);
		}
		
		// Output many informations for tests and tunnings.
		if (logger.isInfoEnabled())
		{
			logger.info("Result of factorization:\n" + bestStrategy.getBumBatch());
			
			StringBuilder message = new StringBuilder("*************** IMAGES ET INDEX****************\n");
			
			int countOfGlyph = 0;
			int sizeOfGlyph = 0;
			for (IndexedG4Image image: bestStrategy.getIndexedG4ImageMgr().gimeIndexedImageList())
			{
				StringBuilder line = new StringBuilder();
				
				line.append(" - GlyhId: ");
				line.append(image.getGlyhId());
				line.append(" - Dimension: (");
				line.append(image.getImage().getWidth());
				line.append(", ");
				line.append(image.getImage().getHeight());
				line.append(")");
				line.append(" - size: ");
				// Half the bit count, rounded up: 9 bits give 5.
				line.append(((image.getImage().getImage().getBitCount()) + 1) / 2);
				line.append(" - size compressed:" + gimeSizeCompressedImage(image.getImage().getImage()));
				line.append(" with compression: ");
				line.append(image.getImage().getCompressionType());
				line.append(" - value: ");
				line.append(image.getImage().gimeExtraInformation());
				line.append("\n");
				
				message.append(line.toString());
				// glyphIdImageMap is filled only here, and only with info logging enabled. The
				// per-address glyph listing built from checkMemoryShelfLabel reads it under the
				// same condition. Entries from earlier batches stay in the map.
				glyphIdImageMap.put(image.getGlyhId(), line.toString());
				countOfGlyph ++;
				sizeOfGlyph += gimeSizeCompressedImage(image.getImage().getImage());
			}
			
			message.append("*******************************\n");
			message.append("count of glyphs=" + countOfGlyph + " and total size="+ sizeOfGlyph);
			message.append("\n*******************************\n");
			logger.info(message);
		}
		
		try
		{
			// The memory check only logs. Any exception from it, including its own
			// G4FactorizationException, is caught, so the best strategy is still returned.
			checkMemoryShelfLabel(bestStrategy);
		}
		catch (Exception e)
		{
			logger.warn("Unexpected exception during check memory", e);
		}
		
		return bestStrategy;
	}
	
	private void checkMemoryShelfLabel(G4FactorizationStrategy bestStrategy) throws G4FactorizationException
	{
		int sizeOfControlScript = bestStrategy.getBumBatch().gimeSizeControlScript();
		// constant
		int sizeOfEvents = 12;
		
		StringBuilder message = new StringBuilder("*****Memory for shelf label****\n");
		
		for (String adressShelfLabel : bestStrategy.getBumBatch().gimeSetBUMShelfLabel())
		{
			// verify the global memory of glyphs
			Set<Integer> indexIdSet = bestStrategy.getBumBatch().gimeIndexGlyphSet(new BUMShelfLabel(adressShelfLabel));
			int glyphsSize = 0;
			for (int indexId : indexIdSet)
			{
				// An index without an image is logged and adds nothing to glyphsSize, so the glyph
				// total leaves that index out.
				if (bestStrategy.getIndexedG4ImageMgr().getImage(indexId) != null)
					glyphsSize += gimeSizeCompressedImage(bestStrategy.getIndexedG4ImageMgr().getImage(indexId).getImage().getImage());
				else
					logger.error("index=" + indexId + " has no image");
			}
			
			// verify the memory for the shelf label
			int sizeDisplayScript = bestStrategy.getBumBatch().gimeSizeDisplayScript(new BUMShelfLabel(adressShelfLabel));
			try
			{
				int sizeCompactData = bestStrategy.getBumBatch().gimeSizeCompactData(new BUMShelfLabel(adressShelfLabel));
				
				// Conservative estimate of the CPU RAM needed.
				int cpuRAMNeeded = indexIdSet.size() * 8 + sizeDisplayScript + sizeCompactData + sizeOfControlScript + sizeOfEvents;
				
				// Reaching the limit counts as too much. Example: 10 glyphs, display script 200,
				// compact data 300, control script 100 gives 10*8+200+300+100+12 = 692, under
				// 1670. Going over only logs an error; the batch is kept.
				if ((cpuRAMNeeded >= MAX_CPU_RAM_AVAILABLE) || (glyphsSize >= MAX_GLYPH_RAM_AVAILABLE))
				{
					logger.error("The shelf label " + adressShelfLabel
							+ " has probably not enough memory - CPU RAM needed is "
							+ cpuRAMNeeded + " bytes for a maximum of "
							+ MAX_CPU_RAM_AVAILABLE + " and glyph RAM needed is "
							+ glyphsSize + " bytes for a maximum of "
							+ MAX_GLYPH_RAM_AVAILABLE 
							+ ". Count of glyph=" + indexIdSet.size() 
							+ ": size control script=" + sizeOfControlScript
							 + ": size display script=" + sizeDisplayScript
							 + ": compact data=" + sizeCompactData);
				}
				
				if (logger.isInfoEnabled())
				{
					List<Integer> imageIdForCompactData = bestStrategy.getBumBatch().gimeImageIdListForCompactData(new BUMShelfLabel(adressShelfLabel));
					List<Integer> indexGlyphList = bestStrategy.getBumBatch().gimeIndexGlyphList(new BUMShelfLabel(adressShelfLabel));
					message.append("\naddress=" + adressShelfLabel + ": cpu RAM needed=" + cpuRAMNeeded + " bytes" 
							+ ": glyphs size=" +  glyphsSize + ": count of glyph=" + indexIdSet.size() 
							+ ": size display script=" + sizeDisplayScript
							+ ": compact data=" + sizeCompactData + "\n");
					message.append("imageIdForCompactData: " + imageIdForCompactData + "\nindexGlyphList: " + indexGlyphList);
					logger.info(gimeGlyphsAssociatedToAdressShelfLabel(adressShelfLabel, imageIdForCompactData, indexGlyphList));
				}
			}
			catch (ProtocoleG4FactoryException e)
			{
				throw new G4FactorizationException("cannot get size of compact data", e);
			}
		}
		
		message.append("\n*******************************\n");
		logger.info(message);
	}

	
	private String gimeGlyphsAssociatedToAdressShelfLabel(String adressShelfLabel, List<Integer> imageIdSetForDisplayScript, List<Integer> indexGlyphList)
	{
		StringBuilder message = new StringBuilder();
		
		message.append("\naddress=" + adressShelfLabel +"\nList images for compact data \n");
		for (Integer imageId : imageIdSetForDisplayScript)
		{
			message.append(glyphIdImageMap.get(imageId));
		}
		
		message.append("*************** glyph list ***************\n");
		
		for (Integer glyphId : indexGlyphList)
		{ 
			message.append(glyphIdImageMap.get(glyphId));
		}
		
		return message.toString();
	}
	


	private  int gimeSizeCompressedImage(Binary image)
	{
		final String glyphData = MathUtil.toHexString(image.getData(), image.getBitCount());
		
		// The hex text length plus 4 and 7 is padded by the helper, then halved because two hex
		// digits make one byte.
		return ProtocoleG4Helper.calculDataSizeWithPadding(5, glyphData.length() + 4 + 7) / 2 ;
	}
	
	
	
	public G4FactorizationEmissionServiceImpl()
	{
		this(null, null);
	}
	
	
	public G4FactorizationEmissionServiceImpl(
			IEmetteurTransmissionTimeSrv modeSlowTransmissionTime,
			IEmetteurTransmissionTimeSrv modeFastTransmissionTime)
	{
		this.modeSlowTransmissionTime = modeSlowTransmissionTime;
		this.modeFastTransmissionTime = modeFastTransmissionTime;
		
		// The default strategies are static instances, so every service object shares them, along
		// with the state that startBatch resets in them.
		for (G4FactorizationStrategy factorizationStrategy : DEFAULT_FACTORIZATION_STRATEGIES)
			defaultStrategyList.add(factorizationStrategy);
	}	
	
	

	/**
	 * Initialize the factorization for batches.
	 */	
	@Override
	public void startBatch(long batchMaxTransmissionTime)
	{
		// Reinitialize all strategies for each batch.
		for (G4FactorizationStrategy factorizationStrategy : defaultStrategyList)
		{
			// Each strategy is reset before it is copied into the alive list, so strategies
			// evicted during the previous batch start clean. The high-field flag and the shelf
			// label definition are read only here, so their setters take effect at the next
			// startBatch.
			factorizationStrategy.initialize(this.isHighField, this.shelfLabelDefinition, // For shelf label state ranges management during factorization.
					batchMaxTransmissionTime);
		}
		
		// Put all strategies in the living strategies.
		aliveStrategyList.clear();
		aliveStrategyList.addAll(defaultStrategyList);
		
		// Generate a new id for emission message.
		incrementId();
		
		// Reset count of shelf label for the next batch.
		shelfLabelCount = 0;

		// Reset time for the next batch.
		factorizationStartTime = Calendar.getInstance().getTimeInMillis();
		
		// Create a new G4EmissionMessage for the batch.
		this.emissionMessage = new EmissionMessageG4(gimeEmissionMessageId());
		
		// Clean the set of added emission image for each batch.
		this.addedEmissionImageIdSet.clear();
	}

	private String gimeEmissionMessageId()
	{
		return Long.toString(currentGeneratorId);
	}
	
	/**
	 * Static and synchronized because the counter is shared by all instances.
	 */
	private synchronized static long incrementId()
	{
		currentGeneratorId ++;
		// At Long.MAX_VALUE the counter restarts at 0, so it never turns negative. Ids repeat
		// after the wrap.
		if (currentGeneratorId >= Long.MAX_VALUE){
			currentGeneratorId = 0;
		}

		return currentGeneratorId;
	}
	

	/**
	 * @return the defaultStrategyList
	 */
	public List<G4FactorizationStrategy> getDefaultStrategyList()
	{
		return defaultStrategyList;
	}

	/**
	 * @param defaultStrategyList the defaultStrategyList to set
	 */
	public void setDefaultStrategyList(List<G4FactorizationStrategy> defaultStrategyList)
	{
		// Replaces the list reference. The changeDefaultStrategyList variants instead modify the
		// current list in place, which is the same list getDefaultStrategyList returns. All of
		// these take effect at the next startBatch.
		this.defaultStrategyList = defaultStrategyList;
	}
	
	/**
	 * Add a strategy in the default strategy list for the next batch.
	 * Will be used during the next batch.
	 * @param defaultStrategy A strategy to be used as default during the next batch.
	 */
	public void addDefaultStrategy(G4FactorizationStrategy defaultStrategy)
	{
		defaultStrategyList.add(defaultStrategy);
	}
	
	/**
	 * Used in tests to change default strategy during the run.
	 * @param strategy A strategy to be used as default during the
	 * next batch.
	 */
	public void changeDefaultStrategyList(G4FactorizationStrategy strategy)
	{
		defaultStrategyList.clear();
		defaultStrategyList.add(strategy);
	}
	
	/**
	 * Used in tests to change default strategy.
	 * @param strategyList A list of strategies to be used by default
	 * during the next batch.
	 */
	public void changeDefaultStrategyList(List<G4FactorizationStrategy> strategyList)
	{
		defaultStrategyList.clear();
		defaultStrategyList.addAll(strategyList);
	}
	
	/**
	 * Used in tests to change default strategy.
	 * @param defaultStrategies 
	 * set of strategies to be used by default
	 *             during the next batch.
	 */
	public void changeDefaultStrategyList(G4FactorizationStrategy... defaultStrategies)
	{
		defaultStrategyList.clear();
		for (G4FactorizationStrategy factorizationStrategy : defaultStrategies)
			defaultStrategyList.add(factorizationStrategy);
	}

	@Override
	public int gimeCountShelflabelFactorized()
	{
		return shelfLabelCount;
	}

	@Override
	public void setModeSlowTransmissionTime(
			IEmetteurTransmissionTimeSrv modeSlowTransmissionTime)
	{
		this.modeSlowTransmissionTime = modeSlowTransmissionTime;
	}

	@Override
	public void setModeFastTransmissionTime(
			IEmetteurTransmissionTimeSrv modeFastTransmissionTime)
	{
		this.modeFastTransmissionTime = modeFastTransmissionTime;
	}

	public void setHighField(boolean pIsHighField)
	{
		this.isHighField = pIsHighField;
	}
	
	
	public void setShelfLabelDefinition(IG4ShelfLabelDefinition shelfLabelDefinition)
	{
		this.shelfLabelDefinition = shelfLabelDefinition;
	}

	@Override
	public List<G4FactorizationStrategy> getAliveStrategyList()
	{
		// Returns the live list. Removing from it changes which strategies receive later
		// transitions.
		return aliveStrategyList;
	}

	/**
	 * Calculate best strategy. Then remove all strategies except the best
	 * one to reduce the amount of calculation.
	 * @throws G4FactorizationException Error during compact data conversion
	 * to calculate best strategy.
	 */
	private void keepBestStrategyOnly() throws G4FactorizationException
	{
		G4FactorizationStrategy bestFactorizationStrategy = gimeBestStrategy();
		
		// Keep only best strategy.
		for (Iterator<G4FactorizationStrategy> strategyIterator = aliveStrategyList.iterator(); strategyIterator.hasNext();)
		{
			final G4FactorizationStrategy currentFactorizationStrategy = strategyIterator.next();
			// Compares by identity, so only the exact instance returned by gimeBestStrategy
			// survives.
			if (currentFactorizationStrategy != bestFactorizationStrategy)
			{
				strategyIterator.remove();
			}
		}
	}

	/**
	 * @param createurMessage the createurMessage to set
	 */
	public void setCreateurMessage(CreateurMsgG4Impl createurMessage)
	{
		this.createurMessage = createurMessage;
	}

	public void setBusEvent(IBusEventAsync busEvent)
	{
		this.busEvent = busEvent;
	}
}
