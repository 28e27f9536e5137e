package com.daldetro.peripherique.dp.firmware.service;

import com.daldetro.commun.mixte.referenciel.handheld.EnumTypePortable;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.commun.technical.transport.ConnexionConfiguration;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ConnexionFactory;
import com.daldetro.commun.technical.transport.rs232.JavaComRs232Connexion;
import com.daldetro.commun.technical.transport.rs232.Rs232Configuration;
import com.daldetro.peripherique.dp.firmware.entite.LoadFirmwareParameters;
import com.daldetro.peripherique.dp.firmware.exception.FirmwareException;
import com.daldetro.peripherique.dp.firmware.interfaces.ILoadFirmware;

import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JFileChooser;

/**
 * Cette classe est capable de charger le firmware du pocket PC s2048.
 * 
 */
public class ZebexARM512
                extends AbstractLoadFirmware
                implements
                    ILoadFirmware {

    /** ESL - Identifiant du handheld. */
    private static final String HANDHELD_TYPE = "ARM512";

    /** Specification du protocole. */
    private final static byte ACK = 0x06;

    /** Le nombre de fois qu'il faute essayer d'envoyer une requete au handheld. */
    private final static int NB_TEST_HANDHELD_TO_SEND_FRAME = 5;

    /** Nom du fichier à envoyer. */
    private String filenameToSend = "";

    /** Table pour la methode CRC. */
    private final int tableCRC[] = new int[256];

    /**
     * Constructeur de la classe ZebexARM512.
     */
	public ZebexARM512() {
        
        // The CRC table must be filled before any frame is built, because computeCheckSum only
        // looks values up in it.
        fillTableCrc();
       
    }

    /**
     * Fill crc table.
     */
    private void fillTableCrc() {
        
        // Builds the table for the CRC-16 polynomial 0x1021, high bit first; entry n is the CRC of
        // byte n placed in the high byte, so entry 1 is 0x1021.
        for (int bitIndex = 0;
                        bitIndex < tableCRC.length;
                        bitIndex++) {
           
            short crc = 0;
           
            short bitToWork = (short) (bitIndex << 8);

            for (int j = 0;
                            j < 8;
                            j++) {
            	
                if (((crc ^ bitToWork)
                                & 0x8000) == 0) {
                    crc <<= 1;
                } else {
                    crc = (short) ((crc << 1)
                                    ^ 0x1021);
                }

                bitToWork <<= 1;

            }

            // The mask drops the sign extension of the short, keeping every entry in 0..0xFFFF.
            tableCRC[bitIndex] = crc & 0xFFFF;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.daldetro.peripherique.dp.firmware.interfaces.ILoadFirmware#giveHandheldType
     * ()
     */
    public String giveHandheldType() {
        return HANDHELD_TYPE;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.daldetro.peripherique.dp.firmware.interfaces.ILoadFirmware#
     * initFirmware(LoadFirmwareParameters)
     */
    public boolean initFirmware( LoadFirmwareParameters parameters) throws FirmwareException {
        
    	//S'il ne s'agit pas d'un handheld S2048, exception.
        if(!EnumTypePortable.S2048.equals(parameters.getTypeHandheld()))
        {
	        	// A null parameters object fails here with a NullPointerException before any
	        	// check.
	        	throw new FirmwareException("parameter isn't correct: " + parameters.getTypeHandheld()
	                        + " instead "
	                        + EnumTypePortable.S2048);
        }
    	
       
        if (parameters instanceof LoadFirmwareParameters) {
            
        	this.setFilenameFile(parameters.getFirmwareFileName());
        	this.setSpeedBaud(parameters.getBaudRate());
            // With no file name given, a Swing dialog asks for one; this needs a display and
            // blocks until the user answers.
            if (null == this.getFilenameFile()) {

                JFileChooser chooser = new JFileChooser(this.firmwareFilename);

                if (chooser.showOpenDialog((Component) null) == JFileChooser.APPROVE_OPTION) {

                    File fileFirmware = chooser.getSelectedFile();
                    // On cancel the name stays null, and sendFirmware then fails in
                    // readBinaryFirmwareFile.
                    this.setFilenameFile(fileFirmware.getAbsolutePath());

                }

            }
            // Returns true even when no file was chosen.
            return true;
        }

        throw new FirmwareException("parameter isn't correct. It is "
                        + parameters.getClass()
                        + " instead LoadARM512FirmwareParameters.class");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.daldetro.peripherique.dp.firmware.interfaces.ILoadFirmware#
     * sendFirmware()
     */
    public boolean sendFirmware() throws FirmwareException {

        byte[] command = new byte [1];

        Rs232Configuration configurationRS232 = new Rs232Configuration( getSpeedBaud(),
                        8,
                        1,
                        'N',
                        500);
        ConnexionConfiguration connexionConfiguration = new ConnexionConfiguration(sesDeviceResource,
                        configurationRS232);
        try {
            // An existing connection must be registered for the resource; it is closed so the port
            // can be reopened with the load settings below.
            connexion = ConnexionFactory.getInstance()
                            .gimeCreatedConnection(sesDeviceResource);
            if (null != connexion) {
                if (connexion.isOpened()) {
                    connexion.close();
                }
                // The transfer cannot run over a JavaComm connection, so it is refused before
                // anything is sent.
                if (connexion instanceof JavaComRs232Connexion) {
                    throw new FirmwareException("Load firmware can't use the library JavaComm");
                }
            } else {
                throw new FirmwareException("Connexion doesn't exist");
            }
            // A new connection is built from the same resource but with the baud rate from the
            // parameters.
            connexion = ConnexionFactory.getInstance()
                            .createConnection(connexionConfiguration);
            beginLoadFirmware();
            progressLoadFirmware(0);
            connexion.open();

            // Distinguer le Zebex s2048 d'un modele different
            command [0] = 'Z';
            if (!sendCommandWithoutTransmissionControl(command,
                            (byte) 'Z')) {
                throw new FirmwareException("handheld isn't detected");
            }
            // The clock answer is not checked; only an exception from it stops the load.
            sendClock();
            // Avancement du transfer
            progress++;
            // Avancement du transfer
            progressLoadFirmware(progress);
            // Mode Transfer
            sendFirmwareToHandheld();
        } catch (ConnexionException e) {
            throw new FirmwareException("Connexion Error ",
                            e);
        }
        finally{
            try {
                // A ConnexionException raised while closing here replaces any exception thrown in
                // the try block.
                enddingLoadFirmware();
                if (null != connexion) {
                    if (connexion.isOpened()) {
                        connexion.close();
                    }
                }
            } catch (ConnexionException e) {
                throw new FirmwareException("Connexion Error ",
                                e);
            }
        }
        return true;
    }

    /**
     * Send the firmware file to the handheld.
     *
     * @throws ConnexionException the connexion exception
     */
    private void sendFirmwareToHandheld() throws ConnexionException, FirmwareException {

        byte[] fileContent = readBinaryFirmwareFile();

        int frameCounter = 0;
        byte[] byteToSend;
        byte[] frameToSend;
        byte[] command = new byte [1];

        int nbBlockToSend;
        // Number of 1024-byte blocks, rounded up: 2500 bytes gives 3 blocks. An empty file gives
        // 0, and only the name and EOT frames are sent.
        nbBlockToSend = fileContent.length % 1024 == 0 ? fileContent.length
                        / 1024 : fileContent.length / 1024 + 1;

        // The remaining percentage is split over the Y command, the name frame, each block and
        // EOT. With progress 1 and 4 blocks the step is 99 / 7, about 14.1.
        float progressStep = (float)(100- progress) / (nbBlockToSend + 3);
        float progression = progress;
        //un block verifier le checksum +1 envoie frame download, +1 Clock, +1 attente ack.
        progression = progression + progressStep;
        progress = (int)progression;
        progressLoadFirmware(progress);
        command[0] = 'Y';
        // Envoi de la commande avec les informations de transfert
        if (!sendCommand(command,
                        (byte) 'O')) {
            throw new FirmwareException("The handheld return a bad response. command:Y");
        }

        // Attente de l acquitement
        standResponse();

        // The payload is the file name, a NUL byte, then the size in decimal digits, e.g.
        // "fw.bin", 0, "4096". filenameToSend is set by readBinaryFirmwareFile above, so that call
        // must come first.
        byteToSend =  String.format("%s%c%d", filenameToSend, (char)0 ,fileContent.length).getBytes();
        // The name frame is frame 0; data blocks are numbered from 1.
        frameToSend = createFrame(frameCounter, byteToSend);
        // Un block envoie frame download
        progression = progression + progressStep;
        progress = (int)progression;
        progressLoadFirmware(progress);
        // envoi de la premiere trame
        if (!sendCommandWithoutTransmissionControl(frameToSend,
                        ACK)) {
            throw new FirmwareException("The handheld return a bad response.command: frame[0]");
        }

        frameCounter++;

        // Attente de l acquitement
        standResponse();

        // Envoi des 1024byte
        for (int byteIndex = 0;
                        byteIndex < nbBlockToSend;
                        byteIndex++) {
            // copyOfRange pads past the end of the file with zeros, so the last block is always
            // 1024 bytes long.
            byteToSend =  Arrays.copyOfRange(fileContent, byteIndex * 1024, byteIndex * 1024 + 1024);
            frameToSend = createFrame(frameCounter, byteToSend);

            if (!sendCommandWithoutTransmissionControl(frameToSend,
                            ACK)) {
                throw new FirmwareException("The handheld return a bad response.comand: block["+byteIndex+"]");
            }
            // Avancement du transfer
            progression = progression + progressStep;
            progress = (int)progression;
            progressLoadFirmware(progress);

            frameCounter++;

        }

        // Envoi EOT
        byte[] byteEOT = new byte[125];
        for (int i = 0; i < byteEOT.length ; i++)
        {
        	byteEOT[i] = 0;
        }
        // 125 zero bytes give a 133-byte frame numbered 0. Response 0 means the handheld's reply
        // is not awaited.
        frameToSend = createFrame(0, byteEOT);

        if (!sendCommandWithoutTransmissionControl(frameToSend, (byte) 0)) {
            throw new FirmwareException("The handheld return a bad response.comand: EOT");
        }

        progression = progression + progressStep;
        progress = (int)progression;
        progressLoadFirmware(progress);
        // Truncating to int can stop short of 100, so 100 is sent explicitly.
        progressLoadFirmware(100);
    }

    /**
     * Read binary firmware file.
     *
     * @return the byte[]
     */
    private byte[] readBinaryFirmwareFile() throws FirmwareException {

        if ((null) != firmwareFilename
                        && FileUtil.getInstance().isFile(firmwareFilename)) {

            File fileBin = new File(firmwareFilename);

            byte[] contentFileReturn = new byte[(int) fileBin.length()];
            InputStream fileContentStream = null;
            // Side effect: the short name, without its directory, goes into the first frame.
            this.filenameToSend = fileBin.getName();
            try {

                fileContentStream = FileUtil.getInputStream(firmwareFilename);

                fileContentStream.read(contentFileReturn,
                                0,
                                contentFileReturn.length);

                return contentFileReturn;

            } catch (FileNotFoundException e) {

                throw new FirmwareException(e);
            } catch (IOException e) {

                throw new FirmwareException(e);            } finally {
                if (null != fileContentStream) {
                    try {
                        fileContentStream.close();
                    } catch (IOException e) {
                        // Le contenu est deja lu, l'erreur de fermeture est sans effet.
                    }
                }
            }

               
        } else {

            throw new FirmwareException("Firmware File doesn't defined");
        }
    }

    /**
     * Send the current date and time to the handheld.
     *
     * @return true, if the handheld acknowledges
     * @throws ConnexionException the connexion exception
     */
    private boolean sendClock() throws ConnexionException, FirmwareException {

        StringBuilder timeFormat = new StringBuilder();
        String intergerFormat = "%02d";
        Calendar now = Calendar.getInstance();
        byte[] command = new byte [1];
        command[0] = 'T';
        now.setTime(new Date());
        now.setTimeZone(TimeZone.getDefault());
        // Le mois est base sur 0 dans la classe Calendar
        timeFormat.append(String.format(intergerFormat,
                        now.get(Calendar.MONTH) + 1));
        // Jour courant
        timeFormat.append(String.format(intergerFormat,
                        now.get(Calendar.DAY_OF_MONTH)));
        // Annee courante
        timeFormat.append(String.format("%d",
                        now.get(Calendar.YEAR))
                        .substring(2));
        // Heure courant
        timeFormat.append(String.format(intergerFormat,
                        now.get(Calendar.HOUR_OF_DAY)));
        // Minute courant
        timeFormat.append(String.format(intergerFormat,
                        now.get(Calendar.MINUTE)));
        // Seconde courant
        timeFormat.append(String.format(intergerFormat,
                        now.get(Calendar.SECOND)));

        return sendCommand(command,
                        (byte) 'O',
                        timeFormat.toString()
                                        .getBytes());
    }

  
    

    /**
     * Build a frame: header, data and CRC.
     *
     * @param frameNumber the frame number
     * @param valueToSend the data to send
     * @return the frame
     */
    private byte[] createFrame( int frameNumber, byte[] valueToSend) throws FirmwareException {
        int lenghtpacket = 133;
        byte[] header = new byte[3];
        // Up to 125 bytes gives header 0x01 and a 133-byte frame: 3 header bytes, 128 data bytes
        // and 2 CRC bytes. Anything longer gives 0x02 and 1029 bytes: 3 + 1024 + 2. Data shorter
        // than the data area is padded with zero bytes.
        if (valueToSend.length > 125) {
            header[0] = 0x02;
            // Sending DATA BYTE
            lenghtpacket = 1029;
        } else {
            header[0] = 0x01;
            // Sending DATA BYTE
            lenghtpacket = 133;
        }

        // Only the low byte of the counter is sent, so frame 256 goes out as 0x00.
        header[1] = (byte) frameNumber;
        // The third byte is the complement of the number byte: frame 1 gives 0x01, 0xFE.
        header[2] = (byte) (0xFF - frameNumber);

        // The CRC covers the whole data area, including the zero padding, which matches the zeros
        // left in the frame.
        byte[] frameCRC = computeCheckSum(valueToSend, lenghtpacket - 5);
        byte[] frame = new byte[lenghtpacket];

        for (int i = 0; i < frame.length; i++) {

            if (i < 3) {

                frame[i] = header[i];
            }else if (i >= 3 && i < frame.length - frameCRC.length && i - 3 < valueToSend.length) {

                frame[i] = valueToSend[i - 3];
            }else if (i >= frame.length - frameCRC.length) {

                frame[i] = frameCRC[frameCRC.length - (frame.length - i)];
            }
        }

        StringBuilder builder = new StringBuilder();

       

        for (int i = 0; i < frame.length; i++) {

            builder.append(String.format("%02X", frame[i]));
        }

        return frame;
    }

    /**
     * Compute check sum.
     *
     * @return the CRC on two bytes
     */
    private byte[] computeCheckSum( final byte[] valuesToCompute,
                    final int lengthToCompute) {
        int crc = 0;

        int index = 0;

        byte value;

        
        for (int i = 0;
                        i < lengthToCompute;
                        i++) {

            value = 0;
            // Si le tableau n'est pas encore parcourut.
            if (i < valuesToCompute.length) {

                value = (valuesToCompute[i]);
            }

            // crc stays within 16 bits, so the index is always 0..255.
            index = ((crc >>> 8) ^ (0xff & value)) & 0xffff;
            // The cast to short and the mask drop the bits shifted out above bit 15.
            crc = ((short) ((crc << 8) ^ tableCRC[index])) & 0xffff;
        }
        // The CRC is sent high byte first.
        return new byte[] {(byte) (crc >> 8),(byte) (crc & 0xff)};
    }

    /**
     * Stand response.
     *
     * @return the byte read
     * @throws ConnexionException the connexion exception
     */
    private int standResponse() throws ConnexionException, FirmwareException {

        int count = 0;

        do {

            // A read of -1 counts as no reply. Any other byte is returned whatever its value, and
            // up to 5 reads are tried before failing.
            int resp = connexion.read();

            if (resp != -1) {
                return resp;
            }
        } while (++count != NB_TEST_HANDHELD_TO_SEND_FRAME);

        throw new FirmwareException("Can't receive correct frame from handheld");
    }

    /**
     * Send command.
     *
     * @param command the command
     * @param response the response
     * @return true, if successful
     * @throws ConnexionException the connexion exception
     */
    private boolean sendCommand( final byte[] command,
                    final byte response) throws ConnexionException, FirmwareException {
        return sendCommand(command,
                        response,
                        null);
    }

    /**
     * Send command.
     *
     * @param command the command
     * @param response the response
     * @param frameToSend the data sent after the command
     * @return true, if successful
     * @throws ConnexionException the connexion exception
     */
    private boolean sendCommand( final byte[] command,
                    final byte response,
                    final byte[] frameToSend) throws ConnexionException, FirmwareException {

        // A frame is 0x02, the command byte(s), the optional payload, then 0x03. The reply must be
        // 0x02, one byte, 0x03.
        int count = 0;
        do {
            // Highlight that a request will be sending
            connexion.write(0x02);

            if (null == command || command.length == 0)
            {
            	throw new FirmwareException("command to load is null");
            }

            connexion.write(command);

            if (null != frameToSend) {

                connexion.write(frameToSend);
            }

            // Highlight that a request has finished sending
            connexion.write(0x03);

            connexion.flushOutput();

            if (response != 0) {

                // Command with response.

                int startOfMessage = connexion.read();
                // Badly framed replies cause a resend, up to 5 tries. A well-framed reply with the
                // wrong byte returns false without retrying.
                if (startOfMessage == 0x02) {

                    // Read all values.
            		int returnHandheld = connexion.read();
                
                    // L'envoie de la commande est correcte, si la reponse correspond
                    //  La réponse dépend de la commande qui est envoyé.
                    boolean returnValue = returnHandheld == response;
           
                    startOfMessage = connexion.read();
                    if (startOfMessage == 0x03) {

                        return returnValue;
                    }
                }
            }
        } while (++count != NB_TEST_HANDHELD_TO_SEND_FRAME);

        throw new FirmwareException("Can't send frame to handheld");
    }
    
    private boolean sendCommandWithoutTransmissionControl( final byte[] command,
    			 final byte response) throws ConnexionException, FirmwareException {

    	int count = 0;

    	boolean returnValue = false;

    	while (null == command || command.length == 0)
    	{
    		throw new FirmwareException("command to load is null");
    	}

    	do {
    		// Send the raw frame
    		connexion.write(command);

    		connexion.flushOutput();

    		// Response 0 means a reply is not awaited. Otherwise the byte read must equal
    		// response.
    		if (response == 0) {
    			//Command without response don't wait response and send the next command
    			return true;
    		} else {
    			try {
    				// A timeout becomes false so that the raw frame is written again, up to 5
    				// times.
    				returnValue = standResponse() == (response & 0xFF);
    			} catch (FirmwareException fe) {
    				returnValue = false;
    			}
    			if (returnValue) {
    				return true;
    			}
    		}

    	}
    	while (++count != NB_TEST_HANDHELD_TO_SEND_FRAME);

    	throw new FirmwareException("Can't send frame to handheld");
    	}
}
