// Stand-in for pocketsphinx-android (edu.cmu.pocketsphinx): what a SpeechRecognizer reports.
package edu.cmu.pocketsphinx;

public interface RecognitionListener {
    void onBeginningOfSpeech();

    void onEndOfSpeech();

    void onPartialResult(Hypothesis hypothesis);

    /** The final hypothesis of a search, given when it is stopped (null when nothing was heard). */
    void onResult(Hypothesis hypothesis);

    void onError(Exception e);

    void onTimeout();
}
