package com.talsalio.xiucaiwang.server;

/** TODO */
final class OldCourses {

    private OldCourses() {
    }

    static void register(CourseServer s) {
    }
}
