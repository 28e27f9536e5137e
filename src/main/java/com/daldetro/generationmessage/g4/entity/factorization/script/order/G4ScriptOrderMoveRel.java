package com.daldetro.generationmessage.g4.entity.factorization.script.order;

import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptInstruction;
import com.daldetro.generationmessage.g4.service.script.ds.writer.IDisplayScriptAPI;

/**
 * <b>Description :</b> Relative display cursor move display script order
 * 
 *
 */
public class G4ScriptOrderMoveRel extends AbstractG4ScriptOrder {
	/** The relative display cursor move */
	private final Position2D move;

	/**
	 * Constructor
	 *
	 * @param move The relative display cursor move
	 */
	public G4ScriptOrderMoveRel(Position2D move) {
		super(EnumDisplayScriptInstruction.MOVE_REL);
		this.move = move;
	}

	/**
	 * Constructor
	 *
	 * @param xAbsMove The relative decimal X cursor move
	 * @param yAbsMove The relative decimal Y cursor move
	 */
	public G4ScriptOrderMoveRel(int xAbsMove, int yAbsMove) {
		// Convenience form; the two values are wrapped in a new Position2D, so both constructors
		// build the same order.
		this(new Position2D(xAbsMove, yAbsMove));
	}

	public Position2D getMove() {
		return move;
	}

	@Override
	public void addToScript(IDisplayScriptAPI displayScriptAPI) {
		// The position is an offset from the current cursor; G4ScriptOrderMoveAbs is the absolute
		// form.
		displayScriptAPI.moveRel(move);
	}

}
