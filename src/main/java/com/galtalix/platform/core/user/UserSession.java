/*
 * Process-wide session state held in one replaceable instance: the login channel id and the game's
 * current role.
 */
package com.galtalix.platform.core.user;

/**
 * 当前用户会话: 渠道号与游戏设置的当前角色
 */
public class UserSession {

    private static UserSession instance = new UserSession();

    /** -1 until a login sets the channel. */
    private int aofeiChannelId = -1;
    private RoleInfo roleInfo = new RoleInfo("");

    public static UserSession instance() {
        return instance;
    }

    /** Ends the session: the role and the channel id are forgotten. */
    public static void clear() {
        // Swaps in a new object rather than resetting fields, so a reference kept from an earlier
        // instance() still shows the old role and channel; fetch instance() each time.
        instance = new UserSession();
    }

    public int getAofeiChannelId() {
        return aofeiChannelId;
    }

    public void setAofeiChannelId(int aofeiChannelId) {
        this.aofeiChannelId = aofeiChannelId;
    }

    /** Never null: an empty role id until the game sets a role. */
    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    /** The game sets its current role here. */
    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }
}
