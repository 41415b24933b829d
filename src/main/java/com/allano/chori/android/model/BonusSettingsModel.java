/*
 * Holds a bonus configuration as a Serializable tree of plain beans. The top-level record contains
 * a map of SubjectBean entries keyed by string, an ExtraSettingBean holding integer level lists
 * and a grid of SettingBeanX rules, and a list of LevelBean ranges. Each class consists only of
 * private fields with matching getters and setters, and nothing computes or validates values.
 * Getters return the stored lists and maps themselves, so changing a returned collection changes
 * the model.
 */
package com.allano.chori.android.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class BonusSettingsModel implements Serializable {
    /**
     * This fixed value keeps serialized instances readable after compatible edits. The nested
     * classes declare none, so the JVM derives theirs from their structure, and any field change
     * there breaks reading of older streams.
     */
    private static final long serialVersionUID = 21455356667888L;

    /**
     * Field names keep their underscores, and the accessor names follow them, as in get_id and
     * getP_frequency. Any mapper that binds by field or property name depends on these exact
     * spellings.
     */
    private String _id;
    private String ac1;
    private String ac2;
    private int rating;
    private int subject;
    private int p_frequency;
    private int p_cycle;
    private ExtraSettingBean extraSetting;
    private long c;
    private long u;
    private int status;
    /**
     * Nothing here enforces which keys exist. Looking up an absent key returns null from the map,
     * and the map itself is null until it is set.
     */
    private Map<String, SubjectBean> setting;
    /**
     * Nothing here checks that the ranges are sorted or non-overlapping, or that start does not
     * exceed end.
     */
    private List<LevelBean> level;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getAc1() {
        return ac1;
    }

    public void setAc1(String ac1) {
        this.ac1 = ac1;
    }

    public String getAc2() {
        return ac2;
    }

    public void setAc2(String ac2) {
        this.ac2 = ac2;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public int getP_frequency() {
        return p_frequency;
    }

    public void setP_frequency(int p_frequency) {
        this.p_frequency = p_frequency;
    }

    public int getP_cycle() {
        return p_cycle;
    }

    public void setP_cycle(int p_cycle) {
        this.p_cycle = p_cycle;
    }

    public Map<String, SubjectBean> getSetting() {
        return setting;
    }

    public void setSetting(Map<String, SubjectBean> setting) {
        this.setting = setting;
    }

    public ExtraSettingBean getExtraSetting() {
        return extraSetting;
    }

    public void setExtraSetting(ExtraSettingBean extraSetting) {
        this.extraSetting = extraSetting;
    }

    public long getC() {
        return c;
    }

    public void setC(long c) {
        this.c = c;
    }

    public long getU() {
        return u;
    }

    public void setU(long u) {
        this.u = u;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<LevelBean> getLevel() {
        return level;
    }

    public void setLevel(List<LevelBean> level) {
        this.level = level;
    }

    /**
     * The setting field is a list of lists, so each outer entry holds its own row of SettingBeanX
     * rules. For example, setting.get(0).get(1) is the second rule of the first row. The s_lv and
     * p_lv fields are separate integer lists.
     */
    public static class ExtraSettingBean implements Serializable {
        private String _id;
        private String rId;
        private int type;
        private List<Integer> s_lv;
        private List<Integer> p_lv;
        private List<List<SettingBeanX>> setting;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        /**
         * The field is rId, but the accessors are getRId and setRId, so JavaBeans introspection
         * reports the property as "RId" rather than "rId".
         */
        public String getRId() {
            return rId;
        }

        public void setRId(String rId) {
            this.rId = rId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<Integer> getS_lv() {
            return s_lv;
        }

        public void setS_lv(List<Integer> s_lv) {
            this.s_lv = s_lv;
        }

        public List<Integer> getP_lv() {
            return p_lv;
        }

        public void setP_lv(List<Integer> p_lv) {
            this.p_lv = p_lv;
        }

        public List<List<SettingBeanX>> getSetting() {
            return setting;
        }

        public void setSetting(List<List<SettingBeanX>> setting) {
            this.setting = setting;
        }

        /**
         * A single cell of the ExtraSettingBean grid: an int repeat and a list of integer scores.
         * No relation between the two is checked here.
         */
        public static class SettingBeanX implements Serializable {
            private int repeat;
            private List<Integer> score;

            public int getRepeat() {
                return repeat;
            }

            public void setRepeat(int repeat) {
                this.repeat = repeat;
            }

            public List<Integer> getScore() {
                return score;
            }

            public void setScore(List<Integer> score) {
                this.score = score;
            }
        }
    }

    /**
     * Value type of the top-level setting map. Every field is a plain int that defaults to 0 when
     * unset, except p_mode.
     */
    public static class SubjectBean implements Serializable {
        private int score;
        private int f_ratio;
        private int f_mode;
        private int extra;
        private int extra_mode;
        private int p_ratio;
        private int p_score;
        /**
         * Unlike f_mode and extra_mode, which are ints, p_mode is an object holding four string
         * lists.
         */
        private PModeBean p_mode;

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getP_ratio() {
            return p_ratio;
        }

        public void setP_ratio(int p_ratio) {
            this.p_ratio = p_ratio;
        }

        public int getP_score() {
            return p_score;
        }

        public void setP_score(int p_score) {
            this.p_score = p_score;
        }

        public PModeBean getP_mode() {
            return p_mode;
        }

        public void setP_mode(PModeBean p_mode) {
            this.p_mode = p_mode;
        }

        public int getF_ratio() {
            return f_ratio;
        }

        public void setF_ratio(int f_ratio) {
            this.f_ratio = f_ratio;
        }

        public int getF_mode() {
            return f_mode;
        }

        public void setF_mode(int f_mode) {
            this.f_mode = f_mode;
        }

        public int getExtra() {
            return extra;
        }

        public void setExtra(int extra) {
            this.extra = extra;
        }

        public int getExtra_mode() {
            return extra_mode;
        }

        public void setExtra_mode(int extra_mode) {
            this.extra_mode = extra_mode;
        }

        /**
         * Four independent string lists. Any of them is null until set, and entries keep the order
         * they were given in.
         */
        public static class PModeBean implements Serializable {
            private java.util.List<String> course;
            private java.util.List<String> moment;
            private java.util.List<String> hobby;
            private java.util.List<String> technic;

            public java.util.List<String> getCourse() {
                return course;
            }

            public void setCourse(java.util.List<String> course) {
                this.course = course;
            }

            public java.util.List<String> getMoment() {
                return moment;
            }

            public void setMoment(java.util.List<String> moment) {
                this.moment = moment;
            }

            public java.util.List<String> getHobby() {
                return hobby;
            }

            public void setHobby(java.util.List<String> hobby) {
                this.hobby = hobby;
            }

            public java.util.List<String> getTechnic() {
                return technic;
            }

            public void setTechnic(java.util.List<String> technic) {
                this.technic = technic;
            }
        }
    }

    /**
     * Pairs a level string with integer start and end values. This class does not decide whether
     * the bounds are inclusive.
     */
    public static class LevelBean implements Serializable {
        private String level;
        private int start;
        private int end;

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }
    }
}
