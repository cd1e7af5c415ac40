/*
 * Singleton client that runs every server call on a three-thread daemon pool and returns to the
 * main thread through one Handler. Each public method only names an endpoint, picks the type to
 * parse datas into, and passes alternating name/value pairs to request(). request() adds the
 * logged-in member's id and token, encodes and posts the body, and routes the outcome by the JSON
 * code. For codes 3, 10, 20 and 104 it also posts an ErrorResultEvent to MainActivity's scoped
 * bus. open() and response() are package-visible so UploadTencent reuses the same connection setup
 * and status check.
 */
package ccc.ooo.cn.yiyapp.http;

import android.os.Handler;
import android.os.Looper;

import ccc.ooo.cn.yiyapp.AppConfig;
import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.MainActivity;
import ccc.ooo.cn.yiyapp.entity.AutoReplayBean;
import ccc.ooo.cn.yiyapp.entity.CircleRecord;
import ccc.ooo.cn.yiyapp.entity.ContactBean;
import ccc.ooo.cn.yiyapp.entity.DynamicGift;
import ccc.ooo.cn.yiyapp.entity.GiftBean;
import ccc.ooo.cn.yiyapp.entity.MBaseInfo;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.entity.MemberPage;
import ccc.ooo.cn.yiyapp.entity.MyInfo;
import ccc.ooo.cn.yiyapp.entity.RecordBean;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.entity.ShareBean;
import ccc.ooo.cn.yiyapp.entity.Status;
import ccc.ooo.cn.yiyapp.entity.SysCoin;
import ccc.ooo.cn.yiyapp.entity.SysConfig;
import ccc.ooo.cn.yiyapp.entity.VideosRecord;
import ccc.ooo.cn.yiyapp.entity.VipBean;
import ccc.ooo.cn.yiyapp.event.ErrorResultEvent;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

/**
 * 服务端接口
 * 每个接口: POST 表单(UTF-8) 到 AppConfig.getMainURL() + "/" + 方法名, 带上 member_id 和 token;
 * 返回 {"code":"0","msg":"…","datas":…}。code 为 "0" 时 datas 按调用方的类型解析后 onResult,
 * 其他 code 走 onError(code), 网络或解析失败走 onError("")。回调都在主线程, callback 可为 null。
 */
public class RemoteService {

    /**
     * Generic list types cannot be passed as a Class, so these tokens are built once and shared by
     * the list endpoints. GIFT_LIST names ArrayList explicitly, so Gson produces exactly that
     * class.
     */
    private static final Type MEMBER_LIST = new TypeToken<List<MemberBean>>() {}.getType();
    private static final Type GIFT_LIST = new TypeToken<ArrayList<GiftBean>>() {}.getType();

    /**
     * Created lazily by getInstance. The synchronized static method stops two threads from each
     * creating their own pool.
     */
    private static RemoteService instance;

    /**
     * At most three calls are in flight at once, and extra calls wait in the pool's queue. Because
     * three threads run in parallel, two calls made back to back can complete in either order.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3, RemoteService::daemon);
    /**
     * Every callback and every event post goes through this main-looper Handler, so callbacks may
     * touch views directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Gson instance parses datas and also serialises List parameters and MBaseInfo into
     * request fields.
     */
    private final Gson gson = new Gson();

    /** 后台线程不阻止进程退出 */
    static Thread daemon(Runnable runnable) {
        // Every thread gets the same name. UploadTencent's executor uses this factory too.
        Thread thread = new Thread(runnable, "RemoteService");
        thread.setDaemon(true);
        return thread;
    }

    /**
     * Locks on the RemoteService class, so concurrent first calls still share one instance.
     */
    public static synchronized RemoteService getInstance() {
        if (instance == null) {
            instance = new RemoteService();
        }
        return instance;
    }

    // ---------------- 登录 ----------------

    /** 发送短信验证码 */
    public void loginSMSSend(String phone, HttpDataCallback callback) {
        // The type is null, so any datas is parsed loosely as a Map, List, String or number.
        request("loginSMSSend", null, callback, "phone", phone);
    }

    /** 手机号 + 验证码登录(新号码即注册) */
    public void loginByPhone(String phone, String code, HttpDataCallback callback) {
        // datas is parsed into a MemberBean. If a member is already stored, its member_id and
        // token are sent as well.
        request("loginByPhone", MemberBean.class, callback, "phone", phone, "code", code);
    }

