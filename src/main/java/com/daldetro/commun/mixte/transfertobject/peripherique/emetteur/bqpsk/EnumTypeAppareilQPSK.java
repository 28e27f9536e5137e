package com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bqpsk;

import com.daldetro.commun.mixte.transfertobject.TORuntimeException;

/** type of device*/
public enum EnumTypeAppareilQPSK
{
	/** 120W transmitter*/
	EMETTEUR_120W(true),
	/** 60W transmitter*/
	EMETTEUR_60W(true),
	/** 0W transmitter*/
	EMETTEUR_0W(true),
	/** buffer*/
	BUFFER(false),
	/** 120W dual mode transmitter*/
	DUAL_MODE_120W_TRANSMITTER(true),
	/** 60W dual mode transmitter*/
	DUAL_MODE_60W_TRANSMITTER(true),
	/** 0W dual mode transmitter*/
	DUAL_MODE_0W_TRANSMITTER(true),
	/** dual mode buffer*/
	DUAL_MODE_BUFFER(false),
	/** unknow type*/
	INCONNU(false),
	/** unknow dual mode type*/
	UNKNOW_DUAL_MODE(false);
	
	/**
	 * Only the transmitter constants pass true; buffers and both unknown types report false from
	 * getEstEmetteur.
	 */
	private boolean estEmetteur;
	
	private EnumTypeAppareilQPSK(boolean estEmetteur)
	{
		this.estEmetteur = estEmetteur;
	}

	/** return true if the device is a transmitter*/
	public boolean getEstEmetteur()
	{
		return estEmetteur;
	}
	
	@Override
	public String toString()
	{
		String nom;
		// The default branch cannot be reached while every constant has its case. A constant added
		// without a case here makes toString throw TORuntimeException instead of returning a name.
		switch(this)
		{
			case EMETTEUR_120W:
				nom = "120W transmitter";
				break;
			case EMETTEUR_60W:
				nom = "60W transmitter";
				break;
			case EMETTEUR_0W:
				nom = "0W transmitter";
				break;
			case BUFFER:
				nom = "buffer";
				break;
			case DUAL_MODE_120W_TRANSMITTER:
				nom = "120W dual mode transmitter";
				break;
			case DUAL_MODE_60W_TRANSMITTER:
				nom = "60W dual mode transmitter";
				break;
			case DUAL_MODE_0W_TRANSMITTER:
				nom = "0W dual mode transmitter";
				break;
			case DUAL_MODE_BUFFER:
				nom = "dual mode buffer";
				break;
			case INCONNU:
				nom = "unknow FSK/QPSK 36K (X4) type";
				break;
			case UNKNOW_DUAL_MODE:
				nom = "unknow dual mode type";
				break;
			default:
				throw new TORuntimeException("unknow device type");
		}
		return(nom);
	}
}
