package com.zalvedex.oneheartb;

public final class Manifest {
    public static final class permission {
        /**
         * Permission names carry the application id com.zalvedex.onehearttablet as prefix.
         */
        public static final String JPUSH_MESSAGE = "com.zalvedex.onehearttablet.permission.JPUSH_MESSAGE";
        public static final String PROTECT_ADAPTATION = "com.zalvedex.onehearttablet.permission.PROTECT_ADAPTATION";
    }
}
