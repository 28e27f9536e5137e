/*
 * Contract for objects that accept an IVisitor and may fail with VisitorException.
 */
package com.daldetro.commun.technical.framework.pattern.visitor;

public interface IVisitable {


	public void accept(IVisitor pVisitor) throws VisitorException;

}
