package com.daldetro.commun.technical.transport.rs232;

import com.daldetro.commun.technical.transport.IConnexionConfiguration;

/**
 * Mutable holder of serial line parameters. No value is checked here. An unknown parity letter
 * fails only when a connection opens, and an unknown flow control falls back to none.
 */
public class Rs232Configuration implements IConnexionConfiguration {

  /**
   * pas de contrôle de flux.
   */
  public static final int FLOW_CONTROL_NONE = 0;
  /**
   * contrôle de flux hardware.
   */
  public static final int FLOW_CONTROL_HARDWARE = 1;
  /**
   * contrôle de flux XON/XOFF.
   */
  public static final int FLOW_CONTROL_XON_XOFF = 2;
  /**
   * PARITE IMPAIRE.
   */
  public static final char PARITY_ODD = 'O';
  /**
   * PARITE PAIRE.
   */
  public static final char PARITY_EVEN = 'E';
  /**
   * NO PARITE.
   */

  public static final char PARITY_NONE = 'N';
  /**
   * PARITE MARK.
   */
  public static final char PARITY_MARK = 'M';
  /**
   * PARITE SPACE.
   */
  public static final char PARITY_SPACE = 'S';
  private int baudRate;
  private int bitPerCharacter;
  private int stopBit;
  /**
   * Expected to be one of the PARITY_ letters O, E, N, M or S. Any other letter makes opening
   * fail.
   */
  private char parity;
  /**
   * The connections use this both as the wait to acquire the port and as the read timeout.
   */
  private int timeout;
  /**
   * Expected to be one of the FLOW_CONTROL_ constants 0, 1 or 2.
   */
  private int controleDeFlux;

  /**
   * Constructeur avec les différents parametres.
   * 
   * @param baudRate
   *        Le baudrate.
   * @param bitPerCharacter
   *        Le bit par caractere
   * @param stopBit
   *        Le bit d'arrêt.
   * @param parity
   *        la parite.
   * @param timeout
   *        Le timeout
   */
  public Rs232Configuration(int baudRate, int bitPerCharacter, int stopBit, char parity, int timeout) {
    // The five-argument form always uses FLOW_CONTROL_NONE.
    this(baudRate, bitPerCharacter, stopBit, parity, timeout, FLOW_CONTROL_NONE);
  }

  /**
   * Constructeur par défaut.
   */
  public Rs232Configuration() {
    super();
    // Defaults are 9600 baud, 8 data bits, 1 stop bit, no parity, timeout 1000 and no flow
    // control.
    baudRate = 9600;
    bitPerCharacter = 8;
    stopBit = 1;
    parity = PARITY_NONE;
    timeout = 1000;
    controleDeFlux = FLOW_CONTROL_NONE;
  }

  /**
   * Constructeur avec les différents parametres.
   * 
   * @param baudRate
   *        Le baudrate.
   * @param bitPerCharacter
   *        Le bit par caractere
   * @param stopBit
   *        Le bit d'arrêt.
   * @param parity
   *        la parite.
   * @param timeout
   *        Le timeout
   * @param controleDeFlux
   *        Le contrôle de flux
   */
  public Rs232Configuration(int baudRate, int bitPerCharacter, int stopBit, char parity, int timeout,
      int controleDeFlux) {
    super();
    this.baudRate = baudRate;
    this.bitPerCharacter = bitPerCharacter;
    this.stopBit = stopBit;
    this.parity = parity;
    this.timeout = timeout;
    this.controleDeFlux = controleDeFlux;
  }

  /**
   * retourne le Baud
   * 
   * @return Returns the baudRate.
   */
  public int getBaudRate() {
    return baudRate;
  }

  /**
   * Retourner le nombre de Bit par character
   * 
   * @return Returns the bitPerCharacter.
   */
  public int getBitPerCharacter() {
    return bitPerCharacter;
  }

  /**
   * La Parite
   * 
   * @return Returns the parity.
   */
  public char getParity() {
    return parity;
  }

  /**
   * Le nombre de bit d'arret.
   * 
   * @return Returns the stopBit.
   */
  public int getStopBit() {
    return stopBit;
  }

  /**
   * Le TimeOut
   * 
   * @return Returns the timeout.
   */
  public int getTimeout() {
    return timeout;
  }

  /**
   * @return le Flow Control
   */
  public int getControleDeFlux() {
    return controleDeFlux;
  }

  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("bds=");
    stringBuilder.append(baudRate);
    stringBuilder.append(" bpc=");
    stringBuilder.append(bitPerCharacter);
    stringBuilder.append(" par=");
    stringBuilder.append(parity);
    stringBuilder.append(" stop=");
    stringBuilder.append(stopBit);
    stringBuilder.append(" timeout=");
    stringBuilder.append(timeout);
    stringBuilder.append(" flowcontrol=");
    switch (controleDeFlux) {
    case FLOW_CONTROL_NONE:
      stringBuilder.append("none");
      break;
    case FLOW_CONTROL_HARDWARE:
      stringBuilder.append("hardware");
      break;
    case FLOW_CONTROL_XON_XOFF:
      stringBuilder.append("xon/xoff");
      break;
    // A flow control outside the constants prints "-undefined-" instead of failing.
    default:
      stringBuilder.append("-undefined-");
      break;
    }
    return stringBuilder.toString();
  }

  /**
   * @param baudRate
   *        The baudRate to set.
   */
  public void setBaudRate(int baudRate) {
    this.baudRate = baudRate;
  }

  /**
   * Definit le nombre de bit par character
   * 
   * @param bitPerCharacter
   *        The bitPerCharacter to set.
   */
  public void setBitPerCharacter(int bitPerCharacter) {
    this.bitPerCharacter = bitPerCharacter;
  }

  /**
   * Definit le contrôle de flux
   * 
   * @param controleDeFlux
   *        The controleDeFlux to set.
   */
  public void setControleDeFlux(int controleDeFlux) {
    this.controleDeFlux = controleDeFlux;
  }

  /**
   * Definit la parite
   * 
   * @param parity
   *        The parity to set.
   */
  public void setParity(char parity) {
    this.parity = parity;
  }

  /**
   * Definit le nombre de Bit d'arrêt
   * 
   * @param stopBit
   *        The stopBit to set.
   */
  public void setStopBit(int stopBit) {
    this.stopBit = stopBit;
  }

  /**
   * Définit le timeout
   * 
   * @param timeout
   *        The timeout to set.
   */
  public void setTimeout(int timeout) {
    this.timeout = timeout;
  }

}
