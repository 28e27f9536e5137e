/*
 * Carries an RF status reply whose per-transmitter entries live in a LesStatusRFDataBQPSK1
 * collection. The four-int constructor only stores the raw status words. They are added to the
 * collection, under the destination address, when setAdresseDestinataire is called later. The add
 * and remove methods let callers fill or trim the collection directly, and equals and hashCode
 * look only at that collection.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data;

import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.AbstractReponsePositiveDataBQPSK1;

/**
 * Réponse de status RF des émetteurs
 */
public class StatusRFReponseDataBQPSK1 extends AbstractReponsePositiveDataBQPSK1
{
    private final LesStatusRFDataBQPSK1 statusRFData = new LesStatusRFDataBQPSK1();
    private final boolean singleStatus;
    private final int status1;
    private final int status2;
    private final int status3;
    private final int status4;
    
    public StatusRFReponseDataBQPSK1(int adresseExpediteur, int numeroPaquetPC, int checkSumPaquetPC, byte[] pacquet)
    {
	super(adresseExpediteur, numeroPaquetPC, checkSumPaquetPC, pacquet);
	// The -1 values mark the statuses as unused, and singleStatus false stops
	// setAdresseDestinataire from adding them.
	this.singleStatus = false;
	this.status1 = -1;
	this.status2 = -1;
	this.status3 = -1;
	this.status4 = -1;
    }

    public StatusRFReponseDataBQPSK1(int adresseExpediteur, int numeroPaquetPC, int checkSumPaquetPC, byte[] pacquet, 
	    int status1, int status2, int status3, int status4)
    {
	super(adresseExpediteur, numeroPaquetPC, checkSumPaquetPC, pacquet);
	this.singleStatus = true;
	this.status1 = status1;
	this.status2 = status2;
	this.status3 = status3;
	this.status4 = status4;
    }

    @Override
    public void setAdresseDestinataire(int adresseDestinataire)
    {
	super.setAdresseDestinataire(adresseDestinataire);
	// Until this runs, a reply built with the four statuses has no entry for them in the
	// collection. Each call adds the stored statuses under the address passed in.
	if (singleStatus)
	{
	    add(status1, status2, status3, status4, adresseDestinataire);
	}
    }
    
    public void add(int adresseEmetteur)
    {
	statusRFData.add(adresseEmetteur);
    }
    
    public void add(int pStatus1, int pStatus2, int pStatus3, int pStatus4, int adresseEmetteur)
    {
	statusRFData.add(pStatus1, pStatus2, pStatus3, pStatus4, adresseEmetteur);
    }
    
    public void remove(int adresseEmetteur)
    {
	statusRFData.remove(adresseEmetteur);
    }
    
    public LesStatusRFDataBQPSK1 getStatusRFData()
    {
	return statusRFData;
    }

    @Override
    public boolean equals(Object obj)
    {
	boolean equals = false;
	
	if (obj == this)
	{
	    equals = true;
	}
	else if (obj instanceof StatusRFReponseDataBQPSK1)
	{
	    StatusRFReponseDataBQPSK1 data = (StatusRFReponseDataBQPSK1)obj;
	    // Only the status collection is compared, not the parent's packet fields, which keeps this
	    // consistent with hashCode below.
	    equals = statusRFData.equals(data.getStatusRFData());
	}
	
	return equals;
    }

    @Override
    public int hashCode()
    {
	final int prime = 31;
	int result = 1;
	result = prime * result + ((statusRFData == null) ? 0 : statusRFData.hashCode());
	return result;
    }
    
    @Override
    public String toString()
    {
        StringBuilder stringBuilder = new StringBuilder();
        
        stringBuilder.append("RF status\n");
        stringBuilder.append(statusRFData.toString());
        stringBuilder.append('\n');
        stringBuilder.append(super.toString());
    	
        return stringBuilder.toString();
    }
}
