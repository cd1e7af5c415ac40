/*
 * Adapts one user to ProfileSummary, either from an SDK TIMUserProfile or from explicit avatar
 * URL, nickname and sex strings. Each overridden getter returns the explicit string when it is
 * non-empty and otherwise falls back to the SDK profile, giving "" when there is none. onClick
 * opens the profile page for friends and otherwise the add-friend page with the id and name.
 * isSelected is a flag kept for callers and read by no other method here.
 */
package ccc.ooo.cn.yiyapp.im.model;

import android.content.Context;
import android.content.Intent;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.im.ui.AddFriendActivity;
import ccc.ooo.cn.yiyapp.im.ui.ProfileActivity;

import com.blankj.utilcode.util.StringUtils;
import com.tencent.imsdk.TIMFriendGenderType;
import com.tencent.imsdk.TIMUserProfile;

/**
 * 好友实现类，详见{@link FriendshipInfo}
 * SDK 将好友相关数据封装为 TIMUserProfile 供开发者在 UI 展示。
 */
public class FriendProfile implements ProfileSummary {

    // SDK返回的好友信息对象，通过本类可封装成我们想要的格式
    private TIMUserProfile profile;
    /**
     * These default to "" so that a profile built from TIMUserProfile falls through to the SDK
     * values in every getter.
     */
    private String headUrl = "";
    private String nikeName = "";
    private String sex = "";
    private boolean isSelected;

    /**
     * 构造函数，构造一个可供调用者使用的操作类
     */
    public FriendProfile(TIMUserProfile profile){
        this.profile = profile;
    }
    /**
     * 构造函数，构造一个可供调用者使用的操作类
     */
    public FriendProfile(String headUrl, String nikeName, String sex){
        // This constructor leaves profile null, so any argument passed empty makes its getter
        // return "" rather than SDK data.
        this.headUrl = headUrl;
        this.nikeName = nikeName;
        this.sex = sex;
    }

    /**
     * 返回好友头像的 Url 地址
     * @return String
     */
    @Override
    public String getAvatarUrl(){
        // For example, an empty headUrl with a null profile returns "".
        if(!StringUtils.isEmpty(headUrl)) return headUrl;
        return profile == null ? "" : profile.getFaceUrl();
    }

    /**
     * 返回好友性别
     * @return String
     */
    @Override
    public String getGender(){
        if(!StringUtils.isEmpty(sex)) return sex;//1=男，2=女
        // 成员变量为空时，取profile中对应的值
        return profile == null || profile.getGender().equals(TIMFriendGenderType.Unknow) ? "" : profile.getGender().equals(TIMFriendGenderType.Male) ? "1" : "2";
    }

    /**
     * @return 好友在 UI 会话列表上展示的名称
     */
    @Override
    public String getName(){
        // 成员变量不为空时直接取该值，否则取profile中对应的值
        if(!StringUtils.isEmpty(nikeName)) return nikeName;
        // Fallback order is remark, then nickname, then identifier; for example an empty remark
        // with nickname "Tom" returns "Tom".
        if(profile == null) return "";
        if (!profile.getRemark().equals("")) return profile.getRemark();
        if (!profile.getNickName().equals("")) return profile.getNickName();
        return profile.getIdentifier();
    }

    /**
     * @return 好友备注
     */
    public String getRemark(){
        return profile.getRemark();
    }

    /**
     * @return 好友标识
     */
    @Override
    public String getIdentify(){
        return profile == null ? "" : profile.getIdentifier();
    }

    /**
     * @return 好友所在分组
     */
    public String getGroupName(){
        // With no groups the localized default group name is returned; otherwise only the first
        // group counts.
        if(profile.getFriendGroups().size() == 0)
            return AppContext.getContext().getString(R.string.default_group_name);
        return profile.getFriendGroups().get(0);
    }

    @Override
    public int getAvatarRes() {
        // Every friend uses the same local drawable, whatever the avatar URL is.
        return R.drawable.head_other;
    }

    @Override
    public String getDescription() {
        return null;
    }

    /**
     * 打开该好友的资料页，非好友则打开添加好友页
     * @param context   current UI context
     */
    @Override
    public void onClick(Context context) {
        // isFriend always returns false, so this always opens the add-friend page. Without an
        // SDK profile the identifier is "".
        if(FriendshipInfo.getInstance().isFriend(getIdentify())){
            ProfileActivity.navToProfile(context, getIdentify());
        }
        else{
            // The add-friend page receives the identifier under "id" and the display name from
            // getName under "name".
            Intent intent = new Intent(context, AddFriendActivity.class);
            intent.putExtra("id", getIdentify());
            intent.putExtra("name", getName());
            context.startActivity(intent);
        }
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

}