    /** 游客登录(设备号) */
    public void loginByUUID(String uuid, HttpDataCallback callback) {
        request("loginByUUID", MemberBean.class, callback, "uuid", uuid);
    }

    /** 微信登录(授权 code) */
    public void loginByWX(String code, HttpDataCallback callback) {
        request("loginByWX", MemberBean.class, callback, "code", code);
    }

    /** 新用户完善资料, sex: 1男 2女 */
    public void registerInfo(String avatar, String nickname, String age, String height, String address, String sex, HttpDataCallback callback) {
        // Every value is sent as given. A null argument becomes an empty field instead of being
        // left out.
        request("registerInfo", MemberBean.class, callback, "avatar", avatar, "nickname", nickname, "age", age,
                "height", height, "address", address, "sex", sex);
    }

    public void loginOut(HttpDataCallback callback) {
        request("loginOut", null, callback);
    }

    public void setMemberIsLogin(HttpDataCallback callback) {
        request("setMemberIsLogin", null, callback);
    }

    /**
     * Fire-and-forget: with no callback, results and ordinary errors are dropped. Codes 3, 10, 20
     * and 104 still raise ErrorResultEvent, because that path does not depend on the callback.
     */
    public void updateMemberOnlineTime() {
        request("updateMemberOnlineTime", null, null);
    }

    public void refreshMemberCity(String city, HttpDataCallback callback) {
        request("refreshMemberCity", null, callback, "city", city);
    }

    // ---------------- 系统 ----------------

    public void getAppSystemInfo(HttpDataCallback callback) {
        request("getAppSystemInfo", SysConfig.class, callback);
    }

    public void getSimplifySystemInfo(HttpDataCallback callback) {
        request("getSimplifySystemInfo", SysConfig.class, callback);
    }

    public void getShareInfo(int type, HttpDataCallback callback) {
        // The int goes through String.valueOf, so type 1 is sent as "1".
        request("getShareInfo", ShareBean.class, callback, "type", type);
    }

    public void getMemberRandNickname(HttpDataCallback callback) {
        request("getMemberRandNickname", String.class, callback);
    }

    // ---------------- 会员 ----------------

    public void getMemberRealtimeInfo(HttpDataCallback callback) {
        // This overload sends no type field at all, which differs from sending an empty one.
        request("getMemberRealtimeInfo", MyInfo.class, callback);
    }

    /** type "1": 支付后刷新 */
    public void getMemberRealtimeInfo(HttpDataCallback callback, String type) {
        // A null type is sent as an empty value.
        request("getMemberRealtimeInfo", MyInfo.class, callback, "type", type);
    }

    public void getMemberInfo(String memberId, HttpDataCallback callback) {
        request("getMemberInfo", MemberBean.class, callback, "to_member_id", memberId);
    }

    public void getMemberMainPage(String memberId, String sex, HttpDataCallback callback) {
        request("getMemberMainPage", MemberBean.class, callback, "to_member_id", memberId, "sex", sex);
    }

    public void getMemberBaseInfo(HttpDataCallback callback) {
        request("getMemberBaseInfo", MBaseInfo.class, callback);
    }

    public void editBaseInfo(MBaseInfo baseInfo, HttpDataCallback callback) {
        // The whole MBaseInfo is serialised to JSON text and sent as the single form field
        // base_info.
        request("editBaseInfo", null, callback, "base_info", gson.toJson(baseInfo));
    }

    /** type 1视频 2文字 8语音 收费; 3视频 4文字 9语音 开关 */
    public void editMemberFree(int type, String value, HttpDataCallback callback) {
        request("editMemberFree", null, callback, "type", type, "value", value);
    }

    /** type 1手机(带验证码) 2微信 3QQ 4解绑手机 */
    public void editMemberContactInfo(int type, String value, String code, HttpDataCallback callback) {
        request("editMemberContactInfo", null, callback, "type", type, "value", value, "code", code);
    }

    public void editMemberConfigWX(String account, HttpDataCallback callback) {
        request("editMemberConfigWX", null, callback, "account", account);
    }

    public void editMemberConfigZFB(String name, String account, HttpDataCallback callback) {
        request("editMemberConfigZFB", null, callback, "name", name, "account", account);
    }

    public void editMemberConfigYHK(String bank, String name, String account, HttpDataCallback callback) {
        request("editMemberConfigYHK", null, callback, "bank", bank, "name", name, "account", account);
    }

