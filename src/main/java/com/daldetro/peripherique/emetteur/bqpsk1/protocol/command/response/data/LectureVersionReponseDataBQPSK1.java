/*
 * Holds the four bank version strings carried by a positive reply. The sender address, PC packet
 * number, PC packet checksum and raw packet are handed to the superclass. Values are set once in
 * the constructor and read through getters. equals, hashCode and toString all work from the four
 * version strings, and toString then appends the superclass text.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data;

import java.util.Objects;

import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.AbstractReponsePositiveDataBQPSK1;

public class LectureVersionReponseDataBQPSK1 extends AbstractReponsePositiveDataBQPSK1
   {
   private String versionBank0;
   private String versionBank1;
   private String versionBank2;
   private String versionBank3;

   /**
    * Passes the header values and raw packet up first, then stores the bank strings as given.
    * Nulls are accepted, and equals, hashCode and toString all handle them.
    */
   public LectureVersionReponseDataBQPSK1(final int adresseExpediteur, final int numeroPaquetPC, final int checkSumPaquetPC, final byte[] pacquet,
         final String versionBank0param, final String versionBank1param, final String versionBank2param, final String versionBank3param)
      {
      super(adresseExpediteur, numeroPaquetPC, checkSumPaquetPC, pacquet);
      this.versionBank0 = versionBank0param;
      this.versionBank1 = versionBank1param;
      this.versionBank2 = versionBank2param;
      this.versionBank3 = versionBank3param;
      }

   /**
    * @return the versionBank0
    */
   public String getVersionBank0()
      {
      return this.versionBank0;
      }

   /**
    * @return the versionBank1
    */
   public String getVersionBank1()
      {
      return this.versionBank1;
      }

   /**
    * @return the versionBank2
    */
   public String getVersionBank2()
      {
      return this.versionBank2;
      }

   /**
    * @return the versionBank3
    */
   public String getVersionBank3()
      {
      return this.versionBank3;
      }

   /*
    * (non-Javadoc)
    *
    * @see java.lang.Object#equals(java.lang.Object)
    */

   @Override
   public boolean equals(final Object obj)
      {
      // Only the four bank strings decide equality. The header fields kept by the superclass are
      // not compared, so two replies from different senders with the same versions are equal.
      boolean equals = false;
      if (obj == this)
         {
         equals = true;
         }
      else if (obj instanceof LectureVersionReponseDataBQPSK1)
         {
         final LectureVersionReponseDataBQPSK1 data = (LectureVersionReponseDataBQPSK1) obj;
         // Objects.equals treats two nulls as equal and a null against a non-null as different, so
         // no separate null guard is needed.
         equals = Objects.equals(this.versionBank0, data.versionBank0)
               && Objects.equals(this.versionBank1, data.versionBank1)
               && Objects.equals(this.versionBank2, data.versionBank2)
               && Objects.equals(this.versionBank3, data.versionBank3);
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
      // Mixes the same four fields that equals compares, so equal objects get equal hash codes; a
      // null bank counts as 0.
      final int prime = 31;
      int result = 1;
      result = (prime * result) + (this.versionBank0 == null ? 0 : this.versionBank0.hashCode());
      result = (prime * result) + (this.versionBank1 == null ? 0 : this.versionBank1.hashCode());
      result = (prime * result) + (this.versionBank2 == null ? 0 : this.versionBank2.hashCode());
      result = (prime * result) + (this.versionBank3 == null ? 0 : this.versionBank3.hashCode());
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
      // The header line ends in CRLF while the bank lines end in LF alone. A null bank prints as
      // the text null.
      builder.append("firmware release\r\nbank0 ");
      builder.append(this.versionBank0);
      builder.append("\nbank1 ");
      builder.append(this.versionBank1);
      builder.append("\nbank2 ");
      builder.append(this.versionBank2);
      builder.append("\nbank3 ");
      builder.append(this.versionBank3);
      builder.append('\n');
      // Superclass text comes last, after a trailing newline.
      builder.append(super.toString());
      return builder.toString();
      }
   }
