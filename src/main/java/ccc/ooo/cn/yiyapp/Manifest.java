/*
 * Permission names as string constants for code to use; each value is prefixed with the app's
 * package name.
 */
package ccc.ooo.cn.yiyapp;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "ccc.ooo.cn.yiyapp.permission.MIPUSH_RECEIVE";

    public static final String C2D_MESSAGE = "ccc.ooo.cn.yiyapp.permission.C2D_MESSAGE";

    public static final String MESSAGE = "ccc.ooo.cn.yiyapp.push.permission.MESSAGE";
  }
}
