package com.daldetro.peripherique.dp.firmware.service;

import com.daldetro.commun.mixte.referenciel.handheld.EnumTypePortable;
import com.daldetro.commun.technical.transport.ConnexionConfiguration;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ConnexionFactory;
import com.daldetro.commun.technical.transport.rs232.JavaComRs232Connexion;
import com.daldetro.commun.technical.transport.rs232.Rs232Configuration;
import com.daldetro.peripherique.dp.firmware.entite.LoadFirmwareParameters;
import com.daldetro.peripherique.dp.firmware.entite.s512.ContentLineFirmwareS512;
import com.daldetro.peripherique.dp.firmware.entite.s512.MemoryBlockS512;
import com.daldetro.peripherique.dp.firmware.exception.FirmwareException;
import com.daldetro.peripherique.dp.firmware.interfaces.ILoadFirmware;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;

import javax.swing.JFileChooser;

/**
 * <p>
 *
 * This class do the opertation chargement of the load firmware. Connection come from super class.
 *
 * </p>
 *
 *
 */

public class ZebexS512 extends AbstractLoadFirmware implements ILoadFirmware {

  /** handheld type supported */
  private static final String HANDHELD_TYPE = "S512";

  /** number of block memory inside handheld **/
  private static final int NUMBER_BLOCK = 8;

  /** @return type handheld support by loader */
  @Override
  public String giveHandheldType() {
    return ZebexS512.HANDHELD_TYPE;
  }

  /** Init the path with the firmware file path. Check if the path exist. */
  @Override
  public boolean initFirmware(LoadFirmwareParameters parameters)
      throws FirmwareException {
    boolean bReturnValue = false;

    // The handheld type must be S512 before any parameter is stored.
    if (!EnumTypePortable.S512.equals(parameters.getTypeHandheld())) {
      throw new FirmwareException("parameter isn't correct: "
          + parameters.getTypeHandheld() + " instead "
          + EnumTypePortable.S512);
    }

    if (parameters instanceof LoadFirmwareParameters) {
      this.setFilenameFile(parameters.getFirmwareFileName());
      this.setSpeedBaud(parameters.getBaudRate());
      // With no file name, a chooser opens. Cancelling leaves the name null and returns false.
      if (null == this.getFilenameFile()) {
        JFileChooser chooser = new JFileChooser(
            this.firmwareFilename);

        if (chooser
            .showOpenDialog((Component) null) == JFileChooser.APPROVE_OPTION) {
          File fileFirmware = chooser.getSelectedFile();
          this.setFilenameFile(fileFirmware.getAbsolutePath());
          bReturnValue = this.checkFirmwareFile(fileFirmware);
        }
      } else {
        bReturnValue = this.checkFirmwareFile(new File(this
            .getFilenameFile()));
      }
    } else {
      throw new FirmwareException(
          "parameter isn't correct. It is "
              + parameters.getClass()
              + " instead LoadS512FirmwareParameters.class");
    }
    return bReturnValue;
  }


  /** check if the file refered isn't a correct format */
  private boolean checkFirmwareFile(File fileFirmware)
      throws FirmwareException {
    boolean bReturnValue = false;
    FileReader fileContent = null;
    BufferedReader buffer = null;
    String lineFile = null;

    // A missing file throws instead of returning false.
    if (!fileFirmware.exists()) {
      throw new FirmwareException("The file "
          + fileFirmware.getName() + " doesn't exist. ");
    }

    /*
     * create the flux for the file and check each line
     */
    try {
      fileContent = new FileReader(fileFirmware);
      buffer = new BufferedReader(fileContent);
      while (null != (lineFile = buffer.readLine())) {
        if (!this.checkLine(lineFile)) {
          throw new FirmwareException(
              "File isn't inner a correct format : "
                  + lineFile);
        }
      }
      bReturnValue = true;

    } catch (IOException e) {
      throw new FirmwareException(
          "Cannot read the file reference. ", e);
    } finally {
      try {
        if (null != buffer) {
          buffer.close();
          fileContent.close();
        }
      } catch (IOException e) {
        throw new FirmwareException(
            "The file reference is a null value. ", e);
      }

    }

    return bReturnValue;

  }


