package com.daldetro.commun.mixte.transfertobject.configuration.codearticle;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.transfertobject.configuration.ConfigurationDifferenceCritiqueException;
import com.daldetro.commun.mixte.transfertobject.configuration.IConfigurationComparable;

/**
 * PLU configuration for minimum and maximum PLU size
 * 
 */
public class CodeArticleUtilisablePluTO extends CodeArticleUtilisableTO implements IConfigurationComparable {

   private static final long serialVersionUID = -601033353609468956L;

   /**
    * The one-argument constructor sets both lengths to 0, which it documents as no length control.
    */
   private final int longueurMinimum; // longueur min de l'article
   private final int longueurMaximum; // longueur max de l'article
   /**
    * Field initializers run after super(...) and before each constructor body, so every
    * constructor starts from "" and "PLU".
    */
   private String texteDescription=""; // texte description
   private String cleDescription ="PLU"; // clé description

   /**
    * Used to create a full configuration
    * 
    * @param enabled true if restriction enabled
    * @param codeArticleType type du code article
    * @param pConfigCodeArticleVersAdresse configuration code article vers adresse
    * @param minimumLength minimum length code
    * @param maximumLength maximum length
    * @param plus prefix of the description, followed by the code type
    */
   public CodeArticleUtilisablePluTO(boolean enabled, EnumTypeCodeArticle codeArticleType, CodeArticleVersAdresse pConfigCodeArticleVersAdresse, int minimumLength, int maximumLength, String plus) {
      super(enabled, codeArticleType, pConfigCodeArticleVersAdresse);
      this.longueurMaximum = maximumLength;
      this.longueurMinimum = minimumLength;
      // Both fields get plus followed by the type's toString(). Subclass constructors may later
      // replace the text but not the key.
      this.texteDescription = plus+codeArticleType;  // par defaut
      this.cleDescription = plus+codeArticleType;  // par defaut
   }

   /**
    * Constructeur intended specialized plu class
    * Need to pass descriptionPlu to discriminante plu class
    * @param codeArticle  configuration code article type/enabled/adresse to be included here
    * @param minimumLength minimum length code
    * @param maximumLength maximum length
    * @param description code description eg "pluminmax"
    */
   public CodeArticleUtilisablePluTO(CodeArticleUtilisableTO codeArticle, int minimumLength, int maximumLength, String description) {
      // Only actif, type and address are read from codeArticle; the same three are copied in the
      // one-argument constructor.
      super(codeArticle.isActif(), codeArticle.getTypeCodeArticle(), codeArticle.getConfigCodeArticleVersAdresse());
      this.longueurMaximum = maximumLength;
      this.longueurMinimum = minimumLength;
      this.cleDescription = description;
      this.texteDescription = description;
   }

   /**
    * without control limite length
    * @param codeArticle  configuration code article type/enabled/adresse to be included here
    */
   public CodeArticleUtilisablePluTO(CodeArticleUtilisableTO codeArticle) {
      super(codeArticle.isActif(), codeArticle.getTypeCodeArticle(), codeArticle.getConfigCodeArticleVersAdresse());
      this.longueurMaximum = 0;
      this.longueurMinimum = 0;
      // Order matters: this line reads cleDescription while it still holds "PLU". Swapping it with
      // the next line would give the text "PLU" + type + type.
      this.texteDescription = cleDescription+codeArticle.getTypeCodeArticle();  // par defaut
      this.cleDescription = cleDescription+codeArticle.getTypeCodeArticle();  // par defaut
   }
   
   /**
    * Le texte description, chaîne vide s'il est null
    * @return le texteDescription
    * @see #texteDescription
    */
   public String getTexteDescription() {
      // A null set through setTexteDescription is replaced by "" and stored here. toString and
      // getParametres read the field directly, so they still see null until this getter has run.
      if (texteDescription==null){
         texteDescription = "";
      }
      return texteDescription;
   }

   public int getLongueurMaximum() {
      return longueurMaximum;
   }

   public int getLongueurMinimum() {
      return longueurMinimum;
   }

   @Override
   public boolean compareConfiguration(IConfigurationComparable configuration)throws ConfigurationDifferenceCritiqueException {
      // The argument must be this class or a subclass, otherwise a ClassCastException is thrown.
      CodeArticleUtilisablePluTO pluDescription= (CodeArticleUtilisablePluTO)configuration;
      boolean similar;
      // Only the lengths are compared here; text and key play no part. Returns true or throws,
      // never false.
      if ( super.compareConfiguration(configuration)==true
            && longueurMaximum==pluDescription.longueurMaximum 
            && longueurMinimum==pluDescription.longueurMinimum){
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
      result = prime * result + longueurMinimum;
      result = prime * result + longueurMaximum;
      return result;
   }

   @Override
   public boolean equals(Object obj) {
      // The parent checks the exact class and its fields; the lengths that
      // compareConfiguration compares are compared here.
      if (!super.equals(obj))
         return false;
      CodeArticleUtilisablePluTO other = (CodeArticleUtilisablePluTO) obj;
      return longueurMinimum == other.longueurMinimum && longueurMaximum == other.longueurMaximum;
   }

   @Override
   public String toString() {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(super.toString());
      stringBuilder.append("\nPLU minimum length=");
      stringBuilder.append(longueurMinimum);
      stringBuilder.append("\nPLU maximum length=");
      stringBuilder.append(longueurMaximum);
      stringBuilder.append("\ndescription=");
      stringBuilder.append(texteDescription);
      stringBuilder.append("\ncleDescription=");
      stringBuilder.append(cleDescription);

      return stringBuilder.toString();
   }

   @Override
   public String getParametres() {
      // Does not include super.getParametres(), which is "" for the base class.
      return "min="+longueurMinimum+" max="+longueurMaximum+" desc="+texteDescription+" cleDesc="+cleDescription;
   }

   public String getCleDescription() {
      return cleDescription;      
   }

   public void setCleDescription(String description) {
      this.cleDescription = description;      
   }

   public void setTexteDescription(String description) {
      this.texteDescription = description;      
   }

   /**
    * Deep copy
    * @return this objet deep copy
    */
   @Override
   public CodeArticleUtilisablePluTO deepCopy() {
      CodeArticleUtilisablePluTO copie = new CodeArticleUtilisablePluTO(this, longueurMinimum, longueurMaximum, cleDescription);
      copie.setTexteDescription(texteDescription);
      return copie;
   }

}
