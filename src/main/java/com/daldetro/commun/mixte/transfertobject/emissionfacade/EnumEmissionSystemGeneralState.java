package com.daldetro.commun.mixte.transfertobject.emissionfacade;

/**
 * Les difrrents etats generaux du systeme de transmission y compris l'interface utilisateur
 */
public enum EnumEmissionSystemGeneralState
{
	STOPPED(false),  //plus d'emission de signal feu (ou il s'agit d'emission d'image rs232), le systeme n'a pas d'utilisateur et pas d'autre action en cours 
	AVAILABLE(false),
	USED_FOR_EMISSION_UNKNOWN_TRANSMISSION_STATE(true),
	USED_FOR_EMISSION_NO_TRANSMISSION(true),
	USED_FOR_EMISSION_TRANSMITTING(true),
	USED_FOR_CONTROL_NO_OPERATION_IN_PROGRESS(false),
	USED_FOR_CONTROL_EMITTING_CONTINUOUS_SIGNAL(false),	
	USED_FOR_CONTROL_RS232_FIBER_LINK_TEST(false),
	USED_FOR_CONTROL_DOWNLOADING_FIRMWARE(false);
	
	/**
	 * Fixed for each constant. Only the three USED_FOR_EMISSION_* states are true. STOPPED,
	 * AVAILABLE and all USED_FOR_CONTROL_* states are false. Any new constant must choose its
	 * value explicitly.
	 */
	private final boolean usedForEmission;
	
	private EnumEmissionSystemGeneralState(boolean usedForEmission)
	{
		this.usedForEmission = usedForEmission;
	}
	
	/**
	 * @return true si l'etat indquique que le systeme est utilise pour de l'emission (partielle ou totale, incluant le fait que les appel a la configuration du materiel sont
	 * en evolution et donc etre dans une impasse ne peut se reconfigurer par les intefaces utilisateurs
	 */
	public boolean isUsedForEmission()
	{
		return usedForEmission;
	}
}
