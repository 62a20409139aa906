/*
 * Callback through which CopyTrainingData delivers its result on the UI thread.
 */
package com.weltalin.app2019.cameracalculator.ocrtask;

public interface ICopyTrainingDataListener {
    void onCopyFinished(Boolean success);
}
