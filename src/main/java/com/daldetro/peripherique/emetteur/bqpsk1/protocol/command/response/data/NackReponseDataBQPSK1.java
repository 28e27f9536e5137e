/*
 * Holds an ordinary negative reply by pairing the PC packet checksum with a link status object
 * built from the same sender address and raw packet. The link status decodes the faulty packet
 * number, the three status values and the last valid packet number. This class only exposes that
 * object and folds it into equals, hashCode and toString.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data;

import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.AbstractReponseDataBQPSK1;

public class NackReponseDataBQPSK1 extends AbstractReponseDataBQPSK1
   {
   private final StatusLiaisonDataBQPSK1 statusLiaison;
   private final int checkSumPaquetPc;

   public NackReponseDataBQPSK1(final int adresseExpediteur, final byte[] pacquet, final int paquetEnDefaut, final int status1, final int status2, final int status3, final int dernierPaquetValide,
         final int checkSumPaquetPc)
      {
      super(adresseExpediteur, pacquet);
      this.checkSumPaquetPc = checkSumPaquetPc;
      // Built in the constructor, so statusLiaison is non-null for every instance and can be
      // dereferenced in equals and toString.
      this.statusLiaison = new StatusLiaisonDataBQPSK1(adresseExpediteur, pacquet, paquetEnDefaut, status1, status2, status3, dernierPaquetValide);
      }

   public int getCheckSumPaquetPc()
      {
      return this.checkSumPaquetPc;
      }

   public StatusLiaisonDataBQPSK1 getStatusLiaison()
      {
      return this.statusLiaison;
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
      if (obj instanceof NackReponseDataBQPSK1)
         {
         final NackReponseDataBQPSK1 nackData = (NackReponseDataBQPSK1) obj;
         // Equality relies on the link status comparison plus the checksum. A null argument fails
         // instanceof and yields false.
         equals = this.statusLiaison.equals(nackData.statusLiaison) && (this.checkSumPaquetPc == nackData.checkSumPaquetPc);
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
      result = (prime * result) + this.checkSumPaquetPc;
      result = (prime * result) + (this.statusLiaison == null ? 0 : this.statusLiaison.hashCode());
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
      builder.append("Nack response\n");
      builder.append(super.toString());
      builder.append("\nchecksum PC request ");
      builder.append(this.checkSumPaquetPc);
      builder.append("\n");
      // The full link status report, including its own superclass text, follows the checksum line.
      builder.append(this.statusLiaison.toString());
      return builder.toString();
      }
   }
