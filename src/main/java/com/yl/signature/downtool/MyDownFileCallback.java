/*
 * Invoked by MyDownFile once per download attempt; an empty filename means no file was saved.
 */
package com.yl.signature.downtool;

public interface MyDownFileCallback {
    public void updateUI(String filename, int type, String fileUrl);
}
