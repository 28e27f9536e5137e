package com.daldetro.commun.client.service.configuration;

/**
 * Interface des configurations
 */
public interface IGuiConfigurationTO extends IConfigurationTO {

	/**
	 * Checks if in the monitoring a modified wording should be shown after unavailable messages
	 * 
	 * @return true the wording is shown - false not even default
	 */
	public boolean isGuiMonitoringModifiedWordingVisible();

	/**
	 * Set if in the monitoring a modified wording should be shown after unavailable messages
	 * 
	 * @param guiMonitoringModifiedWordingVisible - true the wording is shown - false not even default
	 */
	public void setGuiMonitoringModifiedWordingVisible(boolean guiMonitoringModifiedWordingVisible);

	/**
	 * Gets the time (ms) an administration tool is without clicks until the log out from the server is done
	 */
	public long getGuiAdminAutomaticLogoutTime();

	/**
	 * Sets the time (ms) an administration tool is without clicks until the log out from the server is done
	 */
	public void setGuiAdminAutomaticLogoutTime(long guiAdminAutomaticLogoutTime);

	/**
	 * Interval in milliseconds when polling on the handhelds
	 */
	public long getGuiHandheldPollingInterval();

	/**
	 * Interval in milliseconds when polling on the handhelds
	 */
	public void setGuiHandheldPollingInterval(int guiHandheldPollingInterval);

	/**
	 * Checks if after a read action on handhelds should the switch off mechanism be automatically executed
	 * 
	 * @return true to automatic switch off the mechanism will be executed
	 */
	public boolean isGuiHandheldSwitchOffAfterRead();

	/**
	 * Check if after a read action on handhelds should the switch off mechanism be automatically executed
	 * 
	 * @param guiHandheldSwitchOffAfterRead to automatic switch off the mechanism will be executed
	 */
	public void setGuiHandheldSwitchOffAfterRead(boolean guiHandheldSwitchOffAfterRead);

	/**
	 * If a set beep is received, should the read history be automatically processed
	 * 
	 * @return true may the read history will automatically be processed (select read, send via mailbox out and delete log file)
	 */
	public boolean isGuiHandheldAutoRead();

	/**
	 * If a set beep is received, should the read history be automatically processed
	 * 
	 * @param guiHandheldAutoRead may the read history will automatically be processed
	 */
	public void setGuiHandheldAutoRead(boolean guiHandheldAutoRead);

	/**
	 * Checks if after a read action the print preview should be printed automatically
	 * 
	 * @return true print automatically on the last set default printer
	 */
	public boolean isGuiHandheldAutoPrintAfterRead();

	/**
	 * Check if after a read action the print preview should be printed automatically
	 * 
	 * @param guiHandheldAutoPrintAfterRead auton print on the last set default printer
	 */
	public void setGuiHandheldAutoPrintAfterRead(boolean guiHandheldAutoPrintAfterRead);

	/**
	 * Checks if after a print action the simulated transmit should be done automatically
	 * 
	 * @return true sent automatically
	 */
	public boolean isGuiHandheldAutoTransmitAfterRead();

	/**
	 * Check if after a print action the simulated transmit should be done automatically
	 * 
	 * @param guiHandheldAutoTransmitAfterRead sent automatically
	 */
	public void setGuiHandheldAutoTransmitAfterRead(boolean guiHandheldAutoTransmitAfterRead);

	/**
	 * Count of the handheld batch and printing logs in the journaling
	 */
	public int getGuiJournalCountHandheldBatch();

	/**
	 * Count of the handheld batch and printing logs in the journaling
	 */
	public void setGuiJournalCountHandheldBatch(int guiJournalCountHandheldBatch);

	/**
	 * Gets all simple security wordings separated by ";"
	 */
	public String getGuiLanguageAllAvailable();

	/**
	 * Sets all simple security wordings separated by ";"
	 */
	public void setGuiLanguageAllAvailable(String guiLanguageAllAvailable);

	/**
	 * Gets all flagnames separated by ";"
	 */
	public String getGuiLanguageAllFlags();

	/**
	 * Sets all flagnames separated by ";"
	 * 
	 * @param guiLanguageAllFlags all flagnames separated by ";"
	 */
	public void setGuiLanguageAllFlags(String guiLanguageAllFlags);

	/**
	 * The language to be shown in the monitoring
	 */
	public String getGuiLanguageCustomer();

	/**
	 * The language to be shown in the monitoring
	 */
	public void setGuiLanguageCustomer(String guiLanguageCustomer);

	/**
	 * Should flags be shown at the monitoring dialog
	 * 
	 * @return true shown
	 */
	public boolean isGuiLanguageShowFlags();

	/**
	 * Should flags be shown at the monitoring dialog
	 * 
	 * @param guiLanguageShowFlags shown - false not even triggered
	 */
	public void setGuiLanguageShowFlags(boolean guiLanguageShowFlags);

	/**
	 * Reconnection interval when the server connection is lost in seconds
	 */
	public int getGuiServerTimeoutInterval();

	/**
	 * Reconnection interval when the server connection is lost in seconds
	 */
	public void setGuiServerTimeoutInterval(int guiServerTimeoutInterval);

	/**
	 * Polling interval for geting asynchron messages in seconds
	 */
	public int getGuiServerPollingInterval();

	/**
	 * Polling interval for geting asynchron messages in seconds
	 */
	public void setGuiServerPollingInterval(int guiServerPollingInterval);

	/**
	 * The size and position of the main screen of the monitoring
	 */
	public String getMainFrameSize();

	/**
	 * Returns the name of the look and feel class
	 */
	public String getGuiLookAndFeelClassName();

	/**
	 * Set name of the look and feel
	 * 
	 * @param className
	 */
	public void setGuiLookAndFeelClassName(String className);

	/**
	 * Use liquid decorations
	 */
	public boolean isGuiLookAndFeelLiquidDecorations();

	/**
	 * Set usage of liquid decorations
	 * 
	 * @param useLiquidDecorations
	 */
	public void setGuiLookAndFeelLiquidDecorations(boolean useLiquidDecorations);

	/**
	 * When a message is shown on the monitoring this happens for the given time (ms) before coming back to the originiating screen
	 */
	public long getGuiMonitoringAutomaticSwitchBackTime();

	/**
	 * When a message is shown on the monitoring this happens for the given time (ms) before coming back to the originiating screen
	 */
	public void setGuiMonitoringAutomaticSwitchBackTime(long guiMonitoringAutomaticSwitchBackTime);

	/**
	 * Type of the serial and parallel port library
	 */
	public String getCommonPortLibraryType();

	/**
	 * see {@link IGuiConfigurationTO#getCommonPortLibraryType()}
	 */
	public void setCommonPortLibraryType(String commonPortLibraryType);

	/**
	 * Set the size and position of the main screen of the monitoring
	 */
	public void setMainFrameSize(String mainFrameSize);

	/**
	 * @return relative images path. From it we can construct path of images to be loaded
	 */
	public String getRelativePathImages();
}
