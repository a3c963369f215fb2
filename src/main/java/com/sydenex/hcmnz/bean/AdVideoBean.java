/*
 * Plain data holder for the two strings csj and gdt, with getters, setters and a toString that
 * prints both values quoted.
 */
package com.sydenex.hcmnz.bean;

public class AdVideoBean {
    private String csj;
    private String gdt;

    public String getCsj() {
        return csj;
    }

    public void setCsj(String csj) {
        this.csj = csj;
    }

    public String getGdt() {
        return gdt;
    }

    public void setGdt(String gdt) {
        this.gdt = gdt;
    }

    @Override
    public String toString() {
        return "AdVideoBean{" +
                "csj='" + csj + '\'' +
                ", gdt='" + gdt + '\'' +
                '}';
    }
}
