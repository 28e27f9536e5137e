/*
 * Builds command "5" from seven positional slots: barred price, comma money, picto, authorization
 * flags and a general flag. The accessors return the stored slot objects for in-place filling, and
 * pack emits slots up to the first unset one.
 */
package com.daldetro.jesl.model.eslmessagemaker.command;

import com.daldetro.jesl.model.eslmessagemaker.base.EslComoney;
import com.daldetro.jesl.model.eslmessagemaker.base.IEslAddress;

public class EslCmd5 extends EslCmd implements IEslCmd {

    private static final int BARRED_PRICE = 0;
    private static final int COMMA_MONEY = 1;
    private static final int PICTO = 2;
    private static final int PRICE_AFF2 = 3;
    private static final int CALC_PRICES = 4;
    private static final int GENERAL_FLAG = 5;
    private static final int PRICE_AFF3 = 6;

    public EslCmd5(IEslAddress addr) {
        super("5", addr);
        addParam(BARRED_PRICE, new EslCmdParameter.Price());
        addParam(COMMA_MONEY, new EslCmdParameter.CommaMoney());
        addParam(PICTO, new EslCmdParameter.Picto());
        addParam(PRICE_AFF2, new EslCmdParameter.AuthFlag());
        addParam(CALC_PRICES, new EslCmdParameter.AuthFlag());
        addParam(GENERAL_FLAG, new EslCmdParameter.GeneralFlag());
        addParam(PRICE_AFF3, new EslCmdParameter.AuthFlag());

    }

    public void setBarredPrice(EslCmdParameter.Price mainPrice) {
        setParam(BARRED_PRICE, mainPrice);
    }

    /**
     * Updates the existing comma-money object, then marks the barred price for a zero prefix; call
     * this after setBarredPrice, which replaces that price object.
     */
    public void setCommaMoney(EslComoney commaMoney) {
        ((EslCmdParameter.CommaMoney) getParam(COMMA_MONEY)).set(commaMoney);

        EslCmdParameter.Price priceTemp = (EslCmdParameter.Price) getParam(BARRED_PRICE);
        priceTemp.setPrefixCompletedWithZero(true);
        setParam(BARRED_PRICE, priceTemp);
    }

    /**
     * Setting this flag alone does not get it packed: comma money and picto before it must be set
     * too, or the parameter check throws.
     */
    public EslCmdParameter.AuthFlag setPriceInAff2() {
        return (EslCmdParameter.AuthFlag) getParam(PRICE_AFF2);
    }

    public EslCmdParameter.AuthFlag setCalculatedPrices() {
        return (EslCmdParameter.AuthFlag) getParam(CALC_PRICES);
    }

    public EslCmdParameter.Picto setPicto() {
        return (EslCmdParameter.Picto) getParam(PICTO);
    }

    public EslCmdParameter.GeneralFlag setGeneralFlag() {
        return (EslCmdParameter.GeneralFlag) getParam(GENERAL_FLAG);
    }

    public EslCmdParameter.AuthFlag setPriceInAff3() {
        return (EslCmdParameter.AuthFlag) getParam(PRICE_AFF3);
    }

    /**
     * Returns the same object that setPriceInAff3 returns.
     */
    public EslCmdParameter.AuthFlag getPriceInAff3() {
        return (EslCmdParameter.AuthFlag) getParam(PRICE_AFF3);
    }
}
