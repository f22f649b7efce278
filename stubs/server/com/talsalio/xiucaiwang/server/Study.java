package com.talsalio.xiucaiwang.server;

/** TODO */
final class Study {

    private Study() {
    }

    static void register(CourseServer s) {
    }
}
