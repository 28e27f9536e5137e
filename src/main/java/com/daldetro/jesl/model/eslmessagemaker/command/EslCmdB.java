/*
 * Builds the "B" command from action blocks that set arrows, promotion state, display rhythm,
 * flags and price attributes. Each builder creates a CmdBBlock and sets its one-character action
 * code. It then sets either a fixed content string or typed values (money format, promotion,
 * pictogram, general flags) and appends the block with addParam. Typed values set calculContent,
 * so packBlock rebuilds the content from them at pack time instead of using the stored string.
 * pack delegates to the parent and throws if the result exceeds 17 characters. Neither constructor
 * adds a tempo parameter.
 */
package com.daldetro.jesl.model.eslmessagemaker.command;

import com.daldetro.jesl.model.eslmessagemaker.base.EslCmdSizeException;
import com.daldetro.jesl.model.eslmessagemaker.base.EslComoney;
import com.daldetro.jesl.model.eslmessagemaker.base.IEslAddress;

/**
 * This command is used to program the ESL to display different secondary prices.
 * EslCmdB for Programming of secondary prices ..
 */
public class EslCmdB extends EslCmdExtended implements IEslCmd {

    /**
     * Each code is written as the first character of its block. A to D pair with the four
     * modifySecond...Attributs builders.
     */
    public static class Action {
        public static final String SET_ARROWS = "1";
        public static final String SET_FIELD_PROMO_STATE = "2";
        public static final String RYTHM_DISPLAY_SECONDARY_PRICE = "3";
        public static final String CLEAR_REDISPLAY = "4";
        public static final String SET_RESET_GENERAL_STATUS = "5";
        public static final String SAVEFLAGS = "6";
        public static final String SHOWMEM = "7";

        public static final String MODIFY_DISPLAY_CALCUL_FIELD = "8";

        public static final String MODIFY_PRINCIPAL_PRICE_ATTRIBUTS = "9";

        public static final String MODIFY_SECOND_ZERO_ATTRIBUTS = "A";
        public static final String MODIFY_SECOND_ONE_ATTRIBUTS = "B";
        public static final String MODIFY_SECOND_TWO_ATTRIBUTS = "C";
        public static final String MODIFY_SECOND_THREE_ATTRIBUTS = "D";

    }

    /**
     * Values for setArrows, converted with Integer.toString; BOTH_ARROWS produces the block "13".
     */
    public static final int NO_ARROWS = 0;
    public static final int DOWN_ARROW = 1;
    public static final int UP_ARROW = 2;
    public static final int BOTH_ARROWS = 3;

    /**
     * Values for setFieldPromoStat: FIELD_PROMO_ON gives the block "21" and FIELD_PROMO_OFF gives
     * "20".
     */
    public static final int FIELD_PROMO_ON = 1;
    public static final int FIELD_PROMO_OFF = 0;

    /**
     * Value for setClearRedisplay, giving the block "43".
     */
    public static final int CLEAR_AND_REDISPLAY = 3;

    /**
     * Limit checked in pack. The packed string may be up to this plus 2 characters, that is 17.
     */
    private static final int SUB_COMMAND_MAXI_SIZE = 15;

    /**
     * Broadcast form; only the command code reaches the parent.
     */
    public EslCmdB() {
        super("B");
    }

    @Override
    public String pack() throws EslMessageMakerWrongParameterException, EslCmdSizeException {
        // Measures the full string from the parent with every block included. An 18-character
        // result throws EslCmdSizeException.
        String com = super.pack();
        if (com.length() > SUB_COMMAND_MAXI_SIZE + 2) {
            throw new EslCmdSizeException("blocks size too long, size greater or equal " + com.length() +
                    " instead of  " + SUB_COMMAND_MAXI_SIZE );
        }
        return com;
    }

    /**
     * Constructor for unique message
     * @param addr unique address of esl
     */
    public EslCmdB(IEslAddress addr) {
        super("B", addr);
    }

