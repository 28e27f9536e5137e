/*
 * Pairs one physical LCD segment with the memory bit that drives it. MapSegmentV4 fills both held
 * parts through the forwarding setters, one instance per resource line.
 */
package com.daldetro.commun.mixte.referenciel.etiquette;

// un des segments a afficher du LCD physique.
public class SegmentPhysiqueLCDV4 {
	
	private final SegmentPhysiqueEtMemoireLcd segmentPhysiqueLcd;
	
	private final BitMemoire bitMemoire;
	
	public SegmentPhysiqueLCDV4(){
		segmentPhysiqueLcd = new SegmentPhysiqueEtMemoireLcd();
		bitMemoire = new BitMemoire();
	}

	public void setAdresseQuartet(int adresseQuartet) {
		bitMemoire.setAdresseQuartet(adresseQuartet);
	}

	public void setNumeroBitDansQuartet(int numeroBitDansQuartet) {
		bitMemoire.setNumeroBitDansQuartet(numeroBitDansQuartet);
	}

	public void setNumeroLigneCommune(int numeroLigneCommune) {
		segmentPhysiqueLcd.setNumeroLigneCommune(numeroLigneCommune);
	}

	public void setNumeroLigneSegment(int numeroLigneSegment) {
		segmentPhysiqueLcd.setNumeroLigneSegment(numeroLigneSegment);
	}

	/**
	 * Returns the held object rather than a copy, so changes made through it alter this mapping.
	 */
	public BitMemoire getBitMemoire() {
		return bitMemoire;
	}

	public SegmentPhysiqueEtMemoireLcd getSegmentPhysiqueLcd() {
		return segmentPhysiqueLcd;
	}

	@Override
	public String toString(){
		// Joins both parts with a semicolon, giving the same layout MapSegmentV4 parses, such as
		// X0A:3;C2S15.
		StringBuilder stringBuilder=new StringBuilder();
		stringBuilder.append(bitMemoire.toString());
		stringBuilder.append(';');
		stringBuilder.append(segmentPhysiqueLcd.toString());
		return stringBuilder.toString();
	}

}
