package com.daldetro.commun.technical.time;

/**
 * Classe statique centralisant tout ce qui est lié au temps, avec une horloge propre à chaque thread
 * 
 */
public class SesTime {

	/** Déclaration de l'horloge spécifique à chaque thread */
	private static ThreadLocal<Long> timer = new ThreadLocal<Long>() {
		// The first read in a thread stores the current wall clock; that value then stays fixed
		// until change is called.
		@Override
		protected Long initialValue() {
			return System.currentTimeMillis();
		}
	};

	/**
	 * Retourne l'instant Ms de l'horloge interne au thread <br>
	 * 
	 * @return
	 * <code>long</code> instant en millisecondes de l'horloge du thread
	 */
	public static long ms() {
		return timer.get();
	}

	/**
	 * Resets only the calling thread's clock; other threads keep their own instant.
	 */
	public static long change() {
		return change(System.currentTimeMillis());
	}

	public static long change(long time) {
		timer.set(time);
		return time;
	}

}
