package com.dalnezo.sdk.ad;

import java.util.List;

/**
 * Immutable view of a builder's values. The adIds list is shared by reference, not copied.
 */
public class AdSnapshot {
    private int type;//广告类型
    /**
     * Stored from the builder, but no getter exposes it.
     */
    private long timeMillis;
    private int iconRes;
    private String name;
    private String desc;
    private List<String> adIds;

    public AdSnapshot(AdSnapshotBuilder builder) {
        type = builder.type;
        timeMillis = builder.timeMillis;
        iconRes = builder.iconRes;
        name = builder.name;
        desc = builder.desc;
        adIds =builder.adIds;
    }

    public int getType() {
        return type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getAdIds() {
        return adIds;
    }

    /**
     * Builder for AdSnapshot
     */
    public static class AdSnapshotBuilder {

        private int type;//广告类型
        private long timeMillis;
        private int iconRes;
        private String name;
        private String desc;
        private List<String> adIds;


        /**
         * Set the type value
         */
        public AdSnapshotBuilder withType(int type) {
            this.type = type;
            return this;
        }

        /**
         * Set the timeMillis value
         */
        public AdSnapshotBuilder withTimeMillis(long timeMillis) {
            this.timeMillis = timeMillis;
            return this;
        }

        /**
         * Set the iconRes value
         */
        public  AdSnapshotBuilder withIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        /**
         * Set the name value
         */
        public AdSnapshotBuilder withName(String name) {
            this.name = name;
            return this;
        }


        /**
         * Set the desc value
         */
        public AdSnapshotBuilder withDesc(String desc) {
            this.desc = desc;
            return this;
        }

        /**
         * Set the adIds value
         */
        public AdSnapshotBuilder withAdIds(List<String> adIds) {
            this.adIds = adIds;
            return this;
        }


        /**
         * Build the AdSnapshot object
         *
         * @return AdSnapshot instance
         */
        public AdSnapshot build() {
            return new AdSnapshot(this);
        }

    }


}
