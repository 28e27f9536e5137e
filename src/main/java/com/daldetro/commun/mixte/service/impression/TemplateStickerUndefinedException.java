/*
 * Printer error for a sticker template that is not defined. Every constructor goes through
 * ImprimanteException's code-taking form with EnumError.TEMPLATE_STICKER_UNDEFINED, so a catch of
 * ImprimanteException also receives it.
 */
package com.daldetro.commun.mixte.service.impression;

import com.daldetro.commun.technical.exception.core.EnumError;

public class TemplateStickerUndefinedException extends ImprimanteException
{

  private static final long serialVersionUID = 1L;

  public TemplateStickerUndefinedException()
  {
    super(EnumError.TEMPLATE_STICKER_UNDEFINED);
  }

  public TemplateStickerUndefinedException(String message)
  {
    super(message, EnumError.TEMPLATE_STICKER_UNDEFINED);
  }

  public TemplateStickerUndefinedException(String message, Throwable exception)
  {
    super(message, exception, EnumError.TEMPLATE_STICKER_UNDEFINED);
  }

  public TemplateStickerUndefinedException(Throwable throwable)
  {
    super(throwable, EnumError.TEMPLATE_STICKER_UNDEFINED);
  }
}
