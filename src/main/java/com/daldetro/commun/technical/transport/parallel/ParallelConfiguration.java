package com.daldetro.commun.technical.transport.parallel;

import com.daldetro.commun.technical.transport.IConnexionConfiguration;

/**
 * Parameters of a parallel port link.
 */
public class ParallelConfiguration implements IConnexionConfiguration {

  /**
   * Timeout handed to the parallel connexion.
   */
  private final int timeout;

  /**
   * @param timeout
   *        Le timeout
   */
  public ParallelConfiguration(int timeout) {
    super();
    this.timeout = timeout;
  }

  /**
   * Le TimeOut
   * 
   * @return Returns the timeout.
   */
  public int getTimeout() {
    return timeout;
  }

  @Override
  public String toString() {
    return "timeout=" + timeout;
  }
}
