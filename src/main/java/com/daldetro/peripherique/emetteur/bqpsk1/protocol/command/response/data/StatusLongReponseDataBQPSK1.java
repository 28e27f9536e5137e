/*
 * Holds a decoded long status reply from a transmitter: firmware version, device type, link
 * status, RF status and a response state, on top of the packet fields kept by the parent class.
 * The constructor turns the raw device-type code into an EnumTypeAppareilQPSK.
 * setAdresseDestinataire passes the destination address down to the link and RF status objects, so
 * all three carry the same address. equals first defers to the parent class, then compares every
 * field declared here.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data;

import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bqpsk.EnumTypeAppareilQPSK;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.AbstractReponsePositiveDataBQPSK1;

public class StatusLongReponseDataBQPSK1 extends AbstractReponsePositiveDataBQPSK1
{
	private String versionLogiciel;
	private EnumTypeAppareilQPSK typeAppareilQPSK;
	private StatusLiaisonDataBQPSK1 statusLiaison;
	private StatusRFUnEBDataBQPSK1 statusRF;
	private EtatReponseData etatReponseData;
	
	public StatusLongReponseDataBQPSK1(int adresseExpediteur, int numeroPaquetPc, int checkSumPaquetPc, byte[] pacquet, String versionLogiciel, int typeAppareil, StatusLiaisonDataBQPSK1 statusLiaison, StatusRFUnEBDataBQPSK1 statusRF, EtatReponseData etatReponseData)
	{
		super(adresseExpediteur, numeroPaquetPc, checkSumPaquetPc, pacquet);

		this.versionLogiciel = versionLogiciel;
		
		// Bit 0x20 chooses between the single-mode and dual-mode families. Every branch assigns
		// typeAppareilQPSK, so it is never null afterwards, which hashCode and equals rely on.
		if ((typeAppareil & 0x20) == 0)
		{
			// Without bit 0x20 the whole value is matched, so any other set bit gives INCONNU:
			// 0x01 gives EMETTEUR_60W but 0x41 gives INCONNU, and code 2 is unmapped too.
			switch (typeAppareil)
			{
			case (0):
				typeAppareilQPSK = EnumTypeAppareilQPSK.EMETTEUR_0W;
				break;
			case (1):
				typeAppareilQPSK = EnumTypeAppareilQPSK.EMETTEUR_60W;
				break;
			case (3):
				typeAppareilQPSK = EnumTypeAppareilQPSK.EMETTEUR_120W;
				break;
			case (4):
				typeAppareilQPSK = EnumTypeAppareilQPSK.BUFFER;
				break;
			default:
				typeAppareilQPSK = EnumTypeAppareilQPSK.INCONNU;
			}
		}
		else
		{
			// With bit 0x20 set, only the low four bits are matched and the rest are ignored: 0x21
			// and 0x31 both give DUAL_MODE_60W_TRANSMITTER, while 0x22 gives INCONNU.
			switch (typeAppareil & 0x0f)
			{
			case (0):
				typeAppareilQPSK = EnumTypeAppareilQPSK.DUAL_MODE_0W_TRANSMITTER;
				break;
			case (1):
				typeAppareilQPSK = EnumTypeAppareilQPSK.DUAL_MODE_60W_TRANSMITTER;
				break;
			case (3):
				typeAppareilQPSK = EnumTypeAppareilQPSK.DUAL_MODE_120W_TRANSMITTER;
				break;
			case (4):
				typeAppareilQPSK = EnumTypeAppareilQPSK.DUAL_MODE_BUFFER;
				break;
			default:
				typeAppareilQPSK = EnumTypeAppareilQPSK.INCONNU;
			}
		}
		
		this.statusLiaison = statusLiaison;
		this.statusRF = statusRF;
		this.etatReponseData = etatReponseData;
	}
	
	@Override
	public void setAdresseDestinataire(int adresseDestinataire)
	{
		// The same address is written on this reply and on both nested status objects; a null
		// statusLiaison or statusRF makes this throw NullPointerException.
		super.setAdresseDestinataire(adresseDestinataire);
		statusLiaison.setAdresseDestinataire(adresseDestinataire);
		statusRF.setAdresseDestinataire(adresseDestinataire);
	}

	public StatusLiaisonDataBQPSK1 getStatusLiaison()
	{
		return statusLiaison;
	}

	public StatusRFUnEBDataBQPSK1 getStatusRF()
	{
		return statusRF;
	}

	public EnumTypeAppareilQPSK getTypeAppareil()
	{
		return typeAppareilQPSK;
	}
	
	public EtatReponseData getEtatReponseData()
	{
		return etatReponseData;
	}

	public String getVersionLogiciel()
	{
		return versionLogiciel;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((etatReponseData == null) ? 0 : etatReponseData.hashCode());
		result = prime * result + ((statusLiaison == null) ? 0 : statusLiaison.hashCode());
		result = prime * result + ((statusRF == null) ? 0 : statusRF.hashCode());
		// No null guard is needed because the constructor assigns typeAppareilQPSK on every path.
		result = prime * result + typeAppareilQPSK.hashCode();
		result = prime * result + ((versionLogiciel == null) ? 0 : versionLogiciel.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		// The parent comparison runs first, so replies the parent class considers different are
		// unequal even when every status field here matches.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		StatusLongReponseDataBQPSK1 other = (StatusLongReponseDataBQPSK1) obj;
		if (etatReponseData == null)
		{
			if (other.etatReponseData != null)
				return false;
		}
		else if (!etatReponseData.equals(other.etatReponseData))
			return false;
		if (statusLiaison == null)
		{
			if (other.statusLiaison != null)
				return false;
		}
		else if (!statusLiaison.equals(other.statusLiaison))
			return false;
		if (statusRF == null)
		{
			if (other.statusRF != null)
				return false;
		}
		else if (!statusRF.equals(other.statusRF))
			return false;
		if (!typeAppareilQPSK.equals(other.typeAppareilQPSK))
			return false;
		if (versionLogiciel == null)
		{
			if (other.versionLogiciel != null)
				return false;
		}
		else if (!versionLogiciel.equals(other.versionLogiciel))
			return false;
		return true;
	}

	@Override
	public String toString()
	{
		StringBuilder stringBuilder = new StringBuilder();
		
		stringBuilder.append("long status\nrel firmware=");
		stringBuilder.append(versionLogiciel);
		stringBuilder.append("\ntype=");
		stringBuilder.append(typeAppareilQPSK);
		stringBuilder.append('\n');
		// Each nested object's toString is called directly, so statusLiaison, statusRF and
		// etatReponseData must be non-null here.
		stringBuilder.append(statusLiaison.toString());
		stringBuilder.append('\n');
		stringBuilder.append(statusRF.toString());
		stringBuilder.append('\n');
		stringBuilder.append(etatReponseData.toString());
		stringBuilder.append('\n');
		stringBuilder.append(super.toString());
		
		return stringBuilder.toString();
	}
}
