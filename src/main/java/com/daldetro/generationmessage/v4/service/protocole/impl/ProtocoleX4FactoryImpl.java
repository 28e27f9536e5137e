/*
 * Builds the command frames of a display memory protocol as text and returns them as bytes in the
 * platform default charset. The memory writers (alphanumeric, price, coefficient, counter, EAN)
 * are reached through makeCommandMemory, which picks a private encoder from the memory type of the
 * destination. The other builders each produce one frame on their own: arithmetic operations,
 * sequences, pictograms, bitmaps, screen pages, timing and group address. The methods keep no
 * shared state beyond a logger, so they can be called in any order.
 */
package com.daldetro.generationmessage.v4.service.protocole.impl;

import com.daldetro.commun.technical.tools.util.MathUtil;
import com.daldetro.core.entite.template.EnumTypeOperation;
import com.daldetro.generationmessage.service.protocole.ProtocoleException;
import com.daldetro.generationmessage.v4.entite.deltaetat.EnumAfficheurX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.SequenceX4;
import com.daldetro.generationmessage.v4.entite.protocole.EnumMemoireX4;
import com.daldetro.generationmessage.v4.service.protocole.IProtocoleX4Factory;
import com.daldetro.generationmessage.v4g4.service.protocole.impl.AbstractProtocoleX4G4FactoryImpl;

import org.apache.log4j.Logger;

public class ProtocoleX4FactoryImpl extends AbstractProtocoleX4G4FactoryImpl implements IProtocoleX4Factory{
	/**
	 * Made with getClass(), so a subclass logs under its own class name. Used only to warn about
	 * characters an encoder cannot map.
	 */
	protected final Logger logger = Logger.getLogger(getClass());

	  @Override
	  public byte[] makeCommandMemory(EnumMemoireX4 dest, String valeur, int pictogrammeValue1) throws ProtocoleException {
		    // Only price memories carry a single pictogram. Any other memory type is rejected
		    // before encoding.
		    if (!EnumMemoireX4.EnumMemoireX4Type.PRIX.equals(dest.getMemoryType()))
		      throw new ProtocoleException("memory dest: " + dest + " must be a price if you want to send a single pictogramme and not a " + dest.getMemoryType());

		    // Pictogram 1 is present and pictogram 2 absent. The price encoder therefore pads the
		    // value to six characters and appends only picto1.
		    return makePrice(dest, valeur, true, pictogrammeValue1, false, 0);
		  }

	  @Override
	  public byte[] makeCommandMemory(EnumMemoireX4 dest, String valeur) throws ProtocoleException {
		    // No pictogram is sent, so the two zero pictogram values are never used by any
		    // encoder.
		    return makeCommandMemory(dest, valeur, false, 0, 0);
		  }

