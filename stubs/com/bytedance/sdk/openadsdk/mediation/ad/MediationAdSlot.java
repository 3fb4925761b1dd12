// Stand-in for the ad network SDK's mediation request part: keeps the extras set per network key.
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.HashMap;
import java.util.Map;

public class MediationAdSlot {
    public final Map<String, Object> extraObjects = new HashMap<>();

    public static class Builder {
        private final MediationAdSlot slot = new MediationAdSlot();

        public Builder setExtraObject(String key, Object value) {
            slot.extraObjects.put(key, value);
            return this;
        }

        public MediationAdSlot build() {
            return slot;
        }
    }
}
