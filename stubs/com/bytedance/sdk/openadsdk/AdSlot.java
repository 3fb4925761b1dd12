// Stand-in for the ad network SDK's ad request (no registry serves that SDK): keeps what the builder sets.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

public class AdSlot {
    public String codeId;
    public int orientation;
    public String userID;
    public MediationAdSlot mediationAdSlot;
    public float expressViewWidth;
    public float expressViewHeight;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setUserID(String userID) {
            slot.userID = userID;
            return this;
        }

        public Builder setMediationAdSlot(MediationAdSlot mediationAdSlot) {
            slot.mediationAdSlot = mediationAdSlot;
            return this;
        }

        /** Width and height in dp; a height of 0 lets the ad choose it. */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressViewWidth = width;
            slot.expressViewHeight = height;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
