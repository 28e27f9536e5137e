package com.daldetro.commun.mixte.referenciel.article;

/**
 * item bar code types.
 * 
 */
public enum EnumTypeCodeArticle {

	/** european code description*/
	EAN("A", false, null),
	
	/**
	 * The third argument is the identity of the type with the same symbology on the other PLU
	 * side. For example, CIP39 "B" points to PLU_CODE39 "H". PZN also points to "H", but "H"
	 * points back to "B".
	 */
	CIP39("B",false, "H"),
	APB("C", false, "I"),
	UPC("D", false, null),
	
	PLU("E", true, null),
	PLU_2I5("F", true, "J"),
	PLU_CODE128("G", true, null),
	PLU_CODE39("H", true, "B"),
	PLU_MSI("I", true, "C"),	
	
	ITF14("J", false, "F"),
	PZN("K", false, "H"), 
	
	/**
	 * INCONNU is the value valueForIdentity falls back to for any unmatched or null identity.
	 */
	INCONNU("?", false, null); 
	
	/** tag for item code */
	private final String identity;
	/** true if have a PLU code is symbology */
	private final boolean aPLUCode;
	
	private final String identityForSameBCSymbology;
	
	/**
	 *  private constructor for enum.
	 * @param identity identity in base
	 * @param pluCode true if have plu code
	 * @param identityForSameBCSymbology bar code have same symbology but PLU or non PLU code
	 */
	private EnumTypeCodeArticle(String identity, boolean pluCode, String identityForSameBCSymbology){
		this.identity = identity;
		this.aPLUCode = pluCode;
		this.identityForSameBCSymbology = identityForSameBCSymbology;
	}
	
	/**
	 * @param identity tag identity
	 * @return EnumTypeCodeArticle enum object have tag identity
	 */
	public static EnumTypeCodeArticle valueForIdentity(String identity){
		// This is a linear search. A null or unlisted identity returns INCONNU, never null.
		EnumTypeCodeArticle enumTypeCodeArticle = INCONNU;
		for(EnumTypeCodeArticle type : EnumTypeCodeArticle.values()){
			if(type.identity.equals(identity)){
				enumTypeCodeArticle = type;
				break;
			}
		}
		return enumTypeCodeArticle;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Enum#toString()
	 */
	@Override
	public String toString(){
		// This returns the identity tag ("A", not "EAN"), so any string conversion yields the tag.
		return identity;
	}

	public String getIdentity() {
		return identity;
	}
	
	public boolean isPLUCode(){
		return aPLUCode;
	}
	
	/**
	 * bar code have same symbology but PLU or non PLU code.
	 * ex : ITF14(J, false) and PLU_2I5(F, true) have same symbologie 2 of 5 (2i5)
	 * @return EnumTypeCodeArticle have same symbology or null
	 */
	public EnumTypeCodeArticle getTypeCodeArticleForSameBCSymbology() {
		// It is null when there is no counterpart. For example, PLU_MSI gives
		// valueForIdentity("C"), which is APB.
		return null == identityForSameBCSymbology ? null : valueForIdentity(identityForSameBCSymbology);
	}
}
