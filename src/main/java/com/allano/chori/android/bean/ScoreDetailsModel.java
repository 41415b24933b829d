/*
 * Maps one indicators element for fastjson, which fills it through the setters by matching the
 * keys p_frequency and setting. The nested SettingBean reuses BonusSettingsModel's SubjectBean for
 * each of its three keys.
 */
package com.allano.chori.android.bean;

import com.allano.chori.android.model.BonusSettingsModel;

/**
 * An element of the /v2/indicators answer (fastjson): the progress frequency and the per-subject
 * settings (music, art, and "co").
 */
public class ScoreDetailsModel {
    private int p_frequency;
    /**
     * Stays null when the element has no setting key, so check it before reading mu, ar or co.
     */
    private SettingBean setting;

    public int getP_frequency() {
        return p_frequency;
    }

    public void setP_frequency(int p_frequency) {
        this.p_frequency = p_frequency;
    }

    public SettingBean getSetting() {
        return setting;
    }

    public void setSetting(SettingBean setting) {
        this.setting = setting;
    }

    /**
     * Static, so fastjson can create it without an outer ScoreDetailsModel; each of mu, ar and co
     * stays null when its key is missing.
     */
    public static class SettingBean {
        private BonusSettingsModel.SubjectBean mu;
        private BonusSettingsModel.SubjectBean ar;
        private BonusSettingsModel.SubjectBean co;

        public BonusSettingsModel.SubjectBean getMu() {
            return mu;
        }

        public void setMu(BonusSettingsModel.SubjectBean mu) {
            this.mu = mu;
        }

        public BonusSettingsModel.SubjectBean getAr() {
            return ar;
        }

        public void setAr(BonusSettingsModel.SubjectBean ar) {
            this.ar = ar;
        }

        public BonusSettingsModel.SubjectBean getCo() {
            return co;
        }

        public void setCo(BonusSettingsModel.SubjectBean co) {
            this.co = co;
        }
    }
}
