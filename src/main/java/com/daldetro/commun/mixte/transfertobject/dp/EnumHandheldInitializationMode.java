package com.daldetro.commun.mixte.transfertobject.dp;

/**
 * Mode d'initialisation des terminaux portable.
 */
public enum EnumHandheldInitializationMode
{
	
	/** Le mode normale, l'initialisation entre la base et le terminal se fait par radio. */
	RADIO,
	/** Le mode universal, l'initialisation entre la base et le terminal se fait par onde universal (porte etiquettes) */ 
	UNIVERSAL;

}
