package com.daldetro.generationmessage.g4.entity.factorization.script.order;

import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptInstruction;
import com.daldetro.generationmessage.g4.service.script.ds.writer.IDisplayScriptAPI;

/**
 * <b>Description :</b> Absolute display cursor move display script order
 * 
 *
 */
public class G4ScriptOrderMoveAbs extends AbstractG4ScriptOrder {
	/** The absolute display cursor move */
	private final Position2D move;

	/**
	 * Constructor
	 *
	 * @param move The absolute display cursor move
	 */
	public G4ScriptOrderMoveAbs(Position2D move) {
		super(EnumDisplayScriptInstruction.MOVE_ABS);
		this.move = move;
	}

	/**
	 * Constructor
	 *
	 * @param xAbsMove The absolute decimal X cursor move
	 * @param yAbsMove The absolute decimal Y cursor move
	 */
	public G4ScriptOrderMoveAbs(int xAbsMove, int yAbsMove) {
		// Convenience form; the two values are wrapped in a new Position2D, so both constructors
		// build the same order.
		this(new Position2D(xAbsMove, yAbsMove));
	}

	public Position2D getMove() {
		return move;
	}

	@Override
	public void addToScript(IDisplayScriptAPI displayScriptAPI) {
		// The position is the target itself, not an offset; G4ScriptOrderMoveRel is the relative
		// form.
		displayScriptAPI.moveAbs(move);
	}

}
