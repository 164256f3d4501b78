/*
 * Every parsed item arrives through this one method, told apart only by type.
 */
package com.valdelix.baselibrary.listeners;

/**
 * Receives parsed drone data: a type code and its bytes, which may be null.
 */
public interface AnalysisListener {

    void data(int type, byte[] data);
}
