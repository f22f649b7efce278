package com.talsalio.xiucaiwang.server;

/** TODO */
final class Search {

    private Search() {
    }

    static void register(CourseServer s) {
    }
}
