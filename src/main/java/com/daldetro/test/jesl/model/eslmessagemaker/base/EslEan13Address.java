package com.daldetro.test.jesl.model.eslmessagemaker.base;

import com.daldetro.jesl.model.eslmessagemaker.base.IEslAddress;

/**
 * Adresse ESL construite à partir d'un EAN13 ou d'un code court de zone XXX.
 */
public class EslEan13Address implements IEslAddress
{

	// =========================================================================

	// Création par défaut est en BROADCAST
	private EslEan13Address() {
		   // ctor par défaut
	}

	/**
	 * Constructeur AVEC EAN13 (ean) avec une ZONE (group)
	 * @param pEan13
	 * @param pGroup
	 */
	public EslEan13Address(final Ean13 pEan13, final String pGroup)
  {
	  zoneAddress = pGroup;
	  ean = pEan13;
	  broadcast = false;
	}

	/**
   * Constructeur AVEC EAN13 (ean), la zone reste celle par défaut.
	 */
	public EslEan13Address(final Ean13 pEan13)
	{
    ean = pEan13;
    broadcast = false;
	}

	/**
   * Constructeur AVEC une ZONE (group) et broadcast permet de sélectionner TOUTES les groups
	 *
	 * @param pGroup
	 */
	public EslEan13Address(final String pGroup){
	  zoneAddress = pGroup;
	  broadcast = true;
	}

	// =========================================================================

  /**
   * {@inheritDoc}
   * @return ean si positionné sinon zoneAddress
   */
	@Override
  public String getLowSendAddress() {
	  // An address built with an EAN sends the full 13-character code. Otherwise the zone code is
	  // sent.
	  if(null != ean) {
  	  return ean.packBlock();
	  }
	  return this.getHighSendAddress();
	}

  /**
   * {@inheritDoc}
   */
  @Override
  public String getHighSendAddress()
	{
		return zoneAddress;
	}

  /**
   * {@inheritDoc}
   * @return le champ broadcast
   */
	@Override
  public boolean isBroadcast() {
    return broadcast;
  }


	// =========================================================================

  private String zoneAddress = "123"; // zoneAddress à positioner suivant le tag ESL
	private boolean broadcast = true;			// true => EAN13 absent, commande générale


  private Ean13 ean = null;							// EAN Complet 13 caractéres

  
  public String getEslAddress() {
    // Needs an address built with an Ean13. The zone-only constructor leaves ean null, and this
    // call then throws NullPointerException.
    return this.ean.packBlock();
  }
  
}
