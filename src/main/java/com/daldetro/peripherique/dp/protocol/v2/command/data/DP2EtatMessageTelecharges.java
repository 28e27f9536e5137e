package com.daldetro.peripherique.dp.protocol.v2.command.data;

/**
 * Message chargé dans le lecteur (du script  SP 5).
 * <p>
 * Le format du message est le suivant :
 * il debute par un caractere 'N' si c'est un clavier numerique ou 'A' si c'est un clavier alphanumerique suivi
 * du type de message charg&eacutes (F ou E) puis du nombre de colonnes (20 ou 24/32/40 suivant)
 * <br/>
 * Ensuite un permier octet informe si le message et en langue maternelle '0' ou en langue &eacutetrang&egraterre
 * '1'. Puis 2 octet (les octets 2 et 3) sont a '0' s'il n'y a pas de message (script chargé en memoire),
 * sinon : Octet2 indication la langue du message charg: TPR_FRA = '1', TPR_GBR = '3', TPR_DEU = '5', TPR_NLD = '8',
 * TPR_ESP = '9', TPR_ITA = 'A', TPR_SVE = 'B'.
 * </p>
 *
 */
public class DP2EtatMessageTelecharges
{
	/**
	 * le champs etatMessageTelecharge.
	 */
	private Boolean etatMessageTelecharge = Boolean.valueOf (false);
	/**
	 * le champs langueTelecharge.
	 */
	private String langueTelecharge = "";
	/**
	 * le champs typeDeClavier.
	 */
	private String typeDeClavier = "";
	/**
	 * le champs nombreColonne.
	 */
	private Integer nombreColonne = Integer.valueOf (0);
	
	/**
	 * constructeur vide.
	 */
	public DP2EtatMessageTelecharges()
	{
		
	}
	/**
	 * constructeur.
	 * @param pEtatMessageTelecharge
	 *        etat du message chargé dans le portable
	 * @param pLangueTelecharge
	 *        lalangue (la personne) qui a chargé le dernier script messag chargé
	 * @param pTypeDeClavier
	 *        numerique ou alphanumerique
	 * @param pNombreColonne
	 *        le nombre de colonne
	 */
	public DP2EtatMessageTelecharges(final Boolean pEtatMessageTelecharge, final String pLangueTelecharge,
		  						final String pTypeDeClavier, final Integer pNombreColonne)
	{
		// Nothing is checked here. The defaults of the empty constructor (false, "", "", 0) are
		// replaced as given, so nulls passed in reach toIdentifiantPortable.
		this.etatMessageTelecharge = pEtatMessageTelecharge;
		this.langueTelecharge = pLangueTelecharge;
		this.typeDeClavier = pTypeDeClavier;
		this.nombreColonne = pNombreColonne;
	}
	/**
	 * getter etatMessageTelecharge.
	 * @return l'état de message chargé.
	 */
	public Boolean getEtatMessageTelecharge() 
	{
		return this.etatMessageTelecharge;
	}
	/**
	 * setter etatMessageTelecharge.
	 * @param etatMessageTelecharge La valeur de  etatMessageTelecharge a modifier
	 */
	public void setEtatMessageTelecharge(final Boolean etatMessageTelecharge) 
	{
		// The setters accept null just as the constructor does.
		this.etatMessageTelecharge = etatMessageTelecharge;
	}
	/**
	 * getter langueTelecharge.
	 * @return la langue (la personne qui a chargé le script (ce qui correspond à une langue)
	 */
	public String getLangueTelecharge() 
	{
		return this.langueTelecharge;
	}
	/**
	 * setter langueTelecharge.
	 * @param langueTelecharge La valeur de  langueTelecharge is a modifier
	 */
	public void setLangueTelecharge(final String langueTelecharge) 
	{
		this.langueTelecharge = langueTelecharge;
	}
	/**
	 * getter nombreColonne.
	 * @return le nombre de colone
	 */
	public Integer getNombreColonne() 
	{
		return this.nombreColonne;
	}
	/**
	 * setter nombreColonne.
	 * @param nombreColonne La valeur de  nombreColonne a modifier
	 */
	public void setNombreColonne(final Integer nombreColonne) 
	{
		this.nombreColonne = nombreColonne;
	}
	/**
	 * getter typeDeClavier.
	 * @return typeDeClavier
	 */
	public String getTypeDeClavier() 
	{
		return this.typeDeClavier;
	}
	/**
	 * setter typeDeClavier.
	 * @param typeDeClavier La valeur de  typeDeClavier a modifier
	 */	
	public void setTypeDeClavier(final String typeDeClavier) 
	{
		this.typeDeClavier = typeDeClavier;
	}
	/**
	 * retourne l'identifiant (numéro de portable) du portable.
	 * @return la chaîne de caractère contenant l'identifiant du portable associé au script chargé
	 */
	public String toIdentifiantPortable()
	{
		// The result is the first character of the keyboard type, then the language, then the
		// column count: "N", "1" and 20 give "N120". An empty keyboard type, the empty
		// constructor's default, throws StringIndexOutOfBoundsException. A null column count
		// throws NullPointerException, and a null language prints as "null".
		return this.typeDeClavier.substring(0, 1) + this.langueTelecharge + this.nombreColonne.intValue();
	}
}
