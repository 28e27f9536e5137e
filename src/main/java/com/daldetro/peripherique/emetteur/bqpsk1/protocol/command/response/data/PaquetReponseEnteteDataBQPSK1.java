/*
 * Holds the three header values of a reply packet: packet type, sender address and packet number.
 * They are set once in the constructor and read by getters. equals and hashCode use all three, and
 * toString prints each value in decimal and in hex on its own CRLF-terminated line.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data;

public class PaquetReponseEnteteDataBQPSK1
   {
   private int typeDePaquet;
   private int adresseExpediteur;
   private int numeroPaquet;

   public PaquetReponseEnteteDataBQPSK1(final int typeDePaquet, final int adresseExpediteur, final int numeroPaquet)
      {
      this.typeDePaquet = typeDePaquet;
      this.adresseExpediteur = adresseExpediteur;
      this.numeroPaquet = numeroPaquet;
      }

   public int getAdresseExpediteur()
      {
      return this.adresseExpediteur;
      }

   public int getNumeroPaquet()
      {
      return this.numeroPaquet;
      }

   public int getTypeDePaquet()
      {
      return this.typeDePaquet;
      }

   /*
    * (non-Javadoc)
    *
    * @see java.lang.Object#equals(java.lang.Object)
    */

   @Override
   public boolean equals(final Object obj)
      {
      boolean equals = false;
      if (obj == this)
         {
         equals = true;
         }
      else if (obj instanceof PaquetReponseEnteteDataBQPSK1)
         {
         final PaquetReponseEnteteDataBQPSK1 reponse = (PaquetReponseEnteteDataBQPSK1) obj;
         // All three fields must match. A null argument fails instanceof and gives false.
         equals = (this.typeDePaquet == reponse.typeDePaquet) && (this.adresseExpediteur == reponse.adresseExpediteur) && (this.numeroPaquet == reponse.numeroPaquet);
         }
      return equals;
      }

   /*
    * (non-Javadoc)
    *
    * @see java.lang.Object#hashCode()
    */

   @Override
   public int hashCode()
      {
      final int prime = 31;
      int result = 1;
      // Uses the same three fields as equals, so equal headers hash the same.
      result = (prime * result) + this.adresseExpediteur;
      result = (prime * result) + this.numeroPaquet;
      result = (prime * result) + this.typeDePaquet;
      return result;
      }

   /*
    * (non-Javadoc)
    *
    * @see java.lang.Object#toString()
    */

   @Override
   public String toString()
      {
      final StringBuilder builder = new StringBuilder();
      builder.append("packet type ");
      builder.append(this.typeDePaquet);
      builder.append(" 0x");
      // Integer.toString with radix 16 gives lowercase digits without padding: type 26 prints as
      // 26 0x1a and type 5 as 5 0x5. A negative value keeps a leading minus sign.
      builder.append(Integer.toString(this.typeDePaquet, 16));
      builder.append("\r\nadresse recipient ");
      builder.append(this.adresseExpediteur);
      builder.append(" 0x");
      builder.append(Integer.toString(this.adresseExpediteur, 16));
      builder.append("\r\nbuffer packet number ");
      builder.append(this.numeroPaquet);
      builder.append(" 0x");
      builder.append(Integer.toString(this.numeroPaquet, 16));
      builder.append("\r\n");
      return builder.toString();
      }
   }