		  /**
		   * Encodes each character as a two-character code and then checks the body against the
		   * limit for the memory. The frame is 'E', the body length plus 3 through toHexString
		   * with width 2, the memory value, the pictogram part or "00", and the body.
		   */
		  private byte[] makeAlpha(EnumMemoireX4 dest, String valeur, boolean pictoIsPresent, int pictogrammeValue1, int pictogrammeValue2) throws ProtocoleException {
		    StringBuilder messageBody = new StringBuilder(100);
		    boolean scrolling = false;

		    if (null != valeur) {
		      String valeurFinal;
		      // A leading underscore forces scrolling and is stripped before encoding. A value
		      // longer than six characters also scrolls.
		      if ((valeur.length() > 0) && (valeur.charAt(0) == '_')) {
		        scrolling = true;
		        valeurFinal = valeur.substring(1);
		      } else if (valeur.length() > 6) {
		        scrolling = true;
		        valeurFinal = valeur;
		      } else {
		        valeurFinal = valeur;
		      }

		      for (char caractere : valeurFinal.toCharArray())
		      {
		        StringBuilder command;
		        // A digit d becomes the MathUtil.toHexString text of 2*d. A one-character result
		        // gets '0' appended and a longer one is reversed. For '7', 14 is passed to
		        // toHexString.
		        if (Character.isDigit(caractere)) {
		          command = new StringBuilder(MathUtil.toHexString(0 + 2 * (caractere - '0')));
		          if (command.length() == 1)
		            command.append('0');
		          else {
		            command.reverse();
		          }
		          messageBody.append(command);
		        }
		        else
		        {
		          if (Character.isUpperCase(caractere))
		          {
		            // Upper-case letters use 20 + 2*(c - 'A'), so 'A' gives 20 and 'C' gives 24,
		            // and the text is always reversed. Lower-case letters other than 'o' fall to
		            // the default case below.
		            command = new StringBuilder(MathUtil.toHexString(20 + 2 * (caractere - 'A')));
		            command.reverse();
		            messageBody.append(command);
		          } else {
		            // Characters with no code are logged and left out, so the body becomes shorter
		            // than the input rather than failing.
		            switch (caractere)
		            {
		            case ' ':
		              messageBody.append("84"); break;
		            case '+':
		              messageBody.append("A4"); break;
		            case '-':
		              messageBody.append("25"); break;
		            case '=':
		              messageBody.append("C4"); break;
		            case 'o':
		              messageBody.append("A5"); break;
		            case '|':
		              messageBody.append("E4"); break;
		            case '/':
		              messageBody.append("05"); break;
		            case '¥':
		              messageBody.append("65"); break;
		            case '°':
		              messageBody.append("85"); break;
		            case '$':
		              messageBody.append("45"); break;
		            default:
		              this.logger.warn("char " + caractere + " is not managed for memory " + dest);
		            }
		          }
		        }
		      }
		    }

		    int maxBodyLength;
		    // The destination check comes after encoding, so a non-alphanumeric memory still
		    // throws, just later. ALPHA_2 and ALPHA_3 share a 14-character limit.
		    switch (dest) {
		    case ALPHA_1:
		      maxBodyLength = 30;
		      break;
		    case ALPHA_2:
		      maxBodyLength = 14;
		      break;
		    case ALPHA_3:
		      maxBodyLength = 14;
		      break;
		    default:
		      throw new ProtocoleException(dest + " is not managed for alpha num");
		    }

		    // The length limit applies only to scrolling text. Static text is instead fitted to
		    // exactly 12 characters below.
		    if (scrolling) {
		      if (messageBody.length() > maxBodyLength) {
		        throw new ProtocoleException("body message is too long " + messageBody.length() + " max length for memory " + dest + " is " + maxBodyLength);
		      }
		    }
		    else
		    {
		      // Pads with "84", the code the switch gives a space, up to 12 characters. Anything
		      // longer is cut back to 12, and then the "C5" terminator is added.
		      while (messageBody.length() < 12)
		        messageBody.append("84");
		      messageBody.setLength(12);
		      messageBody.append("C5");
		    }
		    StringBuilder message = new StringBuilder(messageBody.length() + 20).append('E');
		    message.append(MathUtil.toHexString(messageBody.length() + 3, 2));

		    message.append(dest.getValue());
		    // With pictograms, both values go through toHexString one after the other. Without
		    // them, "00" takes their place.
		    if (pictoIsPresent)
		      message.append(MathUtil.toHexString(pictogrammeValue1)).append(MathUtil.toHexString(pictogrammeValue2));
		    else {
		      message.append("00");
		    }
		    message.append(messageBody);
		    return message.toString().getBytes();
		  }

