package com.quavovex.www.quavovex_library.model;

/** One command's result of follow/isFollowAccount: whether the user leads copy trading. */
public class BotIsFollowAccountResult {
    public boolean result;
}
