/*
 * Describes one chapter by id, topic text and hadith count, and only the topic is transformed when
 * it is read.
 */
package com.calnevio.org.nasai.models;

import com.calnevio.org.nasai.data.TextUtil;

public class Chapter {

    private Integer id;

    private String topic;

    private Integer hadithCount;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * An unset topic comes back as an empty string. Otherwise the stored text goes through
     * TextUtil.refineText on every call, and the field itself is not changed.
     */
    public String getTopic() {
        if (topic == null)
            return "";
        return TextUtil.refineText(topic);
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public Integer getHadithCount() {
        return hadithCount;
    }

    public void setHadithCount(Integer hadithCount) {
        this.hadithCount = hadithCount;
    }
}
