/*
 * Do-nothing IBasicDAO for InjectedMessageList: load always returns null, and save and delete
 * ignore their input. Code under test therefore sees an empty store, and nothing persists between
 * calls.
 */
package com.daldetro.test.emissionmessage.service.impl;

import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionmessage.entite.list.InjectedMessageList;
import com.daldetro.emissionpersistence.IBasicDAO;

public class InjectedMessageListMock implements IBasicDAO<InjectedMessageList>
{
  /** (inheritDoc)
	 * @see com.daldetro.emissionpersistence.IBasicDAO#load()
	 */
	@Override
  public InjectedMessageList load() throws EmissionException
	{
		return null;
	}

	/** (inheritDoc)
	 * @see com.daldetro.emissionpersistence.IBasicDAO#save(Object)
	 */
	@Override
  public void save(InjectedMessageList objectToSave) throws EmissionException
	{
	}

	/** (inheritDoc)
	 * @see com.daldetro.emissionpersistence.IBasicDAO#delete()
	 */
	@Override
  public void delete() throws EmissionException
	{
	}
}
