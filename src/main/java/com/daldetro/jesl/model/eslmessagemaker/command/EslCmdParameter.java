/*
 * Gathers the parameter types that command classes pass to addParam. Each nested class wraps one
 * value object from the base package in the inherited objectCommand field. That object is either
 * set directly by a constructor or setter, or created on demand by a private create method before
 * a fluent setter casts and changes it. The fluent setters return this so calls can be chained,
 * for instance new AuthFlag().setPs0().setPs2().
 */
package com.daldetro.jesl.model.eslmessagemaker.command;

import com.daldetro.jesl.model.eslmessagemaker.base.EslArrow;
import com.daldetro.jesl.model.eslmessagemaker.base.EslAuthorizationFlags;
import com.daldetro.jesl.model.eslmessagemaker.base.EslBitmaps;
import com.daldetro.jesl.model.eslmessagemaker.base.EslCoef;
import com.daldetro.jesl.model.eslmessagemaker.base.EslComoney;
import com.daldetro.jesl.model.eslmessagemaker.base.EslFloat;
import com.daldetro.jesl.model.eslmessagemaker.base.EslGeneralFlag;
import com.daldetro.jesl.model.eslmessagemaker.base.EslNumericDisplayDisplayAndClear;
import com.daldetro.jesl.model.eslmessagemaker.base.EslNumericDisplayPosition;
import com.daldetro.jesl.model.eslmessagemaker.base.EslPicto;
import com.daldetro.jesl.model.eslmessagemaker.base.EslPromotion;
import com.daldetro.jesl.model.eslmessagemaker.base.EslStringCommand;
import com.daldetro.jesl.model.eslmessagemaker.base.EslTempo;
import com.daldetro.jesl.model.eslmessagemaker.base.EslTransmissionServerWrongAlphanumException;
import com.daldetro.jesl.model.eslmessagemaker.base.V3;

public abstract class EslCmdParameter implements IEslCmdParam {

    // Price

    public static class Price extends ObjectCommand implements IEslCmdParam {
        public Price(float price) {
            objectCommand = new EslFloat(price);
        }

        public Price() {
        }

        /**
         * Creates a zero price only when none exists, so the prefix setters work before any price
         * is given; a later set then updates that same object instead of replacing it.
         */
        private void createPrice() {
            if (null == objectCommand) {
                objectCommand = new EslFloat(0f);
            }
        }

        public void setPromotionPrefix(boolean promotion) {
            createPrice();
            ((EslFloat) objectCommand).setPromotionPrefix(promotion);
        }

        public void set(float price) {
            if (null == objectCommand) {
                objectCommand = new EslFloat(price);
            } else {
                ((EslFloat) objectCommand).set(price);
            }
        }

        public void setPrefixCompletedWithZero(boolean bool) {
            createPrice();
            ((EslFloat) objectCommand).setPrefixCompletedWithZero(bool);
        }
    }

    // Promotion

    public static class Promotion extends ObjectCommand implements IEslCmdParam {

        /**
         * Each call replaces the wrapped value with a new EslPromotion.
         */
        public void set(boolean promotion) {
            objectCommand = new EslPromotion(promotion);
        }

        /**
         * Reads the value back from its text form: anything other than "0" counts as true. Calling
         * it while isset() reports false throws a RuntimeException.
         */
        public boolean get() {
            if (isset()) {
                return !"0".equals(objectCommand.toString());
            } else {
                throw new RuntimeException("Trying to get unset value. Use always isset() before get()!");
            }
        }

    }

    // coef

    public static class Coef extends ObjectCommand implements IEslCmdParam {

        /**
         * Both constructors create the EslCoef, so set and setSuffixCompletedWithZero cast the
         * existing object without a create step.
         */
        public Coef(float coef) {
            objectCommand = new EslCoef(coef);
        }

        /**
         * The string form may throw EslTransmissionServerWrongAlphanumException, which comes from
         * the EslCoef constructor.
         */
        public Coef(String alphastr) throws EslTransmissionServerWrongAlphanumException {
            objectCommand = new EslCoef(alphastr);
        }

        public void set(float coef) {
            ((EslCoef) objectCommand).setCoef(coef);
        }

        public void setSuffixCompletedWithZero(boolean completed) {
            ((EslCoef) objectCommand).setSuffixCompletedWithZero(completed);
        }

    }

    public static class CommaMoney extends ObjectCommand implements IEslCmdParam {

        public void set(EslComoney cmd) {
            objectCommand = cmd;
        }
    }

    // Picto

    public static class Picto extends ObjectCommand implements IEslCmdParam {

