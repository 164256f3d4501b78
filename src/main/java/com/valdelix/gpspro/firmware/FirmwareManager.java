/*
 * Turns text packets from the device into upgrade events, but only after startUpgrade sets the
 * flag. "update finished" and "No firmware" clear the flag, while "begin update" leaves it set.
 * Any other text is ignored.
 */
package com.valdelix.gpspro.firmware;

/**
 * 固件升级逻辑
 */
public class FirmwareManager {

    private static FirmwareManager mInstance;

    public interface UpgradeListener {
        void onBegin();

        void onFinished();

        void onNoFirmware();
    }

    private UpgradeListener mUpgradeListener;

    private boolean isStartUpgrade = false;

    private FirmwareManager() {

    }

    public static FirmwareManager getInstance() {
        if (mInstance == null) {
            mInstance = new FirmwareManager();
        }

        return mInstance;
    }

    public void processData(byte[] data) {
        if (!isStartUpgrade)
            return;
        // Decoded with the platform default charset. The whole packet must equal one case string
        // exactly, including the trailing newline.
        String text = new String(data);
        switch (text) {
            case "begin update\n":
                if (mUpgradeListener != null)
                    mUpgradeListener.onBegin();
                break;
            case "update finished\n":
                if (mUpgradeListener != null)
                    mUpgradeListener.onFinished();
                isStartUpgrade = false;
                break;
            case "No firmware\n":
                if (mUpgradeListener != null)
                    mUpgradeListener.onNoFirmware();
                isStartUpgrade = false;
                break;
        }
    }

    public void startUpgrade() {
        isStartUpgrade = true;
    }

    public void setUpgradeListener(UpgradeListener mUpgradeListener) {
        this.mUpgradeListener = mUpgradeListener;
    }
}