  /**
   * check if the line read as the correct format. for the protocol only for defined value of frame
   */
  public boolean checkLine(final String lineFile) {

    String buffer = null;
    Integer ckCal = 0;
    Integer bufferInteger = 0;
    Integer lineLen = lineFile.length();
    String data = null;


    /*
     * We check if the line is in correct format we have different check to do : - ':' start caracter
     * - length correct - checksum correct
     */


    /* check the line lenght */
    if (lineLen < 3)
      return false;
    /* check if the string is ':' value */
    if (!":".equals(lineFile.substring(0, 1)))
      return false;
    /* calculate and check the lenght value */
    Integer position = 1;
    buffer = lineFile.substring(position, position + 2);
    // A non-hex length field makes parseInt throw NumberFormatException instead of returning
    // false.
    Integer lengthLineWrite = Integer.parseInt(buffer, 16);
    ckCal = lengthLineWrite;
    /*
     * the line must hold ':'(1) + length(2) + memory adress(4) + memory type(2) + data (length * 2)
     * + checksum(2)
     */
    if (lineLen < 9 + (lengthLineWrite * 2) + 2)
      return false;

    /* add the two bytes of the memory adress to the checksum */
    position = 3;
    buffer = lineFile.substring(position, position + 4);
    bufferInteger = Integer.parseInt(buffer, 16);
    ckCal += ((bufferInteger >> 8) & 0xFF) + (bufferInteger & 0xFF);


    /* read the memory type value, any value is accepted */
    position = 7;
    buffer = lineFile.substring(position, position + 2);
    bufferInteger = Integer.parseInt(buffer, 16);

    ckCal += bufferInteger;

    /*
     * the Cpybyte and the size byte are read. read the value to add to the control.
     */
    position = 9;
    data = lineFile.substring(position,
        position + (lengthLineWrite * 2));
    position = 9 + (lengthLineWrite * 2);

    /* check the cksum */
    buffer = lineFile.substring(position, position + 2);
    // Example: ":0100000041BE" sums 01+00+00+00+41 = 0x42. Negating the low byte gives 0xBE, which
    // matches the stored checksum.
    Integer checkSum = Integer.parseInt(buffer, 16);

    /* convert the string to byte */
    /* add the byte to the control check sum */
    for (int index = 0; index < lengthLineWrite; index++) {

      /* byte to hexa */
      position = index * 2;
      buffer = data.substring(position, position + 2);

      bufferInteger = Integer.parseInt(buffer, 16);
      /* add the value to global control */
      ckCal += bufferInteger;

    }

    /* two's complement of the low byte */
    ckCal = ~(ckCal & 0xFF) + 1;
    ckCal = ckCal & 0xFF;

    /* if cksum not equl we return false */
    if (!checkSum.equals(ckCal)) {
      return false;
    }

    return true;
  }


  /** get all the information contain inside the line format */
  public ContentLineFirmwareS512 acquireLineContent(final String lineValue) {
    ContentLineFirmwareS512 contentLine = null;

    /* encode the lenght of current line */
    int position = 1;
    // Nothing is validated here. The line must already have passed checkLine, or substring and
    // parseInt may throw. The result is never null.
    String buffer = lineValue.substring(position, position + 2);
    int lenghtLine = Integer.parseInt(buffer, 16);

    /* encode the Memory address of current Line */
    position = 3;
    buffer = lineValue.substring(position, position + 4);
    int memoryAddress = Integer.parseInt(buffer, 16);
    /* encode Memory type of current line */
    position = 7;
    buffer = lineValue.substring(position, position + 2);
    int memoryType = Integer.parseInt(buffer, 16);

    /* take the data contain inside the line */
    position = 9;
    String data = lineValue.substring(position,
        position + (lenghtLine * 2));
    position = 9 + (lenghtLine * 2);
    /* find checksum inside this line */
    buffer = lineValue.substring(position, position + 2);
    int checksum = Integer.parseInt(buffer, 16);

    /* create and fill the structure element */
    contentLine = new ContentLineFirmwareS512();
    contentLine.setLenghtLine(lenghtLine);
    contentLine.setMemoryAddress(memoryAddress);
    contentLine.setMemoryType(memoryType);
    contentLine.setData(data);
    contentLine.setChecksum(checksum);

    return contentLine;
  }

