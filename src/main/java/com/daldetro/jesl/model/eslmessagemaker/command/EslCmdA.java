package com.daldetro.jesl.model.eslmessagemaker.command;

import com.daldetro.jesl.model.eslmessagemaker.base.IEslAddress;

/**
 * EslCmdA for Bare status request
 */
public class EslCmdA extends EslCmd2 implements IEslCmd {

    /**
     * Constructor for broadcast message
     */
    public EslCmdA() {
        // All building is inherited from EslCmd2. Only the command code "A" is specific to this
        // class.
        super("A");
    }

    /**
     * Constructor for unique message
     * @param addr unique address of esl
     */
    public EslCmdA(IEslAddress addr) {
        super("A", addr);
    }
    
}
