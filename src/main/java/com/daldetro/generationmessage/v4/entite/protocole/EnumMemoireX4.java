/*
 * Defines the memory slots a message can address, each constant pairing a one-character code with
 * an EnumMemoireX4Type. Fixed arrays per type list the constants in order, and getMemoire(int,
 * type) turns a zero-based index and a type into the constant at that position, or null when the
 * position is empty or out of range. The two String overloads parse the text as hexadecimal or
 * decimal and then call the int version.
 */
package com.daldetro.generationmessage.v4.entite.protocole;

public enum EnumMemoireX4 {

	/**
	 * Codes repeat across types (PRIX_1, COEFF_1, EAN_1 and COMPTEUR_1 all carry '1', and ALPHA_1
	 * shares 'D' with PRIX_D), so a code identifies a constant only together with its type.
	 */
	PRIX_1('1', EnumMemoireX4Type.PRIX),
	PRIX_2('2', EnumMemoireX4Type.PRIX),
	PRIX_3('3', EnumMemoireX4Type.PRIX),
	PRIX_4('4', EnumMemoireX4Type.PRIX),
	PRIX_5('5', EnumMemoireX4Type.PRIX),
	PRIX_6('6', EnumMemoireX4Type.PRIX),
	PRIX_7('7', EnumMemoireX4Type.PRIX),
	PRIX_8('8', EnumMemoireX4Type.PRIX),
	PRIX_9('9', EnumMemoireX4Type.PRIX),
	PRIX_A('A', EnumMemoireX4Type.PRIX),
	PRIX_B('B', EnumMemoireX4Type.PRIX),
	PRIX_C('C', EnumMemoireX4Type.PRIX),
	PRIX_D('D', EnumMemoireX4Type.PRIX),
	PRIX_E('E', EnumMemoireX4Type.PRIX),
	PRIX_F('F', EnumMemoireX4Type.PRIX),

	COEFF_1('1', EnumMemoireX4Type.COEFF),
	COEFF_2('2', EnumMemoireX4Type.COEFF),
	COEFF_3('3', EnumMemoireX4Type.COEFF),
	COEFF_4('4', EnumMemoireX4Type.COEFF),
	COEFF_5('5', EnumMemoireX4Type.COEFF),
	COEFF_6('6', EnumMemoireX4Type.COEFF),
	COEFF_7('7', EnumMemoireX4Type.COEFF),
	COEFF_8('8', EnumMemoireX4Type.COEFF),
	COEFF_9('9', EnumMemoireX4Type.COEFF),
	COEFF_A('A', EnumMemoireX4Type.COEFF),
	COEFF_B('B', EnumMemoireX4Type.COEFF),
	COEFF_C('C', EnumMemoireX4Type.COEFF),
	COEFF_D('D', EnumMemoireX4Type.COEFF),
	COEFF_E('E', EnumMemoireX4Type.COEFF),
	COEFF_F('F', EnumMemoireX4Type.COEFF),

	EAN_1('1', EnumMemoireX4Type.EAN),
	EAN_2('2', EnumMemoireX4Type.EAN),
	EAN_3('3', EnumMemoireX4Type.EAN),
	EAN_4('4', EnumMemoireX4Type.EAN),
	EAN_5('5', EnumMemoireX4Type.EAN),
	EAN_6('6', EnumMemoireX4Type.EAN),
	EAN_7('7', EnumMemoireX4Type.EAN),
	EAN_8('8', EnumMemoireX4Type.EAN),
	EAN_9('9', EnumMemoireX4Type.EAN),
	EAN_A('A', EnumMemoireX4Type.EAN),
	EAN_B('B', EnumMemoireX4Type.EAN),
	EAN_C('C', EnumMemoireX4Type.EAN),
	EAN_D('D', EnumMemoireX4Type.EAN),
	EAN_E('E', EnumMemoireX4Type.EAN),
	EAN_F('F', EnumMemoireX4Type.EAN),

	COMPTEUR_1('1', EnumMemoireX4Type.COMPTEUR),
	COMPTEUR_2('2', EnumMemoireX4Type.COMPTEUR),
	COMPTEUR_3('3', EnumMemoireX4Type.COMPTEUR),
	COMPTEUR_4('4', EnumMemoireX4Type.COMPTEUR),

	ALPHA_1('D', EnumMemoireX4Type.ALPHA),
	ALPHA_2('E', EnumMemoireX4Type.ALPHA),
	ALPHA_3('F', EnumMemoireX4Type.ALPHA),

	RIEN('0', EnumMemoireX4Type.RIEN),

	;

	// Alpha memories only exist at indexes 12 to 14 (values D to F)
	public final static EnumMemoireX4[] MEMORY_ALPHA = new EnumMemoireX4[] { null, null, null, null, null, null, null,
		null, null, null, null, null, ALPHA_1, ALPHA_2, ALPHA_3, };

