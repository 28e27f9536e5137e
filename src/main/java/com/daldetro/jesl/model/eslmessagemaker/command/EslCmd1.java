/*
 * Command "1" with two positional parameters: a characterization number first and its completion
 * second.
 */
package com.daldetro.jesl.model.eslmessagemaker.command;

public class EslCmd1 extends EslCmd {

    private static final int STORE_NUMBER_POS = 0;

    private static final int CARACTERISATION_COMPLETION_POS = 1;

    public EslCmd1(EslCmdParameter.CaracterizationNumber caracterization) {
        super("1");
        addParam(STORE_NUMBER_POS, caracterization);
        // Uses an empty completion; if building it throws, the stack trace is printed and the
        // command keeps only the number parameter.
        try {
            addParam(CARACTERISATION_COMPLETION_POS, new EslCmdParameter.CaracterisationCompletion(""));
        } catch (EslParameterSizeException pse) {
            pse.printStackTrace();
        }
    }

    public EslCmd1(EslCmdParameter.CaracterizationNumber storeNumber, EslCmdParameter.CaracterisationCompletion completion) throws EslParameterSizeException {
        super("1");
        addParam(STORE_NUMBER_POS, storeNumber);
        addParam(CARACTERISATION_COMPLETION_POS, completion);
    }
}
