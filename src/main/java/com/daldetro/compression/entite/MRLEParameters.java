package com.daldetro.compression.entite;

import com.daldetro.commun.technical.tools.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Store parameters specific to MRLE compression.
 *
 */
public class MRLEParameters {
	// Array of computed bitCount for black with occurency in the number of step
	// parameter.
	private List<Pair<Integer, Integer>> valuesToWroteBlack = new ArrayList<Pair<Integer, Integer>>();
	// Array of computed bitCount for white with occurency in the number of step
	// parameter.
	private List<Pair<Integer, Integer>> valuesToWroteWhite = new ArrayList<Pair<Integer, Integer>>();
	private List<Pair<Integer, Integer>> valuesToWrote = new ArrayList<Pair<Integer, Integer>>();
	// Map used to convert bitCount values into quantity of occurency.
	private final Map<Integer, Integer> bitCountToOccurencyWhiteMap = new HashMap<Integer, Integer>();
	private final Map<Integer, Integer> bitCountToOccurencyBlackMap = new HashMap<Integer, Integer>();
	// Max occurency for a white  value.
	private int maxOccurencyWhite;
	// Max occurency for a black  value.
	private int maxOccurencyBlack;
	// Parameters for MRLE compression.
	// List of the max step for each step parameter.
	// For each item, the first index represent the number of white set in stream.
	// The second index represent the number of black set in stream.
	// For exemple :
	// 01010001110101 -> (0, 1), (1, 1), (0, 2), ...
	private int[] maxStepsArray;
	
	/**
	 * Here all computation necessary to accelerate process are pre-computed.
	 */
	public void computeBitCountToOccurencyMap(){
		// Call this after the lists are set. The maps and maxima reflect the lists at call time
		// and are not refreshed by the setters.
		maxOccurencyWhite = fillBitCountToOccurencyMap( bitCountToOccurencyWhiteMap, valuesToWroteWhite ) ;
		maxOccurencyBlack = fillBitCountToOccurencyMap( bitCountToOccurencyBlackMap, valuesToWroteBlack ) ;
	}
	
	// Used to map On/Off datas.
	private int fillBitCountToOccurencyMap( final Map<Integer, Integer> bitCountToOccurencyMap, final List<Pair<Integer, Integer>> valuesToWroteList ){
		// Clearing first lets a repeated call give the same result instead of adding to earlier
		// counts.
		bitCountToOccurencyMap.clear() ;
		int maxOccurency = 0 ;
		for ( Pair<Integer, Integer> valuesToWroteIter : valuesToWroteList ){
			// Counts the pairs sharing each e2 value, e.g. e2 values 3, 5, 3 give {3=2, 5=1}.
			if ( null == bitCountToOccurencyMap.get( valuesToWroteIter.e2 ) ){
				bitCountToOccurencyMap.put( valuesToWroteIter.e2, 1 ) ;
			}
			else{
				bitCountToOccurencyMap.put( valuesToWroteIter.e2, bitCountToOccurencyMap.get( valuesToWroteIter.e2 ) + 1 ) ;
			}
			// Dtermine maxOccurency for the value.
			maxOccurency = Math.max( maxOccurency, valuesToWroteIter.e2) ;
		}
		
		// Returns the largest e2 value seen, not the largest count: 5 in the example above, and 0
		// for an empty list.
		return maxOccurency ;
	}

	public List<Pair<Integer, Integer>> getValuesToWroteBlack() {
		return valuesToWroteBlack;
	}

	/**
	 * Replaces the list reference without recomputing the maps.
	 */
	public void setValuesToWroteBlack(List<Pair<Integer, Integer>> valuesToWroteBlack) {
		this.valuesToWroteBlack = valuesToWroteBlack;
	}

	public List<Pair<Integer, Integer>> getValuesToWroteWhite() {
		return valuesToWroteWhite;
	}
	
	/**
	 * Returns the live map, so changes made by a caller alter these parameters.
	 */
	public Map<Integer, Integer> getBitCountToOccurencyWhiteMap() {
		return bitCountToOccurencyWhiteMap;
	}

	public Map<Integer, Integer> getBitCountToOccurencyBlackMap() {
		return bitCountToOccurencyBlackMap;
	}

	public int getMaxOccurencyWhite() {
		return maxOccurencyWhite;
	}

	public int getMaxOccurencyBlack() {
		return maxOccurencyBlack;
	}

	public void setValuesToWroteWhite(List<Pair<Integer, Integer>> valuesToWroteWhite) {
		this.valuesToWroteWhite = valuesToWroteWhite;
	}

	public List<Pair<Integer, Integer>> getValuesToWrote() {
		return valuesToWrote;
	}

	public void setValuesToWrote(List<Pair<Integer, Integer>> valuesToWrote) {
		this.valuesToWrote = valuesToWrote;
	}

	/**
	 * Stored and returned as given; null until set.
	 */
	public int[] getMaxStepsArray() {
		return maxStepsArray;
	}

	public void setMaxStepsArray(int[] maxStepsArray) {
		this.maxStepsArray = maxStepsArray;
	}
}