		  /**
		   * Encodes a price of at most six characters after dots and commas are removed. Pictogram
		   * 2 is only accepted together with pictogram 1.
		   */
		  private byte[] makePrice(EnumMemoireX4 dest, String value, boolean picto1IsPresent, int picto1, boolean picto2IsPresent, int picto2) throws ProtocoleException {
		    if ((picto2IsPresent) && (!picto1IsPresent)) {
		      throw new ProtocoleException("Pictogramme2 can't be sent without pictogramme1");
		    }
		    String valueWithoutDotAndWithoutComma;
		    if (null == value)
		      valueWithoutDotAndWithoutComma = "";
		    else {
		      valueWithoutDotAndWithoutComma = value.replaceAll("[\\.,]", "");
		    }
		    StringBuilder messageBody = new StringBuilder(valueWithoutDotAndWithoutComma);
		    // The limit is checked before leading zeros are removed. "0012345" is rejected even
		    // though it would shrink to five digits.
		    if (messageBody.length() > 6) {
		      throw new ProtocoleException(new StringBuilder().append("value ").append(valueWithoutDotAndWithoutComma).append(" is too long (max is ").append(6).append(")").toString());
		    }

		    // Strips leading zeros but keeps a final single character, so "000" becomes "0".
		    while ((messageBody.length() > 1) && (messageBody.charAt(0) == '0'))
		      messageBody = messageBody.delete(0, 1);
		    // This runs after zero stripping. "o5" therefore becomes "05" and keeps its zero, and
		    // every other 'o' in the value is also turned into '0'.
		    if (messageBody.toString().startsWith("o"))
		      messageBody = new StringBuilder(messageBody.toString().replaceAll("o", "0"));
		    // Each non-digit is replaced in place by one letter. Unknown characters become 'E'
		    // with a warning, so the length never changes.
		    for (int i = 0; i < messageBody.length(); i++) {
		      char locChar = messageBody.charAt(i);
		      if (!Character.isDigit(locChar)) {
		        switch (locChar) {
		        case ' ':
		          messageBody.setCharAt(i, 'E');
		          break;
		        case '°':
		          messageBody.setCharAt(i, 'B');
		          break;
		        case '-':
		          messageBody.setCharAt(i, 'C');
		          break;
		        case '=':
		          messageBody.setCharAt(i, 'D');
		          break;
		        case 'F':
		          messageBody.setCharAt(i, 'F');
		          break;
		        case 'o':
		          messageBody.setCharAt(i, 'A');
		          break;
		        default:
		          messageBody.setCharAt(i, 'E');
		          this.logger.warn("character " + locChar + " contains in '" + value + "' is not expected for the price: " + dest);
		        }
		      }
		    }

		    // With pictogram 1, the value is left-padded with 'E' to six characters before the
		    // pictogram text is appended. For example, "12" becomes "EEEE12".
		    if (picto1IsPresent) {
		      for (int i = messageBody.length(); i < 6; i++) {
		        messageBody.insert(0, 'E');
		      }
		      messageBody.append(MathUtil.toHexString(picto1));
		    }
		    if (picto2IsPresent) {
		      messageBody.append(MathUtil.toHexString(picto2));
		    }

		    // PRIX_1 with a non-empty body uses a short frame that has no memory value. For
		    // "12,50" the body is "1250" and the frame is "14" + "1250". An empty PRIX_1 body
		    // falls through to the general form "0", body length + 1, memory value, body. Lengths
		    // are written as decimal.
		    if ((EnumMemoireX4.PRIX_1.equals(dest)) && (messageBody.length() > 0))
		    {
		      return ("1" + messageBody.length() + messageBody).getBytes();
		    }return ("0" + (messageBody.length() + 1) + dest.getValue() + messageBody).getBytes();
		  }

