package com.daldetro.commun.technical.framework.pattern.visitor;

public interface IVisitor {

	/**
	 * Start and end hooks around a visit; both may raise VisitorException.
	 */
	boolean startVisit(IVisitable pIExecution)throws VisitorException;


	boolean endVisit(IVisitable pIExecution)throws VisitorException;


}
