/*
 * Builds the plain-text error report from an ExceptionDto: a header with date and message, the
 * functional cause trace when there is a cause, settings and server blocks, a client block when
 * client data is given, and finally the technical stack, with a translated separator line between
 * sections. Every label comes from LocaleMgr translations, and each line goes through
 * ExceptionLineFormatHelper with a shared format. Server and settings data are fetched from the
 * IServerInfoMgr resource on first use and cached in static fields until
 * refreshServerAndSettingsInfo reloads them. The public overloads without a locale use LocaleMgr's
 * current locale.
 */
package com.daldetro.commun.technical.exception.export;

import com.daldetro.commun.client.assistant.LocaleMgr;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;
import com.daldetro.commun.technical.exception.core.EnumExceptionFrameElement;
import com.daldetro.commun.technical.exception.core.ExceptionDtoHelper;
import com.daldetro.commun.technical.exception.core.ExceptionStackElement;
import com.daldetro.commun.technical.exception.core.ExceptionStackHelper;
import com.daldetro.commun.technical.exception.dto.ExceptionDto;
import com.daldetro.commun.technical.exception.format.ExceptionLineFormat;
import com.daldetro.commun.technical.exception.format.ExceptionLineFormatHelper;
import com.daldetro.commun.technical.exception.globaldata.ClientInfoDto;
import com.daldetro.commun.technical.exception.globaldata.IServerInfoMgr;
import com.daldetro.commun.technical.exception.globaldata.ServerInfoDto;
import com.daldetro.commun.technical.exception.globaldata.SettingsInfoDto;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.commun.technical.tools.util.StringUtil;

