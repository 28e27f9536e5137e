/*
 * Holds a severe negative reply. The sender address and raw packet go to the superclass, while a
 * status value and the checksum of the PC packet stay here. The status is read as bit flags, with
 * bits 0 to 5 each decoded by its own boolean accessor. An error message can be attached
 * afterwards through the setter. equals and hashCode use only the status and the checksum.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data;

import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.AbstractReponseDataBQPSK1;

public class NackGraveReponseDataBQPSK1 extends AbstractReponseDataBQPSK1
   {
   /**
    * Bit field whose bits 0 (value 1) to 5 (value 32) are decoded below. For example, 33 (0x21)
    * makes isBadPaquetForModeCourant and isMemoryOverflow true and the other four false.
    */
   protected int status;
   private final int checkSumPaquetPc;
   /**
    * Not set by the constructor, so it stays null until setErrorMessage is called.
    */
   private String errorMessage;

   public NackGraveReponseDataBQPSK1(final int adresseExpediteur, final int status, final int checkSumPaquetPc, final byte[] pacquet)
      {
      super(adresseExpediteur, pacquet);
      this.status = status;
      this.checkSumPaquetPc = checkSumPaquetPc;
      }

   public int getCheckSumPaquetPc()
      {
      return this.checkSumPaquetPc;
      }

   public int getStatus()
      {
      return this.status;
      }

   public boolean isBadPaquetForModeCourant()
      {
      // Each test masks one bit and compares the result with the mask itself, so other bits set in
      // the status do not affect it.
      return (this.status & 1) == 1;
      }

   public boolean isBadChampsDataDansPaquet()
      {
      return (this.status & 2) == 2;
      }

   public boolean isErreurIQ()
      {
      return (this.status & 4) == 4;
      }

   public boolean isTypePaquetInconnu()
      {
      return (this.status & 8) == 8;
      }

   public boolean isProblemeMateriel()
      {
      return (this.status & 16) == 16;
      }

   public boolean isMemoryOverflow()
      {
      return (this.status & 32) == 32;
      }

   public String getErrorMessage()
      {
      return this.errorMessage;
      }

   public void setErrorMessage(final String errorMessage)
      {
      this.errorMessage = errorMessage;
      }

   /*
    * (non-Javadoc)
    *
    * @see java.lang.Object#equals(java.lang.Object)
    */

   @Override
   public boolean equals(final Object obj)
      {
      // The error message and the superclass fields take no part, so two replies with the same
      // status and checksum are equal whatever their messages.
      boolean equals = false;
      if (obj == this)
         {
         equals = true;
         }
      else if (obj instanceof NackGraveReponseDataBQPSK1)
         {
         final NackGraveReponseDataBQPSK1 reponse = (NackGraveReponseDataBQPSK1) obj;
         equals = (this.status == reponse.status) && (this.checkSumPaquetPc == reponse.checkSumPaquetPc);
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
      // Built from the same two fields as equals, which keeps equal objects on equal hash codes.
      final int prime = 31;
      int result = 1;
      result = (prime * result) + this.checkSumPaquetPc;
      result = (prime * result) + this.status;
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
      // Prints the decoded flags rather than the raw status, followed by the checksum and the
      // error message. The message shows as null when none was set.
      builder.append("Nak grave response\n");
      builder.append(super.toString());
      builder.append("\nbad packet for current mode (status bit 0)=");
      builder.append(this.isBadPaquetForModeCourant());
      builder.append("\nbad data in packet (status bit 1)=");
      builder.append(this.isBadChampsDataDansPaquet());
      builder.append("\nIQ error (status bit 2)=");
      builder.append(this.isErreurIQ());
      builder.append("\nhardware trouble (status bit 4)=");
      builder.append(this.isProblemeMateriel());
      builder.append("\nunknow packet type (status bit 3)=");
      builder.append(this.isTypePaquetInconnu());
      builder.append("\ncheck sum PC packet=");
      builder.append(this.checkSumPaquetPc);
      builder.append("\nmemory overflow (status bit 1)=");
      builder.append(this.isMemoryOverflow());
      builder.append("\nerror message=");
      builder.append(this.errorMessage);
      return builder.toString();
      }
   }
