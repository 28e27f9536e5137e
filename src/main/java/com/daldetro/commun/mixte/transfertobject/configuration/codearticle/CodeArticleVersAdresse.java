package com.daldetro.commun.mixte.transfertobject.configuration.codearticle;

import com.daldetro.commun.mixte.transfertobject.configuration.ConfigurationDifferenceCritiqueException;
import com.daldetro.commun.mixte.transfertobject.configuration.IConfigurationComparable;

import java.io.Serializable;

/**
 * Configuration de la clé ajoutée sur la classe d'adresse d'un code article
 * 
 */
public class CodeArticleVersAdresse implements Serializable, IConfigurationComparable {

   /**
    * Defaults: no key, empty prefix, offset 0, codeId '0'. Prefix and offset are described as
    * meaningful only when ajoutCleEanV2Adresse is true.
    */
   private static final long serialVersionUID = -2953947450847707113L;
   private boolean ajoutCleEanV2Adresse=false; // si true on ajoute une clé sur la classe d'adresse d'un EAN
   private String prefixeEanV2Adresse=""; // si ajoutCleEanV2Adresse==true alors c'est le préfixe de la clé sur la classe d'adresse d'un EAN
   private int offsetCleEanV2Adresse=0; // si ajoutCleEanV2Adresse==true alors c'est l'offset de la clé sur la classe d'adresse d'un EAN

   /**
    * Constructors without a codeId argument keep '0'; the char-only constructor keeps the other
    * defaults.
    */
   private char codeId='0';  // code d'identification de la structure, '0' par défaut
   
   public CodeArticleVersAdresse() {
   }

   /**
    * @param ajoutCleEanV2Adresse si true on ajoute une clé sur la classe d'adresse d'un EAN
    * @param prefixeEanV2Adresse si ajoutCleEanV2Adresse="true" alors c'est le préfixe de la clé sur la classe
    *                             d'adresse d'un EAN
    * @param offsetCleEanV2Adresse si ajoutCleEanV2Adresse="true" alors c'est l'offset de la clé sur la classe
    *                             d'adresse d'un EAN
    */
   public CodeArticleVersAdresse(boolean ajoutCleEanV2Adresse, String prefixeEanV2Adresse, int offsetCleEanV2Adresse) {
      this.ajoutCleEanV2Adresse = ajoutCleEanV2Adresse;
      // Stored as given, with no null replacement. compareConfiguration calls equals on this
      // side's prefix, while equals and hashCode accept null.
      this.prefixeEanV2Adresse = prefixeEanV2Adresse;
      this.offsetCleEanV2Adresse = offsetCleEanV2Adresse;
   }
   /**
    *Constructeur minimal pour le code d'identification uniquement 
    * @param codeId code de structure
    */
   public CodeArticleVersAdresse(char codeId) {
      this.codeId = codeId;
   }
   
   /**
    * @param codeId    code de structure
    * @param ajoutCleEanV2Adresse si true on ajoute une clé sur la classe d'adresse d'un EAN
    * @param prefixeEanV2Adresse si ajoutCleEanV2Adresse="true" alors c'est le préfixe de la clé sur la classe
    *                             d'adresse d'un EAN
    * @param offsetCleEanV2Adresse si ajoutCleEanV2Adresse="true" alors c'est l'offset de la clé sur la classe
    *                             d'adresse d'un EAN
    */
   public CodeArticleVersAdresse(char codeId,boolean ajoutCleEanV2Adresse, String prefixeEanV2Adresse, int offsetCleEanV2Adresse) {
      this.codeId = codeId;
      this.ajoutCleEanV2Adresse = ajoutCleEanV2Adresse;
      this.prefixeEanV2Adresse = prefixeEanV2Adresse;
      this.offsetCleEanV2Adresse = offsetCleEanV2Adresse;
   }
   /**
    * si true on ajoute une clé sur la classe d'adresse d'un EAN
    * @return le ajoutCleEanV2Adresse
    */
   public boolean isAjoutCleEanV2Adresse() {
      return ajoutCleEanV2Adresse;
   }

   /**
    * si ajoutCleEanV2Adresse="true" alors c'est l'offset de la clé sur la classe d'adresse d'un EAN
    * 
    * @return the offsetCleEanV2Adresse
    */
   public int getOffsetCleEanV2Adresse() {
      return offsetCleEanV2Adresse;
   }

