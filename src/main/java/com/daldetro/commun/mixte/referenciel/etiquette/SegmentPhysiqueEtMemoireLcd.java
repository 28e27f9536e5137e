/*
 * Identifies a physical LCD cell by its common line and segment line, and orders cells by common
 * line first. Its C<common>S<segment> text is the lookup key in MapSegmentV4.
 */
package com.daldetro.commun.mixte.referenciel.etiquette;

import java.io.Serializable;

/**
 * definition d'une des lignes de communs et <b>un des 32 segments d'un commun</b> 
 * du LCD physique, correspond a une des lignes d'un segment de la memoire video.
 * 
 */
public class SegmentPhysiqueEtMemoireLcd implements Comparable<SegmentPhysiqueEtMemoireLcd>, Serializable{
	
	private static final long serialVersionUID = -6845625921425574945L;
	
	/** numero du segment physique (32) */
	private int numeroLigneSegment;
	/** numero de la ligne de commun physique (8) */
	private int numeroLigneCommune;
	
	public SegmentPhysiqueEtMemoireLcd(){
	}

	public SegmentPhysiqueEtMemoireLcd(int numeroLigneSegment, int numeroLigneCommune){
		this.numeroLigneSegment = numeroLigneSegment;
		this.numeroLigneCommune = numeroLigneCommune;
	}
	
	public void setNumeroLigneCommune(int numeroLigneCommune) {
		this.numeroLigneCommune = numeroLigneCommune;
	}

	public void setNumeroLigneSegment(int numeroLigneSegment) {
		this.numeroLigneSegment = numeroLigneSegment;
	}

	public int getNumeroLigneCommune() {
		return numeroLigneCommune;
	}

	public int getNumeroLigneSegment() {
		return numeroLigneSegment;
	}

	@Override
	public int compareTo(SegmentPhysiqueEtMemoireLcd segmentLcd) {
		int compare;
		// Orders by common line, then by segment difference, so C1S30 sorts before C2S0 and C2S3
		// before C2S5.
		if(numeroLigneCommune < segmentLcd.numeroLigneCommune)
			compare = -1;
		else if(numeroLigneCommune > segmentLcd.numeroLigneCommune)
			compare = 1;
		else 
			compare=numeroLigneSegment-segmentLcd.numeroLigneSegment;
		return compare;
	}

	@Override
	public boolean equals(Object object){
		boolean equal = false;
		
		if(object==null)
			equal = false;
		else if(this==object)
			equal = true;
		else if(SegmentPhysiqueEtMemoireLcd.class==object.getClass())
		{
			SegmentPhysiqueEtMemoireLcd segmentLcd = (SegmentPhysiqueEtMemoireLcd)object;
			// True exactly when both line numbers match, which agrees with compareTo and hashCode.
			equal = compareTo(segmentLcd)==0;
		}
		
		return equal;
	}

	@Override
	public int hashCode(){
		// Common 2, segment 15 hashes to 77. Distinct cells can collide, since C0S31 and C1S0 both
		// give 31, and equals tells them apart.
		return numeroLigneCommune*31+numeroLigneSegment;
	}
	
	@Override
	public String toString(){
		StringBuilder stringBuilder=new StringBuilder();
		// Produces keys such as C2S15, the form getSegmentPhysiqueLCDV4 expects.
		stringBuilder.append('C');
		stringBuilder.append(numeroLigneCommune);
		stringBuilder.append('S');
		stringBuilder.append(numeroLigneSegment);
		return stringBuilder.toString();
	}
}
