/*
 * Opens a serial port on a networked serial-device server and sets its line parameters. openImpl
 * splits a "host/port" resource name and opens the data stream with the inherited connect. It then
 * opens a second, short-lived socket on a configuration port and sends three commands: line
 * settings, flow control and the Xon/Xoff characters. Each command starts with its code byte, and
 * envoiCommande waits for that code to come back followed by 'O' 'K'. openImpl stores the host and
 * port number in fields, and checkReachable reuses them.
 */
package com.daldetro.commun.technical.transport.network;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.rs232.Rs232Configuration;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

public class MoxaNetPortRs232Connexion extends AbstractTcpClientRs232Connexion {
	/**
	 * Both TCP ports are base + port number - 1, so serial port 1 uses 966 for configuration and
	 * 950 for data, and port 3 uses 968 and 952.
	 */
	private static final int CONFIGURATION_PORT_BASE = 966;
	private static final int DATA_PORT_BASE = 950; 
	private static final Logger LOGGER = Logger.getLogger(MoxaNetPortRs232Connexion.class);
	
	// reponse attendue a chaque commande : le code de la commande puis 'O' 'K'
	
	//    commande IOCTL : vitesse, nombre de bits de donnees, de stop et parite
	private static final int D_COMMAND_IOCTL            = 0x10;
	//    commande FLOWCTRL : controle de flux Cts/Rts et Xon/Xoff
	private static final int D_COMMAND_FLOWCTRL      = 0x11;
	//	commande XONXOFF : caracteres Xon/Xoff
	private static final int D_COMMAND_XONXOFF       = 0x18;
	
	// gestion des vitesses
	private static final int D_IOCTL_B300				= 0;
	/**
	 * A rate is sent as its code from this table, not as the rate itself; 9600 baud travels as the
	 * byte 6.
	 */
	private static final int D_IOCTL_B600				= 1;
	private static final int D_IOCTL_B1200				= 2;
	private static final int D_IOCTL_B2400				= 3;
	private static final int D_IOCTL_B4800				= 4;
	private static final int D_IOCTL_B7200				= 5;
	private static final int D_IOCTL_B9600				= 6;
	private static final int D_IOCTL_B19200				= 7;
	private static final int D_IOCTL_B38400				= 8;
	private static final int D_IOCTL_B57600				= 9;
	private static final int D_IOCTL_B115200			= 10;
	private static final int D_IOCTL_B230400			= 11;
	private static final int D_IOCTL_B460800			= 12;
	private static final int D_IOCTL_B921600			= 13;
	private static final int D_IOCTL_B150				= 14;
	private static final int D_IOCTL_B134				= 15;
	private static final int D_IOCTL_B110				= 16;
	private static final int D_IOCTL_B75				= 17;
	private static final int D_IOCTL_B50				= 18;
	
	// gestion du nombre de bit de donnees
	private static final int D_IOCTL_BIT8				= 0x03;
	/**
	 * Data-bit codes fill the two low bits, the stop-bit code is 0x04 and parity codes are
	 * multiples of 8, so configureIoCtrl can OR one of each into a single byte.
	 */
	private static final int D_IOCTL_BIT7				= 0x02;
	private static final int D_IOCTL_BIT6				= 0x01;
	private static final int D_IOCTL_BIT5				= 0;
	
	// gesion du nombre de bit de stop
	private static final int D_IOCTL_STOP1				= 0x00;
	private static final int D_IOCTL_STOP2				= 0x04;
	
	// gestion de la parite
	private static final int D_IOCTL_NONE				= 0;
	private static final int D_IOCTL_EVEN				= 0x08;
	private static final int D_IOCTL_ODD				= 0x10;
	private static final int D_IOCTL_MARK				= 0x18;
	private static final int D_IOCTL_SPACE				= 0x20;
	
	// gestion du controle de flux
	private static final int D_FCTRL_CTS_YES				= 0x01;
	private static final int D_FCTRL_CTS_NO				= 0;
	private static final int D_FCTRL_RTS_YES				= 0x01;
	private static final int D_FCTRL_RTS_NO				= 0;
	private static final int D_FCTRL_TXXON_YES			= 0x01;
	private static final int D_FCTRL_TXXON_NO			= 0;
	private static final int D_FCTRL_RXXON_YES			= 0x01;
	private static final int D_FCTRL_RXXON_NO			= 0;
	
	// la ressource systeme
	private final transient String systemResourceName;
	// l'adresse du Moxa
	private String host;
	// le numero de port MOXA
	private int moxaPortNumber;

	/**
	 * Only the resource name is stored here; nothing is parsed or connected until openImpl, so a
	 * malformed name surfaces at open time.
	 */
	public MoxaNetPortRs232Connexion(String systemResourceName, Rs232Configuration configuration, SesDeviceResource sesDeviceResource) throws ConnexionException {
		super(configuration, sesDeviceResource);
		
		this.systemResourceName = systemResourceName;
	}