    /** type 0谁看过我 1谁喜欢我 2我喜欢谁 3相互喜欢 */
    public void getMemberFollowsList(int type, int pageNo, int pageSize, HttpDataCallback callback) {
        // Page number and page size are sent as decimal text under page and page_size.
        request("getMemberFollowsList", MemberPage.class, callback, "type", type, "page", pageNo, "page_size", pageSize);
    }

    public void getMemberContactInfo(String memberId, String type, HttpDataCallback callback) {
        request("getMemberContactInfo", ContactBean.class, callback, "to_member_id", memberId, "type", type);
    }

    // ---------------- 列表 ----------------

    public void getFemaleNearList(int type, int minAge, int maxAge, int minHeight, int maxHeight, HttpDataCallback callback) {
        // All five filters are required ints, sent as text. There is no way to leave one unset.
        request("getFemaleNearList", MEMBER_LIST, callback, "type", type, "min_age", minAge, "max_age", maxAge,
                "min_height", minHeight, "max_height", maxHeight);
    }

    public void getFemaleRecommendList(HttpDataCallback callback) {
        request("getFemaleRecommendList", MEMBER_LIST, callback);
    }

    public void getMaleList(HttpDataCallback callback) {
        request("getMaleList", MEMBER_LIST, callback);
    }

    public void getWeeklyList(boolean isRich, HttpDataCallback callback) {
        // The boolean is sent as 1 or 0 rather than "true" or "false".
        request("getWeeklyList", MEMBER_LIST, callback, "is_rich", isRich ? 1 : 0);
    }

    public void getMyFriends(HttpDataCallback callback) {
        request("getMyFriends", MEMBER_LIST, callback);
    }

    public void getMemberBlacklist(HttpDataCallback callback) {
        request("getMemberBlacklist", MEMBER_LIST, callback);
    }

    public void getMyRecommendGoddess(HttpDataCallback callback) {
        request("getMyRecommendGoddess", MEMBER_LIST, callback);
    }

    public void ApplyRecommend(HttpDataCallback callback) {
        request("ApplyRecommend", null, callback);
    }

    public void onekeyGreetGetMemberList(HttpDataCallback callback) {
        request("onekeyGreetGetMemberList", MEMBER_LIST, callback);
    }

    // ---------------- 关系 ----------------

    public void changeFollowStatus(String memberId, HttpDataCallback callback) {
        // The reply is parsed into Status.
        request("changeFollowStatus", Status.class, callback, "to_member_id", memberId);
    }

    public void applyFriend(String memberId, HttpDataCallback callback) {
        request("applyFriend", null, callback, "to_member_id", memberId);
    }

    public void dealFriendsApply(String memberId, int type, HttpDataCallback callback) {
        request("dealFriendsApply", null, callback, "to_member_id", memberId, "type", type);
    }

    public void delFriends(String memberId, HttpDataCallback callback) {
        request("delFriends", null, callback, "to_member_id", memberId);
    }

    /** type 1加入 2移除 */
    public void dealMemberBlacklist(String memberId, int type, HttpDataCallback callback) {
        request("dealMemberBlacklist", null, callback, "to_member_id", memberId, "type", type);
    }

    public void complainMember(String memberId, String content, List<String> pictures, HttpDataCallback callback) {
        // pictures is a List, so request JSON-encodes it, for example ["a.jpg","b.jpg"]. A null
        // list is not a List instance and is sent as an empty string.
        request("complainMember", null, callback, "to_member_id", memberId, "content", content, "pictures", pictures);
    }

    // ---------------- 聊天 ----------------

    public void addChatRecord(String memberId, HttpDataCallback callback) {
        request("addChatRecord", null, callback, "to_member_id", memberId);
    }

    /** type 1文字/语音/图片消息 2查看付费照片 */
    public void chatPay(int type, String memberId, double price, HttpDataCallback callback) {
        // The double goes through String.valueOf: a price of 5 is sent as "5.0" and 0.1 as "0.1".
        request("chatPay", null, callback, "type", type, "to_member_id", memberId, "price", price);
    }

    public void chatMonitoring(String fromId, String toId, String type) {
        // No callback is attached, so only the special error codes have any visible effect.
        request("chatMonitoring", null, null, "from_id", fromId, "to_id", toId, "type", type);
    }

