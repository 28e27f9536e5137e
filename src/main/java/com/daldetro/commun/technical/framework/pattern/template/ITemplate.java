/*
 * Generic contract for producing values of type E through newInstance.
 */
package com.daldetro.commun.technical.framework.pattern.template;

public interface ITemplate<E> {
	public E newInstance();
}
