/*
 * Turns a shelf label's item attributes into compiled label command strings through one shared
 * instance created at class load. getMessagesForShelfLabel parses the send address first. It falls
 * back to the inherited bitmap messages when nothing is asked for or when the price is missing.
 * Otherwise it compiles a price command for PRIXNET and a coefficient pair for UNITPRIXNET, in
 * that order. Address, size and parameter errors are logged and end the run with whatever messages
 * were already built. Every compile goes through the inherited compiler field, which the private
 * constructor sets once.
 */
package com.daldetro.jesl.model.eslmessagemaker.stdeslmessagemaker;

import com.daldetro.jesl.model.eslmessagemaker.EslMessageMakerException;
import com.daldetro.jesl.model.eslmessagemaker.IEslMessageMaker;
import com.daldetro.jesl.model.eslmessagemaker.Item;
import com.daldetro.jesl.model.eslmessagemaker.ShelfLabel;
import com.daldetro.jesl.model.eslmessagemaker.base.EslCmdSizeException;
import com.daldetro.jesl.model.eslmessagemaker.base.EslComoney;
import com.daldetro.jesl.model.eslmessagemaker.base.IEslAddress;
import com.daldetro.jesl.model.eslmessagemaker.base.V3;
import com.daldetro.jesl.model.eslmessagemaker.base.V3M;
import com.daldetro.jesl.model.eslmessagemaker.command.EslCaracterization;
import com.daldetro.jesl.model.eslmessagemaker.command.EslCmd1;
import com.daldetro.jesl.model.eslmessagemaker.command.EslCmd2;
import com.daldetro.jesl.model.eslmessagemaker.command.EslCmd4;
import com.daldetro.jesl.model.eslmessagemaker.command.EslCmdA;
import com.daldetro.jesl.model.eslmessagemaker.command.EslCmdB;
import com.daldetro.jesl.model.eslmessagemaker.command.EslCmdParameter;
import com.daldetro.jesl.model.eslmessagemaker.command.EslCompiler;
import com.daldetro.jesl.model.eslmessagemaker.command.EslMessageMakerWrongParameterException;
import com.daldetro.jesl.model.eslmessagemaker.command.EslParameterSizeException;
import com.daldetro.jesl.model.eslmessagemaker.command.SendAddress;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Singleton of EslMessageMaker.
 */
@Deprecated
public final class StdEslMessageMaker extends StdV3MDefaultMessageMaker implements IEslMessageMaker {

    private static final String UNIT = "unit";
    private static final String PKLU = "UNITPRIXNET";
    private static final String PROMOTION = "PROMOSIGN";
    private static final String PRIX = "PRIXNET";
    private static final String NO_MESSAGE_MADE = "no messages made";
    private static final Logger LOGGER = Logger.getLogger(StdEslMessageMaker.class);

    /**
     * Created during class initialisation, so the compiler is already assigned by the time
     * getInstance can hand the instance out.
     */
    private static final StdEslMessageMaker INSTANCE = new StdEslMessageMaker();

    public static IEslMessageMaker getInstance() {
        return INSTANCE;
    }

    private StdEslMessageMaker() {
        // Sets the inherited field that both this class and getMessagesForBitMap compile with;
        // without it every compile call would dereference null.
        this.compiler = new EslCompiler();
    }

    public String[] updateContenance(IEslAddress eslAddress, String value) {
        // Always returns null and builds no message.
        return null;
    }

    public String[] updateUnitCode(IEslAddress eslAddress, String value) {
        EslCmdB cmdB = new EslCmdB(eslAddress);
        EslCmdParameter.Picto picto = new EslCmdParameter.Picto();
        // pcs and Kg match in any letter case, while Ltr, m, m2 and m3 match only exactly. m, m2
        // and m3 light units, kilo and liter together, and any other value lights every picto.
        if (value.equalsIgnoreCase("pcs")) {
            picto.setUnits();
        } else if (value.equalsIgnoreCase("Kg")) {
            picto.setKilo();
        } else if ("Ltr".equals(value)) {
            picto.setLiter();
        } else if ("m".equals(value)) {
            picto.setUnits().setKilo().setLiter();
        } else if ("m2".equals(value)) {
            picto.setUnits().setKilo().setLiter();
        } else if ("m3".equals(value)) {
            picto.setUnits().setKilo().setLiter();
        } else {
            picto.setAllPicto();
        }
        cmdB.modifySecondZeroAttributs(EslComoney.c2s0, picto);

        return null;
    }

