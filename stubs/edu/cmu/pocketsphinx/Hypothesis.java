// Stand-in for pocketsphinx-android (edu.cmu.pocketsphinx): a recognised text.
package edu.cmu.pocketsphinx;

/**
 * Only the text is kept; pocketsphinx's Hypothesis also gives a best score and a probability.
 */
public class Hypothesis {
    private final String hypstr;

    public Hypothesis(String hypstr) {
        this.hypstr = hypstr;
    }

    public String getHypstr() {
        return hypstr;
    }
}
