package com.daldetro.generationmessage.g4.entity.script.ds;

/**
 * Représente le Delta x et y lors d'un SET_MULTI_PLACE 
 */
public class MultiPlaceDelta {
	/**
	 * Both zero initializers are always overwritten by the only constructor.
	 */
	private int dx = 0; 
	private int dy = 0;
	public MultiPlaceDelta(int positionDx, int positionDy) {
		this.dx = positionDx;
		this.dy = positionDy;
	}
	public int getDx() {
		return dx;
	}
	public int getDy() {
		return dy;
	}
	

}
