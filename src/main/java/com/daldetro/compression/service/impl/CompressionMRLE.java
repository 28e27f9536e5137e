package com.daldetro.compression.service.impl;

import com.daldetro.commun.technical.tools.util.MathUtil;
import com.daldetro.commun.technical.tools.util.Pair;
import com.daldetro.commun.technical.tools.util.bitstream.Binary;
import com.daldetro.commun.technical.tools.util.bitstream.BitInputStream;
import com.daldetro.commun.technical.tools.util.bitstream.BitOutputStream;
import com.daldetro.commun.technical.tools.util.bitstream.BitOutputStreamToNull;
import com.daldetro.commun.technical.tools.util.bitstream.ImageBinary;
import com.daldetro.compression.entite.MRLEParameters;
import com.daldetro.compression.service.ICompressionEngine;

import java.util.Arrays;
import java.util.Map;

/**
 * Modified run-length coding of a bit image. Runs alternate between two lists, "white" for
 * even-indexed runs and "black" for odd ones, whatever their pixel value. Each list gets its own
 * step table for coding run lengths.
 */
public class CompressionMRLE implements ICompressionEngine {
	/**
	 * Format of data stream :
	 * nb steps of white
	 * steps of white
	 * nb steps of black
	 * steps of black
	 * first pixel to wrote
	 * occurencies of each step
	 */
	/** Array containing good values for step size if possible. */
	public static final int [][] GOOD_VALUES_FOR_STEP_SIZE = { 
			{ 1, 1, 1, 2, 2, 2, 3, },
			{ 1, 2, 2, 2, 2, 3, 3, },
			{ 2, 2, 2, 3, 3, 3, 3, },
	};

	/** Min nb steps */
	public static final int MIN_STEP_COUNT = 1;

	/** Max nb steps to try */
	public static final int MAX_STEP_COUNT = 7;

	/** Bit count needed to write steps size */
	public static final int BIT_COUNT_TO_WROTE_STEP_SIZE = 3;

	/** Bit count needed to write one step size */
	public static final int BIT_COUNT_TO_WROTE_ONE_STEP = 3;

	/** Bit count needed to write the steps list index */
	public static final int BIT_COUNT_TO_WROTE_STEPS_LIST_INDEX = 2;

	// -------------------------------------------------------

	@Override
	public Binary compress(final ImageBinary binary) {

		// Make partititon
		final MRLEParameters parameters = makePartition(binary);

		// Specify white steps
		final int[] bestWhiteStep = findBestSteps(parameters, true);

		// Specify black steps
		final int[] bestBlackStep = findBestSteps(parameters, false);

		// Compress to board with best compression found
		return compress(parameters, bestWhiteStep, bestBlackStep).getBinary();
	}

	/**
	 * Reads the header in the order compress writes it: white step count, white steps, black step
	 * count, black steps, first pixel bit, then run lengths alternating white and black until the
	 * input runs out.
	 */
	@Override
	public Binary uncompress(final ImageBinary binary) {
		final BitOutputStream res = new BitOutputStream();
		final BitInputStream dataInput = new BitInputStream(binary);
		int whiteStepsCount, blackStepsCount;

		// Decode data
		whiteStepsCount = dataInput.read(BIT_COUNT_TO_WROTE_STEP_SIZE) + MIN_STEP_COUNT;
		// The white count is stored minus one, so a zero field still means one step.
		final int[] whitesStepsList = new int[whiteStepsCount];
		readSteps(dataInput, whitesStepsList);
		// The black count is stored as is, with zero meaning no black steps. MIN_STEP_COUNT - 1 is
		// zero, so the adjustment below leaves it unchanged.
		blackStepsCount = dataInput.read(BIT_COUNT_TO_WROTE_STEP_SIZE);
		int[] blackStepsList = null;
		if (blackStepsCount > 0) {
			blackStepsCount += MIN_STEP_COUNT - 1;
			blackStepsList = new int[blackStepsCount];
			readSteps(dataInput, blackStepsList);
		} else {
			blackStepsList = new int[0];
		}

		// Uncompress
		boolean isWhiteStep = true;
		// One bit holding the value of the first run. Every white run repeats it and every black
		// run repeats its complement (0 gives 1, 1 gives 0).
		final int firstValue = dataInput.read();
		final int secondValue = Math.abs(firstValue - 1);
		// No run count is stored, so decoding stops only when no input bit is left.
		while (dataInput.hasBit()) {
			if (isWhiteStep) {
				uncompressSequence(whitesStepsList, dataInput, res, firstValue);
			} else {
				uncompressSequence(blackStepsList, dataInput, res, secondValue);
			}
			isWhiteStep = !isWhiteStep;
		}

		return res.getBinary();
	}

