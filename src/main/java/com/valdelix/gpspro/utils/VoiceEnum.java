package com.valdelix.gpspro.utils;

/**
 * These are the commands that SpeechRecognizerUtils reports to its ResultListener after matching a
 * recognized phrase.
 */
public enum VoiceEnum {
    FOR_WARD,
    BACK_WARD,
    LEFT,
    RIGHT,
    FLY,
    LAND,
    STOP,
    START,
    PHOTO,
    RECORD,
    CLOSE_RECORD,
    RISE,
    RETURN
}
