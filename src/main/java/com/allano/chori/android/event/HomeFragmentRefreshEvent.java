/*
 * Carries one public subject string, set by its only constructor.
 */
package com.allano.chori.android.event;

public class HomeFragmentRefreshEvent {
    public String subject;

    public HomeFragmentRefreshEvent(String subject) {
        this.subject = subject;
    }
}
