/*
 * Gives a target's low and high send addresses, either of which may fail with a wrong-parameter
 * error, and whether the target is broadcast.
 */
package com.daldetro.jesl.model.eslmessagemaker.base;

import com.daldetro.jesl.model.eslmessagemaker.command.EslMessageMakerWrongParameterException;

public interface IEslAddress {

    public String getLowSendAddress() throws EslMessageMakerWrongParameterException;

    public String getHighSendAddress() throws EslMessageMakerWrongParameterException;

    public boolean isBroadcast();

}
