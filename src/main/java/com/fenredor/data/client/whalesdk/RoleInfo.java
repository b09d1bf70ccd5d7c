/*
 * Plain mutable holder of a role's id, name and extra fields, which KSBiSdk.roleLogin puts into
 * the body of a role_login event.
 */
package com.fenredor.data.client.whalesdk;

import java.util.Map;

/**
 * The player's role, as the data server records a login.
 */
public class RoleInfo {
    private String roleId;
    private String roleName;
    private Map<String, String> ext;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        // Id and name are quoted and ext uses the map's own toString; a null field prints as null.
        return "RoleInfo{roleId='" + roleId + "', roleName='" + roleName + "', ext=" + ext + '}';
    }
}