import java.lang.reflect.Array;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TextExceptionBuilder {

	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final String LINE_RETURN = "\r\n";
	private static ServerInfoDto serverInfoDto;
	/**
	 * Caches shared by all calls; null means the data is not loaded yet or the last load failed.
	 */
	private static SettingsInfoDto settingsInfoDto;

	private static final ExceptionLineFormat LINE_FORMAT = new ExceptionLineFormat(0, 3, 8);

	private static final ExceptionLineFormat INDENTED_LINE_FORMAT = new ExceptionLineFormat(1, 3, 8);

	private TextExceptionBuilder() {
	}

	public static String buildExceptionText(ExceptionDto exceptionDto, ClientInfoDto clientInfoDto) {
		return buildExceptionText(exceptionDto, clientInfoDto, LocaleMgr.getCurrentLocale());
	}

	public static String buildFunctionalTrace(ExceptionDto exceptionDto) {
		return createFunctionalTrace(exceptionDto, LocaleMgr.getCurrentLocale());
	}

	public static String buildFunctionalTrace(ExceptionDto exceptionDto, Locale locale) {
		return createFunctionalTrace(exceptionDto, locale);
	}

	public static String buildTechnicalTrace(ExceptionDto exceptionDto) {
		return createTechnicalTrace(exceptionDto, LocaleMgr.getCurrentLocale());
	}

	public static String buildTechnicalTrace(ExceptionDto exceptionDto, Locale locale) {
		return createTechnicalTrace(exceptionDto, locale);
	}

	private static boolean exceptionHasCause(ExceptionDto exceptionDto) {
		return exceptionDto.getCause() != null;
	}

	/**
	 * Report for an error with no ExceptionDto: a header built from the given message and the
	 * current time, then the settings and server blocks, with no cause trace, client block or
	 * technical trace.
	 */
	public static String buidInformationText(ClientInfoDto clientInfoDto, Locale locale, String errorMessage) {
		StringBuilder builder = new StringBuilder();

		builder.append(createBlockSeparator());
		builder.append(createHeader(errorMessage, locale));
		builder.append(createBlockSeparator());
		builder.append(createSettingsBlock(clientInfoDto, locale));
		builder.append(createBlockSeparator());
		builder.append(createServerBlock(clientInfoDto, locale));
		builder.append(createBlockSeparator());

		return builder.toString();
	}

	/**
	 * The functional trace is added only when the dto has a cause, and the client block only when
	 * there is client data; the technical trace always closes the report and has no separator
	 * after it.
	 */
	public static String buildExceptionText(ExceptionDto exceptionDto, ClientInfoDto clientInfoDto, Locale locale) {
		StringBuilder builder = new StringBuilder();

		builder.append(createBlockSeparator());
		builder.append(createHeader(exceptionDto, locale));

		if (exceptionHasCause(exceptionDto)) {
			builder.append(createBlockSeparator());
			builder.append(createFunctionalTrace(exceptionDto, locale));
		}

		builder.append(createBlockSeparator());
		builder.append(createSettingsBlock(clientInfoDto, locale));
		builder.append(createBlockSeparator());
		builder.append(createServerBlock(clientInfoDto, locale));
		builder.append(createBlockSeparator());

		// Si une connection client est en cours, on ajoute un block.
		String clientBlock = createClientBlock(clientInfoDto, locale);
		// createClientBlock returns the empty string for a null client, and then neither the block
		// nor its separator is written.
		if (!"".equals(clientBlock)) {
			builder.append(clientBlock);
			builder.append(createBlockSeparator());
		}

		builder.append(createTechnicalTrace(exceptionDto, locale));

		return builder.toString();
	}

	private static String createHeader(ExceptionDto exceptionDto, Locale locale) {
		StringBuilder builder = new StringBuilder();

		// A null dto, or a dto with no throwing date, falls back to the current time; the error
		// line is written only when a dto exists.
		Date date = exceptionDto != null ? exceptionDto.getThrowingDate() : null;
		if (date == null) {
			date = Calendar.getInstance().getTime();
		}
		builder.append(createInfoLine(EnumExceptionFrameElement.DATE,
				LocaleMgr.formatDateTime(date, DATE_FORMAT, locale), locale));
		if (exceptionDto != null) {
			builder.append(createInfoLine(EnumExceptionFrameElement.ERROR,
					ExceptionDtoHelper.getInstance().gimeFunctionalMessageLine(exceptionDto, locale), locale));
		}

		return builder.toString();
	}

	private static String createHeader(String errorMessage, Locale locale) {
		StringBuilder builder = new StringBuilder();

		Calendar calendar = Calendar.getInstance();
		builder.append(createInfoLine(EnumExceptionFrameElement.DATE,
				LocaleMgr.formatDateTime(calendar.getTime(), DATE_FORMAT, locale), locale));
		builder.append(createInfoLine(EnumExceptionFrameElement.ERROR, errorMessage, locale));

		return builder.toString();
	}

	private static String createFunctionalTrace(ExceptionDto exceptionDto, Locale locale) {
		String[] stack = createFunctionalStack(exceptionDto, locale);
		return stackToString(stack, "");
	}

	private static String createTechnicalTrace(ExceptionDto exceptionDto, Locale locale) {
		String[] stack = createTechnicalStack(exceptionDto, locale);
		return stackToString(stack, "");
	}

	/**
	 * Both callers pass an empty separator, so the formatted lines are joined back to back.
	 */
	private static String stackToString(String[] stack, String separator) {
		StringBuilder stringBuilder = new StringBuilder();
		for (String line : stack) {
			stringBuilder.append(line).append(separator);
		}

		return stringBuilder.toString();
	}

	private static String[] createTechnicalStack(ExceptionDto dto, Locale locale) {
		ExceptionStackElement[] stack = ExceptionDtoHelper.getInstance().gimeTechnicalStack(dto, locale);
		return ExceptionStackHelper.formatArray(stack, LINE_FORMAT);
	}

	private static String[] createFunctionalStack(ExceptionDto dto, Locale locale) {
		ExceptionStackElement[] stack = ExceptionDtoHelper.getInstance().gimeFunctionalStack(dto, locale);
		return convertToStringArray(stack);
	}

	/**
	 * A null stack yields an empty array, so the join produces an empty trace.
	 */
	private static String[] convertToStringArray(ExceptionStackElement[] stack) {

		String[] result = null;
		if (stack == null) {
			result = new String[] {};
		} else {
			// Same as new String[stack.length]; each slot gets the formatted line for its
			// position.
			result = (String[]) Array.newInstance(String.class, stack.length);
			for (int i = 0; i < stack.length; i++) {
				result[i] = convertToString(stack[i], i);
			}
		}
		return result;
	}

	/**
	 * Positions 0 and 1 use the flush format and later ones the indented format; for a four-entry
	 * stack, entries 0 and 1 are flush and entries 2 and 3 are indented.
	 */
	private static String convertToString(ExceptionStackElement exceptionStackElement, int position) {
		ExceptionLineFormat format;
		if (position <= 1) {
			format = LINE_FORMAT;
		} else {
			format = INDENTED_LINE_FORMAT;
		}
		return ExceptionLineFormatHelper.format(exceptionStackElement, format);
	}

	private static String createSettingsBlock(ClientInfoDto clientInfoDto, Locale locale) {
		// Text shown in place of any setting that is missing.
		String unknownString = LocaleMgr.getTranslation(EnumExceptionFrameElement.SETTING_INCONNU.getName(), locale);

		StringBuilder builder = new StringBuilder();

		builder.append(createInfoLine(EnumExceptionFrameElement.COUNTRY,
				StringUtil.ifEmpty(gimeSettingsInfoDto().getCountry(), unknownString), locale));

		// The store line shows the unknown text when both consumer and store are empty; otherwise
		// it combines the consumer with a suffix, built through StringUtil.ifNotEmpty, of the
		// translated separator and the store name.
		if (StringUtil.isEmpty(gimeSettingsInfoDto().getConsumer())
				&& StringUtil.isEmpty(gimeSettingsInfoDto().getStore())) {
			builder.append(createInfoLine(EnumExceptionFrameElement.STORE, unknownString, locale));
		} else {
			builder.append(createInfoLine(EnumExceptionFrameElement.STORE,
					StringUtil.ifEmpty(gimeSettingsInfoDto().getConsumer(), unknownString)
							+ StringUtil.ifNotEmpty(gimeSettingsInfoDto().getStore(),
									" " + LocaleMgr.getTranslation(
											EnumExceptionFrameElement.STORE_SEPARATOR.getName(),
											locale) + " " + gimeSettingsInfoDto().getStore(),
									""),
					locale));
		}

		builder.append(createInfoLine(EnumExceptionFrameElement.BACK_OFFICE,
				StringUtil.ifEmpty(gimeSettingsInfoDto().getBackOffice(), unknownString), locale));

		builder.append(createInfoLine(EnumExceptionFrameElement.TYPE, gimeSettingsInfoDto().getLabelType(), locale));

		builder.append(createInfoLine(EnumExceptionFrameElement.SETTINGS_VERSION,
				String.valueOf(gimeSettingsInfoDto().getVersion()), locale));

		// A missing settings date yields an empty value rather than a formatted date.
		Date settingsDate = gimeSettingsInfoDto().getDate();
		String settingsDateStr = "";
		if (settingsDate != null) {
			settingsDateStr = LocaleMgr.formatDateTime(settingsDate, DATE_FORMAT, locale);
		}

		builder.append(createInfoLine(EnumExceptionFrameElement.SETTINGS_DATE, settingsDateStr, locale));

		return builder.toString();
	}

	/**
	 * When the server data could not be loaded, the placeholder makes both counts -1 and both
	 * texts empty.
	 */
	private static String createServerBlock(ClientInfoDto clientInfoDto, Locale locale) {
		StringBuilder builder = new StringBuilder();

		builder.append(createInfoLine(EnumExceptionFrameElement.SERVER_ADDRESS, gimeServerInfoDto().getServerAddress(),
				locale));
		builder.append(createInfoLine(EnumExceptionFrameElement.SERVER_VERSION, gimeServerInfoDto().getServerVersion(),
				locale));
		builder.append(createInfoLine(EnumExceptionFrameElement.LABEL_COUNT, gimeServerInfoDto().getLabelCount(),
				locale));
		builder.append(createInfoLine(EnumExceptionFrameElement.ARTICLE_COUNT, gimeServerInfoDto().getArticleCount(),
				locale));

		return builder.toString();
	}

	private static String createClientBlock(ClientInfoDto clientInfoDto, Locale locale) {
		if (clientInfoDto == null) {
			return "";
		} else {
			StringBuilder builder = new StringBuilder();

			builder.append(createInfoLine(EnumExceptionFrameElement.CLIENT_ADDRESS, clientInfoDto.getClientAddress(),
					locale));
			builder.append(createInfoLine(EnumExceptionFrameElement.CLIENT_VERSION, clientInfoDto.getClientVersion(),
					locale));
			builder.append(createInfoLine(EnumExceptionFrameElement.CONNECTED_USER, clientInfoDto.getUserName(), locale));

			return builder.toString();
		}
	}

	/**
	 * A label with no translation shows as <???>, and a null value is passed on as null rather
	 * than as the text null.
	 */
	private static String createInfoLine(EnumExceptionFrameElement key, Object value, Locale locale) {
		String ref = gimeElementText(key, locale);
		if (ref == null) {
			ref = "<???>";
		}
		return ExceptionLineFormatHelper.format(ref, value != null ? value.toString() : null, LINE_FORMAT);
	}

	/**
	 * Always translated in LocaleMgr's current locale, not in the locale passed to the report
	 * builder.
	 */
	private static String createBlockSeparator() {
		return gimeElementText(EnumExceptionFrameElement.TRACE_SEPARATOR, LocaleMgr.getCurrentLocale()) + LINE_RETURN;
	}

	private static String gimeElementText(EnumExceptionFrameElement element, Locale locale) {
		return LocaleMgr.getTranslation(element.getName(), locale);
	}

	/**
	 * The header is the dto's formatted message from ExceptionDtoHelper, which ExceptionFrameModel
	 * also uses as the window title.
	 */
	public static String buildHeaderLine(ExceptionDto dto, Locale locale) {
		return ExceptionDtoHelper.getInstance().gimeFormatedMessage(dto, locale);
	}

	public static String buildHeaderLine(ExceptionDto dto) {
		return ExceptionDtoHelper.getInstance().gimeFormatedMessage(dto, LocaleMgr.getCurrentLocale());
	}

	/**
	 * Loads lazily from the IServerInfoMgr resource; on SesTechnicalException it returns a fresh
	 * placeholder without caching it, so the next call asks the server again.
	 */
	private static ServerInfoDto gimeServerInfoDto() {
		if (serverInfoDto == null) {
			IServerInfoMgr serverInfoMgr = (IServerInfoMgr) ContextFactory.getInstance()
					.getRessource("IServerInfoMgr");
			try {
				serverInfoDto = serverInfoMgr.getServerInfoDto();
			} catch (SesTechnicalException exception) {
				return createEmptyServerDto();
			}
		}
		return serverInfoDto;
	}

	/**
	 * Same lazy load and uncached fallback as gimeServerInfoDto, applied to the settings data.
	 */
	private static SettingsInfoDto gimeSettingsInfoDto() {
		if (settingsInfoDto == null) {
			IServerInfoMgr serverInfoMgr = (IServerInfoMgr) ContextFactory.getInstance()
					.getRessource("IServerInfoMgr");

			try {
				settingsInfoDto = serverInfoMgr.getSettingsInfoDto();
			} catch (SesTechnicalException exception) {
				return createEmptySettingsDto();
			}
		}
		return settingsInfoDto;
	}

	/**
	 * Asks the manager to refresh first, so the reload below reads new data; an exception from the
	 * refresh propagates, while a failure during the reload only leaves the cache empty so that
	 * later calls retry.
	 */
	public static void refreshServerAndSettingsInfo() throws SesTechnicalException {
		IServerInfoMgr serverInfoMgr = (IServerInfoMgr) ContextFactory.getInstance().getRessource("IServerInfoMgr");

		serverInfoMgr.refreshData();

		// On vide les champs statiques de cette classe puis on les recharge
		serverInfoDto = null;
		gimeServerInfoDto();
		settingsInfoDto = null;
		gimeSettingsInfoDto();
	}

	/**
	 * Placeholder with empty texts and counts of -1.
	 */
	private static ServerInfoDto createEmptyServerDto() {
		ServerInfoDto result = new ServerInfoDto();
		result.setArticleCount(-1);
		result.setLabelCount(-1);
		result.setServerAddress("");
		result.setServerVersion("");

		return result;
	}

	/**
	 * Placeholder with empty texts, no date, an unknown label type and version 0, so the settings
	 * block can still be built.
	 */
	private static SettingsInfoDto createEmptySettingsDto() {
		SettingsInfoDto result = new SettingsInfoDto();
		result.setBackOffice("");
		result.setCountry("");
		result.setDate(null);
		result.setLabelType(EnumTypeVersion.TypeUnknown);
		result.setStore("");
		result.setVersion(0L);

		return result;
	}

}
