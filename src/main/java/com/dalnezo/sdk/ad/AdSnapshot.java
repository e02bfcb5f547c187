package com.dalnezo.sdk.ad;

import java.util.List;

/**
 * Immutable view of a builder's values. The tags list is shared by reference, not copied.
 */
public class AdSnapshot {
    private int type;//广告类型
    /**
     * Stored from the builder, but no getter exposes it.
     */
    private long timeMillis;
    private int count;
    private String name;
    private String url;
    private List<String> tags;

    public AdSnapshot(AdSnapshotBuilder builder) {
        type = builder.type;
        timeMillis = builder.timeMillis;
        count = builder.count;
        name = builder.name;
        url = builder.url;
        tags =builder.tags;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Builder for AdSnapshot
     */
    public static class AdSnapshotBuilder {

        private int type;//广告类型
        private long timeMillis;
        private int count;
        private String name;
        private String url;
        private List<String> tags;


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
         * Set the count value
         */
        public  AdSnapshotBuilder withCount(int count) {
            this.count = count;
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
         * Set the url value
         */
        public AdSnapshotBuilder withUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Set the tags value
         */
        public AdSnapshotBuilder withTags(List<String> tags) {
            this.tags = tags;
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