	/**
	 * Make partition of sequence
	 * 
	 * @param binary
	 *            Binary to partition
	 * @return The partition calculate
	 */
	private MRLEParameters makePartition(final Binary binary) {
		// Splits the image into maximal runs of equal bits. The first run is white, and the color
		// flips at every change of value.
		final MRLEParameters parameters = new MRLEParameters();
		boolean isWhiteStep = true;
		final BitInputStream streamData = new BitInputStream(binary);
		// Peeks at the first bit and rewinds so the loop below counts it as part of the first run.
		int previousBit = streamData.read();
		streamData.reset();
		int occurencyCount = 0;
		int bit = previousBit;
		while (streamData.hasBit()) {
			bit = streamData.read();
			if (bit == previousBit) {
				occurencyCount++;
			} else {
				saveValueInParameters(parameters, previousBit, occurencyCount, isWhiteStep);
				isWhiteStep = !isWhiteStep;
				previousBit = bit;
				occurencyCount = 1;
			}
		}
		// Flushes the last run. After the loop, bit equals previousBit, because every change
		// copies it.
		saveValueInParameters(parameters, bit, occurencyCount, isWhiteStep);

		// Must follow the last save so the per-color occurrence maps read by findBestSteps cover
		// every run.
		parameters.computeBitCountToOccurencyMap();

		return parameters;
	}

	/**
	 * Save values into MRLEParameters
	 *
	 * @param parameters Class to complete
	 * @param value Value to save
	 * @param occurencyCount Occurency provide
	 * @param isWhiteStep Is the sequence with white color
	 */
	private void saveValueInParameters(final MRLEParameters parameters, final int value, final int occurencyCount, final boolean isWhiteStep) {
		// Each run goes both to its color list and to the combined list kept in input order.
		// compress writes only the combined list, so its order must match the alternation used in
		// uncompress.
		if (isWhiteStep) {
			parameters.getValuesToWroteWhite().add(new Pair<Integer, Integer>(Integer.valueOf(value), Integer.valueOf(occurencyCount)));
		} else {
			parameters.getValuesToWroteBlack().add(new Pair<Integer, Integer>(Integer.valueOf(value), Integer.valueOf(occurencyCount)));
		}
		// Save the values to wrote as it come
		parameters.getValuesToWrote().add(new Pair<Integer, Integer>(Integer.valueOf(value), Integer.valueOf(occurencyCount)));
	}

