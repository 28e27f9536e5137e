/*
 * Builds command "4" from seven positional slots: main price, comma money, promotion flag,
 * authorization flags and a general flag. precompile can fold the promotion flag into the price
 * itself when the slot after it is unset.
 */
package com.daldetro.jesl.model.eslmessagemaker.command;

import com.daldetro.jesl.model.eslmessagemaker.base.EslComoney;
import com.daldetro.jesl.model.eslmessagemaker.base.IEslAddress;

@SuppressWarnings("unused")
public class EslCmd4 extends EslCmd implements IEslCmd {

    private static final int MAIN_PRICE = 0;
    private static final int COMMA_MONEY = 1;
    private static final int PROMOTION = 2;
    private static final int PRICE_AFF2 = 3;
    private static final int CALC_PRICES = 4;
    private static final int GENERAL_FLAG = 5;
    private static final int PRICE_AFF3 = 6;

    public EslCmd4(IEslAddress addr) {
        super("4", addr);
        addParam(MAIN_PRICE, new EslCmdParameter.Price());
        addParam(COMMA_MONEY, new EslCmdParameter.CommaMoney());
        addParam(PROMOTION, new EslCmdParameter.Promotion());
        addParam(PRICE_AFF2, new EslCmdParameter.AuthFlag());
        addParam(CALC_PRICES, new EslCmdParameter.AuthFlag());
        addParam(GENERAL_FLAG, new EslCmdParameter.GeneralFlag());
        addParam(PRICE_AFF3, new EslCmdParameter.AuthFlag());
    }

    public void setMainPrice(EslCmdParameter.Price mainPrice) {
        setParam(MAIN_PRICE, mainPrice);
    }

    /**
     * Updates the existing comma-money object in place and marks the main price for a zero prefix;
     * setMainPrice replaces that price object, so call this afterwards.
     */
    public void setCommaMoney(EslComoney commaMoney) {
        ((EslCmdParameter.CommaMoney) getParam(COMMA_MONEY)).set(commaMoney);

        EslCmdParameter.Price priceTemp = (EslCmdParameter.Price) getParam(MAIN_PRICE);
        priceTemp.setPrefixCompletedWithZero(true);
        setParam(MAIN_PRICE, priceTemp);
    }

    public void setPromotion(boolean promotion) {
        ((EslCmdParameter.Promotion) getParam(PROMOTION)).set(promotion);
    }

    public EslCmdParameter.AuthFlag setPriceInAff2() {
        return (EslCmdParameter.AuthFlag) getParam(PRICE_AFF2);
    }

    public EslCmdParameter.AuthFlag setCalculatedPrices() {
        return (EslCmdParameter.AuthFlag) getParam(CALC_PRICES);
    }

    public EslCmdParameter.GeneralFlag setGeneralFlag() {
        return (EslCmdParameter.GeneralFlag) getParam(GENERAL_FLAG);
    }

    public EslCmdParameter.AuthFlag setPriceInAff3() {
        return (EslCmdParameter.AuthFlag) getParam(PRICE_AFF3);
    }

    public boolean isExtended() {
        return false;
    }

    protected void precompile() {
        // Runs only when PRICE_AFF2 is unset: the promotion becomes a prefix on the price and its
        // slot is cleared, so pack ends after comma money. With PRICE_AFF2 set, clearing the slot
        // would leave a gap that the parameter check rejects.
        if (getParam(PROMOTION).isset() && !getParam(PRICE_AFF2).isset()) {
            boolean promo = ((EslCmdParameter.Promotion) getParam(PROMOTION)).get();
            ((EslCmdParameter.Price) getParam(MAIN_PRICE)).setPromotionPrefix(promo);
            getParam(PROMOTION).clear();
        }
    }

}