    /**
     * Content is the decimal form of the argument with no range check, so 12 would yield "112".
     */
    public EslCmdB setArrows(int arrows) {
        CmdBBlock block = new CmdBBlock();
        block.setAction(Action.SET_ARROWS);
        block.setContent(Integer.toString(arrows));
        this.addParam(block);
        return this;
    }

    public EslCmdB setFieldPromoStat(int fieldPromoState) {
        CmdBBlock block = new CmdBBlock();
        block.setAction(Action.SET_FIELD_PROMO_STATE);
        block.setContent(Integer.toString(fieldPromoState));
        this.addParam(block);
        return this;
    }

    /**
     * The string is used verbatim as content; nothing here checks its format or length.
     */
    public EslCmdB setRythmDisplaySecondaryPrice(String rythmDisplay) {
        CmdBBlock block = new CmdBBlock();
        block.setAction(Action.RYTHM_DISPLAY_SECONDARY_PRICE);
        block.setContent(rythmDisplay);
        this.addParam(block);
        return this;
    }

    public EslCmdB setClearRedisplay(int clearRedisplayValue) {
        CmdBBlock block = new CmdBBlock();
        block.setAction(Action.CLEAR_REDISPLAY);
        block.setContent(Integer.toString(clearRedisplayValue));
        this.addParam(block);
        return this;
    }

    /**
     * setFlag marks the block for computed content. packBlock then writes the AND flag and then
     * the OR flag, each only if set. Returns void and cannot be chained.
     */
    public void setResetGeneralStatus(EslCmdParameter.GeneralFlag fgnAND, EslCmdParameter.GeneralFlag fgnOR) {
        CmdBBlock block = new CmdBBlock();
        block.setAction(Action.SET_RESET_GENERAL_STATUS);
        block.setFlag(fgnAND, fgnOR);
        this.addParam(block);
    }

    /**
     * The six save/restore builders share action "6" and differ only in the content digit:
     * restoreFlags1 "0", saveFlags1 "1", restoreFlags2 "2", saveFlags2 "3", saveRestoreFlags1 "5",
     * saveRestoreFlags2 "7". For example, saveFlags2 packs as "63".
     */
    public EslCmdB saveFlags1() {
        CmdBBlock block = new CmdBBlock();
        block.setAction(Action.SAVEFLAGS);
        block.setContent("1");
        this.addParam(block);
        return this;
    }

    public EslCmdB saveFlags2() {
        CmdBBlock block = new CmdBBlock();
        block.setAction(Action.SAVEFLAGS);
        block.setContent("3");
        this.addParam(block);
        return this;
    }

    public EslCmdB restoreFlags1() {
        CmdBBlock block = new CmdBBlock();
        block.setAction(Action.SAVEFLAGS);
        block.setContent("0");
        this.addParam(block);
        return this;
    }

    public EslCmdB restoreFlags2() {
        CmdBBlock block = new CmdBBlock();
        block.setAction(Action.SAVEFLAGS);
        block.setContent("2");
        this.addParam(block);
        return this;
    }

    public EslCmdB saveRestoreFlags1() {
        CmdBBlock block = new CmdBBlock();
        block.setAction(Action.SAVEFLAGS);
        block.setContent("5");
        this.addParam(block);
        return this;
    }

    public EslCmdB saveRestoreFlags2() {
        CmdBBlock block = new CmdBBlock();
        block.setAction(Action.SAVEFLAGS);
        block.setContent("7");
        this.addParam(block);
        return this;
    }

    /**
     * The five show builders share action "7" with content "0" to "4"; showM8Pp packs as "74".
     */
    public EslCmdB showNormalPpPs3() {
        CmdBBlock block = new CmdBBlock();
        block.setAction(Action.SHOWMEM);
        block.setContent("0");
        this.addParam(block);
        return this;
    }

    public EslCmdB showM7Ps3() {
        CmdBBlock block = new CmdBBlock();
        block.setAction(Action.SHOWMEM);
        block.setContent("1");
        this.addParam(block);
        return this;
    }

    public EslCmdB showM8Ps3() {
        CmdBBlock block = new CmdBBlock();
        block.setAction(Action.SHOWMEM);
        block.setContent("2");
        this.addParam(block);
        return this;
    }

