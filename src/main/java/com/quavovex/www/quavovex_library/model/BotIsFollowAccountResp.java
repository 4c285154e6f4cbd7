package com.quavovex.www.quavovex_library.model;

import java.util.List;

/** The answer of follow/isFollowAccount. */
public class BotIsFollowAccountResp extends BaseModelBean {
    /**
     * One entry per command sent, each with its own boolean flag.
     */
    public List<BotIsFollowAccountResult> result;
}
