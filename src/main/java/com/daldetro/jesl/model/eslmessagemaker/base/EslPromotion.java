/*
 * Holds a promotion choice fixed at construction, false by default, and renders it as "1" when
 * true and "0" otherwise.
 */
package com.daldetro.jesl.model.eslmessagemaker.base;

public class EslPromotion extends EslObjectCommand {

	private final boolean promotion;


	public EslPromotion() {
		this.promotion = false;
	}
	
	public EslPromotion(boolean pro) {
		this.promotion = pro;
	}
	
	@Override
	public String toString() {
		if (this.promotion) return ( "1");
		return ("0");
	}


	@Override
	public String getName() {
		return ("Esl Promotion");
	}
}
