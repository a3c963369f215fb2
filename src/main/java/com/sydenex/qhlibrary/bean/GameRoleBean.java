/*
 * Mutable role record filled through setters and read through getters; act is an int and every
 * other field is a string.
 */
package com.sydenex.qhlibrary.bean;

/**
 * 角色数据：act 1 创建角色，2 进入游戏
 */
public class GameRoleBean {
    /**
     * Primitive int, so an unset act reads as 0, which is neither documented value.
     */
    private int act;
    /**
     * uid and gid tie the role to an account and a game; nothing here checks that they are
     * present.
     */
    private String uid;
    private String gid;
    private String serverid;
    private String rolename;
    private String roleid;
    /**
     * Level and power are text, so values such as 12 or 35000 pass through without being parsed.
     */
    private String level;
    private String power;

    public int getAct() {
        return act;
    }

    public void setAct(int act) {
        this.act = act;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }
}
