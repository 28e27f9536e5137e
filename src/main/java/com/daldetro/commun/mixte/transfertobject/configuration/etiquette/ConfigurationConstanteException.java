package com.daldetro.commun.mixte.transfertobject.configuration.etiquette;

import com.daldetro.commun.mixte.service.SesBusinessException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * Exception publie pour les etiquettes.
 */
public class ConfigurationConstanteException extends SesBusinessException {

   /** Version serialisable */
   private static final long serialVersionUID = -4974120830370504754L;

   /**
    * Constructeur par defaut.
    */
   public ConfigurationConstanteException() {
      // Every constructor uses the error code CONFIGURATION_CONSTANTE. A loading failure and an
      // attempt to change a constant differ only by message and cause.
      super(EnumError.CONFIGURATION_CONSTANTE);
   }

   /**
    * Constructeur avec message et cause.
    * 
    * @param message Message de cette exception
    * @param cause La cause de l'exception
    */
   public ConfigurationConstanteException(final String message, final Throwable cause) {
      super(message, cause, EnumError.CONFIGURATION_CONSTANTE);
   }

   /**
    * Constructeur avec message d'erreur.
    * 
    * @param message Message de cette exception
    */
   public ConfigurationConstanteException(final String message) {
      super(message, EnumError.CONFIGURATION_CONSTANTE);
   }

   /**
    * Constructeur.
    * 
    * @param cause cause de cette exception
    */
   public ConfigurationConstanteException(final Throwable cause) {
      // Used to wrap a ContextException raised while loading the constant configuration.
      super(cause, EnumError.CONFIGURATION_CONSTANTE);

   }
}
