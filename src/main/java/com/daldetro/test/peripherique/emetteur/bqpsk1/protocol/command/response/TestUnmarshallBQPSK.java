/*
 * Checks that a response unmarshaller reads raw bytes and small integers back from a frame,
 * rejects integer bytes whose bit 6 is clear, and refuses to read past the end of the frame. A
 * private subclass sets the frame in its constructor and makes the inherited protected readers
 * public. Each read consumes bytes from the current position onward, so the order of calls in a
 * test decides which bytes each one sees.
 */
package com.daldetro.test.peripherique.emetteur.bqpsk1.protocol.command.response;

import com.daldetro.AbstractTest;
import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.AbstractUnmarshallerBQPSK1;

public class TestUnmarshallBQPSK extends AbstractTest
{

   /**
    * classe de test
    */
   private static class UnmarshallerBQPSK extends AbstractUnmarshallerBQPSK1
   {

      /**
       * @param frame
       */
      public UnmarshallerBQPSK(byte[] frame)
      {
         // Loads the frame before any read; the tests assume reading starts at its first byte.
         setFrame(frame);
      }

      /**
       * @see com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.AbstractUnmarshallerBQPSK1#readIntFrom1Byte()
       */
      @Override
      public int readIntFrom1Byte() throws ReponseException
      {
         return super.readIntFrom1Byte();
      }

      /**
       * @see com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.AbstractUnmarshallerBQPSK1#readIntFrom2Bytes()
       */
      @Override
      public int readIntFrom2Bytes() throws ReponseException
      {
         return super.readIntFrom2Bytes();
      }

      /**
       * @see com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.AbstractUnmarshallerBQPSK1#readByte()
       */
      @Override
      public byte readByte() throws ReponseException
      {
         return super.readByte();
      }

      /**
       * @param nombreDeBytes
       * @see com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.AbstractUnmarshallerBQPSK1#readBytes(int)
       */
      @Override
      public byte[] readBytes(int nombreDeBytes) throws ReponseException
      {
         return super.readBytes(nombreDeBytes);
      }

      /**
       * @see com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.AbstractUnmarshallerBQPSK1#resetUnmarshaller()
       */
      @Override
      public void resetUnmarshaller()
      {
         super.resetUnmarshaller();
      }

   }

   public void testUnmarshallContent() throws ReponseException
   {
      // arange
      byte oneByte = 0x55;
      byte firstOf2Byte = (byte) 0xAA;
      byte secondOf2Byte = 0x66;
      int oneByteIntValue = 48;
      int twoBytesIntValue = 0xFA0;
      // Same six bytes that the marshalling test expects, so this decoding mirrors that encoding.
      byte[] frame = { oneByte, firstOf2Byte, secondOf2Byte, (byte) 0x70, (byte) 0x7e, (byte) 0x60};

      // act
      UnmarshallerBQPSK unmarshaller = new UnmarshallerBQPSK(frame);

      // assert
      assertEquals("erreur premier byte", (byte) 0x55, unmarshaller.readByte());
      // Reads advance sequentially: after the first byte, readBytes(2) returns positions 1 and 2.
      byte[] readed2bytes = unmarshaller.readBytes(2);
      assertEquals("erreur premier des 2 bytes", (byte) 0xAA, readed2bytes[0]);
      assertEquals("erreur deuxieme des 2 bytes", (byte) 0x66, readed2bytes[1]);
      // 0x70 with bit 6 removed is 0x30 = 48.
      assertEquals("erreur int sur 1 byte", 48, unmarshaller.readIntFrom1Byte());
      // 0x7E and 0x60 with bit 6 removed give 62 and 32, and 62 * 64 + 32 = 4000.
      assertEquals("erreur int sur 2 bytes", 4000, unmarshaller.readIntFrom2Bytes());
   }

   /**
    * A zero byte has bit 6 clear, so reading it as a one-byte integer must throw ReponseException.
    */
   public void testBadValue1()
   {
      // arange
      byte[] frame = { 0x0, 0x0};
      UnmarshallerBQPSK unmarshaller = new UnmarshallerBQPSK(frame);

      // act
      try
      {
         unmarshaller.readIntFrom1Byte();
         fail("doit refuser si bit 6 pas à 1");
      }
      catch (ReponseException e)
      {
      }
   }

   /**
    * The two-byte reader must reject the same all-zero frame because its first byte lacks bit 6.
    */
   public void testBadValue2()
   {
      // arange
      byte[] frame = { 0x0, 0x0};
      UnmarshallerBQPSK unmarshaller = new UnmarshallerBQPSK(frame);

      // act
      try
      {
         unmarshaller.readIntFrom2Bytes();
         fail("doit refuser si bit 6 pas à 1");
      }
      catch (ReponseException e)
      {
      }
   }

   /**
    * A two-byte frame allows two single-byte reads; the third runs past the end and must throw
    * ReponseException.
    */
   public void testLongueur() throws ReponseException
   {
      // arange
      byte[] frame = { 0x1, 0x2};
      UnmarshallerBQPSK unmarshaller = new UnmarshallerBQPSK(frame);

      // act
      unmarshaller.readByte();
      unmarshaller.readByte();
      try
      {
         unmarshaller.readByte();
         fail("ne doit pas pouvoir extraire un troisieme byte");
      }
      catch (ReponseException e)
      {
      }
   }

}
