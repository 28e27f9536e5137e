/*
 * Writes a timestamped hexadecimal trace of the bytes sent and received on one serial link to text
 * files under logs/serialIO, using a background daemon thread. The log methods only append lines
 * to a queue guarded by this object's monitor. The worker thread started by start() takes lines
 * one by one and writes and flushes each, rolling to a new file every MAX_LINE lines. start() must
 * come first: until the worker clears stopState, every log call drops its line. stop() sets
 * stopState, wakes the worker, and waits while it writes the lines still queued.
 */
package com.daldetro.test.simulationperipherique.connexion;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Deque;
import java.util.LinkedList;

import org.apache.log4j.Logger;

public class SerialPortLogger implements Runnable {
	
	private final static Logger	LOGGER			= Logger.getLogger(SerialPortLogger.class);
	/**
	 * SimpleDateFormat keeps mutable state, so formatDate synchronizes on this shared instance
	 * because callers and the worker thread format dates concurrently.
	 */
	private final static SimpleDateFormat	DATE_FORMAT	= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss-SSS");
	/**
	 * Counted by writeToLog; reaching it closes the current file and opens a new one with a fresh
	 * timestamped name.
	 */
	private final static int	MAX_LINE		= 10000;
	
	/**
	 * Starts true, so log calls made before the worker has started are ignored; run() sets it
	 * false, and stop() or a write error sets it back to true.
	 */
	private boolean	stopState	= true;
	private final String	identifierString;
	private final Deque<String>	deque	= new LinkedList<>();
	private PrintWriter	logPrintWriter;
	private int	lineCount;
	
	public static boolean isDebugEnabled() {
		return SerialPortLogger.LOGGER.isDebugEnabled();
	}
	
	private static String formatDate(Date date) {
		synchronized (DATE_FORMAT) {
			return DATE_FORMAT.format(date);
		}
	}
	
	public SerialPortLogger(String identifierString) {
		this.identifierString = identifierString;
	}
	
	public void start() {
		synchronized (this) {
			final Thread thread = new Thread(this, "SerialPortLoggerThread");
			thread.setDaemon(true);
			thread.start();
			try {
				// Blocks until run() has cleared stopState and called notifyAll, so logging is
				// active once start() returns.
				wait();
			}
			catch (InterruptedException e1) {
			}
		}
	}
	
	public void stop() {
		synchronized (this) {
			if (!this.stopState) {
				this.stopState = true;
				this.notifyAll();
				try {
					wait();
				}
				catch (InterruptedException ignored) {
				}
			}
		}
	}
	public void logWrited(int value) {
		if (!this.stopState) {
			// Each event becomes two queued lines: an indented timestamp line, then the value in
			// hex, for example 10 becomes "0X0A".
			push("    " + formatDate(new Date()) + " [TX DATE]");
			push(String.format("0X%02X", value));
		}
	}
	public void logWrited(byte[] value) {
		if (!this.stopState) {
			push("    " + formatDate(new Date()) + " [TX DATE]");
			final StringBuilder sb = new StringBuilder();
			for (byte b : value) {
				// Masking gives 0 to 255, so byte -1 prints as 0XFF instead of a sign-extended
				// value.
				sb.append(String.format("0X%02X", 0xff & b));
				sb.append(' ');
			}
			push(sb.toString());
		}
	}
	public void logRead(int value) {
		if (!this.stopState) {
			push("    " + formatDate(new Date()) + " [RX DATE]");
			push(String.format("0X%02X", value));
		}
	}
	public void logDeafRead(int value) {
		if (!this.stopState) {
			push("    " + formatDate(new Date()) + " [RX DATE]");
			push(String.format("0X%02X discard", value));
		}
	}
	
	private void push(String toLog) {
		synchronized (this) {
			this.deque.addLast(toLog);
			this.notifyAll();
		}
	}
	
	@Override
	public void run() {
		// Clearing stopState and notifying under the lock releases start(); if the file cannot be
		// opened, stopState returns to true and the main loop is skipped.
		synchronized (this) {
			this.stopState = false;
			this.notifyAll();
			try {
				openLogFile();
			}
			catch (FileNotFoundException e) {
				LOGGER.error("logger stopped", e);
				this.stopState = true;
			}
		}
		while (!this.stopState) {
			try {
				synchronized (this) {
					while (!this.stopState && this.deque.isEmpty()) {
						this.notifyAll();
						this.wait();
					}
				}
				if (!this.stopState) {
					String toLog;
					synchronized (this) {
						// Only the removal holds the lock; the file write happens outside it, so
						// pushing threads are not held up by disk I/O.
						toLog = this.deque.removeFirst();
					}
					writeToLog(toLog);
				}
			}
			catch (final Exception e) {
				LOGGER.error("logger stopped", e);
				this.stopState = true;
			}
		}
		// Writes out whatever was still queued when the stop was requested, then notifies the
		// thread waiting in stop().
		synchronized (this) {
			try {
				while (!this.deque.isEmpty()) {
					final String toLog = this.deque.removeFirst();
					writeToLog(toLog);
				}
			}
			catch (final Exception e) {
				LOGGER.error("logger finalization error", e);
			}
			this.notifyAll();
		}
		closeLogFile();
	}
	
	private void openLogFile() throws FileNotFoundException {
		this.lineCount = 0;
		final File dir = new File("logs/serialIO");
		dir.mkdirs();
		// For example, an identifier "P1" gives "P1.<date> HH-mm-ss-SSS.txt"; the colons of the
		// time become hyphens.
		final String nomFichierTrace = this.identifierString + "." + formatDate(new Date()).replace(':', '-')
				+ ".txt";
		final File file = new File(dir, nomFichierTrace);
		this.logPrintWriter = new PrintWriter(new FileOutputStream(file));
	}
	
	private void closeLogFile() {
		if (this.logPrintWriter != null) {
			this.logPrintWriter.close();
		}
	}
	
	private void writeToLog(String toLog) throws FileNotFoundException {
		if (this.logPrintWriter != null) {
			this.logPrintWriter.println(toLog);
			this.logPrintWriter.flush();
			this.lineCount++;
			// openLogFile resets lineCount to 0, so each file holds at most MAX_LINE lines.
			if (this.lineCount == MAX_LINE) {
				closeLogFile();
				openLogFile();
			}
		}
	}
}
