/*
 * Command "7" with a general flag in slot 0 and arrows in slot 1. Arrows can be packed only once
 * the general flag is set, since a gap makes pack throw.
 */
package com.daldetro.jesl.model.eslmessagemaker.command;

import com.daldetro.jesl.model.eslmessagemaker.base.IEslAddress;

public class EslCmd7 extends EslCmd implements IEslCmd {

    private static final int GENERAL_FLAG = 0;
    private static final int ARROWS = 1;

    public EslCmd7(IEslAddress addr) {
        super("7",addr);
        addParam(GENERAL_FLAG, new EslCmdParameter.GeneralFlag());
        addParam(ARROWS, new EslCmdParameter.Arrows());
    }

    public EslCmdParameter.GeneralFlag setGeneralFlag() {
        return (EslCmdParameter.GeneralFlag)  getParam(GENERAL_FLAG);
    }

    public EslCmdParameter.Arrows setArrows() {
        return (EslCmdParameter.Arrows) getParam(ARROWS);
    }

}