   /**
    * si ajoutCleEanV2Adresse="true" alors c'est le préfixe de la clé sur la classe d'adresse d'un EAN
    * 
    * @return le prefixeEanV2Adresse
    */
   public String getPrefixeEanV2Adresse() {
      return prefixeEanV2Adresse;
   }

   @Override
   public boolean compareConfiguration(IConfigurationComparable configuration) throws ConfigurationDifferenceCritiqueException {
      CodeArticleVersAdresse codeArticleVersAdresseV2 = (CodeArticleVersAdresse) configuration;
      boolean similar;
      // codeId is not compared here, although equals and hashCode include it. Prefix and offset
      // are compared even when ajoutCleEanV2Adresse is false.
      if (ajoutCleEanV2Adresse == codeArticleVersAdresseV2.ajoutCleEanV2Adresse
            && prefixeEanV2Adresse.equals(codeArticleVersAdresseV2.prefixeEanV2Adresse)
            && offsetCleEanV2Adresse == codeArticleVersAdresseV2.offsetCleEanV2Adresse) {
         similar = true;
      }
      else {
         throw new ConfigurationDifferenceCritiqueException();
      }
      return similar;
   }

   @Override
   public String toString() {
      StringBuilder stringBuilder = new StringBuilder();

      stringBuilder.append("add ean key=");
      stringBuilder.append(ajoutCleEanV2Adresse);

      stringBuilder.append("\nprefix='");
      stringBuilder.append(prefixeEanV2Adresse);
      stringBuilder.append('\'');

      stringBuilder.append("\nkey offset=");
      stringBuilder.append(offsetCleEanV2Adresse);
      stringBuilder.append('\'');

      stringBuilder.append("\ncode id=");
      stringBuilder.append(codeId);
      
      
      return stringBuilder.toString();
   }

   public char getCodeId() {
      return codeId;
   }

   public void setCodeId(char codeId) {
      this.codeId = codeId;
   }

   @Override
   public int hashCode() {
      final int prime = 31;
      int result = 1;
      result = prime * result + (ajoutCleEanV2Adresse ? 1231 : 1237);
      // The char is widened to its code value, so the default '0' adds 48.
      result = prime * result + codeId;
      result = prime * result + offsetCleEanV2Adresse;
      result = prime * result + ((prefixeEanV2Adresse == null) ? 0 : prefixeEanV2Adresse.hashCode());
      return result;
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj)
         return true;
      if (obj == null)
         return false;
      // Exact class match: a subclass instance is never equal.
      if (getClass() != obj.getClass())
         return false;
      CodeArticleVersAdresse other = (CodeArticleVersAdresse) obj;
      // All four fields take part, matching hashCode.
      if (ajoutCleEanV2Adresse != other.ajoutCleEanV2Adresse)
         return false;
      if (codeId != other.codeId)
         return false;
      if (offsetCleEanV2Adresse != other.offsetCleEanV2Adresse)
         return false;
      if (prefixeEanV2Adresse == null) {
         if (other.prefixeEanV2Adresse != null)
            return false;
      }
      else if (!prefixeEanV2Adresse.equals(other.prefixeEanV2Adresse))
         return false;
      return true;
   }

   /**
    * Met à jour le préfixe
    * @param prefixeEanV2Adresse  si ajoutCleEanV2Adresse="true" alors c'est le préfixe de la clé sur la classe d'adresse d'un EAN
    */
   public final void setPrefixeEanV2Adresse(String prefixeEanV2Adresse) {
      this.prefixeEanV2Adresse=prefixeEanV2Adresse;
   }

   /**
    * Met à jour l'offset
    * @param offsetCleEanV2Adresse si ajoutCleEanV2Adresse="true" alors c'est l'offset de la clé sur la classe d'adresse d'un EAN
    */
   public final void setOffsetCleEanV2Adresse(int offsetCleEanV2Adresse) {
      this.offsetCleEanV2Adresse=offsetCleEanV2Adresse;
   }
   
   /**
    * Met à jour l'ajout de clé
    * @param ajoutCleEanV2Adresse si true on ajoute une clé sur la classe d'adresse d'un EAN
    */
   public final void setAjoutCleEanV2Adresse(boolean ajoutCleEanV2Adresse) {
      this.ajoutCleEanV2Adresse=ajoutCleEanV2Adresse;
   }

   
}
