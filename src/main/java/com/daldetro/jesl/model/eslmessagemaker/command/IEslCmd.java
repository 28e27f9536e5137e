/*
 * Contract for one label command: it exposes its code, its target address and its broadcast flag,
 * and packs itself into a string, which can fail on bad parameters or oversize output.
 */
package com.daldetro.jesl.model.eslmessagemaker.command;

import com.daldetro.jesl.model.eslmessagemaker.base.EslCmdSizeException;
import com.daldetro.jesl.model.eslmessagemaker.base.IEslAddress;

public interface IEslCmd {

    String getCode();

    String pack() throws EslMessageMakerWrongParameterException, EslCmdSizeException;

    IEslAddress getEslAddress();

    boolean isBroadcast();

}
