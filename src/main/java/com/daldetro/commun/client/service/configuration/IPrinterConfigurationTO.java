package com.daldetro.commun.client.service.configuration;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.session.ISessionDelegate;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.commun.technical.transport.SesDeviceResource;

/**
 * Interface de la configuration de l'imprimante
 */
public interface IPrinterConfigurationTO extends IConfigurationTO {
	/**
	 * get printer type
	 * 
	 * @return printer type
	 */
	public String getType();

	/**
	 * set printer type
	 * 
	 * @param type printer type
	 */
	public void setType(String type);

	/**
	 * get printer language type
	 * 
	 * @return printer language type
	 */
	public String getLanguage();

	/**
	 * get default TSC printer language
	 * 
	 * @return default TSC printer language
	 */
	public String getDefaultTSCLanguage();

	/**
	 * get printer density
	 * 
	 * @return printer density
	 */
	public int getDensity();

	/**
	 * set printer density
	 * 
	 * @param density printer density
	 */
	public void setDensity(int density);

	/**
	 * get printer speed
	 * 
	 * @return printer speed
	 */
	public int getSpeed();

	/**
	 * set printer speed
	 * 
	 * @param speed printer speed
	 */
	public void setSpeed(int speed);

	/**
	 * get printer value of substraction to horizontal ref coordinate to match handeld and ticket
	 * 
	 * @return printer value of substraction to horizontal ref coordinate
	 */
	public int getOffsetX();

	/**
	 * set printer value of substraction to horizontal ref coordinate to match handheld and ticket
	 * 
	 * @param offsetX printer value of substraction to horizontal ref coordinate
	 */
	public void setOffsetX(int offsetX);

	/**
	 * get printer value of substraction to vertical ref coordinate to match handeld and ticket
	 * 
	 * @return printer value of substraction to vertical ref coordinate
	 */
	public int getOffsetY();

	/**
	 * set printer value of substraction to vertical ref coordinate to match handheld and ticket
	 * 
	 * @param offsetY printer value of substraction to vertical ref coordinate
	 */
	public void setOffsetY(int offsetY);

	/**
	 * get the template name that is used for printing the sticker object in the print queue
	 * 
	 * @return template name that is used for printing the sticker object in the print queue
	 */
	public String getStickerTemplateKey();

	/**
	 * set the template name that is used for printing the sticker object in the print queue
	 * 
	 * @param stickerTemplateName template name that is used for printing the sticker object in the print queue
	 * @param sessionDelegate the session delegate
	 */
	public void setStickerTemplateKey(String stickerTemplateName, ISessionDelegate sessionDelegate) throws ContextException, SesTechnicalException;

	/**
	 * get printer package size for download
	 * 
	 * @return printer value of one package size for download
	 */
	public int getPackageSize();

	/**
	 * set printer package size for download
	 * 
	 * @param size printer value of one package size for download
	 */
	public void setPackageSize(int size);

	/**
	 * get printer wait time between tow package for download
	 * 
	 * @return printer value of package wait time for download
	 */
	public int getPackageWaitTime();

	/**
	 * set printer package wait time between tow package for download
	 * 
	 * @param waitTime printer value of package wait time for download
	 */
	public void setPackageWaitTime(int waitTime);

	/**
	 * get printer com1 baud rate parameter
	 * 
	 * @return printer com1 baud rate parameter
	 */
	public String getRs232BaudRate();

	/**
	 * set printer com1 baud rate parameter
	 * 
	 * @param baudrate printer com1 baud rate parameter
	 */
	public void setRs232BaudRate(String baudrate);

	/**
	 * get printer com1 bits per character parameter
	 * 
	 * @return printer com1 bits per character parameter
	 */
	public int getRs232BitsPerCharacter();

	/**
	 * set printer com1 bits per character parameter
	 * 
	 * @param bitsPerCharacter printer com1 bits per character parameter
	 */
	public void setRs232BitsPerCharacter(int bitsPerCharacter);

	/**
	 * get printer com1 stop bits parameter
	 * 
	 * @return printer com1 stop bits parameter
	 */
	public int getRs232StopBits();

	/**
	 * set printer com1 stop bits parameter
	 * 
	 * @param stopBits printer com1 stop bits parameter
	 */
	public void setRs232StopBits(int stopBits);

	/**
	 * get printer com1 parity parameter
	 * 
	 * @return printer com1 parity parameter
	 */
	public String getRs232Parity();

	/**
	 * set printer com1 parity parameter
	 * 
	 * @param parity printer com1 parity parameter
	 */
	public void setRs232Parity(String parity);

	/**
	 * get printer com1 timeout parameter
	 */
	public int getRs232Timeout();

	/**
	 * set printer com1 timeout parameter
	 */
	public void setRs232Timeout(int timeout);

	/**
	 * get printer com1 flow control parameter
	 */
	public int getRs232FlowControl();

	/**
	 * set printer com1 flow control parameter
	 */
	public void setRs232FlowControl(int flowControl);

	/**
	 * get printer lpt1 timeout parameter for writing
	 */
	public int getParallelTimeout();

	/**
	 * set printer lpt1 timeout parameter for writing
	 */
	public void setParallelTimeout(int parallelTimeout);

	/**
	 * Return the device resource
	 */
	public SesDeviceResource gimeSesDeviceResource();

	/**
	 * Put a device resource in the configuration
	 */
	public void putSesDeviceResource(SesDeviceResource sesDeviceResource);

}
