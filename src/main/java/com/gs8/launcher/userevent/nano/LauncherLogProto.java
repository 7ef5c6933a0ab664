package com.gs8.launcher.userevent.nano;

/** The launcher's user-event log: where an event happened. */
public final class LauncherLogProto {

    /** An item or container that an event concerns. */
    public static final class Target {
    }
}
