// Stand-in (plain) for the Gensee SDK's PingEntity: one network line (IDC) offered for a live class. The Player
// stand-in offers no lines (onIdcList is never called), so none is ever made; only the getters the panes read are here.
package com.gensee.entity;

public class PingEntity {

    private String idcId;
    private String code;
    private String description;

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
