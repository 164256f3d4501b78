/*
 * Runs a PocketSphinx recognizer that switches between a keyphrase search and a grammar search,
 * and turns grammar results into VoiceEnum commands for a single ResultListener. The constructor
 * builds the recognizer from model files in the directory given by VoiceUtils.getVoiceFilePath, so
 * VoiceUtils.initVoiceFile must have filled that directory first. Construction ends with the
 * keyphrase search already listening. When speech ends or a search times out, the menu grammar
 * search restarts with a 5000 ms limit, and onResult maps each recognized phrase to a command.
 * start, suspend and stop let the owner resume, pause or release listening.
 */
package com.valdelix.gpspro.utils;

import android.content.Context;

import com.valdelix.baselibrary.utils.LogUtils;

import edu.cmu.pocketsphinx.Hypothesis;
import edu.cmu.pocketsphinx.RecognitionListener;
import edu.cmu.pocketsphinx.SpeechRecognizer;
import edu.cmu.pocketsphinx.SpeechRecognizerSetup;

import java.io.File;
import java.io.IOException;

public class SpeechRecognizerUtils implements RecognitionListener {
    /**
     * These are the names the two searches are registered under. switchSearch compares against
     * KWS_SEARCH to decide whether a timeout applies.
     */
    private static final String KWS_SEARCH = "wakeup";
    private static final String MENU_SEARCH = "menu";
    private SpeechRecognizer recognizer;
    private ResultListener resultListener;
    private Context context;

    /**
     * Passes on the IOException from recognizer setup. If construction succeeds, the keyphrase
     * search is already listening when the constructor returns.
     */
    public SpeechRecognizerUtils(Context context) throws IOException {
        this.context = context;
        initRecognizer();
    }

    private void initRecognizer() throws IOException {
        String country;
        String keyphrase;
        if (LanguageUtils.isChinese(context)) {
            country = "";
            keyphrase = "";
        } else {
            country = "";
            keyphrase = "";
        }
        // The acoustic model folder, and command.dic and menu.gram inside it, are resolved against
        // the voice directory that VoiceUtils fills.
        File file = new File(VoiceUtils.getVoiceFilePath(context), country);
        recognizer = SpeechRecognizerSetup.defaultSetup()
                .setAcousticModel(file)
                .setDictionary(new File(file, "command.dic"))
                .getRecognizer();
        recognizer.addListener(this);
        recognizer.addKeyphraseSearch(KWS_SEARCH, keyphrase);//唤醒词
        File menuGrammar = new File(file, "menu.gram");
        recognizer.addGrammarSearch(MENU_SEARCH, menuGrammar);
        switchSearch(KWS_SEARCH);
    }


    /**
     * Stops the current search before starting another, because the recognizer runs one search at
     * a time. The keyphrase search has no time limit. Any other search gets 5000 ms, after which
     * onTimeout fires.
     */
    private void switchSearch(String searchName) {
        recognizer.stop();
        if (searchName.equals(KWS_SEARCH)) {
            recognizer.startListening(searchName);
        } else {
            recognizer.startListening(searchName, 5000);
        }
    }


    @Override
    public void onBeginningOfSpeech() {

    }

    @Override
    public void onEndOfSpeech() {
        // After an utterance ends, the grammar search is restarted rather than the keyphrase
        // search. The stop inside switchSearch is what delivers the final hypothesis to onResult.
        switchSearch(MENU_SEARCH);
    }

    @Override
    public void onPartialResult(Hypothesis hypothesis) {

    }

    @Override
    public void onResult(Hypothesis hypothesis) {
        // A null hypothesis is ignored. Matching is exact and case-sensitive. Each command has a
        // Chinese phrase and one or more English spellings; for example, RAYT and RIYT both give
        // RIGHT, while the CLOSE_RECORD case has only a Chinese phrase. Any other text produces no
        // callback.
        if (hypothesis != null) {
            String text = hypothesis.getHypstr();
            LogUtils.i("onResult", text);
            if (resultListener != null) {
                switch (text) {
                    case "向前":
                    case "FORWARD":
                        resultListener.onResult(VoiceEnum.FOR_WARD);
                        break;
                    case "向后":
                    case "BACKWALL":
                    case "BACKWARD":
                    case "BIKEWARD":
                        resultListener.onResult(VoiceEnum.BACK_WARD);
                        break;
                    case "向左":
                    case "LEFT":
                        resultListener.onResult(VoiceEnum.LEFT);
                        break;
                    case "向右":
                    case "RIGHT":
                    case "RAYIT":
                    case "RIGHI":
                    case "RIGHTY":
                    case "RIYT":
                    case "RAYT":
                    case "RAIT":
                    case "RAIYT":
                        resultListener.onResult(VoiceEnum.RIGHT);
                        break;
                    case "起飞":
                    case "FLY":
                        resultListener.onResult(VoiceEnum.FLY);
                        break;
                    case "上升":
                    case "RISE":
                        resultListener.onResult(VoiceEnum.RISE);
                        break;
                    case "降落":
                    case "LAND":
                        resultListener.onResult(VoiceEnum.LAND);
                        break;
                    case "停止":
                    case "STOP":
                        resultListener.onResult(VoiceEnum.STOP);
                        break;
                    case "启动":
                    case "START":
                        resultListener.onResult(VoiceEnum.START);
                        break;
                    case "拍照":
                    case "PHOTO":
                        resultListener.onResult(VoiceEnum.PHOTO);
                        break;
                    case "录像":
                    case "RECORD":
                        resultListener.onResult(VoiceEnum.RECORD);
                        break;
                    case "返航":
                    case "RETURN":
                        resultListener.onResult(VoiceEnum.RETURN);
                        break;
                    case "关闭录像":
                        resultListener.onResult(VoiceEnum.CLOSE_RECORD);
                        break;


                }
            }
        }
    }

    @Override
    public void onError(Exception e) {
        // Errors are only logged. Listening is not restarted here.
        LogUtils.i("---onError---");
    }

    @Override
    public void onTimeout() {
        // When the 5000 ms grammar window passes with no result, the grammar search starts again.
        // Listening therefore continues until suspend or stop is called.
        switchSearch(MENU_SEARCH);
    }


    /**
     * Receives one VoiceEnum for each matched phrase. Nothing is reported while resultListener is
     * null.
     */
    public interface ResultListener {
        void onResult(VoiceEnum voiceEnum);
    }

    public void start() {
        // Returns to the keyphrase search, for example after suspend.
        switchSearch(KWS_SEARCH);
    }

    public void suspend() {
        // Halts the active search but keeps the recognizer, so start can resume it.
        recognizer.stop();
    }

    public void stop() {
        // cancel ends listening without delivering a result, and shutdown then releases the
        // recognizer. After this, start and suspend have nothing usable to act on.
        if (recognizer != null) {
            recognizer.cancel();
            recognizer.shutdown();
        }
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

}