		  /**
		   * Turns a decimal value into at most six significant digits and an exponent, the count
		   * of digits after the point, so that digits × 10^-exponent gives the value. Values that
		   * do not parse, are negative, or are 1,000,000 or more are rejected.
		   */
		  private byte[] makeCoeff(EnumMemoireX4 dest, String value) throws ProtocoleException
		  {
		    String digitsPart = "";
		    int exposantValue = 0;
		    if ((null != value) && (value.length() > 0)) {
		      double coeff;
		      try {
		        coeff = Double.parseDouble(value);
		      } catch (NumberFormatException e) {
		        throw new ProtocoleException(e);
		      }

		      if (coeff >= 1000000.0D) {
		        throw new ProtocoleException("value " + value + " is too long");
		      }
		      if (coeff < 0.0D) {
		        throw new ProtocoleException("value " + value + " is negative");
		      }
		      // Strips leading zeros. If there is a point, trailing zeros are stripped too, so
		      // that they are neither sent nor counted in the exponent.
		      String locValue = value;
		      while (locValue.startsWith("0"))
		        locValue = locValue.substring(1);
		      int indexOfDot = locValue.indexOf(46);
		      if (indexOfDot >= 0) {
		        while (locValue.endsWith("0")) {
		          locValue = locValue.substring(0, locValue.length() - 1);
		        }
		      }
		      String valueWithoutDot = locValue.replaceFirst("\\.", "");
		      digitsPart = valueWithoutDot;
		      // Zeros right after the point are dropped from the digits but counted in the
		      // exponent. For ".025", the text "025" gives digits "25" with exponent 1 so far.
		      while (digitsPart.startsWith("0")) {
		        digitsPart = digitsPart.substring(1);
		        exposantValue++;
		      }

		      // Extra digits are truncated, not rounded, before the exponent is computed.
		      if (digitsPart.length() > 6) {
		        digitsPart = digitsPart.substring(0, 6);
		      }

		      // With no point the exponent is 0. A leading point adds the digit count: ".025"
		      // gives 1 + 2 = 3. Otherwise the exponent is digits minus the point's index:
		      // "1234.5678" gives "123456" and 6 - 4 = 2, which is 1234.56.
		      switch (indexOfDot) {
		      case -1:
		        exposantValue = 0;
		        break;
		      case 0:
		        exposantValue += digitsPart.length();
		        break;
		      default:
		        exposantValue = digitsPart.length() - indexOfDot;
		      }if ((exposantValue > 6) || ((value.length() > 0) && (digitsPart.length() == 0))) {
		        digitsPart = "0";
		        exposantValue = 0;
		      }
		    }
		    // A null or empty value leaves the digits empty and gives the short frame "21"
		    // followed by the memory value.
		    if ((exposantValue > 6) || ((exposantValue == 0) && ("".equals(digitsPart))))
		    {
		      return ("21" + dest.getValue()).getBytes();
		    }
		    // The length field counts the digits plus 2 and is written in decimal. For 0.025 the
		    // frame is "24", the memory value, "3", "25".
		    return ("2" + (digitsPart.length() + 2) + dest.getValue() + exposantValue + digitsPart).getBytes();
		  }

		  @Override
		  public byte[] makeCommandMemory(EnumMemoireX4 dest, String valeur, int pictogrammeValue1, int pictogrammeValue2) throws ProtocoleException {
		    return makeCommandMemory(dest, valeur, true, pictogrammeValue1, pictogrammeValue2);
		  }

		  @Override
		  public byte[] makeCommandMemory(EnumMemoireX4 dest, String valeur, boolean pictoIsPresent, int pictogrammeValue1, int pictogrammeValue2) throws ProtocoleException
		  {
			  byte[] result;
		    // Chooses the encoder from the memory type of the destination. An EAN destination
		    // ignores the value and the pictograms entirely.
		    switch (dest.getMemoryType()) {
		    case EAN:
		      result = makeCommandSauvegardeEAN(dest);
		      break;
		    case COEFF:
		      result = makeCoeff(dest, valeur);
		      break;
		    case COMPTEUR:
		      if (pictoIsPresent) {
		        throw new ProtocoleException("make command memory can't handle coefficient memory with pictogramme");
		      }
		      result = makeCommandMemoryCounter(dest, valeur);
		      break;
		    case PRIX:
		      // A single flag enables both pictograms, so price memories get either none or both
		      // through this path.
		      result = makePrice(dest, valeur, pictoIsPresent, pictogrammeValue1, pictoIsPresent, pictogrammeValue2);
		      break;
		    case ALPHA:
		      result = makeAlpha(dest, valeur, pictoIsPresent, pictogrammeValue1, pictogrammeValue2);
		      break;
		    default:
		      throw new ProtocoleException("memory type " + dest.getMemoryType() + " is not managed by this implementation"); }
		    return result;
		  }