    public void sendMsgFromUnvipMale(String content, HttpDataCallback callback) {
        request("sendMsgFromUnvipMale", null, callback, "content", content);
    }

    public void textAutoGreet(HttpDataCallback callback) {
        request("textAutoGreet", null, callback);
    }

    public void autoReplayMemberList(HttpDataCallback callback) {
        // A new TypeToken is built on each call. The result is a List of AutoReplayBean.
        request("autoReplayMemberList", new TypeToken<List<AutoReplayBean>>() {}.getType(), callback);
    }

    public void autoReplay(int type, String memberId, String number, String messageId, HttpDataCallback callback) {
        // Unlike autoReplayMemberList, this call expects a single AutoReplayBean object in datas.
        request("autoReplay", AutoReplayBean.class, callback, "type", type, "to_member_id", memberId, "number", number,
                "message_id", messageId);
    }

    // ---------------- 礼物 ----------------

    public void getGiftList(HttpDataCallback callback) {
        request("getGiftList", GIFT_LIST, callback);
    }

    public void getManGiftList(HttpDataCallback callback) {
        request("getManGiftList", GIFT_LIST, callback);
    }

    public void giveGift(String memberId, String giftId, String videoId, HttpDataCallback callback) {
        // A null videoId, for example when the gift is sent outside a call, is sent as an empty
        // field.
        request("giveGift", null, callback, "to_member_id", memberId, "gift_id", giftId, "video_id", videoId);
    }

    public void isCanAskForGift(HttpDataCallback callback) {
        request("isCanAskForGift", null, callback);
    }

    public void getDynamicGift(HttpDataCallback callback) {
        request("getDynamicGift", DynamicGift.class, callback);
    }

    // ---------------- 视频通话 ----------------

    public void checkVideoMemberStatus(String memberId, int mediaType, HttpDataCallback callback) {
        request("checkVideoMemberStatus", null, callback, "to_member_id", memberId, "media_type", mediaType);
    }

    /** requestType 1男拨女 2女拨男, mediaType 1视频 2语音 */
    public void addVideosRecord(String memberId, int requestType, int mediaType, HttpDataCallback callback) {
        // The reply is parsed into VideosRecord.
        request("addVideosRecord", VideosRecord.class, callback, "to_member_id", memberId, "request_type", requestType,
                "media_type", mediaType);
    }

    /** type 2未接通 3开始通话 5每分钟计费 */
    public void editVideosRecord(int type, String videoId, HttpDataCallback callback) {
        // Each call reports one state change and parses the updated VideosRecord.
        request("editVideosRecord", VideosRecord.class, callback, "type", type, "video_id", videoId);
    }

    public void refreshReceiverAliveCount(String videoId, String memberId, HttpDataCallback callback) {
        // The reply is parsed into a VideosRecord.
        request("refreshReceiverAliveCount", VideosRecord.class, callback, "video_id", videoId, "to_member_id", memberId);
    }

    public void closeVideos(String videoId, String memberId, HttpDataCallback callback) {
        // The reply is parsed into a VideosRecord.
        request("closeVideos", VideosRecord.class, callback, "video_id", videoId, "to_member_id", memberId);
    }

    public void commentVideos(String videoId, int score, String tag, HttpDataCallback callback) {
        request("commentVideos", null, callback, "video_id", videoId, "score", score, "tag", tag);
    }

    public void getLastVideoInfo(HttpDataCallback callback) {
        request("getLastVideoInfo", VideosRecord.class, callback);
    }

    // ---------------- 钱包 / 充值 / VIP ----------------

    public void getRechargeList(HttpDataCallback callback) {
        // Parsed into a List of SysCoin, where each package's is_select starts false unless the
        // JSON sets it.
        request("getRechargeList", new TypeToken<List<SysCoin>>() {}.getType(), callback);
    }

    public void getVipList(HttpDataCallback callback) {
        // Parsed into an ArrayList of VipBean.
        request("getVipList", new TypeToken<ArrayList<VipBean>>() {}.getType(), callback);
    }

    /** payType 1微信 2支付宝 31/33 AdaPay; 回调读取 getResult() 原文 */
    public void addRechargeOrder(String id, int payType, HttpDataCallback callback) {
        // With a null type, Gson turns numbers into Double, so an order value of 12 arrives in
        // datas as 12.0. getResult() keeps the exact server text.
        request("addRechargeOrder", null, callback, "id", id, "pay_type", payType);
    }

