package com.daldetro.commandbo.entite;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * Usage : used when the process of command analyze has failed
 */

public class CommandBOGenerationException extends SesTechnicalException{

  private static final long serialVersionUID = 1L;

  /**Constructor
   * Constructor of a command BO generation exception
   * @param cause the cause of the exception
   */
  public CommandBOGenerationException(Throwable cause) {
    // Both constructors report EnumError.COMMAND_BO_GENERATION; only the cause or the message
    // differs.
    super(cause,EnumError.COMMAND_BO_GENERATION);
  }
  
  /**Constructor 2
   * @param message details specifying the exception
   */  
  public CommandBOGenerationException(String message) {
    super(message,EnumError.COMMAND_BO_GENERATION);
  }
}