		  @Override
		  public byte[] makeCommandCancelOperation(int numFormule)
		    throws ProtocoleException
		  {
		    // Accepts formula numbers 1 to 4. For example, 3 gives "5130".
		    if ((numFormule < 1) || (numFormule > 4)) {
		      throw new ProtocoleException("operation number must be between 1 and 4");
		    }

		    String commande = new StringBuilder("5").append("1").append(numFormule).append("0").toString();
		    return commande.getBytes();
		  }

		  @Override
		  public byte[] makeCommandCopy(EnumMemoireX4 source, EnumMemoireX4 dest, int numFormule) throws ProtocoleException {
		    // A copy is an addition with RIEN as the second source, so it passes through the same
		    // checks as an addition.
		    return makeCommandOperation(source, EnumTypeOperation.ADDITION, EnumMemoireX4.RIEN, dest, numFormule, false);
		  }

		  @Override
		  public byte[] makeCommandOperation(EnumMemoireX4 source1, EnumTypeOperation typeOperation, EnumMemoireX4 source2, EnumMemoireX4 dest, int numFormule, boolean calculDemande) throws ProtocoleException {
		    String commande;
		    int operationType = -1;
		    // Checks run in this order: formula range, then a price destination, then source types
		    // for the operator, then that all three memories differ.
		    if ((numFormule < 1) || (numFormule > 4)) {
		      throw new ProtocoleException("operation number must be between 1 and 4");
		    }
		    if (!EnumMemoireX4.EnumMemoireX4Type.PRIX.equals(dest.getMemoryType())) {
		      throw new ProtocoleException("destination of operation is not a memory price"); }
		    switch (typeOperation) {
		    case ADDITION:
		      operationType = 0;
		      if (!EnumMemoireX4.EnumMemoireX4Type.PRIX.equals(source1.getMemoryType()))
		        throw new ProtocoleException("source1 of addition is not a memory price");
		      if ((!EnumMemoireX4.RIEN.equals(source2)) && (!EnumMemoireX4.EnumMemoireX4Type.PRIX.equals(source2.getMemoryType())))
		      {
		        throw new ProtocoleException("source2 of addition is not a memory price");
		      }
		      break;
		    case MULTIPLICATION:
		      operationType = 2;
		      if (!EnumMemoireX4.EnumMemoireX4Type.PRIX.equals(source1.getMemoryType()))
		        throw new ProtocoleException("source1 of multiplication is not a price memory");
		      if (!EnumMemoireX4.EnumMemoireX4Type.COEFF.equals(source2.getMemoryType()))
		        throw new ProtocoleException("source2 of multiplication is not a coefficient memory");
		      break;
		    case SOUSTRACTION:
		      operationType = 1;
		      if (!EnumMemoireX4.EnumMemoireX4Type.PRIX.equals(source1.getMemoryType()))
		        throw new ProtocoleException("source1 of substraction is not a price memory");
		      if ((!EnumMemoireX4.RIEN.equals(source2)) && (!EnumMemoireX4.EnumMemoireX4Type.PRIX.equals(source2.getMemoryType())))
		      {
		        throw new ProtocoleException("source2 of substraction is not a price memory");
		      }
		      break;
		    case DIVISION:
		      throw new ProtocoleException("division must be use as a multiplication with the inverse of denominator");
		    default:
		      throw new ProtocoleException(new StringBuilder().append("operator ").append(typeOperation).append(" is not managed").toString()); }

		    // Even in a copy, source1 is compared with RIEN, and all three memories must differ
		    // from one another.
		    if (source1.equals(source2))
		      throw new ProtocoleException("operation has same source1 and source2: " + source1);
		    if (dest.equals(source2))
		      throw new ProtocoleException("operation has same source2 and dest: " + dest);
		    if (dest.equals(source1)) {
		      throw new ProtocoleException("operation has same source1 and dest: " + dest);
		    }
		    // Requesting the calculation sets the 8 bit of the operator code. For example,
		    // subtraction becomes 9 and multiplication becomes 10.
		    if (calculDemande)
		      operationType += 8;
		    // The frame is "55", the formula number, toHexString of the operator, and the three
		    // memory values in order source1, source2, dest.
		    commande = "55" + numFormule + MathUtil.toHexString(operationType) + source1.getValue() + source2.getValue() + dest.getValue();
		    return commande.getBytes();
		  }

