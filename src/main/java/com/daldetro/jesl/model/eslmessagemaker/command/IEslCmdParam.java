/*
 * Contract for one parameter block of a command: whether it holds a value, how to reset it, its
 * name and its packed string form.
 */
package com.daldetro.jesl.model.eslmessagemaker.command;

import com.daldetro.jesl.model.eslmessagemaker.base.EslCmdSizeException;

public interface IEslCmdParam {

    boolean isset();

    void clear();

    String packBlock() throws EslMessageMakerWrongParameterException, EslCmdSizeException;

    String getName();
}
