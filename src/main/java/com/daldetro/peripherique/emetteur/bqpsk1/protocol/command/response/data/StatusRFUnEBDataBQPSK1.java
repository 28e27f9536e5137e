package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data;

/**
 * Status of one emitter, decoded from raw status words by bit masks. A disconnected instance has
 * all statuses at 0, and every accessor that calls assertConnecte throws IllegalStateException on
 * it.
 */
public class StatusRFUnEBDataBQPSK1
{
    private final int adresseExpediteur;
    private int adresseDestinataire;
    private final boolean deconnecte;
    private final Exception deconnectedTrace;
    private final int status1;
    private final int status2;
    private final int status3;
    private final int status4;

    public StatusRFUnEBDataBQPSK1(int adresseExpediteur)
    {
	deconnecte = true;
	// Records the stack where the disconnected instance was built, so getDeconnectedTrace can show
	// its origin.
	deconnectedTrace = new Exception("set deconnected trace");
	this.adresseExpediteur = adresseExpediteur;
	this.status1 = 0;
	this.status2 = 0;
	this.status3 = 0;
	this.status4 = 0;
    }
    
    public StatusRFUnEBDataBQPSK1(int status1, int status2, int status3, int status4, int adresseExpediteur)
    {
	deconnecte = false;
	deconnectedTrace = null;
	this.status1 = status1;
	this.status2 = status2;
	this.status3 = status3;
	this.status4 = status4;
	this.adresseExpediteur = adresseExpediteur;
    }
    
    public boolean isDeconnecte()
    {
       return deconnecte;
    }
    
    public Exception getDeconnectedTrace()
    {
	return deconnectedTrace;
    }
    
    public int getAdresseExpediteur()
    {
    	return adresseExpediteur;
    }
    
    public int getAdresseDestinataire()
    {
    	return adresseDestinataire;
    }
    
    public void setAdresseDestinataire(int adresseDestinataire)
    {
    	this.adresseDestinataire = adresseDestinataire;
    }
    
    /**
     * @return true si au moins une boucle a une erreur
     */
    public boolean isBoucleErreur()
    {
	assertConnecte();
    	// Low six bits of status1: bits 0-2 are loop 1 errors and bits 3-5 are loop 2 errors. For
    	// example, 0x09 means low current on both loops, so this returns true.
    	return (status1 & 0x3f) != 0;
    }
    
    /**
     * @return true si toutes les boucles sont OK
     */
    public boolean isBouclesOk()
    {
	assertConnecte();
    	return (status1 & 0x3f) == 0;
    }
    
    /**
     * @return true si la boucle 1 a un current power faible
     */
    public boolean isBoucle1Erreur1LowCurrent()
    {
	assertConnecte();
    	return (status1 & 1) == 1;
    }
    
    /**
     * @return true si la boucle 1 a un current power trop fort
     */
    public boolean isBoucle1Erreur2HighCurrent()
    {
	assertConnecte();
    	return (status1 & 2) == 2;
    }
    
    /**
     * @return true si la boucle 1 a une fuite de courant
     */
    public boolean isBoucle1Erreur3CurrentLeak()
    {
	assertConnecte();
    	return (status1 & 4) == 4;
    }
    
    /**
     * @return true si la boucle 2 a un courant trop bas
     */
    public boolean isBoucle2Erreur1LowCurrent()
    {
	assertConnecte();
    	return (status1 & 8) == 8;
    }
    
    /**
     * @return true si la boucle 2 a une courant trop fort
     */
    public boolean isBoucle2Erreur2HighCurrent()
    {
	assertConnecte();
    	return (status1 & 0x10) == 0x10;
    }
    
    /**
     *  @return true si la boucle 2 a une fuite de courant
     */
    public boolean isBoucle2Erreur3CurrentLeak()
    {
	assertConnecte();
    	return (status1 & 0x20) == 0x20;
    }
    
