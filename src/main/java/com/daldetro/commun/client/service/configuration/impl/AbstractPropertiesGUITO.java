/*
 * Typed read and write access to the GUI settings kept in a properties file. Each getter looks up
 * its key, passing a default fetched once from the server configuration delegate as the fallback,
 * and converts the text to boolean, int or long. Each setter turns its argument back into text and
 * stores it under the same key, so a setter and its getter round-trip the value. Defaults depend
 * on setServeurConfiguration being called before lookups, since a lookup made without a delegate
 * yields null and is not remembered.
 */
package com.daldetro.commun.client.service.configuration.impl;

import com.daldetro.commun.client.service.configuration.IGuiConfigurationTO;

import java.util.HashMap;
import java.util.Map;

/**
 * GUI (Graphical User Interface) part
 */
public abstract class AbstractPropertiesGUITO extends AbstractConfigurationTO implements IGuiConfigurationTO {

	/**
	 * Returned as is by getRelativePathImages; it is never read from or written to the properties
	 * file.
	 */
	public final static String RELATIVE_PATH_FOR_IMAGES = "/images"; //$NON-NLS-1$

	/**
	 * Key for the main window size, kept as free text; no parsing is done on it here.
	 */
	protected final static String MAIN_FRAME_SIZE = "main.frame.size"; //$NON-NLS-1$

	protected static final String PROP_GUI_ADMIN_AUTOMATICLOGOUTTIME = "gui.admin.automaticLogoutTime"; //$NON-NLS-1$
	protected static final String PROP_GUI_HANDHELD_POLLINGINTERVAL = "gui.handheld.pollingInterval"; //$NON-NLS-1$
	protected static final String PROP_GUI_HANDHELD_SWITCHOFFAFTERREAD = "gui.handheld.switchOffAfterRead"; //$NON-NLS-1$
	protected static final String PROP_GUI_HANDHELD_AUTOREAD = "gui.handheld.autoRead"; //$NON-NLS-1$
	protected static final String PROP_GUI_HANDHELD_AUTOPRINTAFTERREAD = "gui.handheld.autoPrintAfterRead"; //$NON-NLS-1$
	protected static final String PROP_GUI_HANDHELD_AUTOTRANSMITAFTERREAD = "gui.handheld.autoTransmitAfterRead"; //$NON-NLS-1$
	protected static final String PROP_GUI_JOURNAL_COUNTHANDHELDBATCH = "gui.journal.countHandheldBatch"; //$NON-NLS-1$
	protected static final String PROP_GUI_LANGUAGE_ALLAVAILABLE = "gui.language.allAvailable"; //$NON-NLS-1$
	protected static final String PROP_GUI_LANGUAGE_ALLFLAGS = "gui.language.allFlags"; //$NON-NLS-1$
	protected static final String PROP_GUI_LANGUAGE_CUSTOMER = "gui.language.customer"; //$NON-NLS-1$
	protected static final String PROP_GUI_LANGUAGE_SHOWFLAGS = "gui.language.showFlags"; //$NON-NLS-1$
	protected static final String PROP_GUI_LOOKANDFEEL_CLASSNAME = "gui.lookAndFeel.className"; //$NON-NLS-1$
	protected static final String PROP_GUI_LOOKANDFEEL_LIQUID_DECORATIONS = "gui.lookAndFeel.liquidDecorations"; //$NON-NLS-1$
	protected static final String PROP_GUI_MONITORING_AUTOMATICSWITCHBACKTIME = "gui.monitoring.automaticSwitchBackTime"; //$NON-NLS-1$
	protected static final String PROP_GUI_SERVER_POLLINGINTERVAL = "gui.server.pollingInterval"; //$NON-NLS-1$
	protected static final String PROP_GUI_SERVER_TIMEOUTINTERVAL = "gui.server.timeoutInterval"; //$NON-NLS-1$
	protected static final String PROP_COMMON_PORT_LIBRARY_TYPE = "common.port.libraryType"; //$NON-NLS-1$
	protected static final String PROP_GUI_MONITORING_MODIFIED_WORDING_VISIBLE = "gui.monitoring.modified.wording.visible"; //$NON-NLS-1$

	/**
	 * Per-instance cache of server defaults by key. A null default returned by the delegate is
	 * also stored, so containsKey stays true and that key is never asked for again.
	 */
	protected Map<String, String> defaultValueMap = new HashMap<String, String>();