        /**
         * Every setter below calls this first, so the EslPicto exists before it is cast and
         * changed; setPicto instead replaces it outright.
         */
        private void createPicto() {

            if (null == objectCommand) {
                objectCommand = new EslPicto();
            }

        }

        /**
         * setBarredSquare and setLine both write byte 8, and setKilo delegates to setPts and
         * writes byte 4, so each of these pairs produces the same value.
         */
        public Picto setBarredSquare() {
            createPicto();
            ((EslPicto) objectCommand).set((byte) 8);
            return this;
        }

        public Picto setPts() {
            createPicto();
            ((EslPicto) objectCommand).set((byte) 4);
            return this;
        }

        /**
         * Clears the picto rather than setting a byte.
         */
        public Picto setPictoNo() {
            createPicto();
            ((EslPicto) objectCommand).clear();
            return this;
        }

        public Picto setKilo() {
            return setPts();
        }

        public Picto setLiter() {
            createPicto();
            ((EslPicto) objectCommand).set((byte) 2);
            return this;
        }

        public Picto setLine() {
            createPicto();
            ((EslPicto) objectCommand).set((byte) 8);
            return this;
        }

        /**
         * Delegates to EslPicto.setAllPicto instead of writing one byte value.
         */
        public Picto setAllPicto() {
            createPicto();
            ((EslPicto) objectCommand).setAllPicto();
            return this;
        }

        public Picto setPicto(EslPicto picto) {
            objectCommand = picto;
            return this;
        }

        public Picto setUnits() {
            createPicto();
            ((EslPicto) objectCommand).set((byte) 1);
            return this;
        }
    }

    // Register

    public static class Register extends ObjectCommand implements IEslCmdParam {

        /**
         * Holds a V3.Reg, the same register type that EslCmdD uses for copy sources and
         * destinations.
         */
        public void set(V3.Reg reg) {
            objectCommand = reg;
        }

    }

    // Tempo

    public static class Tempo extends ObjectCommand implements IEslCmdParam {
        /**
         * EslCmdC uses this as slot 0; set replaces the wrapped tempo.
         */
        public Tempo(EslTempo tempo) {
            objectCommand = tempo;
        }

        public void set(EslTempo tempo) {
            objectCommand = tempo;
        }
    }

    // bitMaps

    public static class BitMaps extends ObjectCommand implements IEslCmdParam {
        /**
         * EslCmdC builds its EslBitmaps from the translated display text before wrapping it here.
         */
        public BitMaps(EslBitmaps eslBitmaps) {
            objectCommand = eslBitmaps;
        }
    }

    // NumericDisplayPosition

    public static class NumericDisplayPosition extends ObjectCommand implements IEslCmdParam {
        /**
         * Wraps the position of the first digit, which EslCmdC places in slot 2.
         */
        public NumericDisplayPosition(EslNumericDisplayPosition ndPosition) {
            objectCommand = ndPosition;
        }
    }

    // CaracterizationNumber

    public static class CaracterizationNumber extends ObjectCommand implements IEslCmdParam {
        public CaracterizationNumber(EslCaracterization sNumber) {
            objectCommand = sNumber;
        }
    }

    // NumericDisplayDisplayAndClear

    public static class NumericDisplayDisplayAndClear extends ObjectCommand implements IEslCmdParam {
        public NumericDisplayDisplayAndClear(EslNumericDisplayDisplayAndClear ndDAndC) {
            objectCommand = ndDAndC;
        }
    }

    // CaracterisationCompletion

    public static class CaracterisationCompletion extends ObjectCommand implements IEslCmdParam {
        /**
         * Text longer than 12 characters is rejected with EslParameterSizeException carrying the
         * actual length and the limit; 12 characters are accepted and 13 are not.
         */
        public CaracterisationCompletion(String completion) throws EslParameterSizeException {
            if (completion.length() > 12) {
                throw new EslParameterSizeException(completion.length(), 12);
            }
            objectCommand = new EslStringCommand(completion);
        }
    }

    // Arrows

    public static class Arrows extends ObjectCommand implements IEslCmdParam {

        /**
         * Creates the EslArrow lazily; each direction setter goes through it and returns this for
         * chaining.
         */
        private void createArrows() {

            if (null == objectCommand) {
                objectCommand = new EslArrow();
            }
        }

        public Arrows setUp() {
            createArrows();
            ((EslArrow) objectCommand).setUp();
            return this;
        }

        public Arrows setDown() {
            createArrows();
            ((EslArrow) objectCommand).setDown();

            return this;
        }

        public Arrows setBoth() {
            createArrows();
            ((EslArrow) objectCommand).setBoth();

            return this;
        }

        public Arrows setNo() {
            createArrows();
            ((EslArrow) objectCommand).setNo();

            return this;
        }

    }

    // Authorization flag

