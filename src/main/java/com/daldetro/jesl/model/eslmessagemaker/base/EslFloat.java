/*
 * Formats a float price as a digit string without the decimal point, padded or trimmed to six
 * characters. An "A" or "B" promotion letter is put in front only once a promotion has been set.
 * toString computes everything at call time from the price, the zero-fill flag and the Promotion
 * object.
 */
package com.daldetro.jesl.model.eslmessagemaker.base;

import com.daldetro.jesl.model.eslmessagemaker.command.EslCmdParameter;

public class EslFloat extends EslObjectCommand {

	protected float price;
	private final EslCmdParameter.Promotion promo;
	
	
	private boolean prefixCompletedWithZero = false;
	
	public EslFloat(float pPrice) {
		this.price = pPrice;
		this.promo = new EslCmdParameter.Promotion();
	}

	

	@Override
	public String getName() {
		return "Esl Price ";
	}

	
	public void set(float pPrice) {
			this.price = pPrice;
	}

	
	@Override
	public String toString() {
		// to convert float to string, we always have the .
		String aPrice = java.lang.Float.toString(this.price);
		//xx.0 is converted as xx.00
		int commaPosition = aPrice.indexOf('.');
		// For 12.5, aPrice is "12.5" and head is "12"; the single decimal digit is padded, so
		// queue becomes "50" and the joined result is "1250".
		String head = aPrice.substring(0, commaPosition);
		
		String queue = aPrice.substring(commaPosition+1, aPrice.length());
		if (aPrice.length()-1- commaPosition == 1){
			aPrice = aPrice + "0";
			queue = aPrice.substring(commaPosition+1, aPrice.length());
		}
		aPrice = head +queue;
		
		if (this.isPrefixCompletedWithZero()) {
			// Zero-fill mode left-pads to six characters, so "1250" becomes "001250"; otherwise
			// leading zeros are stripped, so 0.5 goes from "050" to "50".
			while (aPrice.length() < 6) {
				aPrice = "0" + aPrice;  
			}
		} else {
			if (aPrice.charAt(0) == '0') {
				int index = 0;
				for(;index < aPrice.length() && aPrice.charAt(index) == '0'; ++index){
					
				}
				aPrice = aPrice.substring(index);
			}
			
		}
		// A longer result keeps its first six characters, dropping the lowest digits.
		if (aPrice.length() > 6) {
			aPrice = aPrice.substring(0,6);
		}
		
		
		return (getPromotion() + aPrice);
	}
	
	
	public boolean isPrefixCompletedWithZero() {
		return prefixCompletedWithZero;
	}
	
	public void setPrefixCompletedWithZero(boolean bool) {
		this.prefixCompletedWithZero = bool;
	}

	public void setPromotionPrefix(boolean pPromotion) {
		this.promo.set(pPromotion);
	}
	

	private String getPromotion() {
		if (this.promo.isset()) {
			if(this.promo.get()) {
				return "B";
			}
			return "A";
		}
		return ""; // no prefix when the promotion is not set

	}
}