	@Override
	protected void openImpl() throws ConnexionException {
		try {
			opened = false;
			
			int separatorIndex = systemResourceName.indexOf('/');
			
			// The name needs a '/' with text on both sides: "host/3" gives host "host" and port
			// number 3, while "host/" or "/3" is rejected before parsing. A non-numeric port part
			// reaches the NumberFormatException handler below.
			if(separatorIndex == -1 || systemResourceName.substring(0, separatorIndex).equals("") || systemResourceName.substring(separatorIndex + 1).equals(""))
					throw new ConnexionException("bad device resource property values: " + systemResourceName);
					
			host = systemResourceName.substring(0, separatorIndex);
			moxaPortNumber = Integer.parseInt(systemResourceName.substring(separatorIndex + 1));
			int serverPort = moxaPortNumber - 1 + DATA_PORT_BASE;
			
			// The data connection is opened first; the configuration goes over a separate port
			// derived from the same number.
			connect(host, serverPort);
			
			configurerLeBoitierMoxa(host);
		} catch(NumberFormatException exception) {
			LOGGER.fatal("bad device resource property values " + systemResourceName, exception);
			throw new ConnexionException("bad device resource property values", exception);
		}
	}
	
	@Override
	public void checkReachable() throws IOException {
		// Only proves that the configuration port accepts a TCP connection within 2000 ms. Nothing
		// is sent, and host and moxaPortNumber must already be set by openImpl.
		final Socket socket = new Socket();
		
		socket.bind(null);
		final InetSocketAddress endpoint = new InetSocketAddress(host, moxaPortNumber - 1 + CONFIGURATION_PORT_BASE);
		socket.connect(endpoint, 2000);
		socket.close();
	}

	/**
	 * re-configure le NPort pour qu'il reflete les parametres
	 * de la configuration
	 * @param pHost
	 */
	private void configurerLeBoitierMoxa(String pHost) throws ConnexionException {
		try {
			// This socket is independent of the data stream and is closed in the finally block
			// whether or not the commands succeed.
			final Socket socketConfiguration = new Socket(pHost, moxaPortNumber - 1 + CONFIGURATION_PORT_BASE);
			try {
			
			socketConfiguration.setKeepAlive(true);
			socketConfiguration.setTcpNoDelay(true);
			// If the device stays silent, read throws SocketTimeoutException after 5000 ms, which
			// envoiCommande turns into a ConnexionException.
			socketConfiguration.setSoTimeout(5000);

			// The commands go out in this order on one socket, and each waits for its
			// acknowledgement before the next is written. The first failure stops the rest.
			configureIoCtrl(socketConfiguration);
			configureFlowCtrl(socketConfiguration);			
			configureCaractereXonXoff(socketConfiguration);
			
			} finally {
				socketConfiguration.close();
			}
		} catch (UnknownHostException e) {
			throw new ConnexionException("socket error", e);
		} catch (IOException e) {
			throw new ConnexionException("socket error", e);
		}
	}