    public static class AuthFlag extends ObjectCommand implements IEslCmdParam {

        /**
         * Lazily creates the EslAuthorizationFlags that each setter and clearer changes.
         * EslCmdD.modifyFlags needs three AuthFlag values set before it packs them.
         */
        private void createAuthFlag() {

            if (null == objectCommand) {
                objectCommand = new EslAuthorizationFlags();
            }
        }

        /**
         * Clears every flag at once through clear() rather than one at a time.
         */
        public AuthFlag setPsNo() {
            createAuthFlag();
            ((EslAuthorizationFlags) objectCommand).clear();
            return this;
        }

        public AuthFlag setPs0() {
            createAuthFlag();
            ((EslAuthorizationFlags) objectCommand).setPs0();

            return this;
        }

        public AuthFlag clearPs0() {
            createAuthFlag();
            ((EslAuthorizationFlags) objectCommand).clearPs0();

            return this;
        }

        public AuthFlag setPs1() {
            createAuthFlag();
            ((EslAuthorizationFlags) objectCommand).setPs1();

            return this;
        }

        public AuthFlag clearPs1() {
            createAuthFlag();
            ((EslAuthorizationFlags) objectCommand).clearPs1();

            return this;
        }

        public AuthFlag setPs2() {
            createAuthFlag();
            ((EslAuthorizationFlags) objectCommand).setPs2();

            return this;
        }

        public AuthFlag clearPs2() {
            createAuthFlag();
            ((EslAuthorizationFlags) objectCommand).clearPs2();

            return this;
        }

        public AuthFlag setPs3() {
            createAuthFlag();
            ((EslAuthorizationFlags) objectCommand).setPs3();

            return this;
        }

        public AuthFlag clearPs3() {
            createAuthFlag();
            ((EslAuthorizationFlags) objectCommand).clearPs3();

            return this;
        }

    }

    // GeneralFlag flag

    public static class GeneralFlag extends ObjectCommand implements IEslCmdParam {

        public GeneralFlag() {
        }

        /**
         * Builds the flag object at once from a raw integer, whereas the no-argument form leaves
         * that to the first setter.
         */
        public GeneralFlag(int intValue) {
            objectCommand = new EslGeneralFlag();
            ((EslGeneralFlag) objectCommand).setFgnValue(intValue);
        }

        /**
         * Every fluent setter below calls this first, so the EslGeneralFlag exists before the
         * cast.
         */
        private void createGeneralFlag() {

            if (null == objectCommand) {
                objectCommand = new EslGeneralFlag();
            }
        }

        public GeneralFlag setDefault() {
            createGeneralFlag();
            ((EslGeneralFlag) objectCommand).setDefault();
            return this;
        }

        public GeneralFlag setAutoDisplay() {
            createGeneralFlag();

            ((EslGeneralFlag) objectCommand).setAutoDisplay();
            return this;
        }

        public GeneralFlag clearAutoDisplay() {
            createGeneralFlag();

            ((EslGeneralFlag) objectCommand).clearAutoDisplay();
            return this;
        }

        public GeneralFlag setBlinking() {
            createGeneralFlag();

            ((EslGeneralFlag) objectCommand).setBlinking();

            return this;
        }

        public GeneralFlag clearBlinking() {
            createGeneralFlag();

            ((EslGeneralFlag) objectCommand).clearBlinking();
            return this;
        }

        public GeneralFlag setCyclic() {
            createGeneralFlag();

            ((EslGeneralFlag) objectCommand).setCyclic();
            return this;
        }

        public GeneralFlag clearCyclic() {
            createGeneralFlag();

            ((EslGeneralFlag) objectCommand).clearCyclic();
            return this;
        }

        public GeneralFlag setMainPriceDisplay() {
            createGeneralFlag();

            ((EslGeneralFlag) objectCommand).setMainPriceDisplay();
            return this;
        }

        public GeneralFlag clearMainPriceDisplay() {
            createGeneralFlag();

            ((EslGeneralFlag) objectCommand).clearMainPriceDisplay();
            return this;
        }

        public GeneralFlag clearAllFlags() {
            createGeneralFlag();

            ((EslGeneralFlag) objectCommand).clearAllFlags();

            return this;
        }

        /**
         * Returns the wrapped object cast to EslGeneralFlag; until a setter, set or the int
         * constructor runs, it returns whatever objectCommand holds from ObjectCommand.
         */
        public EslGeneralFlag getFgn() {
            return (EslGeneralFlag) objectCommand;
        }

        /**
         * Replaces the wrapped object, discarding flags set earlier through the fluent methods.
         */
        public void set(EslGeneralFlag fgn) {
            objectCommand = fgn;
        }
    }
}
