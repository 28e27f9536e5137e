/*
 * Stores printer settings as string key/value properties in the inherited configuration store, and
 * converts them to and from ints, enums and a SesDeviceResource. Most getters read the stored
 * value. When none is set, they fall back to a default fetched from serverConfiguration and cached
 * per key in defaultValueMap. Setters go through the overridden setValue, which publishes a
 * PrinterPropertiesFileChangedEvent on busEvent when the value changes, so busEvent must be set
 * before any setter runs. putSesDeviceResource writes the connection settings as a batch and sends
 * at most one event.
 */
package com.daldetro.commun.client.service.configuration.impl;

import com.daldetro.commun.client.service.configuration.IPrinterConfigurationTO;
import com.daldetro.commun.client.service.configuration.event.PrinterPropertiesFileChangedEvent;
import com.daldetro.commun.mixte.referenciel.imprimante.EnumPrinterLanguage;
import com.daldetro.commun.mixte.referenciel.imprimante.EnumPrinterType;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.event.IBusEvent;
import com.daldetro.commun.mixte.service.session.ISessionDelegate;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractPropertiesPrinter extends AbstractConfigurationTO implements
    IPrinterConfigurationTO {

  protected static final String SES_DEVICE_RESOURCE_TYPE = "printer.connection.type";

  protected static final String SES_DEVICE_RESOURCE_DRIVER = "printer.connection.driver";

  protected static final String SES_DEVICE_RESOURCE_SYSTEM_RESOURCE_NAME =
      "printer.connection.systemresourcename";

  protected static final String PROP_PACKAGE_WAIT_TIME = "imprimante.impl.deltaImpression";
  protected static final String PROP_PACKAGE_SIZE = "imprimante.impl.taillePaquet";

  /** RS232 **/
  protected static final String PROP_RS232_BAUD_RATE = "imprimante.rs232.baudRate";
  protected static final String PROP_RS232_BIT_PER_CHARACTER = "imprimante.rs232.bitPerCharacter";
  protected static final String PROP_RS232_STOP_BITS = "imprimante.rs232.stopBit";
  protected static final String PROP_RS232_PARITY = "imprimante.rs232.parity";
  protected static final String PROP_RS232_TIMEOUT = "imprimante.rs232.timeout";
  protected static final String PROP_RS232_FLOW_CONTROL = "imprimante.rs232.controlDeFlux";
  
  
  /** Parallel **/
  protected static final String PROP_PARALLEL_TIMEOUT = "imprimante.parallel.timeout";

  public static final String LANGUAGE = "language";

  public static final String PRINTER_TYPE = "printerType";

  public static final String DEFAULT_TSC_PRINTER_LANGUAGE = "defaultLanguageTSC";

  public static final String DECALAGEY = "decalagey";

  public static final String DECALAGEX = "decalagex";

  public static final String SPEED = "speed";

  public static final String DENSITE = "densite";

  public static final String TEMPLATE_STICKER = "templateStickerKey";
  
  public static final String IMPRIMANTE_PRINT_HEADER = "imprimante.printHeader";

  protected SesDeviceResource sesDeviceResource;

  protected static AbstractPropertiesPrinter instance = null;

  protected IBusEvent busEvent;

  /**
   * Caches server defaults per key for the object's lifetime. Nothing here clears it, so a server
   * default that changes later is not seen once its key has been looked up.
   */
  protected Map<String, String> defaultValueMap = new HashMap<String, String>();

  @Override
  protected String getDefaultValue(String key) {
    // Without a server configuration no default is available and nothing is cached, so a later
    // call made after serverConfiguration is set still queries the server.
    if (null == serverConfiguration) {
      return null;
    }
    // The check is containsKey rather than a null test on get, so a null answer from the server is
    // cached and not asked for again. For example, the first getSpeed() queries the server for
    // "speed", and later calls reuse the map entry.
    if (!defaultValueMap.containsKey(key)) {
      defaultValueMap.put(key, serverConfiguration.getPrinterDefaultValue(key));
    }
    return defaultValueMap.get(key);
  }

  @Override
  public String getLanguage() {
    return super.getValue(LANGUAGE, getDefaultValue(LANGUAGE));
  }

  @Override
  public String getDefaultTSCLanguage() {
    return super.getValue(DEFAULT_TSC_PRINTER_LANGUAGE,
        getDefaultValue(DEFAULT_TSC_PRINTER_LANGUAGE));
  }

  @Override
  public String getType() {
    return super.getValue(PRINTER_TYPE, getDefaultValue(PRINTER_TYPE));
  }

  @Override
  public int getDensity() {
    // parseInt throws NumberFormatException when there is neither a stored value nor a default
    // (null), or when the text is not a decimal integer. The other int getters behave the same
    // way.
    return Integer.parseInt(super.getValue(DENSITE, getDefaultValue(DENSITE)));
  }

  @Override
  public int getSpeed() {
    return Integer.parseInt(super.getValue(SPEED, getDefaultValue(SPEED)));
  }

  @Override
  public int getOffsetX() {
    return Integer.parseInt(super.getValue(DECALAGEX, getDefaultValue(DECALAGEX)));
  }

  @Override
  public int getOffsetY() {
    return Integer.parseInt(super.getValue(DECALAGEY, getDefaultValue(DECALAGEY)));
  }

  @Override
  public String getStickerTemplateKey() {
    return super.getValue(TEMPLATE_STICKER, getDefaultValue(TEMPLATE_STICKER));
  }

  @Override
  public int getPackageSize() {
    return Integer.parseInt(super.getValue(PROP_PACKAGE_SIZE, getDefaultValue(PROP_PACKAGE_SIZE)));
  }

  @Override
  public int getPackageWaitTime() {
    return Integer.parseInt(super.getValue(PROP_PACKAGE_WAIT_TIME,
        getDefaultValue(PROP_PACKAGE_WAIT_TIME)));
  }

  /**
   * Unlike the other RS232 settings, baud rate and parity stay strings, so they are passed through
   * without parsing.
   */
  @Override
  public String getRs232BaudRate() {
    return super.getValue(PROP_RS232_BAUD_RATE, getDefaultValue(PROP_RS232_BAUD_RATE));
  }

  @Override
  public int getRs232BitsPerCharacter() {
    return Integer.parseInt(super.getValue(PROP_RS232_BIT_PER_CHARACTER,
        getDefaultValue(PROP_RS232_BIT_PER_CHARACTER)));
  }

  @Override
  public int getRs232StopBits() {
    return Integer.parseInt(super.getValue(PROP_RS232_STOP_BITS,
        getDefaultValue(PROP_RS232_STOP_BITS)));
  }

  @Override
  public String getRs232Parity() {
    return super.getValue(PROP_RS232_PARITY, getDefaultValue(PROP_RS232_PARITY));
  }

  @Override
  public int getRs232Timeout() {
    return Integer.parseInt(super.getValue(PROP_RS232_TIMEOUT, getDefaultValue(PROP_RS232_TIMEOUT)));
  }

  @Override
  public int getRs232FlowControl() {
    return Integer.parseInt(super.getValue(PROP_RS232_FLOW_CONTROL, getDefaultValue(PROP_RS232_FLOW_CONTROL)));
  }
  
  /**
   * @return the parallelTimeout
   */
  @Override
  public int getParallelTimeout() {
    return Integer.parseInt(super.getValue(PROP_PARALLEL_TIMEOUT, getDefaultValue(PROP_PARALLEL_TIMEOUT)));
  }

  public String gimeConnectionSystemResource() {
    return super.getValue(SES_DEVICE_RESOURCE_SYSTEM_RESOURCE_NAME,
        getDefaultValue(SES_DEVICE_RESOURCE_SYSTEM_RESOURCE_NAME));
  }

  public EnumConnectionDriver gimeConnectionDriver() {
    // valueOf needs the exact name of an enum constant. An unknown name throws
    // IllegalArgumentException, and a missing value throws NullPointerException.
    return EnumConnectionDriver.valueOf(super.getValue(SES_DEVICE_RESOURCE_DRIVER,
        getDefaultValue(SES_DEVICE_RESOURCE_DRIVER)));
  }

  public EnumConnectionType gimeConnectionType() {
    return EnumConnectionType.valueOf(super.getValue(SES_DEVICE_RESOURCE_TYPE,
        getDefaultValue(SES_DEVICE_RESOURCE_TYPE)));
  }

  @Override
  public void setType(String printerType) {
    setValue(PRINTER_TYPE, printerType);
    // Setting the type also rewrites the language. MACH4 forces the CAB language; any other type
    // takes getDefaultTSCLanguage(), which is itself the stored value or the server default. Both
    // writes go through setValue, so one type change can fire two events.
    if (EnumPrinterType.MACH4.getPrinterType().equals(printerType)) {
      setLanguage(EnumPrinterLanguage.CAB.getPrinterLanguage());
    } else {
      setLanguage(getDefaultTSCLanguage());
    }

  }

  private void setLanguage(String language) {
    setValue(LANGUAGE, language);
  }

  @Override
  public void setDensity(int density) {
    setValue(DENSITE, Integer.toString(density));
  }

  @Override
  public void setSpeed(int speed) {
    setValue(SPEED, Integer.toString(speed));
  }

  @Override
  public void setOffsetX(int offsetX) {
    setValue(DECALAGEX, Integer.toString(offsetX));
  }

  @Override
  public void setOffsetY(int offsetY) {
    setValue(DECALAGEY, Integer.toString(offsetY));
  }

  @Override
  public void setPackageSize(int packageSize) {
    setValue(PROP_PACKAGE_SIZE, Integer.toString(packageSize));
  }

  @Override
  public void setPackageWaitTime(int packageWaitTime) {
    setValue(PROP_PACKAGE_WAIT_TIME, Integer.toString(packageWaitTime));
  }

  @Override
  public void setRs232BaudRate(String rs232BaudRate) {
    setValue(PROP_RS232_BAUD_RATE, rs232BaudRate);

  }

  @Override
  public void setRs232BitsPerCharacter(int rs232BitsPerCharacter) {
    setValue(PROP_RS232_BIT_PER_CHARACTER, Integer.toString(rs232BitsPerCharacter));

  }

  @Override
  public void setRs232StopBits(int rs232StopBits) {
    setValue(PROP_RS232_STOP_BITS, Integer.toString(rs232StopBits));

  }

  @Override
  public void setRs232Parity(String rs232Parity) {
    setValue(PROP_RS232_PARITY, rs232Parity);

  }

  @Override
  public void setRs232Timeout(int rs232Timeout) {
    setValue(PROP_RS232_TIMEOUT, Integer.toString(rs232Timeout));

  }

  @Override
  public void setRs232FlowControl(int rs232FlowControl) {
    setValue(PROP_RS232_FLOW_CONTROL, Integer.toString(rs232FlowControl));

  }
  
 /**
  * @param parallelTimeout the parallelTimeout to set
  */
 @Override
 public void setParallelTimeout(final int parallelTimeout) {
   // Calls setValue, so like the other setters this change fires an event.
   setValue(PROP_PARALLEL_TIMEOUT, Integer.toString(parallelTimeout));
 }

  @Override
  public void setValue(String key, String value) {
    // The old value is read before the write so that the comparison sees the previous state.
    String oldValue = getValue(key);
    super.setValue(key, value);
    // An event fires when the value changes, or when there was no previous value even if the new
    // value is also null. For example, old "3" to new "3" sends nothing, while old "3" to new "5"
    // sends an event carrying "3" and "5".
    if (null == oldValue || !oldValue.equals(value)) {
      this.busEvent.fire(new PrinterPropertiesFileChangedEvent(this, getFileName(), key, oldValue,
          value));
    }
  }

  @Override
  public void setStickerTemplateKey(String stickerTemplateKey, ISessionDelegate sessionDelegate)
      throws ContextException, SesTechnicalException {
    setValue(TEMPLATE_STICKER, stickerTemplateKey);
    // The key is stored locally, possibly firing an event, before the session is updated. If the
    // session call throws, the local value has already changed.
    sessionDelegate.setTemplateStickerKey(stickerTemplateKey);
  }

  @Override
  public SesDeviceResource gimeSesDeviceResource() {
    // Rebuilt from the stored properties on every call and kept in the field, replacing whatever
    // putSesDeviceResource stored there.
    this.sesDeviceResource =
        new SesDeviceResource(gimeConnectionType(), gimeConnectionDriver(),
            gimeConnectionSystemResource());
    return this.sesDeviceResource;
  }

  @Override
  public void putSesDeviceResource(SesDeviceResource pSesDeviceResource) {
    this.sesDeviceResource = pSesDeviceResource;

    // The writes below go through super.setValue, so no per-key events fire. sendEvent records
    // whether any field differed, so at most one event is sent.
    boolean sendEvent = false;

    // type
    if (null != pSesDeviceResource.getType()) {
      // A null field leaves its stored property untouched. The comparison uses the enum's
      // toString, which is also the text that gets stored.
      if (!pSesDeviceResource.getType().toString().equals(getValue(SES_DEVICE_RESOURCE_TYPE))) {
        sendEvent = true;
      }
      super.setValue(SES_DEVICE_RESOURCE_TYPE, pSesDeviceResource.getType().toString());
    }
    // driver
    if (null != pSesDeviceResource.getDriver()) {
      if (!pSesDeviceResource.getDriver().toString().equals(getValue(SES_DEVICE_RESOURCE_DRIVER))) {
        sendEvent = true;
      }
      super.setValue(SES_DEVICE_RESOURCE_DRIVER, pSesDeviceResource.getDriver().toString());
    }
    // system resource name
    if (null != pSesDeviceResource.getSystemResourceName()) {
      if (!pSesDeviceResource.getSystemResourceName().equals(
          getValue(SES_DEVICE_RESOURCE_SYSTEM_RESOURCE_NAME))) {
        sendEvent = true;
      }
      super.setValue(SES_DEVICE_RESOURCE_SYSTEM_RESOURCE_NAME,
          pSesDeviceResource.getSystemResourceName());
    }
    if (sendEvent) {
      // The batch event carries "0" as key, old value and new value instead of the real changes,
      // so listeners learn only that this file changed.
      this.busEvent.fire(new PrinterPropertiesFileChangedEvent(this, getFileName(), "0", "0", "0"));
    }

  }

  public boolean isImprimantePrintHeader() {
    // Read without a server default. "YES" in any letter case gives true; a missing or any other
    // value gives false.
    return "YES".equalsIgnoreCase(super.getValue(IMPRIMANTE_PRINT_HEADER));
  }

}