	/**
	 * Calculate steps to use for this list
	 *
	 * @param parameters Datas
	 * @param isWhiteStep Is the sequence with white color
	 * @return List of steps to use
	 */
	private int[] findBestSteps(final MRLEParameters parameters, final boolean isWhiteStep) {
		// Tries every step count from 1 to 7 and every array that initStepsList and
		// iterateStepsList enumerate. Each candidate is priced as its header bits plus, for each
		// map entry, the bits writeValue spends on the key times its count. Returns null if every
		// candidate was rejected.
		Map<Integer, Integer> bitSizeToOccurencyMap;
		int maxOccurency;
		if (isWhiteStep) {
			bitSizeToOccurencyMap = parameters.getBitCountToOccurencyWhiteMap();
			maxOccurency = parameters.getMaxOccurencyWhite();
		} else {
			bitSizeToOccurencyMap = parameters.getBitCountToOccurencyBlackMap();
			maxOccurency = parameters.getMaxOccurencyBlack();
		}

		final int maxBitsNeeded = MathUtil.bitCount(maxOccurency);

		int[] bestSteps = null;
		int currentMinSize = Integer.MAX_VALUE;

		// Only counts bits, so candidates can be priced without keeping output.
		final BitOutputStreamToNull res = new BitOutputStreamToNull();
		int stepsCount=MIN_STEP_COUNT;

		while (stepsCount<=MAX_STEP_COUNT) {
			int[] steps = initStepsList(parameters, stepsCount, maxBitsNeeded);
			do {
				// Calc size needed for steps and occurencies
				res.clear();
				// A null result means a step delta needs more than 3 bits, so the candidate cannot
				// be written and is skipped.
				if (null != writeStepsList(steps, res, isWhiteStep)) {
					int size = res.getBitCount();
					for (final Map.Entry<Integer, Integer> e : bitSizeToOccurencyMap.entrySet()) {
						res.clear();
						writeValue(steps, e.getKey().intValue(), res);
						size += res.getBitCount() * e.getValue().intValue();
					}
					// The strict comparison keeps the earliest candidate on ties, so fewer steps
					// win.
					if (size < currentMinSize) {
						currentMinSize = size;
						// Copied because iterateStepsList mutates the array in place.
						bestSteps = Arrays.copyOf(steps, steps.length);
					}
				}
			} while (null != (steps = iterateStepsList(parameters, steps)));
			stepsCount++;
		}

		return bestSteps;
	}

	/**
	 * Initialize array of steps
	 *
	 * @param parameters Datas
	 * @param nbSteps Number of steps
	 * @param maxBitsNeeded Max steps number
	 * @return Array of steps iniatilized
	 */
	private int[] initStepsList(final MRLEParameters parameters, final int nbSteps, final int maxBitsNeeded) {
		// Every step starts at 1. Position i gets an upper bound that lets the last step reach
		// maxBitsNeeded, capped at 8 for the first position and 7 more per position. Example: 3
		// steps with maxBitsNeeded 10 give bounds 8, 9, 10; with maxBitsNeeded 2 they give 1, 2,
		// 3.
		final int[] stepsList = new int[nbSteps];
		final int[] maxStepsArray = new int[nbSteps];

		// valeur max cumulé
		int cumulativeMaxStep = 8;

		for (int i = 0; i < nbSteps; i++) {
			stepsList[i] = 1;
			if (maxBitsNeeded < nbSteps) {
				maxStepsArray[i] = i + 1;
			} else {
				maxStepsArray[i] = maxBitsNeeded - nbSteps + i + 1;
			}
			// limit cumulé
			maxStepsArray[i] = Math.min(cumulativeMaxStep, maxStepsArray[i]);
			cumulativeMaxStep += 7;
		}

		// Stored in parameters because iterateStepsList reads it back, so it must be set for the
		// current step count before iterating.
		parameters.setMaxStepsArray(maxStepsArray);

		return stepsList;
	}

	/**
	 * Generate next step array
	 *
	 * @param parameters Datas
	 * @param stepsList last steps generated
	 * @return next steps array generated
	 */
	private int[] iterateStepsList(final MRLEParameters parameters, final int[] stepsList) {
		// Advances the array like a counter, last position first. A position that passes its bound
		// is reset to the previous position's value plus 2 (capped by its bound), later positions
		// follow at +1, and the carry moves left. Returns null once position 0 overflows. Example
		// with bounds 2, 4: [1,4] becomes [2,3].
		final int [] maxStepsArray = parameters.getMaxStepsArray();

		for (int i = stepsList.length - 1; i >= 0; i--) {
			stepsList[i]++;
			if (stepsList[i] <= maxStepsArray[i] ) {
				break;
			}
			if (i == 0) {
				return null;
			}
			stepsList[i] = Math.min(maxStepsArray[i], stepsList[i - 1] + 2);
			for (int j = i + 1; j < stepsList.length; j++) {
				stepsList[j] = stepsList[j -1 ] + 1;
			}
		}
		return stepsList;
	}