  /**
   * <p>
   *
   * Send the file on the handheld.
   * </p>
   *
   */
  @Override
  public boolean sendFirmware() throws FirmwareException {

    /* create the structure contain all the memory information */
    String[] arrayStringMemory = new String[196608];
    boolean returnValue = false;

    if (null != this.firmwareFilename) {
      // arrayStringMemory holds one two-hex-digit string per byte address, 196608 entries (12 ×
      // 16384). Addresses the file never sets stay null.
      File fileFirmware = new File(this.firmwareFilename);
      /* check the file is conform of our firmware */
      this.checkFirmwareFile(fileFirmware);
      /* load the bufffer from file memory */
      this.zebTxLoad(fileFirmware, arrayStringMemory);
      /* Create the connexion */

      if (this.getSpeedBaud() == 0) {
        // A baud rate of zero is rejected before any connection is touched.
        throw new FirmwareException(
            "Rs232 connexion speed doesn't define.");
      }

      Rs232Configuration configurationRS232 = new Rs232Configuration(
          this.getSpeedBaud(), 8, 1, 'N', 5000);

      ConnexionConfiguration connexionConfiguration = new ConnexionConfiguration(
          sesDeviceResource, configurationRS232);

      try {

        this.connexion = ConnexionFactory.getInstance().gimeCreatedConnection(
            sesDeviceResource);

        if(null == this.connexion){
          throw new FirmwareException("Connexion doesn't exist");
        }
        
        // The connection already registered for the device is closed first. A JavaComm connection
        // is then refused, and a new connection is created with the RS-232 settings above.
        if (this.connexion.isOpened()) {
          this.connexion.close();
        }

        /* the JavaComm library isn't supported */
        if(connexion instanceof JavaComRs232Connexion){
          throw new FirmwareException("Load firmware can't use the library JavaComm");
        }
        

        connexion = ConnexionFactory.getInstance().createConnection(connexionConfiguration);


        /* Send file to terminal */
        returnValue = this.zebexSend(arrayStringMemory);

      } catch (ConnexionException e) {
        throw new FirmwareException("Connexion Error ", e);
      } finally {
        try {
          if (null != this.connexion && this.connexion.isOpened()) {
            this.connexion.close();
          }
        } catch (ConnexionException e) {
          throw new FirmwareException("Connexion Error ", e);
        }
      }
    }

    return returnValue;
  }


  /** send each line of data */
  private boolean zebexSend(String[] arrayStringMemory)
      throws FirmwareException {
    boolean returnValue = false;


    try {
      /* initialise the progress bar */
      progress = 0;
      /* connection open */

      this.connexion.open();

      this.connexion.clearInput(2000);
      /* activate the progress bar */
      beginLoadFirmware();
      /* close the command block */
      sendCommand(this.closeBlock());
      // Two units cover the opening close command. Each block then adds three fixed steps plus
      // about nine from its lines, so eight blocks bring the bar near 98 before the final 100.
      progress = 2;
      progressLoadFirmware(progress);
      /* send each block to the terminal */
      for (int block = 0; block < NUMBER_BLOCK; block++) {
        sendBlock(block, arrayStringMemory);
      }


      /* all blocks are sent */
      progressLoadFirmware(100);

      returnValue = true;
    } catch (ConnexionException e) {
      throw new FirmwareException("Connexion Error :", e);
    } finally {
      /* close the connection everywhere a comportement appear */
      try {
        if (this.connexion.isOpened()) {
          this.connexion.close();
        }
      } catch (ConnexionException e1) {
        throw new FirmwareException("Connexion Error :", e1);
      } finally {
        // Runs even when the send or the close throws, so the progress display is always ended.
        enddingLoadFirmware();
      }
    }

    return returnValue;
  }

