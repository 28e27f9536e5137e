package com.daldetro.commun.mixte.transfertobject.configuration.codearticle;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.transfertobject.configuration.ConfigurationDifferenceCritiqueException;
import com.daldetro.commun.mixte.transfertobject.configuration.IConfigurationComparable;

/**
 * Plu configuration for spécific mode (eg with control Key,..)
 * 
 */
public class CodeArticleUtilisablePluCodeMsiTO extends CodeArticleUtilisablePluTO implements IConfigurationComparable {

   /**
    * Adds a numeric control-key mode and a send flag to the PLU length configuration.
    */
   private static final long serialVersionUID = 1208377394295158900L;
   /**
    * Expected modes are 0 to 3, as listed on the constructors. Nothing here rejects other values;
    * toString shows them as "bad mode".
    */
   private final int modeCleDeControle;    // mode de calcul du code de contrôle
   private final boolean cleTransmise;     // transmettre le code de contrôle

   /**
    * Used to create a full configuration
    * 
    * @param enabled true if restriction enabled
    * @param configCodeArticleVersAdresse configuration code article vers adresse
    * @param minimumLength minimum length code
    * @param maximumLength maximum length
    * @param description texte description
    * @param modeCleDeControle 0=>aucun 1=>mod 10, 2=>mod 10 10, 3=>mod 11 10
    * @param sendCode TRUE if transmit the calculate control code
    */
   public CodeArticleUtilisablePluCodeMsiTO(boolean enabled, CodeArticleVersAdresse configCodeArticleVersAdresse,
         int minimumLength, int maximumLength, String description, int modeCleDeControle, boolean sendCode) {
      // The type is fixed to PLU_MSI, so key and text start as "PLUMSI" plus that constant's
      // toString(). Only the text is then replaced with description.
      super(enabled, EnumTypeCodeArticle.PLU_MSI, configCodeArticleVersAdresse, minimumLength, maximumLength, "PLUMSI");
      this.modeCleDeControle = modeCleDeControle;
      this.cleTransmise = sendCode;
      setTexteDescription(description);
   }

   /**
    * @param codeArticle configuration code article type/enabled/adresse to be included here
    * @param minimumLength minimum length code
    * @param maximumLength maximum length
    * @param description texte description
    * @param modeCleDeControle 0=>aucun 1=>mod 10, 2=>mod 10 10, 3=>mod 11 10
    * @param sendCode TRUE if transmit the calculate control code
    */
   public CodeArticleUtilisablePluCodeMsiTO(CodeArticleUtilisableTO codeArticle, int minimumLength, int maximumLength,
         String description, int modeCleDeControle, boolean sendCode) {
      // This parent constructor does not append the type, so the key is exactly "PLUMSI", while
      // the text is overwritten just below.
      super(codeArticle, minimumLength, maximumLength,"PLUMSI");
      this.modeCleDeControle = modeCleDeControle;
      this.cleTransmise = sendCode;
      setTexteDescription(description);
   }
   
   /**
    * @param codeArticle configuration code article type/enabled/adresse to be included here
    */
   public CodeArticleUtilisablePluCodeMsiTO(CodeArticleUtilisableTO codeArticle) {
      // Defaults: mode 0 (none), flag false, lengths 0, and key and text "PLU" plus the type.
      super(codeArticle);
      this.modeCleDeControle = 0;
      this.cleTransmise = false;
   }

   public boolean isCleTransmise() {
      return cleTransmise;
   }

   public int getModeCleDeControle() {
      return modeCleDeControle;
   }

   @Override
   public boolean compareConfiguration(IConfigurationComparable configuration)throws ConfigurationDifferenceCritiqueException {
      // The argument must be this class or a subclass, otherwise a ClassCastException is thrown.
      CodeArticleUtilisablePluCodeMsiTO optionsPluCodeMsi= (CodeArticleUtilisablePluCodeMsiTO)configuration;
      boolean similar;
      // Returns true or throws, never false. A differing code type throws TORuntimeException from
      // the parent before mode and flag are compared.
      if (super.compareConfiguration(configuration)==true
            && modeCleDeControle==optionsPluCodeMsi.modeCleDeControle
            && cleTransmise==optionsPluCodeMsi.cleTransmise){
         similar=true;
      }
      else{
         throw new ConfigurationDifferenceCritiqueException();
      }
      return similar;
   }

   @Override
   public int hashCode() {
      final int prime = 31;
      int result = super.hashCode();
      result = prime * result + modeCleDeControle;
      result = prime * result + (cleTransmise ? 1231 : 1237);
      return result;
   }

   @Override
   public boolean equals(Object obj) {
      // The parent checks the exact class and its fields; the mode and flag that
      // compareConfiguration compares are compared here.
      if (!super.equals(obj))
         return false;
      CodeArticleUtilisablePluCodeMsiTO other = (CodeArticleUtilisablePluCodeMsiTO) obj;
      return modeCleDeControle == other.modeCleDeControle && cleTransmise == other.cleTransmise;
   }

   @Override
   public String toString() {
      StringBuilder stringBuilder = new StringBuilder();

      stringBuilder.append(super.toString());

      stringBuilder.append("\nPlu MSI barcode send control key=");
      stringBuilder.append(cleTransmise);
      
      stringBuilder.append("\nPlu MSI key mode=");
      // The labels follow the mode numbering given in the constructor docs.
      switch (modeCleDeControle) {
      case 0:
         stringBuilder.append("none");
         break;
      case 1:
         stringBuilder.append("mod 10");
         break;
      case 2:
         stringBuilder.append( "mod 10 10");
         break;
      case 3:
         stringBuilder.append("mod 11 10");
         break;
      default:
         stringBuilder.append("bad mode");
         break;
      }
      return stringBuilder.toString();
   }

   @Override
   public String getParametres() {
      String pluParametres = super.getParametres();
      return pluParametres + " mode cle de controle:"+modeCleDeControle+ " cle transmise:"+cleTransmise;
   }

   /**
    * Deep copy
    * @return this objet deep copy
    */
   @Override
   public CodeArticleUtilisablePluCodeMsiTO deepCopy() {
      CodeArticleUtilisablePluCodeMsiTO copie = new CodeArticleUtilisablePluCodeMsiTO(this, getLongueurMinimum(), getLongueurMaximum(), getTexteDescription(), modeCleDeControle, cleTransmise);
      copie.setCleDescription(getCleDescription());
      return copie;
   }

}
