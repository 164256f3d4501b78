// Stand-in for pocketsphinx-android (edu.cmu.pocketsphinx): configures a SpeechRecognizer from its
// model files.
package edu.cmu.pocketsphinx;

import java.io.File;
import java.io.IOException;

public class SpeechRecognizerSetup {

    private File acousticModel;
    private File dictionary;

    public static SpeechRecognizerSetup defaultSetup() {
        return new SpeechRecognizerSetup();
    }

    /** The folder of the acoustic model. */
    public SpeechRecognizerSetup setAcousticModel(File model) {
        acousticModel = model;
        return this;
    }

    public SpeechRecognizerSetup setDictionary(File dictionary) {
        this.dictionary = dictionary;
        return this;
    }

    /** Fails, as the real decoder would, when the acoustic model folder or the dictionary is missing. */
    public SpeechRecognizer getRecognizer() throws IOException {
        if (acousticModel == null || !acousticModel.isDirectory()) {
            throw new IOException("acoustic model not found: " + acousticModel);
        }
        if (dictionary == null || !dictionary.isFile()) {
            throw new IOException("dictionary not found: " + dictionary);
        }
        return new SpeechRecognizer();
    }
}
