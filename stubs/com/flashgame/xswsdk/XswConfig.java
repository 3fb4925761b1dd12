// Stand-in for the XSW SDK's settings (no registry serves that SDK): the app's id and key.
package com.flashgame.xswsdk;

public class XswConfig {
    final String appId;
    final String appKey;

    public XswConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
