package com.lanvero.bjlysh.components.improve.livevideo.model;

import com.lanvero.bjlysh.net.ListModel;

/**
 * One page of live broadcasts.
 */
public class LiveList extends ListModel<Live> {
}