    public EslCmdB showM7Ps2M8Ps3() {
        CmdBBlock block = new CmdBBlock();
        block.setAction(Action.SHOWMEM);
        block.setContent("3");
        this.addParam(block);
        return this;
    }

    public EslCmdB showM8Pp() {
        CmdBBlock block = new CmdBBlock();
        block.setAction(Action.SHOWMEM);
        block.setContent("4");
        this.addParam(block);
        return this;
    }

    /**
     * Same checks as the EslCmd9 flag block. Nulls become new flags, every flag must be set or the
     * method throws before the block is added, and content runs priceAff2, calculatedPrices, fgn,
     * priceAff3. calculContent stays false, so packBlock writes this fixed content unchanged after
     * action "8".
     */
    public void modifyDisplayCalculFlags(EslCmdParameter.AuthFlag priceAff2, EslCmdParameter.AuthFlag calculatedPrices, EslCmdParameter.GeneralFlag fgn, EslCmdParameter.AuthFlag priceAff3) throws EslMessageMakerWrongParameterException, EslCmdSizeException {

        CmdBBlock block = new CmdBBlock();
        block.setAction(Action.MODIFY_DISPLAY_CALCUL_FIELD);

        if (priceAff2 == null) {
            priceAff2 = new EslCmdParameter.AuthFlag();
        }

        if (calculatedPrices == null) {
            calculatedPrices = new EslCmdParameter.AuthFlag();
        }

        if (fgn == null) {
            fgn = new EslCmdParameter.GeneralFlag();
        }

        if (priceAff3 == null) {
            priceAff3 = new EslCmdParameter.AuthFlag();
        }

        StringBuilder content = new StringBuilder("");

        if (priceAff2.isset()) {
            content.append(priceAff2.packBlock());
        } else {
            throw new EslMessageMakerWrongParameterException(priceAff2.toString());
        }

        if (calculatedPrices.isset()) {
            content.append(calculatedPrices.packBlock());
        } else {
            throw new EslMessageMakerWrongParameterException(calculatedPrices.toString());
        }

        if (fgn.isset()) {
            content.append(fgn.packBlock());
        } else {
            throw new EslMessageMakerWrongParameterException(fgn.toString());
        }

        if (priceAff3.isset()) {
            content.append(priceAff3.packBlock());
        } else {
            throw new EslMessageMakerWrongParameterException(priceAff3.toString());
        }

        block.setContent(content.toString());
        this.addParam(block);
    }

    /**
     * Action "9" block. At pack time the money format is written if set, then the promotion, or
     * "0" when the promotion is not set.
     */
    public void modifyPrincipalPriceAttributs(EslComoney commoney, boolean promotion) {
        CmdBBlock block = new CmdBBlock();
        block.setComoney(commoney);
        block.setPromotion(promotion);
        block.setAction(Action.MODIFY_PRINCIPAL_PRICE_ATTRIBUTS);
        this.addParam(block);
    }

    /**
     * Action "A" block carrying the money format and then the pictogram, each written only if set.
     * The "B", "C" and "D" builders below follow the same pattern.
     */
    public void modifySecondZeroAttributs(EslComoney commoney, EslCmdParameter.Picto picto) {
        CmdBBlock block = new CmdBBlock();
        block.setAction(Action.MODIFY_SECOND_ZERO_ATTRIBUTS);
        block.setComoney(commoney);
        block.setPicto(picto);
        this.addParam(block);
    }

    public void modifySecondOneAttributs(EslComoney commoney, EslCmdParameter.Picto picto) {
        CmdBBlock block = new CmdBBlock();
        block.setAction(Action.MODIFY_SECOND_ONE_ATTRIBUTS);
        block.setComoney(commoney);
        block.setPicto(picto);
        this.addParam(block);
    }

    public void modifySecondTwoAttributs(EslComoney commoney, EslCmdParameter.Picto picto) {
        CmdBBlock block = new CmdBBlock();
        block.setAction(Action.MODIFY_SECOND_TWO_ATTRIBUTS);
        block.setComoney(commoney);
        block.setPicto(picto);
        this.addParam(block);
    }

