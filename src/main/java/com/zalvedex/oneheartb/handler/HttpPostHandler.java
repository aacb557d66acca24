package com.zalvedex.oneheartb.handler;

/**
 * A BaseHttpPostHandler for calls that report no timing and need no finish step.
 */
public abstract class HttpPostHandler extends BaseHttpPostHandler {

    @Override
    public String start() {
        return "";
    }

    @Override
    public void finish() {
    }
}