    /**
     * @return le numéro de la boucle en cours, 0, 1 ou 2
     */
    public int boucleEnCours()
    {
	assertConnecte();
	int boucleEnCours;
	// Bit 0 is tested before bit 1, so when both are set the result is 1.
	if ((status2 & 1) == 1)
	{
	    boucleEnCours = 1;
	}
	else if ((status2 & 2) == 2)
	{
	    boucleEnCours = 2;
	}
	else
	{
	    boucleEnCours = 0;
	}
    	return boucleEnCours;
    }
    
    /**
     * @return true si l'émetteur est en émission, d'après le status 2 seul
     */
    public boolean getEstEnEmission()
    {
	// There is no connection check, so a disconnected instance returns false here instead of
	// throwing.
	return (status2 & 4) == 4;
    }
    
    /**
     * @return true si l'émetteur est en émission XSK 36K
     * 	si le status 4 vaut -1 (absent), seul le status 2 est consulté
     */
    public boolean getEstEnEmissionXSK36K()
    {
	assertConnecte();
    	boolean estEnEmissionXSK36K;
    	
    	// -1 marks status4 as absent. When it is present, bit 0x02 is XSK 36K and bit 0x01 is FSK
    	// 38K4, each combined with the transmitting bit 0x04 of status2. For example, status2=0x04
    	// and status4=0x01 give XSK false and FSK true.
    	if (status4 == -1)
    	{
    		estEnEmissionXSK36K = (status2 & 4) == 4; 	
    	}
    	else
    	{
        	estEnEmissionXSK36K = ((status2 & 4) == 4 && (status4 & 2) == 2);
    	}
    	
    	return estEnEmissionXSK36K;
    }
    
    /**
     * @return true si l'émetteur est en émission FSK 38K4
     * 	false si le status 4 vaut -1 (absent)
     */    
    public boolean getEstEnEmissionFSK38K4()
    {
	assertConnecte();
	boolean estEnEmissionFSK38K4;
	
	if (status4 == -1)
	{
		estEnEmissionFSK38K4 = false; 	
	}
	else
	{
    	estEnEmissionFSK38K4 = ((status2 & 4) == 4 && (status4 & 1) == 1);
	}
	
	return estEnEmissionFSK38K4;
    }

    /**
     * @return true si la mémoire n'est pas vide et que l'émetteur n'est pas en émission
     */
    public boolean dataReadyToBeTransmitted()
    {
	// This has no check of its own, but isMemoireVide is called first, so a disconnected instance
	// still throws.
	return isMemoireVide() == false && (status2 & 4) == 0;
    }
    
    /**
     * @return true si des données sont prêtes pour une émission XSK 36K
     * 	si le status 4 vaut -1 (absent), revient à dataReadyToBeTransmitted()
     */
    public boolean dataReadyToBeTransmittedXSK36K()
    {
	assertConnecte();
    	boolean dataReadyToBeTransmittedXSK36K;
    	
    	if (status4 == -1)
    	{
    		dataReadyToBeTransmittedXSK36K = isMemoireVide() == false && (status2 & 4) == 0; 	
    	}
    	else
    	{
        	// With status4 present the memory-empty bit is ignored; readiness comes from status4
        	// bit 0x02 alone, plus not transmitting.
        	dataReadyToBeTransmittedXSK36K = ((status2 & 4) == 0 && (status4 & 2) == 2);
    	}
    	
    	return dataReadyToBeTransmittedXSK36K;
    }
    
    /**
     * @return true si des données sont prêtes pour une émission FSK 38K4
     * 	false si le status 4 vaut -1 (absent)
     */
    public boolean dataReadyToBeTransmittedFSK38K4()
    {
	assertConnecte();
	boolean dataReadyToBeTransmittedFSK38K4;
	
	if (status4 == -1)
	{
		dataReadyToBeTransmittedFSK38K4 = false; 	
	}
	else
	{
    	dataReadyToBeTransmittedFSK38K4 = ((status2 & 4) == 0 && (status4 & 1) == 1);
	}
	
	return dataReadyToBeTransmittedFSK38K4;
    }

    /**
     * @return true si l'émetteur n'a pas de problèmes
     */
    public boolean isEmetteurOk()
    {
	assertConnecte();
    	return (status2 & 8) == 8;
    }
    
