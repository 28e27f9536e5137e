package com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bqpsk;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.commun.mixte.transfertobject.TORuntimeException;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.IEtatEmetteurTO;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.StateSummary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class EtatEmetteurQPSKTO implements IEtatEmetteurTO,Serializable
{
	/**
	 * TreeMap keeps entries sorted by address, so the list copy and toString show transmitters in
	 * ascending address order.
	 */
	private final Map<Integer,EtatUnEmetteurTO> mapEtatUnEmetteur = new TreeMap<Integer,EtatUnEmetteurTO>();
	private int nombrePossible = 0;
	private int nombreDEmetteurConnecte = 0;
	private boolean powerUp = false;
	private boolean problemeMateriel = false;
	private boolean memoryOverflow = false;
	private StatusCountTO statusCount;
	private boolean modeBuffer;
	private final EnumTransmitterModel transmitterModel;
	private static final long serialVersionUID = 1008251262524391706L;


	/** constructeur de copie*/
	public EtatEmetteurQPSKTO(EtatEmetteurQPSKTO etatEmetteur, EnumTransmitterModel transmitterModel)
	{
		this.transmitterModel = transmitterModel;
		for(Map.Entry<Integer, EtatUnEmetteurTO> entry: etatEmetteur.mapEtatUnEmetteur.entrySet()) {
			// Each per-transmitter state goes through clone() instead of the same reference being
			// put into the new map.
			mapEtatUnEmetteur.put(entry.getKey(),(EtatUnEmetteurTO) entry.getValue().clone());
		}
		this.memoryOverflow = etatEmetteur.memoryOverflow;
		this.nombreDEmetteurConnecte = etatEmetteur.nombreDEmetteurConnecte;
		this.nombrePossible = etatEmetteur.nombrePossible;
		this.powerUp = etatEmetteur.powerUp;
		this.problemeMateriel = etatEmetteur.problemeMateriel;
		this.modeBuffer = etatEmetteur.modeBuffer;
		this.statusCount = new StatusCountTO(etatEmetteur.statusCount);
	}

	public EtatEmetteurQPSKTO(EnumTransmitterModel transmitterModel)
	{
		this.transmitterModel = transmitterModel;
	}

	/** switch to buffer or transmitter QPSK 36K(X4) mode
	 * 
	 * @param modeBuffer true to configure device for buffer mode, false for transmitter mode*/
	public void setModeBuffer(boolean modeBuffer)
	{
		this.modeBuffer = modeBuffer;
		// Only transmitter mode forces both counts to 1. Switching to buffer mode leaves the
		// previous counts until they are set explicitly.
		if(!this.modeBuffer)
		{	// mode transmitter: only one can be simultaneously connected
			this.nombrePossible = 1;
			this.nombreDEmetteurConnecte = 1;
		}
	}


	/**
	 * @return une copie de la liste des etats d'emetteurs
	 */
	public List<EtatUnEmetteurTO> getListEtatUnEmetteur()
	{
		// Each call builds a new list, so changing it leaves the map untouched, but its elements
		// are the same objects the map holds.
		synchronized (this)
		{
			return new ArrayList<EtatUnEmetteurTO>(this.mapEtatUnEmetteur.values());
		}
	}


	/** ask whether of not device is switch to or configured for buffer mode*/
	public boolean isModeBuffer()
	{
		return this.modeBuffer;	
	}

	/** nombre d'emetteurs possibles buffers*/
	public int getNombrePossible()
	{
		return(nombrePossible);
	}

	/**modifie le nombre d'emetteurs connectes*/ 
	public void setNombreDEmetteurConnecte(int nombreDEmetteurConnecte) 
	{
		this.nombreDEmetteurConnecte = nombreDEmetteurConnecte; 
	}

	/**retourne le nombre d'emetteurs connectes*/ 
	public int getNombreDEmetteurConnecte()
	{
		return(this.nombreDEmetteurConnecte); 
	}

	/**modifie le nombre d'emeteurs possibles au niveau buffers*/ 
	public void setNombreEmetteurPossible(int pNombrePossible)
	{
		this.nombrePossible = pNombrePossible; 
	}

	/**
	 * @param powerUp the powerUp to set
	 */
	public void setPowerUp(boolean powerUp) {
		this.powerUp = powerUp;
	}

	/**
	 * @return the powerUp
	 */
	public boolean isPowerUp() {
		return powerUp;
	}

	/**
	 * @param problemeMateriel the problemeMateriel to set
	 */
	public void setProblemeMateriel(boolean problemeMateriel) {
		this.problemeMateriel = problemeMateriel;
	}

	/**modifie flag memory overflow*/
	public void setMemoryOverflow(boolean memoryOverflow)
	{
		this.memoryOverflow = memoryOverflow;
	}

	/**memory overflow: TRUE if device has reserved no space for advisory messages*/
	public boolean isMemoryOverflow()
	{
		return this.memoryOverflow;
	}

	/**
	 * @return the problemeMateriel
	 */
	public boolean isProblemeMateriel() {
		return problemeMateriel;
	}

	/**
	 * efface les données sur les emetteurs
	 */
	public void effacerLesEtatEmetteur() 
	{
		synchronized (this) 
		{
			this.mapEtatUnEmetteur.clear();
		}
	}

	/**
	 * retourne l'objet representant l'etat de l'emetteur portant l'adresse
	 * @param adresse adresse de l'emetteur
	 * @return EtatUnEmettteur
	 */
	public EtatUnEmetteurTO getEtatDUnEmetteur(int adresse) {
		// Addresses outside 33..111 are rejected before the map is touched, so this method never
		// creates an entry outside that range.
		if(adresse<33 || adresse>111) throw new TORuntimeException("incorrect transmitter address:"+adresse); 
		synchronized (this) 
		{
			EtatUnEmetteurTO etatUnEmetteur = mapEtatUnEmetteur.get(adresse);
			// The first lookup of a valid address creates and stores a fresh state. This getter
			// therefore never returns null, and it grows the map.
			if ( etatUnEmetteur == null)
			{
				etatUnEmetteur = new EtatUnEmetteurTO(adresse);
				mapEtatUnEmetteur.put(adresse, etatUnEmetteur);
			}
			return etatUnEmetteur;
		}
	}


	/** count of status in buffer device*/
	public StatusCountTO getStatusCount()
	{
		return this.statusCount;
	}

	public void setStatusCount(StatusCountTO statusCount)
	{
		this.statusCount = statusCount;
	}

	/** indique si l'etat des emetteurs est OK*/
	@Override
	public boolean isStateOk() 
	{
		boolean stateOk = true;
		// A hardware problem marks the state not OK whatever the per-transmitter entries say.
		if(isProblemeMateriel())
		{
			stateOk = false;
		} else
		{
			for(EtatUnEmetteurTO etatUnEmetteurTO:this.getListEtatUnEmetteur())
			{
				// A transmitter spoils the state if its loops or the transmitter itself are not
				// OK, or if it is authorised but not connected. An unauthorised transmitter may be
				// disconnected. With no hardware problem and an empty map the state is OK.
				if(etatUnEmetteurTO.isBouclesOk() == false||
						etatUnEmetteurTO.isEmetteurOk() == false||
						(etatUnEmetteurTO.isConnecte() == false && 
						etatUnEmetteurTO.isAutorise()))
					stateOk = false;
			}
		}
		return(stateOk);
	}


	/**
	 * Retourne un resumé de l'etat des emetteurs
	 */
	@Override
	public StateSummary gimeStateSummary()
	{
		int boucleKOCount = 0;
		int emetteurKOCount = 0;
		int disconnecteCount = 0;
		// Unlike isStateOk, every disconnected transmitter is counted here, authorised or not.
		// With a hardware problem all counts stay 0.
		if(!isProblemeMateriel())
		{	// if hardware is out of service
			// all the devices are out of service!
			for(EtatUnEmetteurTO etatUnEmetteurTO:this.getListEtatUnEmetteur())
			{
				if(etatUnEmetteurTO.isBouclesOk() == false) boucleKOCount++;
				if(etatUnEmetteurTO.isEmetteurOk() == false) emetteurKOCount++;
				if(etatUnEmetteurTO.isConnecte() == false) disconnecteCount++;
			}
		} 
		return new StateSummary(isProblemeMateriel(), boucleKOCount, emetteurKOCount, disconnecteCount);
	}


	/**retourne string from EtatEmetteurTO*/
	@Override
	public String toString()
	{
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("begin of transmitter status RF\n");
		stringBuilder.append("\nnumber of possible transmitter=");
		stringBuilder.append(nombrePossible);
		stringBuilder.append("   number of connected transmitter=");
		stringBuilder.append(nombreDEmetteurConnecte);
		stringBuilder.append("\npower up state=");
		stringBuilder.append(powerUp);
		stringBuilder.append("   hardware failure=");
		stringBuilder.append(problemeMateriel);
		stringBuilder.append("   memory overflow=");
		stringBuilder.append(memoryOverflow);
		for(Map.Entry<Integer, EtatUnEmetteurTO> entry: this.mapEtatUnEmetteur.entrySet())
		{
			stringBuilder.append("\nfor transmitter #");
			stringBuilder.append(entry.getKey());
			stringBuilder.append("\n");
			stringBuilder.append(entry.getValue().toString());
		}
		stringBuilder.append("\nend of transmitter status RF\n");
		stringBuilder.append("\nstatus count:\n");
		// statusCount stays null after the one-argument constructor until setStatusCount is
		// called, and StringBuilder then appends "null".
		stringBuilder.append(statusCount);
		String string = stringBuilder.toString();
		return(string);
	}


	@Override
	public EnumTransmitterModel gimeTransmitterModel() {
		return getTransmitterModel();
	}

	public EnumTransmitterModel getTransmitterModel() {
		return transmitterModel;
	}

	public void setInTransmissionStateNotStable() {
		// Only transmitters already in the map are updated. Addresses never requested through
		// getEtatDUnEmetteur have no entry, so they are skipped.
		for(EtatUnEmetteurTO etatUnEmetteur:mapEtatUnEmetteur.values())
		{
			etatUnEmetteur.setInTransmissionStateNotStable();
		}

	}

}
