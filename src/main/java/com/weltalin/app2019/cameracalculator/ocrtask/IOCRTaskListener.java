/*
 * Callback that receives the cleaned OCR text, or null on failure.
 */
package com.weltalin.app2019.cameracalculator.ocrtask;

public interface IOCRTaskListener {
    void onResult(String result);
}