	/**
	 * The position in each array is the zero-based index getMemoire reads: index 0 gives PRIX_1
	 * (code '1') and index 14 gives PRIX_F.
	 */
	public final static EnumMemoireX4[] MEMORY_PRICE = new EnumMemoireX4[] { PRIX_1, PRIX_2, PRIX_3, PRIX_4, PRIX_5,
		PRIX_6, PRIX_7, PRIX_8, PRIX_9, PRIX_A, PRIX_B, PRIX_C, PRIX_D, PRIX_E, PRIX_F, };

	public final static EnumMemoireX4[] MEMORY_COEFF = new EnumMemoireX4[] { COEFF_1, COEFF_2, COEFF_3, COEFF_4,
		COEFF_5, COEFF_6, COEFF_7, COEFF_8, COEFF_9, COEFF_A, COEFF_B, COEFF_C, COEFF_D, COEFF_E, COEFF_F
		};

	public final static EnumMemoireX4[] MEMORY_EAN = new EnumMemoireX4[] { EAN_1, EAN_2, EAN_3, EAN_4, EAN_5,
		EAN_6, EAN_7, EAN_8, EAN_9, EAN_A, EAN_B, EAN_C, EAN_D, EAN_E, EAN_F };
	
	/**
	 * There are only four counter slots, so getMemoire returns null for COMPTEUR with any index
	 * above 3.
	 */
	public final static EnumMemoireX4[] MEMORY_COMPTEUR = new EnumMemoireX4[] { COMPTEUR_1, COMPTEUR_2, COMPTEUR_3, COMPTEUR_4 };
	
	/**
	 * The same constant as MEMORY_PRICE[0].
	 */
	public final static EnumMemoireX4 MAIN_PRICE = PRIX_1;

	/**
	 * Together with memoryType, this is fixed for each constant by its constructor call and has no
	 * setter.
	 */
	private char value;
	private EnumMemoireX4Type memoryType;
	
	public enum EnumMemoireX4Type { PRIX, COEFF, EAN, COMPTEUR, ALPHA, RIEN;	}

	
	private EnumMemoireX4(char p_value, EnumMemoireX4Type memoryType) {
		
		this.value = p_value;
		this.memoryType = memoryType;
	}

	
	public char getValue() {
		
		return this.value;
	}


	public EnumMemoireX4Type getMemoryType() {
		
		return this.memoryType;
	}

	
	/**
	 * Parses the text as hexadecimal, so "C" gives 12, which for ALPHA selects MEMORY_ALPHA[12] =
	 * ALPHA_1. Null or empty text returns null, and text that is not hex makes Integer.parseInt
	 * throw NumberFormatException.
	 */
	public static EnumMemoireX4 getMemoireWithAlphaValue(String p_valeur, EnumMemoireX4Type p_typeMemoire) {
		
		if (null != p_valeur && ! "".equals(p_valeur)) {
			
			int index = Integer.parseInt(p_valeur, 16);
			
			return getMemoire(index, p_typeMemoire);
		}
		
		return null;
	}

	
	/**
	 * Same as the hexadecimal form but parses decimal, so "10" is index 10 (PRIX_B for PRIX),
	 * while "A" throws NumberFormatException.
	 */
	public static EnumMemoireX4 getMemoire(String p_valeur, EnumMemoireX4Type p_typeMemoire) {
		
		if (null != p_valeur && ! "".equals(p_valeur)) {
			
			int index = Integer.parseInt(p_valeur, 10);
			
			return getMemoire(index, p_typeMemoire);
		}
		
		return null;
	}

	
	/**
	 * Returns null when the index falls outside that type's array. For ALPHA it also returns null
	 * at indexes 0 to 11, which hold null. RIEN ignores the index. A null type throws
	 * NullPointerException from the switch on an enum.
	 */
	public static EnumMemoireX4 getMemoire(int p_index, EnumMemoireX4Type p_typeMemoire) {
		
		switch (p_typeMemoire) {

			case COMPTEUR :

				if (p_index >= 0 && p_index < EnumMemoireX4.MEMORY_COMPTEUR.length) {
					
					return EnumMemoireX4.MEMORY_COMPTEUR[p_index];
				}
				
				break;
				
			case EAN :

				if (p_index >= 0 && p_index < EnumMemoireX4.MEMORY_EAN.length) {
					
					return EnumMemoireX4.MEMORY_EAN[p_index];
				}
				
				break;
				
			case PRIX :
				
				if (p_index >= 0 && p_index < EnumMemoireX4.MEMORY_PRICE.length) {
					
					return EnumMemoireX4.MEMORY_PRICE[p_index];
				}
				break;
				
			case COEFF :
				
				if (p_index >= 0 && p_index < EnumMemoireX4.MEMORY_COEFF.length) {
					
					return EnumMemoireX4.MEMORY_COEFF[p_index];
				}
				break;

			case ALPHA :
				
				if (p_index >= 0 && p_index < EnumMemoireX4.MEMORY_ALPHA.length) {
					
					return EnumMemoireX4.MEMORY_ALPHA[p_index];
				}
				break;
				
			case RIEN :
			
				return EnumMemoireX4.RIEN;
		}
		
		// Reached after any out-of-range break.
		return null;
	}

}
