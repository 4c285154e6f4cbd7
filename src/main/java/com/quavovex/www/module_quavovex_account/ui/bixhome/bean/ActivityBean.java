/*
 * Holds one activity entry with its link, time window, type, weight and timestamps. The display
 * name and the tracking name are both resolved by H5GlobalTitleHandler from name and global_name.
 */
package com.quavovex.www.module_quavovex_account.ui.bixhome.bean;

import com.quavovex.www.quavovex_library.utils.H5GlobalTitleHandler;

import java.util.HashMap;

public class ActivityBean {
    public int id;
    public String url;
    public String start_time;
    public String expire_time;
    public int type;
    public int is_active;
    private String name;
    private String global_name;

    public int weight;
    public String comment;

    public String createdAt;
    public String updatedAt;

    /**
     * The same one-slot array is passed to the handler by both getters, so anything the handler
     * stores in it is shared between them.
     */
    private final HashMap<String, String>[] globalTitleMapWrapper = new HashMap[1];

    public String getName() {
        return H5GlobalTitleHandler.getH5GlobalTitle(name, global_name, globalTitleMapWrapper);
    }

    public String getTrackName() {
        // NOTE: 跟踪广告点击时所携带的 title
        return H5GlobalTitleHandler.getH5GlobalTitle(name, true, global_name, globalTitleMapWrapper);
    }
}
