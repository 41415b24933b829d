/*
 * Carries one public subject string, set by the only constructor.
 */
package com.allano.chori.android.event;

public class TaskFragmentRefreshEvent {
    public String subject;

    public TaskFragmentRefreshEvent(String subject) {
        this.subject = subject;
    }
}