    /**
     * @return true si l'émetteur est en émission continue
     */
    public boolean isEnEmissionContinue()
    {
	assertConnecte();
    	return (status2 & 0x10) == 0x10;
    }
    
    /**
     * @return true si la mémoire de l'émetteur est vide
     */
    public boolean isMemoireVide()
    {
	assertConnecte();
    	return (status2 & 0x20) == 0x20;
    }
    
    /**
     * @return le compteur d'émissions
     */
    public int compteurEmission()
    {
	assertConnecte();
    	// Only the low six bits count, so the counter is in the range 0 to 63.
    	return status3 & 0x3f;
    }

    private void assertConnecte()
    {
    	if (deconnecte)
    	{
    	    throw new IllegalStateException("no status RF knew, disconnected");
    	}
    }
    
    @Override
    public boolean equals(Object obj)
    {
    	boolean equals = false;
    	if (obj == this)
    	{
    		equals = true;
    	}
    	else if (obj instanceof StatusRFUnEBDataBQPSK1)
		{
    		StatusRFUnEBDataBQPSK1 data = (StatusRFUnEBDataBQPSK1) obj;
    		// status4 and the destination address take no part in equality. hashCode uses the same
    		// five fields.
    		equals = status1 == data.status1 
				&& status2 == data.status2
				&& status3 == data.status3
				&& adresseExpediteur == data.adresseExpediteur
				&& deconnecte == data.deconnecte;
		}
    	
    	return equals;
    }
    
    @Override
    public int hashCode()
    {
    	final int prime = 31;
    	int result = 1;
    	result = prime * result + status1;
    	result = prime * result + status2;
    	result = prime * result + status3;
    	result = prime * result + adresseExpediteur;
    	// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
    	result = prime * result + (deconnecte ? 1231 : 1237);
    	return result;
    }

    @Override
    public String toString()
    {
    	StringBuilder builder = new StringBuilder();
    	
    	builder.append("Status RF emetteur #");
    	builder.append(adresseExpediteur);
    	
    	if (deconnecte)
    	{
    	    builder.append("disconnected");
    	}
    	else
    	{
	    	builder.append("\nmemory empty=");
	    	builder.append(isMemoireVide());
	    	builder.append("\nin transmission=");
	    	builder.append(getEstEnEmission());
	    	builder.append("\nin transmision XSK 36K=");
	    	builder.append(getEstEnEmissionXSK36K());
	    	builder.append("\nin transmision FSK 38K4=");
	    	builder.append(getEstEnEmissionFSK38K4());
	    	builder.append("\ndata ready for XSK 36K transmission=");
	    	builder.append(dataReadyToBeTransmittedXSK36K());
	    	builder.append("\ndata ready for FSK 38K4 transmission=");
	    	builder.append(dataReadyToBeTransmittedFSK38K4());
	    	builder.append("\nin continous signal transmission=");
	    	builder.append(isEnEmissionContinue());
	    	builder.append("\nloop ok=");
	    	builder.append(isBouclesOk());
	    	builder.append("\nloop 1 error 1, low current=");
	    	builder.append(isBoucle1Erreur1LowCurrent());
	    	builder.append("\nloop 1 error 2, high current=");
	    	builder.append(isBoucle1Erreur2HighCurrent());
	    	builder.append("\nloop 1 error 3, current leak=");
	    	builder.append(isBoucle1Erreur3CurrentLeak());
	    	builder.append("\nloop 2 error 1=");
	    	builder.append(isBoucle2Erreur1LowCurrent());
	    	builder.append("\nloop 2 error 2=");
	    	builder.append(isBoucle2Erreur2HighCurrent());
	    	builder.append("\nloop 2 error 3=");
	    	builder.append(isBoucle2Erreur3CurrentLeak());
	    	builder.append("\ncurrent loop=");
	    	builder.append(boucleEnCours());
	    	builder.append("\nemiter ok=");
	    	builder.append(isEmetteurOk());
	    	builder.append("\nemission counter=");
	    	builder.append(compteurEmission());
    	}
    	
    	return builder.toString();
    }
}
