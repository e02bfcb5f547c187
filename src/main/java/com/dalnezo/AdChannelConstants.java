package com.dalnezo;

import com.dalnezo.sdk.platform.ConfigKey;

public class AdChannelConstants {

    public interface ChannelNameHolder {

        /**
         * Resolved once from the ConfigKey enum constant's name, so renaming CQ changes this
         * string.
         */
        String channelName = ConfigKey.CQ.name();
    }
}
