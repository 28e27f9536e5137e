package com.daldetro.test.jesl.model.eslmessagemaker;

import com.daldetro.jesl.model.eslmessagemaker.IEslMessageMaker;
import com.daldetro.jesl.model.eslmessagemaker.Item;
import com.daldetro.jesl.model.eslmessagemaker.ShelfLabel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Test IEslMessageMaker. Its frames are readable text built from the label's send address and the
 * item's values.
 */
final public class EslMessageForTestMaker implements IEslMessageMaker {

  private final static Logger LOGGER = Logger.getLogger(EslMessageForTestMaker.class);
  
  public static IEslMessageMaker getInstance() {
    return new EslMessageForTestMaker();
  }
  
  private EslMessageForTestMaker() {
    // ctor privé
  }
  
  /**
   * Méthode de dialogue avec le maker.
   * 
   * @param pShelfLabel instance d'un chiffon/étiquette
   * @param pAttrNames qui sont susceptible d'être consolidé dans le message
   * 
   *  @return la liste des messages ESL à envoyer à pShelfLabel
   */
  @Override
  public List<String> getMessagesForShelfLabel(ShelfLabel pShelfLabel, List<String> pAttrNames) {
    final List<String> list = new LinkedList<>();
    final Item item = pShelfLabel.getItem();
    
    final String itemProductCode = item.getMyCodeValue();

    StringBuilder sb = new StringBuilder();
    sb.append(this.getClass().getSimpleName());
    sb.append(": attr a mettre a jour ");
    for(String name: pAttrNames) {
      sb.append(name);
      sb.append(' ');
    }
    LOGGER.info(sb.toString());
    
    // With no attribute names, a single message carrying "=" with no name is built. Otherwise
    // there is one message per name, in list order.
    if(pAttrNames.isEmpty()) {
      String msg = messageForTest(pShelfLabel, "0,"+itemProductCode+",=", new ArrayList<String>());
      LOGGER.info(this.getClass().getSimpleName()+": message g\ufffdn\ufffdr\ufffd "+msg.toString());
      list.add(msg);
    } else {
      for(String attrNameToUpdate : pAttrNames) {
        String itemAttributeValue = item.getAttributeValue(attrNameToUpdate);
        
        List<String> messageAttributsNameList = new ArrayList<String>();
        messageAttributsNameList.add(attrNameToUpdate);
        
        String msg = messageForTest(pShelfLabel, "0,"+itemProductCode+","+attrNameToUpdate+"="+itemAttributeValue, 
                                          messageAttributsNameList);
        LOGGER.info(this.getClass().getSimpleName()+": message généré "+msg.toString());
        list.add(msg);
      }
    }
    return list;
  }
  
  /**
   * The frame is "2A", then the 13 address characters at indexes 3 to 15, then 'S', the text and
   * 'M'. The send address needs at least 16 characters, or charAt throws.
   */
  private String messageForTest(ShelfLabel pShelfLabel, String txtMsg, List<String> attrsList) {
    String eslAddress = pShelfLabel.getSendAddress();
    final StringBuilder sb = new StringBuilder("2A");
    for (int idx = 0; idx < 13; idx += 1) {
      sb.append(eslAddress.charAt(3 + idx));
    }
    sb.append('S');
    // txtMsg est le message à transmettre par l'AP
    for (int idx = 0; idx < txtMsg.length(); idx += 1) {
      sb.append(txtMsg.charAt(idx));
    }
    sb.append('M');
    return sb.toString();
  }

  /**
   * Retourne la caractérisation pour l'OGS.
   * 
   * @param pTxtMsg le message contenant son adresse ESL
   * @return la caractérisation pour l'OGS
   */
  @Override
   public String caracterizationMessage(String pTxtMsg) {
    // int plus String concatenates, so "abc" gives "114abcM".
    return 114 + pTxtMsg + 'M';
  }

  /**
   * Indique si l'attribut est associé à l'étiquette.
   * @param pAttrName nom de l'attribut
   * @return toujours true
   */
  @Override
  public boolean isMappedToShelfLabel(String pAttrName) {
    // Every attribute counts as mapped, so any name passed in yields its own message.
    return true;
  }

}
