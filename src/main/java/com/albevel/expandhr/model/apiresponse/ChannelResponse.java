package com.albevel.expandhr.model.apiresponse;

import com.albevel.expandhr.model.Channel;
import com.albevel.expandhr.model.response.RespCommon;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's channel master reply. The list is null when the CHANNELMASTER key is missing.
 */
public class ChannelResponse extends RespCommon {

    @SerializedName("CHANNELMASTER")
    private List<Channel> channelList;

    public List<Channel> getChannelList() {
        return channelList;
    }
}
