package com.quavovex.www.quavovex_library.utils.rxutils;

/** Posted on the EventBus when a bot has been created. */
public class BotCreateSuccessEvent {
}
