package com.allano.chori.android.model;

import java.util.List;

/**
 * A school club, as GET /v2/teams/{id} answers it. Gson fills the fields by name, so each field
 * name is the JSON key.
 */
public class Association {
    private String _id;
    private String title;
    private String subject;
    private int joinType;
    private String logo;
    private int number;
    private String c_name;
    private String description;
    private long c;
    private String creator;
    private List<MembersBean> members;

    public String get_id() {
        return _id;
    }

    /**
     * The club list uses ids "1" and "2" for its two section header rows.
     */
    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    public int getJoinType() {
        return joinType;
    }

    public String getLogo() {
        return logo;
    }

    public int getNumber() {
        return number;
    }

    public String getC_name() {
        return c_name;
    }

    public String getDescription() {
        return description;
    }

    public long getC() {
        return c;
    }

    public String getCreator() {
        return creator;
    }

    public List<MembersBean> getMembers() {
        return members;
    }

    public static class MembersBean {
        private String _id;
        /**
         * 1 president, 3 ordinary member, any other value a vice-president.
         */
        private int type;
        private String name;
        private String portrait;
        private String sn;
        private int gender;
        private int grade;
        private int klass;
        private TeachingBean teaching;
        /**
         * Row kind of the member list, set locally: 1 divider, 2 officer, 3 member.
         */
        private transient int itemType;

        public String get_id() {
            return _id;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getSn() {
            return sn;
        }

        public int getGender() {
            return gender;
        }

        public int getGrade() {
            return grade;
        }

        public int getKlass() {
            return klass;
        }

        public TeachingBean getTeaching() {
            return teaching;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }

    /**
     * The subjects a teacher teaches. Only their presence is read, so each takes whatever the
     * server sends.
     */
    public static class TeachingBean {
        private Object ar;
        private Object mu;

        public Object getAr() {
            return ar;
        }

        public Object getMu() {
            return mu;
        }
    }
}
