package com.welrevio.client.api;

/**
 * A channel project: the channel's own implementation of every SDK and ad call. WELREVIO forwards
 * to the one ProjectManager loads under the name "project".
 */
public interface Project extends ISGSDK, ISGAd {
}
