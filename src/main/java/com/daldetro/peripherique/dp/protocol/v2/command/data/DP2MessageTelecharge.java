package com.daldetro.peripherique.dp.protocol.v2.command.data;

/**
 * représentation d'un script chargé dans le lecteur.
 * <p>texte en format windows.</p>
 *
 */
public class DP2MessageTelecharge 
{
	/**
	 * le champs message.
	 */
	private final transient String message;
	/**
	 * le champs numeroMessage.
	 */
	private final transient Integer numeroMessage;
	/**
	 * le champs modeFont.
	 */
	private final transient Boolean modeFont;
	/**
	 * constructeur.
	 * @param pNumeroMessage
	 *        numero du message
	 * @param pMessage
	 *        le message
	 * @param pModeFont
	 *        le mode de la police (petite 20 ou grande 24/32/40)
	 */
	public DP2MessageTelecharge(final Integer pNumeroMessage, final String pMessage, final Boolean pModeFont)
	{
		// The fields are final but transient, so Java serialization skips them and a deserialized
		// instance holds null in each.
		this.message = pMessage;
		this.numeroMessage = pNumeroMessage;
		this.modeFont = pModeFont;		
	}
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString ()
	{
		// The font mode is left out of this text.
		return "Numero=" + this.numeroMessage + " texte=" + this.message; 
	}
	/**
	 * getter message.
	 * @return message
	 */
	public String getMessage ()
	{
		return this.message;
	}
	/**
	 * getter numeroMessage.
	 * @return numeroMessage
	 */
	public Integer getNumeroMessage ()
	{
		return this.numeroMessage;
	}
	/**
	 * getter modeFont.
	 * @return modeFont
	 */
	public final Boolean getModeFont ()
	{
		// Declared final, so subclasses cannot override this getter.
		return this.modeFont;
	}
}
