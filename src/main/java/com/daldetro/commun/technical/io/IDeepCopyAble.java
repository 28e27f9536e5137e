/*
 * Declares a single method, deepCopy, returning another IDeepCopyAble.
 */
package com.daldetro.commun.technical.io;

public interface IDeepCopyAble {
	public IDeepCopyAble deepCopy();
}
