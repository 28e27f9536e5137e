/*
 * Exercises ESL command building for an item targeted by a fixed EAN-13. One test sets price and
 * pictogram options on an EslCmd2; the other sets flags on an EslCmd7 and compiles it to a
 * transmission string. Neither test asserts anything, so results are visible only through the log.
 */
package com.daldetro.test.jesl.model.eslmessagemaker.base;

import com.daldetro.AbstractTest;
import com.daldetro.jesl.model.eslmessagemaker.base.EslComoney;
import com.daldetro.jesl.model.eslmessagemaker.base.V3;
import com.daldetro.jesl.model.eslmessagemaker.command.EslCmd2;
import com.daldetro.jesl.model.eslmessagemaker.command.EslCmd7;
import com.daldetro.jesl.model.eslmessagemaker.command.EslCmdParameter;
import com.daldetro.jesl.model.eslmessagemaker.command.EslCompiler;

import org.apache.log4j.Logger;

public class TestEslPicto extends AbstractTest {
  
  private final static Logger LOGGER = Logger.getLogger(TestEslPicto.class);
  
  public void testPicto() {
    float itemprice = 212.0f;
    Ean13 cible = new Ean13("4003796113080");
    
    // The address is built from the EAN alone, so it keeps the default zone and is not broadcast.
    final EslCmd2 cmd2 = new EslCmd2(new EslEan13Address(cible));
    
    cmd2.setRegister(V3.Reg.PS0, new EslCmdParameter.Price(itemprice));
    
    cmd2.setCommaMoney(EslComoney.c2s3);
    
    LOGGER.info("--> NO PICTOS");
    // Each block calls setPictoNo first and then sets a single pictogram.
    cmd2.setPicto().setPictoNo();
    cmd2.setPriceInAff2().setPs0();
    
    LOGGER.info("--> Pts/Kg = ON");
    cmd2.setPicto().setPictoNo().setPts(); 
    
    LOGGER.info("--> Ltr");
    cmd2.setPicto().setPictoNo().setLiter();
    
    LOGGER.info("--> -----/Square");
    cmd2.setPicto().setPictoNo().setLine();
    
    LOGGER.info("--> Units");
    cmd2.setPicto().setPictoNo().setUnits();    
  }

  public void testCmd7Tx() {
    final EslCompiler compiler = new EslCompiler();
    Ean13 cible = new Ean13("4003796113080");
    // Unlike testPicto, the zone is given explicitly here.
    EslCmd7 cmd7 = new EslCmd7(new EslEan13Address(cible, "123"));
    
    cmd7.setGeneralFlag().setDefault();
    cmd7.setArrows().setDown();
    
    
    String txMsg = compiler.compile(cmd7);
    LOGGER.info(txMsg);
  }
}
