/*
 * Decodes the link status carried in a reply. The sender address and raw packet go to the
 * superclass, while the faulty packet number, three status values and last valid packet number are
 * kept here as given. status1 and status2 are read as single-bit flags. status3 holds a two-bit
 * radio state in its low bits plus further flag bits. isTransportError combines eight of the flags
 * into one answer. equals and hashCode use the five values stored here, and toString prints every
 * decoded flag.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data;

import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.AbstractReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;

public class StatusLiaisonDataBQPSK1 extends AbstractReponseDataBQPSK1 implements IReponseDataBQPSK1
   {

   /**
    * All five values are final and set only by the constructor; the class has no setters.
    */
   private final int numeroPaquetEnDefaut;
   private final int status1;
   private final int status2;
   private final int status3;
   private final int dernierPaquetValide;

   public StatusLiaisonDataBQPSK1(final int adresseExpediteur, final byte[] pacquet, final int paquetEnDefaut, final int status1param, final int status2param, final int status3param,
         final int dernierPaquetValideParam)
      {
      super(adresseExpediteur, pacquet);
      this.numeroPaquetEnDefaut = paquetEnDefaut;
      this.status1 = status1param;
      this.status2 = status2param;
      this.status3 = status3param;
      this.dernierPaquetValide = dernierPaquetValideParam;
      }

   public int getDernierPaquetValide()
      {
      return this.dernierPaquetValide;
      }

   public int getNumeroPaquetEnDefaut()
      {
      return this.numeroPaquetEnDefaut;
      }

   public int getStatus1()
      {
      return this.status1;
      }

   public int getStatus2()
      {
      return this.status2;
      }

   public int getStatus3()
      {
      return this.status3;
      }

   /**
    * status1 bits 0 to 5 (masks 1 to 32) are each tested on their own. For example, status1 = 6
    * makes isParityError and isCheksumError true and the other status1 flags false.
    */
   public boolean isPowerUp()
      {
      return (this.status1 & 1) == 1;
      }

   public boolean isParityError()
      {
      return (this.status1 & 2) == 2;
      }

   public boolean isCheksumError()
      {

      return (this.status1 & 4) == 4;
      }

   public boolean isByteValueError()
      {
      return (this.status1 & 8) == 8;
      }

   public boolean isPacketLengthError()
      {
      return (this.status1 & 16) == 16;
      }

   public boolean isPacketEndError()
      {
      return (this.status1 & 32) == 32;
      }

   /**
    * status2 follows the same scheme, with masks 1 to 32 for bits 0 to 5.
    */
   public boolean isTimeoutInterByte()
      {
      return (this.status2 & 1) == 1;
      }

   public boolean isTimeoutInterPaquet()
      {
      return (this.status2 & 2) == 2;
      }

   public boolean isVoieAbsente()
      {
      return (this.status2 & 4) == 4;
      }

   public boolean isPaquetNumberError()
      {
      return (this.status2 & 8) == 8;
      }

   public boolean isMemoryEmpty()
      {
      return (this.status2 & 16) == 16;
      }

   public boolean isMemoryFull()
      {
      return (this.status2 & 32) == 32;
      }

   /**
    * The four radio states share the low two bits of status3, so exactly one of these four methods
    * is true for any value. For example, status3 = 6 masks to 2, giving
    * isRadioTransmissionEndSucceed, and its bit 2 also makes isModeMonoBoucle true.
    */
   public boolean isNoRadioTransmission()
      {
      return (this.status3 & 3) == 0;
      }

   public boolean isRadioTransmission()
      {
      return (this.status3 & 3) == 1;
      }

   public boolean isRadioTransmissionEndSucceed()
      {
      return (this.status3 & 3) == 2;
      }

   public boolean isRadioTransmissionFailed()
      {
      return (this.status3 & 3) == 3;
      }

   public boolean isModeMonoBoucle()
      {
      return (this.status3 & 4) == 4;
      }

   /**
    * Always the complement of isModeMonoBoucle, so exactly one of the two is true.
    */
   public boolean isModeCommute()
      {
      return (this.status3 & 4) != 4;
      }

   public boolean isBourrage()
      {
      return (this.status3 & 8) == 8;
      }

   /**
    * True when any of status1 bits 1 to 5 or status2 bits 0, 1 or 3 is set. isPowerUp,
    * isVoieAbsente, isMemoryEmpty, isMemoryFull and all of status3 are left out. So status2 = 16
    * alone gives false, while status1 = 4 gives true.
    */
   public boolean isTransportError()
      {
      return this.isByteValueError() || this.isCheksumError() || this.isPacketEndError() || this.isPacketLengthError() || this.isPaquetNumberError() || this.isParityError() || this.isTimeoutInterByte()
            || this.isTimeoutInterPaquet();
      }

   /*
    * (non-Javadoc)
    *
    * @see java.lang.Object#equals(java.lang.Object)
    */

   @Override
   public boolean equals(final Object obj)
      {
      // The superclass fields are not compared, so statuses from different senders with the same
      // five values are equal.
      boolean equals = false;
      if (obj == this)
         {
         equals = true;
         }
      else if (obj instanceof StatusLiaisonDataBQPSK1)
         {
         final StatusLiaisonDataBQPSK1 statusLiaison = (StatusLiaisonDataBQPSK1) obj;
         equals = (this.numeroPaquetEnDefaut == statusLiaison.numeroPaquetEnDefaut) && (this.dernierPaquetValide == statusLiaison.dernierPaquetValide) && (this.status1 == statusLiaison.status1) && (this.status2 == statusLiaison.status2)
               && (this.status3 == statusLiaison.status3);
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
      // Mixes the same five values that equals compares, keeping equal objects on equal hash
      // codes.
      final int prime = 31;
      int result = 1;
      result = (prime * result) + this.dernierPaquetValide;
      result = (prime * result) + this.numeroPaquetEnDefaut;
      result = (prime * result) + this.status1;
      result = (prime * result) + this.status2;
      result = (prime * result) + this.status3;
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
      builder.append("status liason response\n");
      builder.append(super.toString());
      builder.append("\n# packet in error=");
      builder.append(this.numeroPaquetEnDefaut);
      builder.append("\npower up (status1 bit 0)=");
      builder.append(isPowerUp());
      builder.append("\nparity err (status1 bit 1)=");
      builder.append(isParityError());
      builder.append("\ncheck err (status1 bit 2)=");
      builder.append(isCheksumError());
      builder.append("\nbyte err (status1 bit 3)=");
      builder.append(isByteValueError());
      builder.append("\nframe length err (status1 bit 4)=");
      builder.append(isPacketLengthError());
      builder.append("\nframe end err (status1 bit 5)=");
      builder.append(isPacketEndError());
      builder.append("\ntimeout byte err (status2 bit 0)=");
      builder.append(isTimeoutInterByte());
      builder.append("\ntimeout pacquet err (status2 bit 1)=");
      builder.append(isTimeoutInterPaquet());
      builder.append("\nabsent canal or no transmitter enabled(status2 bit 2)=");
      builder.append(isVoieAbsente());
      builder.append("\npacquet number err (status2 bit 3)=");
      builder.append(isPaquetNumberError());
      builder.append("\nmemory empty (status 2 bit 4)=");
      builder.append(isMemoryEmpty());
      builder.append("\nmemory full (status2 bit 5)=");
      builder.append(isMemoryFull());
      builder.append("\nradio status (status3 bit 1-0)=");
      // The radio state prints as one of four short labels, chosen by the same status3 tests as
      // the accessors.
      if (isNoRadioTransmission())
         {
         builder.append("no tx");
         }
      else if (isRadioTransmission())
         {
         builder.append("in tx");
         }
      else if (isRadioTransmissionEndSucceed())
         {
         builder.append("tx end ok");
         }
      else if (isRadioTransmissionFailed())
         {
         builder.append("tx end failed");
         }
      else
         {
         builder.append("??");
         }

      builder.append("\nmono loop=");
      builder.append(this.isModeMonoBoucle());
      builder.append("\ncommutation=");
      builder.append(this.isModeCommute());
      // Only this last line is introduced by CRLF; the earlier lines use LF alone.
      builder.append("\r\nlast packet valid=");
      builder.append(this.dernierPaquetValide);

      return builder.toString();
      }

   }
