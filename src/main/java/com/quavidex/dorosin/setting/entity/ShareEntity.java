package com.quavidex.dorosin.setting.entity;

import java.util.List;

/**
 * Gson entity for the bindings of one device ("/uc/listBindingByDev"): every identity bound to it,
 * with owned 1 for the owner and 0 for the users it is shared with.
 */
public class ShareEntity {
    private List<ShareInfo> data;

    public List<ShareInfo> getData() {
        return data;
    }

    public static class ShareInfo {
        private String identityId;
        private String identityAlias;
        private int owned;

        public String getIdentityId() {
            return identityId;
        }

        /**
         * The account of the identity, shown in the user list.
         */
        public String getIdentityAlias() {
            return identityAlias;
        }

        public int getOwned() {
            return owned;
        }
    }
}
