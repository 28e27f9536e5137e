package com.daldetro.commun.mixte.transfertobject.configuration.codearticle;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.transfertobject.configuration.ConfigurationDifferenceCritiqueException;
import com.daldetro.commun.mixte.transfertobject.configuration.IConfigurationComparable;

/**
 * UPCA + conversion UPCE
 * 
 */
public class CodeArticleUtilisableUpcTO extends CodeArticleUtilisableTO implements IConfigurationComparable {

   /**
    * UPC type with a flag for converting UPC-E to UPC-A. Unlike the PLU subclasses' fields, this
    * flag can be changed after construction.
    */
   private static final long serialVersionUID = -8897400626541964720L;

   private boolean conversionUpcE; // si UPC E doit être converti en UPC A

   /**
    * Used to create a full configuration
    * 
    * @param enabled true if restriction enabled
    * @param configCodeArticleVersAdresse configuration code article vers adresse
    * @param conversionUpcE true if you want to convert UPCE to UPCA
    */
   public CodeArticleUtilisableUpcTO(boolean enabled, CodeArticleVersAdresse configCodeArticleVersAdresse, boolean conversionUpcE) {
      // The type is always UPC for this constructor.
      super(enabled, EnumTypeCodeArticle.UPC, configCodeArticleVersAdresse);
      this.conversionUpcE = conversionUpcE;
   }

   /**
    * @param codeArticle  configuration code article type/enabled/adresse to be included here
    * @param convertir true si upc(E) doit être converti en upc(A)
    */
   public CodeArticleUtilisableUpcTO(CodeArticleUtilisableTO codeArticle, boolean convertir) {
      super(codeArticle);
      this.conversionUpcE=convertir;
   }

   public boolean isConversionUpcE() {
      return conversionUpcE;
   }

   @Override
   public boolean compareConfiguration(IConfigurationComparable configuration)throws ConfigurationDifferenceCritiqueException {
      // The argument must be this class or a subclass, otherwise a ClassCastException is thrown.
      CodeArticleUtilisableUpcTO optionsUpc= (CodeArticleUtilisableUpcTO)configuration;
      boolean similar;
      // Returns true or throws, never false.
      if (super.compareConfiguration(configuration)==true
            && conversionUpcE==optionsUpc.conversionUpcE){
         similar=true;
      }
      else{
         throw new ConfigurationDifferenceCritiqueException();
      }
      return similar;
   }

   @Override
   public String toString() {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(super.toString());
      stringBuilder.append("\nconvertion upcE to UpcA=");
      stringBuilder.append(conversionUpcE);
      return stringBuilder.toString();
   }

   @Override
   public String getParametres() {
      // Only the conversion flag is listed; the parent's getParametres is not called.
      return "conversion en upce: "+conversionUpcE;
   }

   public final void setConversionUpcE(boolean convertir) {
      this.conversionUpcE=convertir;
   }

   @Override
   public int hashCode() {
      final int prime = 31;
      int result = super.hashCode();
      result = prime * result + (conversionUpcE ? 1231 : 1237);
      return result;
   }

   @Override
   public boolean equals(Object obj) {
      // The parent checks the exact class and its three fields; the flag is compared here.
      if (!super.equals(obj))
         return false;
      CodeArticleUtilisableUpcTO other = (CodeArticleUtilisableUpcTO) obj;
      return conversionUpcE == other.conversionUpcE;
   }

   /**
    * Deep copy
    * @return this objet deep copy
    */
   @Override
   public CodeArticleUtilisableUpcTO deepCopy() {
      // The flag is passed explicitly because the parent copy carries only actif, type and
      // address.
      return new CodeArticleUtilisableUpcTO( this, conversionUpcE);
   }

}