		  @Override
		  public byte[] makeCommandMemoryCounter(EnumMemoireX4 dest, String valeur) throws ProtocoleException
		  {
		    if (!EnumMemoireX4.EnumMemoireX4Type.COMPTEUR.equals(dest.getMemoryType())) {
		      throw new ProtocoleException("target memory must be a counter memory and not " + dest);
		    }
		    if (null == valeur) {
		      throw new ProtocoleException("value to set to " + dest + " can't be null");
		    }
		    // Exactly ten characters are required. Two "0" characters are appended so that
		    // MathUtil.toHexStringFromBinary receives twelve.
		    if (valeur.length() != 10) {
		      throw new ProtocoleException("length of value must be equals 10 and not " + valeur.length() + ". Value is " + valeur);
		    }
		    return ("34" + dest.getValue() + MathUtil.toHexStringFromBinary(new StringBuilder().append(valeur).append("00").toString())).getBytes();
		  }

		  @Override
		  public byte[] makeCommandSequence(SequenceX4 sequence) throws ProtocoleException {
		    StringBuilder message = new StringBuilder("4");

		    int firstQuartet = 0;
		    // The first nibble adds 8 for sequence number 1, plus the display index + 1.
		    if (1 == sequence.getNumeroSequence()) {
		      firstQuartet += 8;
		    }
		    EnumAfficheurX4 afficheur = sequence.getAfficheur();
		    firstQuartet += afficheur.getIndice() + 1;
		    StringBuilder messageBody = new StringBuilder(MathUtil.toHexString(firstQuartet));

		    // Finds the last filled alternation slot of the four. Empty slots after it are left
		    // out, and empty slots before it are sent as RIEN.
		    int maxI = -1;
		    for (int i = 0; i < 4; i++) {
		      EnumMemoireX4 alternanceMemory = sequence.getMemoireAlternance(i);
		      if (null != alternanceMemory) {
		        maxI = i;
		      }
		    }
		    // For example, slots [M, null, N, null] send M, RIEN, N and stop. If every slot is
		    // empty, only the first nibble is sent.
		    for (int i = 0; i <= maxI; i++) {
		      EnumMemoireX4 alternanceMemory = sequence.getMemoireAlternance(i);
		      if (null == alternanceMemory)
		        messageBody.append(EnumMemoireX4.RIEN.getValue());
		      else {
		        messageBody.append(alternanceMemory.getValue());
		      }
		    }

		    // The body length is written as a decimal number before the body.
		    message.append(messageBody.length());
		    message.append(messageBody);

		    return message.toString().getBytes();
		  }

		  @Override
		  public byte[] makeCommandResetAllSequences() {
		    return "410".getBytes();
		  }

		  @Override
		  public byte[] makeCommandUpdatePicto(EnumMemoireX4 dest, int pictogrammeValue1, int pictogrammeValue2) throws ProtocoleException
		  {
		    // This frame has no validation: the memory value is followed directly by the
		    // toHexString text of both pictogram values.
		    return new StringBuilder("94E").append(dest.getValue()).append(MathUtil.toHexString(pictogrammeValue1)).append(MathUtil.toHexString(pictogrammeValue2)).toString().getBytes();
		  }

		  @Override
		  public byte[] makeCommandAndOrCompteur1(boolean[] and, boolean[] orArray)
		    throws ProtocoleException
		  {
		    // Each flag array must hold exactly four entries. A null array is reported with the
		    // same message as a wrong length.
		    if ((null == and) || (and.length != 4)) {
		      throw new ProtocoleException("'and' paramters length must be 4");
		    }
		    if ((null == orArray) || (orArray.length != 4)) {
		      throw new ProtocoleException("'or' paramters length must be 4");
		    }

		    StringBuilder message = new StringBuilder("93D");
		    message.append(MathUtil.toHexString(and));
		    message.append(MathUtil.toHexString(orArray));

		    return message.toString().getBytes();
		  }

