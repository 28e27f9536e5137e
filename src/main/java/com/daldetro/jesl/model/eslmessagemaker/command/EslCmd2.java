/*
 * Builds command "2", which pairs a register in slot 0 with a value in slot 1, followed by comma
 * money, a picto, authorization flags and a general flag. Every constructor lays out the same
 * eight empty slots and differs only in the code and address passed up. Slot 1 has no fixed type:
 * the setRegister overloads put a Price, a Coef or a BitMaps there, and setCommaMoney adapts the
 * padding to whichever is present. The set-named accessors hand back the stored parameter objects,
 * so callers fill them in place.
 */
package com.daldetro.jesl.model.eslmessagemaker.command;

import com.daldetro.jesl.model.eslmessagemaker.base.EslComoney;
import com.daldetro.jesl.model.eslmessagemaker.base.IEslAddress;
import com.daldetro.jesl.model.eslmessagemaker.base.V3;
import com.daldetro.jesl.model.eslmessagemaker.base.V3M;

public class EslCmd2 extends EslCmdExtended implements IEslCmd {

    private static final int ADDR_POS = 0;
    /**
     * COEF_POS and PRICE_POS are both 1, so a coefficient, a price or a bitmap shares that slot,
     * and the last setRegister call decides which.
     */
    private static final int COEF_POS = 1;
    private static final int PRICE_POS = 1;
    private static final int COMMA_MONEY = 2;
    private static final int PICTO_POS = 3;
    private static final int PRICE_AFF2 = 4;
    private static final int CALC_PRICES = 5;
    private static final int GENERAL_FLAG = 6;
    private static final int PRICE_AFF3 = 7;

    public EslCmd2(IEslAddress addr) {
        super("2", addr);
        // Slots are inserted in index order, so each position constant matches its list index.
        // Because pack stops at the first unset slot and the check rejects gaps, setting a later
        // slot such as PRICE_AFF3 requires every slot before it to be set.
        addParam(ADDR_POS, new EslCmdParameter.Register());
        addParam(PRICE_POS, new EslCmdParameter.Price());
        addParam(COMMA_MONEY, new EslCmdParameter.CommaMoney());
        addParam(PICTO_POS, new EslCmdParameter.Picto());
        addParam(PRICE_AFF2, new EslCmdParameter.AuthFlag());
        addParam(CALC_PRICES, new EslCmdParameter.AuthFlag());
        addParam(GENERAL_FLAG, new EslCmdParameter.GeneralFlag());
        addParam(PRICE_AFF3, new EslCmdParameter.AuthFlag());
    }

    public EslCmd2() {
        super("2");
        addParam(ADDR_POS, new EslCmdParameter.Register());
        addParam(PRICE_POS, new EslCmdParameter.Price());
        addParam(COMMA_MONEY, new EslCmdParameter.CommaMoney());
        addParam(PICTO_POS, new EslCmdParameter.Picto());
        addParam(PRICE_AFF2, new EslCmdParameter.AuthFlag());
        addParam(CALC_PRICES, new EslCmdParameter.AuthFlag());
        addParam(GENERAL_FLAG, new EslCmdParameter.GeneralFlag());
        addParam(PRICE_AFF3, new EslCmdParameter.AuthFlag());
    }

    protected EslCmd2(String inStr) {
        super(inStr);
        addParam(ADDR_POS, new EslCmdParameter.Register());
        addParam(PRICE_POS, new EslCmdParameter.Price());
        addParam(COMMA_MONEY, new EslCmdParameter.CommaMoney());
        addParam(PICTO_POS, new EslCmdParameter.Picto());
        addParam(PRICE_AFF2, new EslCmdParameter.AuthFlag());
        addParam(CALC_PRICES, new EslCmdParameter.AuthFlag());
        addParam(GENERAL_FLAG, new EslCmdParameter.GeneralFlag());
        addParam(PRICE_AFF3, new EslCmdParameter.AuthFlag());
    }

    protected EslCmd2(String inStr, IEslAddress addr) {
        super(inStr, addr);
        addParam(ADDR_POS, new EslCmdParameter.Register());
        addParam(PRICE_POS, new EslCmdParameter.Price());
        addParam(COMMA_MONEY, new EslCmdParameter.CommaMoney());
        addParam(PICTO_POS, new EslCmdParameter.Picto());
        addParam(PRICE_AFF2, new EslCmdParameter.AuthFlag());
        addParam(CALC_PRICES, new EslCmdParameter.AuthFlag());
        addParam(GENERAL_FLAG, new EslCmdParameter.GeneralFlag());
        addParam(PRICE_AFF3, new EslCmdParameter.AuthFlag());
    }

    /**
     * Replaces slots 0 and 1 with new objects, so a padding flag set earlier on the old value is
     * lost; call setCommaMoney after this.
     */
    public void setRegister(V3.Reg regName, EslCmdParameter.Price price) {
        EslCmdParameter.Register addr = new EslCmdParameter.Register();
        addr.set(regName);
        setAddress(addr);
        setParam(PRICE_POS, price);
    }

    public void setRegister(V3.Reg regName, EslCmdParameter.Coef coef) {
        EslCmdParameter.Register addr = new EslCmdParameter.Register();
        addr.set(regName);
        setAddress(addr);
        setParam(COEF_POS, coef);
    }

    private void setAddress(EslCmdParameter.Register reg) {
        setParam(ADDR_POS, reg);
    }

    public void setCommaMoney(EslComoney commaMoney) {
        EslCmdParameter.CommaMoney comMon = new EslCmdParameter.CommaMoney();
        comMon.set(commaMoney);
        setParam(COMMA_MONEY, comMon);

        // The class must match exactly, so a subclass of Price or Coef gets no padding. A Price
        // gets zeros as a prefix, a Coef gets them as a suffix, and a BitMaps is left unchanged.
        if (getParam(PRICE_POS).getClass().equals(EslCmdParameter.Price.class)) {
            EslCmdParameter.Price priceTemp = (EslCmdParameter.Price) getParam(PRICE_POS);
            priceTemp.setPrefixCompletedWithZero(true);
            setParam(PRICE_POS, priceTemp);
        } else if (getParam(PRICE_POS).getClass().equals(EslCmdParameter.Coef.class)) {
            EslCmdParameter.Coef coefTemp = (EslCmdParameter.Coef) getParam(PRICE_POS);
            coefTemp.setSuffixCompletedWithZero(true);
            setParam(PRICE_POS, coefTemp);
        }
    }

    /**
     * Returns the stored object itself, so changes the caller makes to it appear in pack.
     */
    public EslCmdParameter.Picto setPicto() {
        return (EslCmdParameter.Picto) getParam(PICTO_POS);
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

    /**
     * A V3M.Reg is also a V3.Reg, so the type of the second argument alone picks this overload
     * over the Price and Coef ones.
     */
    public void setRegister(V3M.Reg reg, EslCmdParameter.BitMaps bitmap) {
        EslCmdParameter.Register addr = new EslCmdParameter.Register();
        addr.set(reg);
        setAddress(addr);
        setParam(PRICE_POS, bitmap);
    }
}