	/**
	 * Compress with method RLE with this advanced method
	 *
	 * @param parameters Datas needed
	 * @param whitesStepList White steps
	 * @param blacksStepList Black steps
	 * @return Compressed datas
	 */
	private BitOutputStream compress(final MRLEParameters parameters, final int[] whitesStepList, final int[] blacksStepList) {
		// The output order must stay aligned with uncompress: white steps, black steps, first
		// pixel bit, then every run length, alternating white and black lists from the first run.
		final BitOutputStream res = new BitOutputStream();
		boolean isWhiteList;

		// Write white steps
		writeStepsList(whitesStepList, res, true);

		// Write black steps
		writeStepsList(blacksStepList, res, false);

		// Write the first value
		final int firstValue = parameters.getValuesToWrote().get(0).e1.intValue();
		// A single bit, read back by dataInput.read() in uncompress.
		res.write(firstValue);

		isWhiteList = true;
		// Write steps occurencies
		for (final Pair<Integer, Integer> valueOccurency : parameters.getValuesToWrote()) {
			if (isWhiteList) {
				writeValue(whitesStepList, valueOccurency.e2.intValue(), res);
			} else {
				writeValue(blacksStepList, valueOccurency.e2.intValue(), res);
			}
			isWhiteList = !isWhiteList;
		}

		return res;
	}

	/**
	 * Write steps values into compressed data. Return null if overrun was detected.
	 *
	 * @param stepsList Array of steps
	 * @param res data compressed
	 * @param isWhiteList Is the sequence with white color
	 * @return null if an overrun was detected, res otherwise.
	 */
	private Object writeStepsList(final int[] stepsList, final BitOutputStream res, final boolean isWhiteList) {
		// Add 1 to keep 0 to indicate no step for black list
		if ((!isWhiteList) && ((null == stepsList) || (stepsList.length == 0))) {
			res.write(0, BIT_COUNT_TO_WROTE_STEP_SIZE);
			return res;
		}

		// Write first value steps size
		if (isWhiteList) {
			// With at most 7 steps, both white (length - 1) and black (length) fit in 3 bits.
			res.write(stepsList.length - 1, BIT_COUNT_TO_WROTE_STEP_SIZE);
		} else {
			res.write(stepsList.length - 1 + 1, BIT_COUNT_TO_WROTE_STEP_SIZE);
		}

		// Verify if the good values can be used
		int bitNeeded, index, stepListMatchesGoodValues = 0, currentStep;
		// Picks the first GOOD_VALUES_FOR_STEP_SIZE row whose width at every position holds that
		// position's delta: the first step minus 1, later steps minus their predecessor. Index 3,
		// past the table, means each delta gets a fixed 3 bits; 2 index bits hold 0 to 3. Example:
		// steps [2,4,7] give deltas 1, 2, 3, needing 1, 2, 2 bits. Row 0 fails at position 1, so
		// row 1 is used.
		boolean oneGoodValueMatch = false;
		do {
			for (index = 0; index < stepsList.length; index++) {
				if (index > 0) {
					currentStep = stepsList[index] - stepsList[index - 1];
				} else {
					currentStep = stepsList[index] - MIN_STEP_COUNT;
				}

				bitNeeded = MathUtil.bitCount(currentStep);
				if (bitNeeded > GOOD_VALUES_FOR_STEP_SIZE[stepListMatchesGoodValues][index]) {
					break;
				}
			}
			if (index == stepsList.length) {
				oneGoodValueMatch = true;
			} else {
				stepListMatchesGoodValues++;
			}
		} while ((!oneGoodValueMatch) && (stepListMatchesGoodValues < GOOD_VALUES_FOR_STEP_SIZE.length));

		// Write index of mode
		res.write(stepListMatchesGoodValues, BIT_COUNT_TO_WROTE_STEPS_LIST_INDEX);

		// Write each step with good bit count
		int i;
		for (i = 0; i < stepsList.length; i++) {
			if (i > 0) {
				currentStep = stepsList[i] - stepsList[i - 1];
			} else {
				currentStep = stepsList[i] - MIN_STEP_COUNT;
			}

			if (stepListMatchesGoodValues < GOOD_VALUES_FOR_STEP_SIZE.length) {
				bitNeeded = GOOD_VALUES_FOR_STEP_SIZE[stepListMatchesGoodValues][i];
			} else {
				// Overrun
				bitNeeded = MathUtil.bitCount(currentStep);
				if (bitNeeded > BIT_COUNT_TO_WROTE_ONE_STEP) {
					// The header bits are already in res here; findBestSteps clears the stream
					// before reusing it.
					return null;
				}
				bitNeeded = BIT_COUNT_TO_WROTE_ONE_STEP;
			}
			res.write(currentStep, bitNeeded);
		}

		return res;
	}

