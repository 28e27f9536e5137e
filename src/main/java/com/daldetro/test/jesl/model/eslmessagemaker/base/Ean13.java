package com.daldetro.test.jesl.model.eslmessagemaker.base;

import com.daldetro.jesl.model.eslmessagemaker.command.IEslCmdParam;

import java.util.Random;

import org.apache.log4j.Logger;

/** Représente le code EAN-13 de l'article. */
public class Ean13 implements IEslCmdParam {

  private final static Logger LOGGER = Logger.getLogger(Ean13.class);

	/** Constructeur par défaut. */
	public Ean13() {
		// ctor par défaut.
	}
	
	
	/**
	 * Ctor. Instancie un Ean13.
	 *
	 * @param pEan EAN 13 en référence
	 */
	public Ean13(final String pEan) {
	  this.set(pEan);
	}


	/**
	 * Ctor. Instancie un Ean13.
	 *
	 * @param pEan EAN 13 en ref
	 */
  public Ean13(final Ean13 pEan) {
    this.set(pEan.toString());
  }


	/**
	 * Spécifie l'ean de l'article.
	 *
	 * @param pEan EAN 13 en référence
	 * @return l'ean qui à été modifié
	 */
  public final Ean13 set(final String pEan) {
    // A 13-character code keeps its first 12 digits. Its last character is replaced by the
    // computed check digit when the two differ. Shorter codes are padded by complete().
    int length = pEan.length();
      if (pEan.length() > 13) {
        ean = pEan.substring(0, 13);
        length = ean.length();
      }
      if (length == 13) { 
        char chksm = checksum(pEan.substring(0, 12));
        if (pEan.charAt(12) == chksm) {
          ean = pEan.substring(0, 13);
        }
        else {
          ean = (pEan.substring(0, 12) + chksm);
        }
      }
      else {
        ean = complete(pEan);
      }
      return this;
  }

  @Override
	public String toString() {
		return ean;
	}

	/**
	 * Pads on the left with '0' up to 12 digits, then appends the check digit, so "123" becomes
	 * "000000000123" plus its check. Leading zeros add nothing to the weighted sum, so checking
	 * the unpadded code gives the same digit.
	 */
	private final String complete(final String pEan) {
	  final StringBuilder sEan = new StringBuilder();
	  final int len = 12 - pEan.length();  
	  for(int i = 0; i < len; i++ ) {
	    sEan.append("0");
	  }
	  sEan.append(pEan);
	  sEan.append(checksum(pEan));
	  return sEan.toString();
	}
	
  /**
   * Calcul de la Checksum EAN
   * 
   * @param pCode prend les 12 premiers caractères (EAN Standard) ou 11 en UPCE
   * @return Le 13eme caractère
   */
	protected static char checksum(final String pCode) {
	  // The code is reversed so that weights count from the rightmost digit: even positions weigh
	  // 3 and odd ones weigh 1. This fits both 12-digit EAN and 11-digit UPC input.
	  final StringBuilder sb = new StringBuilder(pCode).reverse();
  	int valEan = 0;
  	int resultatPair = 0;
  	int resultatImpair = 0;
  	int resultatCompute = 0;
  	final int len = sb.length();
  	for (int i = 0; i < len; i++) {
  	  if (i % 2 != 0) {
  	    resultatPair += (EslAscii.toHexa(sb.charAt(i)) - 48);      // on retire 48 pour passer de la table ASCII
  	  } else {                                                    // à un int
  	    resultatImpair += 3 * (EslAscii.toHexa(sb.charAt(i)) - 48);// Pas optimal, mais plus facilement
  	  }                                                            // modif.
  	  valEan = resultatImpair + resultatPair;
  	}
  	// The check digit brings the sum up to a multiple of 10: a sum of 57 gives 3, and a sum of 60
  	// gives 0.
  	if (valEan % 10 != 0) {
  	  resultatCompute = 10 - (valEan % 10);
  	} else {
  	  resultatCompute = 0;
  	}
  	return Character.forDigit(resultatCompute, 10);     // on retourne le char
	}


	// =========================================================================
	//
	// ean est le code EAN 13 complet
	//
	private String ean = null;



  /** {@inheritDoc} */
  @Override
  public boolean isset() {
    // ean is null after the default constructor or after clear().
    return null != ean;
  }
  
  /** {@inheritDoc} */
  @Override
  public void clear() {
    ean = null;
  }
  
  
  /**
   * {@inheritDoc}
   * @return le code EAN 13
   */
  @Override
  public String packBlock() {
  	return this.toString();
  }

  
  /** {@inheritDoc}*/
  @Override
  public String getName() {
    return "EAN-13 Barcode";
  }


	public static String createEanTest() {
		String result = null;
		return result;
	}

	/**
	 * Methode de convertion de Int vers char.
	 *
	 * @param pInt
	 * @return val char
	 */
	public char convertIntToChar(final int pInt) {
		// 48 is the code of '0', so 0..9 map to '0'..'9'.
		return (char) (pInt + 48);
	}


	/**
	 * Cree un EAN 13 aléatoire valide.
	 *
	 * @return Ean13 valide
	 */
  public static Ean13 generateEan13(){
    final StringBuilder sb = new StringBuilder("");
 
    // Each call uses a new Random. The appended check digit always matches, so set() keeps the
    // string as generated.
    Random r = new Random();
    for(int i=0; i<12; i++){
      sb.append(String.valueOf(r.nextInt(10)));
    }
    sb.append(String.valueOf(checksum(sb.toString())));

    return new Ean13(sb.toString());
  }
  
  public static String generateStringEan13(){
    final StringBuilder sb = new StringBuilder("");
 
    Random r = new Random();
    for(int i=0; i<12; i++){
      sb.append(String.valueOf(r.nextInt(10)));
    }
    sb.append(String.valueOf(checksum(sb.toString())));

    return sb.toString();
  }

	/**
	 * Affiche quelques EAN 13 générés aléatoirement.
	 *
	 * @param args
	 */
	public static void main(final String[] args){
	  LOGGER.info("Test de EAN13");
	  LOGGER.info("EAN générer aléatoirement : "+generateEan13());
	  LOGGER.info("EAN générer aléatoirement : "+generateEan13());
	  LOGGER.info("EAN générer aléatoirement : "+generateEan13());
	  LOGGER.info("EAN générer aléatoirement : "+generateEan13());
	}

}
