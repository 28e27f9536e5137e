package com.daldetro.commandbo.entite;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * Usage : used when a command BO was sent at a date in the past
 */

public class CreateTaskToInPastException extends SesTechnicalException{

  private static final long serialVersionUID = 1L;

  /**Constructor
   * Constructor of a task in the past exception
   * @param cause the cause of the exception
   */
  public CreateTaskToInPastException(Throwable cause) {
    // Uses the same error code as CommandBOGenerationException, so callers can tell the two apart
    // only by class.
    super(cause,EnumError.COMMAND_BO_GENERATION);
  }
  
  /**Constructor 2
   * @param message details specifying the exception
   */  
  public CreateTaskToInPastException(String message) {
    super(message,EnumError.COMMAND_BO_GENERATION);
  }
}
