/*
 * Serializable holder for a response made of a message, a status code and a ContentBean of
 * configuration values. ContentBean carries one string and several lists of strings, each with a
 * plain getter and setter. Every field starts as null. Getters return the same object the setter
 * received, so changes made through a returned list show in the bean.
 */
package com.we.woyaoqiangdan.utils;

import java.io.Serializable;
import java.util.List;

public class ConfiBean implements Serializable {

    private String message;

    /**
     * Held as a String, so comparing it with integer status codes requires parsing it first.
     */
    private String statusCode;

    /**
     * Null until set, so callers reading configuration lists must check it before use.
     */
    private ContentBean content;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Static nested class, so it can be created on its own without an enclosing ConfiBean
     * instance.
     */
    public static class ContentBean {

        /**
         * The only single-value field; every other ContentBean field is a list of strings.
         */
        private String iosalipay;


        /**
         * Like the other list fields, this stays null when never set; an empty list and a missing
         * list are different states that callers must handle separately.
         */
        private List<String> paixu;


        private List<String> shourulaiyuan;

        private List<String> qixian;

        private List<String> danzidengji;

        private List<String> zhiye;

        private List<String> fangchan;
        private List<String> fangchanweizhi;
        private List<String> cheliang;
        private List<String> cheliangpaizhao;
        private List<String> xinyongzhuangtai;

        public String getIosalipay() {
            return iosalipay;
        }

        public void setIosalipay(String iosalipay) {
            this.iosalipay = iosalipay;
        }

        /**
         * The accessors below do not follow field order; each pair reads and writes only its own
         * field.
         */
        public List<String> getQixian() {
            return qixian;
        }

        public void setQixian(List<String> qixian) {
            this.qixian = qixian;
        }

        public List<String> getDanzidengji() {
            return danzidengji;
        }

        public void setDanzidengji(List<String> danzidengji) {
            this.danzidengji = danzidengji;
        }

        public List<String> getZhiye() {
            return zhiye;
        }

        public void setZhiye(List<String> zhiye) {
            this.zhiye = zhiye;
        }

        public List<String> getPaixu() {
            return paixu;
        }

        public void setPaixu(List<String> paixu) {
            this.paixu = paixu;
        }

        public List<String> getShourulaiyuan() {
            return shourulaiyuan;
        }

        public void setShourulaiyuan(List<String> shourulaiyuan) {
            this.shourulaiyuan = shourulaiyuan;
        }

        public List<String> getFangchan() {
            return fangchan;
        }

        public void setFangchan(List<String> fangchan) {
            this.fangchan = fangchan;
        }

        public List<String> getFangchanweizhi() {
            return fangchanweizhi;
        }

        public void setFangchanweizhi(List<String> fangchanweizhi) {
            this.fangchanweizhi = fangchanweizhi;
        }

        public List<String> getCheliang() {
            return cheliang;
        }

        public void setCheliang(List<String> cheliang) {
            this.cheliang = cheliang;
        }

        public List<String> getCheliangpaizhao() {
            return cheliangpaizhao;
        }

        public void setCheliangpaizhao(List<String> cheliangpaizhao) {
            this.cheliangpaizhao = cheliangpaizhao;
        }

        public List<String> getXinyongzhuangtai() {
            return xinyongzhuangtai;
        }

        public void setXinyongzhuangtai(List<String> xinyongzhuangtai) {
            this.xinyongzhuangtai = xinyongzhuangtai;
        }
    }
}