  /**
   * send a frame to the terminal and wait for its answer (ACK, NAK or ESC), retrying up to 20
   * times
   */
  private void sendCommand(final String sendframe)
      throws FirmwareException {

    /* encode current caracter wait from terminal */
    int waitChar = 0;
    /* byte array of the frame to send to the terminal */
    byte[] arrayFrame = null;

    /* the connection must be open */
    if(this.connexion.isClosed()){
      throw new FirmwareException("Connexion can't open");
    }
    
    /* convert the line to write against terminal */
    arrayFrame = sendframe.getBytes();

    /* wait 20 negociation term */
    for (int i = 0; i < 20; i++) {
      try {

        /* send the data */
        this.connexion.clearInput(2000);
        this.connexion.write(arrayFrame);
        this.connexion.flushOutput();

        /* Ack or Nack of the packet sending favorising ESC caracter */
        waitChar = this.connexion.read();
      } catch (ConnexionException e) {
        throw new FirmwareException(
            "The sending command corrupt.", e);
      }

      // A zero byte aborts at once, with no retry.
      if (0 == waitChar)
        throw new FirmwareException(
            "Return value doesn't correct.");
      // In ASCII, 6 is ACK and 27 is ESC. Either one ends the retries, and any other non-zero byte
      // sends the frame again.
      if ((6 == waitChar) || (27 == waitChar)) {
        break;
      }
    }

    // Only ACK or ESC is accepted here. After 20 NAKs the method throws, as it does for any other
    // last byte.
    if ((6 == waitChar) || (27 == waitChar)) {       
    } else
      throw new FirmwareException(
          "Connexion doesn't response");
  }

  /**
   * <p>
   * Return the erase command string
   * </p>
   */
  private String eraseBlock(final int block) {
    // Erase frame: '=', then 02 00 00 01 and the block as four hex digits, then a checksum. Block
    // 3 gives "=020000010003" with sum 2+0+0+1+0+3 = 6, so the checksum is FA and the frame is
    // "=020000010003FA\n".
    StringBuilder sText = new StringBuilder(String.format("=02000001%04X",
        block));
    sText.append(String.format("%02X", checkSumFrame(sText)));
    sText.append(String.format("\n"));

    return sText.toString();
  }

  /**
   * <p>
   * Return the program block commande string
   * </p>
   */
  private String programBlock(final int block) {
    // Program frame, built like the erase frame with command 02. Block 3 sums to 7, giving
    // "=020000020003F9\n".
    StringBuilder sText = new StringBuilder(String.format("=02000002%04X",
        block));
    sText.append(String.format("%02X", checkSumFrame(sText)));
    sText.append(String.format("\n"));

    return sText.toString();
  }

  /**
   * <p>
   * Return a close block command string
   * </p>
   */
  private String closeBlock() {
    // Every field is zero, so a checksum of 00 follows the same two's complement rule. This frame
    // does not go through checkSumFrame.
    return "=0000000000\n";

  }

  /**
   * <p>
   * Make the checksum of the frame.
   * </p>
   */

  private int checkSumFrame(StringBuilder frameS512) {
    int checkSum = 0;
    /* add the value contain inside the frame */
    /* max of value is six because of the programBlock frame limit */
    for (int i = 0; i < 6; i++) {
      // Reads hex pairs at characters 1 to 12, the six bytes after '='. The frame must be at least
      // 13 characters long, or substring throws.
      int position = (i * 2) + 1;

      String carHex = frameS512
          .substring(position, position + 2);
      checkSum += Integer.parseInt(carHex, 16);

    }
    /* two's complement of the low byte */
    checkSum = ~(checkSum & 0xFF) + 1;
    checkSum = checkSum & 0xFF;


    return checkSum;
  }

