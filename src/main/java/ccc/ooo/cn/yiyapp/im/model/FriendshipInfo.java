/*
 * Lazily created process-wide cache of friend group names, a group-to-friends map and a map of
 * chat users keyed by member id or SDK identifier. The chat map is filled from app member records
 * by setMyChatList, from single profiles by addMyChatList, and from SDK lookups in
 * getUsersProfile, which adds only identifiers not yet present. getProfile reads that map and
 * falls back to an empty profile. The class extends Observable, but no method here calls
 * setChanged or notifyObservers.
 */
package ccc.ooo.cn.yiyapp.im.model;

import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.listener.DialogCallBack;

import com.blankj.utilcode.util.StringUtils;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * 好友分组及聊天用户资料缓存
 */
public class FriendshipInfo extends Observable{

    private final String TAG = "FriendshipInfo";


    /**
     * Created in getInstance; clear sets it back to null so the next getInstance builds a new
     * instance with empty collections.
     */
    private static FriendshipInfo instance;
    private List<String> groups = new ArrayList<>();
    private Map<String, List<FriendProfile>> friends = new HashMap<>();
    //聊天用户集
    private Map<String, FriendProfile> myChatList = new HashMap<>();

    private FriendshipInfo() {
    }

    /**
     * The lock covers only creation of the instance; the collections themselves are a plain
     * ArrayList and HashMaps.
     */
    public synchronized static FriendshipInfo getInstance(){
        if (instance == null) instance = new FriendshipInfo();
        return instance;
    }

    /**
     * @return 好友分组名称列表
     */
    public List<String> getGroups(){
        // The cached list itself is returned, so changes made by callers change the cache.
        return groups;
    }
    /**
     * @return 好友分组名称数组
     */
    public String[] getGroupsArray(){
        return groups.toArray(new String[groups.size()]);
    }

    /**
     * 获取所有好友列表
     * @return Map<String, List<FriendProfile>>
     */
    public Map<String, List<FriendProfile>> getFriends() {
        return friends;
    }

    /**
     * 从聊天用户集中查找identifier对应的资料，没有则返回空资料
     * @param identifier
     * @return FriendProfile
     */
    public FriendProfile getProfile(String identifier) {
        if(myChatList.containsKey(identifier)) return myChatList.get(identifier);
        // An unknown id gets a new empty profile that is not stored, and its getName, getAvatarUrl
        // and getGender all return "".
        return new FriendProfile("", "", "");
    }

    /**
     * 清除所有相关信息
     */
    public void clear() {
        // groups and friends are emptied, but myChatList is not; it is dropped with this instance
        // once getInstance creates the next one, while callers still holding the old reference
        // keep seeing it.
        if (instance == null) return;
        groups.clear();
        friends.clear();
        instance = null;
    }

    /**
     * 设置聊天用户集
     */
    public void setMyChatList(List<MemberBean> list){
        // The list version adds every member without checking for empty fields, and a later entry
        // with the same member id replaces an earlier one.
        for (MemberBean memberBean : list) {
            myChatList.put(memberBean.getMember_id(), new FriendProfile(memberBean.getAvatar(), memberBean.getNickname(), memberBean.getSex()));
        }
    }
    public void setMyChatList(MemberBean memberBean){
        if(memberBean==null) return;
        // The single version skips a member whose avatar, nickname, sex or member id is empty; for
        // example, a member with no sex is not added.
        if(StringUtils.isEmpty(memberBean.getAvatar()) ||
                StringUtils.isEmpty(memberBean.getNickname()) ||
                StringUtils.isEmpty(memberBean.getSex()) ||
                StringUtils.isEmpty(memberBean.getMember_id())
                ) return;
        myChatList.put(memberBean.getMember_id(), new FriendProfile(memberBean.getAvatar(), memberBean.getNickname(), memberBean.getSex()));
    }
    /**
     * 添加单个聊天用户集
     */
    public void addMyChatList(FriendProfile friendProfile){
        // Keyed by getIdentify, which is "" for a profile built from strings, so all such profiles
        // share the key "".
        myChatList.put(friendProfile.getIdentify(), friendProfile);
    }

    public Map<String, FriendProfile> getMyChatList(){
        return myChatList;
    }

    /**
     * 拉取用户资料
     */
    public void getUsersProfile(List<String> list, final DialogCallBack callBack){
        // A null or empty list returns at once, with no SDK call and no callback.
        if(list==null||list.size()==0) return;
        TIMFriendshipManager.getInstance().getUsersProfile(list, new TIMValueCallBack<List<TIMUserProfile>>() {
            // SDK errors are ignored and the callback is not called.
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                boolean flag = false;
                for (TIMUserProfile timUserProfile : timUserProfiles) {
                    // Existing entries are kept, so a member already loaded through setMyChatList
                    // is not replaced by SDK data.
                    if(!myChatList.containsKey(timUserProfile.getIdentifier())){
                        flag = true;
                        // The "administrator" identifier, matched ignoring case, gets a fixed
                        // display name, an empty avatar and sex "0" instead of its SDK profile.
                        if(timUserProfile.getIdentifier().equalsIgnoreCase("administrator")){
                            myChatList.put(timUserProfile.getIdentifier(), new FriendProfile("", "\u7cfb\u7edf\u6d88\u606f", "0"));
                        }
                        else{
                            myChatList.put(timUserProfile.getIdentifier(), new FriendProfile(timUserProfile));
                        }
                    }
                }
                // The callback fires only if at least one new entry was added; if every identifier
                // was already cached, it is not called.
                if(flag && callBack!=null) callBack.onCallBack();
            }
        });
    }

    /**
     * 判断是否是好友，当前一律视为非好友
     */
    public boolean isFriend(String userId){
        return false;
    }

    public void refresh() {
    }
}
