package com.talsalio.xiucaiwang.server;

/** TODO */
final class Exams {

    private Exams() {
    }

    static void register(CourseServer s) {
    }
}
