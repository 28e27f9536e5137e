/*
 * Carries an RS232-style connexion over a TCP client socket and watches whether the peer is still
 * reachable. A subclass opens the link with connect, which uses a blocking socket, or with
 * _connect, which uses a non-blocking channel polled until connected. Both set the inputStream and
 * outputStream that the base class uses. Reads, availability polls and writes update a byte
 * counter and an idle timer. They call the subclass checkReachable when too much has been written
 * without input, when no data has come for the read timeout, or when a read returns nothing.
 */
package com.daldetro.commun.technical.transport.network;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.rs232.AbstractRs232Connexion;
import com.daldetro.commun.technical.transport.rs232.Rs232Configuration;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;
import java.nio.channels.Channels;
import java.nio.channels.SocketChannel;

import org.apache.log4j.Logger;

public abstract class AbstractTcpClientRs232Connexion extends AbstractRs232Connexion
{
   private final static Logger LOGGER = Logger.getLogger(AbstractTcpClientRs232Connexion.class);
   protected final static String BAD_DEVICE_RESOURCE_MESSAGE = "bad device resource property values";
   protected final static String SOCKET_ERROR = "socket error";

   /**
    * Set by connect or _connect to the host and port last tried.
    */
   protected InetSocketAddress hostEndpoint;

   // data channel (we only use one channel)
   private transient Socket socketData;
   private SocketChannel dataSocketChannel;

   // to check reachability
   private static final int WRITE_COUNT_LIMIT = 2048;
   /**
    * Bytes written since input was last seen; any successful read or available data resets it.
    */
   private transient int writeCount;
   /**
    * Time of the first empty availability poll in a row, or -1 while data is arriving.
    */
   private long firstAvailableTime = -1;
   private int readTimeout;

