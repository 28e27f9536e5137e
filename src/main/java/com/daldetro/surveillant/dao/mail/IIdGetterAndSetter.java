/*
 * Lets the file DAOs read an object's Long id and assign one.
 */
package com.daldetro.surveillant.dao.mail;

public interface IIdGetterAndSetter {

	public void setId(Long pId);

	public Long getId();

}
