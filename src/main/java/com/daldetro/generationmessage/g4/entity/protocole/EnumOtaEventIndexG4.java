/*
 * Maps G4 event names to their event index addresses. 0x00 to 0x0F are OTA message slots, 0x10 to
 * 0x1F are hand-held messages, and 32 to 46 hold the button, battery, error and page-change
 * events. 64, 65 and 255 are single events, and no two constants share an address.
 */
package com.daldetro.generationmessage.g4.entity.protocole;

import com.daldetro.commun.technical.tools.util.MathUtil;

public enum EnumOtaEventIndexG4 {

    OTA_MESSAGE_0(0), 
    OTA_MESSAGE_1(0X01), 
    OTA_MESSAGE_2(0X02), 
    OTA_MESSAGE_3(0X03), 
    OTA_MESSAGE_4(0X04), 
    OTA_MESSAGE_5(0X05), 
    OTA_MESSAGE_6(0X06), 
    OTA_MESSAGE_7(0X07), 
    OTA_MESSAGE_8(0X08), 
    OTA_MESSAGE_9(0X09), 
    OTA_MESSAGE_10(0X0A),

    /**
     * These two page changes take 0x0B and 0x0C, the slots that OTA_MESSAGE_11 and OTA_MESSAGE_12
     * would have had, so the OTA run jumps from 10 to 13.
     */
    CHANGEMENT_PAGE_CUSTOMER(0X0B),              
    CHANGEMENT_PAGE_MANAGEMENT(0X0C),              

    OTA_MESSAGE_13(0X0D), 
    OTA_MESSAGE_14(0X0E), 
    OTA_MESSAGE_15(0X0F), 

    HAND_HELD_MESSAGE_0(0X10), 
    HAND_HELD_MESSAGE_1(0X11), 
    HAND_HELD_MESSAGE_2(0X12), 
    HAND_HELD_MESSAGE_3(0X13), 
    HAND_HELD_MESSAGE_4(0X14),           
    HAND_HELD_MESSAGE_5(0X15), 
    HAND_HELD_MESSAGE_6(0X16), 
    HAND_HELD_MESSAGE_7(0X17), 
    HAND_HELD_MESSAGE_8(0X18),           
    HAND_HELD_MESSAGE_9(0X19), 
    HAND_HELD_MESSAGE_10(0X1A), 
    HAND_HELD_MESSAGE_11(0X1B), 
    HAND_HELD_MESSAGE_12(0X1C),           
    HAND_HELD_MESSAGE_13(0X1D), 
    HAND_HELD_MESSAGE_14(0X1E), 
    HAND_HELD_MESSAGE_15(0X1F), 

    /**
     * Decimal 32 is 0x20, the address right after HAND_HELD_MESSAGE_15 at 0x1F; each of the next
     * three groups takes four addresses, 32 to 43.
     */
    BEEPER_BUTTON_0(32),           
    BEEPER_BUTTON_1(33),           
    BEEPER_BUTTON_2(34),           
    BEEPER_BUTTON_3(35),           

    LOW_BATTERY_0(36),           
    LOW_BATTERY_1(37),           
    LOW_BATTERY_2(38),           
    LOW_BATTERY_3(39),           

    COMMUNICATION_ERROR_0(40),           
    COMMUNICATION_ERROR_1(41),           
    COMMUNICATION_ERROR_2(42),           
    COMMUNICATION_ERROR_3(43),

    /**
     * 45 is 0x2D and the next constant is 0x2E (46); BATTERY_INSERT at 44 is declared after them,
     * so ordinal order does not follow address order.
     */
    CHANGEMENT_PAGE_1(45),
    CHANGEMENT_PAGE_2(0X2E),

    BATTERY_INSERT(44),           

    TIMEOUT(64),           

    RTC(65),              

    ALWAYS_ACTIVE(255);

    private long address;

    public long getAddress() {
        return address;
    }

    private EnumOtaEventIndexG4(long address) {
        this.address = address;
    }

    @Override
    public String toString() {
        // Gives, for example, "RTC - Address: " followed by MathUtil.toHexString of 65.
        return name() + " - Address: " + MathUtil.toHexString(getAddress());
    }
}
