/*
 * Receives the channel presenter's result: the fetched list or an error message.
 */
package com.pellevik.sandeshvideos.channelseries;

import com.pellevik.sandeshvideos.retrofit.SuperView;

import java.util.List;

public interface ChannelView extends SuperView {

    void onGetChannelsSuccess(List<Channel> channelList);

    void onGetChannelsError(String errorMessage);
}
