/*
 * Wraps a single boolean that says whether the achievement badge should show; it is set at
 * construction and can be changed through the setter.
 */
package com.allano.chori.android.event;

public class ShowAchievementBadgeEvent {
    private boolean showAchievementBadge;

    public ShowAchievementBadgeEvent(boolean showAchievementBadge) {
        this.showAchievementBadge = showAchievementBadge;
    }

    public boolean isShowAchievementBadge() {
        return showAchievementBadge;
    }

    public void setShowAchievementBadge(boolean showAchievementBadge) {
        this.showAchievementBadge = showAchievementBadge;
    }
}