  /**
   * Return a frame to send to the terminal From buffer memory read the memory to give the correct
   * frame. Return null when the block has no more datas.
   * 
   */
  private String zebexGetBlock(MemoryBlockS512 memoryBlockS512,
      String[] arrayStringMemory) {
    String stringBlock = null;
    int blockLenght = 0;
    char[] dataStr = new char[8];
    /* encode a local variable of adding inblock address */
    int inBlockAdress = memoryBlockS512.getInBlockAddress();
    /* local variable of memory base of buffer */
    int memory = memoryBlockS512.getMemoryBase();

    /* skip the empty memory */
    while ((inBlockAdress < 16384)
        && (null == arrayStringMemory[memory + inBlockAdress])) {
      // inBlockAdress and dataAddress advance together, so the record address stays on the first
      // byte that holds data.
      inBlockAdress++;
      memoryBlockS512.setDataAddress(memoryBlockS512.getDataAddress() + 1);
    }

    // Each block spans 16384 addresses. Null means the block has no more data, and that ends the
    // loop in sendBlock.
    if (inBlockAdress == 16384)
      return null;

    /*
     * we encode at most 4 bytes without overtaking the size of block, empty data is sent as 00
     */
    while ((blockLenght < MemoryBlockS512.BLOCK_LEN)
        && (inBlockAdress < 16384)) {

      /* securing the memory lecture */
      if (null == arrayStringMemory[memory + inBlockAdress]) {
        // Gaps inside a four-byte record are filled with 00, so bytes absent from the file can be
        // written as zero.
        dataStr[blockLenght * 2] = '0';
        dataStr[(blockLenght * 2) + 1] = '0';

      } else {
        /* put the string content of memory contain inside the line */
        dataStr[blockLenght * 2] = arrayStringMemory[memory + inBlockAdress]
            .charAt(0);
        dataStr[(blockLenght * 2) + 1] = arrayStringMemory[memory
            + inBlockAdress].charAt(1);

      }
      inBlockAdress++;
      blockLenght++;
    }

    memoryBlockS512.setInBlockAddress(inBlockAdress);

    stringBlock = createLineBlock(memoryBlockS512, dataStr, blockLenght);

    // dataAddress is advanced only after createLineBlock, which needs the record's start address.
    memoryBlockS512.setDataAddress(memoryBlockS512.getDataAddress()
        + blockLenght);

    return stringBlock;
  }


  /** Create a line of data block. There are at most four bytes */
  private String createLineBlock(MemoryBlockS512 memoryBlockS512,
      char[] dataStr, int lengthBlock) {
    StringBuilder buffer = new StringBuilder();
    int checkSum = 0;
    int position = 0;

    // Example: four bytes 01 02 03 04 at address 0x0100 sum to 4+1+0+0+1+2+3+4 = 0x0F. That gives
    // ":0401000001020304F1\n".
    buffer.append(String.format(":%02X", lengthBlock));
    checkSum = lengthBlock;

    buffer.append(String.format("%04X", memoryBlockS512.getDataAddress()));
    checkSum += (((memoryBlockS512.getDataAddress() >> 8) & 0xFF) + (memoryBlockS512
        .getDataAddress() & 0xFF));

    /* we add the memory type value contain inside the frame */
    buffer.append("00");

    /* fill the data array of the line */
    for (int i = 0; i < lengthBlock; i++) {
      position = i * 2;
      String buffValue = String.valueOf(dataStr[position])
          + String.valueOf(dataStr[position + 1]);
      buffer.append(buffValue);
      checkSum += Integer.parseInt(buffValue, 16);

    }

    /* two's complement of the low byte */
    checkSum = ~(checkSum & 0xFF) + 1;
    checkSum = checkSum & 0xFF;
    buffer.append(String.format("%02X\n", checkSum));


    return buffer.toString();
  }



  /** send all the line inside the block register */
  private void sendBlock(final int block, String[] arrayStringMemory)
      throws FirmwareException {

    int minorUnityProgress = 1;
    int progressDefaultbyBlock = 9;
    /* encode the current memory block */
    MemoryBlockS512 memoryBlockS512 = new MemoryBlockS512(block);
    /* encode the current line to wrtie */
    String frame = null;
    /* create a list register contain the block to write */
    LinkedList<String> listLink = new LinkedList<String>();

    // All frames of the block are built before any command is sent. An empty block still gets its
    // erase, program and close commands.
    do {
      /* encode the current liene string to write to terminal */
      frame = zebexGetBlock(memoryBlockS512, arrayStringMemory);
      if (null != frame) {
        /* add to the list the frame to send */
        listLink.add(frame);
      }
    } while (null != frame);

    /* create the progress bar is incrementation */
    /* encode the minor block to print data to GUI */
    int progressByLine = listLink.size() / 100;
    /* minor block incrementation for block */
    Float progressByGlobal = new Float(0.09F);
    Float progressBlock = new Float((float) 0.0);
    /* nombre of line send to the terminal */
    int countSendLine = 0;

    /* Increase the bar */
    progress++;
    progressLoadFirmware(progress);

    /* Send the command erase block to the terminal */
    sendCommand(this.eraseBlock(block));

    /* Incrase the progress bar */
    progress++;
    progressLoadFirmware(progress);

    /* send the commande program block to the terminal */
    sendCommand(this.programBlock(block));

    for (String element : listLink) {

      if (null != element) {

        /* If the step is enough we increase the gui bar */
        if (countSendLine >= progressByLine) {
          // 0.09 accumulates per step, and only its integer part is added to progress while the
          // fraction is kept. After 12 steps 1.08 adds one unit and 0.08 carries over.
          progressBlock = progressBlock + progressByGlobal;
          progress += progressBlock.intValue();
          progressLoadFirmware(progress);
          countSendLine = 0;
          if (progressBlock >= 1) {
            progressBlock = progressBlock - progressBlock.intValue();
          }
        }

        /* send one by one each line of the Block of memory */

        sendCommand(element);
        countSendLine++;
      }
    }

    /* Increase the bar */
    progress++;
    progressLoadFirmware(progress);

    // Each block's programming ends with the same all-zero close frame.
    sendCommand(this.closeBlock());

  }

