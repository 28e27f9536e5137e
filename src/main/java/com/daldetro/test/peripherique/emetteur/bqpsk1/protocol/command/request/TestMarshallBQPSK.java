/*
 * Checks that a request marshaller writes raw bytes and small integers into a fixed-length frame,
 * rejects integers outside their range, and refuses writes beyond the frame length. A private
 * subclass makes the inherited protected writers public and exposes the write index and the frame
 * array so the tests can inspect them. Each test builds a fresh marshaller with a new
 * CommandManagerBQPSK1, writes through it, then asserts on the resulting bytes or on a
 * RequeteRuntimeException.
 */
package com.daldetro.test.peripherique.emetteur.bqpsk1.protocol.command.request;

import com.daldetro.AbstractTest;
import com.daldetro.commun.technical.protocol.command.request.RequeteRuntimeException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerInternalBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl.CommandManagerBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.AbstractRequeteBQPSK1;

public class TestMarshallBQPSK extends AbstractTest
{
   /**
    * Failure message shared by every rejection check in testBadValue.
    */
   private static final String LA_VALEUR_NE_DOIS_PAS_ETRE_ACCEPTEE = "la valeur ne dois pas être acceptée";

   /**
    * classe de test
    */
   private static class MarshallerBQPSK extends AbstractRequeteBQPSK1 {

      /**
       * @param marshallingLength
       * @param commandManager 
       */
      public MarshallerBQPSK(int marshallingLength, ICommandManagerInternalBQPSK1 commandManager)
      {
         super(commandManager, null);
         // Sets the frame capacity that the writers check; with 2, a third writeByte throws
         // RequeteRuntimeException, as testLongueur shows.
         this.setFrameLongueur(marshallingLength);
      }

      /**
       * @see com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.AbstractRequeteBQPSK1#fabriqueDataFrame()
       */
      @Override
      protected void fabriqueDataFrame()
      {
         // ne rien faire ce n'est pas concerné pour faire ce test

      }

      /**
       * @see com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.AbstractRequeteBQPSK1#writeIntIn1Byte(int)
       */
      @Override
      public void writeIntIn1Byte(int value)
      {
         super.writeIntIn1Byte(value);
      }

      /**
       * @see com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.AbstractRequeteBQPSK1#writeIntIn2Byte(int)
       */
      @Override
      public void writeIntIn2Byte(int value)
      {
         super.writeIntIn2Byte(value);
      }

      /**
       * @see com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.AbstractRequeteBQPSK1#writeByte(int)
       */
      @Override
      public void writeByte(int b)
      {
         super.writeByte(b);
      }

      /**
       * @see com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.AbstractRequeteBQPSK1#writeByte(byte[])
       */
      @Override
      public void writeByte(byte[] byteBuffer)
      {
         super.writeByte(byteBuffer);
      }

      public int getLongueur()
      {
         // Equals the number of bytes written so far, so 6 after the six bytes of
         // testMarshallContent.
         return indexByteCourant;
      }

      public byte[] getByteBuffer()
      {
         // Returns the frame field itself, so the test reads the bytes exactly as the writers
         // stored them.
         return frame;
      }

   }

   public void testMarshallContent()
   {
      // arange
      int longueurMaximum = 6;
      // Capacity 6 matches exactly the 1 + 2 + 1 + 2 bytes written below, so none of the writes
      // hits the length limit.
      MarshallerBQPSK marshaller = new MarshallerBQPSK(longueurMaximum, new CommandManagerBQPSK1());
      byte oneByte = 0x55;
      byte firstOf2Byte = (byte) 0xAA;
      byte secondOf2Byte = 0x66;
      int oneByteIntValue = 48;
      int twoBytesIntValue = 0xFA0;

      // act
      marshaller.writeByte(oneByte);
      byte[] twoBytes = { firstOf2Byte, secondOf2Byte};
      marshaller.writeByte(twoBytes);
      marshaller.writeIntIn1Byte(oneByteIntValue);
      marshaller.writeIntIn2Byte(twoBytesIntValue);

      // assert
      assertEquals("le marshalling ne donne pas la longueur attentu", 6, marshaller.getLongueur());
      byte[] result = marshaller.getByteBuffer();
      // Each encoded integer byte carries bit 6 (0x40) over six value bits: 48 = 0x30 becomes 0x30
      // | 0x40 = 0x70; 0xFA0 = 4000 = 62 * 64 + 32 becomes high 62 = 0x3E | 0x40 = 0x7E, then low
      // 32 = 0x20 | 0x40 = 0x60.
      byte[] expectedResult = { oneByte, firstOf2Byte, secondOf2Byte, (byte) 0x70, (byte) 0x7e,
            (byte) 0x60};
      String message = "marshalling ne donne pas le r\ufffdsultat attendu index ";
      compareByteArray(result, expectedResult, message);
   }

   /**
    * @param result
    * @param expectedResult
    * @param message
    */
   private void compareByteArray(byte[] result, byte[] expectedResult, String message)
   {
      // Compares only the first six positions, so both arrays need at least six entries; the first
      // differing index is appended to the failure message.
      for (int i = 0; i < 6; i++)
      {
         if (result[i] != expectedResult[i])
         {
            fail(message + i);
         }
      }
   }

   /**
    * Probes both bounds of each integer encoding: six value bits allow 0..63 in one byte and
    * twelve allow 0..4095 in two, so -1, 64 and 4096 must each throw RequeteRuntimeException.
    */
   public void testBadValue()
   {
      // arange
      int longueurMaximum = 6;
      MarshallerBQPSK marshaller = new MarshallerBQPSK(longueurMaximum, new CommandManagerBQPSK1());
      int value;

      // act
      value = -1;
      // A caught exception is the expected outcome; reaching fail means the out-of-range value was
      // accepted.
      try
      {
         marshaller.writeIntIn1Byte(value);
         fail(LA_VALEUR_NE_DOIS_PAS_ETRE_ACCEPTEE);
      }
      catch (RequeteRuntimeException e)
      {
      }
      value = 64;
      try
      {
         marshaller.writeIntIn1Byte(value);
         fail(LA_VALEUR_NE_DOIS_PAS_ETRE_ACCEPTEE);
      }
      catch (RequeteRuntimeException e)
      {
      }

      value = -1;
      try
      {
         marshaller.writeIntIn2Byte(value);
         fail(LA_VALEUR_NE_DOIS_PAS_ETRE_ACCEPTEE);
      }
      catch (RequeteRuntimeException e)
      {
      }
      value = 4096;
      try
      {
         marshaller.writeIntIn2Byte(value);
         fail(LA_VALEUR_NE_DOIS_PAS_ETRE_ACCEPTEE);
      }
      catch (RequeteRuntimeException e)
      {
      }
   }

   /**
    * With a capacity of 2, two single-byte writes fit and the third must throw
    * RequeteRuntimeException.
    */
   public void testLongueur()
   {
      // arange
      int longueurMaximum = 2;
      MarshallerBQPSK marshaller = new MarshallerBQPSK(longueurMaximum, new CommandManagerBQPSK1());

      // act
      byte oneByte = 0x55;
      marshaller.writeByte(oneByte);
      marshaller.writeByte(oneByte);
      try
      {
         marshaller.writeByte(oneByte);
         fail("ne doit pas accepter un troisieme byte");
      }
      catch (RequeteRuntimeException e)
      {
      }
   }

}
