// Stand-in for the XianWan ad-wall page settings: keeps what the builder sets.
package com.xianwan.sdklibrary.helper;

public class XWADPageConfig {
    String userId;
    int pageType;
    String actionBarBgColor;
    String actionBarTitleColor;
    String msaOAID;
    String cnOAID;

    public static class Builder {
        private final XWADPageConfig config = new XWADPageConfig();

        public Builder(String userId) {
            config.userId = userId;
        }

        public Builder pageType(int pageType) {
            config.pageType = pageType;
            return this;
        }

        public Builder actionBarBgColor(String color) {
            config.actionBarBgColor = color;
            return this;
        }

        public Builder actionBarTitleColor(String color) {
            config.actionBarTitleColor = color;
            return this;
        }

        public Builder msaOAID(String oaid) {
            config.msaOAID = oaid;
            return this;
        }

        public Builder cnOAID(String oaid) {
            config.cnOAID = oaid;
            return this;
        }

        public XWADPageConfig build() {
            return config;
        }
    }
}
