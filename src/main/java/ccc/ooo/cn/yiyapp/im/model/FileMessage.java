/*
 * Wraps a TIMMessage whose first element is a file element, either received from the SDK or built
 * from a local path for sending. In a chat row it puts a fixed text line in the bubble instead of
 * file contents, unless the message was revoked. The conversation summary is the revoke summary
 * when one exists, otherwise a fixed file label. save() starts an asynchronous download unless a
 * file with the same name is already in the downloads directory.
 */
package ccc.ooo.cn.yiyapp.im.model;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.im.adapters.ChatAdapter;
import ccc.ooo.cn.yiyapp.im.utils.FileUtil;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMMessage;

/*
 * 文件消息
 */
public class FileMessage extends Message {

    // 直接传入TIMMessage构造对象
    public FileMessage(TIMMessage message){
        this.message = message;
    }
    /**
     * 构造发送方消息对象
     * 需要知道目标文件路径
     */
    public FileMessage(String path){
        message = new TIMMessage();
        TIMFileElem fileElem = new TIMFileElem();
        fileElem.setPath(path);
        // The name is the part after the last '/', so "/sdcard/a/report.pdf" gives "report.pdf";
        // with no '/' lastIndexOf is -1 and the whole path becomes the name.
        fileElem.setFileName(path.substring(path.lastIndexOf("/")+1));
        message.addElement(fileElem);
    }
    /**
     * 将Message显示到View上
     * @param viewHolder 显示消息的View
     * @param context Activity相关
     */
    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        // clearView runs before the revoke check so it applies on both paths; when checkRevoke
        // returns true nothing is added to the bubble.
        clearView(viewHolder);
        if(checkRevoke(viewHolder)) return;
        TextView textView = new TextView(AppContext.getContext());
        // Minimum height comes from dimension c21 with 13sp text; the text is white for the user's
        // own messages and black for others.
        textView.setMinHeight((int) AppContext.getContext().getResources().getDimension(R.dimen.c21));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(AppContext.getContext().getResources().getColor(isSelf() ? R.color.white : R.color.black));
        textView.setText(AppContext.getContext().getString(R.string.sjdzxbcnckgxx));
        getBubbleView(viewHolder).addView(textView);
        showStatus(viewHolder);
    }

    /**
     * @return 返回应在会话列表中显示的摘要
     */
    @Override
    public String getSummary() {
        String revoke = getRevokeSummary();
        if (revoke != null) return revoke;
        return AppContext.getContext().getString(R.string.summary_file);
    }

    /**
     * 保存文件消息到本地
     */
    @Override
    public void save() {
        if (message == null) return;
        // Element 0 is cast to TIMFileElem, so save expects the message to start with a file
        // element.
        final TIMFileElem e = (TIMFileElem) message.getElement(0);
        // Only the last '/'-separated part of the stored name is kept, so "a/b/c.txt" becomes
        // "c.txt", and a name without '/' stays as it is.
        String[] sList = e.getFileName().split("/");
        String fileName = sList[sList.length - 1];
        // A same-named file in the downloads directory ends save with a toast and no download.
        if (FileUtil.isFileExist(fileName, Environment.DIRECTORY_DOWNLOADS)){
            Toast.makeText(AppContext.getContext(), AppContext.getContext().getString(R.string.save_exist), Toast.LENGTH_SHORT).show();
            return;
        }
        // The download runs asynchronously. A failure is logged and shown as a toast, and success
        // triggers no further action here.
        e.getToFile(FileUtil.getCacheFilePath(fileName), new TIMCallBack() {
            @Override
            public void onError(int code, String msg) {
                Log.e("Message", "getFile failed. code: " + code + " errmsg: " + msg);
                Toast.makeText(AppContext.getContext(), "保存失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
            }
        });
    }
}
