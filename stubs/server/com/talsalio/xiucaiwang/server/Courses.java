package com.talsalio.xiucaiwang.server;

/** TODO */
final class Courses {

    private Courses() {
    }

    static void register(CourseServer s) {
    }
}
