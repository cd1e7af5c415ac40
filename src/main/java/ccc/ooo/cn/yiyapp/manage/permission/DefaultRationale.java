/*
 * Shows the shared explanation dialog that the permission library calls before asking for
 * permissions again. Each requested permission is turned into readable text and listed one per
 * line under a heading string. The dialog cannot be dismissed by back or an outside touch, so the
 * user has to choose: the positive button resumes the pending request through the executor, and
 * the negative one cancels it.
 */
package ccc.ooo.cn.yiyapp.manage.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import ccc.ooo.cn.yiyapp.R;

import com.yanzhenjie.alertdialog.AlertDialog;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * 全局的权限说明.
 */
public class DefaultRationale implements Rationale {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        List<String> permissionsName = Permission.transformText(context, permissions);
        String message = context.getString(R.string.rywcbcczdqyxwmhqxlqx) + '\n' + TextUtils.join("\n", permissionsName);
        AlertDialog.newBuilder(context)
                .setCancelable(false)
                .setTitle(R.string.youqingtishi)
                .setMessage(message)
                .setPositiveButton(R.string.queding, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.execute();
                    }
                })
                .setNegativeButton(R.string.quxiao, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.cancel();
                    }
                })
                .show();
    }

}
