/*
 * Visitor contract with boolean callbacks for starting and ending a visit.
 */
package com.daldetro.commun.technical.framework.pattern.visitor;

public interface IVisitor {

	boolean startVisit(IVisitable visitable)throws VisitorException;


	boolean endVisit(IVisitable visitable)throws VisitorException;


}