    public void modifySecondThreeAttributs(EslComoney commoney, EslCmdParameter.Picto picto) {
        CmdBBlock block = new CmdBBlock();
        block.setAction(Action.MODIFY_SECOND_THREE_ATTRIBUTS);
        block.setComoney(commoney);
        block.setPicto(picto);
        this.addParam(block);
    }

    public static class CmdBBlock extends EslCmdParameterBlock implements IEslCmdParam {

        /**
         * Stays false while content comes from setContent. Each typed setter switches it to true,
         * and packBlock then discards the stored content and rebuilds it.
         */
        private boolean calculContent = false;

        /**
         * These two are final, so setComoney and setPromotion call set on the existing objects.
         * Picto and the general flags are instead replaced by assignment.
         */
        private final EslCmdParameter.CommaMoney comoney = new EslCmdParameter.CommaMoney();
        private final EslCmdParameter.Promotion promotion = new EslCmdParameter.Promotion();
        private EslCmdParameter.Picto picto = new EslCmdParameter.Picto();
        private EslCmdParameter.GeneralFlag fgnAND = new EslCmdParameter.GeneralFlag();
        private EslCmdParameter.GeneralFlag fgnOR = new EslCmdParameter.GeneralFlag();

        /**
         * Empties content at once; the AND and OR flags are packed later in packBlock.
         */
        public void setFlag(EslCmdParameter.GeneralFlag pFgnAND, EslCmdParameter.GeneralFlag pFgnOR) {
            this.fgnAND = pFgnAND;
            this.fgnOR = pFgnOR;
            this.content = "";
            this.calculContent = true;
        }

        public void setPicto(EslCmdParameter.Picto pict) {
            this.picto = pict;
            this.calculContent = true;
        }

        public void setPromotion(boolean promo) {
            this.promotion.set(promo);
            this.calculContent = true;
        }

        public void setComoney(EslComoney commoney) {
            this.comoney.set(commoney);
            this.calculContent = true;
        }

        /**
         * Resets the typed values and sends the block back to using the stored content string.
         */
        @Override
        public void clear() {
            super.clear();
            this.promotion.clear();
            this.comoney.clear();
            this.picto.clear();
            this.calculContent = false;
        }

        @Override
        public String packBlock() throws EslMessageMakerWrongParameterException, EslCmdSizeException {
            if (this.action == null) {
                throw new EslMessageMakerWrongParameterException("");
            }
            String res = this.action;
            // Content is reset to empty before rebuilding, so calling packBlock twice does not
            // double the content.
            if (this.calculContent) {

                this.content = "";
                
                // The general-status action takes only the two flags. Every other computed action
                // takes the money format, followed by either the promotion or the pictogram.
                if (this.action.equals(Action.SET_RESET_GENERAL_STATUS)) {

                    if (this.fgnAND.isset()) {
                        this.content += this.fgnAND.packBlock();
                    }

                    if (this.fgnOR.isset()) {
                        this.content += this.fgnOR.packBlock();
                    }

                } else {

                    if (comoney.isset()) {
                        this.content += comoney.packBlock();
                    }

                    // Example: for the principal price with neither money format nor promotion
                    // set, the block packs as "90".
                    if (this.action.equalsIgnoreCase(Action.MODIFY_PRINCIPAL_PRICE_ATTRIBUTS)) {
                        if (promotion.isset()) {
                            this.content += promotion.packBlock();
                        } else {
                            this.content += "0";
                        }
                    } else {
                        // Secondary-price actions A to D append the pictogram only when it is set;
                        // an unset one adds nothing.
                        if (picto.isset()) {
                            this.content += picto.packBlock();
                        }
                    }
                }
            }

            // For blocks without computed content this is the string given to setContent, for
            // example "1" plus "3" for BOTH_ARROWS.
            res += this.content;

            return res;
        }

        @Override
        public String getName() {
            return "Esl CmdB block";
        }
    }
}
