/*
 * Scans quality-tip text line by line for a role entry and keeps its value; lines without ':' or
 * '=' are skipped, and if several role lines appear, the last one wins.
 */
package ccc.ooo.cn.yiyapp.ilive;

/**
 * 房间质量信息（AVRoomMulti.getQualityTips() 的文本）的解析，
 * 文本每行一项 "键:值" 或 "键=值"。
 */
public class RoomTipsInfo {

    private String curRole = "";

    public RoomTipsInfo(String qualityTips) {
        if (qualityTips == null) return;
        for (String line : qualityTips.split("\n")) {
            // ':' is searched first, so in "role=a:b" the key becomes "role=a" and the line is not
            // taken as a role.
            int sep = line.indexOf(':');
            if (sep < 0) sep = line.indexOf('=');
            if (sep < 0) continue;
            String key = line.substring(0, sep).trim();
            if (key.equalsIgnoreCase("role") || key.equalsIgnoreCase("curRole") || key.equals("角色")) {
                curRole = line.substring(sep + 1).trim();
            }
        }
    }

    /**
     * 当前角色，文本中没有时为空串
     */
    public String getCurRole() {
        return curRole;
    }
}
