package com.daldetro.commun.mixte.transfertobject.configuration.codearticle;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.transfertobject.TORuntimeException;
import com.daldetro.commun.mixte.transfertobject.configuration.ConfigurationDifferenceCritiqueException;
import com.daldetro.commun.mixte.transfertobject.configuration.IConfigurationComparable;

import java.io.Serializable;

/**
 * Basic Used to configuration items code type code article utilisé enabled or disable Can
 * be past in detailed code configuration
 * 
 */
public class CodeArticleUtilisableTO implements Serializable, IConfigurationComparable {

   /**
    * Message of the unchecked exception thrown when configurations of different code types are
    * compared.
    */
   private static final String CAN_NOT_COMPARE_IF_NOT_SAME_TYPE_OF_CODE = "can not compare if not same type of code";
 
   /**
    * Base configuration: whether a code type is active, which type it is, and an optional address
    * key configuration (null allowed).
    */
   private static final long serialVersionUID = -107352460784010002L;
   /**
    * The default constructor leaves actif true and both type and address null.
    */
   private boolean actif = true; // Si à VRAI, cela signifie que le type d'article est actif.
   private EnumTypeCodeArticle typeCodeArticle; // Le type  d'article est spécifié dans cette propriété
   private CodeArticleVersAdresse configCodeArticleVersAdresse;
   
   public CodeArticleUtilisableTO() {
   }

   /**
    * Used to create a full configuration
    * @param enabled true if restriction enabled
    * @param codeArticleType type du code article
    * @param configCodeArticleVersAdresse configuration code article vers adresse, may be null
    */
   public CodeArticleUtilisableTO(boolean enabled, EnumTypeCodeArticle codeArticleType,CodeArticleVersAdresse configCodeArticleVersAdresse) {
      this.actif = enabled;
      this.typeCodeArticle = codeArticleType;
      this.configCodeArticleVersAdresse = configCodeArticleVersAdresse;
   }

   /**
    * Constructeur de copie, utilisé par les classes héritantes
    * @param codeArticleConvertie  Code article à copier type code article/enabled/adresse
    */
   public CodeArticleUtilisableTO(CodeArticleUtilisableTO codeArticleConvertie) {
      // References are passed through, so the copy shares the same CodeArticleVersAdresse instance
      // as the source.
      this(codeArticleConvertie.isActif(),codeArticleConvertie.getTypeCodeArticle(),codeArticleConvertie.getConfigCodeArticleVersAdresse());
   }

   public boolean isActif() {
      return actif;
   }

   public CodeArticleVersAdresse getConfigCodeArticleVersAdresse() {
      return configCodeArticleVersAdresse;
   }

   public EnumTypeCodeArticle getTypeCodeArticle() {
      return typeCodeArticle;
   }

   @Override
   public boolean compareConfiguration(IConfigurationComparable configuration)throws ConfigurationDifferenceCritiqueException {
      // The argument must be this class or a subclass, otherwise a ClassCastException is thrown.
      CodeArticleUtilisableTO codeArticleUtilisable= (CodeArticleUtilisableTO)configuration;
      boolean similar;
      // A type mismatch throws the unchecked TORuntimeException, distinct from the checked
      // exception used for every other difference.
      if (typeCodeArticle!=codeArticleUtilisable.typeCodeArticle){
         throw new TORuntimeException(CAN_NOT_COMPARE_IF_NOT_SAME_TYPE_OF_CODE);
      }
      else if (actif==codeArticleUtilisable.actif && compareCodeArticleVersAdresse(codeArticleUtilisable.configCodeArticleVersAdresse)){
         similar=true;
      }
      else{
         throw new ConfigurationDifferenceCritiqueException();
      }
      return similar;
   }
   /**
    * Compare the config Address adresse, two null configurations are equal
    *  
    * @param pConfigCodeArticleVersAdresse configuration to compare with
    * @return true if both are null or have the same configuration, false if only one is null
    * @throws ConfigurationDifferenceCritiqueException if both are set and differ
    */
   private boolean compareCodeArticleVersAdresse(CodeArticleVersAdresse pConfigCodeArticleVersAdresse) throws ConfigurationDifferenceCritiqueException {
      boolean equals;
      // Two nulls count as equal and exactly one null gives false. When both are set, the nested
      // comparison either returns true or throws.
      if( (configCodeArticleVersAdresse==null)&&(pConfigCodeArticleVersAdresse==null)) {
         equals = true;
      }
      else if( (configCodeArticleVersAdresse!=null) && (pConfigCodeArticleVersAdresse!=null))  {
         equals = configCodeArticleVersAdresse.compareConfiguration( pConfigCodeArticleVersAdresse);
         }
      else {
         equals = false;
      }
      return equals;
   }

   @Override
   public String toString() {
      StringBuilder stringBuilder = new StringBuilder();

      stringBuilder.append("enabled=");
      stringBuilder.append(actif);

      stringBuilder.append("\nitem code type=");
      // After the default constructor typeCodeArticle is null and is written as "null".
      stringBuilder.append(typeCodeArticle);

      if (configCodeArticleVersAdresse!=null){
         stringBuilder.append('\n');
         stringBuilder.append(configCodeArticleVersAdresse.toString());
      }

      return stringBuilder.toString();
   }

   public void setActif(boolean actif) {
      this.actif = actif;
   }

   public void setTypeCodeArticle(EnumTypeCodeArticle typeCodeArticle) {
      this.typeCodeArticle = typeCodeArticle;
   }

   public void setConfigCodeArticleVersAdresse(CodeArticleVersAdresse configCodeArticleVersAdresse) {
      this.configCodeArticleVersAdresse = configCodeArticleVersAdresse;
   }

   public String getParametres() {
      // Subclasses override this to list their own parameters; the base contributes none.
      return "";
   }

   @Override
   public int hashCode() {
      final int prime = 31;
      int result = 1;
      // 1231 and 1237 are the values Boolean.hashCode uses for true and false. The same three
      // fields as in equals are used, so equal objects hash alike.
      result = prime * result + (actif ? 1231 : 1237);
      result = prime * result + ((configCodeArticleVersAdresse == null) ? 0 : configCodeArticleVersAdresse.hashCode());
      result = prime * result + ((typeCodeArticle == null) ? 0 : typeCodeArticle.hashCode());
      return result;
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj)
         return true;
      if (obj == null)
         return false;
      // Exact class match: an instance never equals an instance of a subclass, even with the same
      // three fields.
      if (getClass() != obj.getClass())
         return false;
      CodeArticleUtilisableTO other = (CodeArticleUtilisableTO) obj;
      if (actif != other.actif)
         return false;
      if (configCodeArticleVersAdresse == null) {
         if (other.configCodeArticleVersAdresse != null)
            return false;
      }
      else if (!configCodeArticleVersAdresse.equals(other.configCodeArticleVersAdresse))
         return false;
      if (typeCodeArticle == null) {
         if (other.typeCodeArticle != null)
            return false;
      }
      else if (!typeCodeArticle.equals(other.typeCodeArticle))
         return false;
      return true;
   }

   /**
    * Deep copy
    * @return this objet deep copy
    */
   public CodeArticleUtilisableTO deepCopy() {
      // The copy shares the address configuration object with this one.
      return new CodeArticleUtilisableTO( this);
   }

}
