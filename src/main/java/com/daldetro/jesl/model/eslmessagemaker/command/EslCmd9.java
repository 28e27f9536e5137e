/*
 * Builds the "9" command: a tempo parameter at index 0, followed by any number of action blocks
 * added through chainable builder methods. Each builder creates a Cmd9Block, gives it one of the
 * Action codes and, where needed, a display field, a memory register or packed flag content, then
 * appends it with addParam. When pack runs, the parent produces the full string and this class
 * rejects any result longer than 17 characters. Each block renders itself in packBlock as action,
 * content, display value and register, in that order.
 */
package com.daldetro.jesl.model.eslmessagemaker.command;

import com.daldetro.jesl.model.eslmessagemaker.base.EslCmdSizeException;
import com.daldetro.jesl.model.eslmessagemaker.base.EslTempo;
import com.daldetro.jesl.model.eslmessagemaker.base.IEslAddress;
import com.daldetro.jesl.model.eslmessagemaker.base.V3;

/**
 * Command to retrieve information from the ESL.
 */
public final class EslCmd9  extends EslCmdExtended implements IEslCmd {

    /**
     * Upper bound used by pack. The packed string may reach this value plus 2, so 17 characters
     * pass and 18 throw.
     */
    private static final int SUB_COMMAND_MAXI_SIZE = 15;
    /**
     * Index of the tempo parameter. Both constructors fill it, and setTimeout updates its value
     * there.
     */
    private static final int TIMEOUT_POS = 0;

    /**
     * the 'action' parameter of cmd9
     */
    private static class Action {

        /**
        * 0 : Battery test field display
        */
        public static final String TEST_BATTERY = "0";
         /**
        * 1 : display address field
        */
        public static final String SHOW_ADDRESS = "1";
        /** 2 : tempo only 
         */
        public static final String MAKE_TEMPO = "2";
        /** 4 : modify status and tempo
         */
        public static final String MODIFY_STATUS_AND_MAKE_TEMPO = "4";
        /** 5 : rotate address field
         */
        public static final String SCROLL_ADDRESS = "5";
        /** 6 : show memory content
         */
        public static final String SHOW_MEMORY = "6";
        /** 7 : Begin flashing promotion
         */
        public static final String START_FLASH_PROMO = "7";
        /** 8 : Stop flashing promotion
         */
        public static final String STOP_FLASH_PROMO = "8";
    }

    /**
     * Constructor for broadcast message
     * @param tempo tempo to spent on each command
     */
    public EslCmd9 (EslTempo tempo) {
        super("9");
        this.addParam(TIMEOUT_POS, new EslCmdParameter.Tempo(tempo));
    }

    /**
     * Constructor for unique message
     * @param tempo tempo to spent on each command
     * @param addr unique address of esl
     */
    public EslCmd9 (EslTempo tempo, IEslAddress addr) {
        super("9", addr);
        this.addParam(TIMEOUT_POS, new EslCmdParameter.Tempo(tempo));
    }

    /**
     * Left empty, so this command adds no step of its own here.
     */
    protected void precompile() {}

    /**
     * Casts the parameter stored at TIMEOUT_POS to Tempo and updates it, so the constructor's
     * tempo is modified rather than a second one added. Returns this for chaining.
     */
    public EslCmd9 setTimeout (EslTempo tempo) {
        ((EslCmdParameter.Tempo)this.getParam(TIMEOUT_POS)).set(tempo);
        return this;
    }

    /**
     * Adds a block with action "0" and the given field; showAddress below does the same with "1".
     * packBlock emits the code, then any content, then the field's value.
     */
    public EslCmd9 testBattery(V3.Field display) {
        Cmd9Block block = new Cmd9Block();
        block.setAction(Action.TEST_BATTERY);
        block.setDisplay(display);
        this.addParam(block);
        return this;
    }

    public EslCmd9 showAddress(V3.Field display) {
        Cmd9Block block = new Cmd9Block();
        block.setAction(Action.SHOW_ADDRESS);
        block.setDisplay(display);
        this.addParam(block);
        return this;
    }

    /**
     * Adds an action-only block with code "2", so no display or register is emitted.
     */
    public EslCmd9 makeTempo() {
        Cmd9Block block = new Cmd9Block();
        block.setAction(Action.MAKE_TEMPO);
        this.addParam(block);
        return this;
    }

