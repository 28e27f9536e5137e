package com.daldetro.commun.mixte.transfertobject.configuration.codearticle;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.transfertobject.configuration.ConfigurationDifferenceCritiqueException;
import com.daldetro.commun.mixte.transfertobject.configuration.IConfigurationComparable;

/**
 * Plu configuration for spécific mode (eg with control Key,..)
 * 
 */
public class CodeArticleUtilisablePluCodeCleTO extends CodeArticleUtilisablePluTO implements IConfigurationComparable {

   /**
    * Adds two control-key flags to the PLU length configuration. Both flags take part in
    * compareConfiguration.
    */
   private static final long serialVersionUID = 3479795022020514576L;
   private final boolean avecCleDeControle;   // calcul d'un code de contrôle
   private final boolean cleTransmise;        // transmettre le code de contrôle

   /**
    * Used to create a full configuration
    * 
    * @param enabled true if restriction enabled
    * @param currentCodeArticle type du code article
    * @param configCodeArticleVersAdresse configuration code article vers adresse
    * @param minimumLength minimum length code
    * @param maximumLength maximum length
    * @param description texte description
    * @param calculatingKeyCode true if calculate control key
    * @param sendCode TRUE if transmit the calculate control code
    */
   public CodeArticleUtilisablePluCodeCleTO(boolean enabled, EnumTypeCodeArticle currentCodeArticle,
         CodeArticleVersAdresse configCodeArticleVersAdresse, int minimumLength, int maximumLength,
         String description, boolean calculatingKeyCode, boolean sendCode) {
      // The key becomes "PLUCODE" followed by the type's toString(), and the parent sets the text
      // to the same value. The next lines then replace only the text with description, so the key
      // keeps the derived value.
      super(enabled, currentCodeArticle, configCodeArticleVersAdresse, minimumLength, maximumLength, "PLUCODE"+currentCodeArticle);
      this.avecCleDeControle = calculatingKeyCode;
      this.cleTransmise = sendCode;
      setTexteDescription(description);
   }

   /**
    * cle de description par defaut
    * @param codeArticle configuration code article type/enabled/adresse to be included here
    */
   public CodeArticleUtilisablePluCodeCleTO(CodeArticleUtilisableTO codeArticle) {
      // The parent copies only actif, type and address. So this path leaves both lengths at 0, key
      // and text at "PLU" plus the type, and both flags false.
      super(codeArticle);
      avecCleDeControle = false;
      cleTransmise = false;
   }

   /**
    * @param codeArticle configuration code article type/enabled/adresse to be included here
    * @param minimumLength minimum length code
    * @param maximumLength maximum length
    * @param description cle de description
    * @param calculatingKeyCode true if calculate control key
    * @param sendCode TRUE if transmit the calculate control code
    */
   public CodeArticleUtilisablePluCodeCleTO(CodeArticleUtilisableTO codeArticle, int minimumLength, int maximumLength,
         String description, boolean calculatingKeyCode, boolean sendCode) {
      // Here the given description becomes both the key and the text.
      super(codeArticle, minimumLength, maximumLength,description);
      this.avecCleDeControle =calculatingKeyCode;
      this.cleTransmise = sendCode;
   }
   
   public boolean isAvecCleDeControle() {
      return avecCleDeControle;
   }

   public boolean isCleTransmise() {
      return cleTransmise;
   }

   @Override
   public boolean compareConfiguration(IConfigurationComparable configuration)throws ConfigurationDifferenceCritiqueException {
      // The argument must be this class or a subclass. Any other type fails this cast with
      // ClassCastException before anything is compared.
      CodeArticleUtilisablePluCodeCleTO optionsPluCodeCle= (CodeArticleUtilisablePluCodeCleTO)configuration;
      boolean similar;
      // This never returns false: it returns true only if every level matches, and otherwise
      // throws. The parent check runs first, so a different code type throws TORuntimeException
      // before the flags are read.
      if (super.compareConfiguration(configuration)==true
            && avecCleDeControle==optionsPluCodeCle.avecCleDeControle
            && cleTransmise==optionsPluCodeCle.cleTransmise){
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
      result = prime * result + (avecCleDeControle ? 1231 : 1237);
      result = prime * result + (cleTransmise ? 1231 : 1237);
      return result;
   }

   @Override
   public boolean equals(Object obj) {
      // The parent checks the exact class and its fields; the two flags that
      // compareConfiguration compares are compared here.
      if (!super.equals(obj))
         return false;
      CodeArticleUtilisablePluCodeCleTO other = (CodeArticleUtilisablePluCodeCleTO) obj;
      return avecCleDeControle == other.avecCleDeControle && cleTransmise == other.cleTransmise;
   }

   @Override
   public String toString() {
      StringBuilder stringBuilder = new StringBuilder();

      stringBuilder.append(super.toString());

      stringBuilder.append("\nPlu barcode with control key=");
      stringBuilder.append(avecCleDeControle);

      stringBuilder.append("\nPlu barcode send control key=");
      stringBuilder.append(cleTransmise);

      return stringBuilder.toString();
   }

   @Override
   public String getParametres() {
      String pluParametres = super.getParametres();
      // Appends both flags after the parent's lengths and descriptions.
      return pluParametres + " cle de controle:"+avecCleDeControle+ " cle transmise:"+cleTransmise;
   }

   /**
    * Deep copy
    * @return this objet deep copy
    */
   @Override
   public CodeArticleUtilisablePluCodeCleTO deepCopy() {
      CodeArticleUtilisablePluCodeCleTO copie = new CodeArticleUtilisablePluCodeCleTO(this, getLongueurMinimum(), getLongueurMaximum(), getCleDescription(), avecCleDeControle, cleTransmise);
      copie.setTexteDescription(getTexteDescription());
      return copie;
   }
}