    /** style 1消费 2收入 3提现 */
    public void getMemberWallectRecord(int style, int pageNo, HttpDataCallback callback) {
        // Wallet history pages are parsed into RecordBean.
        request("getMemberWallectRecord", RecordBean.class, callback, "style", style, "page", pageNo);
    }

    public void getRechargeRecord(int pageNo, HttpDataCallback callback) {
        // Parsed into RecordBean, the same page shape as the wallet history.
        request("getRechargeRecord", RecordBean.class, callback, "page", pageNo);
    }

    /** type 1微信 2支付宝 3银行卡 */
    public void withdrawApply(int type, double money, HttpDataCallback callback) {
        // money is sent through String.valueOf, so 100 is sent as "100.0".
        request("withdrawApply", null, callback, "type", type, "money", money);
    }

    // ---------------- 认证 / 女神 ----------------

    public void getMemberCertStatus(HttpDataCallback callback) {
        // The reply is parsed into Status.
        request("getMemberCertStatus", Status.class, callback);
    }

    public void applyMemberCert(String name, String idNumber, String faceUrl, String cardFrontUrl, String cardBackUrl, HttpDataCallback callback) {
        // Every field is sent as a plain string. The three image fields take whatever URL strings
        // the caller passes.
        request("applyMemberCert", null, callback, "name", name, "id_number", idNumber, "face_url", faceUrl,
                "card_front_url", cardFrontUrl, "card_back_url", cardBackUrl);
    }

    public void getMemberApplyGoddessStatus(HttpDataCallback callback) {
        // The reply is parsed into Status.
        request("getMemberApplyGoddessStatus", Status.class, callback);
    }

    public void applyGoddess(HttpDataCallback callback) {
        // The reply is parsed into Status.
        request("applyGoddess", Status.class, callback);
    }

    // ---------------- 动态 ----------------

    /** type 0全部 1我的 */
    public void getFriendsMessage(int pageNo, int type, HttpDataCallback callback) {
        // The page of posts is parsed into CircleRecord.
        request("getFriendsMessage", CircleRecord.class, callback, "page", pageNo, "type", type);
    }

    public void addFriendsMessage(String content, String voices, int voicesTime, List<String> pictures, HttpDataCallback callback) {
        // pictures is JSON-encoded as an array. A null voices string becomes empty, and voicesTime
        // is sent as decimal text.
        request("addFriendsMessage", null, callback, "content", content, "voices", voices, "voices_time", voicesTime,
                "pictures", pictures);
    }

    public void delFriendsMessage(String messageId, HttpDataCallback callback) {
        // No type is given, so any datas is parsed loosely.
        request("delFriendsMessage", null, callback, "message_id", messageId);
    }

    /** 点赞/取消点赞 */
    public void addMessagePraise(String messageId, HttpDataCallback callback) {
        // Both overloads post to the same endpoint. This one sends only message_id.
        request("addMessagePraise", null, callback, "message_id", messageId);
    }

    /** 评论 */
    public void addMessagePraise(String messageId, String content, HttpDataCallback callback) {
        // This overload differs from the like call only by the extra content field.
        request("addMessagePraise", null, callback, "message_id", messageId, "content", content);
    }

    // ---------------- 请求 ----------------

