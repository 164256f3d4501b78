// Stand-in for pocketsphinx-android (edu.cmu.pocketsphinx): there is no decoder and no microphone
// input; a run or test gives the listening recognizer what was "heard" through hear(text).
package edu.cmu.pocketsphinx;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SpeechRecognizer {

    /** The recognizer that is listening, if any. */
    private static SpeechRecognizer sListening;

    private final List<RecognitionListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = () -> {
        stopListening();
        for (RecognitionListener listener : new ArrayList<>(listeners)) {
            listener.onTimeout();
        }
    };
    private Hypothesis hypothesis;

    SpeechRecognizer() {
    }

    /**
     * On the main thread: the listening recognizer hears text, as the decoder would report an
     * utterance: beginning of speech, a partial result, end of speech. The text becomes the result
     * given to onResult when the search is stopped. Returns false when no recognizer listens.
     */
    public static boolean hear(String text) {
        SpeechRecognizer recognizer = sListening;
        if (recognizer == null) {
            return false;
        }
        recognizer.handler.removeCallbacks(recognizer.timeout);
        recognizer.hypothesis = new Hypothesis(text);
        for (RecognitionListener listener : new ArrayList<>(recognizer.listeners)) {
            listener.onBeginningOfSpeech();
            listener.onPartialResult(recognizer.hypothesis);
            listener.onEndOfSpeech();
        }
        return true;
    }

    public void addListener(RecognitionListener listener) {
        listeners.add(listener);
    }

    /** The stand-in does not spot keyphrases: any text heard counts. */
    public void addKeyphraseSearch(String name, String keyphrase) {
    }

    /** The stand-in does not check grammars: any text heard counts. */
    public void addGrammarSearch(String name, File grammar) {
    }

    /**
     * Unlike pocketsphinx, which returns false while a search is already running, this stops
     * whichever recognizer is listening, even another one, and always returns true; the search
     * name is ignored.
     */
    public boolean startListening(String searchName) {
        stopListening();
        hypothesis = null;
        sListening = this;
        return true;
    }

    /** As startListening; onTimeout follows when nothing is heard within timeout ms. */
    public boolean startListening(String searchName, int timeout) {
        startListening(searchName);
        handler.postDelayed(this.timeout, timeout);
        return true;
    }

    /** Stops listening and gives the hypothesis heard (or null) to onResult. */
    public boolean stop() {
        boolean wasListening = stopListening();
        if (wasListening) {
            Hypothesis result = hypothesis;
            hypothesis = null;
            // The listeners get onResult here, synchronously on the thread that called stop, where
            // pocketsphinx posts it to the main thread.
            for (RecognitionListener listener : new ArrayList<>(listeners)) {
                listener.onResult(result);
            }
        }
        return wasListening;
    }

    /** Stops listening without a result. */
    public boolean cancel() {
        hypothesis = null;
        return stopListening();
    }

    public void shutdown() {
        cancel();
        listeners.clear();
    }

    private boolean stopListening() {
        handler.removeCallbacks(timeout);
        if (sListening != this) {
            return false;
        }
        sListening = null;
        return true;
    }
}