	private void configureIoCtrl(final Socket socketConfiguration) throws ConnexionException {
		final int parametreBaudRate;
		final int parametreParite;
		final int parametreBitParCaractere;
		final int parametreStopBit;
		
		// Any rate without a case here throws before anything is sent to the device.
		switch(configuration.getBaudRate()) {
		case 50:
			parametreBaudRate = D_IOCTL_B50;
			break;
		case 75:
			parametreBaudRate = D_IOCTL_B75;
			break;
		case 110:
			parametreBaudRate = D_IOCTL_B110;
			break;
		case 134:
			parametreBaudRate = D_IOCTL_B134;
			break;
		case 150:
			parametreBaudRate = D_IOCTL_B150;
			break;
		case 300:
			parametreBaudRate = D_IOCTL_B300;
			break;
		case 600:
			parametreBaudRate = D_IOCTL_B600;
			break;
		case 1200:
			parametreBaudRate = D_IOCTL_B1200;
			break;
		case 2400:
			parametreBaudRate = D_IOCTL_B2400;
			break;
		case 4800:
			parametreBaudRate = D_IOCTL_B4800;
			break;
		case 9600:
			parametreBaudRate = D_IOCTL_B9600;
			break;
		case 19200:
			parametreBaudRate = D_IOCTL_B19200;
			break;
		case 38400:
			parametreBaudRate = D_IOCTL_B38400;
			break;
		case 57600:
			parametreBaudRate = D_IOCTL_B57600;
			break;
		case 115200:
			parametreBaudRate = D_IOCTL_B115200;
			break;
		default:
			throw new ConnexionException("unsupported baudrate " + configuration.getBaudRate());
		}
				
		switch(configuration.getParity()) {
		case 'N':
			parametreParite = D_IOCTL_NONE;
			break;
		case 'E':
			parametreParite = D_IOCTL_EVEN;
			break;
		case 'O':
			parametreParite = D_IOCTL_ODD;
			break;
		case 'M':
			parametreParite = D_IOCTL_MARK;
			break;
		case 'S':
			parametreParite = D_IOCTL_SPACE;
			break;
		default:
			throw new ConnexionException("unsupported parity " + configuration.getParity());
		}
		
		switch(configuration.getBitPerCharacter()) {
		case 7:
			parametreBitParCaractere = D_IOCTL_BIT7;
			break;
		case 8:
			parametreBitParCaractere = D_IOCTL_BIT8;
			break;
		default:
			throw new ConnexionException("unsupported bit per character " + configuration.getBitPerCharacter());
		}
		
		switch(configuration.getStopBit()) {
		case 1:
			parametreStopBit = D_IOCTL_STOP1;
			break;
		case 2:
			parametreStopBit = D_IOCTL_STOP2;
			break;
		default: 
			throw new ConnexionException("unsupported number of stop bit" + configuration.getStopBit());
		}
		
		final byte data[] = new byte[4];
		data[0] = D_COMMAND_IOCTL;

		// This byte matches the number of parameter bytes that follow, in each of the three
		// commands.
		data[1] = 0x02;
		
		// IOCTL_val
		data[2] = (byte)parametreBaudRate;
		// For example, 8 data bits, 1 stop bit and even parity give 0x03 | 0x00 | 0x08 = 0x0B, so
		// 9600 baud 8E1 is sent as 0x10 0x02 0x06 0x0B.
		data[3] = (byte)(parametreBitParCaractere | parametreStopBit | parametreParite);
	
		envoiCommande(socketConfiguration, data);
	}

	private void configureFlowCtrl(final Socket socketConfiguration) throws ConnexionException {
		final byte data[] = new byte[6];
		
		data[0] = D_COMMAND_FLOWCTRL;		
		data[1] = 0x04;
		// Mode 0 disables everything, 1 enables only CTS/RTS and 2 enables only Xon/Xoff in both
		// directions; mode 1 sends 0x11 0x04 0x01 0x01 0x00 0x00.
		switch(configuration.getControleDeFlux()) {
		case 0:
			data[2] = D_FCTRL_CTS_NO;
			data[3] = D_FCTRL_RTS_NO;			
			data[4] = D_FCTRL_TXXON_NO;
			data[5] = D_FCTRL_RXXON_NO;
			break;
		case 1:
			data[2] = D_FCTRL_CTS_YES;
			data[3] = D_FCTRL_RTS_YES;
			data[4] = D_FCTRL_TXXON_NO;
			data[5] = D_FCTRL_RXXON_NO;
			break;
		case 2:
			data[2] = D_FCTRL_CTS_NO;
			data[3] = D_FCTRL_RTS_NO;			
			data[4] = D_FCTRL_TXXON_YES;
			data[5] = D_FCTRL_RXXON_YES;
			break;
		default:
			throw new ConnexionException("unsiported flow control mode " + configuration.getControleDeFlux());
		}
		
		envoiCommande(socketConfiguration, data);
	}
	
	private void configureCaractereXonXoff(final Socket socketConfiguration) throws ConnexionException {
		final byte data[] = new byte[4];
		
		data[0] = D_COMMAND_XONXOFF;		
		data[1] = 0x02;
		data[2] = 0x13;
		data[3] = 0x11;
		
		envoiCommande(socketConfiguration, data);
	}
	
	private void envoiCommande(final Socket socketConfiguration, final byte[] data) throws ConnexionException {
		try{
			final OutputStream outputStream = socketConfiguration.getOutputStream();
			outputStream.write(data);
			outputStream.flush();
			
			final InputStream inputStream = socketConfiguration.getInputStream();
			// The reply must be the command code, then 'O', then 'K'. Because || short-circuits,
			// reading stops at the first wrong byte. The int-to-byte comparison holds because
			// every command code is below 0x80.
			if(readUnCaractere(inputStream) != data[0] || readUnCaractere(inputStream) != 'O' || readUnCaractere(inputStream) != 'K')
				throw new ConnexionException("failed read command response");
		} catch (IOException exception) {
			throw new ConnexionException("write configuration error", exception);
		}
	}

	private int readUnCaractere(InputStream inputStream) throws IOException {
		// End of stream (-1) becomes an IOException, so callers only ever compare byte values from
		// 0 to 255.
		int readed = inputStream.read();
		if(readed == -1)
			throw new IOException("timeout");
		
		if(LOGGER.isDebugEnabled())
			LOGGER.debug("readed " + readed);
		
		return readed;
	}

	@Override
	public String toString() {
		return systemResourceName + " " + configuration; 
	}
}
