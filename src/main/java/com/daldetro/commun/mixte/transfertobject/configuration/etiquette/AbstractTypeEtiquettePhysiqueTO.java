package com.daldetro.commun.mixte.transfertobject.configuration.etiquette;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumVersionFirmwareEtiquette;

/**
 * Classe de base pour la definition d' un type d' etiquette physique. Le type d' etiquette physique est identifiee par
 * le part-number.
 */
public abstract class AbstractTypeEtiquettePhysiqueTO implements Comparable<AbstractTypeEtiquettePhysiqueTO>, ITypeEtiquettePhysiqueTO {

   /** Chaine vide */
   private static final String VIDE = "";

   /** Part Number associe a cette etiquette physique */
   protected String partNumber;

   /**
    * Famille de firmware ; la famille peut etre LCD ou EPD.
    */
   private EnumFamilleFirmwareEtiquette familleFirmware = EnumFamilleFirmwareEtiquette.INCONNU;

   /**
    * Version de firmware de cette etiquette. Pour les YALTA C, on doit pouvoir dire C2 ou C4. Les versions ARC et CRC
    * sont traites differements. Utiliser une version neutre.
    */
   private EnumVersionFirmwareEtiquette versionFirmware = EnumVersionFirmwareEtiquette.INCONNU;

   /**
    * Court identifiant qui representera l'etiquette physique sur l'interface ; identifiant pour le LCD. Pour les
    * etiquettes ARC ou CRC, on indique le Numero commercial et la mention ARC ou CRC. Pour YaltaC, on indique Par
    * exemple ''Yalta C2'.'
    */
   private String identifiantLCD = VIDE;

   /**
    * Constructeur.
    */
   protected AbstractTypeEtiquettePhysiqueTO() {
      // Starting from an empty string rather than null keeps equals, hashCode and compareTo from
      // throwing on a new instance.
      partNumber = VIDE;
   }

   /** Le numero de variante est un nombre entier incremente en cas d erreur d etiquette par exemple */
   private int numeroDeVariante;

   /**
    * {@inheritDoc}
    */
   @Override
   public void setFamilleFirmware(final EnumFamilleFirmwareEtiquette familleFirmware) {
      this.familleFirmware = familleFirmware;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void setIdentifiantLCD(final String identifiantLCD) {
      this.identifiantLCD = identifiantLCD;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void setVersionFirmware(final EnumVersionFirmwareEtiquette versionFirmware) {
      this.versionFirmware = versionFirmware;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getIdentifiantLCD() {
      return this.identifiantLCD;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public EnumFamilleFirmwareEtiquette getFamilleFirmware() {
      return this.familleFirmware;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getPartNumber() {
      return this.partNumber;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public EnumVersionFirmwareEtiquette getVersionFirmware() {
      return this.versionFirmware;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public int getNumeroDeVariante() {
      return this.numeroDeVariante;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void setNumeroDeVariante(final int numeroDeVariante) {
      this.numeroDeVariante = numeroDeVariante;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public boolean equals(final Object object) {
      final boolean equals;

      // Equality depends on the part number only. The LCD identifier, firmware and variant number
      // are ignored.
      if (object == this) {
         equals = true;

      } else if (object == null) {
         equals = false;

      } else if (object instanceof AbstractTypeEtiquettePhysiqueTO) {
         // Any two subclasses of this class are compared by part number, so instances of different
         // subclasses with the same part number are equal.
         final ITypeEtiquettePhysiqueTO typeEtiquettePhysique = (ITypeEtiquettePhysiqueTO) object;
         equals = this.partNumber.equals(typeEtiquettePhysique.getPartNumber());

      } else {
         equals = false;
      }

      return equals;

   }

   /**
    * {@inheritDoc}
    */
   @Override
   public int hashCode() {
      // This uses the same single field as equals, which keeps hash-based collections consistent.
      return this.partNumber.hashCode();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public int compareTo(final AbstractTypeEtiquettePhysiqueTO typeEtiquettePhysique) {
      // Orders lexicographically by part number, consistent with equals. A null argument throws
      // NullPointerException.
      return this.partNumber.compareTo(typeEtiquettePhysique.getPartNumber());
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String toString() {
      // 120 is only the initial buffer size. The builder grows if the fields are longer.
      final StringBuilder stringBuilder = new StringBuilder(120);

      stringBuilder.append("LCD identifier=");
      stringBuilder.append(this.identifiantLCD);
      stringBuilder.append("\npart Number=");
      stringBuilder.append(this.partNumber);
      stringBuilder.append("\nFirmware familly=");
      stringBuilder.append(this.familleFirmware);
      stringBuilder.append("\nFirmware Release=");
      stringBuilder.append(this.versionFirmware);

      return stringBuilder.toString();
   }

}
