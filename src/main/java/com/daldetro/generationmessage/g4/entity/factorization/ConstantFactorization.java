package com.daldetro.generationmessage.g4.entity.factorization;

import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptInstruction;

import java.util.Arrays;
import java.util.List;

/**
 * Shared limits, sizes and defaults for display script factorization.
 */
public class ConstantFactorization {

	/**
	 * maximum number of index
	 */
	public static final int PLACE_STRING_UNICAST_NUMBER_OF_INDEX = 127;

	/**
	 * 16 bits
	 */
	public static final int PLACE_STRING_UNICAST_MOVE_SIZE = 2;

	/**
	 * 2 bytes
	 */
	public static final int PLACE_STRING_UNICAST_CD_WIDTH = 2;

	/**
	 * the maximum count for one frame : 2^8
	 */
	public static final int MAX_NUMBER_OF_DIFF_IMG_BY_DS = 256;

	/**
	 * value without conversion
	 */
	public static final int ESTIMATED_TRANSITION_MESSAGE_LENGTH = 100;

	/**
	 * the version of the display script file (not g4 version !!). Do not confuse with the
	 * run time environment version !
	 */
	public static final int DISPLAY_SCRIPT_VERSION_NUMBER = 0;

	/**
	 * Maximum time in milliseconds for one
	 * GLU.
	 */
	public static int BUM_BATCH_MAX_DURATION_IN_MILLISEC = 15 * 60 * 1000;

	public static final int DEFAULT_EXECUTION_TIME_G4 = 13500;

	/**
	 * default path
	 */
	public static final String CONTROL_SCRIPT_FILE_PATH = "cfg/emission/control-script.txt";

	/**
	 * 63 * 64 = 4032 images.
	 */
	public static final int MAXIMUM_IMAGE_COUNT_PER_BUM_BATCH = 63 * 64;

	/**
	 * in milliseconds
	 * {@value}
	 */
	public static long MAXIMUM_FACTORIZATION_DURATION_IN_MILLISECONDS = 200000;

	/**
	 * This field is static but not final, so it can be reassigned at run time.
	 */
	public static int SHELF_LABEL_COUNT_BEFORE_KEEPING_BEST_STRATEGY = 1000;

	/**
	 * {@value}
	 */
	public static final int GLYPH_OFFSET_WIDTH = 16;

	/**
	 * display script orders that are not significant when at the end of a script
	 */
	public static final List<EnumDisplayScriptInstruction> NON_SIGNIFICANT_DS_ORDER_WHEN_AT_END =
			Arrays.asList(
					EnumDisplayScriptInstruction.MOVE_ABS
					, EnumDisplayScriptInstruction.MOVE_REL
					, EnumDisplayScriptInstruction.SET_GLYPH_OFFSET
					, EnumDisplayScriptInstruction.USE_PEN
					, EnumDisplayScriptInstruction.SET_CD_WIDTH
					, EnumDisplayScriptInstruction.SET_PEN_MODE
					, EnumDisplayScriptInstruction.SET_ROTATE
					, EnumDisplayScriptInstruction.COMMENT
					, EnumDisplayScriptInstruction.SET_SCALE
					);

}
