/*
 * Printer error built on SesTechnicalException. The first four constructors always tag it with
 * EnumError.IMPRIMANTE, while the last four take an error code from the caller.
 * TemplateStickerUndefinedException uses those last four to pass its own code.
 */
package com.daldetro.commun.mixte.service.impression;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class ImprimanteException extends SesTechnicalException
{

  /**
   * An explicit serial version keeps serialized instances compatible for as long as the class's
   * fields stay the same.
   */
  private static final long serialVersionUID = 8608083856288252334L;

  public ImprimanteException()
  {
    super(EnumError.IMPRIMANTE);
  }

  public ImprimanteException(String message)
  {
    super(message, EnumError.IMPRIMANTE);
  }

  public ImprimanteException(String message, Throwable exception)
  {
    super(message, exception, EnumError.IMPRIMANTE);
  }

  public ImprimanteException(Throwable throwable)
  {
    super(throwable, EnumError.IMPRIMANTE);
  }

  /**
   * @param errorCode
   */
  public ImprimanteException(EnumError errorCode)
  {
    super(errorCode);
  }

  public ImprimanteException(String message, EnumError errorCode)
  {
    super(message, errorCode);
  }

  public ImprimanteException(String message, Throwable exception, EnumError errorCode)
  {
    super(message, exception, errorCode);
  }

  public ImprimanteException(Throwable throwable, EnumError errorCode)
  {
    super(throwable, errorCode);
  }
}