  /**
   * <p>
   * Charge the firmware memory from the zebex file to the design.
   * </p>
   */
  private boolean zebTxLoad(File fileFirmware, String[] arrayStringMemory)
      throws FirmwareException {

    boolean returnValue = false;
    FileReader fileContent = null;
    BufferedReader buffer = null;
    String lineFile = null;
    ContentLineFirmwareS512 contentLineFirmware = null;
    int segmentMemoire = 0;
    int longAdress = 0;
    boolean endOfFile = false;

    try {
      /* charge the reference of the file */
      fileContent = new FileReader(fileFirmware);
      buffer = new BufferedReader(fileContent);

      /* read each line for charge */
      while (null != (lineFile = buffer.readLine())) {

        /* encode each information of the line of file */
        contentLineFirmware = this.acquireLineContent(lineFile);

        /* If null another exception must be display before */
        if (null == contentLineFirmware) {
          throw new FirmwareException(
              "Don't create information contain in a hex line ");
        }

        /* take action of the line of the firmware file */
        switch (contentLineFirmware.getMemoryType()) {
          case 0: /* Check it never be executed before segment execute */
            if (segmentMemoire != -1) {

              // Segment records shift the segment left by four. Segment 0x1000 with address 0x0010
              // gives 0x10010 = 65552.
              longAdress = (segmentMemoire << 4)
                  + contentLineFirmware.getMemoryAddress();
              // The last byte of the record must fit in the 196608-entry buffer, or the whole load
              // fails.
              if ((longAdress < 0)
                  || (longAdress + contentLineFirmware.getLenghtLine() - 1 >= 196608)) {
                throw new FirmwareException("Line " + lineFile);
              }

              for (int i = 0; i < contentLineFirmware.getLenghtLine(); i++) {
                String bufferString = contentLineFirmware.getData()
                    .substring(i * 2, (i * 2) + 2);
                arrayStringMemory[longAdress + i] = bufferString;
              }

            } else {
              throw new FirmwareException(
                  "segment address block expected before data record line");
            }
            break;
          // Reading stops at the end record, so zebTxLoad never reads later lines.
          case 1: /* signal the end of the file No specific action will be done */
            endOfFile = true;
            break;
          case 2: /* the number represent the segment in memory life. into number device */
            // A segment record must carry exactly two bytes, parsed as one 16-bit value.
            if (2 == contentLineFirmware.getLenghtLine()) {
              segmentMemoire = Integer.parseInt(contentLineFirmware
                  .getData(), 16);
            } else {
              throw new FirmwareException("failed get segment");
            }
            break;
          // Any other record type aborts the load.
          default:
            throw new FirmwareException("Case doesn't implement"
                + contentLineFirmware.getMemoryType());
        }

        if (endOfFile)
          break;

      }

      returnValue = true;

    } catch (IOException e) {
      throw new FirmwareException(
          "Cannot read the file reference. ", e);
    } finally {
      try {
        if (null != buffer) {
          buffer.close();
          fileContent.close();
        }
      } catch (IOException e) {
        throw new FirmwareException(
            "The file reference is a null value. ", e);
      }

    }
    return returnValue;
  }



}
