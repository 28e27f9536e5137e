/*
 * Holds the bundle keys under which the short and long texts of monitoring events are looked up.
 * Event classes return one key of each pair from gimeShortMessageKey and gimeLongMessageKey, and
 * the values from their getArgs are then filled into the text found under that key. A short key
 * and a long key with the same suffix describe the same event. The class has only public static
 * final String constants, with no state and no methods.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event;

/**
 * Clés des messages courts et longs des événements dans le bundle.
 */
public class TextKeyForEvent {

    // ******************************************************************************
    // *                     SHORT message
    // ******************************************************************************

    public static final String SHORT_INPUT_MAN_FAILED = "Commun.EventShortMsg.InputManagerFailed";

    /**
     * Events look their texts up by these exact strings, so a value changed here must be changed
     * in the bundle as well.
     */
    public static final String SHORT_INPUT_MAN_FAILED_IN_PRETREATMENT = "Commun.EventShortMsg.InputManagerFailedInPretreatment";

    public static final String SHORT_TRANSMITTER_FAILURE = "Commun.EventShortMsg.TransmitterFailure";

    public static final String SHORT_EMISSION_FAILURE = "Commun.EventShortMsg.EmissionFailure";

    public static final String SHORT_SHUTDOWN_TASK_FAILED = "Commun.EventShortMsg.ShutdownTaskFailed";

    public static final String SHORT_DUMP_LABEL_TASK_FAILED = "Commun.EventShortMsg.DumpLabelTaskFailed";

    public static final String SHORT_REFRESH_ETIQUETTE_FAILURE = "Commun.EventShortMsg.RefreshShelfLabelFailed";

    public static final String SHORT_EMISSION_EXCEPTION_DURANT_GENERATION_MESSAGE = "Commun.EventShortMsg.GenerationMessageException";

    public static final String SHORT_AUTOCLEAN_FAILURE = "Commun.EventShortMsg.AutoCleanTaskFailed";

    /**
     * The import-dump success event returns this key together with
     * LONG_IMPORT_DUMP_LIST_IS_SUCCESS, and its two arguments feed both texts.
     */
    public static final String SHORT_IMPORT_DUMP_LIST_IS_SUCCESS = "Commun.EventShortMsg.ImportDumpListSuccess";

    public static final String SHORT_MESSAGE_URGENT_NOT_SEND = "Commun.EventShortMsg.MessageUrgentNotSend";

    public static final String SHORT_MESSAGE_TO_ACKNOWLEDGE = "Commun.EventShortMsg.MessageToAcknowledge";

    /**
     * Unlike all the other keys, this one and its long counterpart start with the TabMonitoring
     * prefix instead of Commun.
     */
    public static final String SHORT_MESSAGE_ENV_PROBLEM = "TabMonitoring.EventShortMsg.MessageEnvironmentProblem";

    public static final String SHORT_SERVER_PRINT_FAILED = "Commun.EventShortMsg.PrintFailed";

    public static final String SHORT_SERVER_SEND_TO_ESL_FAILED = "Commun.EventShortMsg.SendToEslFailed";

    public static final String SHORT_EMISSION_MODULE_RESYNCHRONIZING = "Commun.EventShortMsg.EmissionModuleResynchronizing";
    
    /**
     * Seventeen short keys are defined, and each has a long key with the same suffix below.
     */
    public static final String SHORT_END_DAY_REPEAT_STRING = "Commun.EventShortMsg.EndDayRepeat";

    // ******************************************************************************
    // *                           LONG message
    // ******************************************************************************

    public static final String LONG_INPUT_MAN_FAILED = "Commun.EventLongMsg.InputManagerFailed";

    public static final String LONG_INPUT_MAN_FAILED_IN_PRETREATMENT = "Commun.EventLongMsg.InputManagerFailedInPretreatment";

    public static final String LONG_TRANSMITTER_FAILURE = "Commun.EventLongMsg.TransmitterFailure";

    public static final String LONG_EMISSION_FAILURE = "Commun.EventLongMsg.EmissionFailure";

    /**
     * MockEvent, UnknownEvent and BadDayRepeatConfiguration exist only as long keys; no short key
     * uses these suffixes.
     */
    public static final String LONG_MOCK_EVENT = "Commun.EventLongMsg.MockEvent";

    public static final String LONG_SHUTDOWN_TASK_FAILED = "Commun.EventLongMsg.ShutdownTaskFailed";

    public static final String LONG_DUMP_LABEL_TASK_FAILED = "Commun.EventLongMsg.DumpLabelTaskFailed";

    public static final String LONG_UNKNOWN = "Commun.EventLongMsg.UnknownEvent";

    public static final String LONG_BAD_DAYREPEATCONFIGURATION = "Commun.EventLongMsg.BadDayRepeatConfiguration";

    public static final String LONG_REFRESH_ETIQUETTE_FAILURE = "Commun.EventLongMsg.RefreshShelfLabelFailed";

    public static final String LONG_EMISSION_EXCEPTION_DURANT_GENERATION_MESSAGE = "Commun.EventLongMsg.GenerationMessageException";

    public static final String LONG_AUTOCLEAN_FAILURE = "Commun.EventLongMsg.AutoCleanTaskFailed";

    /**
     * EventTOImportDumpShelfLabelIsSuccess returns this key, and its getArgs supplies the file
     * name first and the shelf-label count second for this text.
     */
    public static final String LONG_IMPORT_DUMP_LIST_IS_SUCCESS = "Commun.EventLongMsg.ImportDumpListSuccess";

    /**
     * EventTOEmissionMessageUrgentNotSend returns this key, and its getArgs supplies the unsent
     * message as the only argument.
     */
    public static final String LONG_MESSAGE_URGENT_NOT_SEND = "Commun.EventLongMsg.MessageUrgentNotSend";

    public static final String LONG_MESSAGE_TO_ACKNOWLEDGE = "Commun.EventLongMsg.MessageToAcknowledge";

    public static final String LONG_MESSAGE_ENV_PROBLEM = "TabMonitoring.EventLongMsg.MessageEnvironmentProblem";

    public static final String LONG_SERVER_PRINT_FAILED = "Commun.EventLongMsg.PrintFailed";

    public static final String LONG_SERVER_SEND_TO_ESL_FAILED = "Commun.EventLongMsg.SendToEslFailed";

    public static final String LONG_EMISSION_MODULE_RESYNCHRONIZING = "Commun.EventLongMsg.EmissionModuleResynchronizing";
    
    public static final String LONG_END_DAY_REPEAT_STRING = "Commun.EventLongMsg.EndDayRepeat";

}