	protected static IGuiConfigurationTO instance = null;

	/**
	 * Returns null without caching while no delegate is set, so a delegate set later is still
	 * consulted. Otherwise the first call for a key asks getGUIDefaultValue, and every later call
	 * is served from defaultValueMap, even if the delegate's defaults change afterwards.
	 */
	@Override
	protected String getDefaultValue(String key) {
		if (null == this.serverConfiguration) {
			return null;
		}

		if (!this.defaultValueMap.containsKey(key)) {
			this.defaultValueMap.put(key, this.serverConfiguration.getGUIDefaultValue(key));
		}

		return this.defaultValueMap.get(key);
	}

	// GETTERS & SETTERS

	@Override
	public boolean isGuiMonitoringModifiedWordingVisible() {
		// Boolean.valueOf yields true only for the text true in any letter case. Null, empty text,
		// yes or 1 all give false, so a mistyped entry silently turns the option off.
		return Boolean.valueOf(super.getValue(
				AbstractPropertiesGUITO.PROP_GUI_MONITORING_MODIFIED_WORDING_VISIBLE,
				getDefaultValue(AbstractPropertiesGUITO.PROP_GUI_MONITORING_MODIFIED_WORDING_VISIBLE))).booleanValue();
	}

	@Override
	public long getGuiAdminAutomaticLogoutTime() {
		// Long.parseLong throws NumberFormatException when the resolved text is null or not a
		// plain decimal: 300 parses to 300, but 5m fails. No fallback is applied here.
		return Long.parseLong(super.getValue(PROP_GUI_ADMIN_AUTOMATICLOGOUTTIME,
				getDefaultValue(PROP_GUI_ADMIN_AUTOMATICLOGOUTTIME)));
	}

	@Override
	public long getGuiHandheldPollingInterval() {
		// Read as long although setGuiHandheldPollingInterval takes an int. Integer.toString
		// output such as 500 parses back unchanged, but a value above Integer.MAX_VALUE edited
		// into the file can be read and not written back through this class.
		return Long.parseLong(super.getValue(PROP_GUI_HANDHELD_POLLINGINTERVAL,
				getDefaultValue(PROP_GUI_HANDHELD_POLLINGINTERVAL)));
	}

	@Override
	public boolean isGuiHandheldSwitchOffAfterRead() {

		return Boolean.valueOf(super.getValue(PROP_GUI_HANDHELD_SWITCHOFFAFTERREAD,
				getDefaultValue(PROP_GUI_HANDHELD_SWITCHOFFAFTERREAD))).booleanValue();
	}

	@Override
	public boolean isGuiHandheldAutoRead() {
		return Boolean.valueOf(super.getValue(PROP_GUI_HANDHELD_AUTOREAD, getDefaultValue(PROP_GUI_HANDHELD_AUTOREAD)))
				.booleanValue();
	}

	@Override
	public boolean isGuiHandheldAutoPrintAfterRead() {
		return Boolean.valueOf(
				super.getValue(PROP_GUI_HANDHELD_AUTOPRINTAFTERREAD, getDefaultValue(PROP_GUI_HANDHELD_AUTOPRINTAFTERREAD)))
				.booleanValue();
	}

	@Override
	public boolean isGuiHandheldAutoTransmitAfterRead() {

		return Boolean.valueOf(super.getValue(PROP_GUI_HANDHELD_AUTOTRANSMITAFTERREAD,
				getDefaultValue(PROP_GUI_HANDHELD_AUTOTRANSMITAFTERREAD))).booleanValue();
	}

	@Override
	public int getGuiJournalCountHandheldBatch() {

		// Integer.parseInt rejects anything outside the int range, so 3000000000 in the file
		// throws NumberFormatException rather than wrapping.
		return Integer
				.parseInt(super.getValue(PROP_GUI_JOURNAL_COUNTHANDHELDBATCH, getDefaultValue(PROP_GUI_JOURNAL_COUNTHANDHELDBATCH)));
	}

	@Override
	public String getGuiLanguageAllAvailable() {
		// String getters hand back the resolved text without any parsing or validation, leaving
		// its format to the caller.
		return super.getValue(PROP_GUI_LANGUAGE_ALLAVAILABLE, getDefaultValue(PROP_GUI_LANGUAGE_ALLAVAILABLE));
	}

