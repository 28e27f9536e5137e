/*
 * Parameter that wraps an optional EslObjectCommand. It counts as set when it holds a non-null
 * command, and clearing drops that command. Packing yields the command's toString text, and the
 * name comes from the command, with a fixed placeholder text when none is held.
 */
package com.daldetro.jesl.model.eslmessagemaker.command;

import com.daldetro.jesl.model.eslmessagemaker.base.EslCmdSizeException;
import com.daldetro.jesl.model.eslmessagemaker.base.EslObjectCommand;

abstract class ObjectCommand extends EslCmdParameter implements IEslCmdParam {

    protected EslObjectCommand objectCommand = null;

    public ObjectCommand() {
        super();
    }

    public ObjectCommand(EslObjectCommand objectCommand) {
        super();
        this.objectCommand = objectCommand;
    }

    @Override
    public boolean isset() {
        return objectCommand != null;
    }

    @Override
    public void clear() {
        objectCommand = null;
    }

    @Override
    public String packBlock() throws EslMessageMakerWrongParameterException, EslCmdSizeException {
        // Unlike getName, this has no null guard, so call it only after isset() returns true.
        return objectCommand.toString();
    }

    @Override
    public String getName() {
        if (objectCommand == null) {
            return "object command=null";
        }
        return objectCommand.getName();
    }

}
