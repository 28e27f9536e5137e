/*
 * Wraps a Throwable as a reply from the given sender, with an empty byte array as its packet, so a
 * failure can be handled as an AbstractReponseDataBQPSK1. toString appends the full stack trace
 * after the parent's text.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data;

import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.AbstractReponseDataBQPSK1;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ThrowableReponseDataBQPSK1 extends AbstractReponseDataBQPSK1
{
	private final Throwable throwable;

	public ThrowableReponseDataBQPSK1(int adresseExpediteur, Throwable throwable)
	{
		super(adresseExpediteur, new byte[0]);
		this.throwable = throwable;
	}

	public Throwable getThrowable()
	{
		return throwable;
	}

	@Override
	public String toString()
	{
	    StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(super.toString());
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		// The trace is printed into a StringWriter so it can be appended as text; a null throwable
		// makes this throw NullPointerException.
		throwable.printStackTrace(printWriter);
		stringBuilder.append(stringWriter.toString());
		return stringBuilder.toString();
	}
}
