package com.talsalio.xiucaiwang.server;

/** TODO */
final class Orders {

    private Orders() {
    }

    static void register(CourseServer s) {
    }
}
