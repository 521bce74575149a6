/*
 * Holds one static method, a(), whose empty body makes every call a no-op.
 */
package com.zenroren.allinoneeditor.videoeditor.activity;

/**
 * ShareVideoActivity.onBackPressed calls f.a(), and nothing in the files says what it does: this
 * is the smallest class that lets that line run, and a() does nothing.
 */
public class f {
    public static void a() {
    }
}
