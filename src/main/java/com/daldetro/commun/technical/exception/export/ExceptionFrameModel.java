/*
 * Prepares everything an error window shows for one ExceptionDto in a given locale: a header
 * reused as the title, the functional stack, a full text report, the position of the main cause
 * and a help address taken from the exception class name. All values are computed once in the
 * constructor. If any step throws, the model switches to a fallback with a translated error header
 * and title, an empty stack, and the construction failure's own stack trace as the trace, and
 * isInError reports it. The original dto is kept in both cases.
 */
package com.daldetro.commun.technical.exception.export;

import com.daldetro.commun.client.assistant.LocaleMgr;
import com.daldetro.commun.technical.exception.core.EnumExceptionFrameElement;
import com.daldetro.commun.technical.exception.core.ExceptionDtoHelper;
import com.daldetro.commun.technical.exception.core.ExceptionStackElement;
import com.daldetro.commun.technical.exception.core.ExceptionStackHelper;
import com.daldetro.commun.technical.exception.dto.ExceptionDto;
import com.daldetro.commun.technical.exception.format.ExceptionLineFormat;
import com.daldetro.commun.technical.exception.globaldata.IClientInfoMgr;
import com.daldetro.commun.technical.spring.context.ContextFactory;

import java.util.Arrays;
import java.util.Locale;

public final class ExceptionFrameModel {

	private static final ExceptionLineFormat DETAILS_FORMAT = new ExceptionLineFormat(0, 0, 8, false);

	private String header;
	private String title;
	private ExceptionStackElement[] functionalStack;
	private String trace;
	private int mainCausePosition;
	private String helpAddress;
	private boolean inError = false;
	private final ExceptionDto exceptionDto;

	public ExceptionFrameModel(ExceptionDto exeptionDto, Locale locale) {
		this.exceptionDto = exeptionDto;
		try {
			this.header = TextExceptionBuilder.buildHeaderLine(exeptionDto, locale);
			this.title = this.header;
			this.functionalStack = ExceptionDtoHelper.getInstance().gimeFunctionalStack(exeptionDto, locale);
			// Any exception from this lookup or from building the report text lands in the catch
			// below, so a model is still produced.
			IClientInfoMgr clientInfoMgr = (IClientInfoMgr) ContextFactory.getInstance()
					.getRessource("IClientInfoMgr");
			this.trace = TextExceptionBuilder.buildExceptionText(exeptionDto, clientInfoMgr.getClientInfoDto(),
					locale);
			this.mainCausePosition = exeptionDto.gimeMainCausePosition();
			this.helpAddress = exeptionDto.getExceptionClassName();
		} catch (Exception exception) {
			this.inError = true;
			this.header = getElementText(EnumExceptionFrameElement.EXCEPTION_FRAME_INIT_ERROR_HEADER, locale);
			this.title = getElementText(EnumExceptionFrameElement.EXCEPTION_FRAME_INIT_ERROR_TITLE, locale);
			this.functionalStack = new ExceptionStackElement[] {};
			this.trace = Arrays.toString(exception.getStackTrace());
			this.mainCausePosition = 0;
			this.helpAddress = null;
		}
	}

	private String getElementText(EnumExceptionFrameElement element, Locale locale) {
		return LocaleMgr.getTranslation(element.getName(), locale);
	}

	public String getHeader() {
		return this.header;
	}

	public String getTitle() {
		return this.title;
	}

	/**
	 * Formats the stored elements on every call rather than caching the strings; in the fallback
	 * case the array is empty.
	 */
	public String[] getFunctionalStack() {
		return ExceptionStackHelper.formatArray(this.functionalStack, DETAILS_FORMAT);
	}

	public String getTrace() {
		return this.trace;
	}

	public int getMainCausePosition() {
		return this.mainCausePosition;
	}

	public String getHelpAddress() {
		return this.helpAddress;
	}

	public boolean isInError() {
		return this.inError;
	}

	public ExceptionDto getExceptionDto() {
		return this.exceptionDto;
	}

}
