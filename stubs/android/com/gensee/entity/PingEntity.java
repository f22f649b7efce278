// Stand-in (plain) for the Gensee SDK's PingEntity: one network line (IDC) of the live service, offered to a viewer
// after joining (OnPlayListener.onIdcList): its id, the code a Player switches to it by, and its name.
package com.gensee.entity;

public class PingEntity {

    private final String idcId;
    private final String code;
    private final String description;

    public PingEntity(String idcId, String code, String description) {
        this.idcId = idcId;
        this.code = code;
        this.description = description;
    }

    public String getIdcId() {
        return idcId;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
