/*
 * Single no-argument command that testVerrou hands to each worker thread.
 */
package com.daldetro.test.emission.service.impl;

public interface ICommandForTestThread 
{
	void execute();
}
