package com.galrifen.computer.power;

/**
 * Carries the reward state from RewardVideoActivity back to the page's bridge.
 */
public class DataTransmission {
    private static final DataTransmission INSTANCE = new DataTransmission();
    private AdController adController;

    public static DataTransmission getInstance() {
        return INSTANCE;
    }

    public void setAdController(AdController adController) {
        this.adController = adController;
    }

    public void setAdState(String adState) {
        if (adController != null) {
            adController.onAdStateReceived(adState);
        }
    }
}
