package com.talsalio.xiucaiwang.server;

/** TODO */
final class News {

    private News() {
    }

    static void register(CourseServer s) {
    }
}
