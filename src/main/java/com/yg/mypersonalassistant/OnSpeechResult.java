/*
 * Callback through which Listener hands over the recognized text of a finished utterance.
 */
package com.yg.mypersonalassistant;

public interface OnSpeechResult {
    public void onSpeechEnd(String result);
}
