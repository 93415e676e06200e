/*
 * Holder for three lists of strings that the setters store and the getters return with no copying,
 * so callers share and can change the same lists; each is null until set. MyApplication keeps one
 * instance through setConfiguration.
 */
package com.we.woyaoqiangdan.Entity;

import java.util.List;

public class Configuration {
    private List<String> danzidengji;
    private List<String> paixu;
    private List<String> zhiye;

    public void setDanzidengji(List<String> danzidengji) {
        this.danzidengji = danzidengji;
    }

    public void setZhiye(List<String> zhiye) {
        this.zhiye = zhiye;
    }

    public void setPaixu(List<String> paixu) {
        this.paixu = paixu;
    }

    public List<String> getDanzidengji() {
        return danzidengji;
    }

    public List<String> getZhiye() {
        return zhiye;
    }

    public List<String> getPaixu() {
        return paixu;
    }
}