    /**
     * Packs four flags into one block with code "4". Null arguments become freshly built flags,
     * which still go through the isset check. Every flag must report isset, or the method throws
     * with that flag's toString before addParam, so a failure leaves the command unchanged.
     * Content order is priceAff2, calculatedPrices, fgn, priceAff3. Unlike the other builders, it
     * returns nothing and cannot be chained.
     */
    public void modifyStatusAndMakeTempo(EslCmdParameter.AuthFlag priceAff2, EslCmdParameter.AuthFlag calculatedPrices,
            EslCmdParameter.GeneralFlag fgn, EslCmdParameter.AuthFlag priceAff3)
            throws EslMessageMakerWrongParameterException, EslCmdSizeException {

        Cmd9Block block = new Cmd9Block();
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

        block.setAction(Action.MODIFY_STATUS_AND_MAKE_TEMPO);
    }

    public EslCmd9 scrollAddress() {
        Cmd9Block block = new Cmd9Block();
        block.setAction(Action.SCROLL_ADDRESS);
        this.addParam(block);
        return this;
    }

    /**
     * Sets both field and register. The register is written only because a field is also set,
     * since packBlock skips memory when display is null.
     */
    public EslCmd9 showMemory(V3.Field field, V3.Reg reg) {
        Cmd9Block block = new Cmd9Block();
        block.setAction(Action.SHOW_MEMORY);
        block.setDisplay(field);
        block.setMemory(reg);
        this.addParam(block);
        return this;
    }

    /**
     * Codes "7" and "8" (below) carry no content, display or register.
     */
    public EslCmd9 startFlashPromo() {
        Cmd9Block block = new Cmd9Block();
        block.setAction(Action.START_FLASH_PROMO);
        this.addParam(block);
        return this;
    }

    public EslCmd9 stopFlashPromo() {
        Cmd9Block block = new Cmd9Block();
        block.setAction(Action.STOP_FLASH_PROMO);
        this.addParam(block);
        return this;
    }

    @Override
    public String pack() throws
        EslMessageMakerWrongParameterException, EslCmdSizeException {
        // Measures the whole command string from the parent, including every block. For example,
        // an 18-character result throws EslCmdSizeException while 17 passes.
        String com = super.pack();
        if (com.length() > SUB_COMMAND_MAXI_SIZE + 2) {
            throw new EslCmdSizeException("blocks size too long, size greater or equal " + com.length() + " instead of  " + SUB_COMMAND_MAXI_SIZE );
        }
        return com;
    }

    /**
     * A block of an EslCmd9: an action, followed by its content and an
     * optional display field and memory register.
     */
    public static class Cmd9Block extends EslCmdParameterBlock implements IEslCmdParam {

        /**
         * Written through getValue after the content. It also decides whether memory is written at
         * all.
         */
        private V3.Field display = null;
        private V3.Reg memory = null;

        /**
         * After the inherited reset, drops the register and empties the content.
         */
        @Override
        public void clear() {
            super.clear();
            this.memory = null;
            this.content = "";
        }

        @Override
        public String packBlock() throws EslMessageMakerWrongParameterException,
            EslCmdSizeException {
            // A block without an action cannot be packed; the exception carries an empty message.
            if (this.action == null) {
                throw new EslMessageMakerWrongParameterException("");
            }

            StringBuilder res = new StringBuilder(this.action);
            if (this.content != null) {
                res.append(this.content);
            }

            // Example for showMemory: action "6", then the content if non-null, then the field
            // value, then the register in its string form.
            if (this.display != null) {
                res.append(display.getValue());
                if (this.memory != null) {
                    res.append(this.memory);
                }
            }

            return res.toString();
        }

        /**
         * Private, yet the enclosing EslCmd9 builders can call it, because Java lets an outer
         * class reach a nested class's private members.
         */
        private void setDisplay(V3.Field pDisplay) {
            display = pDisplay;
        }

        private void setMemory(V3.Reg pMemory) {
            memory = pMemory;
        }

        @Override
        public String getName() {
            return "Esl Cmd9 triple block ";
        }
    }
}
