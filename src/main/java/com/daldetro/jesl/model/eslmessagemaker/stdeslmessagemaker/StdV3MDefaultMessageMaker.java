/*
 * Compiles two messages that put a text on a label as a bitmap. The first loads the bitmap built
 * from the text into register N8. The second switches off main-price storage and display and sets
 * the label's redisplay behaviour.
 */
package com.daldetro.jesl.model.eslmessagemaker.stdeslmessagemaker;

import com.daldetro.jesl.model.eslmessagemaker.base.EslBitmaps;
import com.daldetro.jesl.model.eslmessagemaker.base.EslCmdSizeException;
import com.daldetro.jesl.model.eslmessagemaker.base.IEslAddress;
import com.daldetro.jesl.model.eslmessagemaker.base.V3M;
import com.daldetro.jesl.model.eslmessagemaker.command.EslCmd2;
import com.daldetro.jesl.model.eslmessagemaker.command.EslCmd8;
import com.daldetro.jesl.model.eslmessagemaker.command.EslCmdB;
import com.daldetro.jesl.model.eslmessagemaker.command.EslCmdParameter;
import com.daldetro.jesl.model.eslmessagemaker.command.EslCompiler;
import com.daldetro.jesl.model.eslmessagemaker.command.EslMessageMakerWrongParameterException;
import com.daldetro.jesl.model.eslmessagemaker.command.EslParameterSizeException;
import com.daldetro.jesl.model.eslmessagemaker.command.SendAddress;

import java.util.LinkedList;
import java.util.List;

/**
 * Builds the messages that show a text as a bitmap on a label.
 */
public class StdV3MDefaultMessageMaker {

    /**
     * Null here, and getMessagesForBitMap dereferences it, so a subclass has to set it first, as
     * StdEslMessageMaker does in its constructor.
     */
    protected EslCompiler compiler = null;

    public List<String> getMessagesForBitMap(String sendAddress, String value)
            throws EslMessageMakerWrongParameterException, EslCmdSizeException, EslParameterSizeException {
        List<String> list = new LinkedList<String>();

        // Ésl send address from string
        IEslAddress address = new SendAddress(sendAddress);

        // la bitmap
        EslCmd2 cmd2 = new EslCmd2(address);
        cmd2.setRegister(V3M.Reg.N8, new EslCmdParameter.BitMaps(new EslBitmaps(EslCmd8.getEslBitmap(value))));

        // passe en no stockage de mainprice
        EslCmdB cmdB = new EslCmdB(address);
        cmdB.modifyDisplayCalculFlags(new EslCmdParameter.AuthFlag().setPsNo(), new EslCmdParameter.AuthFlag().setPsNo(),
                new EslCmdParameter.GeneralFlag().setDefault().clearMainPriceDisplay(), new EslCmdParameter.AuthFlag().setPsNo());
        cmdB.setFieldPromoStat(0);

        cmdB.showM8Pp();

        cmdB.saveRestoreFlags2();

        cmdB.setClearRedisplay(3);

        // Envoie des messages pour afficher le bitmap
        String message = compiler.compile(cmd2);
        list.add(message);
        message = compiler.compile(cmdB);
        list.add(message);
        return list;
    }

}
