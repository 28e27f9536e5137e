/*
 * Hands out increasing long keys built from the current milliseconds times KEY_MUX plus a random
 * part below KEY_MUX. A shared instance exists, but the constructor is public too. When a storage
 * is attached through setLongAccess, the stored key is loaded and pushed forward, and afterwards
 * getNextKey saves the latest key under LAST_KEY at most once per saveTimeInterval milliseconds.
 * All mutating methods lock on the instance.
 */
package com.daldetro.commun.technical.tools.util;

import org.apache.log4j.Logger;

public class KeyTimer {
	private static final Logger LOGGER = Logger
			.getLogger(KeyTimer.class);
	public static final String LAST_KEY = "LAST_KEY";
	private static KeyTimer instance = new KeyTimer();
	private transient long lastKey;
	private ILongAccess longAccess;
	private transient long lastSave;
	public static final long KEY_MUX = 1000000L;
	private long saveTimeInterval = 10000L;

	public static KeyTimer getInstance() {
		return instance;
	}

	public		KeyTimer() {
		super();
	}

	public long getNextKey() {
		synchronized (this) {
			// Taking lastKey + 1 whenever the clock-based value is not larger keeps keys strictly
			// increasing within this instance, even when calls share a millisecond or the random
			// part comes out lower.
			lastKey = Math.max(lastKey + 1, generateKeyWithCurrentTime());

			if ((null != longAccess)
					&& ((System.currentTimeMillis() - lastSave) > saveTimeInterval)) {
				// lastSave moves before the save is attempted, so a failed save is not retried
				// until another full interval has passed.
				lastSave = System.currentTimeMillis();
				if (longAccess.save(LAST_KEY, lastKey)) {
					LOGGER.info(
							String.format("save %d with key %s",
									lastKey, LAST_KEY));
				} else {
					LOGGER.error(
							String.format("save of %d with key %s with %s is a failure",
									lastKey, LAST_KEY, longAccess));
				}
			}
			return lastKey;
		}
	}

	private long generateKeyWithCurrentTime() {
		return (System.currentTimeMillis() * KEY_MUX)
		+ (long) (Math.random() * KEY_MUX);
	}

	public void setLongAccess(final ILongAccess pLongaccess) {
		synchronized (this) {
			LOGGER.info(String.format("set long access: %s", pLongaccess));
			longAccess = pLongaccess;
			if (null != pLongaccess) {
				if (pLongaccess.isLoadAvailable(new String[] { LAST_KEY })) {
					lastKey = pLongaccess.load(LAST_KEY);

					// Moves past the stored key by interval times KEY_MUX plus one. With the
					// default 10000 ms, the stored key grows by 10^10 + 1, unless the clock-based
					// key is already higher.
					lastKey = Math.max(generateKeyWithCurrentTime(),
							lastKey + (saveTimeInterval * KEY_MUX) + 1);
				} else {
					lastKey = generateKeyWithCurrentTime();
				}
				lastSave = System.currentTimeMillis();
				pLongaccess.save(LAST_KEY, lastKey);
			}
		}
	}

	public ILongAccess getLongAccess() {
		return longAccess;
	}

	public long getSaveTimeInterval() {
		return saveTimeInterval;
	}

	public void setSaveTimeInterval(final long saveTimeInterval) {
		synchronized (this) {
			this.saveTimeInterval = saveTimeInterval;
		}
	}
}
