/*
 * Carries role data handed in by the game page; every field is private with a getter only, so the
 * object is filled by deserialization such as JSON parsing.
 */
package com.sydenex.hcmnz.bean;

/**
 * 游戏页面传入的角色数据
 */
public class GameRoleInfo {
    private String serverID;
    private String gameRoleName;
    private String gameRoleID;
    /**
     * Level and power are kept as text, and nothing here checks that they hold numbers.
     */
    private String gameRoleLevel;
    private String gameRolePower;

    public String getServerID() {
        return serverID;
    }

    public String getGameRoleName() {
        return gameRoleName;
    }

    public String getGameRoleID() {
        return gameRoleID;
    }

    public String getGameRoleLevel() {
        return gameRoleLevel;
    }

    public String getGameRolePower() {
        return gameRolePower;
    }
}