	@Override
	public String getGuiLanguageAllFlags() {
		return super.getValue(PROP_GUI_LANGUAGE_ALLFLAGS, getDefaultValue(PROP_GUI_LANGUAGE_ALLFLAGS));
	}

	@Override
	public String getGuiLanguageCustomer() {
		return super.getValue(PROP_GUI_LANGUAGE_CUSTOMER, getDefaultValue(PROP_GUI_LANGUAGE_CUSTOMER));
	}

	@Override
	public boolean isGuiLanguageShowFlags() {
		return Boolean.valueOf(super.getValue(PROP_GUI_LANGUAGE_SHOWFLAGS, getDefaultValue(PROP_GUI_LANGUAGE_SHOWFLAGS)))
				.booleanValue();
	}

	@Override
	public int getGuiServerTimeoutInterval() {

		// A timeout entry such as 30 parses to 30. Any unit suffix or blank text throws
		// NumberFormatException at this call.
		return Integer
				.parseInt(super.getValue(PROP_GUI_SERVER_TIMEOUTINTERVAL, getDefaultValue(PROP_GUI_SERVER_TIMEOUTINTERVAL)));
	}

	@Override
	public int getGuiServerPollingInterval() {

		return Integer.parseInt(
				super.getValue(PROP_GUI_SERVER_POLLINGINTERVAL, getDefaultValue(PROP_GUI_SERVER_POLLINGINTERVAL)));
	}

	@Override
	public String getGuiLookAndFeelClassName() {

		return super.getValue(PROP_GUI_LOOKANDFEEL_CLASSNAME, getDefaultValue(PROP_GUI_LOOKANDFEEL_CLASSNAME));
	}

	@Override
	public boolean isGuiLookAndFeelLiquidDecorations() {
		return Boolean.valueOf(super.getValue(PROP_GUI_LOOKANDFEEL_LIQUID_DECORATIONS,
				getDefaultValue(PROP_GUI_LOOKANDFEEL_LIQUID_DECORATIONS))).booleanValue();
	}

	@Override
	public long getGuiMonitoringAutomaticSwitchBackTime() {

		return Long.parseLong(super.getValue(PROP_GUI_MONITORING_AUTOMATICSWITCHBACKTIME,
				getDefaultValue(PROP_GUI_MONITORING_AUTOMATICSWITCHBACKTIME)));
	}

	@Override
	public String getCommonPortLibraryType() {
		return super.getValue(PROP_COMMON_PORT_LIBRARY_TYPE, getDefaultValue(PROP_COMMON_PORT_LIBRARY_TYPE));
	}

	@Override
	public String getMainFrameSize() {
		return super.getValue(MAIN_FRAME_SIZE, getDefaultValue(MAIN_FRAME_SIZE));
	}

	@Override
	public String getRelativePathImages() {
		return RELATIVE_PATH_FOR_IMAGES;
	}

	// ------------------------------
	// SETTERS
	// ------------------------------

	@Override
	public void setGuiMonitoringModifiedWordingVisible(boolean guiMonitoringModifiedWordingVisible) {
		// Setters store the canonical text of their argument, either true or false or a decimal
		// number, which the matching getter parses back to the same value.
		super.setValue(PROP_GUI_MONITORING_MODIFIED_WORDING_VISIBLE, Boolean.toString(guiMonitoringModifiedWordingVisible));
	}

	@Override
	public void setGuiAdminAutomaticLogoutTime(long guiAdminAutomaticLogoutTime) {
		super.setValue(PROP_GUI_ADMIN_AUTOMATICLOGOUTTIME, Long.toString(guiAdminAutomaticLogoutTime));
	}

	@Override
	public void setGuiHandheldPollingInterval(int guiHandheldPollingInterval) {
		// Written with Integer.toString and read back by the getter with Long.parseLong, so any
		// int written here parses there unchanged.
		super.setValue(PROP_GUI_HANDHELD_POLLINGINTERVAL, Integer.toString(guiHandheldPollingInterval));

	}

	@Override
	public void setGuiHandheldSwitchOffAfterRead(boolean guiHandheldSwitchOffAfterRead) {
		// The ternary yields the same text as Boolean.toString, true or false, which
		// Boolean.valueOf in the getter maps back exactly.
		super.setValue(PROP_GUI_HANDHELD_SWITCHOFFAFTERREAD,
				guiHandheldSwitchOffAfterRead ? Boolean.TRUE.toString() : Boolean.FALSE.toString());
	}

