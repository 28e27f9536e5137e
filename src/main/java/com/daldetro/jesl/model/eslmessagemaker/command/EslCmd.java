/*
 * Base of the numbered commands. It holds a command code, an optional target address and an
 * ordered list of parameters that subclasses fill by position, and pack turns that list into the
 * parameter string. pack first rejects any unset parameter that comes before the last set one. It
 * then joins the packed blocks in order up to the first unset parameter, so trailing unset ones
 * are left out. The command code is not part of that string and is read through getCode.
 */
package com.daldetro.jesl.model.eslmessagemaker.command;

import com.daldetro.jesl.model.eslmessagemaker.base.EslCmdSizeException;
import com.daldetro.jesl.model.eslmessagemaker.base.IEslAddress;

import java.util.LinkedList;
import java.util.List;

public abstract class EslCmd implements IEslCmd {

    private IEslAddress address = null;
    private List<EslCmdParameter> eslParametersSequence = null;
    private String cmdCode = null;

    /**
     * Leaves the list null, so the parameter helpers and pack need one of the other constructors.
     */
    public EslCmd() {

    }

    public EslCmd(String cmd) {
        eslParametersSequence = new LinkedList<>();
        cmdCode = cmd;
        address = null;
    }

    protected EslCmd(String cmd, IEslAddress addr) {
        eslParametersSequence = new LinkedList<>();
        cmdCode = cmd;
        address = addr;
    }

    @Override
    public final String getCode() {
        return cmdCode;
    }

    /**
     * Returns false whatever the address says; subclasses may override it.
     */
    @Override
    public boolean isBroadcast() {
        return false;
    }

    @Override
    public String pack() throws EslMessageMakerWrongParameterException, EslCmdSizeException, EslCmdSizeException {
        StringBuilder commandStringBuilder = new StringBuilder();

        int index;

        checkParameters();

        int size = eslParametersSequence.size();
        for (index = 0; index < size; index++) {
            if (eslParametersSequence.get(index).isset()) {
                String packedString = eslParametersSequence.get(index).packBlock();
                commandStringBuilder.append(packedString);
            } else {
                break;
            }
        }
        return commandStringBuilder.toString();
    }

    /**
     * Example: set, unset, set fails on index 1; set, set, unset passes and packs two blocks. With
     * nothing set, lastSet falls back to the last index, so two or more unset parameters fail at
     * index 0, while an empty or one-element list passes.
     */
    private void checkParameters() throws EslMessageMakerWrongParameterException {
        int lastSet;
        for (lastSet = eslParametersSequence.size() - 1; lastSet >= 0; lastSet--) {
            if (eslParametersSequence.get(lastSet).isset()) {
                break;
            }
        }
        if (-1 == lastSet) {
            lastSet = eslParametersSequence.size() - 1;
        }

        for (int i = 0; i < lastSet; i++) {
            if (!eslParametersSequence.get(i).isset()) {
                throw new EslMessageMakerWrongParameterException(eslParametersSequence.get(i).toString());
            }
        }
    }

    @Override
    public IEslAddress getEslAddress() {
        return address;
    }

    protected EslCmdParameter getParam(int index) {
        return eslParametersSequence.get(index);
    }

    protected boolean addParam(EslCmdParameter param) {
        return eslParametersSequence.add(param);
    }

    protected void addParam(int index, EslCmdParameter param) {
        eslParametersSequence.add(index, param);
    }

    protected void setParam(int index, EslCmdParameter param) {
        eslParametersSequence.set(index, param);
    }

}