   /******************************************************************************
    * <p>
    * Constructor for AbstractTcpClientRs232Connexion.
    * </p>
    *
    * @param configuration
    *           a {@link com.daldetro.commun.technical.transport.rs232.Rs232Configuration} object.
    * @param sesDeviceResource
    *           a {@link com.daldetro.commun.technical.transport.SesDeviceResource} object.
    ******************************************************************************/
   public AbstractTcpClientRs232Connexion(Rs232Configuration configuration, SesDeviceResource sesDeviceResource)
   {
      super(configuration, sesDeviceResource);
      setReadCanBlock(true);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected void closeImpl() throws ConnexionException
   {
      disconnect();
   }

   /**
    * <p>
    * connect.
    * </p>
    *
    * @param host
    *           a {@link java.lang.String} object.
    * @param serverPort
    *           a int.
    * @throws com.daldetro.commun.technical.transport.ConnexionException
    *            if any.
    */
   protected void connect(String host, int serverPort) throws ConnexionException
   {
      try
      {
         socketData = new Socket();
         // Keep-alive lets the stack notice a dead peer, and no-delay sends small writes at once
         // instead of batching them.
         socketData.setKeepAlive(true);
         socketData.setTcpNoDelay(true);
         // Closing then waits up to 10 seconds for unsent data to go out.
         socketData.setSoLinger(true, 10);
         socketData.bind(null);
         hostEndpoint = new InetSocketAddress(host, serverPort);
         // Fails with an IOException if the connection is not made within 2000 ms, and that
         // exception is wrapped below.
         socketData.connect(hostEndpoint, 2000);
         readTimeout = configuration.getTimeout();
         // The configured timeout bounds each blocking read, and readInternal treats its expiry as
         // no data.
         socketData.setSoTimeout(readTimeout);
         outputStream = socketData.getOutputStream();
         inputStream = socketData.getInputStream();

      }
      catch (IOException exception)
      {
         throw new ConnexionException(SOCKET_ERROR + " with connexion to " + host + ":" + serverPort, exception);
      }
   }

   /**
    * <p>
    * _connect.
    * </p>
    *
    * @param host
    *           a {@link java.lang.String} object.
    * @param serverPort
    *           a int.
    * @throws com.daldetro.commun.technical.transport.ConnexionException
    *            if any.
    */
   protected void _connect(String host, int serverPort) throws ConnexionException
   {
      try
      {
         hostEndpoint = new InetSocketAddress(host, serverPort);
         dataSocketChannel = SocketChannel.open();
         socketData = dataSocketChannel.socket();
         socketData.setKeepAlive(true);
         socketData.setTcpNoDelay(true);
         socketData.setSoLinger(true, 10);
         socketData.bind(null);
         // Non-blocking mode makes connect return at once, so finishConnect is then polled.
         dataSocketChannel.configureBlocking(false);
         dataSocketChannel.connect(hostEndpoint);
         int count = 0;
         boolean connected = false;
         // Polls up to 20 times, 100 ms apart, so it waits about two seconds before giving up.
         while (count < 20 && !(connected = dataSocketChannel.finishConnect()))
         {
            Thread.sleep(100);
            count++;
         }
         if (!connected)
         {
            dataSocketChannel.close();
            throw new ConnexionException("connexion to " + host + ":" + serverPort + " failed in timeout");
         }
         // Unlike connect, this path sets no socket read timeout; readTimeout only drives the idle
         // check in availableInternal.
         readTimeout = configuration.getTimeout();
         // Hiding the channel behind a plain ByteChannel keeps the Channels streams from seeing a
         // selectable channel in non-blocking mode. On such a channel those streams would throw
         // IllegalBlockingModeException.
         ByteChannel byteChannel = wrapChannel(dataSocketChannel);
         inputStream = Channels.newInputStream(byteChannel);
         outputStream = Channels.newOutputStream(byteChannel);
      }
      catch (IOException exception)
      {
         throw new ConnexionException(SOCKET_ERROR + " with connexion to " + host + ":" + serverPort, exception);

      }
      catch (InterruptedException exception)
      {
         throw new ConnexionException(SOCKET_ERROR + " with connexion to " + host + ":" + serverPort, exception);
      }
   }

   /**
    * Passes all four calls unchanged to the given channel.
    */
   private static ByteChannel wrapChannel(final ByteChannel channel)
   {
      return new ByteChannel()
      {
         public int write(ByteBuffer src) throws IOException
         {
            return channel.write(src);
         }

         public int read(ByteBuffer dst) throws IOException
         {
            return channel.read(dst);
         }

         public boolean isOpen()
         {
            return channel.isOpen();
         }

         public void close() throws IOException
         {
            channel.close();
         }
      };
   }

   /**
    * <p>
    * disconnect.
    * </p>
    *
    * @throws com.daldetro.commun.technical.transport.ConnexionException
    *            if any.
    */
   protected void disconnect() throws ConnexionException
   {
      try
      {
         // Closing does nothing if no connect has made a socket.
         if (socketData != null)
            socketData.close();
      }
      catch (IOException exception)
      {
         LOGGER.fatal(SOCKET_ERROR, exception);
         throw new ConnexionException(exception);
      }
   }

   /**
    * <p>
    * _disconnect.
    * </p>
    *
    * @throws com.daldetro.commun.technical.transport.ConnexionException
    */
   protected void _disconnect() throws ConnexionException
   {
      try
      {
         if (dataSocketChannel != null)
            dataSocketChannel.close();
      }
      catch (IOException exception)
      {
         LOGGER.fatal(SOCKET_ERROR, exception);
         throw new ConnexionException(exception);
      }
   }

   /**
    * <p>
    * Getter for the field <code>socketData</code>.
    * </p>
    *
    * @return a {@link java.net.Socket} object.
    */
   public Socket getSocketData()
   {
      return socketData;
   }

   /**
    * 
    * <p>
    * checkReachable.
    * </p>
    *
    * @throws java.io.IOException
    *            if any.
    */
   public abstract void checkReachable() throws IOException;

   /**
    * {@inheritDoc}
    */
   @Override
   protected void writeInternal(byte[] value) throws IOException
   {
      // Example: writes of 1000, 1000 and 100 bytes bring the count to 2100, which passes 2048, so
      // the count is reset to 0 and checkReachable runs.
      super.writeInternal(value);
      writeCount += value.length;
      if (writeCount >= WRITE_COUNT_LIMIT)
      {
         writeCount = 0;
         checkReachable();
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected void writeInternal(int value) throws IOException
   {
      super.writeInternal(value);
      // Single bytes count as one each, so 2048 of them in a row with no input trigger the check.
      writeCount++;
      if (writeCount >= WRITE_COUNT_LIMIT)
      {
         writeCount = 0;
         checkReachable();
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected int writeTimeout()
   {
      return 0;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected boolean availableInternal() throws IOException
   {
      // Waiting data proves the peer is alive, so both the write count and the idle timer restart.
      boolean available = super.availableInternal();
      if (available)
      {
         writeCount = 0;
         firstAvailableTime = -1;
      }
      else
      {
         if (firstAvailableTime == -1)
            firstAvailableTime = System.currentTimeMillis();
         else if ((System.currentTimeMillis() - firstAvailableTime) >= readTimeout)
            checkReachable();
      }
      return available;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public int readInternal() throws IOException
   {
      int charRead;
      try
      {
         charRead = super.readInternal();
      }
      catch (IOException exception)
      {
         // Only an exact SocketTimeoutException counts as no data. Any other IO error, including a
         // subclass of it, is logged and rethrown.
         if (exception.getClass() != SocketTimeoutException.class)
         {
            LOGGER.fatal(SOCKET_ERROR, exception);
            throw exception;
         }
         charRead = -1;
      }
      // End of stream and a timed-out read both lead to a reachability check, and any byte read
      // resets the write count.
      if (charRead == -1)
         checkReachable();
      else
         writeCount = 0;
      return charRead;
   }
}