    /**
     * params 为 名称,值 交替; List 以 JSON 数组发送, null 发送空串。type 为 null 时 datas 原样解析(Map/List/String)。
     */
    private void request(final String method, final Type type, final HttpDataCallback callback, final Object... params) {
        final StringBuilder body = new StringBuilder();
        // With no stored member, member_id and token are left out entirely rather than sent empty.
        MemberBean member = AppContext.getMemberBean();
        if (member != null) {
            append(body, "member_id", member.getMember_id());
            append(body, "token", member.getToken());
        }
        // Pairs are read two at a time, and a trailing name without a value is ignored. With 5
        // params, pairs (0,1) and (2,3) are sent and param 4 is dropped. A non-String name throws
        // ClassCastException on the caller's thread.
        for (int i = 0; i + 1 < params.length; i += 2) {
            Object value = params[i + 1];
            // Only List values are JSON-encoded. Everything else goes through String.valueOf
            // inside append.
            append(body, (String) params[i], value instanceof List ? gson.toJson(value) : value);
        }
        final String url = AppConfig.getMainURL() + "/" + method;
        executor.execute(() -> {
            String raw;
            JsonObject root;
            try {
                // A network failure, a timeout, a non-200 status or a body that is not a JSON
                // object ends up in the catch. An HTML page or a top-level array makes the parse
                // or getAsJsonObject throw, and the caller gets onError("").
                raw = post(url, body.toString());
                root = new JsonParser().parse(raw).getAsJsonObject();
            } catch (Exception e) {
                deliverError(callback, "");
                return;
            }
            // getAsString also accepts a numeric code, so both 0 and "0" count as success. A
            // missing code becomes "", which is handled as an error.
            String code = root.has("code") ? root.get("code").getAsString() : "";
            if (!"0".equals(code)) {
                // These four codes additionally notify MainActivity's scoped event bus, and
                // onError still follows. The parseInt cannot fail because only these literal
                // strings reach it.
                if (code.equals("3") || code.equals("10") || code.equals("20") || code.equals("104")) {
                    final int errorCode = Integer.parseInt(code);
                    // MainActivity.getInstance() is read when the posted runnable runs on the main
                    // thread, not when the response arrives.
                    handler.post(() -> EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new ErrorResultEvent(errorCode)));
                }
                deliverError(callback, code);
                return;
            }
            final Result result = new Result();
            try {
                JsonElement datas = root.get("datas");
                // A missing or JSON-null datas yields a successful Result with null datas. A null
                // type means Object.class, which gives Maps, Lists, Strings or Doubles. If datas
                // does not fit the requested type, the caller gets onError("") even though the
                // server returned "0".
                result.setDatas(datas == null || datas.isJsonNull() ? null : gson.fromJson(datas, type == null ? Object.class : type));
            } catch (Exception e) {
                deliverError(callback, "");
                return;
            }
            result.setCode(code);
            // A missing or null msg becomes "", so callers never see a null message.
            result.setMsg(root.has("msg") && !root.get("msg").isJsonNull() ? root.get("msg").getAsString() : "");
            // The raw text lets callers read fields that the typed parse dropped.
            result.setResult(raw);
            // With a null callback the parsed result is simply discarded.
            if (callback != null) {
                handler.post(() -> callback.onResult(result));
            }
        });
    }

    /**
     * Posts to the main thread. An empty code marks a transport or parse failure, and any other
     * value is the server's own code.
     */
    private void deliverError(final HttpDataCallback callback, final String code) {
        if (callback != null) {
            handler.post(() -> callback.onError(code));
        }
    }

    /**
     * A '&' precedes every pair except the first. URLEncoder turns a space into '+' and non-ASCII
     * text into UTF-8 percent escapes, so 张 becomes %E5%BC%A0.
     */
    private static void append(StringBuilder body, String name, Object value) {
        try {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(name, "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String post(String url, String body) throws java.io.IOException {
        // After URL encoding the body is pure ASCII, so its byte count equals its character count.
        HttpURLConnection connection = open(url, "application/x-www-form-urlencoded; charset=UTF-8");
        try {
            byte[] bytes = body.getBytes("UTF-8");
            // The exact length is sent as Content-Length and the body is streamed without
            // buffering. It has to be set before getOutputStream is called.
            connection.setFixedLengthStreamingMode(bytes.length);
            // The stream is closed before the response is read, which completes the request body.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            return response(connection);
        } finally {
            // Runs on both success and failure, so a connection is released even when response
            // throws.
            connection.disconnect();
        }
    }

    /** POST 连接(上传也用) */
    static HttpURLConnection open(String url, String contentType) throws java.io.IOException {
        // Shared with UploadTencent. Callers add their own body and length.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connecting is limited to 15 s and each read to 60 s. A timeout throws
        // SocketTimeoutException, an IOException that request reports as onError("").
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(60000);
        // Must be set before getOutputStream, or the connection refuses to send a body.
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", contentType);
        return connection;
    }

    static String response(HttpURLConnection connection) throws java.io.IOException {
        // Any status other than 200 throws, with a message such as "HTTP 500", and the error body
        // is never read.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new java.io.IOException("HTTP " + connection.getResponseCode());
        }
        return readAll(connection.getInputStream());
    }

    /**
     * The input stream is closed when reading ends. The whole body is decoded as UTF-8, whatever
     * charset the response headers declare.
     */
    private static String readAll(InputStream in) throws java.io.IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