    @Override
    public List<String> getMessagesForShelfLabel(ShelfLabel shelfLabel, List<String> attributeNameList) {

        List<String> list = new LinkedList<String>();

        try {
            Item item = shelfLabel.getItem();
            String sendAddress = shelfLabel.getSendAddress();

            // Ésl send address from string
            IEslAddress eslAddress = new SendAddress(sendAddress);

            LOGGER.info("Size:" + attributeNameList.size() + "|" + item.getAttributes().size());

            // Falls back to the fixed bitmap text when no attribute is asked for, or when PRIXNET
            // is asked for but the item has no value for it. A list holding only UNITPRIXNET, for
            // an item without a price, still goes on.
            if (attributeNameList.isEmpty() || (attributeNameList.contains(PRIX) && (item.getAttributeValue(PRIX) == null))) {
                // envoie inconnu
                LOGGER.info("Envoie inconnu");
                return getMessagesForBitMap(sendAddress, "   InC");
            } else {
                LOGGER.info("Envoie message");
            }

            // Prix du produit
            if (attributeNameList.contains(PRIX)) {
                List<String> messageItemAttributesNameList = new ArrayList<String>();
                messageItemAttributesNameList.add(PRIX);
                messageItemAttributesNameList.add(PROMOTION);

                EslCmd4 cmd4 = new EslCmd4(eslAddress);

                String promotionValue = item.getAttributeValue(PROMOTION);
                // Promotion is on only when the attribute exists and is exactly "Y"; "y" or a
                // missing attribute gives false.
                cmd4.setPromotion((item.containsAttribute(PROMOTION)) && "Y".equals(promotionValue));

                // main price
                String priceValue = item.getAttributeValue(PRIX);
                // 9999.99 when the price is absent or unreadable
                float mainPrice = 9999.99f;
                if (item.containsAttribute(PRIX)) {
                    try {
                        // A value such as "12.50" gives 12.5f; an unparsable one keeps the 9999.99
                        // default.
                        mainPrice = Float.parseFloat(priceValue);
                    } catch (NumberFormatException e) {
                    }
                }
                cmd4.setMainPrice(new EslCmdParameter.Price(mainPrice));

                // Each setter returns a sub-parameter, and the chained calls on it pick that
                // field's flags.
                cmd4.setPriceInAff2().setPs0();
                cmd4.setCalculatedPrices().setPs0().setPs1();
                cmd4.setGeneralFlag().setDefault();
                cmd4.setPriceInAff3().setPs1();
                cmd4.setCommaMoney(EslComoney.c2s2);
                // The price message is added first, so it comes before the coefficient messages in
                // the returned list.
                String message = compiler.compile(cmd4);
                list.add(message);
            }

            // PKLU, il en faut deux ...
            if (attributeNameList.contains(PKLU)) {
                List<String> messageItemAttributesNameList = new ArrayList<String>();
                messageItemAttributesNameList.add(PKLU);
                messageItemAttributesNameList.add(UNIT);
                boolean isUnit = false;
                boolean isKilo = false;
                boolean isLiter = false;

                // K, L and U select kilo, liter or unit; any other code, or no unit attribute at
                // all, lights all three pictos.
                if (item.containsAttribute(UNIT)) {
                    String unit = item.getAttributeValue(UNIT);
                    if ("K".equals(unit)) {
                        isKilo = true;
                    } else if ("L".equals(unit)) {
                        isLiter = true;
                    } else if ("U".equals(unit)) {
                        isUnit = true;
                    } else {
                        isLiter = true;
                        isKilo = true;
                        isUnit = true;
                    }
                } else {
                    isLiter = true;
                    isKilo = true;
                    isUnit = true;
                }

                // CF
                String pkluValue = item.getAttributeValue(PKLU);
                float pklu = 0.00f;
                if (item.containsAttribute(PKLU)) {
                    try {
                        // An unparsable coefficient is treated like a missing one: the value falls
                        // back to zero and all pictos are lit.
                        pklu = Float.parseFloat(pkluValue);
                    } catch (NumberFormatException e) {
                        pklu = 0.0f;
                        isLiter = true;
                        isKilo = true;
                        isUnit = true;
                    }
                }
                EslCmdParameter.Coef coef;
                // Zero covers a missing, unparsable or literal zero value and maps to a
                // coefficient of 1 instead of dividing by zero. Any other value is stored as its
                // reciprocal, e.g. 4 gives 0.25.
                if (pklu == 0.0f) {
                    coef = new EslCmdParameter.Coef(1.0f);
                } else {
                    coef = new EslCmdParameter.Coef(1.0f / pklu);
                }
                EslCmd2 cmd2 = new EslCmd2(eslAddress);
                cmd2.setRegister(V3M.Reg.CF0, coef);

                // The three checks are independent, so several pictos can be set on the same
                // command.
                if (isKilo) {
                    cmd2.setPicto().setKilo();
                }
                if (isLiter) {
                    cmd2.setPicto().setLiter();
                }
                if (isUnit) {
                    cmd2.setPicto().setUnits();
                }
                cmd2.setCommaMoney(EslComoney.c2s0);
                String message = compiler.compile(cmd2);
                list.add(message);

                // Fixed coefficient loaded into register CF1 through a separate EslCmdA, compiled
                // after the cmd2 message on every UNITPRIXNET request.
                float cfEuroFranc = 6.55957f;

                EslCmdA cmdA = new EslCmdA(eslAddress);
                cmdA.setRegister(V3.Reg.CF1, new EslCmdParameter.Coef(cfEuroFranc));
                cmdA.setPicto().setPictoNo();
                cmdA.setCommaMoney(EslComoney.c2s1);
                message = compiler.compile(cmdA);
                list.add(message);
            }

            if (list.isEmpty()) {
                LOGGER.info(NO_MESSAGE_MADE);
            }
            return list;

        } catch (EslMessageMakerWrongParameterException e) {
            LOGGER.fatal("wrong parameter", e);
            LOGGER.info(NO_MESSAGE_MADE);
        } catch (EslCmdSizeException e) {
            LOGGER.fatal("cmd size error", e);
            LOGGER.info(NO_MESSAGE_MADE);
        } catch (EslParameterSizeException e) {
            LOGGER.fatal("parameter size error", e);
            LOGGER.info(NO_MESSAGE_MADE);
        }
        return list;
    }

    @Override
    public String caracterizationMessage(String caracterization) throws EslMessageMakerException {
        EslCaracterization eslCaracterization;
        try {
            // A failure here, signalled by EslParameterSizeException, is printed and then rethrown
            // wrapped in EslMessageMakerException.
            eslCaracterization = new EslCaracterization(new String(caracterization));
        } catch (EslParameterSizeException e) {
            e.printStackTrace();
            throw new EslMessageMakerException("failed create caracterization message", e);
        }
        EslCmdParameter.CaracterizationNumber caracterizationNumber = new EslCmdParameter.CaracterizationNumber(eslCaracterization);
        // Wraps the caracterization in a number parameter and compiles one command string from it.
        EslCmd1 cmd1 = new EslCmd1(caracterizationNumber);
        return compiler.compile(cmd1);

    }

    @Override
    public boolean isMappedToShelfLabel(String attributeName) {
        // Only these three attributes count; UNIT is read by getMessagesForShelfLabel but is not
        // reported as mapped.
        return attributeName.equals(PRIX) || attributeName.equals(PROMOTION) || attributeName.equals(PKLU);
    }

}
