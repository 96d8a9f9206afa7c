/*
 * Starts a channel-list load, optionally asking the view to show progress first.
 */
package com.pellevik.sandeshvideos.channelseries;

public interface ChannelPresenter {

     void getChannels(boolean showProgress);

}
