package com.talsalio.xiucaiwang.server;

/** TODO */
final class Player {

    private Player() {
    }

    static void register(CourseServer s) {
    }
}