	/**
	 * write occurency value and save into compressed data
	 *
	 * @param stepArray list of steps
	 * @param value Occurency amount to write
	 * @param res Data compressed
	 */
	private void writeValue(final int[] stepArray, final int value, final BitOutputStream res) {

		// Encodes one run length of at least 1. With one step s, each all-zero s-bit word adds 2^s
		// - 1 and a final nonzero word w adds w. Example: s = 2 and length 5 give 00 then 10.
		int currentValue = value;
		final int lastStep = stepArray[stepArray.length - 1];
		int step = 1;

		// Un seul pas pour cette liste
		if (stepArray.length == 1) {
			while (currentValue - 1 >= (1 << lastStep) - 1) {
				res.write(0, lastStep);
				currentValue -= (1 << lastStep) - 1;
			}
			res.write((currentValue - 1) + 1, lastStep);
		} else {
			// With several steps and a first step wider than 1 bit, the length is stored minus
			// one.
			if (stepArray[0] > 1) {
				currentValue--;
			}

			int bitNeeded = MathUtil.bitCount(currentValue);
			// Each skipped step writes a 0 flag and removes 2^step from the value. A 1 flag
			// followed by the value in that step's width ends it. The last step needs no flag and
			// uses the zero-word repetition. Example: steps [2,4] and length 10 store 9, flag 0, 9
			// - 4 = 5, then 0110, 5 bits in total.
			if (bitNeeded > stepArray[0]) {
				// On ignore le premier pas
				res.write(0);
				currentValue -= 1 << stepArray[step - 1];
				bitNeeded = MathUtil.bitCount(currentValue);
				while (bitNeeded > stepArray[step] &&
						step != stepArray.length - 1) {
					// On ignore ce pas
					step++;
					res.write(0);
					currentValue -= 1 << stepArray[step - 1];
					bitNeeded = MathUtil.bitCount(currentValue);
				}
				if (step == stepArray.length - 1) {
					// Final step

					// Write 0 step to repeat last step
					while (currentValue >= (1 << lastStep) - 1) {
						res.write(0, lastStep);
						currentValue -= (1 << lastStep) - 1;
					}

					// Write last value
					res.write(currentValue + 1, lastStep);
				} else {
					// Write step numero
					res.write(1);
					res.write(currentValue, stepArray[step]);
				}
			} else {
				// With a 1-bit first step no flag is written. The bit written next is 1, and the
				// decoder takes it both as the flag and as a length of 1.
				if (stepArray[0] > 1) {
					res.write(1);
				}
				res.write(currentValue, stepArray[0]);
			}
		}
	}

