/*
 * Callback that FileSystemInit calls after its folder creation pass.
 */
package com.weltalin.app2019.cameracalculator.ocrtask;

public interface IFileSystemInitListener {
    void onInitialized();
}
