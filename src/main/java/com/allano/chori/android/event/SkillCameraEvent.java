package com.allano.chori.android.event;

import java.util.List;

/**
 * Media chosen for a skill-exam work: the paths and their kind, "image" or "video". Posted by the
 * skill-exam picker, camera preview and video preview; UploadSkillActivity receives it.
 */
public class SkillCameraEvent {
    private List<String> list;
    private String type;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