		  @Override
		  public byte[] makeCommandMilliers() {
		    // Like the other no-argument builders below, this returns a fixed frame with no
		    // checks.
		    return "91C".getBytes();
		  }

		  @Override
		  public byte[] makeCommandMillimes() {
		    return "91B".getBytes();
		  }

		  @Override
		  public byte[] makeCommandRestaurationSequence(int numPage)
		  {
		    // The page number is appended in decimal without a range check.
		    return ("928" + numPage).getBytes();
		  }

		  @Override
		  public byte[] makeCommandSortieNonPilotable() {
		    return "916".getBytes();
		  }

		  @Override
		  public byte[] makeCommandSortiePilotable() {
		    return "915".getBytes();
		  }

		  @Override
		  public byte[] makeCommandZonePrincipalClignotante() {
		    return "913".getBytes();
		  }

		  @Override
		  public byte[] makeCommandZonePrincipalStatique() {
		    return "914".getBytes();
		  }

		  @Override
		  public byte[] makeCommandAffichageBitmap(String valeur) throws ProtocoleException
		  {
		    // The bitmap must be exactly 40 characters and is passed to
		    // MathUtil.toHexStringFromBinary after the "7B6" prefix.
		    if ((null == valeur) || (valeur.length() != 40)) {
		      throw new ProtocoleException("Length of bitmap value must equals 40. Erronerous value argument is '" + valeur + "'");
		    }
		    StringBuilder message = new StringBuilder("7B6").append(MathUtil.toHexStringFromBinary(valeur));

		    return message.toString().getBytes();
		  }

		  @Override
		  public byte[] makeCommandAffichageEAN(EnumAfficheurX4 afficheur) {
		    // Displays are numbered from 1 in the frame, which is why the index has 1 added.
		    return new StringBuilder("722").append(afficheur.getIndice() + 1).toString().getBytes();
		  }

		  @Override
		  public byte[] makeCommandAffichageMemoire(EnumMemoireX4 memoire, EnumAfficheurX4 afficheur) {
		    return new StringBuilder("734").append(memoire.getValue()).append(afficheur.getIndice() + 1).toString().getBytes();
		  }

		  @Override
		  public byte[] makeCommandBasculementOpenScreen() {
		    return "711".getBytes();
		  }

		  @Override
		  public byte[] makeCommandConfigurationPictogrammesSystemes(boolean[] and, boolean[] orArray, boolean[] pictogrammeClignotant, boolean[] pictogrammeSystemes)
		    throws ProtocoleException
		  {
		    // The flag groups are cumulative: 'and' is required, 'or' needs 'and', blinking needs
		    // 'or', and system pictograms need blinking. An array that is null or empty counts as
		    // absent.
		    StringBuilder messageBody = new StringBuilder();
		    StringBuilder message = new StringBuilder("8");
		    if ((null == and) || (and.length == 0)) {
		      throw new ProtocoleException("'and' parameter must be set");
		    }
		    messageBody.append(MathUtil.toHexString(and));
		    boolean orIsSet = (null != orArray) && (orArray.length != 0);
		    if (orIsSet)
		      messageBody.append(MathUtil.toHexString(orArray));
		    boolean pictoClignotantIsSet = (null != pictogrammeClignotant) && (pictogrammeClignotant.length != 0);
		    if (pictoClignotantIsSet) {
		      if (!orIsSet) {
		        throw new ProtocoleException("to set pictogramme flash 'or' have to be set");
		      }
		      messageBody.append(MathUtil.toHexString(pictogrammeClignotant));
		    }
		    boolean pictogrammeSystemesIsSet = (null != pictogrammeSystemes) && (pictogrammeSystemes.length != 0);
		    if (pictogrammeSystemesIsSet) {
		      if ((!orIsSet) || (!pictoClignotantIsSet)) {
		        throw new ProtocoleException("to set pictogramme system 'or' and 'pictogrammeClignotant' have to be set");
		      }
		      messageBody.append(MathUtil.toHexString(pictogrammeSystemes));
		    }
		    // As in the sequence frame, the body length is written as a decimal number after the
		    // "8" prefix.
		    message.append(messageBody.length());
		    message.append(messageBody);

		    return message.toString().getBytes();
		  }

