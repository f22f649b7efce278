package com.talsalio.xiucaiwang.server;

/** TODO */
final class Legacy {

    private Legacy() {
    }

    static void register(CourseServer s) {
    }
}