	/**
	 * Read steps previously writed
	 * 
	 * @param dataStream
	 *            Full data
	 * @param stepsList
	 *            Array to store readed steps
	 */
	private void readSteps(final BitInputStream dataStream, final int[] stepsList) {
		// Mirrors writeStepsList after the count field. The 2-bit index selects a table row, or
		// fixed 3-bit deltas when it is 3, and the deltas are summed back onto MIN_STEP_COUNT.
		// Rows are indexed by position, so at most 7 steps fit.
		final int stepsListIndex = dataStream.read(BIT_COUNT_TO_WROTE_STEPS_LIST_INDEX);
		int nbBitsToDecode;
		for (int i = 0; i < stepsList.length; i++) {
			if (stepsListIndex < GOOD_VALUES_FOR_STEP_SIZE.length) {
				nbBitsToDecode = GOOD_VALUES_FOR_STEP_SIZE[stepsListIndex][i];
			} else {
				nbBitsToDecode = BIT_COUNT_TO_WROTE_ONE_STEP;
			}

			stepsList[i] = dataStream.read(nbBitsToDecode);
			if (0 == i) {
				stepsList[i] += MIN_STEP_COUNT;
			} else {
				stepsList[i] += stepsList[i - 1];
			}
		}
	}

	// -------------------------------------------------------


	/**
	 * Uncompress one part of datas
	 * 
	 * @param stepsList
	 *            Array of steps
	 * @param dataStream
	 *            Stream of part to uncompress
	 * @param dataOutput
	 *            Stream for write result
	 * @param currentValue
	 *            Bit value of current sequence
	 */
	private void uncompressSequence(final int[] stepsList, final BitInputStream dataStream, final BitOutputStream dataOutput, final int currentValue) {
		// Reverses writeValue for one run and writes that many copies of currentValue.
		int occurencyCount, currentOccurencyCount;

		currentOccurencyCount = 0;

		if (1 == stepsList.length) {
			occurencyCount = decompressLastStep(stepsList[stepsList.length - 1], dataStream) + 1;
		} else {
			// A 0 flag skips a step and adds 2^step. The loop stops at a 1 flag or on reaching the
			// last step, which reads no flag.
			if (1 != dataStream.read()) {
				// On regarde si un autre pas suffi
				int pas = 0;
				do {
					currentOccurencyCount += Math.pow(2, stepsList[pas]);
					pas++;
				} while ((pas < stepsList.length - 1) && (0 == dataStream.read()));

				if (pas == stepsList.length - 1) {
					// Occurency is on the last step
					occurencyCount = currentOccurencyCount + decompressLastStep(stepsList[stepsList.length - 1], dataStream);
				} else {
					// Occurency is on 'pas' step
					occurencyCount = currentOccurencyCount + dataStream.read(stepsList[pas]);
				}
			} else {
				// Occurency is on the first step
				if (stepsList[0] == 1) {
					occurencyCount = 1;
				} else {
					occurencyCount = dataStream.read(stepsList[0]);
				}
			}

			// Undoes the minus one that writeValue applies when the first step is wider than 1
			// bit.
			if (stepsList[0] > 1) {
				occurencyCount++;
			}
		}

		for (int i = 0; i < occurencyCount; i++) {
			dataOutput.write(currentValue);
		}
	}

	/**
	 * Decompress last occurency
	 *
	 * @param step amount of bit to read
	 * @param dataStream data to uncompress
	 * @return Occurency found
	 */
	private int decompressLastStep(final int step, final BitInputStream dataStream) {
		// Each all-zero word adds 2^step - 1, and another word follows. The first nonzero word w
		// adds w - 1, so the result is one less than the coded length.
		int currentOccurencyCount = 0, lastValue = 0;

		while (0 == (lastValue = dataStream.read(step))) {
			currentOccurencyCount += (int)(Math.pow(2, step) - 1);
		}
		currentOccurencyCount += lastValue - 1;

		return currentOccurencyCount;
	}

	// -------------------------------------------------------

}
