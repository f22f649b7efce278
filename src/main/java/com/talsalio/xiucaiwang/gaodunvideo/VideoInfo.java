/*
 * Holds one playable episode's ids, URL, decryption key and iv, title, length and chapter id for
 * the player controller. The encryption type decides whether the controller takes the encrypted
 * path.
 */
package com.talsalio.xiucaiwang.gaodunvideo;

public class VideoInfo {
    public long courseId;
    public long sectionId;
    private long id;
    public long seriesId;
    public String playUrl;
    public long seriesZbId;
    public String fileName;
    public long projectId;
    public long subjectId;
    public int keType;
    private int videoType;
    public String childName = "";
    public String key;
    public String iv;
    /**
     * Defaults to 1, so an episode counts as encrypted until setEnType sets zero or a negative
     * value.
     */
    private int enType = 1;
    public String length;
    public String chapterId;
    public String vid;
    public String sourceId;

    /**
     * Builds a multi-line text of ids, type and URL; the section and id fields are labelled
     * courseware_id and resource_id.
     */
    public String toSpecialString(){
        StringBuilder builder=new StringBuilder();
        builder.append("courseId : ").append(courseId)
                .append("\n courseware_id : ").append(sectionId)
                .append("\n resource_id : ").append(id)
                .append("\n series_id : ").append(seriesId)
                .append("\n projectId : ").append(projectId)
                .append("\n subjectId : ").append(subjectId)
                .append("\n type : ").append(keType)
                .append("\n url : ").append(playUrl);
       return  builder.toString();

    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getVideoType() {
        return videoType;
    }

    public long getId() {
        return id;
    }
    public void setId(long pPlayId){
        id=pPlayId;
    }

    public void setEnType(int pEnType){
        enType=pEnType;
    }

    /**
     * Any positive type counts as encrypted; the controller then requires a key and iv.
     */
    public final boolean isEncrypt() {
        return enType > 0;
    }

    public final int getEnType() {
        return enType;
    }
}
