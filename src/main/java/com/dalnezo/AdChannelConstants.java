package com.dalnezo;

import com.dalnezo.sdk.core.SdkChannel;

public class AdChannelConstants {

    public interface ChannelNameHolder {

        /**
         * Resolved once from the SdkChannel enum constant's name, so renaming CQ changes this
         * string.
         */
        String channelName = SdkChannel.CQ.name();
    }
}