	@Override
	public void setGuiHandheldAutoRead(boolean guiHandheldAutoRead) {
		super.setValue(PROP_GUI_HANDHELD_AUTOREAD, guiHandheldAutoRead ? Boolean.TRUE.toString() : Boolean.FALSE.toString());
	}

	@Override
	public void setGuiHandheldAutoPrintAfterRead(boolean guiHandheldAutoPrintAfterRead) {
		super.setValue(PROP_GUI_HANDHELD_AUTOPRINTAFTERREAD,
				guiHandheldAutoPrintAfterRead ? Boolean.TRUE.toString() : Boolean.FALSE.toString());
	}

	@Override
	public void setGuiHandheldAutoTransmitAfterRead(boolean guiHandheldAutoTransmitAfterRead) {
		super.setValue(PROP_GUI_HANDHELD_AUTOTRANSMITAFTERREAD,
				guiHandheldAutoTransmitAfterRead ? Boolean.TRUE.toString() : Boolean.FALSE.toString());
	}

	@Override
	public void setGuiJournalCountHandheldBatch(int guiJournalCountHandheldBatch) {
		super.setValue(PROP_GUI_JOURNAL_COUNTHANDHELDBATCH, Integer.toString(guiJournalCountHandheldBatch));
	}

	@Override
	public void setGuiLanguageAllAvailable(String guiLanguageAllAvailable) {
		// Text setters store their argument without validation, so a value the GUI later cannot
		// interpret is still accepted here.
		super.setValue(PROP_GUI_LANGUAGE_ALLAVAILABLE, guiLanguageAllAvailable);
	}

	@Override
	public void setGuiLanguageAllFlags(String guiLanguageAllFlags) {
		super.setValue(PROP_GUI_LANGUAGE_ALLFLAGS, guiLanguageAllFlags);
	}

	@Override
	public void setGuiLanguageCustomer(String guiLanguageCustomer) {
		super.setValue(PROP_GUI_LANGUAGE_CUSTOMER, guiLanguageCustomer);
	}

	@Override
	public void setGuiLanguageShowFlags(boolean guiLanguageShowFlags) {
		super.setValue(PROP_GUI_LANGUAGE_SHOWFLAGS, guiLanguageShowFlags ? Boolean.TRUE.toString() : Boolean.FALSE.toString());
	}

	@Override
	public void setGuiServerTimeoutInterval(int guiServerTimeoutInterval) {
		super.setValue(PROP_GUI_SERVER_TIMEOUTINTERVAL, Integer.toString(guiServerTimeoutInterval));
	}

	@Override
	public void setGuiServerPollingInterval(int guiServerPollingInterval) {
		super.setValue(PROP_GUI_SERVER_POLLINGINTERVAL, Integer.toString(guiServerPollingInterval));
	}

	@Override
	public void setGuiLookAndFeelClassName(String guiLookAndFeelClassName) {
		super.setValue(PROP_GUI_LOOKANDFEEL_CLASSNAME, guiLookAndFeelClassName);
	}

	@Override
	public void setGuiLookAndFeelLiquidDecorations(boolean guiLookAndFeelLiquidDecorations) {
		super.setValue(PROP_GUI_LOOKANDFEEL_LIQUID_DECORATIONS,
				guiLookAndFeelLiquidDecorations ? Boolean.TRUE.toString() : Boolean.FALSE.toString());
	}

	@Override
	public void setGuiMonitoringAutomaticSwitchBackTime(long guiMonitoringAutomaticSwitchBackTime) {
		// Any long is accepted, including negative values; nothing here checks the range.
		super.setValue(PROP_GUI_MONITORING_AUTOMATICSWITCHBACKTIME, Long.toString(guiMonitoringAutomaticSwitchBackTime));
	}

	@Override
	public void setCommonPortLibraryType(String commonPortLibraryType) {
		super.setValue(PROP_COMMON_PORT_LIBRARY_TYPE, commonPortLibraryType);
	}

	@Override
	public void setMainFrameSize(String mainFrameSize) {
		// Stored as given; getMainFrameSize returns it unparsed.
		super.setValue(MAIN_FRAME_SIZE, mainFrameSize);
	}
}