		  @Override
		  public byte[] makeCommandMiseEnVeilleLCD() {
		    return "713".getBytes();
		  }

		  @Override
		  public byte[] makeCommandAdresseGroupe2(String adresse)
		  {
		    StringBuilder messageBody = new StringBuilder(30);
		    StringBuilder message = new StringBuilder(30);
		    message.append('D');
		    messageBody.append('3');
		    // The address part comes from the inherited getAddressWithLength. The length of the
		    // whole body, including the leading '3', is formatted through toHexString with width
		    // 2.
		    messageBody.append(getAddressWithLength(adresse));
		    message.append(MathUtil.toHexString(messageBody.length(), 2));
		    message.append(messageBody);

		    return message.toString().getBytes();
		  }

		  @Override
		  public byte[] makeCommandSauvegardeEAN(EnumMemoireX4 dest)
		  {
		    return new StringBuilder("92F").append(dest.getValue()).toString().getBytes();
		  }

		  @Override
		  public byte[] makeCommandCadenceAffichage(int[] valeurHexa) throws ProtocoleException {
		    // Accepts one to seven tempo values, so the count fits in one decimal digit. Each
		    // value is appended with toHexString.
		    if ((valeurHexa.length == 0) || (valeurHexa.length > 7)) {
		      throw new ProtocoleException("tempo values count must be between 1 and 7");
		    }
		    StringBuilder message = new StringBuilder(9);
		    message.append('6').append(valeurHexa.length);
		    for (int i : valeurHexa) {
		      message.append(MathUtil.toHexString(i));
		    }
		    return message.toString().getBytes();
		  }

		  @Override
		  public byte[] makeCommandTransmissionOpenScreen(int numPage, int offset, String dataHexa)
		    throws ProtocoleException
		  {
		    // Wraps the single page in an array so that it gets the same page validation.
		    return makeCommandTransmissionOpenScreen(new int[] { numPage }, offset, dataHexa);
		  }

		  @Override
		  public byte[] makeCommandTransmissionOpenScreen(int[] numPages, int offset, String dataHexa) throws ProtocoleException {
		    if (offset < 0) {
		      throw new ProtocoleException("offset " + offset + " is negative, it is an illegal value");
		    }
		    // Offset plus the number of characters in dataHexa may not exceed 48.
		    if (offset + dataHexa.length() > 48) {
		      throw new ProtocoleException("to avoid memory corruption, offset plus data length must be smaller than 30h");
		    }
		    StringBuilder message = new StringBuilder("F");
		    StringBuilder messageBody = new StringBuilder();
		    // An empty page array sends 'F' in place of a page mask.
		    if (numPages.length == 0) {
		      messageBody.append('F');
		    }
		    else {
		      boolean[] pageToUpdate = new boolean[4];
		      for (int numPage : numPages) {
		        if ((numPage < 0) || (numPage > 3)) {
		          throw new ProtocoleException("num page for openscreen must be between 0 and 3");
		        }
		        // Pages map in reverse order: page 0 sets the last flag and page 3 the first. A
		        // repeated page simply sets the same flag again.
		        pageToUpdate[(pageToUpdate.length - numPage - 1)] = true;
		      }
		      messageBody.append(MathUtil.toHexString(pageToUpdate));
		    }
		    // The offset is formatted through the three-argument toHexString with width 2,
		    // followed by the raw data. The whole body length is then prefixed through toHexString
		    // with width 2.
		    messageBody.append(MathUtil.toHexString(offset, 2, true));
		    messageBody.append(dataHexa);
		    message.append(MathUtil.toHexString(messageBody.length(), 2));
		    message.append(messageBody);

		    return message.toString().getBytes();
		  }

}
