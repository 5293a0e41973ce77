/*
 * Immutable holder of a game role id, fixed when it is built.
 */
package com.galtalix.platform.core.user;

/**
 * 游戏角色信息
 */
public class RoleInfo {

    private final String roleId;

    public RoleInfo(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleId() {
        return roleId;
    }
}
